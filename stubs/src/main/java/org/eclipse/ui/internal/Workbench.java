/*
 * Stands in for the Eclipse workbench that hosts the plug-in: the launcher. It reads the plug-in's
 * plugin.xml, creates its plug-in class and opens the view that it registers in a window of its own.
 */
package org.eclipse.ui.internal;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.w3c.dom.Element;

public class Workbench implements IWorkbench, IWorkbenchWindow, IViewSite, IActionBars {
	private static Workbench instance;
	private final AbstractUIPlugin plugin;
	private final String viewClass;
	private final String registeredName;
	private Shell shell;
	private ToolBarManager toolBarManager;
	private MenuManager menuManager;
	private final Map<String, IAction> globalActionHandlers = new HashMap<>();

	/** Reads pluginFolder/plugin.xml and creates the plug-in, installed in that folder. */
	public Workbench(File pluginFolder) throws Exception {
		File pluginXml = new File(pluginFolder, "plugin.xml"); //$NON-NLS-1$
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pluginXml).getDocumentElement();
		Element view = (Element) root.getElementsByTagName("view").item(0); //$NON-NLS-1$
		viewClass = view.getAttribute("class"); //$NON-NLS-1$
		registeredName = view.getAttribute("name"); //$NON-NLS-1$
		URL installUrl = pluginFolder.getAbsoluteFile().toURI().toURL();
		IPluginDescriptor descriptor = () -> installUrl;
		instance = this;
		Class<?> pluginClass = Class.forName(root.getAttribute("class")); //$NON-NLS-1$
		plugin = (AbstractUIPlugin) pluginClass.getConstructor(IPluginDescriptor.class).newInstance(descriptor);
	}

	public static IWorkbench getInstance() {
		return instance;
	}

	/** Opens a window with a new instance of the registered view; disposing the window disposes the view. */
	public ViewPart openView() throws Exception {
		ViewPart view = (ViewPart) Class.forName(viewClass).getConstructor().newInstance();
		shell = new Shell(Display.getDefault());
		shell.setText(registeredName);
		shell.setLayout(new GridLayout());
		toolBarManager = new ToolBarManager(SWT.FLAT);
		toolBarManager.createControl(shell);
		menuManager = new MenuManager("&View"); //$NON-NLS-1$
		globalActionHandlers.clear();
		view.init(this);
		view.createPartControl(shell);
		MenuManager menuBar = new MenuManager();
		menuBar.add(menuManager);
		MenuManager editMenu = new MenuManager("&Edit"); //$NON-NLS-1$
		editMenu.add(createGlobalAction("copy", "&Copy")); //$NON-NLS-1$ //$NON-NLS-2$
		editMenu.add(createGlobalAction("selectAll", "Select &All")); //$NON-NLS-1$ //$NON-NLS-2$
		menuBar.add(editMenu);
		shell.setMenuBar(menuBar.createMenuBar(shell));
		shell.addDisposeListener(e -> view.dispose());
		shell.setSize(640, 400);
		shell.open();
		return view;
	}

	private IAction createGlobalAction(String actionId, String text) {
		return new Action(text) {
			public void run() {
				IAction handler = globalActionHandlers.get(actionId);
				if (handler != null) {
					handler.run();
				}
			}
		};
	}

	public IWorkbenchWindow getActiveWorkbenchWindow() {
		return this;
	}

	public Shell getShell() {
		return shell;
	}

	public IActionBars getActionBars() {
		return this;
	}

	public String getRegisteredName() {
		return registeredName;
	}

	public IMenuManager getMenuManager() {
		return menuManager;
	}

	public IToolBarManager getToolBarManager() {
		return toolBarManager;
	}

	public void setGlobalActionHandler(String actionId, IAction handler) {
		globalActionHandlers.put(actionId, handler);
	}

	public void updateActionBars() {
		toolBarManager.update(true);
		menuManager.update(true);
	}

	/** Runs the plug-in in args[0] until its window closes, then saves its dialog settings and exits. */
	public static void main(String[] args) throws Exception {
		Workbench workbench = new Workbench(new File(args[0]));
		workbench.openView();
		Display display = Display.getDefault();
		while (!workbench.shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		workbench.plugin.saveDialogSettings();
		display.dispose();
		System.exit(0);
	}
}
