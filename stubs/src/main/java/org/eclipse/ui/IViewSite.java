/* Stands in for the Eclipse workbench that hosts the plug-in: only what Remote Console calls. */
package org.eclipse.ui;

import org.eclipse.swt.widgets.Shell;

public interface IViewSite {
	IActionBars getActionBars();

	String getRegisteredName();

	Shell getShell();
}
