package com.velnorel.webShareInterface;

import com.velnorel.cmdrecev.InterfaceRecevDataStruct;
import com.velnorel.dataAbstract.InterfaceDataStruct;

/**
 * Stand-in for the console library's view of one cluster node, as the plug-in calls it.
 */
public interface InterfaceServer
{
    /** Sends send to the node's module moduleId, puts the reply in recv, returns the error code. */
    int executeCommand(int moduleId, InterfaceDataStruct send, InterfaceRecevDataStruct recv);

    InterfaceCache getCache(int slot);

    void setCache(int slot, InterfaceCache cache);

    String getHostId();

    String getHostName();

    String getStructRsbGuid();

    int getOSType();

    boolean isWindows();

    boolean isOnline();

    boolean isLogon();

    boolean isMonitorLogon();

    boolean isPending();

    boolean isServerWin2008OrLater();

    String getInstallBinPath();

    String getErrorString(int errorNo, String lang);

    void notifyChange(int moduleId, Object data);

    void doNicInfoBorderCast(Object data);
}
