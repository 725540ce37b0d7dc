/*
 * Carries one dynamic volume's layout as Gson-exposed fields: a disk count, a RAID type code, and
 * the arrays relyDiskIndex, offsetH and offsetL, all handled through plain accessors.
 */
package rose.res.model.disk;

import com.google.gson.annotations.Expose;

public class ModelDynamicVolBase {
	
	@Expose
	private byte relyDiskCnt = 0;
	@Expose
	private short volRaidType = 0;
	/**
	 * The three arrays stay null until set; setters keep the passed reference and getters return
	 * that same array, and nothing checks array lengths against relyDiskCnt.
	 */
	@Expose
	private byte[] relyDiskIndex = null;
	@Expose
	private int[] offsetH = null;
	@Expose
	private int[] offsetL = null;
	
	public byte getRelyDiskCnt() {
		return relyDiskCnt;
	}
	public void setRelyDiskCnt(byte relyDiskCnt) {
		this.relyDiskCnt = relyDiskCnt;
	}
	public short getVolRaidType() {
		return volRaidType;
	}
	public void setVolRaidType(short volRaidType) {
		this.volRaidType = volRaidType;
	}
	public byte[] getRelyDiskIndex() {
		return relyDiskIndex;
	}
	public void setRelyDiskIndex(byte[] relyDiskIndex) {
		this.relyDiskIndex = relyDiskIndex;
	}
	public int[] getOffsetH() {
		return offsetH;
	}
	public void setOffsetH(int[] offsetH) {
		this.offsetH = offsetH;
	}
	public int[] getOffsetL() {
		return offsetL;
	}
	public void setOffsetL(int[] offsetL) {
		this.offsetL = offsetL;
	}
}
