/*
 * Holds the layout of one dynamic volume: its RAID type and, for each disk it rests on, an index
 * into the owning disk list, the disk number and a 64-bit start offset split into high and low
 * ints. It is read from and written to the binary stream, and also to a config file as
 * semicolon-separated attributes. Disk numbers are derived from the index array through
 * relyDiskList, which the constructor seeds with the owner's disk numbers. adjustDiskIndex and
 * adjustDiskNo re-derive one array from the other when the disk list changes. equals compares the
 * stored fields, so volumes from separate reads can be matched.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructDynamicVolBase extends ResAbstractStruct implements ConfigFileObject {
	public static final String RES_CONFIG_NODE = "vol";
	private static final String RES_CONFIG_VOL_RAID_TYPE = "volRaidType";
	private static final String RES_CONFIG_RELY_DISK_INDEX = "relyDiskIndex";
	private static final String RES_CONFIG_OFFSETH = "offsetH";
	private static final String RES_CONFIG_OFFSETL = "offsetL";
	private static final String RES_CONFIG_RELAY_DISK_NO = "relyDiskNo";
	
	private byte relyDiskCnt = 0; //Rely on the number of disk
	private short volRaidType = 0;
	private byte relyDiskIndex[] = null;  //Depend on the disk index
	private int  offsetH[] = null; //offset high
	private int  offsetL[] = null; //offset low
	/**
	 * relyDiskIndex, offsetH, offsetL and relyDiskNo are parallel arrays of relyDiskCnt entries,
	 * one for each disk the volume rests on.
	 */
	private byte relyDiskNo[] = null; //Depend on the disk No.
	
	//internal use
	private Vector<Integer> relyDiskList = new Vector<Integer>();
	/**
	 * Free text that is only set and read through its accessors; clone copies it, but equals
	 * ignores it.
	 */
	private String volStr = "";
	
	public StructDynamicVolBase() {
	}
	
	public StructDynamicVolBase(Vector<Integer> diskList) {
		if (diskList != null) {
			this.relyDiskList.addAll(diskList);
		}
	}
	
	@Override
	public int sizeof(int osType, int srvVersion) {
		// Four header bytes (count, pad, 16-bit type), then the index bytes padded to the aligned
		// length, then two 4-byte offsets per disk.
		return 4 + ResTools.getAlignedLen(relyDiskCnt) + 8 * relyDiskCnt;
	}
	
	//Recompute the disk indexes against the given disk list
	public void adjustDiskIndex(Vector<Byte> allDisk) {
		// Uses the current disk numbers as search keys, so relyDiskNo must already be set;
		// afterwards each index points at that disk's position in allDisk.
		adjustDiskIndex(allDisk, getRelyDiskByteList());
	}
	
	/**
	 * selDisk must hold at least relyDiskCnt entries; a number that is missing from allDisk keeps
	 * its old index and is only logged.
	 */
	private void adjustDiskIndex(Vector<Byte> allDisk, Vector<Byte> selDisk) {
		for(int i = 0;i<this.relyDiskCnt;i++) {
 			int index = allDisk.indexOf(new Byte(selDisk.get(i)));
 			if (index != -1) {
 				this.relyDiskIndex[i] = (byte)index;
 			} else {
 				System.out.printf("Adjust Disk Index is -1(all disk" + allDisk + "sel disk" + selDisk + ")");
 			}
		}
	}
	
	//Rebuild the disk numbers from the given disk list and the stored indexes
	public void adjustDiskNo(byte[] noList) {
		// The old list is cleared first so that the new numbers replace it; with a null noList,
		// relyDiskNo is left null.
		this.relyDiskList.removeAllElements();
		this.relyDiskNo = null;
		if (noList != null) {
			for(int i = 0;i<noList.length;i++) {
				this.relyDiskList.add(ResTools.byteToUByte(noList[i]));
			}
			this.relyDiskNo = new byte[this.relyDiskCnt];
			for(int i = 0;i<this.relyDiskCnt;i++) {
				// An index outside the new list makes get throw, and the catch leaves that entry
				// 0; for example, with noList {3,5} an index of 2 yields 0.
				try {
					int a = this.relyDiskList.get(this.relyDiskIndex[i]);
					this.relyDiskNo[i] = (byte)a;
				}catch(Exception e) {
				}
			}
		}
	}
	
	public int getRaidType() {
		return this.volRaidType;
	}
	
	public String getDiskListStr() {
		String list = "";
		if (this.relyDiskNo != null) {
			for(int i = 0;i<this.relyDiskNo.length;i++) {
				// Produces unsigned names joined by semicolons with none trailing, such as
				// "Disk3;Disk200".
				list += "Disk" + ResTools.byteToUByte(this.relyDiskNo[i]) + (i<(this.relyDiskNo.length - 1)?";":"");
			}
		}
		return list;
	}

	public Vector<Byte> getRelyDiskByteList() {
		Vector<Byte> list = new Vector<Byte>();
		if (this.relyDiskNo != null) {
			for(int i = 0;i<this.relyDiskCnt;i++) {
				list.add(this.relyDiskNo[i]);
			}
		}
		return list;
	}

	public int getRelyDiskCount() {
		return this.relyDiskCnt;
	}
	
	//Depend on the disk list
	public Vector<Integer> getRelyDiskList() {
		Vector<Integer> list = new Vector<Integer>();
		if (this.relyDiskNo != null) {
			for(int i = 0;i<this.relyDiskCnt;i++) {
				list.add(ResTools.byteToUByte(this.relyDiskNo[i]));
			}
		}
		return list;
	}
	
	//Get the diskNo offset in the DISK list
	//DISK_NO is the disk number
	//DISK_OFFSET is a relative offset value of the volume corresponding to the space
	public Vector<Object[]> getVolumeLayout() {
		Vector<Object[]> list = new Vector<Object[]>();
		if (relyDiskNo != null) {
			for(int i = 0;i<this.relyDiskCnt;i++) {
				// The high word is shifted up 32 bits and the low word is added as unsigned, so a
				// negative low int does not subtract; for example offsetH=1 and offsetL=-1 give
				// 4294967296 + 4294967295 = 8589934591.
				long offset = ((long)this.offsetH[i]<<32) + ResTools.intToUInt(offsetL[i]);
				list.add(new Object[]{this.relyDiskNo[i],offset});
			}
		}
		return list;
	}

	//Get the offset of the given disk
	//@param[in]diskNo  disk number
	//@return                 DISK_OFFSET, If failed return 0	
	public long getVolumeLayout(int diskNo) {
		if (this.relyDiskNo != null) {
			for(int i = 0;i<this.relyDiskCnt;i++) {
				// Compares the signed stored byte with the int argument, so disks above 127 must
				// be passed in byte form.
				if (this.relyDiskNo[i] == diskNo) {
					long offset = ((long)this.offsetH[i]<<32) + ResTools.intToUInt(offsetL[i]);
					return offset;
				}
			}
		}
		return 0;
	}	
	
	@Override
	public boolean equals(Object other) {
		if (other != null&&other instanceof StructDynamicVolBase) {
			return compare((StructDynamicVolBase)other);
		}
		return false;
	}

	/**
	 * Checks count and type first, then each array with Arrays.equals, where null equals only
	 * null; relyDiskList and volStr are not compared.
	 */
	public boolean compare(StructDynamicVolBase other) {
		if (this.relyDiskCnt != other.relyDiskCnt 
				|| this.volRaidType != other.volRaidType) {
			return false;			
		} else if (!Arrays.equals(relyDiskIndex, other.relyDiskIndex) 
				|| !Arrays.equals(offsetH, other.offsetH) 
				|| !Arrays.equals(offsetL, other.offsetL)) {			
			return false;
		} else if (!Arrays.equals(relyDiskNo, other.relyDiskNo)) {
			return false;
		}	
		return true;
	}
	
	@Override
	public StructDynamicVolBase clone() {
		// The new object gets its own relyDiskList filled with the same numbers. The arrays are
		// copied and trimmed to relyDiskCnt; a null array stays null.
		StructDynamicVolBase other = new StructDynamicVolBase(this.relyDiskList);
		other.relyDiskCnt = this.relyDiskCnt;
		other.volRaidType = this.volRaidType;
		other.relyDiskIndex = (this.relyDiskIndex == null) ? null : Arrays.copyOf(this.relyDiskIndex, this.relyDiskCnt);
		other.offsetH = (this.offsetH == null) ? null : Arrays.copyOf(this.offsetH, this.relyDiskCnt);
		other.offsetL = (this.offsetL == null) ? null : Arrays.copyOf(this.offsetL, this.relyDiskCnt);
		other.relyDiskNo = (this.relyDiskNo == null) ? null : Arrays.copyOf(this.relyDiskNo, this.relyDiskCnt);
		other.volStr = new String(this.volStr);
		return other;
	}
	
	public void setVolBaseStr(String volBaseStr) {
		volStr = volBaseStr;
	}
	
	public String getVolBaseStr() {
		return volStr;
	}	
	
	@Override
	public void readObject(RseInputStream in, int osType, int srvVersion)
			throws IOException {
		// Wire layout: count byte, one pad byte, 16-bit type, index bytes padded to the aligned
		// length, all high offsets, then all low offsets.
		this.relyDiskCnt = in.readByte();
		
		in.skipBytes(1);
				
		this.volRaidType = in.readShort();
		
		if (this.relyDiskCnt > 0){
			this.relyDiskIndex = new byte[relyDiskCnt];
			in.readFully(relyDiskIndex);
			
			// Each index is mapped through relyDiskList, and an index past its end throws from
			// get, so the list given to the constructor must cover every index the stream carries.
			if (this.relyDiskList != null) {
				this.relyDiskNo = new byte[this.relyDiskCnt];
				for(int i = 0;i<relyDiskIndex.length;i++) {
					int a = this.relyDiskList.get(this.relyDiskIndex[i]);
					this.relyDiskNo[i] = (byte)a;
				}
			}
			// The padding is skipped only after the mapping, which reads no stream bytes.
			in.skipBytes(ResTools.getAlignedLen(relyDiskCnt) - relyDiskCnt);
			this.offsetH = new int[relyDiskCnt];
			for(int i = 0;i<relyDiskCnt;i++){
				this.offsetH[i] = in.readInt();
			}
			this.offsetL = new int[relyDiskCnt];
			for(int i = 0;i<relyDiskCnt;i++){
				this.offsetL[i] = in.readInt();
			}
		}
	}

	@Override
	public void writeObject(RseOutputStream out, int osType, int srvVersion)
			throws IOException {
		out.writeByte(this.relyDiskCnt);
		out.writePadBytes(1);
		out.writeShort(this.volRaidType);
		// Mirrors readObject byte for byte; with a positive count, the index and offset arrays
		// must hold relyDiskCnt entries.
		if (this.relyDiskCnt > 0) {
			out.write(this.relyDiskIndex);
		}
		out.writePadBytes(ResTools.getAlignedLen(relyDiskCnt) - relyDiskCnt);
		for(int i = 0;i<this.relyDiskCnt;i++) {
			out.writeInt(this.offsetH[i]);
		}
		for(int i = 0;i<this.relyDiskCnt;i++) {
			out.writeInt(this.offsetL[i]);
		}
	}

	@Override
	public int readObject(ConfigFileInput in) throws IOException {

		volRaidType = in.readAttribute(RES_CONFIG_VOL_RAID_TYPE, volRaidType);
		String relyDiskIndexStr = ""; 
		String offsetHStr = ""; 
		String offsetLStr = ""; 
		String relyDiskNoStr = "";
		relyDiskIndexStr = in.readAttribute(RES_CONFIG_RELY_DISK_INDEX, relyDiskIndexStr);
		offsetHStr = in.readAttribute(RES_CONFIG_OFFSETH, offsetHStr);
		offsetLStr = in.readAttribute(RES_CONFIG_OFFSETL, offsetLStr);
		relyDiskNoStr = in.readAttribute(RES_CONFIG_RELAY_DISK_NO, relyDiskNoStr);
		
		// Attributes are semicolon-separated with one item per disk, and the count comes from the
		// index list ("0;2" gives 2). An empty index list, as written for no disks, gives 0.
		if (relyDiskIndexStr.isEmpty()) {
			relyDiskCnt = 0;
			return 0;
		}
		// Each item goes through Integer.parseInt and is cast to byte, so non-numeric text throws
		// NumberFormatException.
		String[] list = relyDiskIndexStr.split(";");
		relyDiskCnt = (byte)list.length;
		this.relyDiskIndex = new byte[list.length];
		for (int i = 0; i < list.length; i++) {
			this.relyDiskIndex[i] = (byte)Integer.parseInt(list[i]);
		}
	
		list = offsetHStr.split(";");
		// Returns 500 when an attribute has a different item count than the index list; the fields
		// parsed before that keep their new values.
		if (relyDiskCnt != list.length) {
			return 500;
		}
		this.offsetH = new int[list.length];
		for (int i = 0; i < list.length; i++) {
			this.offsetH[i] = Integer.parseInt(list[i]);
		}		
		
		list = offsetLStr.split(";");
		if (relyDiskCnt != list.length) {
			return 500;
		}
		this.offsetL = new int[list.length];
		for (int i = 0; i < list.length; i++) {
			this.offsetL[i] = Integer.parseInt(list[i]);
		}
		list = relyDiskNoStr.split(";");
		if (relyDiskCnt != list.length) {
			return 500;
		}
		this.relyDiskNo = new byte[list.length];
		for (int i = 0; i < list.length; i++) {
			this.relyDiskNo[i] = (byte)Integer.parseInt(list[i]);
		}
	
		return 0;
	}

	@Override
	public void writeObject(ConfigFileOutput out) throws IOException {
		out.writeAttribute(RES_CONFIG_VOL_RAID_TYPE, volRaidType);
        String relyDiskIndexStr = ""; 
        String offsetHStr = ""; 
        String offsetLStr = ""; 
        String relyDiskNoStr = "";
        // Items are joined with ";" and nothing trails, so indexes {0,2} become "0;2"; disk
        // numbers are written signed (200 as "-56") and parse back to the same byte.
        for (int i = 0; i < relyDiskCnt; i++) {
        	relyDiskIndexStr += this.relyDiskIndex[i];
        	offsetHStr += offsetH[i];
        	offsetLStr += offsetL[i];
        	relyDiskNoStr += this.relyDiskNo[i];
        	if (i < relyDiskCnt - 1) {
        		relyDiskIndexStr += ";";
            	offsetHStr += ";";
            	offsetLStr += ";";
            	relyDiskNoStr += ";";
        	}
        }
        out.writeAttribute(RES_CONFIG_RELY_DISK_INDEX, relyDiskIndexStr);
        out.writeAttribute(RES_CONFIG_OFFSETH, offsetHStr);
        out.writeAttribute(RES_CONFIG_OFFSETL, offsetLStr);
        out.writeAttribute(RES_CONFIG_RELAY_DISK_NO, relyDiskNoStr);
		
	}

	
}
