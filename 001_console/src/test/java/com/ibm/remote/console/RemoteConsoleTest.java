/*
 * Runs a RemoteConsole thread with a listener that appends every event to one shared log, and
 * drives it with loopback sockets that send text and then half-close. Tests poll the log for the
 * exact opened, output and closed sequence, stop the thread with stopReading and join it. They
 * also expect a port that is already bound to end the thread with no event at all.
 */
package com.ibm.remote.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class RemoteConsoleTest
{
    /**
     * The console thread appends and the test thread reads, hence the synchronized StringBuffer;
     * JUnit builds a new test object, and so a fresh log, for each test.
     */
    private final StringBuffer events = new StringBuffer();

    private RemoteConsole startConsole(int port)
    {
        RemoteConsoleModel model = new RemoteConsoleModel();
        model.setPort(port);
        RemoteConsole console = new RemoteConsole(model);
        // The listener is added before start so that no event of the first connection can be
        // missed.
        console.addRemoteConsoleListener(new RemoteConsoleListener()
        {
            public void remoteConsoleError(String errorMessage)
            {
                events.append("[error]");
            }
            public void remoteConsoleOutput(char[] message, int length)
            {
                events.append(message, 0, length);
            }
            public void connectionClosed(String source, int port)
            {
                events.append("[closed " + source + "]");
            }
            public void connectionOpened(String source, int port)
            {
                events.append("[opened " + source + "]");
            }
        });
        console.start();
        return console;
    }

    private static int freePort() throws IOException
    {
        try (ServerSocket socket = new ServerSocket(0))
        {
            return socket.getLocalPort();
        }
    }

    /**
     * Tries up to 101 times, 50 ms apart, since the console thread may not be listening yet; the
     * last failure is rethrown.
     */
    private static Socket connect(int port) throws Exception
    {
        for (int i = 0; ; i++)
        {
            try
            {
                return new Socket("127.0.0.1", port);
            }
            catch (IOException e)
            {
                if (i == 100)
                {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }

    /** Sends the text, then waits until the console has closed the connection too. */
    private static void send(int port, String text) throws Exception
    {
        try (Socket client = connect(port))
        {
            OutputStream out = client.getOutputStream();
            out.write(text.getBytes("UTF-8"));
            // Half-closing ends the console's input. The read returns -1 only once the console
            // closes its side, so the next send starts after this connection is fully handled.
            client.shutdownOutput();
            client.setSoTimeout(5000);
            assertEquals(-1, client.getInputStream().read());
        }
    }

    private void waitForEvents(String expected) throws InterruptedException
    {
        // Polls up to 100 times, 50 ms apart, for an exact match, then asserts so that a mismatch
        // shows the actual log.
        for (int i = 0; i < 100 && !expected.equals(events.toString()); i++)
        {
            Thread.sleep(50);
        }
        assertEquals(expected, events.toString());
    }

    @Test
    public void servesEachClientInTurnUntilStopped() throws Exception
    {
        int port = freePort();
        RemoteConsole console = startConsole(port);
        send(port, "one\ntwo\n");
        waitForEvents("[opened 127.0.0.1]one\ntwo\n[closed 127.0.0.1]");
        send(port, "three\n");
        waitForEvents("[opened 127.0.0.1]one\ntwo\n[closed 127.0.0.1][opened 127.0.0.1]three\n[closed 127.0.0.1]");
        console.stopReading();
        console.join(5000);
        assertFalse(console.isAlive());
    }

    @Test
    public void stopWhileClientIsIdleEndsThread() throws Exception
    {
        int port = freePort();
        RemoteConsole console = startConsole(port);
        try (Socket client = connect(port))
        {
            // Waits for the opened event so that stopReading is called while the console holds an
            // idle connection.
            waitForEvents("[opened 127.0.0.1]");
            console.stopReading();
            console.join(5000);
            assertFalse(console.isAlive());
        }
    }

    @Test
    public void portTakenEndsThreadWithoutTellingListeners() throws Exception
    {
        try (ServerSocket taken = new ServerSocket(0))
        {
            // The port is already bound by taken, so the console cannot listen; the log must stay
            // empty, with not even an error event.
            RemoteConsole console = startConsole(taken.getLocalPort());
            console.join(5000);
            assertFalse(console.isAlive());
            assertFalse(console.isRunning());
            assertEquals("", events.toString());
        }
    }
}
