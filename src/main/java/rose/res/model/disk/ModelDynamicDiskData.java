/*
 * Gson-exposed data for a dynamic disk group: a hardware-lock flag, counts of disks and volumes,
 * per-disk numbers, fixed flags and ids, and volume descriptors. The arrays start null and the
 * setters store the given references. Nothing here checks that diskCnt or volumeCnt match the
 * array lengths.
 */
package rose.res.model.disk;

import com.google.gson.annotations.Expose;

/**
 * 动态硬盘数据实体类
 */
public class ModelDynamicDiskData {

	@Expose private byte hardWareLock = 0;//是否启用硬件锁 1 启用 0 禁用
	@Expose private byte diskCnt = 0;//使用的硬盘数
	@Expose private byte volumeCnt = 0;//虚拟磁盘卷数
	@Expose private byte[] diskNo = null;//硬盘号
	@Expose private byte[] diskFixed = null;//0:不固定 1:固定
	@Expose private byte[][] diskId = null;//二维数组，每个硬盘一个id
	/**
	 * Volumes here use ModelDynamicVolBase, whereas ModelDiskGroupNode keeps StructDynamicVolBase.
	 */
	@Expose private ModelDynamicVolBase[] vol = null; //动态磁盘卷基本属性
	public byte getHardWareLock() {
		return hardWareLock;
	}
	public void setHardWareLock(byte hardWareLock) {
		this.hardWareLock = hardWareLock;
	}
	public byte getDiskCnt() {
		return diskCnt;
	}
	public void setDiskCnt(byte diskCnt) {
		this.diskCnt = diskCnt;
	}
	public byte getVolumeCnt() {
		return volumeCnt;
	}
	public void setVolumeCnt(byte volumeCnt) {
		this.volumeCnt = volumeCnt;
	}
	public byte[] getDiskNo() {
		return diskNo;
	}
	public void setDiskNo(byte[] diskNo) {
		this.diskNo = diskNo;
	}
	public byte[] getDiskFixed() {
		return diskFixed;
	}
	public void setDiskFixed(byte[] diskFixed) {
		this.diskFixed = diskFixed;
	}
	public byte[][] getDiskId() {
		return diskId;
	}
	public void setDiskId(byte[][] diskId) {
		this.diskId = diskId;
	}
	public ModelDynamicVolBase[] getVol() {
		return vol;
	}
	public void setVol(ModelDynamicVolBase[] vol) {
		this.vol = vol;
	}
	
}
