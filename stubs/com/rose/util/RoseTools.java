package com.rose.util;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

/**
 * Stand-in for the maker's general tools: IPv6 address text and 16-byte form.
 */
public class RoseTools
{
    /** 16 address bytes as IPv6 text, e.g. "fe80:0:0:0:0:0:0:1". */
    public static String ip62str(byte[] ip)
    {
        try
        {
            return Inet6Address.getByAddress(null, ip, -1).getHostAddress();
        }
        catch (UnknownHostException e)
        {
            return "";
        }
    }

    /** Fills b (16 bytes) from IPv6 text; all zero when the text is no IPv6 literal. */
    public static void str2ip6(String str, byte[] b)
    {
        Arrays.fill(b, (byte) 0);
        // only text with ':' is parsed, so no name is looked up
        if (str == null || str.indexOf(':') < 0)
        {
            return;
        }
        try
        {
            byte[] a = InetAddress.getByName(str).getAddress();
            if (a.length == 4)
            {
                // "::ffff:a.b.c.d" comes back as IPv4
                b[10] = (byte) 0xFF;
                b[11] = (byte) 0xFF;
            }
            System.arraycopy(a, 0, b, 16 - a.length, a.length);
        }
        catch (UnknownHostException e)
        {
            // not an address: stays zero
        }
    }
}
