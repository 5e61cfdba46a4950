/* Stands in for the Eclipse workbench that hosts the plug-in: only what Remote Console calls. */
package org.eclipse.core.resources;

/**
 * Empty, unlike Eclipse's IWorkspace.
 */
public interface IWorkspace {
}
