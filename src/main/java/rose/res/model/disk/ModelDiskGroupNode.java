/*
 * Holds one server's side of a disk group: which server it is, the disk it uses for a basic or
 * arbitral group or the lists used for a dynamic group, and whether the user may change it. A node
 * is built from an InterfaceServer for a new group, or filled by initFromStruct from an existing
 * StructDiskGroup. initFromStruct also calls ModelDiskGroup's static checks to set the two
 * permission flags. ModelDiskGroup.saveToStruct reads the fields back when it builds the per-node
 * structs.
 */
package rose.res.model.disk;

import com.google.gson.annotations.Expose;
import com.velnorel.webShareInterface.InterfaceServer;

import java.util.Vector;

import rose.res.struct.StructDiskGroup;
import rose.res.struct.StructDiskInfo;
import rose.res.struct.StructDynamicVolBase;

public class ModelDiskGroupNode {
	/**
	 * New nodes start true; ModelDiskGroup.addNode sets it false for nodes loaded from a struct.
	 */
	@Expose private boolean isCreate = true;
	/**
	 * Assigned only in initFromStruct, from ModelDiskGroup.isCanModifyDiskLock.
	 */
	@Expose private boolean canModifyDiskLock = true;
	@Expose private boolean isCanModify = true;
	@Expose private String serverName = "";
	/**
	 * 服务器ID
	 */
	@Expose private String serverHostID = "";
	@Expose private String serverGuid = "";

	/**
	 * 是否固定 0：false 1：true
	 */
	@Expose private int diskFixed;
	
	/**
	 * Stays -1 until set; saveToStruct casts it to byte, so an unset value is sent as -1.
	 */
	@Expose private int diskNo = -1;
	/**
	 * 分区数
	 */
	@Expose private int partitionCnt;
	/**
	 * id
	 */
	@Expose private String diskId;
	/**
	 * 设备名称
	 */
	@Expose private String devName;
	/**
	 * 是否是RSB盘
	 */
	@Expose private int rebyildDisk = 0;
	/**
	 * 是否锁定硬盘
	 */
	@Expose private boolean lockDisk = false;
	
	/**
	 * saveToStruct passes diskNoList, the converted diskIdList, vol and diskFixedList to
	 * setDynamicDisk for dynamic groups; nothing here keeps their sizes equal.
	 */
	@Expose private Vector<Byte> diskNoList = new Vector<Byte>();
	@Expose private Vector<Byte> diskFixedList = new Vector<Byte>();
	@Expose private Vector<String> diskIdList = new Vector<String>();
	@Expose private Vector<StructDynamicVolBase> vol = new Vector<StructDynamicVolBase>();
	@Expose private String value = "";	
	
	public ModelDiskGroupNode()
	{
		
	}
	
	/**
	 * Copies the name, GUID and host id from the server; the disk fields keep their defaults until
	 * set.
	 */
	public ModelDiskGroupNode(InterfaceServer server)
	{
		this.serverName = server.getHostName();
		this.serverGuid = server.getStructRsbGuid();
		this.serverHostID = server.getHostId();
	}
	
	/**
	 * 获取serverGuid
	 * @return
	 */
	public String getServerGuid() {
		return serverGuid;
	}

	/** 
	 * 判断该节点是否是新添加的
	 * @return
	 */
	public boolean isCreate() {
		return isCreate;
	}

	/** 
	 * 设置该节点是否是新添加的
	 * @param isCreate
	 */
	public void setCreate(boolean isCreate) {
		this.isCreate = isCreate;
	}
	
	/**
	 * 设置服务器id
	 * @param serverGuid
	 */
	public void setServerGuid(String serverGuid) {
		this.serverGuid = serverGuid;
	}

	/**
	 * 硬盘是否固定
	 * @return
	 */
	public int getDiskFixed() {
		return diskFixed;
	}

	/**
	 * 设置是否固定
	 * @param diskFixed
	 */
	public void setDiskFixed(int diskFixed) {
		this.diskFixed = diskFixed;
	}
	
	/**
	 * 获取硬盘号
	 * @return
	 */
	public int getDiskNo() {
		return diskNo;
	}
	
	/**
	 *  设置硬盘号
	 * @param diskNo
	 */
	public void setDiskNo(int diskNo) {
		this.diskNo = diskNo;
	}
	
	/**
	 * 获取分区数
	 * @return
	 */
	public int getPartitionCnt() {
		return partitionCnt;
	}
	
	/**
	 * 设置分区数
	 * @param partitionCnt
	 */
	public void setPartitionCnt(int partitionCnt) {
		this.partitionCnt = partitionCnt;
	}

	/**
	 * 获取硬盘id
	 * @return
	 */
	public String getDiskId() {
		return diskId;
	}

	/**
	 * 设置硬盘id
	 * @param diskId
	 */
	public void setDiskId(String diskId) {
		// A disk id of 32 '0' characters is stored as an empty string; any other value, including
		// null, is kept as given.
		if(("00000000000000000000000000000000").equals(diskId))
		{
			this.diskId = "";
		}else
		{
			this.diskId = diskId;
		}
		
	}

	/**
	 * 获取设备名称
	 * @return
	 */
	public String getDevName() {
		return devName;
	}

	/**
	 * 设置设备名称
	 * @param devName
	 */
	public void setDevName(String devName) {
		this.devName = devName;
	}
	
	/**
	 * 获取是否是RSB盘
	 * @return
	 */
	public int getRebyildDisk() {
		return rebyildDisk;
	}

	/**
	 * 设置是否是RSB盘
	 * @param rebyildDisk
	 */
	public void setRebyildDisk(int rebyildDisk) {
		this.rebyildDisk = rebyildDisk;
	}

	/**
	 * 获取serverName  
	 * @return
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * 设置serverName  
	 * @param serverName
	 */
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/**
	 * 获取服务器ID
	 * @return
	 */
	public String getServerHostID() {
		return serverHostID;
	}

	/**
	 * 设置服务器ID
	 * @param serverHostID
	 */
	public void setServerHostID(String serverHostID) {
		this.serverHostID = serverHostID;
	}
	
	/**
	 * 获取动态磁盘号
	 * @return
	 */
	public Vector<Byte> getDiskNoList() {
		return diskNoList;
	}

	/**
	 * 设置动态磁盘号
	 * @param diskNoList
	 */
	public void setDiskNoList(Vector<Byte> diskNoList) {
		this.diskNoList = diskNoList;
	}
	/**
	 * 获取动态磁盘固定属性
	 * @return
	 */
	public Vector<Byte> getDiskFixedList() {
		return diskFixedList;
	}
	
	/**
	 * 设置动态磁盘固定属性
	 * @param diskFixedList
	 */
	public void setDiskFixedList(Vector<Byte> diskFixedList) {
		this.diskFixedList = diskFixedList;
	}
	
	public Vector<String> getDiskIdList() {
		return diskIdList;
	}
	
	/**
	 * Builds a new list on each call, converting every string id, in order, into a fresh 16-byte
	 * array through StructDiskInfo.StringToDiskId; an empty diskIdList gives an empty result.
	 */
	public Vector<byte[]> getIdList() {
		Vector<byte[]> idList = new Vector<byte[]>();
		for(int i = 0; i < diskIdList.size(); i++)
		{
			byte[] id = new byte[16];
			StructDiskInfo.StringToDiskId(diskIdList.get(i), id);
			idList.add(id);
		}
		return idList;
	}
	/**
	 * 设置动态磁盘id
	 * @param diskIdList
	 */
	public void setDiskIdList(Vector<String> diskIdList) {
		this.diskIdList = diskIdList;
	}

	public Vector<StructDynamicVolBase> getVol() {
		return vol;
	}

	public void setVol(Vector<StructDynamicVolBase> vol) {
		this.vol = vol;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * 设置是否可以修改
	 * @param isCanModify
	 */
	public void setCanModify(boolean isCanModify) {
		this.isCanModify = isCanModify;
	}
	/** 是否可以修改
	 * @return
	 */
	public boolean isCanModify() {
		return isCanModify;
	}
	
	/**
	 * 是否锁定硬盘
	 * @return
	 */
	public boolean isLockDisk() {
		return lockDisk;
	}

	/**
	 * 设置是否锁定硬盘
	 * @param lockDisk
	 */
	public void setLockDisk(boolean lockDisk) {
		this.lockDisk = lockDisk;
	}
	
	/**
	 * 设置是否有权限修改硬盘锁标志（不改变当前值）
	 * @param canModifyDiskLock the canModifyDiskLock to set
	 */
	public void setCanModifyDiskLock(boolean canModifyDiskLock) {
	}

	/**
	 * 是否有权修改硬盘锁标志，根据是否在线以及是否可以修改 
	 * @return the canModifyDiskLock
	 */
	public boolean isCanModifyDiskLock() {
		return canModifyDiskLock;
	}

	/**
	 * 根据返回的数据赋初值
	 * @param server
	 * @param diskGroup
	 */
	public void initFromStruct(InterfaceServer server,StructDiskGroup diskGroup){
		// Identity comes from the server and disk fields from the struct; diskNo and partitionCnt
		// are assigned directly, so no setter logic runs for them.
		this.serverName = server.getHostName();
		this.serverHostID = server.getHostId();
		this.serverGuid = server.getStructRsbGuid();
		setDevName(diskGroup.getDevName());
		setDiskFixed(diskGroup.getDiskFixed());
		// The 32-zero id becomes empty here before setDiskId applies the same rule.
		setDiskId(diskGroup.getDiskId().equals("00000000000000000000000000000000")?"":diskGroup.getDiskId());
		this.diskNo = diskGroup.getDiskNo();
		this.partitionCnt = diskGroup.getPartitionCount();
		setRebyildDisk(diskGroup.getRebuildDisk());
		setLockDisk(diskGroup.isDiskLock());		
		// Both flags come from live server queries and are false whenever the server is not logged
		// on.
		isCanModify =ModelDiskGroup.isCanModifyNode(server, diskGroup);
		canModifyDiskLock = ModelDiskGroup.isCanModifyDiskLock(server, diskGroup);
	}
	
	
}
