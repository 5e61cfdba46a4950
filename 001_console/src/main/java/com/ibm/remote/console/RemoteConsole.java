/*
 * Runs as a thread that listens on the port taken from the model, accepts one client at a time and
 * forwards the characters it reads to registered listeners. run opens the server socket and loops
 * through accept, processConnection and close until the running flag is cleared. stopReading,
 * called from another thread, clears that flag and closes both sockets so a blocked accept or read
 * returns. Listener callbacks run on this thread while holding this object's monitor, the same
 * lock used by add, remove and stopReading.
 */
package com.ibm.remote.console;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** This class waits for a console connection on the port given by the model.
 *  The data read from the connection is passed on to the registered listeners.
 */
public class RemoteConsole extends Thread
{
    /**
     * Each read forwards at most this many characters, so longer text can reach listeners over
     * several calls.
     */
    private static final int BUFFER_SIZE = 2048;
    /**
     * Holds RemoteConsoleListener entries; changes and notification loops synchronize on this
     * object.
     */
    private List listeners;
    /**
     * Volatile so stopReading on another thread sees the socket that processConnection stored and
     * can close it to end a blocked read.
     */
    protected volatile Socket socket;
    private ServerSocket serverSocket;
    private RemoteConsoleModel model;
    /**
     * Cleared on end of stream or a read error; ends the read loop for the current client only.
     */
    private volatile boolean connected = false;
    /**
     * Set when run starts and cleared by stopReading or when run exits; ends both the read loop
     * and the accept loop.
     */
    private volatile boolean running = false;
    /**
     * Names the thread but does not start it; the caller must call start.
     */
    public RemoteConsole(RemoteConsoleModel model)
    {
        super("Remote Java Console");
        this.model = model;
        this.listeners = new ArrayList();
    }
    /**
     * No duplicate check, so adding the same listener twice gives it two callbacks per event.
     */
    public void addRemoteConsoleListener(RemoteConsoleListener listener)
    {
        List listeners = getListeners();
        synchronized (this)
        {
            listeners.add(listener);
        }
    }
    /**
     * Returns the live list rather than a copy.
     */
    public List getListeners()
    {
        return listeners;
    }
    public RemoteConsoleModel getModel()
    {
        return model;
    }
    public ServerSocket getServerSocket()
    {
        return this.serverSocket;
    }
    public boolean isConnected()
    {
        return connected;
    }
    public boolean isRunning()
    {
        return running;
    }
    private void log(String string)
    {
        // Logging is disabled.
    }
    /**
     * Reached only when a connection ends while the console is still running, so a stop through
     * stopReading sends no close event.
     */
    private void notifyListenersConnectionClosed(String hostAddress, int port)
    {
        List listeners = getListeners();
        if (listeners != null)
        {
            Iterator iter = listeners.iterator();
            synchronized (this)
            {
                while (iter.hasNext())
                {
                    RemoteConsoleListener listener = (RemoteConsoleListener) iter.next();
                    listener.connectionClosed(hostAddress, port);
                }
            }
        }
    }
    private void notifyListenersConnectionOpened(String hostAddress, int port)
    {
        List listeners = getListeners();
        if (listeners != null)
        {
            Iterator iter = listeners.iterator();
            synchronized (this)
            {
                while (iter.hasNext())
                {
                    RemoteConsoleListener listener = (RemoteConsoleListener) iter.next();
                    listener.connectionOpened(hostAddress, port);
                }
            }
        }
    }
    /**
     * The same buffer is reused for every read, so only the first length characters are valid and
     * listeners must copy anything they keep.
     */
    private void notifyListenersOfOutput(char chars[], int length)
    {
        List listeners = getListeners();
        Iterator iter = listeners.iterator();
        synchronized (this)
        {
            while (iter.hasNext())
            {
                RemoteConsoleListener listener = (RemoteConsoleListener) iter.next();
                listener.remoteConsoleOutput(chars, length);
            }
        }
    }
    
    /**
     * Blocks the calling thread until the client disconnects, a read fails or the console is
     * stopped.
     */
    public void processConnection(Socket socket)
    {
        this.socket = socket;
        setConnected(true);
        InetAddress inetAddress = socket.getInetAddress();
        String hostAddress = inetAddress.getHostAddress();
        int port = socket.getPort();
        notifyListenersConnectionOpened(hostAddress, port);
        processConnectionOutput(socket);
        if (isRunning())
        	notifyListenersConnectionClosed(hostAddress, port);
    }
    
    private void processConnectionOutput(Socket socket)
    {
        char chars[] = new char[BUFFER_SIZE];
        int length;
        try
        {
            InputStream inputStream = socket.getInputStream();
            // Bytes are decoded with the platform default charset.
            InputStreamReader reader = new InputStreamReader(inputStream);
            // When stopReading closes the socket, the blocked read throws, connected is cleared
            // and the loop ends.
            while (isConnected() && isRunning())
            {
                try
                {
                    length = reader.read(chars, 0, BUFFER_SIZE);
                    // Clearing connected and continuing makes the loop condition false on the next
                    // check.
                    if (length == -1)
                    {
                        setConnected(false);
                        continue;
                    }
                    notifyListenersOfOutput(chars, length);
                }
                catch (IOException ioe)
                {
                    log(ioe.getMessage());
                    setConnected(false);
                }
            }
        }
        catch (IOException ioe)
        {
            log(ioe.getMessage());
            setConnected(false);
        }
    }
    public void removeRemoteConsoleListener(RemoteConsoleListener listener)
    {
        List listeners = getListeners();
        synchronized (this)
        {
            listeners.remove(listener);
        }
    }
    
    /**
     * The port is read once here, so a later change in the model has no effect until a new thread
     * runs.
     */
    public void run()
    {
        ServerSocket serverSocket = null;
        Socket socket = null;
        int port = getModel().getPort();
        try
        {
            setRunning(true);
            try
            {
                // If binding fails, the outer catch handles it and run ends with running set to
                // false.
                serverSocket = new ServerSocket(port);
                setServerSocket(serverSocket);
                try
                {
                    while (isRunning())
                    {
                        // Closing the server socket in stopReading makes accept throw, which
                        // leaves the loop through the inner catch.
                        socket = serverSocket.accept();
                        processConnection(socket);
                        // The socket is closed before the next accept, so only one client is
                        // served at a time.
                        socket.close();
                    }
                }
                catch (IOException ex)
                {
                    StringBuffer sb = new StringBuffer(64);
                    sb.append("Connection accept failed: ");
                    sb.append(ex.getMessage());
                    sb.append('\n');
                    String message = sb.toString();
                    log(message);
                }
            }
            catch (IOException ioe)
            {
                StringBuffer sb = new StringBuffer(64);
                sb.append("Failed to create server: ");
                sb.append(ioe.getMessage());
                sb.append('\n');
                String message = sb.toString();
                log(message);
            }
        }
        finally
        {
            // Runs even after exceptions, so isRunning reports false once the thread has finished.
            setRunning(false);
            try
            {
                if (serverSocket != null)
                {
                    serverSocket.close();
                    serverSocket = null;
                }
                if (socket != null)
                {
                    socket.close();
                    socket = null;
                }
            }
            catch (IOException e)
            {
                StringBuffer sb = new StringBuffer(64);
                sb.append("Failed to close connection");
                sb.append(e.getMessage());
                sb.append('\n');
                String message = sb.toString();
                log(message);
            }
        }
    }
    private void setConnected(boolean connected)
    {
        this.connected = connected;
    }
    private void setRunning(boolean running)
    {
        this.running = running;
    }
    public void setServerSocket(ServerSocket serverSocket)
    {
        this.serverSocket = serverSocket;
    }
    /**
     * Synchronized on the same monitor as the notification loops, so it waits for any callback
     * round in progress; it does not wait for the thread to end.
     */
    public synchronized void stopReading()
    {
        // The flag is cleared before the sockets are closed so that the resulting exceptions count
        // as a stop and no close event is sent.
        setRunning(false);
        ServerSocket serverSocket = getServerSocket();
        if (serverSocket != null)
        {
            try
            {
                serverSocket.close();
            }
            catch (IOException e)
            {
                log(e.getMessage());
            }
        }
        Socket socket = this.socket;
        if (socket != null)
        {
            try
            {
                socket.close();
            }
            catch (IOException e)
            {
                log(e.getMessage());
            }
        }
       
    }
}
