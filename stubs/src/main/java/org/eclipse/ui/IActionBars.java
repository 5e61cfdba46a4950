/* Stands in for the Eclipse workbench that hosts the plug-in: only what Remote Console calls. */
package org.eclipse.ui;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;

public interface IActionBars {
	IMenuManager getMenuManager();

	IToolBarManager getToolBarManager();

	void setGlobalActionHandler(String actionId, IAction handler);

	void updateActionBars();
}
