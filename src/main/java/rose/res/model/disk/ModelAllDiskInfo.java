/*
 * Holds one host's disk listing for Gson: the host id, a flag for whether disk-lock settings can
 * be synchronised with the server, and the list of disks. The setters store the references as
 * given, so setDiskInfoList(null) leaves a null list where the field otherwise starts as an empty
 * Vector.
 */
package rose.res.model.disk;

import com.google.gson.annotations.Expose;

import java.util.Vector;

public class ModelAllDiskInfo {
	@Expose
	private String hostId = "";
	@Expose
	private boolean supportShareDiskLock = false;
	@Expose
	private Vector<ModelDiskInfo> diskInfoList = new Vector<ModelDiskInfo>();
	
	/**
	 * 设置所有硬盘信息
	 * @param diskInfoList
	 */
	public void setDiskInfoList(Vector<ModelDiskInfo> diskInfoList)
	{
		this.diskInfoList = diskInfoList;
	}
	
	/**
	 * 获取所有硬盘信息
	 * @return
	 */
	public Vector<ModelDiskInfo> getDiskInfoList()
	{
		return diskInfoList;
	}

	/**
	 * 设置是否支持和服务器同步硬盘锁设置
	 * @param supportShareDiskLock
	 */
	public void setSupportShareDiskLock(boolean supportShareDiskLock) {
		this.supportShareDiskLock = supportShareDiskLock;
	}

	/**
	 * 判断是否支持和服务器同步硬盘锁设置
	 * @return
	 */
	public boolean isSupportShareDiskLock() {
		return supportShareDiskLock;
	}

	/**
	 * 设置主机id
	 * @param hostId
	 */
	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	/**
	 * 获取主机id
	 * @return
	 */
	public String getHostId() {
		return hostId;
	}
	
}
