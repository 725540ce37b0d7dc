package rose.res.model.disk;

import com.google.gson.annotations.Expose;

/**
 * One disk as listed for a host. Only diskLength and partitionCount are set at creation. Every
 * string field starts null, and diskNo and fixed start at 0.
 */
public class ModelDiskInfo {
	
	@Expose private int diskNo;
	@Expose private byte fixed;
	@Expose private String driverLetter;
	@Expose private String diskId;
	@Expose private String devName;
	/**
	 * Held as int, so the largest length it can carry is 2147483647.
	 */
	@Expose private int diskLength = 0;
	@Expose private int partitionCount = 0;
	@Expose private String value; //用来判断是否被使用
	@Expose private boolean supportShareDiskLock;// 是否支持和服务器硬盘锁同步
	
	
	/**
	 * 获取硬盘号
	 * @return
	 */
	public int getDiskNo() {
		return diskNo;
	}
	/**
	 * 设置硬盘号
	 * @param diskNo
	 */
	public void setDiskNo(int diskNo) {
		this.diskNo = diskNo;
	}
	
	/**
	 * 获取是否是固定硬盘
	 * @return
	 */
	public byte getFixed() {
		return fixed;
	}
	/**
	 * 设置是否是固定硬盘
	 * @param fixed
	 */
	public void setFixed(byte fixed) {
		this.fixed = fixed;
	}
	
	/**
	 * 获取驱动器盘符
	 * @return
	 */
	public String getDriverLetter() {
		return driverLetter;
	}
	/**
	 * 设置驱动器盘符
	 * @param driverLetter
	 */
	public void setDriverLetter(String driverLetter) {
		this.driverLetter = driverLetter;
	}
	
	/**
	 * 获取硬盘Id
	 * @return
	 */
	public String getDiskId() {
		return diskId;
	}
	/**
	 * 设置硬盘ID
	 * @param diskId
	 */
	public void setDiskId(String diskId) {
		this.diskId = diskId;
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
	 * 获取硬盘是否使用
	 * @return
	 */
	public String getValue() {
		return value;
	}
	/**
	 * 设置硬盘是否使用
	 * @param value
	 */
	public void setValue(String value) {
		this.value = value;
	}
	
	/**
	 * 获取分区数
	 * @return
	 */
	public int getPartitionCount() {
		return partitionCount;
	}
	
	/**
	 * 设置分区数
	 * @param partitionCount
	 */
	public void setPartitionCount(int partitionCount) {
		this.partitionCount = partitionCount;
	}
	
	/**
	 * 获取硬盘长度
	 * @return
	 */
	public int getDiskLength() {
		return diskLength;
	}

	/**
	 * 设置硬盘长度
	 * @param diskLength
	 */
	public void setDiskLength(int diskLength) {
		this.diskLength = diskLength;
	}
}
