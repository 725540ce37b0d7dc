/*
 * Converts a StructNicInfo into the client view of one NIC. The view holds a single display IP,
 * the NIC ID, a converted name, and a ModelNicCheckParam carrying the check interval, miss count,
 * ping timeout and third-party IP strings.
 */
package rose.res.model.nic;

import com.google.gson.annotations.Expose;

import java.util.Vector;

import rose.res.model.ModelNicCheckParam;
import rose.res.struct.StructIpAddr;
import rose.res.struct.StructNicInfo;
import rose.res.util.ResString;

public class ModelNicInfo {

	@Expose
	private String ipAddr = "";		//网卡IP地址
	@Expose
	private int family;				//IP类型 AF_INET,AF_INET6
	@Expose
	private int nicId;
	@Expose
	private String displayName = "";
	@Expose
	private ModelNicCheckParam param = new ModelNicCheckParam();   //校验参数

	public String getIpAddr() {
		return ipAddr;
	}
	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}
	public int getFamily() {
		return family;
	}
	public void setFamily(int family) {
		this.family = family;
	}
	public int getNicId() {
		return nicId;
	}
	public void setNicId(int nicId) {
		this.nicId = nicId;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void initFromStruct(StructNicInfo nicInfo) {
		boolean     isExistIpv4      = false;
		String      ipStr            = "";
		String      displayName      = "";
		
		for(int c = 0;c < nicInfo.getIpList().size();c++){
			if(nicInfo.getIpList().get(c).getFamily() == 1){
				ipStr = nicInfo.getIpList().get(c).getIpAddrStr();
				isExistIpv4 = true;
				break;
			}
		}
		
		//没有IPv4地址时使用主IP地址
		if(!isExistIpv4){
			// Falls back to the master IP when no family-1 address exists, whatever family the
			// master IP has.
			ipStr = nicInfo.getMasterIPStr();
		}
		//网卡名称编码转换
		displayName = ResString.UnicodeToUTF8(ResString.chinaToUnicode(nicInfo.getNicName()));
		
		this.displayName = displayName;
		this.ipAddr = ipStr;
		this.nicId = nicInfo.getNicId();
		this.param.setCheckInterval(nicInfo.getCheckInterval());
		this.param.setMaxMissCount(nicInfo.getMaxMissCnt());
		// param gets its own copy of nicId, taken after this.nicId is set.
		this.param.setNicId(this.nicId);
		this.param.setPingTimeout(nicInfo.getPingTimeOut());
		Vector<String> ipList = new Vector<String>();
		// Every third IP is copied as its string form, in list order; an empty list gives an empty
		// Vector.
		Vector<StructIpAddr> ipAddrList = nicInfo.getThirdIpList();
		for(int i = 0;i<ipAddrList.size();i++){
			ipList.add(ipAddrList.get(i).getIpAddrStr());
		}
		this.param.setThirdIPList(ipList);
	}
}
