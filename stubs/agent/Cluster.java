// Stand-in for the node's resource agent: the cluster state that the node agents share.
package agent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import rose.res.struct.StructResBase;
import rose.res.struct.StructResFsData;
import rose.res.struct.StructResGidRid;
import rose.res.struct.StructResID;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResSys;

import rseIO.RseOutputStream;

/**
 * The resource groups, shared by their member nodes: resources (as StructResBase, ids assigned
 * on create), their status bits and the owner node; and one NodeAgent per node.
 */
public class Cluster
{
    /** A NIC or disk group that the node does not have. */
    static final int ERR_NO_GROUP = 285212691;
    /** A command the agent does not handle. */
    static final int ERR_COMMAND = 285212696;
    /** A resource group, resource or other item that is not there. */
    static final int ERR_NOT_FOUND = 285212698;

    private static final int ONLINE = 0x1;
    private static final int DETACHED = 0x2;
    private static final int ERROR = 0x100;

    final Description description;
    private final Map<String, NodeAgent> agents = new LinkedHashMap<String, NodeAgent>();
    private final Map<String, Group> groups = new LinkedHashMap<String, Group>();

    private static class Group
    {
        StructRsbGUID guid;
        String name;
        List<String> hosts;
        String owner;
        TreeMap<Integer, StructResBase> resources = new TreeMap<Integer, StructResBase>();
        TreeMap<Integer, Integer> status = new TreeMap<Integer, Integer>();
    }

    public Cluster(Description d)
    {
        description = d;
        for (Description.Node n : d.nodes)
        {
            agents.put(n.hostId, new NodeAgent(this, n));
        }
        for (Description.Group g : d.groups)
        {
            addGroup(Wire.guid(g.guid), g.name, g.hosts);
        }
    }

    public NodeAgent getAgent(String hostId)
    {
        return agents.get(hostId);
    }

    /** Adds a resource group on the nodes; each member sends 4131. Returns the GUID string. */
    public synchronized String createGroup(String name, List<String> hostIds)
    {
        Group g = addGroup(ResSys.generateGUID(), name, hostIds);
        for (NodeAgent a : members(g))
        {
            a.broadcast(4131, out -> g.guid.writeObject(out, 0, 0));
        }
        return g.guid.getGuidString();
    }

    /** Removes a resource group; each member sends 4132. */
    public synchronized void deleteGroup(String guid)
    {
        Group g = groups.remove(Wire.guid(guid).getGuidString());
        if (g != null)
        {
            for (NodeAgent a : members(g))
            {
                a.broadcast(4132, out -> g.guid.writeObject(out, 0, 0));
            }
        }
    }

    /** A resource fails on its own and takes the error flag (16 clears it); members send 4124. */
    public synchronized void fault(String guid, int rid)
    {
        Group g = groups.get(Wire.guid(guid).getGuidString());
        if (g != null && g.status.containsKey(rid))
        {
            g.status.put(rid, g.status.get(rid) | ERROR);
            sendStatus(g);
        }
    }

    private Group addGroup(StructRsbGUID guid, String name, List<String> hosts)
    {
        Group g = new Group();
        g.guid = guid;
        g.name = name;
        g.hosts = new ArrayList<String>(hosts);
        groups.put(guid.getGuidString(), g);
        return g;
    }

    private List<NodeAgent> members(Group g)
    {
        List<NodeAgent> list = new ArrayList<NodeAgent>();
        for (String h : g.hosts)
        {
            if (agents.containsKey(h))
            {
                list.add(agents.get(h));
            }
        }
        return list;
    }

    /** The group if the node is one of its members. */
    private Group group(NodeAgent a, StructRsbGUID gid)
    {
        Group g = groups.get(gid.getGuidString());
        return (g != null && g.hosts.contains(a.hostId())) ? g : null;
    }

    private int ownerLevel(Group g, NodeAgent a)
    {
        return a.hostId().equals(g.owner) ? 1 : 0;
    }

    // ---- commands -------------------------------------------------------------------------

    /** 32: the node's resource groups. */
    int groupList(NodeAgent a, RseOutputStream out) throws IOException
    {
        List<StructRsbGUID> ids = new ArrayList<StructRsbGUID>();
        List<String> names = new ArrayList<String>();
        List<Integer> levels = new ArrayList<Integer>();
        for (Group g : groups.values())
        {
            if (g.hosts.contains(a.hostId()))
            {
                ids.add(g.guid);
                names.add(g.name);
                levels.add(ownerLevel(g, a));
            }
        }
        Wire.groupList(out, ids, names, levels);
        return 0;
    }

    /** 33: the group's resources. */
    int baseInfoList(NodeAgent a, StructRsbGUID gid, RseOutputStream out) throws IOException
    {
        Group g = group(a, gid);
        if (g == null)
        {
            return ERR_NOT_FOUND;
        }
        out.writeByte(g.resources.size());
        out.writePadBytes(3);
        for (StructResBase r : g.resources.values())
        {
            baseInfo(out, g, r, a.osType());
        }
        return 0;
    }

    /** 29: the group's status as this node sees it. */
    int groupStatus(NodeAgent a, StructRsbGUID gid, RseOutputStream out) throws IOException
    {
        Group g = group(a, gid);
        if (g == null)
        {
            return ERR_NOT_FOUND;
        }
        Wire.groupStatus(out, g.guid, g.status, ownerLevel(g, a));
        return 0;
    }

    /** 34: one resource in full. */
    int detail(NodeAgent a, StructResGidRid id, RseOutputStream out) throws IOException
    {
        StructResBase r = resource(a, id.getGroupId(), id.getResId().getResourceId());
        if (r == null)
        {
            return ERR_NOT_FOUND;
        }
        r.writeObject(out, a.osType(), 0);
        return 0;
    }

    /** 18: gives the resource the next free id, replies with group and id. */
    int create(NodeAgent a, StructResBase r, RseOutputStream out) throws IOException
    {
        Group g = group(a, r.getResGroupGUID());
        if (g == null)
        {
            return ERR_NOT_FOUND;
        }
        int id = g.resources.isEmpty() ? 1 : g.resources.lastKey() + 1;
        r.setResourceId(id);
        g.resources.put(id, r);
        g.status.put(id, 0);
        sendStatus(g);
        sendResource(g, 4114, r);
        new StructResGidRid(g.guid, id).writeObject(out, a.osType(), 0);
        return 0;
    }

    /** 19: replaces the resource, keeping its status. */
    int modify(NodeAgent a, StructResBase r, RseOutputStream out) throws IOException
    {
        Group g = group(a, r.getResGroupGUID());
        if (g == null || !g.resources.containsKey(r.getResourceId()))
        {
            return ERR_NOT_FOUND;
        }
        g.resources.put(r.getResourceId(), r);
        sendResource(g, 4115, r);
        new StructResGidRid(g.guid, r.getResourceId()).writeObject(out, a.osType(), 0);
        return 0;
    }

    /** 20 */
    int delete(NodeAgent a, StructResGidRid id)
    {
        int rid = id.getResId().getResourceId();
        Group g = group(a, id.getGroupId());
        if (g == null || !g.resources.containsKey(rid))
        {
            return ERR_NOT_FOUND;
        }
        for (NodeAgent m : members(g))
        {
            m.broadcast(4116, out -> new StructResGidRid(g.guid, rid).writeObject(out, 0, 0));
        }
        g.resources.remove(rid);
        g.status.remove(rid);
        settleOwner(g);
        sendStatus(g);
        return 0;
    }

    /**
     * 16 clear error, 21 online (its dependencies first), 24 offline (its dependents first),
     * 25 detach. The node that brings the first resource online owns the group.
     */
    int setState(NodeAgent a, int cmd, StructRsbGUID gid, int rid)
    {
        Group g = group(a, gid);
        if (g == null || !g.resources.containsKey(rid))
        {
            return ERR_NOT_FOUND;
        }
        switch (cmd)
        {
            case 16:
                g.status.put(rid, g.status.get(rid) & ~ERROR);
                break;
            case 21:
                if (g.owner == null)
                {
                    g.owner = a.hostId();
                }
                online(g, rid, new HashSet<Integer>());
                break;
            case 24:
                offline(g, rid, new HashSet<Integer>());
                break;
            default:
                g.status.put(rid, (g.status.get(rid) & ~ONLINE) | DETACHED);
                break;
        }
        settleOwner(g);
        sendStatus(g);
        return 0;
    }

    /** 27: a file share resource takes the share's current ACL from this node. */
    int update(NodeAgent a, StructRsbGUID gid, int rid)
    {
        StructResBase r = resource(a, gid, rid);
        if (r == null)
        {
            return ERR_NOT_FOUND;
        }
        if (r.getPrivateData() instanceof StructResFsData)
        {
            StructResFsData fs = (StructResFsData) r.getPrivateData();
            Description.Share s = a.share(fs.getFileShareName());
            if (s == null)
            {
                return ERR_NOT_FOUND;
            }
            fs.setNtfsAcl(Wire.hex(s.ntfsAcl));
            fs.setSambaAcl(Wire.hex(s.sambaAcl));
            sendResource(g(gid), 4115, r);
        }
        return 0;
    }

    // ---- helpers --------------------------------------------------------------------------

    private Group g(StructRsbGUID gid)
    {
        return groups.get(gid.getGuidString());
    }

    private StructResBase resource(NodeAgent a, StructRsbGUID gid, int rid)
    {
        Group g = group(a, gid);
        return (g == null) ? null : g.resources.get(rid);
    }

    private static List<Integer> deps(StructResBase r)
    {
        List<Integer> list = new ArrayList<Integer>();
        if (r.getDependResIdList() != null)
        {
            for (Object o : r.getDependResIdList())
            {
                list.add(((StructResID) o).getResourceId());
            }
        }
        return list;
    }

    private void online(Group g, int rid, Set<Integer> seen)
    {
        if (g.resources.containsKey(rid) && seen.add(rid))
        {
            for (int d : deps(g.resources.get(rid)))
            {
                online(g, d, seen);
            }
            g.status.put(rid, (g.status.get(rid) & ~DETACHED) | ONLINE);
        }
    }

    private void offline(Group g, int rid, Set<Integer> seen)
    {
        if (g.resources.containsKey(rid) && seen.add(rid))
        {
            for (StructResBase r : g.resources.values())
            {
                if (deps(r).contains(rid))
                {
                    offline(g, r.getResourceId(), seen);
                }
            }
            g.status.put(rid, g.status.get(rid) & ~ONLINE);
        }
    }

    /** With nothing online the group has no owner. */
    private void settleOwner(Group g)
    {
        for (int s : g.status.values())
        {
            if ((s & ONLINE) != 0)
            {
                return;
            }
        }
        g.owner = null;
    }

    /** 0 without dependencies, else one more than the deepest dependency. */
    private int level(Group g, StructResBase r, int depth)
    {
        int level = 0;
        for (int d : deps(r))
        {
            if (g.resources.containsKey(d) && depth < 32)
            {
                level = Math.max(level, 1 + level(g, g.resources.get(d), depth + 1));
            }
        }
        return level;
    }

    private void baseInfo(RseOutputStream out, Group g, StructResBase r, int osType) throws IOException
    {
        int dependents = 0;
        for (StructResBase o : g.resources.values())
        {
            if (deps(o).contains(r.getResourceId()))
            {
                dependents++;
            }
        }
        Wire.resBaseInfo(out, r, deps(r), level(g, r, 0), dependents, osType);
    }

    private void sendStatus(Group g)
    {
        for (NodeAgent a : members(g))
        {
            a.broadcast(4124, out -> Wire.groupStatus(out, g.guid, g.status, ownerLevel(g, a)));
        }
    }

    private void sendResource(Group g, int cmd, StructResBase r)
    {
        for (NodeAgent a : members(g))
        {
            a.broadcast(cmd, out -> baseInfo(out, g, r, a.osType()));
        }
    }
}
