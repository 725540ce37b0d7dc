/*
 * Holds one dynamic disk set's settings for Gson: a disk group ID, a Vector of
 * ModelDynamicServerDisk entries, two integers and two flags, each with a getter and a setter. The
 * ID starts as an empty string and the list as an empty Vector, so a fresh object has no null
 * fields until a setter passes null.
 */
package rose.res.model.disk;

import com.google.gson.annotations.Expose;

import java.util.Vector;

public class ModelPageDynamicDiskSet {
	@Expose
	private String diskGroupID = "";
	@Expose
	private Vector<ModelDynamicServerDisk> srvDiskList = new Vector<ModelDynamicServerDisk>();
	/**
	 * Defaults to 2, and checkTimeOut to 0; neither setter limits the range of what it stores.
	 */
	@Expose
	private int hardLockType = 2;
	@Expose
	private int checkTimeOut = 0;
	@Expose
	private boolean bAutoDiskNumber = false;
	
	@Expose
	private boolean bStandbyMonitor =false;
	public String getDiskGroupID() {
		return diskGroupID;
	}
	public void setDiskGroupID(String diskGroupID) {
		this.diskGroupID = diskGroupID;
	}
	public Vector<ModelDynamicServerDisk> getSrvDiskList() {
		return srvDiskList;
	}
	public void setSrvDiskList(Vector<ModelDynamicServerDisk> srvDiskList) {
		this.srvDiskList = srvDiskList;
	}
	public int getHardLockType() {
		return hardLockType;
	}
	public void setHardLockType(int hardLockType) {
		this.hardLockType = hardLockType;
	}
	public int getCheckTimeOut() {
		return checkTimeOut;
	}
	public void setCheckTimeOut(int checkTimeOut) {
		this.checkTimeOut = checkTimeOut;
	}
	/**
	 * The accessor names keep the field's b prefix, so callers must use isbAutoDiskNumber and
	 * setbAutoDiskNumber, and likewise for bStandbyMonitor.
	 */
	public boolean isbAutoDiskNumber() {
		return bAutoDiskNumber;
	}
	public void setbAutoDiskNumber(boolean bAutoDiskNumber) {
		this.bAutoDiskNumber = bAutoDiskNumber;
	}
	public boolean isbStandbyMonitor() {
		return bStandbyMonitor;
	}
	public void setbStandbyMonitor(boolean bStandbyMonitor) {
		this.bStandbyMonitor = bStandbyMonitor;
	}
}
