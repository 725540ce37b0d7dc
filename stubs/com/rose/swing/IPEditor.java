package com.rose.swing;

/**
 * Stand-in for the maker's IP address editor widget; only its static IPv4 text/int helpers.
 * The int holds "a.b.c.d" as (a << 24) | (b << 16) | (c << 8) | d.
 */
public class IPEditor
{
    /** Dotted IPv4 text to int; 0 when the text is not four numbers 0-255. */
    public static int IPStringToInt(String ip)
    {
        String[] p = (ip == null) ? new String[0] : ip.trim().split("\\.", -1);
        if (p.length != 4)
        {
            return 0;
        }
        int v = 0;
        for (String s : p)
        {
            int n;
            try
            {
                n = Integer.parseInt(s);
            }
            catch (NumberFormatException e)
            {
                return 0;
            }
            if (n < 0 || n > 255)
            {
                return 0;
            }
            v = (v << 8) | n;
        }
        return v;
    }

    public static String IPIntToString(int ip)
    {
        return ((ip >>> 24) & 0xFF) + "." + ((ip >>> 16) & 0xFF) + "." + ((ip >>> 8) & 0xFF) + "." + (ip & 0xFF);
    }
}
