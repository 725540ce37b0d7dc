package com.velnorel.dataAbstract;

import com.velnorel.webShareInterface.InterfaceServer;

/**
 * Stand-in for the console library's data structure interface: a struct that the host
 * writes to and reads from a byte channel.
 */
public interface InterfaceDataStruct
{
    void read_object(InterfaceServer server, InterfaceDataInput in, Object tag);

    void write_object(InterfaceServer server, InterfaceDataOutput out, Object tag);

    int sizeOf(InterfaceServer server);
}
