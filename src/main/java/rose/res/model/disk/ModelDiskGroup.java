/*
 * Models a disk group for editing and for conversion to and from the native StructDiskGroup form.
 * A group is filled in one of two ways: from a server list, which gives one ModelDiskGroupNode per
 * server and a timeout chosen by disk type, or from an existing StructDiskGroup through
 * initFromStruct followed by addNode for each server. saveToStruct then combines the shared group
 * settings with each node's disk fields into one StructDiskGroup per node, wrapped in a ResObject
 * keyed by that node's server GUID. The two static checks ask a logged-on server whether resources
 * using the group are online, and nodes store the answers as edit permissions.
 */
package rose.res.model.disk;

import com.google.gson.annotations.Expose;
import com.velnorel.webShareInterface.InterfaceServer;

import java.util.Vector;

import rose.res.struct.StructDiskGroup;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResGroupStatus;
import rose.res.struct.StructResStatus;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResOperate;
import rose.res.sys.ResSys;
import rose.res.util.ResObject;
import rose.res.util.ResString;

public class ModelDiskGroup {
	@Expose private boolean isCreate = false;
	/**
	 * 硬盘类型
	 */
	@Expose private int diskType;
	/**
	 * 硬盘组名称
	 */
	@Expose private String groupName;
	/**
	 * id 如果为NULL则为新添加
	 */
	@Expose private String groupID = "";
	/**
	 * 硬件锁类型：0： 关闭， 1：有该硬件，2：没有该硬件
	 */
	@Expose private int hardLockType = 2;
	/**
	 * 检测超时时间
	 */
	@Expose private int checkTimeOut = 120;
	/**
	 * 是否自动分配磁盘号（动态使用）
	 */
	@Expose private boolean bAutoDiskNumber = true;
	/**
	 * 是否动态仲裁盘
	 */
	@Expose private boolean bStandbyMonitor = true;
	/**
	 * 服务器盘信息列表
	 */
	@Expose private Vector<ModelDiskGroupNode> nodeList = new Vector<ModelDiskGroupNode>();
	/**
	 * 使用的资源列表
	 */
	@Expose private String value = "";
	
	/**
	 * 是否是集群模式下的共享硬盘
	 */
	private boolean isCluDisk = false;
	
	/**
	 * Leaves every field at its default: nodeList starts empty, checkTimeOut at 120 and
	 * hardLockType at 2.
	 */
	public ModelDiskGroup()
	{
		
	}
	
	/**
	 * 创建模式
	 * @param srvList
	 * @param diskType
	 */
	public ModelDiskGroup(Vector<InterfaceServer> srvList, int diskType)
	{
		this.diskType = diskType;
		// Nodes keep the order of srvList; a null srvList throws NullPointerException at size().
		for(int i = 0; i < srvList.size(); i++)
		{			
			ModelDiskGroupNode node = new ModelDiskGroupNode(srvList.get(i));
			nodeList.add(node);
		}
		// 0：基本盘，2：仲裁盘
		switch (this.diskType) 
		{
		// Basic groups keep 120 and arbitral groups get 60; a dynamic or unknown type falls to
		// default and keeps the initial 120.
		case StructDiskGroup.DISK_GROUP_TYPE_BASIC:
			checkTimeOut = 120;
			break;
		case StructDiskGroup.DISK_GROUP_TYPE_ARBITRAL:
			checkTimeOut = 60;
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取当前的硬盘类型
	 * @return
	 */
	public int getDiskType() {
		return diskType;
	}

	/**
	 * 设置硬盘类型
	 * @param diskType
	 */
	public void setDiskType(int diskType) {
		this.diskType = diskType;
	}

	/**
	 * 获取硬盘组id
	 * @return
	 */
	public String getGroupID() {
		return groupID;
	}

	/**
	 * 设置硬盘组id
	 * @param groupID
	 */
	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}
	
	/**
	 * 获取硬盘锁类型
	 * @return
	 */
	public int getHardLockType() {
		return hardLockType;
	}

	/**
	 * 设置硬盘锁类型
	 * @param hardLockType
	 */
	public void setHardLockType(int hardLockType) {
		this.hardLockType = hardLockType;
	}

	/**
	 * 获取超时时间
	 * @return
	 */
	public int getCheckTimeOut() {
		return checkTimeOut;
	}

	/**
	 * 设置超时时间
	 * @param checkTimeOut
	 */
	public void setCheckTimeOut(int checkTimeOut) {
		this.checkTimeOut = checkTimeOut;
	}

	/**
	 * 动态盘是否自动分配盘号
	 * @return boolean
	 */
	public boolean isbAutoDiskNumber() {
		return bAutoDiskNumber;
	}

	/**
	 * 动态盘是否自动分配盘号
	 * @param bAutoDiskNumber
	 */
	public void setbAutoDiskNumber(boolean bAutoDiskNumber) {
		this.bAutoDiskNumber = bAutoDiskNumber;
	}

	/**
	 * 是否动态仲裁盘
	 * @return
	 */
	public boolean isbStandbyMonitor() {
		return bStandbyMonitor;
	}

	/**
	 * 是否动态仲裁盘
	 * @param bStandbyMonitor
	 */
	public void setbStandbyMonitor(boolean bStandbyMonitor) {
		this.bStandbyMonitor = bStandbyMonitor;
	}

	/**
	 * 获取服务器信息列表
	 * @return
	 */
	public Vector<ModelDiskGroupNode> getNodeList() {
		return nodeList;
	}

	/**
	 * 设置服务器列表信息
	 * @param nodeList
	 */
	public void setNodeList(Vector<ModelDiskGroupNode> nodeList) {
		this.nodeList = nodeList;
	}

	/**
	 * 获取硬盘组名称
	 * @return
	 */
	public String getGroupName() {
		return groupName;
	}

	/**
	 * 设置磁盘组名称
	 * @param groupName
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * 为每个节点生成硬盘组结构并加入列表
	 * @param diskGroupList
	 */
	public void saveToStruct(Vector<ResObject> diskGroupList)
	{
		// Collects every node's server GUID first, so that each per-node struct can carry the full
		// membership of the group.
		Vector<StructRsbGUID> vecNodeId  = new Vector<StructRsbGUID>();
		for(int i = 0; i < nodeList.size(); i++)
		{
			StructRsbGUID nodeId = new StructRsbGUID();
			nodeId.setGuidString(nodeList.get(i).getServerGuid());
			vecNodeId.add(nodeId);
		}
		// One ResObject is appended per node, in nodeList order, and diskGroupList is never
		// cleared. For two nodes A and B, two entries are added, tagged A and B, and both structs
		// list A and B as members.
		for(int i = 0; i < nodeList.size(); i++)
		{
			ResObject resObj = new ResObject();
			ModelDiskGroupNode node = nodeList.get(i);
			StructDiskGroup diskGroup = new StructDiskGroup();
			StructRsbGUID groupID = new StructRsbGUID();
			// tag_s keys the entry by server GUID, and tag_o later holds the finished struct.
			resObj.tag_s = node.getServerGuid();
			//基本磁盘数据
			groupID.setGuidString(getGroupID());
			// Group id, name and timeout are the same for every node; only the disk fields set in
			// the switch differ per node.
			diskGroup.setGroupId(groupID);
			diskGroup.setDiskGroupName(groupName);
			// The cast to short keeps the low 16 bits, so the usual 120 and 60 pass through
			// unchanged.
			diskGroup.setChkTimeOut((short)checkTimeOut);
			// 0：基本盘，1：动态盘，2：仲裁盘
			switch (diskType) 
			{
			case StructDiskGroup.DISK_GROUP_TYPE_BASIC:
				diskGroup.setBasicDiskType();
				diskGroup.setDevName(node.getDevName());
				// The int fields are narrowed to byte, so a node whose diskNo is still its initial
				// -1 is sent as -1, and values above 127 wrap (200 becomes -56).
				diskGroup.setBasicDisk((byte)node.getDiskNo(),(byte)node.getDiskFixed(),node.getDiskId(),node.getPartitionCnt());
				diskGroup.setHardWareLock((byte)hardLockType);			
				break;
			// Dynamic groups send the node's lists instead of single values, with the string ids
			// turned into 16-byte arrays by getIdList.
			case StructDiskGroup.DISK_GROUP_TYPE_DYNAMIC:
				diskGroup.setDynamicDiskType();
				diskGroup.setDevName(node.getDevName());
				diskGroup.setDynamicDisk(node.getDiskNoList(),
						node.getIdList(), node.getVol(),node.getDiskFixedList());	
				diskGroup.setHardWareLock((byte)hardLockType);
				break;
			// Arbitral groups set no hardware-lock value, unlike basic and dynamic groups, but
			// they carry the node's rebuild flag.
			case StructDiskGroup.DISK_GROUP_TYPE_ARBITRAL:
				diskGroup.setArbitralDiskType();
				diskGroup.setArbitralDisk((byte)node.getDiskNo(),(byte)node.getDiskFixed(),node.getDiskId());
				diskGroup.setDevName(node.getDevName());
				diskGroup.setRebuildDisk(node.getRebyildDisk());
				break;
			// Any other type gets only the common fields set before and after the switch.
			default:
				break;
			}
			// These settings are applied for every type, including unknown ones.
			diskGroup.setDiskLock(node.isLockDisk());
			diskGroup.setNodeList(vecNodeId);
			diskGroup.setAutoDiskNumber(bAutoDiskNumber);
			diskGroup.setStandByMonitor(bStandbyMonitor);
			resObj.tag_o = diskGroup;
			diskGroupList.add(resObj);
		}
	}
	
	/**
	 * Linear search by host id using ResString.isEqual; returns the first match, or null when no
	 * node matches.
	 */
	private ModelDiskGroupNode getNodeByHostID(String hostID)
	{
		for(int i = 0; i < nodeList.size(); i++)
		{
			if(ResString.isEqual(nodeList.get(i).getServerHostID(), hostID))
				return nodeList.get(i);
		}
		return null;
	}
	
	/**
	 * 判断资源是否在线
	 * @param server
	 * @param diskGroup
	 * @return
	 */
	public static boolean isCanModifyDiskLock(InterfaceServer server,StructDiskGroup diskGroup){
		// Returns true only when all of these hold: the server is non-null and logged on, the
		// group is not arbitral, and no resource that uses the group reports an online status. A
		// null resource list or a null status counts as not online.
		if (null != server)
		{
			if (server.isLogon()){
				// 9：仲裁盘资源，1：普通硬盘资源
				int resType = diskGroup.isArbitralDiskGroup() ? StructResBaseInfo.RES_ARBITRAL : StructResBaseInfo.RES_VOLUME;
				if(resType == StructResBaseInfo.RES_ARBITRAL)
					return false;
				// Each resource's status is fetched from the server one at a time, and the first
				// online one ends the loop with false.
				Vector<StructResBaseInfo> vecResList = ResOperate.getDiskOrNicGroupInUse(server, diskGroup.getGroupId(), resType);
				if(vecResList != null)
				{
					for(int j = 0; j < vecResList.size(); j++)
					{
						StructResBaseInfo resInfo = vecResList.get(j);
						StructResStatus resStatus = ResOperate.getResourceStatus(
							server,resInfo.getResGroupId(), resInfo.getResourceId());
						if(resStatus!=null && resStatus.isOnlineStatus())
						{
							return false;
						}
					}
				}
			}else{
				return false;
			}
		}else{
			return false;
		}
		return true;		
	}
	/**
	 * 判断是否可以修改节点
	 * @param server
	 * @param diskGroup
	 * @return
	 */
	public static boolean isCanModifyNode(InterfaceServer server,StructDiskGroup diskGroup){
		// Runs the same server and online checks as isCanModifyDiskLock, with two differences.
		// Arbitral groups are queried with RES_ARBITRAL instead of being refused, and an online
		// resource blocks the change only when its resource group status reports isOwner.
		if (null != server)
		{
			if (server.isLogon()){
				// 9：仲裁盘资源，1：普通硬盘资源
				int resType = diskGroup.isArbitralDiskGroup() ? StructResBaseInfo.RES_ARBITRAL : StructResBaseInfo.RES_VOLUME;
				Vector<StructResBaseInfo> vecResList = ResOperate.getDiskOrNicGroupInUse(server, diskGroup.getGroupId(), resType);
				if(vecResList != null)
				{
					for(int j = 0; j < vecResList.size(); j++)
					{
						StructResBaseInfo resInfo = vecResList.get(j);
						StructResStatus resStatus = ResOperate.getResourceStatus(
								server,resInfo.getResGroupId(), resInfo.getResourceId());
						if(resStatus!=null && resStatus.isOnlineStatus())
						{
							StructResGroupStatus resGroupStatus = ResOperate.getResourceGroupStatus(
										server, resInfo.getResGroupId());
							
							// An online resource whose group status is null or not owner does not
							// block; the loop moves on to the next resource.
							if(resGroupStatus!=null && resGroupStatus.isOwner())
							{
								return false;
							}
						}
					}
				}
			}else{
				return false;
			}
		}else{
			return false;
		}
		// Reached when the server is logged on and no owned online resource uses the group,
		// including when the resource list is null.
		return true;		
	}
	
	/**
	 * Builds a node for one server from an existing struct, and setCreate(false) marks it as
	 * loaded rather than new. The node's value is the server-list string from ResSys. Because the
	 * node's initFromStruct runs both static checks, each addNode call queries the server.
	 */
	public void addNode(StructDiskGroup diskGroup, InterfaceServer server){
		ModelDiskGroupNode node = new ModelDiskGroupNode();
		node.initFromStruct(server, diskGroup);
		node.setCreate(false);
		
		node.setValue(ResSys.getDiskGroupServerListValue(server, diskGroup));
		nodeList.add(node);
	}

    /**
     * Copies only group-wide settings and leaves nodeList untouched, so nodes come from separate
     * addNode calls.
     */
    public void initFromStruct(StructDiskGroup diskGroup,InterfaceServer server){
		bAutoDiskNumber = diskGroup.isAutoDiskNumber();
		bStandbyMonitor = diskGroup.isStandByMonitor();
		checkTimeOut = diskGroup.getChkTimeOut();
		groupName = diskGroup.getDiskGroupName();
		setDiskType(diskGroup.getType());
		// Replaces the default 2 with the struct's supported hardware-lock value.
		hardLockType = diskGroup.getSupportHardWareLock(); 
		groupID = diskGroup.getGroupId().getGuidString();
		// value is the arbitral usage string followed directly by the volume usage string, with no
		// separator added here.
		String value = ResSys.getUsedGroupByResource(server, 
		        diskGroup.getGroupId(), StructResBaseInfo.RES_ARBITRAL);
        value += ResSys.getUsedGroupByResource(server, 
                diskGroup.getGroupId(), StructResBaseInfo.RES_VOLUME);
        
        this.value = value;
	}
}
