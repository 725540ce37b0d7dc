/*
 * Describes one network adapter: its id, DHCP flag, MAC address, inner and display names, probe
 * settings, its own IP list and a list of third-party check IPs. The binary readObject decodes the
 * full fixed-layout record and caches the master-IP text. The config-file pair persists only the
 * DHCP flag and, for a static adapter, the single master IP address. Both IP vectors are returned
 * live by their getters, and readObject appends to them.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructNicInfo extends ResAbstractStruct implements ConfigFileObject {

	public static final String RES_CONFIG_NODE = "NicInfo";
	private static final String RES_CONFIG_IS_DHCP = "isDhcp";
	private static final String RES_CONFIG_IPCOUNT = "ipCnt";

	/**
	 * 网卡物理地址的字节数
	 */
	public static final int MAC_ADDR_LEN = 27;
        
	/**
	 * 网卡内部名称的字节数
	 */
	public static final int INNERNAME_LEN = 40;

	/**
	 * Read as a signed byte. isThis compares it with an int, so adapter ids above 127 on the wire
	 * only match the negative int value.
	 */
	private byte nicId = 0;

	private byte isDhcp = 0;

	/**
	 * Number of IP records that follow the header in the binary form. The config read also sets
	 * it, and it is reset to 0 when the address node is absent.
	 */
	private byte ipCount = 0;

	private byte checkInterval = 0;

	private byte displayNameLen = 0; // 显示名称的长度

	private String macAddr = null; // 网卡的物理地址

	private String innerName = null; // 网卡内部名称

	/**
	 * Number of third-party IP records read after the adapter's own IPs. isExistThirdIP tests this
	 * count, not the vector size.
	 */
	private byte thirdCheckIpListCount = 0;

	private byte pingTimeOut = 0;

	private byte maxMissCnt = 0;

	/**
	 * Index into vecIP of the address shown and persisted as the master IP.
	 */
	private byte masterIpIndex = 0;

	private String displayName = null; // 显示名称

	private Vector<StructIpAddr> vecIP = new Vector<StructIpAddr>();

	private Vector<StructIpAddr> vecThirdIP = new Vector<StructIpAddr>();

	/**
	 * Cached by readObject from getMasterIPStr after the IP lists are loaded. It is not updated by
	 * later setters.
	 */
	private String masterIPStr = "";

	public StructNicInfo() {
	}

	public void setNicId(byte nicId) {
		this.nicId = nicId;
	}

	public int getNicId() {
		return this.nicId;
	}

	public void setIsDHCP(boolean isDhcp) {
		if (isDhcp) {
			this.isDhcp = 1;
		} else {
			this.isDhcp = 0;
		}

	}

	public boolean isDHCP() {
		return isDhcp == 1;
	}

	public void setCheckInterval(byte interval) {
		checkInterval = interval;
	}

	public byte getCheckInterval() {
		return checkInterval;
	}

	public void setMACAddress(String macAddr) {
		// Only a string of exactly MAC_ADDR_LEN (27) characters is kept. Anything else is stored
		// as an empty string, and null throws.
		if (macAddr.length() != MAC_ADDR_LEN) {
			this.macAddr = "";
		} else {
			this.macAddr = macAddr;
		}
	}

	public String getMACAddress() {
		return this.macAddr;
	}

	public void setInnerName(String name) {
		// The length is measured in bytes under the platform default charset and must equal 38
		// (INNERNAME_LEN minus 2). Any other length stores an empty string.
		if (name.getBytes().length != (INNERNAME_LEN - 2)) {
			this.innerName = "";
		} else {
			this.innerName = name;
		}
	}

	public String getInnerName() {
		return innerName;
	}

	public void setPingTimeOut(byte timeout) {
		this.pingTimeOut = timeout;
	}

	public byte getPingTimeOut() {
		return pingTimeOut;
	}

	public void setMaxMissCnt(byte maxMissCnt) {
		this.maxMissCnt = maxMissCnt;
	}

	public byte getMaxMissCnt() {
		return maxMissCnt;
	}

	public void setMasterIpIndex(byte index) {
		this.masterIpIndex = index;
	}

	public byte getMasterIpIndex() {
		return masterIpIndex;
	}

	public Vector<StructIpAddr> getIpList() {
		return vecIP;
	}

	public Vector<StructIpAddr> getThirdIpList() {
		return vecThirdIP;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public String getNicName() {
		// The display name takes precedence. The inner name is used only when ResString.isNull
		// reports the display name as null.
		return ResString.isNull(this.getDisplayName()) ? this.getInnerName()
				: this.getDisplayName();
	}

	public StructIpAddr getMasterIP() {
		// This path has no range check. A masterIpIndex outside vecIP makes Vector.get throw,
		// whereas getMasterIPStr checks the range first.
		return vecIP.get(masterIpIndex);
	}

	public String getMasterIPStr() {
		// DHCP wins even when addresses were read. An empty list or an out-of-range index yields
		// the literal "Unknow".
		if (isDHCP())
			return "DHCP";

		if (vecIP.size() == 0 || masterIpIndex < 0
				|| masterIpIndex >= vecIP.size())
			return "Unknow";

		StructIpAddr ipAddr = vecIP.get(masterIpIndex);

		return ipAddr.getIpAddrStr();
	}

	public boolean isExistThirdIP() {
		return thirdCheckIpListCount > 0;
	}

	public String getThirdIPList() {
		Iterator<StructIpAddr> itThirdIP = vecThirdIP.iterator();
		
		StringBuffer buff = new StringBuffer();

		while (itThirdIP.hasNext()) {
			StructIpAddr ip = itThirdIP.next();
			// Every address, including the last, is followed by ";". For example, two addresses
			// give "a;b;", and an empty list gives "".
			buff.append(ip.getIpAddrStr() + ";");
		}

		return buff.toString();
	}

	public boolean isThis(int nicId) {
		return this.nicId == nicId;
	}

	
	
	public void readObject(RseInputStream in, int osType, int srvVersion)
			throws IOException {
		// The header is five single bytes, 27 raw MAC bytes, a 40-byte ANSI inner name, then four
		// more bytes. The IP records and the display name follow, in the order shown below.
		nicId = in.readByte();

		isDhcp = in.readByte();

		ipCount = in.readByte();

		checkInterval = in.readByte();

		displayNameLen = in.readByte();

		byte[] b = new byte[MAC_ADDR_LEN];
		in.readFully(b); // 物理地址
		// Decoded with the platform default charset, without trimming, so any trailing bytes stay
		// in the string.
		macAddr = new String(b);

		innerName = in.readAnsiString(INNERNAME_LEN);

		thirdCheckIpListCount = in.readByte();
		pingTimeOut = in.readByte();

		maxMissCnt = in.readByte();

		masterIpIndex = in.readByte();

		StructIpAddr ipAddr;

		int i;
		for (i = 0; i < ipCount; i++) {
			ipAddr = new StructIpAddr();
			ipAddr.readObject(in, osType, srvVersion);
			vecIP.add(ipAddr);
		}

		for (i = 0; i < thirdCheckIpListCount; i++) {
			StructIpAddr thirdIpAddr = new StructIpAddr();
			thirdIpAddr.readObject(in, osType, srvVersion);
			vecThirdIP.add(thirdIpAddr);
		}

		// displayNameLen counts bytes at two per character, so it is taken as unsigned and halved
		// before being read as a character count.
		int nameLen = ResTools.byteToUByte(displayNameLen) / 2;
        
        
		displayName = in.readUnicodeString(nameLen);

		// Must run after vecIP and masterIpIndex are loaded, because the cached text depends on
		// both.
		masterIPStr = getMasterIPStr();
	}

	public void writeObject(RseOutputStream out, int osType, int srvVersion)
			throws IOException {

	}

	public int sizeof(int osType, int srvVersion) throws IOException {
		return 0;
	}

	/**
	 * Only isDhcp and ipCnt are read, plus one "ipAddr" node when the adapter is static. That
	 * address becomes the master at index 0.
	 */
	public int readObject(ConfigFileInput in) throws IOException {
		int ret = 0;

		isDhcp = (byte) in.readAttribute(RES_CONFIG_IS_DHCP, 0);
		ipCount = (byte) in.readAttribute(RES_CONFIG_IPCOUNT, 0);

		if (ipCount > 0 && !isDHCP()) {
			StructIpAddr ipAddr = new StructIpAddr();

			ret = ConfigFileStreamFactory.readConfigFileObject(in,
					"ipAddr", ipAddr);

			if (ret == 0) {
				masterIpIndex = 0;
				vecIP.add(ipAddr);
			} else if (501 == ret) {
				// A 501 result means no address node was found. ipCount is zeroed, and the read
				// still returns success.
				ipCount = 0;
				ret = 0;
			} else {
				return ret;
			}
		}

		return 0;
	}

	public void writeObject(ConfigFileOutput out) throws IOException {
		out.writeAttribute(RES_CONFIG_IS_DHCP, isDhcp);
		// 只写静态 IP 网卡
		out.writeAttribute(RES_CONFIG_IPCOUNT, (ipCount > 0 ? 1 : 0));

		if (ipCount > 0 && !isDHCP()) {
			ConfigFileStreamFactory.writeConfigFileObject(out,
					"ipAddr", getMasterIP());
		}
	}
}
