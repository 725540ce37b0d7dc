/*
 * Holds an IP address and mask for the client, with separate IPv4 and IPv6 fields, where isIPv4
 * picks which family is reported. getFamily derives a code from that flag and the address fields.
 * getMaskAddr and getIPInt then convert the matching fields to integers based on that code.
 */
package rose.res.model.res;

import com.google.gson.annotations.Expose;

import rose.res.util.ResString;
import rose.res.util.ResTools;

public class ModelIpAddr {
	@Expose
	private boolean isIPv4 	  = true; //IPV4 TRUE; IPV6 FALSE
	@Expose
	private String  ipv4Mask  = "";
	@Expose
	private int		ipv6Mask  = 64;
	@Expose
	private String  ipAddr    = "";   //IPV4
	@Expose
	private String  ipv6Addr  = "";   //IPV6

	public boolean isIPv4() {
		return isIPv4;
	}
	public void setIPv4(boolean isIPv4) {
		this.isIPv4 = isIPv4;
	}
	
	//1:IPv4, 2:IPv6, 0:未设置地址
	public byte getFamily(){
		// Either address field being non-empty is enough; the code returned then follows isIPv4,
		// not which field is filled, so ipAddr set with isIPv4 false gives 2.
		if(!ResString.isNull(ipAddr)){
			return isIPv4 ? (byte) 1 : (byte) 2;
		}else if(!ResString.isNull(ipv6Addr)){
			return isIPv4 ? (byte) 1 : (byte) 2;
		}else{
			return 0;
		}
	}
	
	
	public String getIpAddr() {
		return ipAddr;
	}
	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}
	
	public String getIpv6Addr() {
		return ipv6Addr;
	}
	
	public void setIpv6Addr(String ipv6Addr) {
		this.ipv6Addr = ipv6Addr;
	}
	
	
	public String getIpv4Mask() {
		return ipv4Mask;
	}
	public void setIpv4Mask(String ipv4Mask) {
		this.ipv4Mask = ipv4Mask;
	}
	public int getIpv6Mask() {
		return ipv6Mask;
	}
	public void setIpv6Mask(int ipv6Mask) {
		this.ipv6Mask = ipv6Mask;
	}
	
	//获取地址
	public int getMaskAddr(){
		if(this.getFamily() == 1){
			// An IPv4 mask string is converted through ResTools.IPStringToInt, while the IPv6 mask
			// is already a prefix length, such as the default 64.
			return ResTools.IPStringToInt(this.ipv4Mask);
		}else if(this.getFamily() == 2){
			return this.ipv6Mask;
		}else{
			return 0;
		}
	}
	
	//获取整数类型地址
	public int getIPInt(){
		if(this.getFamily() == 1){
			return ResTools.IPStringToInt(this.ipAddr);
		}else{
			return 0;
		}
	}
	
	//设置iptype
	public void setFamily(byte ipFamify){
		// Any code other than 2, including 0, selects IPv4.
		if(ipFamify == 2){
			this.setIPv4(false);
		}else{
			this.setIPv4(true);
		}
	}
}
