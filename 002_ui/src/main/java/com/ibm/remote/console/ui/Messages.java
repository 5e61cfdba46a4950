/*
 * Looks up user-visible strings in the messages resource bundle and fills numbered {n}
 * placeholders in them with the given objects. Both getStringWithPattern overloads read their
 * pattern through getString, so a missing key comes back as a marked string instead of an
 * exception.
 */
package com.ibm.remote.console.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
    private static final String BUNDLE_NAME = "com.ibm.remote.console.ui.messages";

    public static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key yields the key between exclamation marks, such as
            // !RemoteConsoleView.port!, so the gap shows in the UI instead of failing.
            return '!' + key + '!';
        }
    }
	
	public static String getStringWithPattern(String key, Object object) {
		// Wraps the single object in a one-element array, so only {0} can be filled.
		return getStringWithPattern(key, new Object[] { object });
	}

	/**
	 * Replaces single-digit placeholders such as {0} in the pattern with the given objects.
	 */
	public static String getStringWithPattern(String key, Object[] objects) {
		StringBuffer buffer = new StringBuffer(250);

		boolean done = false;
		int j = 0, k = 0;
		String pattern = getString(key);

		while (!done) {
			j = pattern.indexOf('{', j);

			if (j == -1) {
			    
				done = true;
			} else {
				k = pattern.indexOf('}', j);

				if (k == -1) {
				    
					done = true;
				} else {
					j++;

					// Example: pattern "Port {0} busy" with objects {"8099"} finds '{' at 5 and
					// '}' at 7, so j becomes 6 and substring(6,7) is "0". That appends "Port " and
					// "8099" and leaves " busy" as the new pattern.
					if (k < j + 2) {
						try {
							String string = pattern.substring(j, k);
							int index = Integer.parseInt(string);

							buffer.append(pattern.substring(0, j - 1));

							buffer.append(objects[index]);
							
							// Dropping the consumed prefix and resetting both indexes restarts the
							// search at the start of the remaining text.
							pattern = pattern.substring(k + 1);
							k = 0;
							j = 0;
						}
						catch (Exception exception) {
						    exception.printStackTrace();
						}
					}
				}
			}
		}

		buffer.append(pattern);
		
		return buffer.toString();
}
}
