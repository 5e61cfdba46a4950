/* Stands in for the Eclipse workbench that hosts the plug-in: only what Remote Console calls. */
package org.eclipse.ui;

public interface IWorkbench {
	IWorkbenchWindow getActiveWorkbenchWindow();
}
