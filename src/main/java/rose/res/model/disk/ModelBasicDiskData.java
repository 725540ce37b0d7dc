/*
 * Gson-exposed settings for a basic disk: hardware-lock flag, fixed flag, disk number, partition
 * count and disk id. Numbers are int here, while the arbitration model uses byte; all fields start
 * at 0 or an empty string, and the accessors store values unchanged.
 */
package rose.res.model.disk;

import com.google.gson.annotations.Expose;

public class ModelBasicDiskData {
	
	@Expose private int hardWareLock = 0;//是否启用硬件锁 1 启用 0 禁用
	
	@Expose private int diskFixed = 0;//0:不固定 1:固定
	
	@Expose private int diskNo = 0;//硬盘号
	
	@Expose private int partitionCnt = 0;//分区数
	
	@Expose private String diskId = "";
	
	public int getHardWareLock() {
		return hardWareLock;
	}

	public void setHardWareLock(int hardWareLock) {
		this.hardWareLock = hardWareLock;
	}

	public int getDiskFixed() {
		return diskFixed;
	}

	public void setDiskFixed(int diskFixed) {
		this.diskFixed = diskFixed;
	}

	public int getDiskNo() {
		return diskNo;
	}

	public void setDiskNo(int diskNo) {
		this.diskNo = diskNo;
	}

	public int getPartitionCnt() {
		return partitionCnt;
	}

	public void setPartitionCnt(int partitionCnt) {
		this.partitionCnt = partitionCnt;
	}

	public String getDiskId() {
		return diskId;
	}

	public void setDiskId(String diskId) {
		this.diskId = diskId;
	}

}
