/*
 * Extra data for an IP resource: the address, the NIC group GUID, byte flags for replace-IP, auto
 * switch back and source IP, and a list of IPv4 ARP addresses stored as ints. It has two
 * serialisations: a binary one (address, GUID, three flag bytes, a count byte, then one int per
 * ARP address) and a config-file one using named attributes, with the address as the child node
 * "ipAddr". arpIpCnt drives the binary read loop and sizeof. setArpIP keeps it equal to the list
 * size, and setArpIPAddress sets it to the number of strings passed.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * <pre>
 * IP资源需要依赖的一些附加信息，主要是网卡组、替换IP、自动割接回来、源地址及ARP IP列表。
 * 
 * 注意：ARP IP列表使用int的整数来表示IP4地址。
 */
public class StructResIpData extends ResAbstractStruct implements ConfigFileObject {
    public static final int    MAX_ARP_IP_COUNT = 8;    // 最大的ARP IP数
    public static final String RES_CONFIG_NODE               = "IPData";                // 写入配置文件中的节点名称 
    private static final String RES_CONFIG_NIC_GROUP_ID        = "nicGroupId";
    private static final String RES_CONFIG_REPLACE_IP          = "replaceIp";
    private static final String RES_CONFIG_IP_AUTO_SWITCH_BACK = "ipAutoSwitchBack";
    private static final String RES_CONFIG_SOURCE_IP           = "sourceIP";
    private static final String RES_CONFIG_ARP_IP_LIST         = "arpIpList";
  
    /* 资源IP地址 */
    private StructIpAddr ipAddr;
    
    /* 网卡组GUID */
    private StructRsbGUID nicGroupId;
    
    /**
     * Flags are stored as 0/1 bytes; isReplaceIp and isIpAutoSwitchBack accept exactly 1, while
     * isSourceIP accepts any nonzero value.
     */
    private byte replaceIp;
    private byte ipAutoSwitchBack;     // 0:不自动割接回来;1:自动割接回来
    private byte sourceIP;
    
    /**
     * Stored as a byte, so a count of 128 becomes -128 and the binary read loop would then read no
     * addresses.
     */
    private byte arpIpCnt;
    private Vector<Integer> arpIpList;

    public StructResIpData() {
        ipAddr = new StructIpAddr();
        nicGroupId = new StructRsbGUID();
        replaceIp = 0;
        ipAutoSwitchBack = 0;
        sourceIP = 0;
        arpIpCnt = 0;
        // Initial capacity 0, growing by one element at a time.
        arpIpList = new Vector<Integer>(0,1);
    }
    
    /**
     * 设置IPv4的当前IP地址值
     * @param ip
     */
    public void setActiveIpAddress(int ip) {
        ipAddr.setActiveIp4Address(ip);
    }
    
    public int getActiveIp4Address() {
        return ipAddr.getActiveIp4Address();
    }
    
    /**
     * 设置IP的家族类型。
     * @param type IP家族类型
     */
    public void setIPFamify(byte type) {
        ipAddr.setFamily(type);
    }
    
    /**
     * 获取IP的家族类型。
     * @return IP家族类型
     */
    public byte getIPFamify() {
        return ipAddr.getFamily();
    }
    
    /**
     * 根据IP4子网掩码设置有效位数（前缀长度）。
     * digitip 255.255.255.0 类的有效位数是24，digitip 255.255.0.0类是16。
     * @param netMask 子网掩码
     */
    public void setIP4PrefixLen(int netMask) {
        ipAddr.setPrefixLen(ResTools.mask2prefix(netMask));
    }

    public void setIP6PrefixLen(byte mask) {
        ipAddr.setPrefixLen(mask);
    }
    
    /**
     * 获取有效位数（前缀长度）。
     * @return 有效位
     */
    public byte getPrefixLen() {
        return ipAddr.getPrefixLen();
    }

    /**
     * 该IP绑定到了网卡组的Id
     * @param gid GUID值
     */
    public void setNicGroupId(StructRsbGUID gid) {
        // Stores the caller's object itself, so later changes to it show here.
        nicGroupId = gid;
    }

    /**
     * 获取该IP资源所绑定到网卡组的Id
     * @return
     */
    public StructRsbGUID getNicGroupId() { return nicGroupId; }
    
    
    /**
     * 设置IPv6地址
     * @param b 地址的byte数组 
     */
    public void setIP6Address(byte[] b) {
        ipAddr.setIP6Address(b);
    }

    /**
     * 替换IP地址
     * @param replaceIp
     */
    public void setReplaceIp(boolean replaceIp) {
        if(replaceIp)
            this.replaceIp = 1;
        else
            this.replaceIp = 0; 
    }
    
    /**
     * 是否替换IP地址
     * @return true 表示替换；false 表示不替换
     */
    public boolean isReplaceIp() {
        return replaceIp == 1;
    }
    /**
     * 设置IP是否自动恢复
     * @param ipAutoSwitchBack
     */
    public void setIpAutoSwitchBack(boolean ipAutoSwitchBack) {
        if(ipAutoSwitchBack)
            this.ipAutoSwitchBack = 1;
        else
            this.ipAutoSwitchBack = 0;
    }
    /**
     * IP自动恢复
     * @return true: 表示自动恢复 false:表示不自动恢复
     */
    public boolean isIpAutoSwitchBack() {
        return ipAutoSwitchBack == 1;
    }
    
    public StructIpAddr getIPAddr() { return ipAddr; }
    
    /**
     * 获取所有的ARP IP
     * @return
     */
    public Vector<Integer> getArpIP() { return new Vector<Integer>(arpIpList); }

    public void setArpIP(Vector<Integer> ipList) { 
        // Replaces the list contents and resets the count to the new size.
        arpIpList.clear();
        arpIpList.addAll(ipList);
        arpIpCnt = (byte)ipList.size();
    }

    /**
     * 是不是源地址
     * @return
     */
    public boolean isSourceIP() { return sourceIP != 0; }
    
    public void setIsSourceIP(boolean sourceIP) { 
        this.sourceIP = (byte)(sourceIP?1:0); 
    }

    public boolean compare(StructResIpData IPResource) {
        
        if (IPResource == null)
            return false;
        
        if (!ipAddr.compare(IPResource.getIPAddr()))
            return false;
        
        if (!nicGroupId.isEqual(IPResource.nicGroupId))
            return false;

        if (this.replaceIp != IPResource.replaceIp) {
            return false;
        }

        if (this.ipAutoSwitchBack != IPResource.ipAutoSwitchBack) {
            return false;
        }

        if (this.arpIpCnt != IPResource.arpIpCnt) {
            return false;
        }

        if (this.sourceIP != IPResource.sourceIP) {
            return false;
        }
        
        // The ARP addresses must match in the same order, not merely as a set.
        if (!Arrays.equals(this.arpIpList.toArray(), IPResource.arpIpList.toArray()))
            return false;
        
        
        return true;
    }
    
    public void readObject(RseInputStream in, int osType, int srvVersion) throws IOException {
        ipAddr.readObject(in, osType, srvVersion);
        nicGroupId.readObject(in, osType, srvVersion);
        // Flags are read as signed bytes; only the 0/1 encoding is interpreted by the getters.
        replaceIp   = in.readByte();
        ipAutoSwitchBack    = in.readByte();
        sourceIP = in.readByte();
        arpIpCnt = in.readByte();
        // The loop runs for arpIpCnt entries and appends to whatever the list already holds.
        for(int i=0;i<arpIpCnt;i++)
            arpIpList.add(Integer.valueOf(in.readInt()));
    }
    
    public void writeObject(RseOutputStream out, int osType, int srvVersion) throws IOException {
        ipAddr.writeObject(out, osType, srvVersion);
        nicGroupId.writeObject(out, osType, srvVersion);
        out.writeByte(replaceIp);
        out.writeByte(ipAutoSwitchBack);
        out.writeByte(sourceIP);
        out.writeByte(arpIpCnt);
        // Writes every list element, so the list size must equal the arpIpCnt byte written above
        // for the stream to read back.
        for(Integer ip4:arpIpList)
            out.writeInt(ip4.intValue());
    }
    
    public int sizeof(int osType, int srvVersion) throws IOException {
        // 4 is the three flag bytes plus the count byte; each ARP address adds 4 bytes.
        return ipAddr.sizeof(osType, srvVersion) + nicGroupId.sizeof(osType, srvVersion) + 4 + arpIpCnt*4;
    }

    /**
     * Each attribute read defaults to the current field value. A missing NIC group id is parsed
     * from an empty string, and the ARP list goes through setArpIP so that the count stays in
     * step.
     */
    public int readObject(ConfigFileInput in) throws IOException {
        int ret = 0;
        nicGroupId  = StructResourceConfig.parseGUID(in.readAttribute(RES_CONFIG_NIC_GROUP_ID, ""));        
        replaceIp = in.readAttribute(RES_CONFIG_REPLACE_IP, replaceIp);
        ipAutoSwitchBack = in.readAttribute(RES_CONFIG_IP_AUTO_SWITCH_BACK, ipAutoSwitchBack);
        sourceIP = in.readAttribute(RES_CONFIG_SOURCE_IP, sourceIP);
        setArpIP(StructResourceConfig.parseArray(in.readAttribute(RES_CONFIG_ARP_IP_LIST,""), StructResourceConfig.RES_CONFIG_ARR_OBJ_TYPE_INT));
        ret = ConfigFileStreamFactory.readConfigFileObject(in, "ipAddr", ipAddr);
        
        // 501: 未找到ipAddr节点，视为成功
        if(ret == 501)
            ret = 0;
        
        // Any other nonzero code from reading the ipAddr node is passed back to the caller.
        return ret;
    }

    public void writeObject(ConfigFileOutput out) throws IOException {
        out.writeAttribute(RES_CONFIG_NIC_GROUP_ID, nicGroupId.getGuidString());
        out.writeAttribute(RES_CONFIG_REPLACE_IP, replaceIp);
        out.writeAttribute(RES_CONFIG_IP_AUTO_SWITCH_BACK, ipAutoSwitchBack);
        out.writeAttribute(RES_CONFIG_SOURCE_IP, sourceIP);
        // The ARP list is written as one attribute produced by transformArray, which readObject
        // reverses with parseArray.
        out.writeAttribute(RES_CONFIG_ARP_IP_LIST, StructResourceConfig.transformArray(arpIpList, StructResourceConfig.RES_CONFIG_ARR_OBJ_TYPE_INT));
        ConfigFileStreamFactory.writeConfigFileObject(out, "ipAddr", ipAddr);
    }
    /**
     * 将stringIP转换后加入ARP IP列表
     * @param arpIpList
     */
    public void setArpIPAddress(Vector<String> arpIpList) {
        // Appends the converted addresses to the existing list and sets the count to the number of
        // strings passed.
        arpIpCnt = (byte)arpIpList.size();
        for(int i=0;i<arpIpList.size();i++) {
            this.arpIpList.add(Integer.valueOf(ResTools.IPStringToInt(arpIpList.get(i))));
        }
    }
    
    /**
     * 将向量中所有的digitIP翻成StringIP
     * @return
     */
    public Vector<String> getArpIPAddress() {
        Vector<String> list = new Vector<String>();
        for(int i=0;i<this.arpIpList.size();i++) {
            // Each int is converted back to dotted text with ResTools.IPIntToString, in list
            // order.
            list.add(ResTools.IPIntToString(arpIpList.get(i).intValue()));
        }
        return list;
    }
}
