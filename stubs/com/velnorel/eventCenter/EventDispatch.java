package com.velnorel.eventCenter;

import com.velnorel.webShareInterface.InterfaceEvent;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the console's event centre: plug-ins register their events under an id, and the
 * console calls every registered event.
 */
public class EventDispatch
{
    private static final Map<Integer, InterfaceEvent> events = new TreeMap<Integer, InterfaceEvent>();

    public static synchronized void register(int id, InterfaceEvent event)
    {
        events.put(id, event);
    }

    public static synchronized InterfaceEvent getEvent(int id)
    {
        return events.get(id);
    }
}
