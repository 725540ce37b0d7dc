/*
 * Holds one disk group record (its GUID, name, heartbeat timeout, allowed node GUIDs, a type code
 * and a type-specific disk block) and moves it between a binary stream and a config file. All
 * three disk sub-blocks (basic, dynamic, arbitral) always exist, but the type field picks which
 * one the setters, getters, comparisons and serializers use, so the type should be set before disk
 * data or flags. The flag setters read the active block's disk flag byte, change one bit and write
 * it back. compareAndFlag records which parts differ from another group as FLAG_BIT_* bits in
 * validFlag, which travels with the binary record. The byte-sized node count and name length sit
 * beside the list and string and drive the binary layout.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;
import com.velnorel.webShareInterface.InterfaceServer;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import rose.res.sys.ResProduct;
import rose.res.util.ResObject;
import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * 磁盘组结构体
 *
 */
public class StructDiskGroup extends ResAbstractStruct implements ConfigFileObject {
	public static final String RES_STRUCT_DISK_GROUP_NODE="DiskGroup";			
	/**
	 * These attribute keys are used by the config-file readObject and writeObject; groupId is
	 * stored as the string from getGuidString.
	 */
	private static final String RES_STRUCT_DISK_GROUP_ID="groupId";				//磁盘组ID
	private static final String RES_STRUCT_DISK_GROUP_CHECK_TIME_OUT="checkTimeout";//磁盘组心跳超时时间
	private static final String RES_STRUCT_DISK_GROUP_TYPE="type";				//磁盘组类型
	private static final String RES_STRUCT_DISK_GROUP_GROUP_NAME="groupName";	//磁盘组名称
	private static final String RES_STRUCT_DISK_GROUP_GROUP_NODES="nodes";		// 磁盘组节点列表
	/**
	 * FLAG_BIT_* values are bits of validFlag, one for each part that compareAndFlag finds
	 * different; they are separate from the DISK_GROUP_BIT_FLAG_* bits further down.
	 */
	public static final int FLAG_BIT_NAME=1<<0;//磁盘组名称
	public static final int FLAG_BIT_HARDWARE_LOCK=1<<1;		//磁盘组是否支持硬件锁
	public static final int FLAG_BIT_DISK=1<<2;				//磁盘组选择的磁盘
	public static final int FLAG_BIT_AUTO_DISK_NO=1<<3;	//磁盘组自动占用的磁盘编号
	public static final int FLAG_BIT_NODE_LIST=1<<4;		//磁盘组心跳允许的节点列表
	public static final int FLAG_BIT_CHECK_TIMEOUT=1<<5;	//磁盘组心跳超时时间
	public static final int FLAG_BIT_DYNAMIC_VOL=1<<6;		//动态磁盘组包含的动态卷
	public static final int FLAG_BIT_STANDBY_MONITOR=1<<7;		// 备机监测
	public static final int FLAG_BIT_SHARE_DISK_LOCK=1<<8;		// 共享磁盘锁
	
	/**
	 * Type codes stored in the type byte; each one selects one of the three disk sub-blocks, and
	 * the binary readObject, writeObject and sizeof throw an Error for any other value.
	 */
	public static final int DISK_GROUP_TYPE_BASIC=0;		// 基本磁盘组
	public static final int DISK_GROUP_TYPE_DYNAMIC=1;		// 动态磁盘组
	public static final int DISK_GROUP_TYPE_ARBITRAL=2;		// 仲裁磁盘组
	
	/**
	 * These are bits inside the active sub-block's disk flag byte, toggled by setAutoDiskNumber,
	 * setStandByMonitor and setDiskLock; the auto-number bit is 0x01 here but 1<<3 in validFlag.
	 */
	public static final int DISK_GROUP_BIT_FLAG_AUTO_DISK_NO=0x01;//磁盘组自动占用的磁盘编号
	public static final int DISK_GROUP_BIT_FLAG_STANDBY_MONITOR=0x02;// 启动备机监测
	public static final int DISK_GROUP_BIT_FLAG_SHARE_DISK_LOCK=0x04;// 共享磁盘锁
	private StructRsbGUID groupId = new StructRsbGUID();//磁盘组ID
	/**
	 * Bitmask of FLAG_BIT_* values; compareAndFlag replaces it, setFlag only adds bits, and both
	 * binary serializers carry it as a short.
	 */
	private short validFlag=0; //有效标记
	/**
	 * Kept in step with groupName by setDiskGroupName and sent as the name length in the binary
	 * header; readObject reads it back as unsigned.
	 */
	private byte groupNameLen=0;//磁盘组名称字符串的长度,以字节为单位
	/**
	 * Must equal mNodeList.size(): writeObject, compare, getNode and isAllServerContain loop or
	 * test by this count, not by the list size.
	 */
	private byte mNodeCnt=0; //本磁盘组已分配节点的数目

	private short checkTimeout=0;
	private byte type=DISK_GROUP_TYPE_BASIC;//磁盘组类型 DISK_GROUP_TYPE_BASIC、DISK_GROUP_TYPE_DYNAMIC 或者 DISK_GROUP_TYPE_ARBITRAL
	private String groupName=null;//磁盘组名称
	private Vector<StructRsbGUID> mNodeList =new Vector<StructRsbGUID>();//已分配节点信息;
	/**
	 * All three blocks exist on every instance; the binary and config serializers write only the
	 * one that matches type.
	 */
	private StructBasicDiskData basicDisk=new StructBasicDiskData();//基本磁盘组包含的磁盘
	private StructDynamicDiskData dynamicDisk=new StructDynamicDiskData();//动态磁盘组包含的磁盘
	private StructArbitralDiskData arbitralDisk=new StructArbitralDiskData();//仲裁磁盘组
	/**
	 * These two marks are local only: neither is serialized or compared, and clone leaves them at
	 * their defaults.
	 */
	private boolean mIsCreate=false;//标记是否新建的
	private	boolean mIsVaild = true;

	/**
	 * 设置重建磁盘.
	 * */
	public void setRebuildDisk(int rebuildDisk)
	{
		// The value is narrowed to a byte, so only the low 8 bits are kept; 300 becomes 44.
		arbitralDisk.setRebuildDisk((byte)rebuildDisk);
	}
	/**
	 * 得到重建磁盘信息.
	 */	
	public int getRebuildDisk()
	{
		return arbitralDisk.getRebuildDisk();
	}

	/**
	 * 设置磁盘组ID.
	 * @param gid 磁盘组ID
	 */
	public void setGroupId(StructRsbGUID gid) {
		// Stores the caller's object itself, so later changes the caller makes to it show up in
		// this group.
		this.groupId = gid;
	}
	
	/**
	 * 获取磁盘组ID.
	 * @return 磁盘组ID
	 */
	public StructRsbGUID getGroupId() {
		return groupId;
	}

	/**
	 * 设置磁盘组类型.
	 * @param type 磁盘组类型
	 */
	public void setType(int type)
	{
		// Narrowed to a byte; any value other than the three type codes makes the binary
		// serializers and sizeof throw.
		this.type = (byte) type;
	}
	/**
	 * 设置动态磁盘组类型.
	 * @return void
	 */
	public void setDynamicDiskType()
	{
		this.type = DISK_GROUP_TYPE_DYNAMIC;
	}
	/**
	 * 设置基本磁盘组类型.
	 * @return void.
	 */
	public void setBasicDiskType()
	{
		this.type = DISK_GROUP_TYPE_BASIC;
	}
	/**
	 * 设置仲裁磁盘组.
	 * @return void.
	 */
	public void setArbitralDiskType()
	{
		this.type = DISK_GROUP_TYPE_ARBITRAL;
	}
	/**
	 * 获取磁盘组类型.
	 * @return 磁盘组类型
	 */
	public int getType()
	{
		return type;
	}
	
	/**
	 * 设置基本盘或仲裁盘是否固定盘.
	 * @param diskFixed 是否固定
	 * @return void.
	 */	
	public void setDiskFixed(byte diskFixed)
	{
		// A dynamic group has no single fixed flag, so for that type the call does nothing.
		if(type == DISK_GROUP_TYPE_BASIC)
			basicDisk.setFixed(diskFixed);
		else if(type == DISK_GROUP_TYPE_ARBITRAL)
			arbitralDisk.setFixed(diskFixed);
	}	

	/**
	 * 是否基本磁盘组.
	 * @return true-是基本磁盘组；false-不是基本磁盘组
	 */
	public boolean isBasicDiskGroup()
	{
		return (type == DISK_GROUP_TYPE_BASIC);
	}
	/**
	 * 是否动态磁盘组.
	 * @return true:是动态磁盘组；false-不是动态磁盘组
	 */
	public boolean isDynamicDiskGroup()
	{
		return (type == DISK_GROUP_TYPE_DYNAMIC);
	}
	/**
	 * 是否仲裁磁盘.
	 * @return true:是；false-不是
	 */
	public boolean isArbitralDiskGroup()
	{
		return (type == DISK_GROUP_TYPE_ARBITRAL);
	}
	/**
	 * 设置是否支持硬件锁(仲裁磁盘组忽略).
	 * @param isHardwareLock 是否支持硬件锁
	 */	
	public void setHardWareLock(byte isHardwareLock)
	{
		if(isArbitralDiskGroup())
			return;
		
		if(isDynamicDiskGroup())
			dynamicDisk.setHardWareLock(isHardwareLock);
		else if(isBasicDiskGroup())
			basicDisk.setHardWareLock(isHardwareLock);
	}
	/**
	 * 获取磁盘组是否支持硬件锁.
	 * @return 是否支持硬件锁
	 */		
	public byte getSupportHardWareLock()
	{
		// Any non-dynamic type, arbitral included, reads the basic block, which setHardWareLock
		// never updates for an arbitral group.
		if(!isDynamicDiskGroup())
			return basicDisk.getHardWareLock();
		else
			return dynamicDisk.getHardWareLock();
	}
	/**
	 * 设置基本磁盘信息.
	 * @param diskNo 磁盘编号
	 * @param fixed 是否固定盘
	 * @param diskId 磁盘ID(一般为磁盘的序列号)
	 * @param partitionCnt 分区个数
	 * @return void
	 */
	public void setBasicDisk(byte diskNo, byte fixed, String diskId, int partitionCnt)
	{
		basicDisk.setDiskNo(diskNo);
		basicDisk.setFixed(fixed);
		basicDisk.setDiskId(diskId);
		basicDisk.setPartitionCount(partitionCnt);
	}	
	/**
	 * 拷贝基本磁盘组
	 * @param group 原磁盘组
	 */
	public void copyBasicDisk(StructDiskGroup group)
	{
		// Goes through setBasicDisk, so it writes into this group's basic block whatever this
		// group's type is.
		setBasicDisk(
				group.basicDisk.getDiskNo(), 
				group.basicDisk.getFixed(), 
				group.basicDisk.getDiskId(), 
				group.basicDisk.getPartitionCount());
	}
	/**
	 * 设置仲裁磁盘组
	 * @param diskNo 管理磁盘号
	 * @param fixed 管理磁盘是否固定
	 * @param diskId 管理磁盘ID(一般为磁盘的序列号)
	 * @return void
	 */
	public void setArbitralDisk(byte diskNo, byte fixed, String diskId)
	{
		arbitralDisk.setDiskNo(diskNo);
		arbitralDisk.setDiskId(diskId);
		arbitralDisk.setFixed(fixed);
	}
	/**
	 * 拷贝仲裁磁盘组
	 * @param group 原磁盘组
	 * @return void
	 */	
	public void copyArbitralDisk(StructDiskGroup group)
	{
		// Copies only the disk number, ID and fixed flag; the rebuild disk, flag byte and device
		// name are left as they are, which is why clone copies those separately.
		arbitralDisk.setDiskNo(group.arbitralDisk.getDiskNo());
		arbitralDisk.setDiskId(group.arbitralDisk.getDiskId());
		arbitralDisk.setFixed(group.arbitralDisk.getFixed());
	}
	/**
	 * 修改LINUX仲裁磁盘组的磁盘ID和设备名信息.
	 * @param group 新的磁盘组
	 * @return void
	 */
	public void copyArbitralDiskForLinux(StructDiskGroup group)
	{
		// The device name comes from group.getDevName(), which follows the source's type: its
		// basic block for a basic group, its arbitral block for an arbitral one, null for a
		// dynamic one.
		arbitralDisk.setDiskId(group.arbitralDisk.getDiskId());
		arbitralDisk.setDevName(group.getDevName());
	}
	/**
	 * 获取基本盘或仲裁磁盘的磁盘号.
	 * @return byte.
	 */	
	public byte getDiskNo()
	{
		if(type == DISK_GROUP_TYPE_BASIC)
		{
			return basicDisk.getDiskNo();
		}
		else if(type == DISK_GROUP_TYPE_ARBITRAL)
		{
			return arbitralDisk.getDiskNo();
		}
		// A dynamic group spans several disks, so there is no single number; -1 is returned and
		// getDiskNoList holds the real numbers.
		return -1;
	}
		
	
	/**
	 * 设置动态磁盘信息.
	 * @param   noList  磁盘号列表
	 * @param   idList  磁盘ID列表(一般为磁盘的序列号)
	 * @param   volList  含的动态卷信息列表
	 * @param   diskFixedList  磁盘是否固定列表
	 * @return void
	 */
	public void setDynamicDisk(Vector<Byte> noList, Vector<byte[]> idList,Vector<StructDynamicVolBase> volList,Vector<Byte> diskFixedList)
	{
		dynamicDisk.setDiskNo(noList,diskFixedList);
		dynamicDisk.setDiskID(idList);
		dynamicDisk.setVolumeList(volList);
		//设置动态卷占用的磁盘的磁盘号
		dynamicDisk.fillVolumeDiskNo();
	}
	
	/**
	 * 拷贝动态磁盘组
	 * @param group 原磁盘组
	 */
	public void copyDynamicDisk(StructDiskGroup group)
	{
		byte[] byteNoList=group.dynamicDisk.getDiskNoList();
		
		// setDynamicDisk takes Vectors of boxed values, so the primitive arrays are boxed here;
		// the shared loop indexes the fixed list by the number list's length, so the fixed list
		// must be at least that long.
		Byte[] intNoList= new Byte[byteNoList.length];
		byte[] byteFixedList=group.dynamicDisk.getDiskFixedList();
		Byte[] intFixedList= new Byte[byteFixedList.length];
		for(int i=0;i<intNoList.length;++i)
		{
			intNoList[i]=byteNoList[i];
			intFixedList[i]=byteFixedList[i];
		}
		Vector<Byte> noList=new Vector<Byte>();
		noList.addAll(Arrays.asList(intNoList));
		
		Vector<Byte> fixedList=new Vector<Byte>();
		fixedList.addAll(Arrays.asList(intFixedList));
		
		Vector<byte[]> idList=new Vector<byte[]>();
		idList.addAll(Arrays.asList(group.dynamicDisk.getDiskIDList()));
		
		Vector<StructDynamicVolBase> volList=new Vector<StructDynamicVolBase>();
		volList.addAll(Arrays.asList(group.dynamicDisk.getVolumeList()));

		setDynamicDisk(noList,idList,volList,fixedList);
		// The share-lock bit is carried over through setDiskLock, which clears it when the product
		// lacks share-lock support and writes it only for a basic or dynamic type.
		setDiskLock(group.isDiskLock());
	}

	/**
	 * 设置自动分配磁盘号.
	 * @param enable true:开启；false:关闭.
	 * @return void
	 */	
	public void setAutoDiskNumber(boolean enable)
	{
		// The active block's flag byte is read, changed and written back: with flags 0x02 and
		// enable true the result is 0x03, and disabling clears just bit 0x01.
		int diskFlag = getDiskFlag();
		if(enable)
			diskFlag|= DISK_GROUP_BIT_FLAG_AUTO_DISK_NO;
		else
			diskFlag&= ~DISK_GROUP_BIT_FLAG_AUTO_DISK_NO;
		// Writes back to the block chosen by the current type; changing the type afterward makes
		// getDiskFlag read a different block, so set the type first.
		switch(type)
		{
		case DISK_GROUP_TYPE_BASIC:
			basicDisk.setDiskFlag(diskFlag);
			break;
		case DISK_GROUP_TYPE_DYNAMIC:
			dynamicDisk.setDiskFlag(diskFlag);
			break;
		case DISK_GROUP_TYPE_ARBITRAL:
			arbitralDisk.setDiskFlag(diskFlag);
			break;
		}
	}
	/**
	 * 获取是否自动分配磁盘号.
	 * @return true：是自动分配磁盘号；false:不是
	 */		
	public boolean isAutoDiskNumber()
	{
		return (getDiskFlag() & DISK_GROUP_BIT_FLAG_AUTO_DISK_NO) != 0;
	}
	
	/**
	 * 设置开启心跳主备监测.
	 * @param enable true:开启；false:关闭.
	 * @return void
	 */	
	public void setStandByMonitor(boolean enable)
	{
		// Same read-change-write as setAutoDiskNumber but on bit 0x02: flags 0x03 with enable
		// false give 0x01.
		int diskFlag = getDiskFlag();
		if(enable)
			diskFlag|= DISK_GROUP_BIT_FLAG_STANDBY_MONITOR;
		else
			diskFlag&= ~DISK_GROUP_BIT_FLAG_STANDBY_MONITOR;
		switch(type)
		{
		case DISK_GROUP_TYPE_BASIC:
			basicDisk.setDiskFlag(diskFlag);
			break;
		case DISK_GROUP_TYPE_DYNAMIC:
			dynamicDisk.setDiskFlag(diskFlag);
			break;
		case DISK_GROUP_TYPE_ARBITRAL:
			arbitralDisk.setDiskFlag(diskFlag);
			break;
		}
	}
	/**
	 * 获取是否开启心跳主备监测.
	 * @return true：开启；false:否
	 */		
	public boolean isStandByMonitor()
	{
		return (getDiskFlag() & DISK_GROUP_BIT_FLAG_STANDBY_MONITOR) != 0;
	}

	/**
	 * 获取磁盘组特征数据.
	 * @return 磁盘组特征数据
	 */		
	public byte getDiskFlag()
	{
		// Returns the flag byte of the block that matches type; an unknown type gives 0, so every
		// is* flag test then reports false.
		switch(type)
		{
		case DISK_GROUP_TYPE_BASIC:
			return basicDisk.getDiskFlag();
		case DISK_GROUP_TYPE_DYNAMIC:
			return dynamicDisk.getDiskFlag();
		case DISK_GROUP_TYPE_ARBITRAL:
			return arbitralDisk.getDiskFlag();
		}
		return 0;
	}	
	
	/**
	 * 设置磁盘组心跳超时时间.
	 * @param checkTimeOut 心跳超时时间
	 */	
	public void setChkTimeOut(short checkTimeOut)
	{
		checkTimeout = checkTimeOut;
	}
	/**
	 * 获取磁盘组心跳超时时间.
	 * @return 磁盘组心跳超时时间
	 */		
	public short getChkTimeOut()
	{
		return checkTimeout;
	}
	
	/**
	 * 获取基本或者仲裁磁盘磁盘ID.
	 * @return String.
	 */
	public String getDiskId()
	{
		// A dynamic group holds a list of disk IDs rather than one, so its display name is
		// returned in their place; getDiskIDListStr gives the IDs themselves.
		if(type == DISK_GROUP_TYPE_BASIC)
			return basicDisk.getDiskId();
		if(type == DISK_GROUP_TYPE_ARBITRAL)
			return arbitralDisk.getDiskId();
		else
			return dynamicDisk.getDisplayName();
	}
	/**
	 * 获取基本或者仲裁磁盘是否固定磁盘.
	 * @return 是否固定盘, 动态磁盘组返回0.
	 */
	public byte getDiskFixed()
	{
		if(type == DISK_GROUP_TYPE_BASIC)
			return basicDisk.getFixed();
		if(type == DISK_GROUP_TYPE_ARBITRAL)
			return arbitralDisk.getFixed();
		else
			return 0;
	}
	/**
	 * 获取动态磁盘组固定盘列表.
	 * @return byte[]
	 */	
	public byte[] getDynamicDiskFixed()
	{
		return dynamicDisk.getDiskFixedList();
	}
	/**
	 * 获取分区个数.
	 * @return 分区个数.
	 */
	public int getPartitionCount()
	{
		// Always reads the basic block, even for a dynamic or arbitral group.
		return basicDisk.getPartitionCount();
	}
	/**
	 * 获取卷的个数.
	 * @return 卷个数
	 */	
	public int getVolumeCount()
	{
		return dynamicDisk.getVolumeCount();
	}
	
	/**
	 * 获取动态磁盘组磁盘编号字符串（"disk0;disk1;diskN"）.
	 * @return 磁盘编号字符串
	 */
	public String getDiskListStr()
	{
		// Example: disk numbers {0, 3} give "disk0;disk3"; a separator follows every entry but the
		// last, and a null list gives the empty string.
		String str = "";
		byte[] diskNoList = dynamicDisk.getDiskNoList();		
		if(diskNoList != null)
		{
			for(int i = 0;i<diskNoList.length;++i)
				str += "disk" + ResTools.byteToUByte(diskNoList[i])+(i<(diskNoList.length-1)?";":"");
		}
		return str;
	}
	
	/**
	 * 获取动态磁盘组磁盘ID字符串（以";"分隔）.
	 * @return 磁盘ID字符串
	 */
	public String getDiskIDListStr()
	{
		// Same joining as getDiskListStr, with each ID turned into text by
		// StructDiskInfo.DiskIdToString; a null list gives the empty string.
		String str = "";
		byte[][] diskIDList = dynamicDisk.getDiskIDList();
		if(diskIDList != null)
		{
			for(int i = 0;i<diskIDList.length;++i)
				str += StructDiskInfo.DiskIdToString(diskIDList[i])+(i<(diskIDList.length-1)?";":"");
		}
		return str;
	}
	
	/**
	 * 获取磁盘号列表.
	 * @return byte[].
	 */
	public byte[] getDiskNoList()
	{
		return dynamicDisk.getDiskNoList();
	}
	/**
	 * 获取磁盘号列表.
	 * @return  Vector<Integer>类型.
	 */
	public Vector<Integer> getDiskIntList()
	{
		// Never returns null: a null number list gives an empty vector, and each byte goes through
		// ResTools.byteToUByte before boxing.
		Vector<Integer> diskList = new Vector<Integer>();
		byte[] list = dynamicDisk.getDiskNoList();
		if (list != null)
		{
			for (int i = 0; i < list.length; ++i)
			{
				diskList.add(ResTools.byteToUByte(list[i]));
			}
		}
		return diskList;
	}
	
	/**
	 * 获取动态卷列表.
	 * @return StructDynamicVolBase数组.
	 */	
	public StructDynamicVolBase[] getDynamicVolList()
	{
		return dynamicDisk.getVolumeList();
	}
	
	/**
	 * 获取动态卷列表.
	 * @return Vector<ResObject>数组.
	 */	
	public Vector<ResObject> getDynamicVolumeLabel()
	{
		// Pairs each volume's getVolBaseStr text (tag_s) with the volume itself (tag_o), in list
		// order; a null volume list gives an empty vector.
		Vector<ResObject> volList = new Vector<ResObject>();
		StructDynamicVolBase[] vol = dynamicDisk.getVolumeList();
		if (vol != null)
		{
			for (int i=0; i < vol.length; ++i)
			{
				ResObject item = new ResObject();
				item.tag_s = vol[i].getVolBaseStr();
				item.tag_o = vol[i];
				volList.add(item);
			}
		}
		return volList;
	}
	
	/**
	 * 获取动态卷列表.
	 * @return Vector<StructDynamicVolBase>数组.
	 */	
	public Vector<StructDynamicVolBase> getVolumeList()
	{
		// A new vector is built on each call, so adding to or removing from it leaves the group
		// unchanged, though the volume objects themselves are shared.
		Vector<StructDynamicVolBase> volList = new Vector<StructDynamicVolBase>();
		if (dynamicDisk.getVolumeList() != null)
			volList.addAll(Arrays.asList(dynamicDisk.getVolumeList()));
		return volList;
	}
	
	
	//LINUX平台数据接口
	/**
	 * 设置基本盘或仲裁盘设备名(LINUX)。
	 * @param dev 设备名
	 */	
	public void setDevName(String dev)
	{
		// A dynamic group has no single device, so for that type the name is not stored.
		if(type == DISK_GROUP_TYPE_BASIC)
			basicDisk.setDevName(dev);
		else if(type == DISK_GROUP_TYPE_ARBITRAL)
			arbitralDisk.setDevName(dev);
	}
	/**
	 * 设置基本盘和仲裁盘的磁盘信息.
	 * @param dev 设备名
	 * @param diskId 磁盘ID
	 * @param partitionCnt 分区个数(仅基本盘)
	 * @return void
	 */	
	public void setDevName(String dev,String diskId,int partitionCnt)
	{
		// partitionCnt is used only for a basic group; an arbitral group takes just the device
		// name and disk ID.
		if(type == DISK_GROUP_TYPE_BASIC)
		{
			basicDisk.setDevName(dev);
			basicDisk.setDiskId(diskId);
			basicDisk.setPartitionCount(partitionCnt);
		}
		else if(type == DISK_GROUP_TYPE_ARBITRAL)
		{
			arbitralDisk.setDevName(dev);
			arbitralDisk.setDiskId(diskId);
		}
	}	
	/**
	 * 获取基本和仲裁磁盘组的磁盘名.
	 * @return String;
	 */		
	public String getDevName()
	{
		if(type == DISK_GROUP_TYPE_BASIC)
			return basicDisk.getDevName();
		else if(type == DISK_GROUP_TYPE_ARBITRAL)
			return arbitralDisk.getDevName();
		else
			return null;
	}
	
	/**
	 * 设置磁盘组名称.
	 * @param name 磁盘组名称
	 */	
	public void setDiskGroupName(String name) 
	{
		// The length is the byte count of name.getBytes() in the platform default charset plus
		// one, so "abc" gives 4; a name that ResString.isNull accepts gives 0, and readObject
		// reads the stored byte back as unsigned.
		groupName=name;
		byte[] value=null;
		if(ResString.isNull(name))
			groupNameLen=0;
		else
		{
			value=name.getBytes();
			groupNameLen=(byte) (value.length+1);
		}
	}
	
	/**
	 * 获取磁盘组名称.
	 * @return 磁盘组名称
	 */	
	public String getDiskGroupName()
	{
		return groupName;
	}
	
	/**
	 * 获取显示名称.
	 * @return String.
	 */
	public String getDisplayName()
	{
		if(isDynamicDiskGroup())
			return dynamicDisk.getDisplayName();
		else if(isBasicDiskGroup())
			return basicDisk.getDisplayName();
		else
			return arbitralDisk.getDisplayName();
	}
	
	/**
	 * 判断磁盘组Id是否相同.
	 * @param groupId 磁盘组GUID
	 * @return true:相同; false:不同
	 */	
	public boolean isThis(StructRsbGUID groupId)
	{
		return this.groupId.isEqual(groupId);
	}
	
	/**
	 * 判断磁盘组名称是否相同.
	 * @param groupName 磁盘组名称
	 * @return true:相同; false:不同
	 */	
	public boolean isThis(String groupName)
	{
		return ResString.isEqual(this.groupName,groupName);
	}
	
	/**
	 * Compares this object against the specified object and records the differing parts in the valid flag.
	 * @param item 比较的对象
	 * @return true:两个对象相等; false:两个对象不等
	 */		
	public boolean compareAndFlag(StructDiskGroup item)
	{
		boolean difName = false;
		boolean difLock = false;
		boolean difDisk = false;
		boolean difAutoNo = false;
		boolean difStandbyMon = false;
		boolean difTimeout = false;
		boolean difVol = false;
		boolean difNode = false;
		boolean difShareDiskLock = false;
		// A null or different-type item returns false before validFlag is touched, so in that case
		// the flag keeps its earlier bits.
		if(item == null || type != item.type)
			return false;
		
		// These parts are compared for every type; the switch below adds the type-specific disk
		// and lock checks.
		difName = !ResString.isEqual(groupName, item.groupName);
		difTimeout = (checkTimeout != item.checkTimeout);
		difNode = !compareNodeIdList(item);
		difStandbyMon = isStandByMonitor() != item.isStandByMonitor();
		difShareDiskLock = isDiskLock() != item.isDiskLock();
		difAutoNo = isAutoDiskNumber() != item.isAutoDiskNumber();
		// Hardware lock is not checked for an arbitral group, and volumes only for a dynamic one,
		// so those bits stay clear for the other types.
		switch(type)
		{
		case DISK_GROUP_TYPE_BASIC:
			difLock = basicDisk.getHardWareLock() != item.basicDisk.getHardWareLock();
			difDisk = !ResString.isEqual(basicDisk.getDiskId(), item.basicDisk.getDiskId());
			difDisk |= (basicDisk.getDiskNo() != item.basicDisk.getDiskNo());
			difDisk |= (basicDisk.getPartitionCount() != item.basicDisk.getPartitionCount());
			difDisk |= !ResString.isEqual(basicDisk.getDevName(), item.basicDisk.getDevName());
			difDisk |= (basicDisk.getFixed() != item.basicDisk.getFixed());
			break;
		case DISK_GROUP_TYPE_DYNAMIC:
			difLock = dynamicDisk.getHardWareLock() != item.dynamicDisk.getHardWareLock();
			// deepEquals compares the ID byte arrays by content; Arrays.equals on this array of
			// arrays would compare the inner arrays by reference.
			difDisk = !Arrays.deepEquals(dynamicDisk.getDiskIDList(), item.dynamicDisk.getDiskIDList());
			difDisk |= !Arrays.equals(dynamicDisk.getDiskNoList(), item.dynamicDisk.getDiskNoList());
			difDisk |= !Arrays.equals(dynamicDisk.getDiskFixedList(), item.dynamicDisk.getDiskFixedList());
			difVol = !Arrays.deepEquals(dynamicDisk.getVolumeList(), item.dynamicDisk.getVolumeList());
			break;
		case DISK_GROUP_TYPE_ARBITRAL:
			difDisk = !ResString.isEqual(arbitralDisk.getDiskId(), item.arbitralDisk.getDiskId());
			difDisk |= (arbitralDisk.getFixed() != item.arbitralDisk.getFixed());
			difDisk |= (arbitralDisk.getDiskNo() != item.arbitralDisk.getDiskNo());
			difDisk |= !ResString.isEqual(arbitralDisk.getDevName(), item.arbitralDisk.getDevName());
			break;
		}
		
		// validFlag is rebuilt from zero. For example, if only the name and timeout differ it
		// becomes FLAG_BIT_NAME|FLAG_BIT_CHECK_TIMEOUT = 1|32 = 33, and the method returns false.
		validFlag=0;
		if(difName)	validFlag |= FLAG_BIT_NAME;
		if(difDisk)	validFlag |= FLAG_BIT_DISK;
		if(difLock)	validFlag |= FLAG_BIT_HARDWARE_LOCK;
		if(difAutoNo) validFlag |= FLAG_BIT_AUTO_DISK_NO;
		if(difStandbyMon) validFlag |= FLAG_BIT_STANDBY_MONITOR;
		if(difShareDiskLock) validFlag |= FLAG_BIT_SHARE_DISK_LOCK;
		if(difNode) validFlag |= FLAG_BIT_NODE_LIST;
		if(difTimeout) validFlag |= FLAG_BIT_CHECK_TIMEOUT;
		if(difVol) validFlag |= FLAG_BIT_DYNAMIC_VOL;
		
		return !difName&&!difDisk&&!difLock&&!difAutoNo&&!difNode&&!difStandbyMon&&!difTimeout&&!difVol && !difShareDiskLock;
	}
	
	/**
	 * 设置对象包含特性
	 * @param flag 要添加的特性标记
	 */		
	public void setFlag(int flag)
	{
		// Bits only build up here; compareAndFlag and the binary readObject are what replace the
		// whole value.
		this.validFlag |= flag;
	}
	
	/**
	 * Compares this object against the specified object.
	 * @param item 比较的对象
	 * @return true:两个对象相等; false:两个对象不等
	 */	
	public boolean compare(StructDiskGroup item)
	{
		if (item == null)
			return false;

		// Unlike compareAndFlag, the group IDs must match and no differences are recorded; each
		// type's disk data is checked by that block's own compare.
		if (!groupId.isEqual(item.groupId))
			return false;

		if (ResString.isEqual(groupName, item.groupName)
				&& checkTimeout == item.checkTimeout
				&& type == item.type) 
		{
			if(isBasicDiskGroup()) 
			{
				if(!basicDisk.compare(item.basicDisk))
					return false;
			}
			else if(isDynamicDiskGroup()) 
			{
				if(!dynamicDisk.compare(item.dynamicDisk))
					return false;
			}
			else if (isArbitralDiskGroup())
			{
				if(!arbitralDisk.compare(item.arbitralDisk))
					return false;
			}
		}
		else
			return false;
			
		// Node order does not matter: the counts must match and each node here must equal, by GUID
		// isEqual, some node in item, the same test compareNodeIdList makes.
		if (mNodeCnt != item.mNodeCnt) return false;
        for (int i=0; i < mNodeCnt; ++i)
        {
        	int j=0;
            for (j=0; j < mNodeCnt; ++j)
            	if (mNodeList.get(i).isEqual(item.mNodeList.get(j)))
            		break;
            if (j >= mNodeCnt) return false;
        }
		
		return true;
	}
		
	public String toString()
	{
		// Never returns null: an unnamed group shows as the empty string.
		return (groupName == null)?"":groupName;
	}
	
	/**
	 * 获取结构体包含的节点数.
	 * @return 结构体包含的节点数
	 */	
	public int getNodeCnt()
	{
		return mNodeCnt;
	}
	
	public Vector<StructRsbGUID> getNodeList()
	{
		// Returns a copy, so callers cannot change mNodeList or mNodeCnt through it; the GUID
		// objects themselves are shared.
		return new Vector<StructRsbGUID>(mNodeList);
	}
	/**
	 * Sets node list to disk group
	 * @param nodeList 节点列表
	 */	
	public void setNodeList(Vector<StructRsbGUID> nodeList)
	{
		// A null argument empties the list; otherwise the vector is copied, and in both cases
		// mNodeCnt is recomputed from the list size and narrowed to a byte.
		if (nodeList == null)
			mNodeList.clear();
		else
			mNodeList = new Vector<StructRsbGUID>(nodeList);
		mNodeCnt = (byte) mNodeList.size();
	}

	/**
	 * Adds node guid to disk group
	 * @param guid 添加的节点ID
	 */	
	public void addNode(StructRsbGUID guid)
	{
		// No duplicate check; the count rises with every call, which keeps mNodeCnt equal to the
		// list size.
		mNodeList.addElement(guid);
		mNodeCnt++;
	}
	
	public void readObject(RseInputStream in, int osType, int srvVersion) 
	throws IOException
	{
		// The read order mirrors writeObject: GUID, flag short, name length, node count, timeout,
		// type, one pad byte, node GUIDs, name, then the block for the type.
		groupId.readObject(in, osType, srvVersion);
		validFlag = in.readShort();
		groupNameLen = in.readByte();
		mNodeCnt = in.readByte();
		checkTimeout=in.readShort();
		type = in.readByte();
		in.skipBytes(1);
		mNodeList.clear();
		// The list is cleared first so nodes from an earlier read do not remain; exactly mNodeCnt
		// GUIDs follow in the stream.
		for(int i=0; i< mNodeCnt; i++)
		{
			StructRsbGUID guid  = new StructRsbGUID();
			guid.readObject(in, osType, srvVersion);
			mNodeList.add(guid);
		}
		
		// The name length is read as unsigned and includes the extra byte that setDiskGroupName
		// counts.
		groupName = in.readAnsiString(ResTools.byteToUByte(groupNameLen));
		switch(type)
		{
		case DISK_GROUP_TYPE_BASIC:
			basicDisk.readObject(in, osType, srvVersion);
			break;
		case DISK_GROUP_TYPE_DYNAMIC:
			dynamicDisk.readObject(in, osType, srvVersion);
			break;
		case DISK_GROUP_TYPE_ARBITRAL:
			arbitralDisk.readObject(in, osType, srvVersion);
			break;
		default:
			// An unknown type aborts the read with an Error rather than an IOException, so a
			// caller that catches only IOException will not catch it.
			throw new Error("Invalid disk group type(" + type + ")");
		}
	}

	public void writeObject(RseOutputStream out, int osType, int srvVersion) 
	throws IOException
	{
		// Writes the header in the order readObject expects; sizeof adds up the same fields.
		groupId.writeObject(out, osType, srvVersion);
		out.writeShort(validFlag);
		out.writeByte(groupNameLen);
		out.writeByte(mNodeCnt);
		out.writeShort(checkTimeout);
		out.writeByte(type);
		out.writePadBytes(1);
		// The loop runs by mNodeCnt, so the count must not exceed the list size.
		for(int i=0; i< mNodeCnt; i++)
		{
			mNodeList.get(i).writeObject(out, osType, srvVersion);
		}
		out.writeANSIStringByPad(groupName);
		switch(type)
		{
		case DISK_GROUP_TYPE_BASIC:
			basicDisk.writeObject(out, osType, srvVersion);
			break;
		case DISK_GROUP_TYPE_DYNAMIC:
			dynamicDisk.writeObject(out, osType, srvVersion);
			break;
		case DISK_GROUP_TYPE_ARBITRAL:
			arbitralDisk.writeObject(out, osType, srvVersion);
			break;
		default:
			throw new Error("Invalid disk group type(" + type + ")");
		}
	}
	
	public int sizeof(int osType, int srvVersion)
	{
		// The 8 covers validFlag (2), groupNameLen (1), mNodeCnt (1), checkTimeout (2), type (1)
		// and the pad byte (1); for example, two nodes and groupNameLen 4 add 2*RSB_GUID_LEN plus
		// getAlignedLen(4).
		int size = groupId.sizeof(osType, srvVersion) + 8 
					+ mNodeCnt*StructRsbGUID.RSB_GUID_LEN
					+ ResTools.getAlignedLen(groupNameLen);
		switch(type)
		{
		case DISK_GROUP_TYPE_BASIC:
			size+=basicDisk.sizeof(osType, srvVersion);
			break;
		case DISK_GROUP_TYPE_DYNAMIC:
			size+=dynamicDisk.sizeof(osType, srvVersion);
			break;
		case DISK_GROUP_TYPE_ARBITRAL:
			size+=arbitralDisk.sizeof(osType, srvVersion);
			break;
		default:
			throw new Error("Invalid disk group type(" + type + ")");
		}
		return size;
	}
	
	/**
	 * The ID, validFlag, name, name length, timeout, type, node list and the basic, dynamic and
	 * arbitral blocks are carried over. The create/valid marks keep a new instance's defaults.
	 */
	protected StructDiskGroup clone() throws CloneNotSupportedException
	{
		StructDiskGroup diskGroup = new StructDiskGroup();
		diskGroup.groupId = groupId.clone();
		diskGroup.validFlag = validFlag;						//有效标记
		diskGroup.groupNameLen = groupNameLen;					//磁盘组名称字符串的长度,以字节为单位
		diskGroup.checkTimeout = checkTimeout;
		diskGroup.type = type;
		diskGroup.groupName = groupName;//磁盘组名称
		diskGroup.basicDisk = basicDisk.clone();
		// setNodeList copies the vector and sets mNodeCnt from its size, so the clone's node list
		// is independent of this one's.
		diskGroup.setNodeList(mNodeList);
		diskGroup.dynamicDisk = dynamicDisk.clone();
		// copyArbitralDisk moves only the number, ID and fixed flag, so the next three lines copy
		// the arbitral rebuild disk, flag byte and device name.
		diskGroup.copyArbitralDisk(this);
		diskGroup.setRebuildDisk(getRebuildDisk());
		diskGroup.arbitralDisk.setDiskFlag(arbitralDisk.getDiskFlag());
		diskGroup.arbitralDisk.setDevName(arbitralDisk.getDevName());
		return diskGroup;
	}
	
	/**
	 * @return Returns the node at the given index, or null if out of range.
	 */
	public StructRsbGUID getNode(int index) {
		// A negative index passes this test and makes elementAt throw
		// ArrayIndexOutOfBoundsException.
		if (mNodeCnt == 0 || mNodeCnt <= index)
			return null;
		return mNodeList.elementAt(index);
	}
	
	/**
	 * 设置是否新建磁盘组.
	 * @param isCreate
	 */
	public void setIsCreateDiskGroup(boolean isCreate)
	{
		this.mIsCreate = isCreate;
	}

	/**
	 * 设置是否可用磁盘组.
	 * @param isVaild
	 */	
	public void setIsVaildDiskGroup(boolean isVaild)
	{
		this.mIsVaild = isVaild;
	}
		
	/**
	 * 是否新建的磁盘.
	 * @return true:新建磁盘; false:不是新建的磁盘
	 */	
	public boolean isCreateDiskGroup()
	{
		return this.mIsCreate;
	}
		
	/**
	 * 磁盘组是否可用.
	 * @return boolean.
	 */	
	public boolean isVaildDiskGroup()
	{
		return this.mIsVaild;
	}
	
	//XML读写接口
	public int readObject(ConfigFileInput in) throws IOException
	{
		int ret = 0;
		// Goes through setDiskGroupName so groupNameLen stays in step; the current name is the
		// default when the attribute is absent.
		setDiskGroupName(in.readAttribute(RES_STRUCT_DISK_GROUP_GROUP_NAME, groupName));
		groupId.setGuidString(in.readAttribute(RES_STRUCT_DISK_GROUP_ID, ""));
		checkTimeout = in.readAttribute(RES_STRUCT_DISK_GROUP_CHECK_TIME_OUT, checkTimeout);
		// Type must be read before the switch, which picks the child element name "Basic",
		// "Dynamic" or "Arbitral" to match writeObject; an unknown type reads no child and returns
		// 0.
		type = in.readAttribute(RES_STRUCT_DISK_GROUP_TYPE, type);
		switch(type)
		{
		case DISK_GROUP_TYPE_BASIC:
			ret = ConfigFileStreamFactory.readConfigFileObject(in, 
					"Basic", basicDisk);
			break;
		case DISK_GROUP_TYPE_DYNAMIC:
			ret = ConfigFileStreamFactory.readConfigFileObject(in, 
					"Dynamic", dynamicDisk);
			break;
		case DISK_GROUP_TYPE_ARBITRAL:
			ret = ConfigFileStreamFactory.readConfigFileObject(in, 
					"Arbitral", arbitralDisk);
			break;
		}
		// 子节点不存在时视为成功
		if(ret == 501)
			ret = 0;
		return ret;
	}

	public void writeObject(ConfigFileOutput out) throws IOException
	{
		// The node list and validFlag are not written in this form: only the name, ID, timeout and
		// type go out as attributes, followed by the block for the active type.
		out.writeAttribute(RES_STRUCT_DISK_GROUP_GROUP_NAME, groupName);
		out.writeAttribute(RES_STRUCT_DISK_GROUP_ID, groupId.getGuidString());
		out.writeAttribute(RES_STRUCT_DISK_GROUP_CHECK_TIME_OUT, checkTimeout);
		out.writeAttribute(RES_STRUCT_DISK_GROUP_TYPE, type);
		switch(type)
		{
		case DISK_GROUP_TYPE_BASIC:
			ConfigFileStreamFactory.writeConfigFileObject(out, 
					"Basic", basicDisk);
			break;
		case DISK_GROUP_TYPE_DYNAMIC:
			ConfigFileStreamFactory.writeConfigFileObject(out, 
					"Dynamic", dynamicDisk);
			break;
		case DISK_GROUP_TYPE_ARBITRAL:
			ConfigFileStreamFactory.writeConfigFileObject(out, 
					"Arbitral", arbitralDisk);
			break;
		}
	}
	
	/***
	 * 判断服务器列表是否与磁盘组节点列表一致.
	 * @return boolean.
	 */	
	public boolean isAllServerContain(Vector<InterfaceServer> srvList)
	{
		// srvList must not be null. The counts must match, and then each server's GUID string must
		// match, by ResString.isEqual with its third argument true, the getGuidString of some node
		// in the list.
		if(srvList.size() != mNodeCnt)
			return false;
		
		int j=0;
		for (int i=0; i < mNodeCnt; ++i)
        {
			for (j=0; j < mNodeCnt; ++j)
				if (ResString.isEqual(srvList.get(i).getStructRsbGuid(), this.mNodeList.get(j).getGuidString(), true))
					break;
            if (j >= mNodeCnt)
            	return false;
        }
		
		return true;
	}
	
	/**
	 * 设置开启共享磁盘锁.
	 * @param enable
	 */
	public void setDiskLock(Boolean enable)
	{
		// When the product does not support share-disk locks, the bit is cleared whatever the
		// caller asks.
		if (!ResProduct.isSupportShareDiskLock()) {
			enable = false;
		}
		
		int diskFlag = getDiskFlag();
		if(enable)
			diskFlag |= DISK_GROUP_BIT_FLAG_SHARE_DISK_LOCK;
		else
			diskFlag &= ~DISK_GROUP_BIT_FLAG_SHARE_DISK_LOCK;
		// An arbitral group has no case here, so its flag byte is left unchanged.
		switch (type)
		{
		case DISK_GROUP_TYPE_BASIC:
			basicDisk.setDiskFlag(diskFlag);
			break;
		case DISK_GROUP_TYPE_DYNAMIC:
			dynamicDisk.setDiskFlag(diskFlag);
			break;
		}
	}
	
	/**
	 * 是否开启共享磁盘锁.
	 * @return true:开启; false:未开启
	 */
	public boolean isDiskLock() 
	{
		return (getDiskFlag() & DISK_GROUP_BIT_FLAG_SHARE_DISK_LOCK) != 0;
	}
	
	/**
	 * 判断两个磁盘组中的节点ID列表是否相同
	 * @param item 比较的磁盘组
	 * @return true:相同; false:不同
	 */
	public boolean compareNodeIdList(StructDiskGroup item) 
	{
		// compareAndFlag calls this after its own null check; item must not be null, since its
		// count is read at once.
		if (mNodeCnt != item.mNodeCnt) return false;
		for (int i = 0; i < mNodeCnt; ++i)
		{
			int j = 0;
			for (j = 0; j < mNodeCnt; ++j) 
			{
				if (mNodeList.get(i).isEqual(item.mNodeList.get(j))) {
					break;
				}
			}
			if (j >= mNodeCnt) return false;
		}
		return true;
	}
}
