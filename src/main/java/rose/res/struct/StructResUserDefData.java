/*
 * Holds the settings of a user-defined script resource and converts them between two forms: a
 * packed binary record (readObject/writeObject/sizeof on Rse streams) and named attributes in a
 * config file (readObject/writeObject on ConfigFile streams). The binary layout is a 24-byte
 * header of counts and lengths, then the two port lists, then seven strings, each block padded to
 * a 4-byte boundary. sizeof must give the exact byte count that the binary writeObject produces.
 * The nested agent config file appears only in the config-file form; it is set through
 * setAgentConfFile or read from a child node.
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
 * 用户自定义（脚本）资源数据。
 *   struct RseResUserDefData {
 *       byte    scriptType;
 *       byte    dataForeground;     // 1 启动脚本, 2 停止脚本, 4 通用脚本 在前台运行
 *       byte    agentRestartCnt;
 *       byte    tcpPortCount;
 *       byte    udpPortCount;
 *       byte    startScriptUserLen;
 *       byte    stopScriptUserLen;
 *       byte    agentScriptUserLen;
 *       short   startScriptLen;
 *       short   stopScriptLen;
 *       short   agentScriptLen;
 *       short   agentLicenseLen;
 *       short   agentTimeOut;
 *       short   reserved;
 *       int     agentDelayTime;
 *       short   tcpPort[tcpPortCount];      // 奇数个时补2字节
 *       short   udpPort[udpPortCount];      // 奇数个时补2字节
 *       char    startScript[], stopScript[], agentScript[], agentLicense[],
 *               startScriptUser[], stopScriptUser[], agentScriptUser[];   // 各自补齐到4字节
 *   }
 * The agent config file is not on the wire; it is fetched by command 55 and kept for the config file.
 */
public class StructResUserDefData extends ResAbstractStruct implements ConfigFileObject {
	/**
	 * Name of this object's node in the config file; the constants below are its attribute names,
	 * which readObject and writeObject must both use.
	 */
	public static final String RES_CONFIG_NODE = "UserDefData";
	private static final String RES_CONFIG_SCRIPT_TYPE = "scriptType";
	private static final String RES_CONFIG_FOREGROUND = "dataForeground";
	private static final String RES_CONFIG_AGENT_RESTART_CNT = "agentRestartCnt";
	private static final String RES_CONFIG_AGENT_TIME_OUT = "agentTimeOut";
	private static final String RES_CONFIG_AGENT_DELAY_TIME = "agentDelayTime";
	private static final String RES_CONFIG_TCP_PORT = "TCPPort";
	private static final String RES_CONFIG_UDP_PORT = "UDPPort";
	private static final String RES_CONFIG_START_SCRIPT = "startScript";
	private static final String RES_CONFIG_STOP_SCRIPT = "stopScript";
	private static final String RES_CONFIG_AGENT_SCRIPT = "agentScript";
	private static final String RES_CONFIG_AGENT_LICENSE = "agentLicense";
	private static final String RES_CONFIG_START_SCRIPT_USER = "startScriptUser";
	private static final String RES_CONFIG_STOP_SCRIPT_USER = "stopScriptUser";
	private static final String RES_CONFIG_AGENT_SCRIPT_USER = "agentScriptUser";

	/**
	 * These initial values matter because the config-file readObject passes each numeric field's
	 * current value as its default, so a fresh object falls back to 3 restarts, a timeout of 20
	 * and a delay of 10.
	 */
	private byte scriptType = 0;
	private byte dataForeground = 0;
	private byte agentRestartCnt = 3;
	private short agentTimeOut = 20;
	private int agentDelayTime = 10;
	/**
	 * Counts are sent as single bytes and read back unsigned, so a list survives the binary round
	 * trip only with 0 to 255 entries.
	 */
	private Vector<Short> vecTCPPort = new Vector<Short>();
	private Vector<Short> vecUDPPort = new Vector<Short>();
	private String startScript = null;
	private String stopScript = null;
	private String agentScript = null;
	private String agentLicense = null;
	private String startScriptUser = null;
	private String stopScriptUser = null;
	private String agentScriptUser = null;
	/**
	 * Never read from or written to the binary stream, only to the config file; it stays null
	 * unless set or found in a config node.
	 */
	private StructAgentConfFile agentConfFile = null;

	public int getScriptType() {
		return scriptType;
	}

	public void setScriptType(byte scriptType) {
		this.scriptType = scriptType;
	}

	public byte getDataForeground() {
		return dataForeground;
	}

	public void setDataForeground(byte foreground) {
		dataForeground = foreground;
	}

	public int getAgentRestartCnt() {
		return agentRestartCnt;
	}

	public void setAgentRestartCnt(byte cnt) {
		agentRestartCnt = cnt;
	}

	public short getAgentTimeOut() {
		return agentTimeOut;
	}

	public void setAgentTimeOut(short timeOut) {
		agentTimeOut = timeOut;
	}

	public int getAgentDelayTime() {
		return agentDelayTime;
	}

	public void setAgentDelayTime(int delayTime) {
		agentDelayTime = delayTime;
	}

	public Vector<Short> getTCPPortList() {
		return vecTCPPort;
	}

	public void setTCPPortList(Vector<Short> tcpPortList) {
		vecTCPPort = tcpPortList;
	}

	public Vector<Short> getUDPPortList() {
		return vecUDPPort;
	}

	public void setUDPPortList(Vector<Short> udpPortList) {
		vecUDPPort = udpPortList;
	}

	// Ports shown unsigned, each followed by ";", e.g. "80;443;".
	private static String portListStr(Vector<Short> list) {
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			// A port above 32767 is held as a negative short, so 65535 is stored as -1 and shown
			// here as "65535;".
			buff.append(ResTools.shortToUShort(list.get(i)) + ";");
		}
		return buff.toString();
	}

	public String getTCPPortListStr() {
		return portListStr(vecTCPPort);
	}

	public String getUDPPortListStr() {
		return portListStr(vecUDPPort);
	}

	public String getStartScript() {
		return startScript;
	}

	public void setStartScript(String script) {
		startScript = script;
	}

	public String getStopScript() {
		return stopScript;
	}

	public void setStopScript(String script) {
		stopScript = script;
	}

	public String getAgentScript() {
		return agentScript;
	}

	public void setAgentScript(String script) {
		agentScript = script;
	}

	public String getAgentLicense() {
		return agentLicense;
	}

	public void setAgentLicense(String license) {
		agentLicense = license;
	}

	public String getStartScriptUser() {
		return startScriptUser;
	}

	public void setStartScriptUser(String user) {
		startScriptUser = user;
	}

	public String getStopScriptUser() {
		return stopScriptUser;
	}

	public void setStopScriptUser(String user) {
		stopScriptUser = user;
	}

	public String getAgentScriptUser() {
		return agentScriptUser;
	}

	public void setAgentScriptUser(String user) {
		agentScriptUser = user;
	}

	public void setAgentConfFile(StructAgentConfFile confFile) {
		agentConfFile = confFile;
	}

	/**
	 * Reads fields in exactly the order writeObject emits them, and ignores osType and srvVersion.
	 * The header is 8 single bytes, 6 shorts and 1 int, which makes 24 bytes.
	 */
	public void readObject(RseInputStream in, int osType, int srvVersion) throws IOException {
		scriptType = in.readByte();
		dataForeground = in.readByte();
		agentRestartCnt = in.readByte();
		// Counts and lengths are read unsigned so that a count byte of 200 stays 200 rather than
		// becoming -56.
		int tcpPortCount = in.readUnsignedByte();
		int udpPortCount = in.readUnsignedByte();
		int startScriptUserLen = in.readUnsignedByte();
		int stopScriptUserLen = in.readUnsignedByte();
		int agentScriptUserLen = in.readUnsignedByte();
		int startScriptLen = in.readUnsignedShort();
		int stopScriptLen = in.readUnsignedShort();
		int agentScriptLen = in.readUnsignedShort();
		int agentLicenseLen = in.readUnsignedShort();
		agentTimeOut = in.readShort();
		// Skips the reserved short that sits between agentTimeOut and agentDelayTime.
		in.skipBytes(2);
		agentDelayTime = in.readInt();

		// A new vector replaces the old one, so ports from an earlier read are not kept, and a
		// vector a caller got earlier through getTCPPortList is left unchanged.
		vecTCPPort = new Vector<Short>();
		for (int i = 0; i < tcpPortCount; i++)
			vecTCPPort.add(in.readShort());
		// An odd count leaves the list 2 bytes short of a 4-byte boundary: 3 ports take 6 bytes,
		// so 2 pad bytes bring the list to 8.
		if (tcpPortCount % 2 == 1)
			in.skipBytes(2);
		vecUDPPort = new Vector<Short>();
		for (int i = 0; i < udpPortCount; i++)
			vecUDPPort.add(in.readShort());
		if (udpPortCount % 2 == 1)
			in.skipBytes(2);

		// The strings come in this order (scripts, license, then the three users), not in the
		// order their lengths appear in the header; writeObject must keep the same sequence.
		startScript = in.readAnsiString(startScriptLen);
		stopScript = in.readAnsiString(stopScriptLen);
		agentScript = in.readAnsiString(agentScriptLen);
		agentLicense = in.readAnsiString(agentLicenseLen);
		startScriptUser = in.readAnsiString(startScriptUserLen);
		stopScriptUser = in.readAnsiString(stopScriptUserLen);
		agentScriptUser = in.readAnsiString(agentScriptUserLen);
	}

	/**
	 * Mirrors readObject byte for byte, and each length field is computed from the same string
	 * that is written later, so the header and the body agree.
	 */
	public void writeObject(RseOutputStream out, int osType, int srvVersion) throws IOException {
		int tcpPortCount = vecTCPPort.size();
		int udpPortCount = vecUDPPort.size();
		out.writeByte(scriptType);
		out.writeByte(dataForeground);
		out.writeByte(agentRestartCnt);
		out.writeByte(tcpPortCount);
		out.writeByte(udpPortCount);
		// The user lengths get one byte each and the script and license lengths two, matching the
		// unsigned reads in readObject.
		out.writeByte(ResString.strLenIncludeEnd(startScriptUser));
		out.writeByte(ResString.strLenIncludeEnd(stopScriptUser));
		out.writeByte(ResString.strLenIncludeEnd(agentScriptUser));
		out.writeShort(ResString.strLenIncludeEnd(startScript));
		out.writeShort(ResString.strLenIncludeEnd(stopScript));
		out.writeShort(ResString.strLenIncludeEnd(agentScript));
		out.writeShort(ResString.strLenIncludeEnd(agentLicense));
		out.writeShort(agentTimeOut);
		// Fills the reserved header slot so that agentDelayTime lands at offset 20.
		out.writePadBytes(2);
		out.writeInt(agentDelayTime);

		for (int i = 0; i < tcpPortCount; i++)
			out.writeShort(vecTCPPort.get(i));
		if (tcpPortCount % 2 == 1)
			out.writePadBytes(2);
		for (int i = 0; i < udpPortCount; i++)
			out.writeShort(vecUDPPort.get(i));
		if (udpPortCount % 2 == 1)
			out.writePadBytes(2);

		// Each string is written padded, which is what the getAlignedLen terms in sizeof count.
		out.writeANSIStringByPad(startScript);
		out.writeANSIStringByPad(stopScript);
		out.writeANSIStringByPad(agentScript);
		out.writeANSIStringByPad(agentLicense);
		out.writeANSIStringByPad(startScriptUser);
		out.writeANSIStringByPad(stopScriptUser);
		out.writeANSIStringByPad(agentScriptUser);
	}

	/**
	 * Must match writeObject exactly. For one TCP port and no UDP ports, the port part is
	 * getAlignedLen(2) for the 2 port bytes plus the 2 pad bytes, with nothing for UDP.
	 */
	public int sizeof(int osType, int srvVersion) throws IOException {
		// 24 header bytes, then each port list rounded up to 4 bytes, then the padded strings.
		return 24 + ResTools.getAlignedLen(2 * vecTCPPort.size())
				+ ResTools.getAlignedLen(2 * vecUDPPort.size())
				+ ResTools.getAlignedLen(ResString.strLenIncludeEnd(startScript))
				+ ResTools.getAlignedLen(ResString.strLenIncludeEnd(stopScript))
				+ ResTools.getAlignedLen(ResString.strLenIncludeEnd(agentScript))
				+ ResTools.getAlignedLen(ResString.strLenIncludeEnd(agentLicense))
				+ ResTools.getAlignedLen(ResString.strLenIncludeEnd(startScriptUser))
				+ ResTools.getAlignedLen(ResString.strLenIncludeEnd(stopScriptUser))
				+ ResTools.getAlignedLen(ResString.strLenIncludeEnd(agentScriptUser));
	}

	/**
	 * Fills the fields from config attributes. Numeric attributes default to their current values
	 * and strings default to empty. Returns 0, or the error code from reading the nested agent
	 * node.
	 */
	@SuppressWarnings("unchecked")
	public int readObject(ConfigFileInput in) throws IOException {
		scriptType = in.readAttribute(RES_CONFIG_SCRIPT_TYPE, scriptType);
		dataForeground = in.readAttribute(RES_CONFIG_FOREGROUND, dataForeground);
		agentRestartCnt = in.readAttribute(RES_CONFIG_AGENT_RESTART_CNT, agentRestartCnt);
		agentTimeOut = in.readAttribute(RES_CONFIG_AGENT_TIME_OUT, agentTimeOut);
		agentDelayTime = in.readAttribute(RES_CONFIG_AGENT_DELAY_TIME, agentDelayTime);
		// The port attribute is parsed as a short array and replaces the current list;
		// parseArray's result is used unchecked as Vector<Short>, hence the warning suppression.
		setTCPPortList(StructResourceConfig.parseArray(in.readAttribute(RES_CONFIG_TCP_PORT, ""), StructResourceConfig.RES_CONFIG_ARR_OBJ_TYPE_SHORT));
		setUDPPortList(StructResourceConfig.parseArray(in.readAttribute(RES_CONFIG_UDP_PORT, ""), StructResourceConfig.RES_CONFIG_ARR_OBJ_TYPE_SHORT));
		startScript = in.readAttribute(RES_CONFIG_START_SCRIPT, "");
		stopScript = in.readAttribute(RES_CONFIG_STOP_SCRIPT, "");
		agentScript = in.readAttribute(RES_CONFIG_AGENT_SCRIPT, "");
		agentLicense = in.readAttribute(RES_CONFIG_AGENT_LICENSE, "");
		startScriptUser = in.readAttribute(RES_CONFIG_START_SCRIPT_USER, "");
		stopScriptUser = in.readAttribute(RES_CONFIG_STOP_SCRIPT_USER, "");
		agentScriptUser = in.readAttribute(RES_CONFIG_AGENT_SCRIPT_USER, "");

		// The agent config file node is optional (501: absent).
		StructAgentConfFile confFile = new StructAgentConfFile();
		// The child node is read into a fresh object, which is kept only on success. When the node
		// is absent (501), any agentConfFile already set is left in place. Any other code is
		// returned after all the attributes above have already been assigned.
		int ret = ConfigFileStreamFactory.readConfigFileObject(in, StructAgentConfFile.RES_CONFIG_NODE, confFile);
		if (ret == 0)
			agentConfFile = confFile;
		else if (ret != 501)
			return ret;
		return 0;
	}

	public void writeObject(ConfigFileOutput out) throws IOException {
		out.writeAttribute(RES_CONFIG_SCRIPT_TYPE, scriptType);
		out.writeAttribute(RES_CONFIG_FOREGROUND, dataForeground);
		out.writeAttribute(RES_CONFIG_AGENT_RESTART_CNT, agentRestartCnt);
		out.writeAttribute(RES_CONFIG_AGENT_TIME_OUT, agentTimeOut);
		out.writeAttribute(RES_CONFIG_AGENT_DELAY_TIME, agentDelayTime);
		out.writeAttribute(RES_CONFIG_TCP_PORT, StructResourceConfig.transformArray(vecTCPPort, StructResourceConfig.RES_CONFIG_ARR_OBJ_TYPE_SHORT));
		out.writeAttribute(RES_CONFIG_UDP_PORT, StructResourceConfig.transformArray(vecUDPPort, StructResourceConfig.RES_CONFIG_ARR_OBJ_TYPE_SHORT));
		out.writeAttribute(RES_CONFIG_START_SCRIPT, startScript);
		out.writeAttribute(RES_CONFIG_STOP_SCRIPT, stopScript);
		out.writeAttribute(RES_CONFIG_AGENT_SCRIPT, agentScript);
		out.writeAttribute(RES_CONFIG_AGENT_LICENSE, agentLicense);
		out.writeAttribute(RES_CONFIG_START_SCRIPT_USER, startScriptUser);
		out.writeAttribute(RES_CONFIG_STOP_SCRIPT_USER, stopScriptUser);
		out.writeAttribute(RES_CONFIG_AGENT_SCRIPT_USER, agentScriptUser);
		// The child node is written only when a conf file is held. Without it a later read gets
		// 501 and keeps the object's previous conf file.
		if (agentConfFile != null)
			ConfigFileStreamFactory.writeConfigFileObject(out, StructAgentConfFile.RES_CONFIG_NODE, agentConfFile);
	}
}
