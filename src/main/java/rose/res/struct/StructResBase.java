/*
 * Holds one resource in full and converts it to the agent's binary layout above and to a
 * config-file node. The private data part depends on resType: newPrivateData makes the object for
 * a type and privateDataNode names its config child, and both the wire read and the config read
 * settle the type before creating and filling that object. On the wire, the fixed header carries
 * every count and string length, followed by the dependency ids, the nine strings and finally the
 * private data, and sizeof adds up the same parts that writeObject writes.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.Vector;

import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * 一个资源的完整信息：创建(18)、修改(19)时发送，查询详情(34)的应答8226读取，格式相同。
 *   struct RseResBase {
 *       RsbGUID groupId;                    // 16
 *       int     resId;
 *       byte    resNameLen;                 // 含结束符的字节数
 *       byte    resType;
 *       byte    restartCount;
 *       byte    checkInterval;
 *       byte    clearErrCount;              // -1: 不限次数
 *       byte    clearErrInterval;
 *       byte    dependResCount;
 *       byte    userDepMonitor;
 *       byte    distributedRes;
 *       byte    onlyMonitoring;
 *       byte    restartOther;
 *       byte    restartRelated;
 *       byte    dataForeground;             // 脚本前台运行标志
 *       byte    always;                     // 脚本总是执行标志
 *       byte    reserved[2];
 *       short   startTimeOut;
 *       short   stopTimeOut;
 *       short   resetReStartCountTimeOut;
 *       short   reserved;
 *       int     startDelayTime;
 *       int     errConfirmTime;
 *       short   beforeOnlineTimeOut, afterOnlineTimeOut, beforeOfflineTimeOut, afterOfflineTimeOut;
 *       short   beforeOnlineScriptLen, afterOnlineScriptLen, beforeOfflineScriptLen, afterOfflineScriptLen;
 *       byte    specAccountBeforeOnlineLen, specAccountAfterOnlineLen,
 *               specAccountBeforeOfflineLen, specAccountAfterOfflineLen;
 *       int     dependResId[dependResCount];
 *       char    resName[];                  // 以下字符串各自补齐到4字节
 *       char    beforeOnlineScript[], afterOnlineScript[], beforeOfflineScript[], afterOfflineScript[];
 *       char    specAccountBeforeOnline[], specAccountAfterOnline[],
 *               specAccountBeforeOffline[], specAccountAfterOffline[];
 *       ...     privateData;                // 按resType，同StructResBaseInfo
 *   }
 * The head keeps StructResBaseInfo's order (GUID, id, name length, type, restart count, check
 * interval). String lengths are derived from the strings when written.
 */
public class StructResBase extends ResAbstractStruct implements ConfigFileObject {

	public static final String RES_CONFIG_NODE = "resbase";
	private static final String RES_CONFIG_GROUP_ID = "resGroupId";
	private static final String RES_CONFIG_RES_ID = "resId";
	private static final String RES_CONFIG_RES_NAME = "resName";
	private static final String RES_CONFIG_RES_TYPE = "resType";
	private static final String RES_CONFIG_RESTART_COUNT = "restartCount";
	private static final String RES_CONFIG_CHECK_INTERVAL = "checkInterval";
	private static final String RES_CONFIG_CLEAR_ERR_COUNT = "clearErrCount";
	private static final String RES_CONFIG_CLEAR_ERR_INTERVAL = "clearErrInterval";
	private static final String RES_CONFIG_USER_DEP_MONITOR = "userDepMonitor";
	private static final String RES_CONFIG_DISTRIBUTED_RES = "distributedRes";
	private static final String RES_CONFIG_ONLY_MONITORING = "onlyMonitoring";
	private static final String RES_CONFIG_RESTART_OTHER = "restartOther";
	private static final String RES_CONFIG_RESTART_RELATED = "restartRelated";
	private static final String RES_CONFIG_DATA_FOREGROUND = "dataForeground";
	private static final String RES_CONFIG_ALWAYS = "always";
	private static final String RES_CONFIG_START_TIME_OUT = "startTimeOut";
	private static final String RES_CONFIG_STOP_TIME_OUT = "stopTimeOut";
	private static final String RES_CONFIG_RESET_RESTART_COUNT_TIME_OUT = "resetRestartCountTimeOut";
	private static final String RES_CONFIG_START_DELAY_TIME = "startDelayTime";
	private static final String RES_CONFIG_ERR_CONFIRM_TIME = "errConfirmTime";
	private static final String RES_CONFIG_DEPEND_RES_LIST = "dependResList";
	private static final String RES_CONFIG_BEFORE_ONLINE_SCRIPT = "beforeOnlineScript";
	private static final String RES_CONFIG_AFTER_ONLINE_SCRIPT = "afterOnlineScript";
	private static final String RES_CONFIG_BEFORE_OFFLINE_SCRIPT = "beforeOfflineScript";
	private static final String RES_CONFIG_AFTER_OFFLINE_SCRIPT = "afterOfflineScript";
	private static final String RES_CONFIG_BEFORE_ONLINE_TIME_OUT = "beforeOnlineTimeOut";
	private static final String RES_CONFIG_AFTER_ONLINE_TIME_OUT = "afterOnlineTimeOut";
	private static final String RES_CONFIG_BEFORE_OFFLINE_TIME_OUT = "beforeOfflineTimeOut";
	private static final String RES_CONFIG_AFTER_OFFLINE_TIME_OUT = "afterOfflineTimeOut";
	private static final String RES_CONFIG_SPEC_ACCOUNT_BEFORE_ONLINE = "specAccountBeforeOnline";
	private static final String RES_CONFIG_SPEC_ACCOUNT_AFTER_ONLINE = "specAccountAfterOnline";
	private static final String RES_CONFIG_SPEC_ACCOUNT_BEFORE_OFFLINE = "specAccountBeforeOffline";
	private static final String RES_CONFIG_SPEC_ACCOUNT_AFTER_OFFLINE = "specAccountAfterOffline";

	// 资源组
	private StructRsbGUID groupId = new StructRsbGUID();
	// 资源ID
	private int resId = 0;
	// 资源类型
	private byte resType = StructResBaseInfo.RES_INVALID;
	// 资源名
	private String resName = null;

	/**
	 * These byte fields are copied one to one between the wire header and the config attributes,
	 * in the order of the layout above.
	 */
	private byte restartCount = 0;
	private byte checkInterval = 0;
	private byte clearErrCount = 0;
	private byte clearErrInterval = 0;
	/**
	 * Flag bytes: the boolean setters store 1 or 0, but both reads keep whatever byte arrives, and
	 * the getters treat any nonzero value as true.
	 */
	private byte userDepMonitor = 0;
	private byte distributedRes = 0;
	private byte onlyMonitoring = 0;
	private byte restartOther = 0;
	private byte restartRelated = 0;
	/**
	 * Script run flags kept as raw bytes with byte accessors instead of booleans.
	 */
	private byte dataForeground = 0;
	private byte always = 0;
	/**
	 * The three header timeouts are 16-bit; two reserved bytes follow them on the wire, before
	 * startDelayTime.
	 */
	private short startTimeOut = 0;
	private short stopTimeOut = 0;
	private short resetReStartCountTimeOut = 0;
	/**
	 * startDelayTime and errConfirmTime are full 32-bit ints, the only ints in the header besides
	 * resId.
	 */
	private int startDelayTime = 0;
	private int errConfirmTime = 0;

	// 依赖资源ID列表
	private Vector<StructResID> dependResIdList = new Vector<StructResID>();

	// 脚本
	private String beforeOnlineScript = null;
	private String afterOnlineScript = null;
	private String beforeOfflineScript = null;
	private String afterOfflineScript = null;
	/**
	 * Per-script timeouts, written right after errConfirmTime and before the script lengths.
	 */
	private short beforeOnlineTimeOut = 0;
	private short afterOnlineTimeOut = 0;
	private short beforeOfflineTimeOut = 0;
	private short afterOfflineTimeOut = 0;
	/**
	 * Account strings; their lengths travel as single bytes, whereas the script lengths use
	 * shorts.
	 */
	private String specAccountBeforeOnline = null;
	private String specAccountAfterOnline = null;
	private String specAccountBeforeOffline = null;
	private String specAccountAfterOffline = null;

	// 私有数据区，类型由resType决定
	private ResAbstractStruct privateData = null;

	public StructResBase() {
		super();
	}

	/**
	 * A new, empty private data object for the type; null for types that carry none (2, 12,
	 * unknown), as in StructResBaseInfo.
	 */
	private static ResAbstractStruct newPrivateData(int type) {
		// Each call returns a new, empty object, so a caller that uses it drops whatever data the
		// previous type held.
		switch (type) {
		case StructResBaseInfo.RES_IP:
			return new StructResIpData();
		case StructResBaseInfo.RES_VOLUME:
			return new StructResVolumeData();
		case StructResBaseInfo.RES_ALIAS:
			return new StructResAliasData();
		case StructResBaseInfo.RES_FILE_SHARED:
			return new StructResFsData();
		case StructResBaseInfo.RES_NT_SERVICE:
			return new StructResNtServiceData();
		case StructResBaseInfo.RES_PROCESS:
			return new StructResProcessData();
		case StructResBaseInfo.RES_USER_DEF:
			return new StructResUserDefData();
		case StructResBaseInfo.RES_PLUG:
			return new StructResPlugData();
		case StructResBaseInfo.RES_ARBITRAL:
			return new StructResArbitralDiskData();
		case StructResBaseInfo.RES_EXTERNAL:
			return new StructResExternalData();
		case StructResBaseInfo.RES_DNS:
			return new StructResDnsData();
		}
		// Types without private data and unknown type values end here; the wire and config code
		// then read and write no private part.
		return null;
	}

	/**
	 * Config node name of the type's private data; null where it has no config form.
	 */
	private static String privateDataNode(int type) {
		// The config read and write use a child node only when this returns a name and the private
		// data object is a ConfigFileObject; a type given an object in newPrivateData reaches the
		// config file only with an entry here.
		switch (type) {
		case StructResBaseInfo.RES_IP:
			return StructResIpData.RES_CONFIG_NODE;
		case StructResBaseInfo.RES_VOLUME:
			return StructResVolumeData.RES_STRUCT_RES_VOLUME_DATA_NODE;
		case StructResBaseInfo.RES_ALIAS:
			return StructResAliasData.RES_CONFIG_NODE;
		case StructResBaseInfo.RES_FILE_SHARED:
			return StructResFsData.RES_STRUCT_RES_FS_DATA_NODE;
		case StructResBaseInfo.RES_NT_SERVICE:
			return StructResNtServiceData.RES_STRUCT_NT_SERVICE_DATA_NODE;
		case StructResBaseInfo.RES_PROCESS:
			return StructResProcessData.RES_STRUCT_PROCESS_DATA_NODE;
		case StructResBaseInfo.RES_USER_DEF:
			return StructResUserDefData.RES_CONFIG_NODE;
		case StructResBaseInfo.RES_ARBITRAL:
			return StructResArbitralDiskData.RES_STRUCT_ARBITRAL_DISK_DATA_NODE;
		case StructResBaseInfo.RES_DNS:
			return StructResDnsData.RES_STRUCT_DNS_DATA_NODE;
		}
		return null;
	}

	public StructRsbGUID getResGroupGUID() {
		return groupId;
	}

	public void setResGroupGUID(StructRsbGUID groupId) {
		// Stores the reference; ApplicationWizard.createResource gives every resource of one
		// commit the same StructRsbGUID object, so a change made to it in place affects them all.
		this.groupId = groupId;
	}

	public int getResourceId() {
		return resId;
	}

	public void setResourceId(int resId) {
		this.resId = resId;
	}

	public String getResourceName() {
		return resName;
	}

	public void setResourceName(String name) {
		resName = name;
	}

	public int getResType() {
		// The stored byte is sign-extended, so a type byte of -1 returns -1.
		return resType;
	}

	/**
	 * A change of type (or no private data yet) gives a new, empty private data object of the
	 * new type; the same type keeps the present one.
	 */
	public void setResType(byte resType) {
		// For example, switching from the IP type to the volume type replaces the IP data, while
		// setting IP again on a resource that already has IP data keeps it.
		if (this.resType != resType || privateData == null) {
			privateData = newPrivateData(resType);
		}
		// Assigned after the check, because the comparison needs the old type.
		this.resType = resType;
	}

	/**
	 * Returned as Object; callers cast to the class the type implies, as ApplicationWizard does
	 * with StructResVolumeData.
	 */
	public Object getPrivateData() {
		return privateData;
	}

	/**
	 * Replaces the private data and sets the type it belongs to.
	 */
	public void setPrivateData(ResAbstractStruct data, byte resType) {
		// The pair is kept as given; the wire form writes this object, and the config form picks
		// its child node from resType.
		privateData = data;
		this.resType = resType;
	}

	public byte getRestartCount() {
		return restartCount;
	}

	public void setRestartCount(byte restartCount) {
		this.restartCount = restartCount;
	}

	public byte getCheckInterval() {
		return checkInterval;
	}

	public void setCheckInterval(byte checkInterval) {
		this.checkInterval = checkInterval;
	}

	public byte getClearErrCount() {
		return clearErrCount;
	}

	public void setClearErrCount(byte clearErrCount) {
		this.clearErrCount = clearErrCount;
	}

	public byte getClearErrInterval() {
		return clearErrInterval;
	}

	public void setClearErrInterval(byte clearErrInterval) {
		this.clearErrInterval = clearErrInterval;
	}

	public boolean istUserDepMonitor() {
		return userDepMonitor != 0;
	}

	public void setUserDepMonitor(boolean b) {
		// Stores 1 or 0; the other boolean flag setters below do the same.
		userDepMonitor = (byte) (b ? 1 : 0);
	}

	public boolean isDistributedRes() {
		return distributedRes != 0;
	}

	public void setDistributedRes(boolean b) {
		distributedRes = (byte) (b ? 1 : 0);
	}

	public boolean isOnlyMonitoring() {
		return onlyMonitoring != 0;
	}

	public void setOnlyMonitoring(boolean b) {
		onlyMonitoring = (byte) (b ? 1 : 0);
	}

	public boolean isRestartOther() {
		return restartOther != 0;
	}

	public void setRestartOther(boolean b) {
		restartOther = (byte) (b ? 1 : 0);
	}

	public boolean isRestartWhenRelatedRestart() {
		return restartRelated != 0;
	}

	public void setRestartRelated(boolean b) {
		restartRelated = (byte) (b ? 1 : 0);
	}

	public short getStartTimeOut() {
		return startTimeOut;
	}

	public void setStartTimeOut(short timeOut) {
		startTimeOut = timeOut;
	}

	public short getStopTimeOut() {
		return stopTimeOut;
	}

	public void setStopTimeOut(short timeOut) {
		stopTimeOut = timeOut;
	}

	public short getResetReStartCountTimeOut() {
		return resetReStartCountTimeOut;
	}

	public void setResetReStartCountTimeOut(short timeOut) {
		resetReStartCountTimeOut = timeOut;
	}

	public int getStartDelayTime() {
		return startDelayTime;
	}

	public void setStartDelayTime(int delayTime) {
		startDelayTime = delayTime;
	}

	public int getErrConfirmTime() {
		return errConfirmTime;
	}

	public void setErrConfirmTime(int confirmTime) {
		errConfirmTime = confirmTime;
	}

	public Vector<StructResID> getDependResIdList() {
		return dependResIdList;
	}

	public void setDependResIdList(Vector<StructResID> list) {
		// A null list becomes empty, so writeObject and sizeof can always call size() on it.
		dependResIdList = (list == null) ? new Vector<StructResID>() : list;
	}

	public byte getDataForeground() {
		return dataForeground;
	}

	public void setDataForeground(byte foreground) {
		dataForeground = foreground;
	}

	public byte getAlways() {
		return always;
	}

	public void setAlways(byte always) {
		this.always = always;
	}

	public String getBeforeOnlineScript() {
		return beforeOnlineScript;
	}

	public void setBeforeOnlineScript(String script) {
		beforeOnlineScript = script;
	}

	public String getAfterOnlineScript() {
		return afterOnlineScript;
	}

	public void setAfterOnlineScript(String script) {
		afterOnlineScript = script;
	}

	public String getBeforeOfflineScript() {
		return beforeOfflineScript;
	}

	public void setBeforeOfflineScript(String script) {
		beforeOfflineScript = script;
	}

	public String getAfterOfflineScript() {
		return afterOfflineScript;
	}

	public void setAfterOfflineScript(String script) {
		afterOfflineScript = script;
	}

	public short getBeforeOnlineTimeOut() {
		return beforeOnlineTimeOut;
	}

	public void setBeforeOnlineTimeOut(short timeOut) {
		beforeOnlineTimeOut = timeOut;
	}

	public short getAfterOnlineTimeOut() {
		return afterOnlineTimeOut;
	}

	public void setAfterOnlineTimeOut(short timeOut) {
		afterOnlineTimeOut = timeOut;
	}

	public short getBeforeOfflineTimeOut() {
		return beforeOfflineTimeOut;
	}

	public void setBeforeOfflineTimeOut(short timeOut) {
		beforeOfflineTimeOut = timeOut;
	}

	public short getAfterOfflineTimeOut() {
		return afterOfflineTimeOut;
	}

	public void setAfterOfflineTimeOut(short timeOut) {
		afterOfflineTimeOut = timeOut;
	}

	public String getSpecAccountBeforeOnline() {
		return specAccountBeforeOnline;
	}

	public void setSpecAccountBeforeOnline(String account) {
		specAccountBeforeOnline = account;
	}

	public String getSpecAccountAfterOnline() {
		return specAccountAfterOnline;
	}

	public void setSpecAccountAfterOnline(String account) {
		specAccountAfterOnline = account;
	}

	public String getSpecAccountBeforeOffline() {
		return specAccountBeforeOffline;
	}

	public void setSpecAccountBeforeOffline(String account) {
		specAccountBeforeOffline = account;
	}

	public String getSpecAccountAfterOffline() {
		return specAccountAfterOffline;
	}

	public void setSpecAccountAfterOffline(String account) {
		specAccountAfterOffline = account;
	}

	/**
	 * Fields are read strictly in the order writeObject writes them; a change to one method must
	 * be made in the other and in sizeof as well.
	 */
	public void readObject(RseInputStream in, int iOsType, int iServerVersion)
			throws IOException {
		groupId.readObject(in, iOsType, iServerVersion);
		resId = in.readInt();
		// Read unsigned, so a name length of up to 255 bytes with terminator is taken as positive.
		int resNameLen = in.readUnsignedByte();
		// The type is read here but used only at the end, to build the private data.
		resType = in.readByte();
		restartCount = in.readByte();
		checkInterval = in.readByte();
		clearErrCount = in.readByte();
		clearErrInterval = in.readByte();
		// Unsigned as well; it sets how many 4-byte ids follow the header.
		int dependResCount = in.readUnsignedByte();
		userDepMonitor = in.readByte();
		distributedRes = in.readByte();
		onlyMonitoring = in.readByte();
		restartOther = in.readByte();
		restartRelated = in.readByte();
		dataForeground = in.readByte();
		always = in.readByte();
		// Skips the reserved bytes after always, as the layout above has them.
		in.skipBytes(2);
		startTimeOut = in.readShort();
		stopTimeOut = in.readShort();
		resetReStartCountTimeOut = in.readShort();
		// Reserved short after the three header timeouts.
		in.skipBytes(2);
		startDelayTime = in.readInt();
		errConfirmTime = in.readInt();
		// Per-script timeouts come before their lengths, in the same order writeObject uses.
		beforeOnlineTimeOut = in.readShort();
		afterOnlineTimeOut = in.readShort();
		beforeOfflineTimeOut = in.readShort();
		afterOfflineTimeOut = in.readShort();
		// Script lengths are read as unsigned shorts, up to 65535 bytes each.
		int beforeOnlineScriptLen = in.readUnsignedShort();
		int afterOnlineScriptLen = in.readUnsignedShort();
		int beforeOfflineScriptLen = in.readUnsignedShort();
		int afterOfflineScriptLen = in.readUnsignedShort();
		// Account lengths are single unsigned bytes, so each account string holds up to 255 bytes
		// with terminator.
		int accountBeforeOnlineLen = in.readUnsignedByte();
		int accountAfterOnlineLen = in.readUnsignedByte();
		int accountBeforeOfflineLen = in.readUnsignedByte();
		int accountAfterOfflineLen = in.readUnsignedByte();

		// A new list replaces the old one, so a reused object does not keep earlier dependencies.
		dependResIdList = new Vector<StructResID>();
		for (int i = 0; i < dependResCount; i++) {
			StructResID id = new StructResID();
			id.readObject(in, iOsType, iServerVersion);
			dependResIdList.add(id);
		}

		// Strings come after the ids in the same order as their lengths in the header, each read
		// with the length taken above.
		resName = in.readAnsiString(resNameLen);
		beforeOnlineScript = in.readAnsiString(beforeOnlineScriptLen);
		afterOnlineScript = in.readAnsiString(afterOnlineScriptLen);
		beforeOfflineScript = in.readAnsiString(beforeOfflineScriptLen);
		afterOfflineScript = in.readAnsiString(afterOfflineScriptLen);
		specAccountBeforeOnline = in.readAnsiString(accountBeforeOnlineLen);
		specAccountAfterOnline = in.readAnsiString(accountAfterOnlineLen);
		specAccountBeforeOffline = in.readAnsiString(accountBeforeOfflineLen);
		specAccountAfterOffline = in.readAnsiString(accountAfterOfflineLen);

		// Last, because its type comes from resType above.
		privateData = newPrivateData(resType);
		if (privateData != null) {
			privateData.readObject(in, iOsType, iServerVersion);
		}
	}

	public void writeObject(RseOutputStream out, int iOsType, int iServerVersion)
			throws IOException {
		groupId.writeObject(out, iOsType, iServerVersion);
		out.writeInt(resId);
		out.writeByte(ResString.strLenIncludeEnd(resName));
		out.writeByte(resType);
		out.writeByte(restartCount);
		out.writeByte(checkInterval);
		out.writeByte(clearErrCount);
		out.writeByte(clearErrInterval);
		// readObject uses this count to read the ids below, so it must equal the number of ids
		// written.
		out.writeByte(dependResIdList.size());
		out.writeByte(userDepMonitor);
		out.writeByte(distributedRes);
		out.writeByte(onlyMonitoring);
		out.writeByte(restartOther);
		out.writeByte(restartRelated);
		out.writeByte(dataForeground);
		out.writeByte(always);
		out.writePadBytes(2);
		out.writeShort(startTimeOut);
		out.writeShort(stopTimeOut);
		out.writeShort(resetReStartCountTimeOut);
		out.writePadBytes(2);
		out.writeInt(startDelayTime);
		out.writeInt(errConfirmTime);
		out.writeShort(beforeOnlineTimeOut);
		out.writeShort(afterOnlineTimeOut);
		out.writeShort(beforeOfflineTimeOut);
		out.writeShort(afterOfflineTimeOut);
		// Script lengths go out as shorts and account lengths as bytes, each counting the
		// terminator, matching the unsigned reads in readObject.
		out.writeShort(ResString.strLenIncludeEnd(beforeOnlineScript));
		out.writeShort(ResString.strLenIncludeEnd(afterOnlineScript));
		out.writeShort(ResString.strLenIncludeEnd(beforeOfflineScript));
		out.writeShort(ResString.strLenIncludeEnd(afterOfflineScript));
		out.writeByte(ResString.strLenIncludeEnd(specAccountBeforeOnline));
		out.writeByte(ResString.strLenIncludeEnd(specAccountAfterOnline));
		out.writeByte(ResString.strLenIncludeEnd(specAccountBeforeOffline));
		out.writeByte(ResString.strLenIncludeEnd(specAccountAfterOffline));

		// Ids go between the header and the strings, in list order, as readObject expects them.
		for (int i = 0; i < dependResIdList.size(); i++) {
			dependResIdList.get(i).writeObject(out, iOsType, iServerVersion);
		}

		// Each string is padded by writeANSIStringByPad; sizeof counts the same padded sizes
		// through getAlignedLen.
		out.writeANSIStringByPad(resName);
		out.writeANSIStringByPad(beforeOnlineScript);
		out.writeANSIStringByPad(afterOnlineScript);
		out.writeANSIStringByPad(beforeOfflineScript);
		out.writeANSIStringByPad(afterOfflineScript);
		out.writeANSIStringByPad(specAccountBeforeOnline);
		out.writeANSIStringByPad(specAccountAfterOnline);
		out.writeANSIStringByPad(specAccountBeforeOffline);
		out.writeANSIStringByPad(specAccountAfterOffline);

		// No private part is written when privateData is null; readObject reads one whenever
		// newPrivateData gives an object for the type.
		if (privateData != null) {
			privateData.writeObject(out, iOsType, iServerVersion);
		}
	}

	@Override
	public int sizeof(int iOsType, int iServerVersion) throws IOException {
		// 72: GUID 16, resId 4, 16 single bytes (2 pad), 4 shorts (1 pad), 2 ints, 8 shorts of
		// script timeouts and lengths, 4 account lengths.
		int size = groupId.sizeof(iOsType, iServerVersion) + 56
				+ 4 * dependResIdList.size()
				+ ResTools.getAlignedLen(ResString.strLenIncludeEnd(resName))
				+ ResTools.getAlignedLen(ResString.strLenIncludeEnd(beforeOnlineScript))
				+ ResTools.getAlignedLen(ResString.strLenIncludeEnd(afterOnlineScript))
				+ ResTools.getAlignedLen(ResString.strLenIncludeEnd(beforeOfflineScript))
				+ ResTools.getAlignedLen(ResString.strLenIncludeEnd(afterOfflineScript))
				+ ResTools.getAlignedLen(ResString.strLenIncludeEnd(specAccountBeforeOnline))
				+ ResTools.getAlignedLen(ResString.strLenIncludeEnd(specAccountAfterOnline))
				+ ResTools.getAlignedLen(ResString.strLenIncludeEnd(specAccountBeforeOffline))
				+ ResTools.getAlignedLen(ResString.strLenIncludeEnd(specAccountAfterOffline));
		// Same condition as writeObject, so the size counts a private part exactly when one is
		// written.
		if (privateData != null) {
			size += privateData.sizeof(iOsType, iServerVersion);
		}
		return size;
	}

	/**
	 * The type is read first and gives an empty private data object, which is then filled from
	 * its child node. A missing private data node returns 501, so the resource is skipped.
	 */
	@SuppressWarnings("unchecked")
	public int readObject(ConfigFileInput in) throws IOException {
		// The group id is stored as a GUID string and parsed back here.
		groupId = StructResourceConfig.parseGUID(in.readAttribute(RES_CONFIG_GROUP_ID, ""));
		// Numeric attributes default to the current field values, so a missing attribute leaves
		// the field unchanged.
		resId = in.readAttribute(RES_CONFIG_RES_ID, resId);
		resName = in.readAttribute(RES_CONFIG_RES_NAME, "");
		// Cleared first so setResType always creates a new private data object, even when the type
		// read equals the current one.
		privateData = null;
		// The type attribute defaults to the current type when it is missing.
		setResType(in.readAttribute(RES_CONFIG_RES_TYPE, resType));
		restartCount = in.readAttribute(RES_CONFIG_RESTART_COUNT, restartCount);
		checkInterval = in.readAttribute(RES_CONFIG_CHECK_INTERVAL, checkInterval);
		clearErrCount = in.readAttribute(RES_CONFIG_CLEAR_ERR_COUNT, clearErrCount);
		clearErrInterval = in.readAttribute(RES_CONFIG_CLEAR_ERR_INTERVAL, clearErrInterval);
		userDepMonitor = in.readAttribute(RES_CONFIG_USER_DEP_MONITOR, userDepMonitor);
		distributedRes = in.readAttribute(RES_CONFIG_DISTRIBUTED_RES, distributedRes);
		onlyMonitoring = in.readAttribute(RES_CONFIG_ONLY_MONITORING, onlyMonitoring);
		restartOther = in.readAttribute(RES_CONFIG_RESTART_OTHER, restartOther);
		restartRelated = in.readAttribute(RES_CONFIG_RESTART_RELATED, restartRelated);
		dataForeground = in.readAttribute(RES_CONFIG_DATA_FOREGROUND, dataForeground);
		always = in.readAttribute(RES_CONFIG_ALWAYS, always);
		startTimeOut = in.readAttribute(RES_CONFIG_START_TIME_OUT, startTimeOut);
		stopTimeOut = in.readAttribute(RES_CONFIG_STOP_TIME_OUT, stopTimeOut);
		resetReStartCountTimeOut = in.readAttribute(RES_CONFIG_RESET_RESTART_COUNT_TIME_OUT, resetReStartCountTimeOut);
		startDelayTime = in.readAttribute(RES_CONFIG_START_DELAY_TIME, startDelayTime);
		errConfirmTime = in.readAttribute(RES_CONFIG_ERR_CONFIRM_TIME, errConfirmTime);
		// Dependencies are one attribute string turned into resource id entries by parseArray;
		// setDependResIdList keeps the result non-null.
		setDependResIdList(StructResourceConfig.parseArray(in.readAttribute(RES_CONFIG_DEPEND_RES_LIST, ""),
				StructResourceConfig.RES_CONFIG_ARR_OBJ_TYPE_RES_ID));
		// Strings default to empty rather than null when the attribute is missing.
		beforeOnlineScript = in.readAttribute(RES_CONFIG_BEFORE_ONLINE_SCRIPT, "");
		afterOnlineScript = in.readAttribute(RES_CONFIG_AFTER_ONLINE_SCRIPT, "");
		beforeOfflineScript = in.readAttribute(RES_CONFIG_BEFORE_OFFLINE_SCRIPT, "");
		afterOfflineScript = in.readAttribute(RES_CONFIG_AFTER_OFFLINE_SCRIPT, "");
		beforeOnlineTimeOut = in.readAttribute(RES_CONFIG_BEFORE_ONLINE_TIME_OUT, beforeOnlineTimeOut);
		afterOnlineTimeOut = in.readAttribute(RES_CONFIG_AFTER_ONLINE_TIME_OUT, afterOnlineTimeOut);
		beforeOfflineTimeOut = in.readAttribute(RES_CONFIG_BEFORE_OFFLINE_TIME_OUT, beforeOfflineTimeOut);
		afterOfflineTimeOut = in.readAttribute(RES_CONFIG_AFTER_OFFLINE_TIME_OUT, afterOfflineTimeOut);
		specAccountBeforeOnline = in.readAttribute(RES_CONFIG_SPEC_ACCOUNT_BEFORE_ONLINE, "");
		specAccountAfterOnline = in.readAttribute(RES_CONFIG_SPEC_ACCOUNT_AFTER_ONLINE, "");
		specAccountBeforeOffline = in.readAttribute(RES_CONFIG_SPEC_ACCOUNT_BEFORE_OFFLINE, "");
		specAccountAfterOffline = in.readAttribute(RES_CONFIG_SPEC_ACCOUNT_AFTER_OFFLINE, "");

		// The child read's return code is returned as is; types without a config node finish with
		// 0 after the attributes alone.
		String node = privateDataNode(resType);
		if (node != null && privateData instanceof ConfigFileObject) {
			return ConfigFileStreamFactory.readConfigFileObject(in, node, (ConfigFileObject) privateData);
		}
		return 0;
	}

	/**
	 * Plug (8) and external (10) private data have no config form and are not written.
	 */
	public void writeObject(ConfigFileOutput out) throws IOException {
		// Written under the same attribute names readObject reads; the GUID goes out in its string
		// form.
		out.writeAttribute(RES_CONFIG_GROUP_ID, groupId.getGuidString());
		out.writeAttribute(RES_CONFIG_RES_ID, resId);
		out.writeAttribute(RES_CONFIG_RES_NAME, resName);
		// The type is written as its byte value, which readObject hands to setResType.
		out.writeAttribute(RES_CONFIG_RES_TYPE, resType);
		out.writeAttribute(RES_CONFIG_RESTART_COUNT, restartCount);
		out.writeAttribute(RES_CONFIG_CHECK_INTERVAL, checkInterval);
		out.writeAttribute(RES_CONFIG_CLEAR_ERR_COUNT, clearErrCount);
		out.writeAttribute(RES_CONFIG_CLEAR_ERR_INTERVAL, clearErrInterval);
		out.writeAttribute(RES_CONFIG_USER_DEP_MONITOR, userDepMonitor);
		out.writeAttribute(RES_CONFIG_DISTRIBUTED_RES, distributedRes);
		out.writeAttribute(RES_CONFIG_ONLY_MONITORING, onlyMonitoring);
		out.writeAttribute(RES_CONFIG_RESTART_OTHER, restartOther);
		out.writeAttribute(RES_CONFIG_RESTART_RELATED, restartRelated);
		out.writeAttribute(RES_CONFIG_DATA_FOREGROUND, dataForeground);
		out.writeAttribute(RES_CONFIG_ALWAYS, always);
		out.writeAttribute(RES_CONFIG_START_TIME_OUT, startTimeOut);
		out.writeAttribute(RES_CONFIG_STOP_TIME_OUT, stopTimeOut);
		out.writeAttribute(RES_CONFIG_RESET_RESTART_COUNT_TIME_OUT, resetReStartCountTimeOut);
		out.writeAttribute(RES_CONFIG_START_DELAY_TIME, startDelayTime);
		out.writeAttribute(RES_CONFIG_ERR_CONFIRM_TIME, errConfirmTime);
		// Uses the same array type tag as parseArray on the read side, so both sides treat the
		// string as a list of resource ids.
		out.writeAttribute(RES_CONFIG_DEPEND_RES_LIST, StructResourceConfig.transformArray(dependResIdList,
				StructResourceConfig.RES_CONFIG_ARR_OBJ_TYPE_RES_ID));
		out.writeAttribute(RES_CONFIG_BEFORE_ONLINE_SCRIPT, beforeOnlineScript);
		out.writeAttribute(RES_CONFIG_AFTER_ONLINE_SCRIPT, afterOnlineScript);
		out.writeAttribute(RES_CONFIG_BEFORE_OFFLINE_SCRIPT, beforeOfflineScript);
		out.writeAttribute(RES_CONFIG_AFTER_OFFLINE_SCRIPT, afterOfflineScript);
		out.writeAttribute(RES_CONFIG_BEFORE_ONLINE_TIME_OUT, beforeOnlineTimeOut);
		out.writeAttribute(RES_CONFIG_AFTER_ONLINE_TIME_OUT, afterOnlineTimeOut);
		out.writeAttribute(RES_CONFIG_BEFORE_OFFLINE_TIME_OUT, beforeOfflineTimeOut);
		out.writeAttribute(RES_CONFIG_AFTER_OFFLINE_TIME_OUT, afterOfflineTimeOut);
		out.writeAttribute(RES_CONFIG_SPEC_ACCOUNT_BEFORE_ONLINE, specAccountBeforeOnline);
		out.writeAttribute(RES_CONFIG_SPEC_ACCOUNT_AFTER_ONLINE, specAccountAfterOnline);
		out.writeAttribute(RES_CONFIG_SPEC_ACCOUNT_BEFORE_OFFLINE, specAccountBeforeOffline);
		out.writeAttribute(RES_CONFIG_SPEC_ACCOUNT_AFTER_OFFLINE, specAccountAfterOffline);

		// Same test as readObject, so a child is written exactly for the types readObject looks
		// for.
		String node = privateDataNode(resType);
		if (node != null && privateData instanceof ConfigFileObject) {
			ConfigFileStreamFactory.writeConfigFileObject(out, node, (ConfigFileObject) privateData);
		}
	}
}
