/*
 * One Gson-exposed table row for a dynamic disk volume: the StructDynamicVolBase itself, plus
 * display strings for its label, RAID description and disk list. The accessors store and return
 * values unchanged, and every field starts null.
 */
package rose.res.model.disk;

import com.google.gson.annotations.Expose;

import rose.res.struct.StructDynamicVolBase;

/**
 *动态硬盘表格数据
 */
public class ModelDynamicDiskRowData {
	@Expose private StructDynamicVolBase vol;//虚拟磁盘卷信息
	@Expose private String volLabel;//虚拟盘符
	@Expose private String raidStr;
	@Expose private String diskListStr;
	public StructDynamicVolBase getVol() {
		return vol;
	}
	public void setVol(StructDynamicVolBase vol) {
		this.vol = vol;
	}
	public String getVolLabel() {
		return volLabel;
	}
	public void setVolLabel(String volLabel) {
		this.volLabel = volLabel;
	}
	public String getRaidStr() {
		return raidStr;
	}
	public void setRaidStr(String raidStr) {
		this.raidStr = raidStr;
	}
	public String getDiskListStr() {
		return diskListStr;
	}
	public void setDiskListStr(String diskListStr) {
		this.diskListStr = diskListStr;
	}
	
}
