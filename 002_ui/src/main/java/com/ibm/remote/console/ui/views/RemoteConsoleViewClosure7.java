package com.ibm.remote.console.ui.views;

import org.eclipse.jface.action.Action;

final class RemoteConsoleViewClosure7 extends Action {
	final RemoteConsoleView view;

	RemoteConsoleViewClosure7(RemoteConsoleView view) {
		this.view= view;
	}
	public void run() {
		view.handleCopy();
	}
}
