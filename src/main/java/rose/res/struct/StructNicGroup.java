/*
 * Describes a NIC group: its GUID, name, member node GUIDs, MAC address and NIC ids, plus a bitMap
 * of FLAG_* bits that compareAndFlag sets to mark which parts differ from another group. The
 * binary readObject, writeObject and sizeof share one layout over Rse streams. The config-file
 * overloads carry the name, id, MAC and a separate list of StructConfigNicGroupNode children. Byte
 * counts (nicCount, mNodeCnt, nicGroupNameLen) sit beside their data and are kept in step by the
 * setters; the binary writer and the comparisons loop by these counts, not by the lists' sizes.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;
import com.velnorel.webShareInterface.InterfaceServer;

import java.io.IOException;
import java.util.Vector;

import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructNicGroup extends ResAbstractStruct implements ConfigFileObject{
	public static final String RES_CONFIG_NODE = "NicGroup";

	private static final String RES_CONFIG_IP_LIST = "IPList";
	private static final String RES_CONFIG_NODE_CNT = "NodeCnt";
	private static final String RES_CONFIG_GROUP_ID = "nicGroupId";
	private static final String RES_CONFIG_MAC = "mac";
	private static final String RES_CONFIG_NODES = "nodes";
	private static final String RES_CONFIG_GROUP_NAME = "nicGroupName";

	public static final int FLAG_GROUP_NAME = 0x0001;
	public static final int FLAG_NODE_INFO = 0x0002;
	public static final int FLAG_NIC_INFO = 0x0004;
	public static final int FLAG_MAC_BIT = 0x0008;

	private StructRsbGUID nicGroupId = new StructRsbGUID();
	/**
	 * Holds FLAG_* bits; read and written as-is in the binary form and rewritten by
	 * compareAndFlag.
	 */
	private short bitMap = 0;
	private byte nicCount = 0;
	/**
	 * The name's byte length plus one; the binary form reads the name by this length.
	 */
	private byte nicGroupNameLen = 0;
	private byte mNodeCnt = 0;
	/**
	 * Six bytes; the comparisons and clone read exactly six, so any replacement array needs at
	 * least that many.
	 */
	private byte[] macAddr = new byte[6];
	private Vector<StructRsbGUID> mNodeList = new Vector<StructRsbGUID>();
	private String nicGroupName = null;
	/**
	 * Null until set or read; nicCount mirrors its length.
	 */
	private byte[] nicIdList = null;
	/**
	 * Only the config-file form reads and writes this list; the binary form ignores it.
	 */
	private Vector<StructConfigNicGroupNode> configNodeList = new Vector<StructConfigNicGroupNode>();

	public short getBitMap() {
		return bitMap;
	}

	public void setGroupId(StructRsbGUID gid) {
		nicGroupId = gid;
	}

	public StructRsbGUID getGroupId() {
		return nicGroupId;
	}

	public byte[] getMacAddr() {
		return macAddr;
	}
	
	/**
	 * Stores the array by reference without checking its length.
	 */
	public void setMacAddr(byte[] macAddr){
		this.macAddr = macAddr;
	}

	/**
	 * Returns a new Vector, so changes to it leave the group alone; the GUID objects themselves
	 * are shared.
	 */
	public Vector<StructRsbGUID> getNodeList() {
		return new Vector<StructRsbGUID>(mNodeList);
	}

	/**
	 * Null clears the list; otherwise the list is copied and the count follows its size.
	 */
	public void setNodeList(Vector<StructRsbGUID> nodeList) {

		if (nodeList == null) {
			mNodeList.clear();
			mNodeCnt = 0;
			return;
		}
		mNodeList = new Vector<StructRsbGUID>(nodeList);
		mNodeCnt = (byte) mNodeList.size();
	}
	
	/**
	 * Adds one GUID and keeps mNodeCnt in step.
	 */
	public void addNode(StructRsbGUID guid){
		mNodeList.addElement(guid);
		mNodeCnt++;
	}

	/**
	 * Counts the name's bytes in the default charset plus one, e.g. "grp" gives 4; null gives 0.
	 */
	public void setNicGroupName(String name) {
		nicGroupName = name;
		nicGroupNameLen = (name == null) ? (byte) 0
				: (byte) (name.getBytes().length + 1);
	}

	public String getNicGroupName() {
		return nicGroupName;
	}

	public void setNicIdList(byte[] list) {
		nicIdList = list;
		nicCount = (list == null) ? (byte) 0 : (byte) list.length;
	}

	public byte[] getNicIdList() {
		return nicIdList;
	}

	public boolean isThis(StructRsbGUID groupId) {
		return nicGroupId.isEqual(groupId);
	}

	public boolean isThis(String groupName) {
		return ResString.isEqual(nicGroupName, groupName);
	}

	/**
	 * An even first byte means its low bit, the IEEE group (multicast) bit, is clear. -2 (0xFE)
	 * counts as even; -1 (0xFF) does not, because Java's % keeps the sign.
	 */
	public boolean isValidMacAddr() {
		if (macAddr != null && macAddr.length == 6) {
			if (macAddr[0] % 2 == 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * <pre>
	 * 比较前面的网卡组信息是否一致，
	 * 并根据比较结果设置本结构（this）的标志位信息
	 * 
	 * @param item 输入的比较者
	 * </pre>
	 */
	public boolean compareAndFlag(StructNicGroup item) {
		boolean isDiff = false;

		// With nothing to compare against, every part is flagged as changed and the result is
		// false.
		if (item == null) {
			bitMap |= FLAG_GROUP_NAME;
			bitMap |= FLAG_NODE_INFO;
			bitMap |= FLAG_NIC_INFO;
			bitMap |= FLAG_MAC_BIT;
			return false;
		}

		// 先比较组的Id
		isDiff = !nicGroupId.isEqual(item.nicGroupId);

		// 再比较组的名称
		boolean diffName = !ResString.isEqual(nicGroupName, item.nicGroupName);
		// 再比较组网卡信息
		boolean diffNic = (nicCount != item.nicCount);
		// Ids are compared in order, so the same ids in another order count as different.
		if (!diffNic) {
			for (int i = 0; i < nicCount; i++) {
				if (nicIdList[i] != item.nicIdList[i]) {
					diffNic = true;
					break;
				}
			}
		}

		// 比较网卡Mac地址
		boolean diffMac = false;
		for (int i = 0; i < 6; i++) {
			if (macAddr[i] != item.macAddr[i]) {
				diffMac = true;
				break;
			}
		}

		// Node lists are compared as sets, as StructDiskGroup.compare does: they differ in count,
		// or a local node is missing from the other list.
		boolean diffNodeList = (mNodeCnt != item.mNodeCnt);
		for (int i = 0; i < mNodeCnt && !diffNodeList; i++) {
			int j = 0;
			for (; j < mNodeCnt; j++) {
				if (mNodeList.get(i).isEqual(item.mNodeList.get(j))) {
					break;
				}
			}
			diffNodeList = (j >= mNodeCnt);
		}

		// Earlier bits are dropped; a differing group id affects only the return value and sets no
		// flag.
		bitMap = 0;
		if (diffName) {
			bitMap |= FLAG_GROUP_NAME;
		}
		if (diffNic) {
			bitMap |= FLAG_NIC_INFO;
		}
		if (diffNodeList) {
			bitMap |= FLAG_NODE_INFO;
		}
		if (diffMac) {
			bitMap |= FLAG_MAC_BIT;
		}

		return (!isDiff && !diffName && !diffNic && !diffMac && !diffNodeList); // 一致
	}

	@Override
	public void readObject(RseInputStream in, int osType, int srvVersion)
			throws IOException {

		int i = 0;
		this.nicGroupId.readObject(in, osType, srvVersion);
		// Fields arrive in the order writeObject emits them; the MAC fills macAddr's current
		// length.
		bitMap = in.readShort();
		nicCount = in.readByte();
		nicGroupNameLen = in.readByte();
		mNodeCnt = in.readByte();
		in.skipBytes(1);
		in.read(macAddr);

		// Existing nodes are dropped before mNodeCnt GUIDs are read.
		mNodeList.clear();
		for (i = 0; mNodeCnt > i; ++i) {
			StructRsbGUID guid = new StructRsbGUID();
			guid.readObject(in, osType, srvVersion);
			mNodeList.add(guid);
		}
		// The length byte is read unsigned, so lengths above 127 are not taken as negative.
		nicGroupName = in.readAnsiString(ResTools.byteToUByte(nicGroupNameLen));

		i = 0;
		nicIdList = new byte[nicCount];
		for (; i < nicCount; ++i) {
			nicIdList[i] = in.readByte();
		}

		// Skips the pad after the NIC id bytes, using the same count writeObject writes.
		in.skipBytes(ResTools.getPadCount(nicCount));
	}

	@Override
	public void writeObject(RseOutputStream out, int osType, int srvVersion)
			throws IOException {

		nicGroupId.writeObject(out, osType, srvVersion);
		out.writeShort(bitMap);
		out.writeByte(nicCount);
		out.writeByte(nicGroupNameLen);
		out.writeByte(mNodeCnt);
		out.writePadBytes(1);
		out.write(macAddr);
		
		for(int i = 0; i < mNodeCnt; ++i){
			mNodeList.get(i).writeObject(out, osType, srvVersion);
		}
		
		// The name follows the node GUIDs and precedes the NIC ids, the order readObject expects.
		out.writeANSIStringByPad(nicGroupName);
		for(int i = 0; i < nicCount;++i){
			out.writeByte(nicIdList[i]);
		}
		
		out.writePadBytes(ResTools.getPadCount(nicCount));
	}

	@Override
	public int sizeof(int osType, int srvVersion) {

		// First 6 is bitMap (2), three count bytes and one pad byte. Second 6 is the MAC. Name (its
		// length unsigned, as readObject takes it) and NIC ids are rounded by getAlignedLen.
		int size = nicGroupId.sizeof(osType, srvVersion) + 6 + 6
				+ ResTools.getAlignedLen(ResTools.byteToUByte(nicGroupNameLen))
				+ ResTools.getAlignedLen(nicCount);

		for (int i = 0; i < mNodeCnt; i++) {
			 size += mNodeList.get(i).sizeof(osType, srvVersion);
		}
		
		return size;
	}
	
	public StructRsbGUID getNode(int index){
		// An index at or above the count returns null rather than throwing.
		if(mNodeCnt == 0 || mNodeCnt <= index){
			return null;
		}
		
		return mNodeList.elementAt(index);
	}
	
	public int getNodeCnt(){
		// mNodeCnt is a byte, so a count above 127 reads negative and is reported as 0.
		if(mNodeCnt < 0){
			return 0;
		}
		return mNodeCnt;
	}

	@Override
	public int readObject(ConfigFileInput in) throws IOException {
		// The current name is the default when the attribute is missing; setNicGroupName keeps the
		// name length in step.
		this.setNicGroupName(in.readAttribute(RES_CONFIG_GROUP_NAME,
				this.nicGroupName));

		// 再配置组织的Id
		String id = in.readAttribute(RES_CONFIG_GROUP_ID, "");
		nicGroupId.setGuidString(id);

		// 再配置网卡Mac地址
		macAddr = StructResourceConfig.strToByte(in.readAttribute(
				RES_CONFIG_MAC, ""));
		// A MAC string that strToByte turns into null falls back to six zero bytes.
		if(macAddr == null){
			macAddr = new byte[6];
		}

		int configNodeCnt = in.readAttribute(RES_CONFIG_NODE_CNT, 0);

		// Config nodes are rebuilt from scratch; node GUIDs and NIC ids are not read in this form.
		configNodeList.clear();
		for (int i = 0; i < configNodeCnt; i++) {
			StructConfigNicGroupNode configNode = new StructConfigNicGroupNode();
			int ret = ConfigFileStreamFactory.readConfigFileObject(
					in, "NicGroupNode",
					configNode);
			// A node reported missing (501) is skipped. Any other nonzero code is returned at
			// once, leaving the nodes read so far in the list.
			if (ret == 0) {
				configNodeList.add(configNode);
			} else {
				// 501：节点不存在，跳过
				if (501 == ret) {
					ret = 0;
					continue;
				} else {
					return ret;
				}
			}
		}

		return 0;
	}

	@Override
	public void writeObject(ConfigFileOutput out) throws IOException {

		out.writeAttribute(RES_CONFIG_GROUP_NAME, nicGroupName);

		// 配置组的Id
		out
				.writeAttribute(RES_CONFIG_GROUP_ID, nicGroupId
						.getGuidString());

		// 配置网卡Mac地址
		out.writeAttribute(RES_CONFIG_MAC, StructResourceConfig
				.byteToStr(macAddr));

		String str = "";
		for (int i = 0; i < nicCount; i++) {
			str += nicIdList[i];
			if (i < nicCount - 1)
				str += ";";
		}

		// The count written is the list's size, which readObject uses as its loop bound.
		out.writeAttribute(RES_CONFIG_NODE_CNT, configNodeList.size());

		for (int i = 0; i < configNodeList.size(); i++) {
			ConfigFileStreamFactory.writeConfigFileObject(out,
					"NicGroupNode", configNodeList
							.get(i));
		}
	}

	/**
	 * <pre>
	 * 比较网卡组的网卡、Mac地址及节点信息是否一致
	 * 
	 * @param item 输入的比较者
	 * </pre>
	 */
	public boolean compareForRecover(StructNicGroup item) {
		// Like compareAndFlag, but it ignores group id and name, leaves bitMap untouched and
		// returns false for null.
		if (item == null) {
			return false;
		}

		// 比较组网卡信息
		boolean diffNic = (nicCount != item.nicCount);
		if (!diffNic) {
			for (int i = 0; i < nicCount; i++) {
				if (nicIdList[i] != item.nicIdList[i]) {
					diffNic = true;
					break;
				}
			}
		}

		// 比较网卡Mac地址
		boolean diffMac = false;
		for (int i = 0; i < 6; i++) {
			if (macAddr[i] != item.macAddr[i]) {
				diffMac = true;
				break;
			}
		}

		boolean diffNodeList = (mNodeCnt != item.mNodeCnt);
		for (int i = 0; i < mNodeCnt && !diffNodeList; i++) {
			int j = 0;
			for (; j < mNodeCnt; j++) {
				if (mNodeList.get(i).isEqual(item.mNodeList.get(j))) {
					break;
				}
			}
			diffNodeList = (j >= mNodeCnt);
		}

		return (!diffNic && !diffMac && !diffNodeList);
	}

	/**
	 * Copies this group into the argument, not into a new object. The group id GUID is shared, and
	 * the node Vector is copied but its GUIDs are shared. The MAC goes into the target's existing
	 * array, and configNodeList is not copied. When nicIdList is null, the target keeps its own
	 * ids but takes this nicCount.
	 */
	public void clone(StructNicGroup nicGroup) {
		nicGroup.bitMap = bitMap;
		nicGroup.nicCount = nicCount;

		nicGroup.setGroupId(this.nicGroupId);
		nicGroup.setNicGroupName(this.nicGroupName);
		nicGroup.setNodeList(this.mNodeList);

		System.arraycopy(macAddr, 0, nicGroup.macAddr, 0, 6);
		if (nicIdList != null) {
			nicGroup.nicIdList = new byte[nicGroup.nicCount];
			System.arraycopy(nicIdList, 0, nicGroup.nicIdList, 0, nicCount);
		}
	}
	
	/**
	 * Keeps the caller's Vector by reference; getConfigNodeList hands out a copy.
	 */
	public void setConfigNodeList(Vector<StructConfigNicGroupNode> configNodeList)
	{
		this.configNodeList = configNodeList;
	}
	
	public Vector<StructConfigNicGroupNode> getConfigNodeList()
	{
		return new Vector<StructConfigNicGroupNode>(configNodeList);
	}
	
	/**
	 * 此网卡组是否包含所有Servers
	 */
	public boolean isAllServerContain(Vector<InterfaceServer> srvList){
		// True only when the server count equals the node count and each server's GUID string
		// matches some node's GUID string; srvList must not be null.
		int cnt = srvList.size();
		
		if(cnt != mNodeCnt){
			return false;
		}
		
		for(int i = 0; i < mNodeCnt; ++i){
			int j = 0;
			for(; j < mNodeCnt; ++j){
				if(ResString.isEqual(srvList.get(i).getStructRsbGuid(), mNodeList.get(j).getGuidString(), true)){
					break;
				}
			}
			
			if(j >= mNodeCnt){
				return false;
			}
		}
		
		return true;
	}
}
