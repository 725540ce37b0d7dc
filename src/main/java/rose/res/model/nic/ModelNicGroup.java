/*
 * Holds one NIC group as shown to the client: its ID, name, optional replacement MAC, the
 * resources that use it, and one ModelNicGroupNode per server. initFromStruct fills the
 * group-level fields from a StructNicGroup, and addNode is then called for each server to append
 * that server's node. addNode reads the groupID already set to decide whether the node may be
 * edited. saveToStruct goes the other way and turns the nodes into one ResObject each for writing
 * back.
 */
package rose.res.model.nic;

import com.google.gson.annotations.Expose;
import com.velnorel.webShareInterface.InterfaceServer;

import java.util.Vector;

import rose.res.struct.StructNicGroup;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResGroupStatus;
import rose.res.struct.StructResStatus;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResOperate;
import rose.res.sys.ResSys;
import rose.res.util.ResObject;
import rose.res.util.ResString;
import rose.res.util.ResTools;

public class ModelNicGroup {
	@Expose
	private String groupID = "";	//网卡组ID
	@Expose
	private String groupName = "";	//网卡组名称
	@Expose
	private Vector<ModelNicGroupNode> nodeList = new Vector<ModelNicGroupNode>();
	@Expose
	private boolean isUseMac = false;
	@Expose
	private String replaceMac = "";
	@Expose
	private String value = ""; //使用网卡组的资源


	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public Vector<ModelNicGroupNode> getNodeList() {
		return nodeList;
	}

	public void setNodeList(Vector<ModelNicGroupNode> nodeList) {
		this.nodeList = nodeList;
	}

	public String getReplaceMac() {
		return replaceMac;
	}

	public void setReplaceMac(String replaceMac) {
		this.replaceMac = replaceMac;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public boolean isUseMac() {
		return isUseMac;
	}

	public void setUseMac(boolean isUseMac) {
		this.isUseMac = isUseMac;
	}

	//判断是否能修改服务器列表
	private boolean isCanModifyNode(String groupID, InterfaceServer server) {
		//1.判断服务器是否在线
		if (!server.isOnline() || !server.isLogon()) {
			// An offline or logged-off server cannot be edited, whatever its resources are.
			return false;
		}
		//2.判断用此网卡组的资源是否在本服务器上在线
		StructRsbGUID guid = new StructRsbGUID();
		guid.setGuidString(groupID);
		// Asks the server which IP resources use this group; a null answer means no usage is
		// known, and the node counts as modifiable.
		Vector<StructResBaseInfo> vecResList = ResOperate.getDiskOrNicGroupInUse(server, guid, StructResBaseInfo.RES_IP);
		if (null != vecResList) {
			StructResBaseInfo resInfo;
			StructResStatus resStatus;
			StructResGroupStatus resGroupStatus;
			for (int j = 0; j < vecResList.size(); j++) {
				resInfo = vecResList.get(j);
				resStatus = ResOperate.getResourceStatus(server, resInfo.getResGroupId(), resInfo.getResourceId());
				// A resource blocks editing only when it is online and its resource group is owned
				// by this server; an online resource in a group owned elsewhere, or one with no
				// group status returned, does not block.
				if (null != resStatus && resStatus.isOnlineStatus()) {
					resGroupStatus = ResOperate.getResourceGroupStatus(server, resInfo.getResGroupId());
					if (null != resGroupStatus) {
						if (ResSys.isOwner(resGroupStatus)) {
							return false;
						}
					}
				}
			}

			// No blocking resource was found, which includes an empty list.
			return true;
		} else {
			return true;
		}
	}

	//保存到结构体
	public void saveToStruct(Vector<ResObject> objList, int osType) {
		// Every server GUID of the group is collected first, and this same Vector instance is
		// given to each StructNicGroup below, so each per-server record lists all member nodes.
		Vector<StructRsbGUID> vecNodeId = new Vector<StructRsbGUID>();
		for (int i = 0; i < nodeList.size(); i++) {
			StructRsbGUID nodeId = new StructRsbGUID();
			nodeId.setGuidString(nodeList.get(i).getServerGuid());
			vecNodeId.add(nodeId);
		}

		ResObject resObj;
		ModelNicGroupNode node;
		StructNicGroup nicGroup;
		StructRsbGUID groupID;
		byte[] mac;
		for (int i = 0; i < nodeList.size(); i++) {
			resObj = new ResObject();
			node = nodeList.get(i);
			nicGroup = new StructNicGroup();
			groupID = new StructRsbGUID();
			// tag_s carries the node's server GUID, and tag_o carries the record built for that
			// server.
			resObj.tag_s = node.getServerGuid();
			groupID.setGuidString(this.getGroupID());
			nicGroup.setGroupId(groupID);
			nicGroup.setNicGroupName(groupName);
			// mac is reset on each pass; replaceMac is converted only when isUseMac is on and the
			// string is non-empty, and a null conversion result also falls through to the default.
			mac = null;
			if (isUseMac && !ResString.isNull(replaceMac)) {
				mac = ResTools.getByteArrayMacAddressByString(replaceMac, osType);
			}
			// With no usable MAC, six 0xFF bytes are written.
			if (null == mac) {
				mac = new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
			}
			nicGroup.setMacAddr(mac);
			nicGroup.setNodeList(vecNodeId);
			nicGroup.setNicIdList(node.getNicIdList());
			resObj.tag_o = nicGroup;
			objList.add(resObj);
		}
	}

	//添加服务器
	public void addNode(StructNicGroup nicGroup, InterfaceServer server) {
		// The node copies the server's GUID, host ID and name; canModify comes from
		// isCanModifyNode with this.groupID, so initFromStruct must run first or the check uses
		// the empty default ID.
		ModelNicGroupNode node = new ModelNicGroupNode(server);
		node.initFromStruct(nicGroup, this.isCanModifyNode(this.groupID, server),
				ResSys.getNicGroupServerListValue(server, nicGroup));
		this.nodeList.add(node);
	}

	//初始化
	public void initFromStruct(StructNicGroup nicGroup, InterfaceServer server) {
		this.setGroupID(nicGroup.getGroupId().getGuidString());
		this.setGroupName(nicGroup.getNicGroupName());
		// isUseMac mirrors whether the struct's MAC is valid; when it is not, a random address for
		// the server's OS type still goes into replaceMac, so the field is not left empty.
		this.isUseMac = nicGroup.isValidMacAddr();
		if (nicGroup.isValidMacAddr()) {
			this.setReplaceMac(ResTools.getMacAddress(server.getOSType(), nicGroup.getMacAddr()));
		} else {
			this.setReplaceMac(ResTools.getRandomMacAddress(server.getOSType()));
		}
		// value lists the IP resources that use this group, as reported by the given server.
		this.setValue(ResSys.getUsedGroupByResource(server, nicGroup.getGroupId(), StructResBaseInfo.RES_IP));
	}
}
