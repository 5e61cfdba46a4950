/*
 * Shows text received by a RemoteConsole in a read-only StyledText and lets the user start or stop
 * it, lock scrolling, clear, copy and select all, and configure the port. createPartControl builds
 * the model with the port stored in the dialog settings, sets the colors, creates the widget and
 * its context menu, then fills the action bars. The three-valued runningState moves through
 * handleStartStop and the connection callbacks, and each change refreshes the start/stop image,
 * which actions are enabled and the view title. Every widget update is posted with
 * Display.asyncExec and runs synchronized on the view, the same monitor used to create the actions
 * lazily.
 */
package com.ibm.remote.console.ui.views;

import com.ibm.remote.console.RemoteConsole;
import com.ibm.remote.console.RemoteConsoleListener;
import com.ibm.remote.console.RemoteConsoleModel;
import com.ibm.remote.console.RemoteConsoleModelListener;
import com.ibm.remote.console.ui.Messages;
import com.ibm.remote.console.ui.RemoteConsoleConstants;
import com.ibm.remote.console.ui.RemoteConsoleUiPlugin;
import com.ibm.remote.console.ui.dialogs.RemoteConsoleConfigureDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.part.ViewPart;

/**
 * Acts as the listener for both its model, registered in initModel, and each RemoteConsole it
 * launches, registered in launch; dispose removes both registrations.
 */
public class RemoteConsoleView extends ViewPart
	implements RemoteConsoleListener, RemoteConsoleModelListener {
	private StyledText consoleText;
	private IAction lockAction;
	private IAction startStopAction;
	private IAction configureAction;
	private IAction clearAction;
	/**
	 * Defaults to the loopback address until connectionOpened or connectionClosed overwrites it;
	 * the accepted message and title read it.
	 */
	private String connectedAddress = "127.0.0.1"; //$NON-NLS-1$

	private RemoteConsoleModel model;

	private Color foregroundColor;
	private Color backgroundColor;

	private RemoteConsole rc;
	/**
	 * Holds one of the three RUNNING_STATE constants; handleStartStop, setStartStopImage and
	 * updateViewTitle all branch on it.
	 */
	private int runningState = RUNNING_STATE_STOPPED;
	private int port = RemoteConsoleConstants.PORT_DEFAULT;
	
	/**
	 * When true, appended output no longer moves the view to the end, so the user can read earlier
	 * text while new text arrives.
	 */
	private boolean locked = false;

	/**
	 * Stopped is the initial state, started-disconnected means waiting for a connection, and
	 * started-connected means a client is attached.
	 */
	public static final int RUNNING_STATE_STARTED_CONNECTED = 2;
	public static final int RUNNING_STATE_STARTED_DISCONNECTED = 1;
	public static final int RUNNING_STATE_STOPPED = 0;

	public RemoteConsoleView() {
		super();
	}

	/**
	 * Rebuilt each time the menu opens, so Clear is enabled only if the widget holds at least one
	 * character at that moment.
	 */
	private void addClearMenuItem(Menu menu) {
		StyledText st = getConsoleText();
		int count = st.getCharCount();
		boolean enable = false;
		if (count > 0) {
			enable = true;
		}
		MenuItem item = new MenuItem(menu, SWT.NONE);
		String mKey = "RemoteConsoleView.clear"; //$NON-NLS-1$
		String text = getResourceString(mKey);
		item.setText(text);
		item.setEnabled(enable);
		item.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleClear();
			}
		});
	}

	/**
	 * Passes a null key back as null; otherwise returns whatever Messages gives for the key.
	 */
	private String getResourceString(String key) {
		if (key == null) {
			return key;
		}
		String message = Messages.getString(key);
		return message;
	}

	private boolean hasSomeText() {
		StyledText st = getConsoleText();
		int count = st.getCharCount();
		boolean hasSomeText = false;
		if (count > 0) {
			hasSomeText = true;
		}
		return hasSomeText;
	}
	
	private boolean hasSomeTextSelected() {
		StyledText st = getConsoleText();
		int selected = st.getSelectionCount();
		boolean hasSomeTextSelected = false;
		if (selected > 0) {
			hasSomeTextSelected = true;
		}
		return hasSomeTextSelected;
	}
	
	/**
	 * True only when the widget has text and a non-empty selection, which is when StyledText.copy
	 * has something to copy.
	 */
	private boolean canCopy() {
		boolean hasSomeText = hasSomeText();
		boolean hasSomeTextSelected = hasSomeTextSelected();
		if (hasSomeText && hasSomeTextSelected) {
			return true;
		}
		return false;
	}

	private void addCopyMenuItem(Menu menu) {
		boolean canCopy = canCopy();
		MenuItem item = new MenuItem(menu, SWT.NONE);
		String mKey = "RemoteConsoleView.copy"; //$NON-NLS-1$
		String text = getResourceString(mKey);
		item.setText(text);
		item.setEnabled(canCopy);
		item.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleCopy();
			}
		});
	}

	private void addSelectAllMenuItem(Menu menu) {
		StyledText st = getConsoleText();
		int count = st.getCharCount();
		boolean enable = false;
		if (count > 0) {
			enable = true;
		}
		MenuItem item = new MenuItem(menu, SWT.NONE);
		String mKey = "RemoteConsoleView.selectAll"; //$NON-NLS-1$
		String text = getResourceString(mKey);
		item.setText(text);
		item.setEnabled(enable);
		item.addSelectionListener(new SelectAllMenuItemListener(this));
	}

	private void addSeparatorMenuItem(Menu menu) {
		new MenuItem(menu,SWT.SEPARATOR);		
	}

	/**
	 * Can be called from any thread, because the widget work is posted to the UI thread and done
	 * later; the caller does not wait for it.
	 */
	void appendToConsole(final String value) {
		Runnable runnable = new Runnable() {
			public void run() {
				synchronized (RemoteConsoleView.this) {
					// The lock flag is read when the runnable runs, not when it was posted, so
					// toggling lock affects output that is already queued.
					boolean locked = isConsoleLocked();
					// Null or empty output is dropped before the widget is touched.
					if (value == null || value.length() <= 0) {
						return;
					}
					StyledText text = getConsoleText();
					// The view may be disposed before a queued append runs, so a disposed widget
					// is skipped instead of used.
					if (text == null || text.isDisposed()) {
						return;
					}
					// x is the selection start and y its length; restoring them after the append
					// keeps a selection such as (5, 3) over the same characters.
					Point selection = text.getSelectionRange();					
					// Redraw is switched off around the append, selection restore and scroll so
					// the widget repaints once at the end.
					text.setRedraw(false);
					text.append(value);
					text.setSelectionRange(selection.x, selection.y);
					if (!locked) {
						text.setTopIndex(text.getCharCount());
					}
					text.setRedraw(true);
				}
			}
		};
		asyncExec(runnable);
	}

	/**
	 * Reads and sets the widget foreground directly, unlike the single-argument form, so it must
	 * be called on the UI thread; the foreground is restored right after the append is posted,
	 * before that append actually runs.
	 */
	void appendToConsole(final String value, final Color color) {
		StyledText text = getConsoleText();
		Color orig = text.getForeground();
		text.setForeground(color);
		appendToConsole(value);
		text.setForeground(orig);
	}

	/**
	 * Uses the default display; the runnable runs later on the UI thread, and runnables posted in
	 * sequence run in that same order.
	 */
	private void asyncExec(Runnable runnable) {
		Display display = getDisplay();
		display.asyncExec(runnable);
	}

	/**
	 * Replaces the whole content with an empty string on the UI thread; it checks only for a null
	 * widget.
	 */
	void clearConsole() {
		Runnable runnable = new Runnable() {
			public void run() {
				synchronized (RemoteConsoleView.this) {
					StyledText text = getConsoleText();
					if (text == null) {
						return;
					}
					text.setRedraw(false);
					text.setText(new String());
					text.setRedraw(true);
				}
			}
		};
		asyncExec(runnable);
	}

	/**
	 * @see com.ibm.remote.console.RemoteConsoleListener#connectionClosed(java.lang.String, int)
	 * @param ipAddress
	 * @param portNumber
	 */
	public void connectionClosed(String ipAddress, int portNumber) {
		// The state is set to disconnected before setRunningButtonState so the button gets the
		// disconnected image and Stop tooltip. The waiting message then tells the user the console
		// is listening again.
		setConnectedAddress(ipAddress);
		setPort(portNumber);
		setRunningState(RUNNING_STATE_STARTED_DISCONNECTED);
		setRunningButtonState();
		String message = getWaitingMessage();
		appendToConsole(message);
		update();
	}

	private void update() {
		updateGlobalActions();
		updateViewTitle();
	}

	private void updateGlobalActions() {
	}

	/**
	 * @see com.ibm.remote.console.RemoteConsoleListener#connectionOpened(java.lang.String, int)
	 * @param ipAddress
	 * @param portNumber
	 */
	public void connectionOpened(String ipAddress, int portNumber) {
		// The address is stored before the accepted message is built because that message reads
		// connectedAddress. The port in the message comes from the model, not from portNumber.
		setConnectedAddress(ipAddress);
		setPort(portNumber);
		String connectionAccepted = getConnectionAcceptedMessage();
		appendToConsole(connectionAccepted);
		setRunningState(RUNNING_STATE_STARTED_CONNECTED);
		setRunningButtonState();
		update();
	}

	/**
	 * Must run after the view site exists. setDefaultButtonState, reached through
	 * fillLocalToolBar, refreshes the title from the site's registered name, and updateActionBars
	 * makes the new contributions appear.
	 */
	private void contributeToActionBars() {
		IViewSite site = getViewSite();
		IActionBars bars = site.getActionBars();
		fillLocalPullDown(bars.getMenuManager());
		fillLocalToolBar(bars.getToolBarManager());
		buildGlobalActions(bars);
		bars.updateActionBars();
	}

	private void buildGlobalActions(IActionBars bars) {
		IAction globalCopyAction = createCopyAction();
		// Registers these actions under the workbench's copy and selectAll command ids, so those
		// global commands act on this console while the view is active.
		bars.setGlobalActionHandler("copy", globalCopyAction); //$NON-NLS-1$
		IAction globalSelectAllAction = createGlobalSelectAllAction();
		bars.setGlobalActionHandler("selectAll",globalSelectAllAction); //$NON-NLS-1$
	}

	private IAction createGlobalSelectAllAction() {
		Action action = new SelectAllAction(this);
		return action;
	}

	private IAction createCopyAction() {
		Action action = new CopyAction(this);
		return action;
	}

	private IAction createClearAction() {
		String key = "RemoteConsoleView.clear"; //$NON-NLS-1$
		String label = getResourceString(key);
		IAction action = new ClearAction(this, label);
		ImageDescriptor imageDescriptor = getImageDescriptor("clear.gif");//$NON-NLS-1$
		action.setImageDescriptor(imageDescriptor);
		action.setText(label);
		action.setToolTipText(label);
		return action;
	}
	
	/**
	 * A one-column grid with zero margins and spacing, filling its parent, so the console text
	 * takes the whole view.
	 */
	private Composite createComposite(Composite parent) {		
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1,false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;
		composite.setLayout(layout);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		composite.setLayoutData(gridData);
		return composite;
	}

	private IAction createConfigureAction() {
		String key = "RemoteConsoleView.configure";//$NON-NLS-1$
		String label = getResourceString(key);
		IAction action = new ConfigureAction(this, label);
		ImageDescriptor imageDescriptor = getImageDescriptor("configure.gif");//$NON-NLS-1$
		action.setImageDescriptor(imageDescriptor);
		action.setText(label);
		action.setToolTipText(label);
		return action;
	}
	
	private IAction createLockAction() {
		String key = "RemoteConsoleView.lock"; //$NON-NLS-1$
		String label = getResourceString(key);
		int style = Action.AS_CHECK_BOX;
		// A check-box action whose run delegates to handleLock, which keeps the label and checked
		// state in step with the locked field.
		IAction action = new Action(label, style) {
			public void run() {
				handleLock();
			}
		};
		ImageDescriptor imageDescriptor = getImageDescriptor("lock_up.gif");//$NON-NLS-1$
		action.setImageDescriptor(imageDescriptor);
		action.setText(label);
		action.setToolTipText(label);
		return action;
	}

	/**
	 * @see org.eclipse.ui.IWorkbenchPart#createPartControl(Composite)
	 */
	public void createPartControl(Composite parent) {
		initialize();
		Composite composite = createComposite(parent);
		int style = SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY;
		final StyledText text = new StyledText(composite, style);
		Color background = getBackgroundColor();
		Color foreground = getForegroundColor();
		text.setBackground(background);
		text.setForeground(foreground);
		GridData gd = new GridData(GridData.FILL_BOTH);
		text.setLayoutData(gd);
		// Items are not added here; the menu listener rebuilds them each time the menu is shown,
		// so their enabled states reflect the current text and selection.
		Menu menu = new Menu(text);
		MenuListener listener = new MenuAdapter() {
			public void menuShown(MenuEvent event) {
				showConsoleMenu();
			}
		};
		menu.addMenuListener(listener);
		text.setMenu(menu);
		setConsoleText(text);
		contributeToActionBars();
	}

	private IAction createStartStopAction() {
		String key = "RemoteConsoleView.start"; //$NON-NLS-1$
		String label = getResourceString(key);
		int style = Action.AS_CHECK_BOX;
		// A check-box action that starts with the stopped image and the Start label;
		// setStartStopImage later swaps the image and tooltip for each state.
		IAction action = new Action(label, style) {
			public void run() {
				handleStartStop();
			}
		};
		ImageDescriptor imageDescriptor = getImageDescriptor("stopped.gif");//$NON-NLS-1$
		action.setImageDescriptor(imageDescriptor);
		action.setToolTipText(label);
		action.setText(label);
		return action;
	}

	/**
	 * The console is told to stop reading only if it is still alive; the model listener is removed
	 * whenever a model exists.
	 */
	public void dispose() {
		RemoteConsole rc = getRemoteConsoleStarter();
		if (rc != null && rc.isAlive()) {
			rc.removeRemoteConsoleListener(this);
			rc.stopReading();
		}
		RemoteConsoleModel model = getRemoteConsoleModel();
		if (model != null) {
			model.removeRemoteConsoleModelListener(this);
		}
		super.dispose();
	}

	private void fillLocalPullDown(IMenuManager menuManager) {
		IAction configureAction = getConfigureAction();
		menuManager.add(configureAction);
	}

	private void fillLocalToolBar(IToolBarManager toolBarManager) {	
		IAction startStopAction = getStartStopAction();
		toolBarManager.add(startStopAction);
		IAction lockAction = getLockAction();
		toolBarManager.add(lockAction);
		IAction clearAction = getClearAction();			
		toolBarManager.add(clearAction);
		// Sets the stopped appearance when the toolbar is first filled.
		setDefaultButtonState();		
	}

	private Color getBackgroundColor() {	
		return backgroundColor;
	}

	/**
	 * The lazy getters create each action once under the view's monitor, the same monitor the
	 * posted widget updates use.
	 */
	private IAction getClearAction() {
		synchronized (this) {
			if (clearAction == null) {
				IAction action = createClearAction();
				setClearAction(action);
			}
		}
		return clearAction;
	}

	private IAction getConfigureAction() {
		synchronized (this) {
			if (configureAction == null) {
				IAction action = createConfigureAction();
				setConfigureAction(action);
			}
		}
		return configureAction;
	}

	private String getConnectedAddress() {
		return connectedAddress;
	}

	/**
	 * Fills the message pattern with the connected address and the model's port, in that order.
	 */
	private String getConnectionAcceptedMessage() {
		RemoteConsoleModel model = getRemoteConsoleModel();
		int port = model.getPort();
		Integer portInteger = new Integer(port);
		String address = getConnectedAddress();
		Object[] parameters = new Object[] {address,portInteger};
		String key = "RemoteConsoleView.acceptedMessage";//$NON-NLS-1$
		String value = Messages.getStringWithPattern(key, parameters);
		return value;
	}

	/**
	 * Same arguments as the accepted message, but a shorter pattern used for the view title.
	 */
	private String getConnectionAcceptedTitle() {
		RemoteConsoleModel model = getRemoteConsoleModel();
		int port = model.getPort();
		Integer portInteger = new Integer(port);
		String address = getConnectedAddress();
		Object[] parameters = new Object[] {address, portInteger};
		String key = "RemoteConsoleView.acceptedTitle";//$NON-NLS-1$
		String value = Messages.getStringWithPattern(key,parameters);
		return value;
	}

	protected StyledText getConsoleText() {
		return consoleText;
	}

	private int getDefaultPort() {
		return RemoteConsoleConstants.PORT_DEFAULT;
	}

	private Display getDisplay() {
		Display display = Display.getDefault();
		return display;
	}

	private Color getForegroundColor() {		
		return foregroundColor;
	}

	private ImageDescriptor getImageDescriptor(String name) {
		RemoteConsoleUiPlugin plugin = RemoteConsoleUiPlugin.getDefault();
		ImageDescriptor descriptor = plugin.getImageDescriptor(name);
		return descriptor;
	}

	private IAction getLockAction() {
		synchronized (this) {
			if (lockAction == null) {
				IAction action = createLockAction();
				setLockAction(action);
			}
		}
		return lockAction;
	}

	/**
	 * The name the view was registered with in the workbench; updateViewTitle uses it as the base
	 * title.
	 */
	private String getRegisteredTitle() {
		IViewSite site = getViewSite();
		String registeredName = site.getRegisteredName();
		return registeredName;
	}

	private RemoteConsoleModel getRemoteConsoleModel() {
		return model;
	}

	protected RemoteConsole getRemoteConsoleStarter() {
		return rc;
	}

	private int getRunningState() {
		return runningState;
	}

	private IAction getStartStopAction() {
		synchronized (this) {
			if (startStopAction == null) {
				IAction action = createStartStopAction();
				setStartStopAction(action);
			}
		}
		return startStopAction;
	}

	/**
	 * Empty, so a stopped view shows only its registered name with no bracketed status.
	 */
	private String getStoppedTitle() {		
		String title = new String();
		return title;
	}

	/**
	 * The pattern gets only the model's port, since no client address exists while waiting.
	 */
	private String getWaitingMessage() {
		RemoteConsoleModel model = getRemoteConsoleModel();
		int port = model.getPort();
		Integer portInteger = new Integer(port);
		String key = "RemoteConsoleView.waitingMessage";//$NON-NLS-1$
		String value = Messages.getStringWithPattern(key, portInteger);
		return value;
	}

	private String getWaitingTitle() {
		RemoteConsoleModel model = getRemoteConsoleModel();
		int port = model.getPort();
		Integer portInteger = new Integer(port);
		String key = "RemoteConsoleView.waitingTitle";//$NON-NLS-1$
		String value = Messages.getStringWithPattern(key, portInteger);
		return value;
	}

	protected void handleClear() {
		clearConsole();
	}

	/**
	 * Opens the configure dialog on the shared model. The configure action is enabled only in the
	 * stopped state (setDefaultButtonState) and disabled while running.
	 */
	protected void handleConfigure() {
		RemoteConsoleModel model = getRemoteConsoleModel();
		RemoteConsoleUiPlugin ui = RemoteConsoleUiPlugin.getDefault();
		Shell shell = ui.getShell();
		RemoteConsoleConfigureDialog dialog = 
			new RemoteConsoleConfigureDialog(shell,model);
		dialog.open();
	}
	
	protected void handleCopy() {
		StyledText st = getConsoleText();
		st.copy();
	}
	
	/**
	 * Flips the lock and shows the opposite action as the label. Example: unlocked becomes locked,
	 * checked becomes true, and the label comes from the unlock key.
	 */
	protected void handleLock() {
		boolean checked = !isConsoleLocked();
		setConsoleLocked(checked);
		IAction action = getLockAction();
		String messageKey = "RemoteConsoleView.lock";
		if (checked) {
			messageKey = "RemoteConsoleView.unlock";			
		}
		String text = getResourceString(messageKey);
		action.setText(text);
		action.setChecked(checked);
	}

	/**
	 * Posted to the UI thread like the other widget updates, under the same monitor.
	 */
	protected void handleSelectAll() {
		Runnable runnable = new Runnable() {
			public void run() {
				synchronized (RemoteConsoleView.this) {					
					StyledText st = getConsoleText();
					st.selectAll();
				}
			}
		};
		asyncExec(runnable);
	}

	/**
	 * clearConsole and the waiting message are both posted, and the clear runs first because
	 * posted runnables keep their order. The state changes to disconnected before the button
	 * refresh, then a new console is launched.
	 */
	private void handleStart() {
		clearConsole();
		String message = getWaitingMessage();
		appendToConsole(message);
		setRunningState(RUNNING_STATE_STARTED_DISCONNECTED);
		setRunningButtonState();
		RemoteConsoleModel model = getRemoteConsoleModel();
		int port = model.getPort();
		launch(port);
	}

	/**
	 * From the stopped state this starts; from either started state it stops, so the single
	 * toolbar button toggles.
	 */
	protected void handleStartStop() {
		int runningState = getRunningState();
		switch (runningState) {
			case RUNNING_STATE_STOPPED :
				handleStart();
				break;
			case RUNNING_STATE_STARTED_DISCONNECTED :
			case RUNNING_STATE_STARTED_CONNECTED:
				handleStop();
				break;
		}
	}

	/**
	 * Resets the state and the buttons to the stopped defaults whether or not the console was
	 * still alive.
	 */
	private void handleStop() {
		RemoteConsole rc = getRemoteConsoleStarter();
		if (rc != null && rc.isAlive()) {		
			rc.stopReading();
		}
		setRunningState(RUNNING_STATE_STOPPED);
		setDefaultButtonState();
	}

	/**
	 * System colors belong to the display, so the view keeps references but never disposes them.
	 */
	private void initColors() {
		Device device = getDisplay();
		foregroundColor = device.getSystemColor(SWT.COLOR_BLUE);
		backgroundColor = device.getSystemColor(SWT.COLOR_LIST_BACKGROUND);
	}

	private void initialize() {
		initModel();
		initColors();
	}

	/**
	 * A new model is created for each view; the view registers as its listener before setting the
	 * stored port on it.
	 */
	private void initModel() {
		RemoteConsoleModel model = new RemoteConsoleModel();
		model.addRemoteConsoleModelListener(this);
		setRemoteConsoleModel(model);	
		int port = loadPortFromSettings();
		model.setPort(port);		
	}
	
	protected boolean isConsoleLocked() {
		return locked;
	}

	/**
	 * Creates a new RemoteConsole on the shared model for each start, registers this view for its
	 * callbacks, keeps it for handleStop and dispose, then starts it.
	 */
	protected void launch(int portNumber) {
		RemoteConsoleModel model = getRemoteConsoleModel();
		RemoteConsole rc = new RemoteConsole(model);
		rc.addRemoteConsoleListener(this);
		setRemoteConsoleStarter(rc);
		rc.start();	
	}

	/**
	 * IDialogSettings.getInt throws NumberFormatException when the key is missing or not a number,
	 * so on first use the default port is returned.
	 */
	private int loadPortFromSettings() {		
		RemoteConsoleUiPlugin plugin = RemoteConsoleUiPlugin.getDefault();
		IDialogSettings settings = plugin.getDialogSettings();
		try {
			int i = settings.getInt("RemoteConsoleView.port");//$NON-NLS-1$
			return i;
		} catch (NumberFormatException e) {
			return getDefaultPort();
		}
	}
	
	/**
	 * @see com.ibm.remote.console.RemoteConsoleModelListener#portChanged(int)
	 * @param portNumber
	 */
	public void portChanged(int portNumber) {
		savePortDialogSetting();
	}

	/**
	 * @see com.ibm.remote.console.RemoteConsoleListener#remoteConsoleError(java.lang.String)
	 * @param message
	 */
	public void remoteConsoleError(String message) {
	}

	/**
	 * @see com.ibm.remote.console.RemoteConsoleListener#remoteConsoleOutput(char[], int)
	 * @param chars
	 * @param numbChars
	 */
	public void remoteConsoleOutput(char[] chars, int numbChars) {
		// Only the first numbChars of the buffer are copied into a new String before posting, so
		// the queued append does not depend on later changes to the array.
		appendToConsole(new String(chars, 0, numbChars));
	}

	/**
	 * Disposes every existing item so showConsoleMenu can rebuild the menu from scratch.
	 */
	private void removeMenuItems(Menu menu) {
		MenuItem[] items = menu.getItems();
		int count = items.length;
		for (int i = 0; i < count; i++) {
			MenuItem menuItem = items[i];
			menuItem.dispose();
		}
	}

	/**
	 * @see org.eclipse.ui.IWorkbenchPart#setFocus()
	 */
	public void setFocus() {
	}

	private void saveIntDialogSetting(String key, int value) {
		RemoteConsoleUiPlugin plugin = RemoteConsoleUiPlugin.getDefault();
		IDialogSettings settings = plugin.getDialogSettings();
		settings.put(key, value);
	}

	private void savePortDialogSetting() {
		RemoteConsoleModel model = getRemoteConsoleModel();
		int port = model.getPort();
		String key = "RemoteConsoleView.port";//$NON-NLS-1$
		saveIntDialogSetting(key, port);
	}

	private void setClearAction(IAction clearAction) {
		this.clearAction = clearAction;
	}

	private void setConfigureAction(IAction configureAction) {
		this.configureAction = configureAction;
	}

	private void setConnectedAddress(String connectedAddress) {
		this.connectedAddress = connectedAddress;
	}
	
	private void setConsoleLocked(boolean locked) {
		this.locked = locked;
	}

	private void setConsoleText(StyledText text) {
		consoleText = text;
	}

	/**
	 * The stopped look: start image and tooltip, refreshed title, the lock action disabled and
	 * unchecked, and configuration allowed again.
	 */
	private void setDefaultButtonState() {
		setStartStopImage();
		update();
		IAction lockAction = getLockAction();
		lockAction.setEnabled(false);
		lockAction.setChecked(false);
		IAction configureAction = getConfigureAction();
		configureAction.setEnabled(true);
	}

	private void setLockAction(IAction lockAction) {
		this.lockAction = lockAction;
	}

	private void setPort(int port) {
		this.port = port;
	}

	private void setRemoteConsoleModel(RemoteConsoleModel model) {
		this.model = model;
	}

	protected void setRemoteConsoleStarter(RemoteConsole rc) {
		this.rc = rc;
	}

	/**
	 * The running look: the state-specific image, lock enabled and configuration disabled while a
	 * console is active.
	 */
	private void setRunningButtonState() {
		setStartStopImage();
		update();
		IAction lockAction = getLockAction();
		lockAction.setEnabled(true);
		IAction configureAction = getConfigureAction();
		configureAction.setEnabled(false);
	}

	private void setRunningState(int runningState) {
		this.runningState = runningState;
	}

	private void setStartStopAction(IAction startStopAction) {
		this.startStopAction = startStopAction;
	}

	/**
	 * Chooses the tooltip key and image from the state. A value outside the three constants would
	 * leave an empty key and a null image.
	 */
	private void setStartStopImage() {
		int runningState = getRunningState();
		String toolTipKey = new String();
		ImageDescriptor descriptor = null;
		switch (runningState) {
			case RUNNING_STATE_STOPPED :
				toolTipKey = "RemoteConsoleView.start";//$NON-NLS-1$
				descriptor = RemoteConsoleUiPlugin.getDefault().getImageDescriptor("stopped.gif");//$NON-NLS-1$
				break;
			case RUNNING_STATE_STARTED_DISCONNECTED :
				toolTipKey = "RemoteConsoleView.stop";//$NON-NLS-1$
				descriptor = RemoteConsoleUiPlugin.getDefault().getImageDescriptor("started-disconnected.gif");//$NON-NLS-1$				
				break;
			case RUNNING_STATE_STARTED_CONNECTED:
				toolTipKey = "RemoteConsoleView.stop";//$NON-NLS-1$
				descriptor = RemoteConsoleUiPlugin.getDefault().getImageDescriptor("started-connected.gif");//$NON-NLS-1$				
				break;
		}
		IAction startStopAction = getStartStopAction();
		String toolTip = getResourceString(toolTipKey);
		startStopAction.setToolTipText(toolTip);
		startStopAction.setImageDescriptor(descriptor);
	}

	/**
	 * Rebuilds the context menu in a fixed order: Copy, Select All, a separator, then Clear.
	 */
	protected void showConsoleMenu() {
		StyledText text = getConsoleText();
		Menu menu = text.getMenu();
		removeMenuItems(menu);
		addCopyMenuItem(menu);
		addSelectAllMenuItem(menu);
		addSeparatorMenuItem(menu);
		addClearMenuItem(menu);
	}

	/**
	 * Builds the registered name plus " [status]". Example: name N with waiting title W gives "N
	 * [W]"; when stopped the status is empty, so the title is just N.
	 */
	private void updateViewTitle() {
		int state = getRunningState();
		StringBuffer result = new StringBuffer(32);
		String defaultTitle = getRegisteredTitle();
		result.append(defaultTitle);
		String statusTitle = null;
		switch (state) {
			case RUNNING_STATE_STARTED_CONNECTED :
				statusTitle = getConnectionAcceptedTitle();
				break;
			case RUNNING_STATE_STARTED_DISCONNECTED :
				statusTitle = getWaitingTitle();
				break;
			default :
				statusTitle = getStoppedTitle();
				break;
		}
		if (statusTitle.length() > 0) {
			result.append(" ["); //$NON-NLS-1$
			result.append(statusTitle);
			result.append("]");//$NON-NLS-1$
		}
		updateViewTitle(result.toString());
	}

	/**
	 * The title is set on the UI thread under the view's monitor, and a null title leaves the
	 * current one in place.
	 */
	private void updateViewTitle(final String title) {
		Runnable runnable = new Runnable() {
			public void run() {
				synchronized (RemoteConsoleView.this) {
					if (title != null) {
						setTitle(title);
					}
				}
			}
		};
		asyncExec(runnable);
	}
}
