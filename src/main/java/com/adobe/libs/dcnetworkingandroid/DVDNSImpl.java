/*
 * OkHttp Dns implementation that calls InetAddress.getAllByName on the first lookup and hands back
 * the same list afterwards.
 */
package com.adobe.libs.dcnetworkingandroid;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class DVDNSImpl implements Dns
{
    // Resolved once and reused for every later lookup
    private volatile List<InetAddress> mAddressList = null;

    @Override
    public List<InetAddress> lookup(String hostName) throws UnknownHostException
    {
        // Double-checked locking: the volatile field makes the stored list visible to other
        // threads, and the second check inside the lock keeps two threads from resolving at the
        // same time.
        if(mAddressList == null)
        {
            synchronized (this)
            {
                // If getAllByName throws UnknownHostException, the field stays null and the next
                // lookup tries again.
                if(mAddressList == null)
                    mAddressList = Arrays.asList(InetAddress.getAllByName(hostName));
            }
        }

        return mAddressList;
    }
}
