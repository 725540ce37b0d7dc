/*
 * Holds one IPv4 or IPv6 address with its prefix length, plus a family byte that decides which of
 * two inner holders is live. The same value moves through two encodings: a fixed 20-byte binary
 * record via the Rse stream readObject/writeObject pair, and named attributes via the
 * ConfigFileInput/ConfigFileOutput overloads. Comparison, broadcast calculation and binary
 * serialisation use the IPv4 holder only when family is IP_TYPE_INET and the IPv6 holder
 * otherwise, so family must be set before the address means anything. The isHbt flag only changes
 * toString, which then shows the subnet form.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.swing.IPEditor;
import com.rose.util.RoseTools;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructIpAddr extends ResAbstractStruct implements ConfigFileObject{

	public static final String RES_STRUCT_IP_ADDR_NODE = "ipAddr";
	private static final String RES_STRUCT_IP_ADDR_FAMILY = "family";
	private static final String RES_STRUCT_IP_ADDR_PREFIXLEN = "prefixLen";
	private static final String RES_STRUCT_IP_ADDR_IPV4 = "ipv4";
	private static final String RES_STRUCT_IP_ADDR_IPV6 = "ipv6";
	private static final String RES_STRUCT_IP_ADDR_MASK = "mask";
	
	public final static byte IP_TYPE_INVALID = 0;
	public final static byte IP_TYPE_INET = 1;
	public final static byte IP_TYPE_INET6 = 2;
	
	/**
	 * One of the IP_TYPE_* values; anything other than IP_TYPE_INET sends compare, getBoradcast
	 * and the binary methods to the IPv6 holder.
	 */
	private byte family;
	/**
	 * Prefix length in bits, stored signed; getBoradcast reads it unsigned for IPv6, and the IPv4
	 * config form stores it as a dotted mask instead.
	 */
	private byte prefixLen;
	
	private StructIpAddrInet ipInet4 = new StructIpAddrInet();
	private StructIpAddrInet6 ipInet6 = new StructIpAddrInet6();
	
	/**
	 * When true, toString returns ResTools.getIpSubnetStr(this) instead of the bare address.
	 */
	private boolean isHbt = false;
	
	/**
	 * Tests only the argument against IP_TYPE_INET; this object's own family is not consulted.
	 */
	public boolean isIpInet4(int ipInet)
	{
		if(ipInet == IP_TYPE_INET){
			return true;
		}else{
			return false;
		}
	}
	
	public void setFamily(byte ipInet){
		family = ipInet;
	}
	
	public void setActiveIp4Address(int ip)
	{
		ipInet4.setIpAddress(ip);
	}
	
	public byte getFamily(){
		return family;
	}
	
	public int getActiveIp4Address(){
		return ipInet4.getIpAddress();
	}
	
	public void setPrefixLen(byte prefixLen){
		this.prefixLen = prefixLen;
	}
	
	public void setIP6Address(byte[] b){
		ipInet6.setIpAddress(b);
	}
	
	public String getIP6AddrString(){
		return ipInet6.getIpAddrString();
	}
	
	public StructIpAddrInet getInet4(){
		return ipInet4;
	}
	
	public StructIpAddrInet6 getInet6(){
		return ipInet6;
	}
	
	public byte getPrefixLen(){
		return prefixLen;
	}
	
	/**
	 * Equal when family and prefix match and the holder chosen by this family matches; the other
	 * holder is ignored, so leftover IPv6 bytes behind an IPv4 value do not count.
	 */
	public boolean compare(StructIpAddr ipAddr){
		
		if(family != ipAddr.getFamily()){
			return false;
		}
		
		if(prefixLen != ipAddr.getPrefixLen()){
			return false;
		}
		
		if(family == IP_TYPE_INET){
			if(!ipInet4.compare(ipAddr.getInet4())){
				return false;
			}
		}else{
			if(!ipInet6.compare(ipAddr.getInet6())){
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Returns null for any other family, e.g. IP_TYPE_INVALID.
	 */
	public String getIpAddrStr(){
	
		if(family == IP_TYPE_INET){
			return ResTools.toIPString(getActiveIp4Address());
		}else if(family == IP_TYPE_INET6){
			return getIP6AddrString();
		}
		
		return null;
	}
	
	public void setHbt(boolean b){
		isHbt = b;
	}
	
	//获取广播地址
	public InetAddress getBoradcast(){
		byte[] add;
		
		// For non-IPv4 families, getIpAddress returns a copy, so host bits are set without
		// touching the stored address. Walking from the last byte, bytes wholly past the prefix
		// become 0xff and the boundary byte gets its low bits set: for prefix 60, bytes 15..8
		// become 0xff, then byte 7 (bits 56..63) gets its 4 low bits set.
		if(family != IP_TYPE_INET){
			add = ipInet6.getIpAddress();
			int prefix = ResTools.byteToUByte(prefixLen);
			for(int i = add.length - 1; i >= 0; i--){
				if(i*8 < prefix){
					int len = 8 - (prefix - i*8);
					for(int j=0; j<len && j<8; ++j){
						add[i] = (byte)(add[i] | (byte)(1<<j));
					}
					break;
				}else if(i*8 == prefix){
					add[i] = (byte)0xff;
					break;
				}else{
					add[i] = (byte)0xff;
				}
			}
		}else{
			int ip = ipInet4.getIpAddress();
			int mask = ResTools.prefix2mask(prefixLen);
			
			int addr = ip | ~mask;
			
			add = new byte[4];			
			// Most significant byte first, the order InetAddress.getByAddress expects.
			add[0] = (byte)((addr>>24)&0xff);
			add[1] = (byte)((addr>>16)&0xff);
			add[2] = (byte)((addr>>8)&0xff);
			add[3] = (byte)((addr>>0)&0xff);
		}
	
		// Both branches build 4 or 16 bytes, the only lengths getByAddress accepts without
		// throwing.
		try {
			return InetAddress.getByAddress(add);
		} catch (UnknownHostException e) {
			return null;
		}
	}
	
	/**
	 * Null and non-StructIpAddr objects are unequal; otherwise the result is compare().
	 */
	public boolean equals(Object obj)
	{
		StructIpAddr other = null;
		if(obj==null)
			return false;
		if(!(obj instanceof StructIpAddr))
			return false;
		else{
			other = (StructIpAddr)obj;
			return compare(other);
		}

	}
	
	public String toString(){
		if(isHbt){
			return ResTools.getIpSubnetStr(this);
		}else if(family == IP_TYPE_INET){
			return ResTools.toIPString(getActiveIp4Address());
		}else if(family == IP_TYPE_INET6){
			return getIP6AddrString();
		}

		return null;
	}

	@Override
	public void readObject(RseInputStream in, int osType, int srvVersion)
			throws IOException {

		// The record is family, prefix, two pad bytes, then a 16-byte address area: 20 bytes,
		// matching sizeof.
		family = in.readByte();
		prefixLen = in.readByte();
		in.skipBytes(2);
		if(family == IP_TYPE_INET){
			ipInet4.readObject(in, osType, srvVersion);
			// An IPv4 address fills only the first 4 of the 16 bytes; the other 12 are skipped so
			// the record stays 20 bytes.
			in.skipBytes(ipInet6.sizeof() - ipInet4.sizeof());
		}else{
			ipInet6.readObject(in, osType, srvVersion);
		}
		
	}

	@Override
	public void writeObject(RseOutputStream out, int osType, int srvVersion)
			throws IOException {
		
		out.writeByte(family);
		out.writeByte(prefixLen);
		out.writePadBytes(2);
		
		if(family == IP_TYPE_INET){
			ipInet4.writeObject(out, osType, srvVersion);
			// Pads the 4-byte IPv4 address to the 16-byte area, mirroring the skip in readObject.
			out.writePadBytes(ipInet6.sizeof() - ipInet4.sizeof());
		}else{
			ipInet6.writeObject(out, osType, srvVersion);
		}
	
	}

	@Override
	public int sizeof(int osType, int srvVersion) throws IOException {

		return 20;
	}

	@Override
	public int readObject(ConfigFileInput in) throws IOException {

		// The current family is the default when the attribute is missing; an invalid family stops
		// reading and leaves address and prefix unchanged.
		family = in.readAttribute(RES_STRUCT_IP_ADDR_FAMILY, family);	
		if(family != IP_TYPE_INVALID){
			if(family == IP_TYPE_INET){	
				ipInet4.setIpAddress(IPEditor.IPStringToInt(in.readAttribute(RES_STRUCT_IP_ADDR_IPV4,"")));
				// The IPv4 prefix is not stored directly; it is derived from the dotted mask
				// attribute.
				prefixLen = ResTools.mask2prefix(IPEditor.IPStringToInt(in.readAttribute(RES_STRUCT_IP_ADDR_MASK,"")));
			}else{
				prefixLen = in.readAttribute(RES_STRUCT_IP_ADDR_PREFIXLEN, prefixLen);
				byte[] ip6 = new byte[16];
				String ipv6 = in.readAttribute(RES_STRUCT_IP_ADDR_IPV6,"");				
				// str2ip6 fills this 16-byte buffer, which setIpAddress then copies.
				RoseTools.str2ip6(ipv6, ip6);
				ipInet6.setIpAddress(ip6);
			}
		}
		
		// Returns 0 on every path that reaches the end.
		return 0;
	}

	@Override
	public void writeObject(ConfigFileOutput out) throws IOException {
		
		// Attribute names and formats mirror the config readObject: IPv4 as address plus mask,
		// IPv6 as prefix plus address text.
		out.writeAttribute(RES_STRUCT_IP_ADDR_FAMILY, family);
		if(family != IP_TYPE_INVALID){
			if(family == IP_TYPE_INET){
				out.writeAttribute(RES_STRUCT_IP_ADDR_IPV4, ResTools.toIPString(ipInet4.getIpAddress()));
				out.writeAttribute(RES_STRUCT_IP_ADDR_MASK, IPEditor.IPIntToString(ResTools.prefix2mask(prefixLen)));
			}else{
				out.writeAttribute(RES_STRUCT_IP_ADDR_PREFIXLEN, prefixLen);
				out.writeAttribute(RES_STRUCT_IP_ADDR_IPV6,RoseTools.ip62str(ipInet6.getIpAddress()));
			}
		}
		
	}
}
