// Stand-in for the node's resource agent: the byte layouts of its replies and broadcasts.
package agent;

import com.rose.util.RoseTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rose.res.command.ResCmdId;
import rose.res.struct.ResAbstractStruct;
import rose.res.struct.StructDiskInfo;
import rose.res.struct.StructIpAddr;
import rose.res.struct.StructResBase;
import rose.res.struct.StructRsbGUID;
import rose.res.util.ResTools;

import rseIO.RseOutputStream;

/**
 * Writes the payloads whose structs have no usable writeObject, in the layout their readObject
 * reads, and the 12-byte envelope around every reply and broadcast.
 */
final class Wire
{
    interface Body
    {
        void write(RseOutputStream out) throws IOException;
    }

    private Wire()
    {
    }

    /** Header cmd, dataLen (12 + payload; 0 when there is no payload), async 0, pad, version 0. */
    static byte[] envelope(int cmd, byte[] payload) throws IOException
    {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        RseOutputStream out = new RseOutputStream(b);
        out.writeInt(cmd);
        out.writeInt(payload == null ? 0 : 12 + payload.length);
        out.writePadBytes(2);
        out.writeShort(0);
        if (payload != null)
        {
            out.write(payload);
        }
        return b.toByteArray();
    }

    static byte[] bytes(Body body) throws IOException
    {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        body.write(new RseOutputStream(b));
        return b.toByteArray();
    }

    /** StructDllVersion: interface 0, every command at the module's own UI version. */
    static void dllVersion(RseOutputStream out) throws IOException
    {
        out.writeShort(0);
        out.writeShort(ResCmdId.KERNEL_CMD_MAX);
        out.writeInt(0);
        for (short v : ResCmdId.m_uiCmdVersionArray)
        {
            out.writeShort(v);
        }
    }

    static void nicInfo(RseOutputStream out, Description.Nic nic) throws IOException
    {
        List<StructIpAddr> ips = ips(nic.ips);
        List<StructIpAddr> thirds = ips(nic.thirdIps);
        byte[] name = (nic.name == null) ? new byte[0] : nic.name.getBytes(StandardCharsets.UTF_16LE);
        out.writeByte(nic.id);
        out.writeByte(nic.dhcp ? 1 : 0);
        out.writeByte(ips.size());
        out.writeByte(nic.checkInterval);
        out.writeByte(name.length);
        fixed(out, nic.mac, 27);
        out.writeANSIStringByPad(nic.innerName != null ? nic.innerName : nic.name, 40);
        out.writeByte(thirds.size());
        out.writeByte(nic.pingTimeout);
        out.writeByte(nic.maxMissCount);
        out.writeByte(nic.masterIp);
        for (StructIpAddr ip : ips)
        {
            ip.writeObject(out, 0, 0);
        }
        for (StructIpAddr ip : thirds)
        {
            ip.writeObject(out, 0, 0);
        }
        out.write(name);
        out.writePadBytes(ResTools.getPadCount(name.length));
    }

    static void nicStatus(RseOutputStream out, List<Description.Nic> nics) throws IOException
    {
        out.writeByte(nics.size());
        out.writePadBytes(3);
        for (Description.Nic nic : nics)
        {
            out.writeByte(nic.id);
            out.writeByte(nic.up ? 0 : 1);
            out.writePadBytes(2);
        }
    }

    /** StructDiskInfo: the basic disks, then an empty dynamic part. */
    static void diskInfo(RseOutputStream out, Description.Node node) throws IOException
    {
        out.writeByte(node.disks.size());
        out.writeByte(node.shareDiskLock ? 1 : 0);
        out.writePadBytes(2);
        for (Description.Disk d : node.disks)
        {
            byte[] id = new byte[16];
            StructDiskInfo.StringToDiskId(d.id, id);
            int devLen = (d.devName == null || d.devName.isEmpty()) ? 0 : d.devName.getBytes(StandardCharsets.UTF_8).length + 1;
            out.writeByte(d.number);
            out.writeByte(d.partitions);
            out.writeByte(devLen);
            out.writeByte(d.fixed);
            out.write(id);
            out.writeInt(d.size);
            if (node.osType == 0)
            {
                fixed(out, d.letters, d.partitions);
                out.writePadBytes(ResTools.getPadCount(d.partitions));
            }
            else
            {
                out.writeANSIStringByPad(d.devName);
            }
        }
        out.writeInt(0);
    }

    static void groupList(RseOutputStream out, List<StructRsbGUID> ids, List<String> names, List<Integer> ownerLevels)
            throws IOException
    {
        out.writeByte(ids.size());
        out.writePadBytes(3);
        for (int i = 0; i < ids.size(); i++)
        {
            int len = strLen(names.get(i));
            ids.get(i).writeObject(out, 0, 0);
            out.writeInt(ownerLevels.get(i));
            out.writeByte(len);
            out.writePadBytes(3);
            out.writeANSIStringByPad(names.get(i), len);
        }
    }

    /** StructResGroupStatus; status bits per resource id, the id split over index and confState. */
    static void groupStatus(RseOutputStream out, StructRsbGUID gid, Map<Integer, Integer> status, int ownerLevel)
            throws IOException
    {
        int whole = 0;
        for (int s : status.values())
        {
            whole |= ((s & 0x1) != 0 ? 0x1 : 0) | ((s & 0x100) != 0 ? 0x2 : 0) | ((s & 0x2) != 0 ? 0x4 : 0);
        }
        gid.writeObject(out, 0, 0);
        out.writeByte(status.size());
        out.writePadBytes(3);
        out.writeInt(whole);
        out.writeInt(ownerLevel);
        for (Map.Entry<Integer, Integer> e : status.entrySet())
        {
            int id = e.getKey();
            int s = e.getValue();
            out.writeByte(id & 0xFF);
            out.writeByte(((id >> 8) & 1) << 7 | ((s >>> 16) & 0x7F));
            out.writeShort(s & 0xFFFF);
        }
    }

    /** StructResBaseInfo of a resource; level and dependents are worked out by the caller. */
    static void resBaseInfo(RseOutputStream out, StructResBase r, List<Integer> deps, int level, int dependents, int osType)
            throws IOException
    {
        String name = r.getResourceName();
        int type = r.getResType();
        r.getResGroupGUID().writeObject(out, osType, 0);
        out.writeInt(r.getResourceId());
        out.writeByte(strLen(name));
        out.writeByte(type);
        out.writeByte(r.getRestartCount());
        out.writeByte(r.getCheckInterval());
        out.writeByte((r.getClearErrCount() != 0 || r.getClearErrInterval() != 0) ? 1 : 0);
        out.writeByte(level);
        out.writeByte(deps.size());
        out.writeByte(dependents);
        for (int d : deps)
        {
            out.writeInt(d);
        }
        out.writeANSIStringByPad(name);
        // StructResBaseInfo reads private data for types 0-11 except 2.
        if (type >= 0 && type <= 11 && type != 2 && r.getPrivateData() != null)
        {
            ((ResAbstractStruct) r.getPrivateData()).writeObject(out, osType, 0);
        }
    }

    static void services(RseOutputStream out, List<Description.Service> list) throws IOException
    {
        out.writeShort(list.size());
        out.writePadBytes(2);
        for (int i = 0; i < list.size(); i++)
        {
            Description.Service s = list.get(i);
            List<Integer> deps = new ArrayList<Integer>();
            for (String d : s.depends)
            {
                for (int j = 0; j < list.size(); j++)
                {
                    if (list.get(j).name.equalsIgnoreCase(d))
                    {
                        deps.add(j);
                    }
                }
            }
            out.writeShort(i);
            out.writeByte(s.startType);
            out.writeByte(s.status);
            out.writeShort(deps.size());
            out.writeByte(strLen(s.name));
            out.writeByte(strLen(s.displayName));
            for (int d : deps)
            {
                out.writeShort(d);
            }
            out.writePadBytes((deps.size() % 2) * 2);
            out.writeANSIStringByPad(s.name);
            out.writeANSIStringByPad(s.displayName);
        }
    }

    static void shares(RseOutputStream out, List<Description.Share> list) throws IOException
    {
        out.writeShort(list.size());
        out.writePadBytes(2);
        for (Description.Share s : list)
        {
            out.writeShort(strLen(s.name));
            out.writeShort(strLen(s.path));
            out.writeANSIStringByPad(s.name);
            out.writeANSIStringByPad(s.path);
        }
    }

    /** StructAgentConfFile reply: path and file content. */
    static void confFile(RseOutputStream out, String path, byte[] data) throws IOException
    {
        out.writeShort(strLen(path));
        out.writePadBytes(2);
        out.writeInt(data.length);
        out.writeANSIStringByPad(path);
        out.write(data);
        out.writePadBytes(ResTools.getPadCount(data.length));
    }

    /** "192.168.1.10/24" or "fe80::10/64" (prefix 24 or 64 when left out). */
    static StructIpAddr ip(String text)
    {
        StructIpAddr ip = new StructIpAddr();
        String[] p = text.trim().split("/");
        boolean v6 = p[0].contains(":");
        ip.setPrefixLen((byte) (p.length > 1 ? Integer.parseInt(p[1]) : (v6 ? 64 : 24)));
        if (v6)
        {
            byte[] b = new byte[16];
            RoseTools.str2ip6(p[0], b);
            ip.setFamily(StructIpAddr.IP_TYPE_INET6);
            ip.setIP6Address(b);
        }
        else
        {
            ip.setFamily(StructIpAddr.IP_TYPE_INET);
            ip.setActiveIp4Address(ResTools.IPStringToInt(p[0]));
        }
        return ip;
    }

    static String ipText(StructIpAddr ip)
    {
        return ip.getIpAddrStr() + "/" + ip.getPrefixLen();
    }

    static byte[] hex(String s)
    {
        if (s == null)
        {
            return new byte[0];
        }
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++)
        {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    static StructRsbGUID guid(String s)
    {
        StructRsbGUID g = new StructRsbGUID();
        g.setGuidString(s);
        return g;
    }

    private static List<StructIpAddr> ips(List<String> list)
    {
        List<StructIpAddr> ips = new ArrayList<StructIpAddr>();
        for (String s : list)
        {
            ips.add(ip(s));
        }
        return ips;
    }

    /** Length field of a text: its UTF-8 bytes and the NUL, 0 for none. */
    private static int strLen(String s)
    {
        return (s == null || s.isEmpty()) ? 0 : s.getBytes(StandardCharsets.UTF_8).length + 1;
    }

    /** The text's bytes in exactly len bytes, zero-filled. */
    private static void fixed(RseOutputStream out, String s, int len) throws IOException
    {
        byte[] b = (s == null) ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
        int n = Math.min(b.length, len);
        out.write(b, 0, n);
        out.writePadBytes(len - n);
    }
}
