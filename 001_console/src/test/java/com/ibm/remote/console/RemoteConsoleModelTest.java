/*
 * Checks that setPort tells listeners in the order they were added and skips a removed one, and
 * that getPort returns the last port set.
 */
package com.ibm.remote.console;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RemoteConsoleModelTest
{
    @Test
    public void setPortTellsEachListenerButARemovedOne()
    {
        final StringBuffer told = new StringBuffer();
        RemoteConsoleModel model = new RemoteConsoleModel();
        // The shared log shows both order and count: 9000 reaches both listeners, 9001 only the
        // second.
        RemoteConsoleModelListener first = port -> told.append("first " + port + ";");
        RemoteConsoleModelListener second = port -> told.append("second " + port + ";");
        model.addRemoteConsoleModelListener(first);
        model.addRemoteConsoleModelListener(second);
        model.setPort(9000);
        model.removeRemoteConsoleModelListener(first);
        model.setPort(9001);
        assertEquals("first 9000;second 9000;second 9001;", told.toString());
        assertEquals(9001, model.getPort());
    }
}
