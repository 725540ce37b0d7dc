package com.rose.config;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the maker's config-file reader: one XML element whose attributes are read by
 * name; child objects of the same name come back in the order they were written.
 */
public class ConfigFileInput
{
    private final Element element;
    // per child name, how many have been read already
    private final Map<String, Integer> readCount = new HashMap<String, Integer>();

    ConfigFileInput(Element element)
    {
        this.element = element;
    }

    public String readAttribute(String name, String def)
    {
        return element.hasAttribute(name) ? element.getAttribute(name) : def;
    }

    public int readAttribute(String name, int def)
    {
        String v = readAttribute(name, (String) null);
        return v == null ? def : Integer.parseInt(v.trim());
    }

    public short readAttribute(String name, short def)
    {
        return (short) readAttribute(name, (int) def);
    }

    public byte readAttribute(String name, byte def)
    {
        return (byte) readAttribute(name, (int) def);
    }

    /** The next unread child element called name, or null. */
    Element nextChild(String name)
    {
        int skip = readCount.getOrDefault(name, 0);
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element && name.equals(n.getNodeName()) && skip-- == 0)
            {
                readCount.merge(name, 1, Integer::sum);
                return (Element) n;
            }
        }
        return null;
    }
}
