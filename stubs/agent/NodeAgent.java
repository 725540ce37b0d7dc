// Stand-in for the node's resource agent: one node's agent, answering the module's commands.
package agent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import rose.res.struct.ResAbstractStruct;
import rose.res.struct.StructClusterAccount;
import rose.res.struct.StructDiskGroup;
import rose.res.struct.StructIpAddr;
import rose.res.struct.StructNicGroup;
import rose.res.struct.StructQueryFileShareACL;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResFsData;
import rose.res.struct.StructResGidRid;
import rose.res.struct.StructRsbGUID;
import rose.res.struct.StructStrParam;
import rose.res.struct.StructStructString;
import rose.res.sys.ResSys;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * One node's agent: its NICs, disks, services, shares and account come from the description;
 * its NIC and disk groups from the commands that created them; resource groups are the cluster's.
 */
public class NodeAgent
{
    private final Cluster cluster;
    private final Description.Node node;
    private final List<StructNicGroup> nicGroups = new ArrayList<StructNicGroup>();
    private final List<StructDiskGroup> diskGroups = new ArrayList<StructDiskGroup>();
    private Consumer<byte[]> broadcaster = b -> { };

    NodeAgent(Cluster cluster, Description.Node node)
    {
        this.cluster = cluster;
        this.node = node;
    }

    public void setBroadcaster(Consumer<byte[]> b)
    {
        broadcaster = b;
    }

    String hostId()
    {
        return node.hostId;
    }

    int osType()
    {
        return node.osType;
    }

    Description.Share share(String name)
    {
        for (Description.Share s : node.shares)
        {
            if (s.name.equalsIgnoreCase(name))
            {
                return s;
            }
        }
        return null;
    }

    /** Sends one broadcast (0x1000 | command) with the body as payload. */
    void broadcast(int cmd, Wire.Body body)
    {
        try
        {
            broadcaster.accept(Wire.envelope(cmd, Wire.bytes(body)));
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** A NIC goes down or up (4122), or gets a new master IP "addr[/prefix]" (4110). */
    public void setNicState(int nicId, boolean up, String ip)
    {
        synchronized (cluster)
        {
            Description.Nic nic = nic(nicId);
            if (nic == null)
            {
                return;
            }
            if (nic.up != up)
            {
                nic.up = up;
                broadcast(4122, out -> Wire.nicStatus(out, node.nics));
            }
            if (ip != null && !ip.isEmpty())
            {
                if (nic.ips.isEmpty())
                {
                    nic.ips.add(ip);
                }
                else
                {
                    nic.ips.set(Math.min(nic.masterIp, nic.ips.size() - 1), ip);
                }
                broadcast(4110, out -> Wire.nicInfo(out, nic));
            }
        }
    }

    /**
     * Decodes a StructResSysCmd request, acts on it and writes the reply (0x2000 | cmd; no
     * payload and dataLen 0 on an error). Returns the error code.
     */
    public int execute(byte[] request, ByteArrayOutputStream reply)
    {
        synchronized (cluster)
        {
            try
            {
                RseInputStream in = new RseInputStream(new ByteArrayInputStream(request));
                int cmd = in.readInt();
                in.skipBytes(6);
                int version = in.readShort();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                int err = handle(cmd, in, version, new RseOutputStream(body), request);
                reply.write(Wire.envelope(0x2000 | cmd, err == 0 ? body.toByteArray() : null));
                return err;
            }
            catch (IOException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }

    private int handle(int cmd, RseInputStream in, int ver, RseOutputStream out, byte[] request) throws IOException
    {
        int os = node.osType;
        switch (cmd)
        {
            case 1:
                Wire.dllVersion(out);
                return 0;
            case 2:
                out.writeByte(node.nics.size());
                out.writePadBytes(3);
                for (Description.Nic nic : node.nics)
                {
                    Wire.nicInfo(out, nic);
                }
                return 0;
            case 3:
                out.writeByte(nicGroups.size());
                out.writePadBytes(3);
                for (StructNicGroup g : nicGroups)
                {
                    g.writeObject(out, os, 0);
                }
                return 0;
            case 4:
            case 5:
            {
                StructNicGroup g = new StructNicGroup();
                g.readObject(in, os, ver);
                for (byte id : g.getNicIdList())
                {
                    if (nic(id) == null)
                    {
                        return Cluster.ERR_NOT_FOUND;
                    }
                }
                return putGroup(nicGroups, g, g.getGroupId(), cmd == 4, 4100, out);
            }
            case 6:
                return deleteGroup(nicGroups, guid(in), 4102);
            case 7:
                Wire.diskInfo(out, node);
                return 0;
            case 8:
                out.writeByte(diskGroups.size());
                out.writePadBytes(3);
                for (StructDiskGroup g : diskGroups)
                {
                    g.writeObject(out, os, 0);
                }
                return 0;
            case 9:
            case 10:
            {
                StructDiskGroup g = new StructDiskGroup();
                g.readObject(in, os, ver);
                if (!hasDisks(g))
                {
                    return Cluster.ERR_NOT_FOUND;
                }
                return putGroup(diskGroups, g, g.getGroupId(), cmd == 9, 4105, out);
            }
            case 11:
                return deleteGroup(diskGroups, guid(in), 4107);
            case 14:
                return nicCheckParam(in);
            case 16:
            case 20:
            {
                StructResGidRid id = new StructResGidRid();
                id.readObject(in, os, ver);
                return (cmd == 20) ? cluster.delete(this, id)
                        : cluster.setState(this, cmd, id.getGroupId(), id.getResId().getResourceId());
            }
            case 18:
            case 19:
            {
                StructResBase r = new StructResBase();
                r.readObject(in, os, ver);
                return (cmd == 18) ? cluster.create(this, r, out) : cluster.modify(this, r, out);
            }
            case 21:
            case 24:
            case 25:
            {
                StructRsbGUID gid = guid(in);
                return cluster.setState(this, cmd, gid, in.readInt());
            }
            case 27:
            {
                StructRsbGUID gid = guid(in);
                return cluster.update(this, gid, in.readInt());
            }
            case 29:
                return cluster.groupStatus(this, guid(in), out);
            case 32:
                return cluster.groupList(this, out);
            case 33:
                return cluster.baseInfoList(this, guid(in), out);
            case 34:
            {
                StructResGidRid id = new StructResGidRid();
                id.readObject(in, os, ver);
                return cluster.detail(this, id, out);
            }
            case 37:
                Wire.nicStatus(out, node.nics);
                return 0;
            case 49:
                return run(in, os, ver, out);
            case 50:
                Wire.shares(out, node.shares);
                return 0;
            case 51:
                return shareAcl(in, os, ver, out);
            case 52:
                Wire.services(out, node.services);
                return 0;
            case 53:
                account().writeObject(out, os, 0);
                return 0;
            case 54:
                return setAccount(in, os, ver, request[12]);
            case 55:
                return confFile(in, out);
            default:
                return Cluster.ERR_COMMAND;
        }
    }

    private static StructRsbGUID guid(RseInputStream in) throws IOException
    {
        StructRsbGUID g = new StructRsbGUID();
        g.readObject(in, 0, 0);
        return g;
    }

    private Description.Nic nic(int id)
    {
        for (Description.Nic nic : node.nics)
        {
            if (nic.id == id)
            {
                return nic;
            }
        }
        return null;
    }

    /** Whether every disk of the group (by id) is one of this node's. */
    private boolean hasDisks(StructDiskGroup g)
    {
        String ids = g.isDynamicDiskGroup() ? g.getDiskIDListStr() : g.getDiskId();
        for (String id : ids.split(";"))
        {
            boolean found = false;
            for (Description.Disk d : node.disks)
            {
                found |= d.id.equalsIgnoreCase(id);
            }
            if (!found)
            {
                return false;
            }
        }
        return true;
    }

    /** Create (an all-zero id gets a new GUID) or modify a NIC or disk group; replies its GUID. */
    private <T extends ResAbstractStruct> int putGroup(List<T> list, T g, StructRsbGUID id,
            boolean create, int bcastCreate, RseOutputStream out) throws IOException
    {
        int i = indexOf(list, id);
        if (!create && i < 0)
        {
            return Cluster.ERR_NO_GROUP;
        }
        if (create && !id.isValid())
        {
            id.setGuid(ResSys.generateGUID().getGuid());
        }
        if (i < 0)
        {
            list.add(g);
        }
        else
        {
            list.set(i, g);
        }
        broadcast(create ? bcastCreate : bcastCreate + 1, o -> g.writeObject(o, node.osType, 0));
        id.writeObject(out, node.osType, 0);
        return 0;
    }

    private <T> int deleteGroup(List<T> list, StructRsbGUID id, int bcast)
    {
        int i = indexOf(list, id);
        if (i < 0)
        {
            return Cluster.ERR_NO_GROUP;
        }
        list.remove(i);
        broadcast(bcast, o -> id.writeObject(o, 0, 0));
        return 0;
    }

    private static int indexOf(List<?> list, StructRsbGUID id)
    {
        for (int i = 0; i < list.size(); i++)
        {
            Object g = list.get(i);
            StructRsbGUID gid = (g instanceof StructNicGroup) ? ((StructNicGroup) g).getGroupId()
                    : ((StructDiskGroup) g).getGroupId();
            if (gid.isEqual(id))
            {
                return i;
            }
        }
        return -1;
    }

    /** 14: StructNicCheckParam, whose readObject is empty, read in the layout it writes. */
    private int nicCheckParam(RseInputStream in) throws IOException
    {
        int bitMap = in.readShort();
        Description.Nic nic = nic(in.readByte());
        int thirdCount = in.readUnsignedByte();
        int pingTimeout = in.readUnsignedByte();
        int maxMiss = in.readUnsignedByte();
        int interval = in.readUnsignedByte();
        in.skipBytes(1);
        if (nic == null)
        {
            return Cluster.ERR_NOT_FOUND;
        }
        if ((bitMap & 0x1) != 0)
        {
            nic.thirdIps = new ArrayList<String>();
            for (int i = 0; i < thirdCount; i++)
            {
                StructIpAddr ip = new StructIpAddr();
                ip.readObject(in, node.osType, 0);
                nic.thirdIps.add(Wire.ipText(ip));
            }
        }
        if ((bitMap & 0x2) != 0)
        {
            nic.pingTimeout = pingTimeout;
            nic.maxMissCount = maxMiss;
            nic.checkInterval = interval;
        }
        broadcast(4110, out -> Wire.nicInfo(out, nic));
        return 0;
    }

    /**
     * 49: runs the command line with sh -c in a scratch directory (a Windows node's "2>nul"
     * lands there and goes with it) and replies its standard output.
     */
    private int run(RseInputStream in, int os, int ver, RseOutputStream out) throws IOException
    {
        StructStrParam p = new StructStrParam();
        p.readObject(in, os, ver);
        String line = (p.getParameter() == null) ? "" : p.getParameter().replace("\0", "");
        File dir = Files.createTempDirectory("agent-cmd").toFile();
        ProcessBuilder pb = new ProcessBuilder("sh", "-c", line);
        pb.directory(dir);
        pb.redirectError(ProcessBuilder.Redirect.DISCARD);
        pb.redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
        Process proc = pb.start();
        String output = new String(proc.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try
        {
            proc.waitFor();
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        for (File f : dir.listFiles())
        {
            f.delete();
        }
        dir.delete();
        StructStrParam result = new StructStrParam();
        result.setParameter(output);
        result.writeObject(out, os, 0);
        return 0;
    }

    /** 51: the share's ACL as a StructResFsData. */
    private int shareAcl(RseInputStream in, int os, int ver, RseOutputStream out) throws IOException
    {
        StructQueryFileShareACL q = new StructQueryFileShareACL();
        q.readObject(in, os, ver);
        Description.Share s = share(q.getShareName());
        if (s == null)
        {
            return Cluster.ERR_NOT_FOUND;
        }
        StructResFsData fs = new StructResFsData();
        fs.setFileShareName(s.name);
        fs.setFileSharePath(s.path);
        fs.setNtfsAcl(Wire.hex(s.ntfsAcl));
        fs.setSambaAcl(Wire.hex(s.sambaAcl));
        fs.writeObject(out, os, 0);
        return 0;
    }

    private StructClusterAccount account()
    {
        StructClusterAccount a = new StructClusterAccount();
        StructStructString user = new StructStructString();
        user.setStringValue(node.account.userAccount);
        a.setAllowNoArbitral(node.account.allowNoArbitral);
        a.setDiskIdPolicy((byte) node.account.diskIdPolicy);
        a.setUserAccount(user);
        return a;
    }

    /** 54: sets the fields whose validFlag bit is set (all of them for validFlag 0). */
    private int setAccount(RseInputStream in, int os, int ver, byte validFlag) throws IOException
    {
        StructClusterAccount a = new StructClusterAccount();
        a.readObject(in, os, ver);
        int flag = (validFlag == 0) ? 0x7 : validFlag;
        if ((flag & StructClusterAccount.CLUSTER_ACCOUNT_BIT_ALLOW_NO_ARBITRAL) != 0)
        {
            node.account.allowNoArbitral = a.isAllowNoArbitral();
        }
        if ((flag & StructClusterAccount.CLUSTER_ACCOUNT_BIT_DISK_ID_POLICY) != 0)
        {
            node.account.diskIdPolicy = a.getDiskIdPolicy();
        }
        if ((flag & StructClusterAccount.CLUSTER_ACCOUNT_BIT_USER_ACCOUNT) != 0)
        {
            node.account.userAccount = a.getUserAccount().getStringValue();
        }
        return 0;
    }

    /** 55: StructAgentConfFile (path only, no getter) read in its layout; replies the file. */
    private int confFile(RseInputStream in, RseOutputStream out) throws IOException
    {
        int pathLen = in.readUnsignedShort();
        in.skipBytes(6);
        String path = in.readAnsiString(pathLen);
        if (!Files.isRegularFile(Paths.get(path)))
        {
            return Cluster.ERR_NOT_FOUND;
        }
        Wire.confFile(out, path, Files.readAllBytes(Paths.get(path)));
        return 0;
    }
}
