/*
 * An unlabelled JFace action that runs the view's select-all handler when triggered.
 */
package com.ibm.remote.console.ui.views;

import org.eclipse.jface.action.Action;

final class SelectAllAction extends Action {
	final RemoteConsoleView view;

	SelectAllAction(RemoteConsoleView view) {
		this.view= view;
	}
	public void run() {
		view.handleSelectAll();
	}
}
