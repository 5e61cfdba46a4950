package com.ibm.remote.console.ui;

/**
 * List of constants used to identify all non-user visible strings used by this plugin.
 */
public interface RemoteConsoleConstants {
	/**
	 * These are resource bundle lookup keys, not display text, hence the NON-NLS markers.
	 */
	String START_KEY = "RemoteConsoleView.start"; //$NON-NLS-1$
	int PORT_DEFAULT = 8099;
	String STOP_KEY = "RemoteConsoleView.stop"; //$NON-NLS-1$
	String PORT_KEY = "RemoteConsoleView.port"; //$NON-NLS-1$
}
