package com.velnorel.webShareInterface;

/**
 * Stand-in for the console library's base event: every callback does nothing until overridden.
 */
public class RoseShareEvent implements InterfaceEvent
{
    public boolean initialize(InterfaceServer srv, Object data)
    {
        return true;
    }

    public boolean login(InterfaceServer srv, Object data)
    {
        return true;
    }

    public boolean disConnect(InterfaceServer srv, Object data)
    {
        return true;
    }

    public Object resBoardCast(InterfaceServer srv, Object data)
    {
        return null;
    }

    public boolean reloadSysInfo(InterfaceServer server)
    {
        return true;
    }
}
