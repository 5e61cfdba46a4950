package com.ibm.remote.console.ui.views;

import org.eclipse.jface.action.Action;

final class RemoteConsoleViewClosure9 extends Action {
	
	final RemoteConsoleView view;

	RemoteConsoleViewClosure9(RemoteConsoleView view, String text) {
		super(text);
		this.view= view;
	}
	
	public void run() {
		view.handleConfigure();
	}
}
