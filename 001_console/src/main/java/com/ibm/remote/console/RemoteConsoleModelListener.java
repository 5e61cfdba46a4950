/*
 * Callback that RemoteConsoleModel fires on every setPort call.
 */
package com.ibm.remote.console;

public interface RemoteConsoleModelListener
{
    void portChanged(int port);
}
