/*
 * A JFace action with the given label that asks the owning console view to clear itself.
 */
package com.ibm.remote.console.ui.views;

import org.eclipse.jface.action.Action;

final class ClearAction extends Action {
	final RemoteConsoleView view;
	
	ClearAction(RemoteConsoleView view, String text) {
		super(text);
		this.view= view;
	}
	public void run() {
		view.handleClear();
	}
}
