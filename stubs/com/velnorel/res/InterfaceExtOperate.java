package com.velnorel.res;

import com.velnorel.webShareInterface.InterfaceServer;

import java.util.Vector;

/**
 * Stand-in for the console's cluster view that it hands to the plug-in.
 */
public interface InterfaceExtOperate
{
    /** The servers of a resource group, by the group's GUID string; null for an unknown group. */
    Vector<InterfaceServer> getClusterAllServer(String groupGuid);

    InterfaceServer getServerByServerGuid(String serverGuid);

    Vector<InterfaceServer> getServerVector();

    String getResourceGroupName(InterfaceServer server, String groupGuid);

    int getHeartBeatCnt();

    boolean isExistHbtOk();

    boolean isExistFromNodeToHbtOK(InterfaceServer server, String groupGuid);
}
