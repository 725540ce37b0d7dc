/*
 * Holds an IP resource's address, NIC group id, three flags and ARP address list, and converts
 * them to and from the StructResIpData kept as a StructResBase's private data. initFromStruct
 * casts that private data and passes it to clone, which rebuilds the address according to its
 * family. saveToStruct builds a new struct the same way and sets it on the resource, tagged
 * RES_IP.
 */
package rose.res.model.res;

import com.google.gson.annotations.Expose;

import java.util.Vector;

import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResIpData;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResOperate;
import rose.res.util.ResTools;

public class ModelResIPData {
	@Expose
	private ModelIpAddr ipAddr;
	
	@Expose
	private String nicGroupId;
	@Expose
	private boolean sourceIP;
	
	@Expose
	private boolean replaceIp;
	@Expose
	private boolean ipAutoSwitchBack;
	@Expose
	private Vector<String> arpIpList;
    	
	public ModelIpAddr getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(ModelIpAddr ipAddr) {
		this.ipAddr = ipAddr;
	}

	public String getNicGroupId() {
		return nicGroupId;
	}

	public void setNicGroupId(String nicGroupId) {
		this.nicGroupId = nicGroupId;
	}

	public boolean getReplaceIp() {
		return replaceIp;
	}

	public void setReplaceIp(boolean replaceIp) {
		this.replaceIp = replaceIp;
	}


	public boolean getIpAutoSwitchBack() {
		return ipAutoSwitchBack;
	}

	public void setIpAutoSwitchBack(boolean ipAutoSwitchBack) {
		this.ipAutoSwitchBack = ipAutoSwitchBack;
	}

	public Vector<String> getArpIpList() {
		return arpIpList;
	}

	public void setArpIpList(Vector<String> arpIpList) {
		this.arpIpList = arpIpList;
	}
	
	/**
	 * Every field gets a non-null default, so the getters never return null on a new object.
	 */
	public ModelResIPData(){
		ipAddr=new ModelIpAddr();
		nicGroupId="";
		sourceIP=false;
		replaceIp=false;
		ipAutoSwitchBack=false;
		arpIpList=new Vector<String>();
		
	}

	public boolean isSourceIP() {
		return sourceIP;
	}

	public void setSourceIP(boolean sourceIP) {
		this.sourceIP = sourceIP;
	}

	/**
	 * A family other than 1 or 2 leaves the new address with only its family set, and the previous
	 * ARP list is kept.
	 */
	public void clone(StructResIpData ipData) {
		ipAddr = new ModelIpAddr();
		ipAddr.setFamily(ipData.getIPFamify());
		// family 1 is IPv4, 2 is IPv6
		if(ipData.getIPFamify() == 1)
		{
			ipAddr.setIpAddr(ipData.getIPAddr().getIpAddrStr());
			// The struct holds a prefix length, which is passed through ResTools.prefix2mask and
			// then ResTools.IPIntToString to become the stored IPv4 mask string.
			ipAddr.setIpv4Mask(ResTools.IPIntToString(ResTools.prefix2mask(ipData.getIPAddr().getPrefixLen())));
			// Only the IPv4 branch loads the ARP list.
			arpIpList = ipData.getArpIPAddress();
		}
		else if(ipData.getIPFamify() == 2)
		{
			ipAddr.setIpv6Addr(ipData.getIPAddr().getIP6AddrString());
			ipAddr.setIpv6Mask(ipData.getIPAddr().getPrefixLen());
		}
		sourceIP = ipData.isSourceIP();
		ipAutoSwitchBack = ipData.isIpAutoSwitchBack();
		replaceIp = ipData.isReplaceIp();
		nicGroupId=ipData.getNicGroupId().getGuidString();
	}
	
	/**
	 * Family 0 writes no address and no flags; family 1 writes the IPv4 prefix, address and ARP
	 * list; any other nonzero family takes the IPv6 branch.
	 */
	public void saveToStruct(StructResBase resource){
		StructResIpData IPRes = new StructResIpData();
		IPRes.setIPFamify(ipAddr.getFamily());
		if(IPRes.getIPFamify() != 0)
		{
			if(IPRes.getIPFamify() == 1)
			{
				IPRes.setIP4PrefixLen(ipAddr.getMaskAddr());
				IPRes.setActiveIpAddress(ipAddr.getIPInt());
				IPRes.setArpIPAddress(getArpIpList());
			}
			else
			{
				IPRes.setIP6Address(ResOperate.getIPBytes(ipAddr.getIpv6Addr()));
				// The mask value is narrowed to a byte to become the IPv6 prefix length.
				IPRes.setIP6PrefixLen((byte) ipAddr.getMaskAddr());
			}
			IPRes.setIsSourceIP(sourceIP);
			IPRes.setIpAutoSwitchBack(ipAutoSwitchBack);
			IPRes.setReplaceIp(replaceIp);
		}
		// The NIC group id is written for every family, including 0.
		StructRsbGUID nicGoupId=new StructRsbGUID();
		nicGoupId.setGuidString(getNicGroupId());
		IPRes.setNicGroupId(nicGoupId);
		resource.setPrivateData(IPRes, (byte) StructResBaseInfo.RES_IP);
	}
	
	public void initFromStruct(StructResBase resource){
		StructResIpData ipData = (StructResIpData) resource.getPrivateData();
		clone(ipData);
	}
}
