package com.rose.config;

import org.w3c.dom.Element;

/**
 * Stand-in for the maker's config-file writer: one XML element that takes named attributes
 * and child objects.
 */
public class ConfigFileOutput
{
    private final Element element;

    ConfigFileOutput(Element element)
    {
        this.element = element;
    }

    /** A null value is left out, so reading it gives the default. */
    public void writeAttribute(String name, String value)
    {
        if (value != null)
        {
            element.setAttribute(name, value);
        }
    }

    public void writeAttribute(String name, int value)
    {
        element.setAttribute(name, Integer.toString(value));
    }

    public void writeAttribute(String name, short value)
    {
        writeAttribute(name, (int) value);
    }

    public void writeAttribute(String name, byte value)
    {
        writeAttribute(name, (int) value);
    }

    ConfigFileOutput addChild(String name)
    {
        Element child = element.getOwnerDocument().createElement(name);
        element.appendChild(child);
        return new ConfigFileOutput(child);
    }
}
