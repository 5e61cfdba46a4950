/*
 * Names the plugin's image files and builds each file's path under the icons folder. The plugin
 * class registers every image under its bare file name and loads it from the matching path.
 */
package com.ibm.remote.console.ui;

import java.io.File;

/**
 * List of constants for all images and image paths used by this plugin.
 */
public interface RemoteConsolePluginImages {
	String ICONS = "icons"; //$NON-NLS-1$
	String START_IMAGE = "start.gif"; //$NON-NLS-1$
	String STOP_IMAGE = "stop.gif"; //$NON-NLS-1$
	String CLEAR_IMAGE = "clear.gif"; //$NON-NLS-1$
	String LOCK_IMAGE_UP = "lock_up.gif"; //$NON-NLS-1$
	String CONFIGURE_IMAGE = "configure.gif"; //$NON-NLS-1$
	String STOPPED_IMAGE = "stopped.gif"; //$NON-NLS-1$
	String STARTED_DISCONNECTED_IMAGE = "started-disconnected.gif"; //$NON-NLS-1$
	String STARTED_CONNECTED_IMAGE = "started-connected.gif"; //$NON-NLS-1$
	/**
	 * Paths join folder and file name with the platform's File.separator, giving icons/start.gif
	 * on a '/' system; they are later resolved against the plugin install URL.
	 */
	String START_IMAGE_PATH = ICONS + File.separator + START_IMAGE;
	String STOP_IMAGE_PATH = ICONS + File.separator + STOP_IMAGE;
	String CLEAR_IMAGE_PATH = ICONS + File.separator + CLEAR_IMAGE;
	String LOCK_IMAGE_UP_PATH = ICONS + File.separator + LOCK_IMAGE_UP;
	String CONFIGURE_IMAGE_PATH = ICONS + File.separator + CONFIGURE_IMAGE;
	String STOPPED_IMAGE_PATH = ICONS + File.separator + STOPPED_IMAGE;
	String STARTED_DISCONNECTED_IMAGE_PATH = ICONS + File.separator
			+ STARTED_DISCONNECTED_IMAGE;
	String STARTED_CONNECTED_IMAGE_PATH = ICONS + File.separator
			+ STARTED_CONNECTED_IMAGE;
}
