/* Stands in for the Eclipse workbench that hosts the plug-in: only what Remote Console calls. */
package org.eclipse.ui.plugin;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.internal.Workbench;

public abstract class AbstractUIPlugin {
	private final IPluginDescriptor descriptor;
	private ImageRegistry imageRegistry;
	private DialogSettings dialogSettings;

	public AbstractUIPlugin(IPluginDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	public IPluginDescriptor getDescriptor() {
		return descriptor;
	}

	public IWorkbench getWorkbench() {
		return Workbench.getInstance();
	}

	public ImageRegistry getImageRegistry() {
		if (imageRegistry == null) {
			imageRegistry = new ImageRegistry();
			initializeImageRegistry(imageRegistry);
		}
		return imageRegistry;
	}

	protected void initializeImageRegistry(ImageRegistry registry) {
	}

	/** Read from the state folder (system property workbench.state) at the first call. */
	public IDialogSettings getDialogSettings() {
		if (dialogSettings == null) {
			dialogSettings = new DialogSettings("Workbench"); //$NON-NLS-1$
			File file = getDialogSettingsFile();
			if (file.exists()) {
				try {
					dialogSettings.load(file.getPath());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return dialogSettings;
	}

	public void saveDialogSettings() throws IOException {
		if (dialogSettings != null) {
			File file = getDialogSettingsFile();
			file.getParentFile().mkdirs();
			dialogSettings.save(file.getPath());
		}
	}

	/**
	 * In this stub the settings file lies in the folder named by the workbench.state property,
	 * else ~/.remote-console, whereas Eclipse keeps dialog_settings.xml in the plug-in's state
	 * location.
	 */
	private File getDialogSettingsFile() {
		String home = System.getProperty("user.home"); //$NON-NLS-1$
		String state = System.getProperty("workbench.state", home + "/.remote-console"); //$NON-NLS-1$ //$NON-NLS-2$
		return new File(state, "dialog_settings.xml"); //$NON-NLS-1$
	}
}
