package com.ibm.remote.console.ui.views;

import org.eclipse.jface.action.Action;

final class RemoteConsoleViewClosure8 extends Action {
	final RemoteConsoleView view;
	
	RemoteConsoleViewClosure8(RemoteConsoleView view, String text) {
		super(text);
		this.view= view;
	}
	public void run() {
		view.handleClear();
	}
}
