package com.velnorel.dataAbstract;

import java.io.IOException;

/**
 * Stand-in for the console library's byte sink that InterfaceDataStruct.write_object writes.
 */
public interface InterfaceDataOutput
{
    void writeByte(int b) throws IOException;
}
