/*
 * Decodes one resource's base record from the binary stream. The record holds a group GUID, fixed
 * header bytes, a list of depended-on resource IDs and the name, followed by a private data block
 * whose class is chosen by the resource type byte. Static helpers and getters interpret the type
 * code: which types can be depended on or can depend on others, which always auto-recover, and a
 * type level that the list uses together with level for ordering. getPrivateData returns whichever
 * private structure matches the current type, so it only has a value after readObject.
 */
package rose.res.struct;

import java.io.IOException;
import java.util.Vector;

import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructResBaseInfo extends ResAbstractStruct {

	/**
	 * Type codes compared against the resType byte read from the stream; RES_INVALID is the value
	 * before any read.
	 */
	public static final int RES_INVALID = -1;
	public static final int RES_IP = 0;
	public static final int RES_VOLUME = 1;
	public static final int RES_REP_CONN = 2;
	public static final int RES_ALIAS = 3;
	public static final int RES_FILE_SHARED = 4;
	public static final int RES_NT_SERVICE = 5;
	public static final int RES_PROCESS = 6;
	public static final int RES_USER_DEF = 7;
	public static final int RES_PLUG = 8;
	public static final int RES_ARBITRAL = 9;
	public static final int RES_EXTERNAL = 10;
	public static final int RES_DNS = 11;
	public static final int RES_IP_ABT = 12;

	// 资源组
	private StructRsbGUID groupId;
	// 分配ID
	private int resId;
	// 资源名长度
	private byte resNameLen;
	// 资源类型
	private byte resType;
	// 重新启动次数
	private byte restartCount;
	// 检测间隔
	private byte checkInterval;
	// 是否错误时自动恢复
	private byte isErrAutoRecover;
	// 层次
	private int level;
	// 依赖资源个数
	private byte dependResCount;
	// 被依赖资源个数
	private byte depentResCount;
	// 依赖资源ID列表
	private Vector<Integer> dependResIdList;
	// 资源名
	private String resName;

	// 私有数据区
	private StructResIpData IPResData;
	/**
	 * readPrivateData creates only the field that matches resType; the others stay null.
	 */
	private StructResVolumeData volumeResData;
	private StructResAliasData aliasResData;
	private StructResFsData fileShareResData;
	private StructResNtServiceData ntServiceResData;
	private StructResProcessData processResData;
	private StructResUserDefData userDefResData;
	private StructResPlugData plugResData;
	private StructResArbitralDiskData arbitralData;
	private StructResExternalData extData;
	private StructResDnsData dnsData;

	public StructResBaseInfo() {
		super();
		resId = 0;
		resNameLen = 0;
		resType = RES_INVALID;
		groupId = new StructRsbGUID();
		restartCount = 0;
		checkInterval = 0;
		isErrAutoRecover = 0;

		level = 0;
		dependResCount = 0;
		depentResCount = 0;

		dependResIdList = new Vector<Integer>();

		resName = null;

		IPResData = null;
		volumeResData = null;
		aliasResData = null;
		fileShareResData = null;
		ntServiceResData = null;
		processResData = null;
		userDefResData = null;
		plugResData = null;
		arbitralData = null;
		extData = null;
		dnsData = null;
	}

	// 读取私有数据
	private void readPrivateData(RseInputStream in, int iOsType,
			int iServerVersion) throws IOException {
		// Reads the private block into a fresh object for the current type. Types with no case
		// here, such as RES_REP_CONN, RES_IP_ABT or RES_INVALID, consume nothing further from the
		// stream.
		switch (resType) {
		case RES_IP:
			IPResData = new StructResIpData();
			IPResData.readObject(in, iOsType, iServerVersion);
			break;
		case RES_VOLUME:
			volumeResData = new StructResVolumeData();
			volumeResData.readObject(in, iOsType, iServerVersion);
			break;
		case RES_ALIAS:
			aliasResData = new StructResAliasData();
			aliasResData.readObject(in, iOsType, iServerVersion);
			break;
		case RES_FILE_SHARED:
			fileShareResData = new StructResFsData();
			fileShareResData.readObject(in, iOsType, iServerVersion);
			break;
		case RES_NT_SERVICE:
			ntServiceResData = new StructResNtServiceData();
			ntServiceResData.readObject(in, iOsType, iServerVersion);
			break;
		case RES_PROCESS:
			processResData = new StructResProcessData();
			processResData.readObject(in, iOsType, iServerVersion);
			break;
		case RES_USER_DEF:
			userDefResData = new StructResUserDefData();
			userDefResData.readObject(in, iOsType, iServerVersion);
			break;
		case RES_PLUG:
			plugResData = new StructResPlugData();
			plugResData.readObject(in, iOsType, iServerVersion);
			break;
		case RES_ARBITRAL:
			arbitralData = new StructResArbitralDiskData();
			arbitralData.readObject(in, iOsType, iServerVersion);
			break;
		case RES_EXTERNAL:
			extData = new StructResExternalData();
			extData.readObject(in, iOsType, iServerVersion);
			break;
		case RES_DNS:
			dnsData = new StructResDnsData();
			dnsData.readObject(in, iOsType, iServerVersion);
			break;
		}
	}

	public boolean isThis(int iResourceId) {
		return resId == iResourceId;
	}

	public int getResourceId() {
		return resId;
	}

	public byte getResourceType() {
		return resType;
	}

	/**
	 * 判断某类型的资源能否被其他资源依赖。
	 * 
	 * @param resType 资源类型
	 * @param os 操作系统
	 * @return 能被其他资源依赖返回true
	 */
	public static boolean isResourceCanDepend(int resType, int os) {
		// Defaults to true, so codes with no case, such as RES_INVALID and RES_IP_ABT, count as
		// dependable. IP and arbitral resources never are, and a volume is not when os is 0.
		boolean ret = true;

		switch (resType) {
		case RES_IP:
		case RES_ARBITRAL:
			ret = false;
			break;
		case RES_VOLUME:
			if (os == 0) {
				ret = false;
			} else {
				ret = true;
			}
			break;
		case RES_REP_CONN:
		case RES_ALIAS:
		case RES_FILE_SHARED:
		case RES_NT_SERVICE:
		case RES_PROCESS:
		case RES_USER_DEF:
		case RES_PLUG:
		case RES_EXTERNAL:
		case RES_DNS:
			ret = true;
			break;
		}
		return ret;
	}

	/**
	 * 判断某类型的资源能否依赖其他资源。其他资源不可依赖的在isResourceCanDepend()中判断。
	 * 
	 * @param resType
	 *            资源类型
	 * @param os
	 *            操作系统
	 * @return 能依赖其他资源返回true
	 */
	public static boolean isResourceCanDepent(int resType, int os) {
		// Only the arbitral type is refused; every other code, listed or not, returns true.
		boolean ret = true;

		switch (resType) {
		case RES_ARBITRAL:
			ret = false;
			break;
		case RES_IP:
		case RES_VOLUME:
		case RES_REP_CONN:
		case RES_ALIAS:
		case RES_FILE_SHARED:
		case RES_NT_SERVICE:
		case RES_PROCESS:
		case RES_USER_DEF:
		case RES_PLUG:
		case RES_EXTERNAL:
		case RES_DNS:
			ret = true;
			break;
		}
		return ret;
	}

	public byte getRestartCount() {
		return restartCount;
	}

	public byte getCheckInterval() {
		return checkInterval;
	}

	public boolean isErrAutoRecover() {
		// IP, volume and arbitral resources report auto-recovery regardless of the stored flag;
		// other types use the flag, where any nonzero byte means true.
		boolean ret = false;
		switch (resType) {
		case RES_IP:
		case RES_VOLUME:
		case RES_ARBITRAL:
			ret = true;
			break;
		default:
			ret = (isErrAutoRecover != 0);
			break;
		}
		return ret;
	}

	public int getLevel() {
		return level;
	}

	public int getTypeLevel() {
		// Ranks types within the same level for list ordering: arbitral 0, IP 1, volume 2, and
		// every other type 3.
		switch (resType) {
		case RES_IP:
			return 1;
		case RES_VOLUME:
			return 2;
		case RES_ARBITRAL:
			return 0;
		}
		return 3;
	}

	public Vector<Integer> getDependResIdList() {
		return dependResIdList;
	}
	
	public String getResourceName() {
		return resName;
	}

	public byte getDepentResCount() {
		return depentResCount;
	}

	public Object getPrivateData() {
		// Returns null for types without a private structure, and for any type before readObject
		// has filled its field.
		switch (resType) {
		case RES_IP:
			return IPResData;
		case RES_VOLUME:
			return volumeResData;
		case RES_ALIAS:
			return aliasResData;
		case RES_FILE_SHARED:
			return fileShareResData;
		case RES_NT_SERVICE:
			return ntServiceResData;
		case RES_PROCESS:
			return processResData;
		case RES_USER_DEF:
			return userDefResData;
		case RES_PLUG:
			return plugResData;
		case RES_ARBITRAL:
			return arbitralData;
		case RES_EXTERNAL:
			return extData;
		case RES_DNS:
			return dnsData;
		}
		return null;
	}

	public void readObject(RseInputStream in, int iOsType, int iServerVersion)
			throws IOException {
		int mResId;
		// The read order here is the wire layout: the GUID, an int ID, then eight single bytes,
		// followed by one int per depended resource. level is read unsigned, so values from 128 to
		// 255 stay positive.
		groupId.readObject(in, iOsType, iServerVersion);
		resId = in.readInt();
		resNameLen = in.readByte();
		resType = in.readByte();
		restartCount = in.readByte();
		checkInterval = in.readByte();
		isErrAutoRecover = in.readByte();
		level = in.readUnsignedByte();
		dependResCount = in.readByte();
		depentResCount = in.readByte();
		// IDs are appended to dependResIdList without clearing it, so each instance is meant to be
		// read once.
		for (int i = 0; i < dependResCount; i++) {
			mResId = in.readInt();
			dependResIdList.add(new Integer(mResId));
		}
		// The name length byte is signed, so it goes through ResTools.byteToUByte before being
		// used as the string length.
		resName = in.readAnsiString(ResTools.byteToUByte(resNameLen));
		
		// Must come last: the private block follows the name in the stream, and its layout depends
		// on the resType read above.
		readPrivateData(in, iOsType, iServerVersion);
	}

	public void writeObject(RseOutputStream out, int iOsType, int iServerVersion)
			throws IOException {
	}

	public StructRsbGUID getResGroupId() {
		return groupId;
	}

	@Override
	public int sizeof(int iOsType, int iServerVersion) throws IOException {
		return 0;
	}
}
