package com.ibm.remote.console.ui.views;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class RemoteConsoleViewClosure3 extends SelectionAdapter {
	final RemoteConsoleView view;

	RemoteConsoleViewClosure3(RemoteConsoleView view) {
		this.view= view;
	}
	public void widgetSelected(SelectionEvent e) {
		view.handleSelectAll();
	}
}
