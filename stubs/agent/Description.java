// Stand-in for the node's resource agent: the cluster description file (JSON) it starts from.
package agent;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The cluster description: support flags, nodes with their system data, and resource groups.
 */
public class Description
{
    public int supportFunc;
    public int wizardHidePageFlag;
    public int extendSupportFunc;
    public List<Node> nodes = new ArrayList<Node>();
    public List<Group> groups = new ArrayList<Group>();

    public static Description load(Path file) throws IOException
    {
        Description d;
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8))
        {
            d = new Gson().fromJson(in, Description.class);
        }
        // A Linux node's relative installBinPath is taken from the description's folder: the
        // agent runs commands in a scratch folder, so the module must see an absolute path.
        for (Node n : d.nodes)
        {
            if (n.osType != 0 && n.installBinPath != null && !n.installBinPath.startsWith("/"))
            {
                n.installBinPath = file.toAbsolutePath().getParent().resolve(n.installBinPath) + "/";
            }
        }
        return d;
    }

    public static class Node
    {
        public String hostId;
        public String name;
        /** 32 hex digits. */
        public String guid;
        /** 0 Windows, 1 Linux. */
        public int osType;
        public boolean online;
        public boolean logon;
        public boolean monitorLogon;
        public boolean pending;
        public boolean win2008OrLater;
        public String installBinPath;
        public boolean shareDiskLock;
        public List<Nic> nics = new ArrayList<Nic>();
        public List<Disk> disks = new ArrayList<Disk>();
        public List<Service> services = new ArrayList<Service>();
        public List<Share> shares = new ArrayList<Share>();
        public Account account = new Account();
    }

    public static class Nic
    {
        public int id;
        /** Display name. */
        public String name;
        /** Inner (system) name; the display name when absent. */
        public String innerName;
        public String mac;
        public boolean dhcp;
        /** "192.168.1.10/24" or "fe80::10/64". */
        public List<String> ips = new ArrayList<String>();
        public int masterIp;
        public boolean up = true;
        public int checkInterval;
        public int pingTimeout;
        public int maxMissCount;
        public List<String> thirdIps = new ArrayList<String>();
    }

    public static class Disk
    {
        public int number;
        /** 32 hex digits. */
        public String id;
        /** Device name (Linux), e.g. "/dev/sdb". */
        public String devName;
        /** Drive letters of the partitions (Windows), e.g. "EF". */
        public String letters;
        public int partitions;
        public int size;
        public int fixed;
    }

    public static class Service
    {
        public String name;
        public String displayName;
        /** 0 auto, 1 on demand, 2 disabled. */
        public int startType;
        /** 3 running, 6 stopped. */
        public int status;
        /** Names of the services this one depends on. */
        public List<String> depends = new ArrayList<String>();
    }

    public static class Share
    {
        public String name;
        public String path;
        /** ACL bytes as hex. */
        public String ntfsAcl;
        public String sambaAcl;
    }

    public static class Account
    {
        public boolean allowNoArbitral;
        public int diskIdPolicy;
        /** Accounts separated by ";". */
        public String userAccount;
    }

    public static class Group
    {
        /** 32 hex digits. */
        public String guid;
        public String name;
        public List<String> hosts = new ArrayList<String>();
    }
}
