/* Stands in for the Eclipse workbench that hosts the plug-in: only what Remote Console calls. */
package org.eclipse.core.resources;

public final class ResourcesPlugin {
	/**
	 * Always this one empty workspace.
	 */
	private static final IWorkspace WORKSPACE = new IWorkspace() {
	};

	public static IWorkspace getWorkspace() {
		return WORKSPACE;
	}
}
