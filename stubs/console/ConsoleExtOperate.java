// Stand-in for the cluster web console: the cluster view it hands to the module.
package console;

import agent.Description;

import com.velnorel.res.InterfaceExtOperate;
import com.velnorel.webShareInterface.InterfaceServer;

import java.util.Vector;

/**
 * Answers from the description: its servers and its resource groups (the host keeps the group
 * list in step with createGroup / deleteGroup). The heartbeat is always there and fine.
 */
public class ConsoleExtOperate implements InterfaceExtOperate
{
    private final Description description;
    private final Vector<InterfaceServer> servers;

    public ConsoleExtOperate(Description description, Vector<InterfaceServer> servers)
    {
        this.description = description;
        this.servers = servers;
    }

    public Description.Group getGroup(String groupGuid)
    {
        for (Description.Group g : description.groups)
        {
            if (g.guid.equalsIgnoreCase(groupGuid))
            {
                return g;
            }
        }
        return null;
    }

    public InterfaceServer getServerByHostId(String hostId)
    {
        for (InterfaceServer s : servers)
        {
            if (s.getHostId().equals(hostId))
            {
                return s;
            }
        }
        return null;
    }

    public Vector<InterfaceServer> getClusterAllServer(String groupGuid)
    {
        Description.Group g = (groupGuid == null) ? null : getGroup(groupGuid);
        if (g == null)
        {
            return null;
        }
        Vector<InterfaceServer> list = new Vector<InterfaceServer>();
        for (String hostId : g.hosts)
        {
            InterfaceServer s = getServerByHostId(hostId);
            if (s != null)
            {
                list.add(s);
            }
        }
        return list;
    }

    public InterfaceServer getServerByServerGuid(String serverGuid)
    {
        for (InterfaceServer s : servers)
        {
            if (s.getStructRsbGuid().equalsIgnoreCase(serverGuid))
            {
                return s;
            }
        }
        return null;
    }

    public Vector<InterfaceServer> getServerVector()
    {
        return new Vector<InterfaceServer>(servers);
    }

    public String getResourceGroupName(InterfaceServer server, String groupGuid)
    {
        Description.Group g = getGroup(groupGuid);
        return (g == null) ? "" : g.name;
    }

    public int getHeartBeatCnt()
    {
        return 1;
    }

    public boolean isExistHbtOk()
    {
        return true;
    }

    public boolean isExistFromNodeToHbtOK(InterfaceServer server, String groupGuid)
    {
        return true;
    }
}
