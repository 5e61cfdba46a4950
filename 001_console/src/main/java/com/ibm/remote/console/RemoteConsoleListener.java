package com.ibm.remote.console;

/** A listener for output from the Remote Java Console.
 */
public interface RemoteConsoleListener
{
    void remoteConsoleError(String errorMessage);
    /**
     * The array is reused between calls. Copy the first length chars if they are needed after
     * returning.
     */
    void remoteConsoleOutput(char[] message, int length);
    void connectionClosed(String source, int port);
    void connectionOpened(String source, int port);
}
