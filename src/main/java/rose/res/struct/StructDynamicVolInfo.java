/*
 * Pairs a dynamic volume's label with its StructDynamicVolBase layout and formats both for
 * display. readObject reads a label-length byte, three pad bytes and the label text, then lets the
 * base read the rest from the same stream. The type name and colour come from
 * StructDynamicDiskInfo's RAID-type helpers.
 */
package rose.res.struct;

import java.awt.Color;
import java.io.IOException;
import java.util.Vector;

import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructDynamicVolInfo extends ResAbstractStruct {
	
	private byte volLabelLen = 0;
	private String volLabel = null;
	private StructDynamicVolBase base = null;
	
	/**
	 * The base gets the disk list now, because it needs the list to turn indexes into numbers
	 * while it reads.
	 */
	public StructDynamicVolInfo(Vector<Integer> diskList) {
		this.base = new StructDynamicVolBase(diskList);	
	}
	
	public String getVolumeLabel() {
		return this.volLabel == null?"":this.volLabel;
	}
	
	public String getVolumeRaidStr() {	
		return StructDynamicDiskInfo.getDynamicVolumeTypeStr(this.base.getRaidType());
	}
	
	public Color getVolumeShowColor() {	
		return StructDynamicDiskInfo.getDynamicVolumeColor(this.base.getRaidType());
	}
	
	public String getDiskListStr() {
		return this.base.getDiskListStr();
	}
	
	public StructDynamicVolBase getVolumeBase() {
		return base;
	}
	
	public void setVolumeBase(StructDynamicVolBase base) {
		this.base = base;
	}

	@Override
	public int sizeof(int osType, int srvVersion) {
		return 0;
	}
	
	@Override
	public String toString() {
		return getVolumeLabel() + " " +  getVolumeRaidStr() + " " + getDiskListStr();
	}

	@Override
	public void readObject(RseInputStream in, int osType, int srvVersion)
			throws IOException {
		this.volLabelLen = in.readByte();
		in.skipBytes(3);
		// The length is read as unsigned, so a label can be up to 255 bytes.
		this.volLabel = in.readAnsiString(ResTools.byteToUByte(volLabelLen));
		this.base.readObject(in, osType, srvVersion);
	}

	@Override
	public void writeObject(RseOutputStream out, int osType, int srvVersion)
			throws IOException {		
	}

}
