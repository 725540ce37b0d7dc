/*
 * Holds a list of host IDs, a list of disk group IDs to filter on and a disk type, all
 * Gson-exposed; both lists start empty rather than null.
 */
package rose.res.model.disk;

import com.google.gson.annotations.Expose;

import java.util.Vector;

public class ModelGetAppVolumeData {
	@Expose
	private Vector<String> hostIDList = new Vector<String>();
	@Expose
	private Vector<String> filterDiskGroupID = new Vector<String>();
	/**
	 * Stays -1 until setDiskType is called.
	 */
	@Expose
	private int diskType = -1;
	
	public Vector<String> getHostIDList() {
		return hostIDList;
	}
	public void setHostIDList(Vector<String> hostIDList) {
		this.hostIDList = hostIDList;
	}
	
	public Vector<String> getFilterDiskGroupID() {
		return filterDiskGroupID;
	}
	public void setFilterDiskGroupID(Vector<String> filterDiskGroupID) {
		this.filterDiskGroupID = filterDiskGroupID;
	}
	
	public int getDiskType() {
		return diskType;
	}
	public void setDiskType(int diskType) {
		this.diskType = diskType;
	}
}
