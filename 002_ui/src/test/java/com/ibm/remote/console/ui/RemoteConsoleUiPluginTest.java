/*
 * Checks that every RemoteConsolePluginImages name loads as an image through the plug-in.
 */
package com.ibm.remote.console.ui;

import static org.junit.Assert.assertNotNull;

import java.io.File;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.internal.Workbench;
import org.junit.Test;

public class RemoteConsoleUiPluginTest {
	@Test
	public void loadsEachIconFromIconsFolder() throws Exception {
		// The display must exist, and then the plug-in read from ./plugin.xml, before any image is
		// asked for.
		Display.getDefault();
		new Workbench(new File("."));
		String[] names = { RemoteConsolePluginImages.START_IMAGE, RemoteConsolePluginImages.STOP_IMAGE,
				RemoteConsolePluginImages.CLEAR_IMAGE, RemoteConsolePluginImages.LOCK_IMAGE_UP,
				RemoteConsolePluginImages.CONFIGURE_IMAGE, RemoteConsolePluginImages.STOPPED_IMAGE,
				RemoteConsolePluginImages.STARTED_DISCONNECTED_IMAGE, RemoteConsolePluginImages.STARTED_CONNECTED_IMAGE };
		for (String name : names) {
			// With false, createImage returns null instead of a default image on failure, so a
			// missing icon fails assertNotNull; each image is disposed after the check.
			Image image = RemoteConsoleUiPlugin.getDefault().getImageDescriptor(name).createImage(false);
			assertNotNull(name, image);
			image.dispose();
		}
	}
}
