// Stand-in for the cluster web console: its view of one cluster node.
package console;

import agent.Description;
import agent.NodeAgent;

import com.velnorel.cmdrecev.InterfaceRecevDataStruct;
import com.velnorel.dataAbstract.InterfaceDataInput;
import com.velnorel.dataAbstract.InterfaceDataStruct;
import com.velnorel.webShareInterface.InterfaceCache;
import com.velnorel.webShareInterface.InterfaceServer;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.util.HashMap;
import java.util.Map;

import rose.res.struct.StructResSysCmd;

/**
 * One node of the description. It answers from the node's fields and the connection state, and
 * sends module commands to the node's agent stand-in as bytes.
 */
public class ConsoleServer implements InterfaceServer
{
    /** Returned by executeCommand while the node is not connected. */
    public static final int ERR_NOT_CONNECTED = -1;

    private final Description.Node node;
    private final NodeAgent agent;
    private final Map<Integer, InterfaceCache> caches = new HashMap<Integer, InterfaceCache>();
    private volatile boolean connected;

    public ConsoleServer(Description.Node node, NodeAgent agent)
    {
        this.node = node;
        this.agent = agent;
    }

    public NodeAgent getAgent()
    {
        return agent;
    }

    public boolean isConnected()
    {
        return connected;
    }

    public void setConnected(boolean connected)
    {
        this.connected = connected;
    }

    /** Reads a StructResSysCmd from bytes with the struct's own read_object. */
    public StructResSysCmd readCmd(final byte[] bytes)
    {
        StructResSysCmd cmd = new StructResSysCmd();
        cmd.read_object(this, new InterfaceDataInput()
        {
            private int pos;

            public byte readByte() throws EOFException
            {
                if (pos >= bytes.length)
                {
                    throw new EOFException("reply ends after " + pos + " bytes");
                }
                return bytes[pos++];
            }
        }, null);
        return cmd;
    }

    public int executeCommand(int moduleId, InterfaceDataStruct send, InterfaceRecevDataStruct recv)
    {
        if (moduleId != 1 || !connected)
        {
            return ERR_NOT_CONNECTED;
        }
        final ByteArrayOutputStream request = new ByteArrayOutputStream();
        send.write_object(this, b -> request.write(b), null);
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        int err = agent.execute(request.toByteArray(), reply);
        if (reply.size() > 0)
        {
            recv.setData(readCmd(reply.toByteArray()));
        }
        ExampleHost.deliverBroadcasts();
        return err;
    }

    public InterfaceCache getCache(int slot)
    {
        return caches.get(slot);
    }

    public void setCache(int slot, InterfaceCache cache)
    {
        caches.put(slot, cache);
    }

    public String getHostId()
    {
        return node.hostId;
    }

    public String getHostName()
    {
        return node.name;
    }

    public String getStructRsbGuid()
    {
        return node.guid;
    }

    public int getOSType()
    {
        return node.osType;
    }

    public boolean isWindows()
    {
        return node.osType == 0;
    }

    public boolean isOnline()
    {
        return connected && node.online;
    }

    public boolean isLogon()
    {
        return connected && node.logon;
    }

    public boolean isMonitorLogon()
    {
        return node.monitorLogon;
    }

    public boolean isPending()
    {
        return node.pending;
    }

    public boolean isServerWin2008OrLater()
    {
        return node.win2008OrLater;
    }

    public String getInstallBinPath()
    {
        return node.installBinPath;
    }

    public String getErrorString(int errorNo, String lang)
    {
        return "error " + errorNo;
    }

    public void notifyChange(int moduleId, Object data)
    {
        ExampleHost.print("event", "notifyChange", "host", node.hostId, "module", moduleId, "data", data);
    }

    public void doNicInfoBorderCast(Object data)
    {
        ExampleHost.print("event", "nicInfoBroadcast", "host", node.hostId, "data", data);
    }
}
