/*
 * An SWT listener that runs the view's select-all handler on widget selection; default selection
 * stays the adapter's no-op.
 */
package com.ibm.remote.console.ui.views;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SelectAllMenuItemListener extends SelectionAdapter {
	final RemoteConsoleView view;

	SelectAllMenuItemListener(RemoteConsoleView view) {
		this.view= view;
	}
	public void widgetSelected(SelectionEvent e) {
		view.handleSelectAll();
	}
}
