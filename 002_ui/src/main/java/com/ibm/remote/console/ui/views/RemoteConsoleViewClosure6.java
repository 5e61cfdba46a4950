package com.ibm.remote.console.ui.views;

import org.eclipse.jface.action.Action;

final class RemoteConsoleViewClosure6 extends Action {
	final RemoteConsoleView view;

	RemoteConsoleViewClosure6(RemoteConsoleView view) {
		this.view= view;
	}
	public void run() {
		view.handleSelectAll();
	}
}
