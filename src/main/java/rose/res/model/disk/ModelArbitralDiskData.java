/*
 * Gson-exposed holder for an arbitration disk's settings: rebuild flag, disk number, fixed flag,
 * disk id and device name, each with a getter and setter that store values unchanged.
 */
package rose.res.model.disk;

import com.google.gson.annotations.Expose;

/**
 * 仲裁盘数据实体类
 */
public class ModelArbitralDiskData {

	/**
	 * 是否是RSB盘
	 */
	@Expose private byte rebuildDisk = 0;
	/**
	 * 硬盘号
	 */
	@Expose private byte diskNo;
	/**
	 * 是否固定 0：false 1：true
	 */
	@Expose private byte diskFixed;
	/**
	 * Starts as an empty string, while devName starts as null until set.
	 */
	@Expose private String diskId = "";
	/**
	 * 设备名称
	 */
	@Expose private String devName;
	
	public byte getRebuildDisk() {
		return rebuildDisk;
	}
	public void setRebuildDisk(byte rebuildDisk) {
		this.rebuildDisk = rebuildDisk;
	}
	public byte getDiskNo() {
		return diskNo;
	}
	public void setDiskNo(byte diskNo) {
		this.diskNo = diskNo;
	}
	public byte getDiskFixed() {
		return diskFixed;
	}
	public void setDiskFixed(byte diskFixed) {
		this.diskFixed = diskFixed;
	}
	public String getDiskId() {
		return diskId;
	}
	public void setDiskId(String diskId) {
		this.diskId = diskId;
	}
	public String getDevName() {
		return devName;
	}
	public void setDevName(String devName) {
		this.devName = devName;
	}
	
}
