/*
 * A JFace action, built without label text, that runs the view's copy handler.
 */
package com.ibm.remote.console.ui.views;

import org.eclipse.jface.action.Action;

final class CopyAction extends Action {
	final RemoteConsoleView view;

	CopyAction(RemoteConsoleView view) {
		this.view= view;
	}
	public void run() {
		view.handleCopy();
	}
}
