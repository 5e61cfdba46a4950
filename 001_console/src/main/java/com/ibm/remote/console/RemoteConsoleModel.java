/*
 * Holds the console port, 8099 by default, and notifies registered RemoteConsoleModelListener
 * objects each time it is set. setPort and the listener list both lock on the model's monitor, so
 * the callbacks run on the setter's thread while that lock is held.
 */
package com.ibm.remote.console;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RemoteConsoleModel
{
    private List listeners;
    private int port = 8099; // default port

    public RemoteConsoleModel()
    {
        this.listeners = new ArrayList();
    }
    /**
     * Listeners are notified even when the new port equals the old one.
     */
    public synchronized void setPort(int port)
    {
        this.port = port;
        firePortChanged(port);
    }
    private List getListeners()
    {
        return this.listeners;
    }
    private void firePortChanged(int port)
    {
        List listeners = getListeners();
        Iterator iter = listeners.iterator();
        synchronized (this)
        {
            while (iter.hasNext())
            {
                RemoteConsoleModelListener listener = (RemoteConsoleModelListener) iter.next();
                listener.portChanged(port);
            }
        }
    }
    /**
     * Duplicates are not filtered, so a listener added twice is notified twice.
     */
    public void addRemoteConsoleModelListener(RemoteConsoleModelListener listener)
    {
        List listeners = getListeners();
        synchronized (this)
        {
            listeners.add(listener);
        }
    }
    public void removeRemoteConsoleModelListener(RemoteConsoleModelListener listener)
    {
        List listeners = getListeners();
        synchronized (this)
        {
            listeners.remove(listener);
        }
    }
	/**
	 * RemoteConsole reads this once when its thread starts.
	 */
	public int getPort() {
		return this.port;
	}
}
