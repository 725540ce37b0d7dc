/*
 * Holds a volume resource's settings (disk group GUID, file-system check flag, a packed
 * error-count and switch-type byte, a force-import flag and the mount points) and moves them
 * through two formats. The binary readObject/writeObject pair and sizeof share one fixed field
 * order, and mountPointCnt is written before the mount points. That count, not the list size,
 * bounds every loop over the list. The config-file pair stores the same fields as named
 * attributes, with the mount points as one semicolon-joined string, and reads the disk group ID
 * into recvDiskGroupId instead of diskGroupId.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;

import java.io.IOException;
import java.util.Vector;

import rose.res.util.ResString;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * 逻辑卷资源配置信息
 * 
 * <p> 功能： 封装逻辑卷资源的业务属性配置信息 </p>
 * 
 */
public class StructResVolumeData extends ResAbstractStruct implements ConfigFileObject{
	/* 逻辑卷资源配置信息节点标示 */
	public static final String RES_STRUCT_RES_VOLUME_DATA_NODE = "VolumeData";
	
	/* 逻辑卷资源的磁盘组ID标示 */
	private static final String RES_STRUCT_RES_VOLUME_DATA_DISK_GROUP_ID = "diskGroupId";
	
	/* 逻辑卷资源的磁盘文件系统类型节点标示：是否自动检测 */
	private static final String RES_STRUCT_RES_VOLUME_DATA_FS_CHK_TYPE = "fsChkType";
	
	/* 逻辑卷资源的一次异常服务切换时间内，发生异常的次数节点标示 */
	private static final String RES_STRUCT_RES_VOLUME_DATA_VOLUME_ERR_TIME = "volumeErrTime";
	
	/* 逻辑卷资源是否自动强制导入外部磁盘组（逻辑卷组）节点标示 */
	private static final String RES_STRUCT_RES_VOLUME_DATA_FORCE_LOAD_DYNAMIC_DISK = "forceLoadDynamicDisk";
	
	/* 逻辑卷资源的挂载点列表节点标示 */
	private static final String RES_STRUCT_RES_VOLUME_DATA_VEC_MOUNT_POINT_LIST = "vecMountPointList";

	// 发生异常的次数的切换类型（秒）
	public static int VOLUME_ERR_TIME_TYPE_SECOND = 0x01;
	
	// 发生异常的次数的切换类型（分钟）
	public static int VOLUME_ERR_TIME_TYPE_MINUTE = 0x02;
	
	/* 逻辑卷资源的磁盘组ID */
	private StructRsbGUID diskGroupId = new StructRsbGUID();
	
	/* 逻辑卷资源的挂载点数量 */
	private byte mountPointCnt = 0;
	
	/* 逻辑卷的磁盘文件系统类型 */
	private byte fsChkType = 0;
	
	/* 逻辑卷的一次异常服务切换时间内，发生异常的次数 */
	private int volumeErrTime = 0;
	
	/* 逻辑卷是否强制导入外部磁盘组（逻辑卷组） */
	private byte forceLoadDynamicDisk = 0;
	
	/* 逻辑卷资源的挂载点列表 */
	private Vector<StructMountPoint> vecMountPointList = new Vector<StructMountPoint>();
	
	/* 从配置读取的磁盘组ID */
	private StructRsbGUID recvDiskGroupId = new StructRsbGUID();

	/**
	 * 初始化磁盘组ID
	 * @param diskGroupId - 磁盘组ID
	 */
	public void setDiskGroupId(StructRsbGUID diskGroupId) {
		// Stores the passed object itself, so later changes made through the caller's reference
		// show up here.
		this.diskGroupId = diskGroupId;
	}
	
	/**
	 * 获取磁盘组ID
	 * @return StructRsbGUID - 磁盘组ID
	 */
	public StructRsbGUID getDiskGroupId() {
		return this.diskGroupId;
	}

	/**
	 * 设置自动检测文件系统
	 */
	public void setFsChkType(boolean autoFsChkType) {
		if (autoFsChkType) {
			this.fsChkType = 0x01;
		} else {
			this.fsChkType = 0x00;
		}
	}

	/**
	 * 返回是否自动检测文件系统
	 */
	public boolean isFsCheck() {
		// Only the exact value 1 counts as on, so any other byte read from a stream or config file
		// reads as false.
		return (this.fsChkType == 0x01);
	}

	/**
	 * 设置失败切换时发生异常的次数
	 */
	public void setVolumeErrTime(int time) {
		// The low 6 bits hold the count and bits 6-7 hold the switch type. The type bits are kept
		// and the count is cut to 0-63, so 70 is stored as 6 (70 & 0x3F).
		this.volumeErrTime = (this.volumeErrTime & 0xC0) | (time & 0x3F);
	}

	/**
	 * 返回失败切换时发生异常的次数
	 */
	public int getVolumeErrTime() {
		// Masks off the type bits, so the result is always 0-63.
		return (this.volumeErrTime & 0x3F);
	}

	/**
	 * 设置第一次失败切换时发生异常的切换时间类型
	 */
	public void setVolumeErrTimeType(int type) {
		// The type goes into the top 2 bits and the count is kept, as 0-255 like readObject. Only
		// the low two bits of type survive: SECOND (1) gives 0x40 and MINUTE (2) gives 0x80.
		this.volumeErrTime = (this.volumeErrTime & 0x3F)
				| ((type << 6) & 0xC0);
	}

	/**
	 * 获取第一次失败切换时发生异常的切换时间类型
	 */
	public int getVolumeErrTimeType() {
		// Masking to the low byte before shifting gives a type of 0-3. For example 0x85 gives 2,
		// the minute type.
		return ((this.volumeErrTime & 0xFF) >> 6);
	}
	
	/**
	 * 是否开启切换功能
	 * 
	 * @return true - 开启切换功能 <br/>
	 *         false - 不开启切换功能
	 */
	public boolean isSwitchResGroup() {
		// Type 0 means no switch type is set. Any of 1-3 counts as switching on.
		return (getVolumeErrTimeType() != 0);
	}

	/**
	 * 设置外部驱动优先
	 */
	public void setForceImport(boolean forceImport) {
		if (forceImport) {
			this.forceLoadDynamicDisk = 0x01;
		} else {
			this.forceLoadDynamicDisk = 0x00;
		}
	}

	/**
	 * 返回是否外部驱动优先
	 */
	public boolean isForceImport() {
		// As with isFsCheck, only the exact byte 1 means force import.
		return (this.forceLoadDynamicDisk == 0x01);
	}
	
	/**
	 * 设置磁盘挂载点列表
	 * @param vecMPList - 磁盘挂载点
	 */
	public void setMountPointList(Vector<StructMountPoint> vecMPList) {
		// On null the count drops to 0 but the previous list object is kept; the count-driven
		// loops then ignore it.
		if (vecMPList == null) {
			mountPointCnt = 0;
		} else {
			this.vecMountPointList = vecMPList;
			// The count is narrowed to a byte and is what every later loop uses, so the list must
			// not change size afterwards without calling this again.
			mountPointCnt = (byte) vecMountPointList.size();
		}
	}
	
	/**
	 * 获取磁盘挂载点列表的字符串，各挂载点以分号隔开，空挂载点显示为*
	 * @return 磁盘挂载点列表字符串
	 */
	public String getMountPointList() {
		String temp = null;
		StringBuffer buff = new StringBuffer();
		StructMountPoint point = null;
		// Each name is followed by two spaces and a semicolon, including the last one, and an
		// empty name shows as *. For example "E:" and "" give "E:  ; *  ; ".
		for (int i=0; i<mountPointCnt; i++) {
			point = vecMountPointList.get(i);
			temp = point.getMountPointName();
			if (ResString.isNull(temp)) {
				temp = "*";
			}
			buff.append(temp + "  ; ");
		}
		
		return buff.toString();
	}
	
	/**
	 * 获取磁盘挂载点列表
	 * @param osType - 操作系统类型
	 * @return 磁盘挂载点列表
	 */
	public Vector<String> getMountPointVec(int osType) {
		Vector<String> list = new Vector<String>();
		StructMountPoint point = null;
		for (int i=0; i<mountPointCnt; i++) {
			point = vecMountPointList.get(i);
			// Empty names are skipped, so the result can hold fewer entries than mountPointCnt.
			if (ResString.isNull(point.getMountPointName())) {
				continue;
			}
			if (0 == osType) {
				// 挂载点后面带路径分隔符：osType为0时为反斜杠，否则为斜杠
				list.add(point.getMountPointName()+"\\");
			} else {
				list.add(point.getMountPointName()+"/");
			}
		}
		
		return list;
	}

	/**
	 * 获取磁盘挂载点列表
	 * @return 磁盘挂载点列表
	 */
	public Vector<StructMountPoint> getVecMountPointList() {
		return this.vecMountPointList;
	}
	
	/**
	 * Equal when the GUIDs, the count, all three flag bytes and each mount point at the same
	 * position match. recvDiskGroupId is not compared.
	 */
	public boolean compare(StructResVolumeData volumeResource) {
		if (volumeResource == null) {
			return false;
		}

		if ((diskGroupId.isEqual(volumeResource.diskGroupId))
				&& (mountPointCnt == volumeResource.mountPointCnt)
				&& (fsChkType == volumeResource.fsChkType)
				&& (volumeErrTime == volumeResource.volumeErrTime)
				&& (forceLoadDynamicDisk == volumeResource.forceLoadDynamicDisk)) {

			StructMountPoint own = null;
			StructMountPoint other = null;
			Vector<StructMountPoint> vecOtherMountPointList = volumeResource
					.getVecMountPointList();
			// The counts are already known to be equal, so both lists are walked in step; the same
			// points in a different order compare unequal.
			for (int i = 0; i < mountPointCnt; i++) {
				own = vecMountPointList.get(i);
				other = vecOtherMountPointList.get(i);
				if (!own.compare(other)) {
					return false;
				}
			}

			return true;
		}

		return false;
	}	

	@Override
	public void readObject(RseInputStream in, int osType, int srvVersion) throws IOException {
		int i = 0;
		StructMountPoint mMountPoint = null;
		
		// Field order here must match writeObject and sizeof: GUID, count, fsChkType,
		// volumeErrTime, forceLoadDynamicDisk, then the mount points.
		diskGroupId.readObject(in, osType, srvVersion);
		mountPointCnt = in.readByte();
		fsChkType = in.readByte();
		// Read unsigned so the int holds 0-255, the same range the setters produce. A byte such as
		// 0x85 then compares equal in compare instead of becoming negative.
		volumeErrTime = in.readUnsignedByte();
		forceLoadDynamicDisk = in.readByte();
		
		// Mount points are appended to whatever the list already holds.
		for (; i < mountPointCnt; i++) {
			mMountPoint = new StructMountPoint();
			mMountPoint.readObject(in, osType, srvVersion);
			vecMountPointList.add(mMountPoint);
		}
	}

	@Override
	public void writeObject(RseOutputStream out, int osType, int srvVersion) throws IOException {
		int i = 0;
		
		diskGroupId.writeObject(out, osType, srvVersion);
		out.writeByte(mountPointCnt);
		out.writeByte(fsChkType);
		// Only the low 8 bits are written, which hold both the count and the type bits.
		out.writeByte(volumeErrTime);
		out.writeByte(forceLoadDynamicDisk);
		
		for (; i < mountPointCnt; i++) {	
			vecMountPointList.get(i).writeObject(out, osType, srvVersion);
		}
	}
	
	@Override
	public int sizeof(int osType, int srvVersion) {
		// The 4 covers the four single-byte fields after the GUID. With a 16-byte GUID and no
		// mount points the size is 20.
		int size = diskGroupId.sizeof(osType, srvVersion) + 4;
		for (int i=0; i<mountPointCnt; i++) {
			size += vecMountPointList.get(i).sizeof(osType, srvVersion);
		}
		
		return size;
	}

	/**
	 * 获取资源信息的磁盘组ID
	 * @return StructRsbGUID - 磁盘组ID
	 */
	public StructRsbGUID getRecvDiskGroupID() {
		return recvDiskGroupId;
	}

	/**
	 * Attributes that are missing fall back to the fields' current values. The mount-point count
	 * is not stored; it comes from the parsed list's size through setMountPointList.
	 */
	public int readObject(ConfigFileInput in) throws IOException {
		
		//reCovr diskGroupId
		recvDiskGroupId.setGuidString( in.readAttribute(RES_STRUCT_RES_VOLUME_DATA_DISK_GROUP_ID, ""));
		
		//reCovr fsChkType
		fsChkType = in.readAttribute(RES_STRUCT_RES_VOLUME_DATA_FS_CHK_TYPE,fsChkType);
		
		//reCovr volumeErrTime
		volumeErrTime = in.readAttribute(RES_STRUCT_RES_VOLUME_DATA_VOLUME_ERR_TIME, volumeErrTime);
		
		//reCovr forceLoadDynamicDisk
		forceLoadDynamicDisk = in.readAttribute(RES_STRUCT_RES_VOLUME_DATA_FORCE_LOAD_DYNAMIC_DISK, forceLoadDynamicDisk);
		
		//reCovr vecMountPointList
		setMountPointList(StructResourceConfig.parseArray(in.readAttribute(RES_STRUCT_RES_VOLUME_DATA_VEC_MOUNT_POINT_LIST, ""), 
					StructResourceConfig.RES_CONFIG_ARR_OBJ_TYPE_MOUNT_POINT));
		
		// Always reports success, so a malformed attribute surfaces only as an exception from
		// parsing.
		return 0;
	}

	/**
	 * Writes diskGroupId rather than recvDiskGroupId, and writes no count; the reader derives the
	 * count from the joined mount-point string.
	 */
	public void writeObject(ConfigFileOutput out) throws IOException {
		
		//writeConfig diskGroupId
		out.writeAttribute(RES_STRUCT_RES_VOLUME_DATA_DISK_GROUP_ID, diskGroupId.getGuidString());
		
		//writeConfig fsChkType
		out.writeAttribute(RES_STRUCT_RES_VOLUME_DATA_FS_CHK_TYPE, fsChkType);
		
		//writeConfig volumeErrTime
		out.writeAttribute(RES_STRUCT_RES_VOLUME_DATA_VOLUME_ERR_TIME, volumeErrTime);
		
		//writeConfig forceLoadDynamicDisk
		out.writeAttribute(RES_STRUCT_RES_VOLUME_DATA_FORCE_LOAD_DYNAMIC_DISK, forceLoadDynamicDisk);
		
		//writeConfig vecMountPointList
		out.writeAttribute(RES_STRUCT_RES_VOLUME_DATA_VEC_MOUNT_POINT_LIST, 
				StructResourceConfig.transformArray(vecMountPointList, StructResourceConfig.RES_CONFIG_ARR_OBJ_TYPE_MOUNT_POINT));		
	}
}
