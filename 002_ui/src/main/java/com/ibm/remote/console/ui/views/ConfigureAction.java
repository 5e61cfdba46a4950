/*
 * A labelled JFace action whose run delegates to the console view's configure handler.
 */
package com.ibm.remote.console.ui.views;

import org.eclipse.jface.action.Action;

final class ConfigureAction extends Action {
	
	final RemoteConsoleView view;

	ConfigureAction(RemoteConsoleView view, String text) {
		super(text);
		this.view= view;
	}
	
	public void run() {
		view.handleConfigure();
	}
}
