/*
 * Eclipse UI plugin entry point that records itself as the shared instance when the platform
 * constructs it, loads an optional resource bundle, and offers workspace, shell and image lookups.
 * Images are put in the registry under their file names by initializeImageRegistry, which
 * AbstractUIPlugin calls when the registry is first requested. Each descriptor is built from a
 * path resolved against the plugin install URL, and names outside the eight registered ones are
 * not put in the registry here.
 */
package com.ibm.remote.console.ui;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The main plugin class.
 */
public class RemoteConsoleUiPlugin extends AbstractUIPlugin { 
	//The shared instance.
	private static RemoteConsoleUiPlugin plugin;
	//Resource bundle.
	private ResourceBundle resourceBundle;	

	/**
	 * The constructor.
	 */
	public RemoteConsoleUiPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
		// Static field set in the constructor, so getDefault and the static getResourceString
		// depend on the plugin having been constructed first.
		plugin = this;
		
		try {
			resourceBundle = ResourceBundle.getBundle("com.ibm.remote.console.ui.RemoteConsoleUiPluginResources"); //$NON-NLS-1$
		} catch (MissingResourceException x) {
			// A missing bundle is kept as null rather than failing plugin construction, and
			// getResourceString then falls back to the key.
			resourceBundle = null;
		}
	}

	/**
	 * Returns the shared instance.
	 */
	public static RemoteConsoleUiPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the workspace instance.
	 */
	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	/**
	 * Returns the string from the plugin's resource bundle,
	 * or 'key' if not found.
	 */
	public static String getResourceString(String key) {
		ResourceBundle bundle = getDefault().getResourceBundle();
		try {
			// Either a null bundle or an absent key returns the key itself, so
			// getResourceString("x") gives "x".
			return (bundle != null) ? bundle.getString(key) : key;
		} catch (MissingResourceException e) {
			return key;
		}
	}
	
	/**
	 * Returns the plugin's resource bundle,
	 * null if it does not exist.
	 */

	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}
	
	public ImageDescriptor getImageDescriptor(String name) {
		ImageRegistry registry = getImageRegistry();
		
		// The lookup key is the bare file name such as start.gif, not the path constant.
		ImageDescriptor descriptor = registry.getDescriptor(name);
		
		return descriptor;
	}	
	
		
	/**
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#initializeImageRegistry(ImageRegistry)
	 */
	protected void initializeImageRegistry(ImageRegistry registry) {
		registry.put(RemoteConsolePluginImages.START_IMAGE, createImageDescriptor(RemoteConsolePluginImages.START_IMAGE_PATH));
		registry.put(RemoteConsolePluginImages.STOP_IMAGE, createImageDescriptor(RemoteConsolePluginImages.STOP_IMAGE_PATH));
		registry.put(RemoteConsolePluginImages.CLEAR_IMAGE, createImageDescriptor(RemoteConsolePluginImages.CLEAR_IMAGE_PATH));
		registry.put(RemoteConsolePluginImages.LOCK_IMAGE_UP, createImageDescriptor(RemoteConsolePluginImages.LOCK_IMAGE_UP_PATH));
		registry.put(RemoteConsolePluginImages.CONFIGURE_IMAGE, createImageDescriptor(RemoteConsolePluginImages.CONFIGURE_IMAGE_PATH));
		registry.put(RemoteConsolePluginImages.STOPPED_IMAGE, createImageDescriptor(RemoteConsolePluginImages.STOPPED_IMAGE_PATH));
		registry.put(RemoteConsolePluginImages.STARTED_CONNECTED_IMAGE, createImageDescriptor(RemoteConsolePluginImages.STARTED_CONNECTED_IMAGE_PATH));
		registry.put(RemoteConsolePluginImages.STARTED_DISCONNECTED_IMAGE, createImageDescriptor(RemoteConsolePluginImages.STARTED_DISCONNECTED_IMAGE_PATH));
	}		

	/**
	 * Creates an image descriptor for the given path relative to the plugin install location.
	 */
	private ImageDescriptor createImageDescriptor(String path) {
		IPluginDescriptor descriptor = getDescriptor();
		URL installUrl = descriptor.getInstallURL();
		URL imageUrl = null;
		try {
			// The two-argument URL constructor resolves the relative path against the install URL,
			// so an install URL ending in a slash plus icons/start.gif points into the plugin
			// folder.
			imageUrl = new URL(installUrl, path);
		}
		catch (MalformedURLException e) {
		}
		ImageDescriptor imageDescriptor = ImageDescriptor.createFromURL(imageUrl); 
		return imageDescriptor;
	}
	
	public Shell getShell() {
		IWorkbench workbench = getWorkbench();
		IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
		// Returns the shell of whichever workbench window is currently active.
		Shell shell = workbenchWindow.getShell();
		return shell;
	}
}
