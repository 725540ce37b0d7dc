package com.velnorel.webShareInterface;

/**
 * Stand-in for the console library's event callbacks that a plug-in registers.
 */
public interface InterfaceEvent
{
    boolean initialize(InterfaceServer srv, Object data);

    boolean login(InterfaceServer srv, Object data);

    boolean disConnect(InterfaceServer srv, Object data);

    Object resBoardCast(InterfaceServer srv, Object data);

    boolean reloadSysInfo(InterfaceServer server);
}
