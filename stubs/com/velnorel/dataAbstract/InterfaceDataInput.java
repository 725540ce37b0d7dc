package com.velnorel.dataAbstract;

import java.io.IOException;

/**
 * Stand-in for the console library's byte source that InterfaceDataStruct.read_object reads.
 */
public interface InterfaceDataInput
{
    byte readByte() throws IOException;
}
