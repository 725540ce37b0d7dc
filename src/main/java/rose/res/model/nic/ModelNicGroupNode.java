/*
 * Describes one server's membership in a NIC group. It holds the server identity taken from
 * InterfaceServer at construction, whether the client may edit the entry, and the NIC IDs this
 * server contributes as raw bytes. ModelNicGroup.addNode creates it and calls initFromStruct, and
 * getVecNicId exposes the bytes as integers.
 */
package rose.res.model.nic;

import com.google.gson.annotations.Expose;
import com.velnorel.webShareInterface.InterfaceServer;

import java.util.Vector;

import rose.res.struct.StructNicGroup;

public class ModelNicGroupNode {
	@Expose
	private boolean isCanModify = false;//TRUE:可以修改，FALSE：不可以修改
	@Expose
	private String serverGuid = "";//服务器的guid
	@Expose
	private String serverName = "";//服务器的名称
	@Expose
	private String hostID = "";
	@Expose
	private String value = "";
	@Expose
	private byte[] nicIdList = null;//网卡列表

	public ModelNicGroupNode(InterfaceServer server) {
		this.serverGuid = server.getStructRsbGuid();
		this.hostID = server.getHostId();
		this.serverName = server.getHostName();
	}

	public String getServerGuid() {
		return serverGuid;
	}

	public void setServerGuid(String serverGuid) {
		this.serverGuid = serverGuid;
	}

	public byte[] getNicIdList() {
		return nicIdList;
	}

	/**
	 * Each byte is widened with its sign, so a byte of 0xFF becomes -1 rather than 255; a null
	 * list yields an empty Vector.
	 */
	public Vector<Integer> getVecNicId() {
		Vector<Integer> list = new Vector<Integer>();
		if (null != this.nicIdList) {
			for (int i = 0; i < this.nicIdList.length; i++) {
				list.add(Integer.valueOf(nicIdList[i]));
			}
		}
		return list;
	}

	public void setNicIdList(byte[] nicIdList) {
		this.nicIdList = nicIdList;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setHostID(String hostID) {
		this.hostID = hostID;
	}

	public String getHostID() {
		return hostID;
	}

	public boolean isCanModify() {
		return isCanModify;
	}

	public void setCanModify(boolean isCanModify) {
		this.isCanModify = isCanModify;
	}

	public void initFromStruct(StructNicGroup nicGroup, boolean canModifyNode, String value) {
		this.isCanModify = canModifyNode;
		// A null struct leaves nicIdList as it was, while canModify and value are still set.
		if (null != nicGroup) {
			this.nicIdList = nicGroup.getNicIdList();
		}
		this.value = value;
	}
}
