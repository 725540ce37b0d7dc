/*
 * Groups one server's dynamic disk view for Gson: the server, an edit flag, the table rows, and
 * three per-disk lists of numbers, fixed flags and ids. Every field starts non-null, as a new
 * ModelServer or an empty Vector. The setters replace the references, so a setter given null
 * leaves that field null.
 */
package rose.res.model.disk;

import com.google.gson.annotations.Expose;

import java.util.Vector;

import rose.res.model.ModelServer;

public class ModelDynamicServerDisk {
	@Expose private boolean isCanModify = true;//服务器是否可以修改
	@Expose private ModelServer server = new ModelServer();
	@Expose private Vector<ModelDynamicDiskRowData> rows =
							new Vector<ModelDynamicDiskRowData>();//动态硬盘列表
	/**
	 * Disk numbers are Integer here, while ModelDiskGroupNode keeps them as Byte.
	 */
	@Expose private Vector<Integer> diskNoList = new Vector<Integer>();//硬盘号列表
	@Expose private Vector<Byte> fixedList = new Vector<Byte>();//固定列表
	@Expose private Vector<String> diskIdList = new Vector<String>();//id列表
	public boolean isCanModify() {
		return isCanModify;
	}
	public void setCanModify(boolean isCanModify) {
		this.isCanModify = isCanModify;
	}
	public ModelServer getServer() {
		return server;
	}
	
	public void setServer(ModelServer server) {
		this.server = server;
	}
	public Vector<ModelDynamicDiskRowData> getRows() {
		return rows;
	}
	public void setRows(Vector<ModelDynamicDiskRowData> rows) {
		this.rows = rows;
	}
	public Vector<Integer> getDiskNoList() {
		return diskNoList;
	}
	public void setDiskNoList(Vector<Integer> diskNoList) {
		this.diskNoList = diskNoList;
	}
	public Vector<Byte> getFixedList() {
		return fixedList;
	}
	public void setFixedList(Vector<Byte> fixedList) {
		this.fixedList = fixedList;
	}
	public Vector<String> getDiskIdList() {
		return diskIdList;
	}
	public void setDiskIdList(Vector<String> diskIdList) {
		this.diskIdList = diskIdList;
	}
	
	
}
