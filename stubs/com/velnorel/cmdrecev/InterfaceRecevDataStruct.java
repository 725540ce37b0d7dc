package com.velnorel.cmdrecev;

import com.velnorel.dataAbstract.InterfaceDataStruct;

/**
 * Stand-in for the console library's reply holder: the host puts the decoded reply in it.
 */
public interface InterfaceRecevDataStruct
{
    InterfaceDataStruct getData();

    void setData(InterfaceDataStruct struct);
}
