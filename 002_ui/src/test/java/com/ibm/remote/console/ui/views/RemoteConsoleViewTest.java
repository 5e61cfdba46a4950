/*
 * Opens RemoteConsoleView in a Workbench window before each test, after pointing the port dialog
 * setting at a free port, and drives the view through its toolbar, menus and a loopback socket.
 * Checks poll the view's text and window title while dispatching SWT events. The tests cover
 * start, connect, disconnect and stop; lock, copy, select all and clear; port checks in the
 * configure dialog and the saved port in a newly opened view; and the default used for a port that
 * isn't a number.
 */
package com.ibm.remote.console.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.internal.Workbench;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ibm.remote.console.ui.RemoteConsoleUiPlugin;

public class RemoteConsoleViewTest {
	/**
	 * The view reads its port from this dialog setting when it opens, and the configure dialog
	 * writes it back.
	 */
	private static final String PORT_KEY = "RemoteConsoleView.port";
	private final Display display = Display.getDefault();
	private Workbench workbench;
	private RemoteConsoleView view;
	private int port;

	@Before
	public void openView() throws Exception {
		workbench = new Workbench(new File("."));
		// The port is found free and released, then stored before openView so that the view
		// listens there.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		settings().put(PORT_KEY, port);
		view = (RemoteConsoleView) workbench.openView();
	}

	@After
	public void closeView() {
		// Disposing the window also disposes the view, through the dispose listener that openView
		// adds.
		workbench.getShell().dispose();
	}

	private IDialogSettings settings() {
		return RemoteConsoleUiPlugin.getDefault().getDialogSettings();
	}

	/**
	 * Dispatches SWT events while polling so that work queued for the UI thread can run. It sleeps
	 * 10 ms when idle and asserts after 5 s, so a failure shows the actual value.
	 */
	private void waitFor(Object expected, Supplier<?> actual) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!expected.equals(actual.get()) && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				Thread.sleep(10);
			}
		}
		assertEquals(expected, actual.get());
	}

	/** Clicks the toolbar button at index as a user would: Start/Stop, Lock, Clear. */
	private void click(int index) {
		// Flips the selection first, as a real click does, because notifyListeners alone leaves
		// check-style items such as Lock unchanged.
		ToolItem item = ((ToolBarManager) workbench.getToolBarManager()).getControl().getItem(index);
		item.setSelection(!item.getSelection());
		item.notifyListeners(SWT.Selection, new Event());
	}

	private IAction toolBarAction(int index) {
		return ((ActionContributionItem) workbench.getToolBarManager().getItems()[index]).getAction();
	}

	private void select(Menu menu, int index) {
		// Sends Show first so the menu's show listeners can refresh its items before one is
		// selected.
		menu.notifyListeners(SWT.Show, new Event());
		menu.getItem(index).notifyListeners(SWT.Selection, new Event());
	}

	private String text() {
		return view.getConsoleText().getText();
	}

	private String title() {
		return workbench.getShell().getText();
	}

	private String waiting() {
		// This is the whole line, trailing newline included, because the tests compare the view's
		// full text.
		return "Waiting for a connection on port " + port + "...\n";
	}

	@Test
	public void startShowsWhatClientsSend() throws Exception {
		click(0);
		waitFor(waiting(), this::text);
		waitFor("Remote Console [Waiting on port " + port + "]", this::title);
		Socket client = null;
		// Retries up to 101 times, 50 ms apart, until the view's console is listening.
		for (int i = 0; client == null; i++) {
			try {
				client = new Socket("127.0.0.1", port);
			} catch (IOException e) {
				if (i == 100) {
					throw e;
				}
				Thread.sleep(50);
			}
		}
		client.getOutputStream().write("hello\n".getBytes());
		// The text only grows: the waiting line, then the accepted line with the client address,
		// then what the client sent.
		String accepted = waiting() + "Connection accepted from 127.0.0.1 on port " + port + ".\nhello\n";
		waitFor(accepted, this::text);
		waitFor("Remote Console [Connected to 127.0.0.1 on port " + port + "]", this::title);
		client.close();
		waitFor(accepted + waiting(), this::text);
		waitFor("Remote Console [Waiting on port " + port + "]", this::title);
		click(0);
		waitFor("Remote Console", this::title);
		// Stopping must end the starter thread within 5 s.
		view.getRemoteConsoleStarter().join(5000);
		assertFalse(view.getRemoteConsoleStarter().isAlive());
	}

	@Test
	public void consoleActionsLockCopyAndClear() throws Exception {
		click(0);
		waitFor(waiting(), this::text);
		click(1);
		assertEquals("Unlock", toolBarAction(1).getText());
		assertTrue(toolBarAction(1).isChecked());
		click(1);
		assertEquals("Lock", toolBarAction(1).getText());
		assertFalse(toolBarAction(1).isChecked());

		// With nothing selected, the first context item is disabled; after Select All it is
		// enabled.
		Menu context = view.getConsoleText().getMenu();
		context.notifyListeners(SWT.Show, new Event());
		assertFalse(context.getItem(0).getEnabled());
		// The Edit menu that Workbench builds holds Copy at 0 and Select All at 1, and each
		// forwards to the view's global action handler.
		Menu edit = workbench.getShell().getMenuBar().getItem(1).getMenu();
		select(edit, 1);
		waitFor(waiting(), () -> view.getConsoleText().getSelectionText());
		context.notifyListeners(SWT.Show, new Event());
		assertTrue(context.getItem(0).getEnabled());
		select(edit, 0);
		Clipboard clipboard = new Clipboard(display);
		assertEquals(waiting(), clipboard.getContents(TextTransfer.getInstance()));
		clipboard.dispose();

		click(2);
		waitFor("", this::text);
	}

	/**
	 * Collects all descendants depth first, each parent before its children, in child order.
	 */
	private static List<Control> controls(Composite parent) {
		List<Control> controls = new ArrayList<>();
		for (Control child : parent.getChildren()) {
			controls.add(child);
			if (child instanceof Composite) {
				controls.addAll(controls((Composite) child));
			}
		}
		return controls;
	}

	@Test
	public void configureDialogSetsPortThatNextViewReads() throws Exception {
		int newPort = port + 1;
		StringBuilder seen = new StringBuilder();
		// The menu call does not return until the dialog closes, so a timer scripts the dialog
		// from inside its event loop.
		display.timerExec(100, () -> {
			for (Shell shell : display.getShells()) {
				if (shell.getText().equals("Configure Remote Console")) {
					List<Control> controls = controls(shell);
					Text portText = (Text) controls.stream().filter(c -> c instanceof Text).findFirst().get();
					Label error = (Label) controls.stream().filter(c -> c instanceof Label).reduce((a, b) -> b).get();
					Button ok = (Button) controls.stream().filter(c -> c instanceof Button && ((Button) c).getText().equals("OK")).findFirst().get();
					// Each value is typed and a KeyUp is sent to trigger validation, recording
					// value:okEnabled:error. Only the new port enables OK, and only x1 and 0 show
					// the message.
					for (String value : new String[] { "", "" + port, "x1", "0", "" + newPort }) {
						portText.setText(value);
						portText.notifyListeners(SWT.KeyUp, new Event());
						seen.append(value).append(':').append(ok.getEnabled()).append(':').append(error.getText()).append('\n');
					}
					ok.notifyListeners(SWT.Selection, new Event());
				}
			}
		});
		select(workbench.getShell().getMenuBar().getItem(0).getMenu(), 0);
		String invalid = "The port must be a valid integer.";
		assertEquals(":false:\n" + port + ":false:\nx1:false:" + invalid + "\n0:false:" + invalid + "\n" + newPort + ":true:\n",
				seen.toString());
		assertEquals("" + newPort, settings().get(PORT_KEY));

		// A newly opened view must read the saved port, so starting it waits on newPort.
		closeView();
		view = (RemoteConsoleView) workbench.openView();
		port = newPort;
		click(0);
		waitFor(waiting(), this::text);
	}

	@Test
	public void portSettingNotANumberGivesDefault() throws Exception {
		closeView();
		// A stored port that isn't a number is replaced with 8099 when the view opens.
		settings().put(PORT_KEY, "x1");
		view = (RemoteConsoleView) workbench.openView();
		assertEquals("8099", settings().get(PORT_KEY));
	}
}
