/*
 * Checks that getStringWithPattern fills a message's placeholders from the parameters, and that
 * getString returns an unknown key between exclamation marks.
 */
package com.ibm.remote.console.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessagesTest {
	@Test
	public void fillsPatternAndMarksMissingKey() {
		Object[] parameters = new Object[] { "10.0.0.7", Integer.valueOf(8099) };
		assertEquals("Connection accepted from 10.0.0.7 on port 8099.\n",
				Messages.getStringWithPattern("RemoteConsoleView.acceptedMessage", parameters));
		assertEquals("!RemoteConsoleView.none!", Messages.getString("RemoteConsoleView.none"));
	}
}
