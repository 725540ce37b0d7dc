/*
 * Describes one set of dynamic disks: the per-disk numbers, fixed flags and 16-byte ids, the
 * volumes built on those disks, a flag and a hardware lock byte. It is filled by the setters, from
 * the RSE binary stream or from a config node, and written back in the same layouts. diskCnt is
 * shared by the three per-disk arrays, so setDiskNo and setDiskID refuse lists whose size differs
 * from a count that is already set. In the binary form only osType 0 carries more than the flag.
 * The volumes receive the disk numbers when they are read, or later through fillVolumeDiskNo.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructDynamicDiskData extends ResAbstractStruct
	implements ConfigFileObject {
    public final static String RES_STRUCT_DYNAMIC_DISK_DATA_NODE = "Dynamic";
    private final static String RES_STRUCT_DYNAMIC_DISK_DATA_DISK_FLAG = "diskFlag";
    private final static String RES_STRUCT_DYNAMIC_DISK_DATA_DISK_HARD_WARE_LOCK = "hardWareLock";
    private final static String RES_STRUCT_DYNAMIC_DISK_DATA_DISK_FIXED = "diskFixed";
    private final static String RES_STRUCT_DYNAMIC_DISK_DATA_DISK_NO = "diskNo";
    private final static String RES_STRUCT_DYNAMIC_DISK_DATA_DISK_ID = "diskId";
    private final static String RES_STRUCT_DYNAMIC_DISK_DATA_VOLUME_CNT = "volumeCnt";
    
    private byte diskFlag = 0;						// disk flag
	private byte hardWareLock = 0;					// hardware lock
	private byte diskCnt = 0;						// disk count
	private byte volumeCnt = 0;						// volume count
	
	/**
	 * Parallel arrays indexed by disk position, each diskCnt long once set.
	 */
	private byte[] diskNo = null;
	private byte[] diskFixed = null;
	private byte[][] diskId = null;
	private StructDynamicVolBase[] vol = null;
	
	public StructDynamicDiskData()
	{
	}
	
	@Override
	public int sizeof(int osType, int version) {
		int size = 0;
		
		switch (osType)
		{
		// Eight bytes cover the flag, pad, lock, pad, disk count and volume count. Next come the
		// number and fixed lists, each padded to getAlignedLen, then 16 bytes per id. For example,
		// 3 disks give 8 + 2 * getAlignedLen(3) + 48, plus the volumes.
		case 0:
			// Calculate the outside struct size.
			size += 8 + 2 * ResTools.getAlignedLen(diskCnt) + diskCnt * StructDiskInfo.DISK_ID_LEN;

			// Calculate the volume struct size.
			if (vol != null) {
				for (int i = 0; i < vol.length; i++) {
					size += vol[i].sizeof(osType, version);
				}
			}
			break;
		default:
			size += 4;	// flag and 3 pad bytes, all writeObject writes here
			break;
		}
		
		return size;
	}
	
	public void setHardWareLock(byte hardWareLock) {
		this.hardWareLock = hardWareLock;
	}
	
	public byte getHardWareLock() {
		return hardWareLock;
	}
	
	public void setDiskFlag(int diskFlag) {
		this.diskFlag = (byte) diskFlag;
	}
	
	public byte getDiskFlag() {
		return diskFlag;
	}
	
	public byte[][] getDiskIDList() {
		return diskId;
	}
	
	public byte[] getDiskNoList() {
		return diskNo;
	}
	
	public int getVolumeCount() {
		// Converted through byteToUByte because volumeCnt is kept as a signed byte.
		return ResTools.byteToUByte(volumeCnt);
	}
	
	public StructDynamicVolBase[] getVolumeList() {
		return vol;
	}
	
	public String getDisplayName() {
		String str = "";
		
		// Joins the unsigned disk numbers with semicolons and no trailing separator, e.g. numbers
		// 1 and 3 give "Disk1;Disk3".
		for (int i = 0; i < diskCnt; i++) {
			str += "Disk" 
				+ ResTools.byteToUByte(diskNo[i]) 
				+ ((i < diskCnt - 1) ? ";" : "");
		}
		
		return str;
	}
	
	public byte[] getDiskFixedList() {
		return diskFixed;
	}
	
	public void setDiskNo(Vector<Byte> noList, Vector<Byte> diskFixedList) {
		// A count already set by setDiskID must equal the new list size, and the fixed list must
		// pair one to one with the numbers. Either mismatch throws Error.
		if (diskCnt > 0 && diskCnt != noList.size()) {
			throw new Error("Disk number count not equle Disk ID count!");
		}
		
		if (noList.size() != diskFixedList.size()) {
			throw new Error("Disk number count not match!");
		}
		diskCnt = (byte) noList.size();
		diskNo = new byte[diskCnt];
		for (int i = 0; i < noList.size(); i++){
			diskNo[i] = noList.elementAt(i).byteValue();
		}
		diskFixed = new byte[diskCnt];
		for (int i = 0; i < diskFixedList.size(); i++) {
			diskFixed[i] = diskFixedList.elementAt(i);
		}
	}
	
	public void setDiskID(Vector<byte[]> idList) {
		// Follows the same count rule as setDiskNo, so numbers and ids may be set in either order.
		if (diskCnt > 0 && diskCnt != idList.size()) {
			throw new Error("Disk number count not equle Disk ID count!");
		}
		
		diskCnt = (byte) idList.size();
		diskId = new byte[diskCnt][];
		for (int i = 0; i < idList.size(); i++) {
			// Arrays.copyOf makes every row exactly 16 bytes, zero-padding shorter ids and cutting
			// longer ones.
			diskId[i] = Arrays.copyOf(idList.get(i), StructDiskInfo.DISK_ID_LEN);
		}
	}
	
	public void setDiskList(Vector<Byte> noList, Vector<String> idList) {
		// Null or empty input changes nothing, and unequal sizes throw Error. diskFixed is not
		// rebuilt here.
		if (noList == null ||
			idList == null) {
			return;
		}
		
		if (noList.size() != idList.size()) {
			throw new Error("Disk number count not equle Disk ID count!");
		}
		
		if (noList.isEmpty()) {
			return;
		}
		
		// Set Disk number and ID.
		diskCnt = (byte) noList.size();
		diskNo = new byte[diskCnt];
		diskId = new byte[diskCnt][StructDiskInfo.DISK_ID_LEN];
		for (int i = 0; i < noList.size(); i++) {
			diskNo[i] = noList.elementAt(i).byteValue();
			String id = idList.elementAt(i);
			// Only 32-character strings are parsed; any other id leaves its row as allocated.
			if (id != null && id.length() == 32) {
			    for (int j = 0; j < StructDiskInfo.DISK_ID_LEN; j++) {
			        diskId[i][j] = (byte) Integer.parseInt(
			                "" + id.charAt(2 * j) + id.charAt(2 * j + 1), 16);
	            }
			}
		}
	}
	
	public void setVolumeList(Vector<StructDynamicVolBase> volList) {
		// Null or empty input keeps the current volumes. Otherwise each volume is cloned, so the
		// caller's objects stay separate from this one's.
		if (volList == null ||
			volList.isEmpty()) {
			return;
		}

		// Fill volume count.
		volumeCnt = (byte) volList.size();

		// Create and input the volume list.
		vol = new StructDynamicVolBase[volList.size()];
		for (int i = 0; i < volList.size(); i++) {
    		vol[i] = volList.get(i).clone();
		}
	}
	
	/**
	 * Passes diskNo to every volume, so call this after the disk numbers are set.
	 */
	public void fillVolumeDiskNo() {
		if (vol != null) {
			for (int i = 0; i < vol.length; i++) {
				vol[i].adjustDiskNo(diskNo);
			}
		}
	}
	
	protected StructDynamicDiskData clone() throws CloneNotSupportedException {
		// The copy gets its own arrays and volumes.
		StructDynamicDiskData data = new StructDynamicDiskData();
		data.diskFlag = diskFlag;
		data.hardWareLock = hardWareLock;
		data.diskCnt = diskCnt;
		data.volumeCnt = volumeCnt;
		data.diskNo = (diskNo == null) ? null : diskNo.clone();
		data.diskFixed = (diskFixed == null) ? null : diskFixed.clone();
		if (diskId != null) {
			data.diskId = new byte[diskId.length][];
			for (int i = 0; i < diskId.length; i++) {
				data.diskId[i] = (diskId[i] == null) ? null : diskId[i].clone();
			}
		}
		if (vol != null) {
			data.vol = new StructDynamicVolBase[vol.length];
			for (int i = 0; i < vol.length; i++) {
				data.vol[i] = vol[i].clone();
			}
		}
		return data;
	}
	
	/**
	 * Arrays are compared by content and volumes through Arrays.deepEquals, which relies on
	 * StructDynamicVolBase.equals. other must not be null.
	 */
	public boolean compare(StructDynamicDiskData other) {
		if (hardWareLock != other.hardWareLock ||
			diskFlag != other.diskFlag ||
			diskCnt != other.diskCnt ||
			!Arrays.equals(diskFixed, other.diskFixed) ||
			volumeCnt != other.volumeCnt) {
			return false;
		}
		
		if (!Arrays.equals(diskNo, other.diskNo) ||
			!Arrays.deepEquals(diskId, other.diskId) ||
			!Arrays.deepEquals(vol, other.vol)) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public void readObject(RseInputStream in, int osType,
			int srvVersion) throws IOException {
		// Read disk flag.
		diskFlag = in.readByte();
		// Three reserved bytes follow the flag in every layout. Other os types stop here, which
		// matches the four bytes that sizeof reports.
		in.skipBytes(3);
		
		switch (osType) {
		case 0:
			hardWareLock = in.readByte();
			in.skipBytes(1);
			diskCnt = in.readByte();
			volumeCnt = in.readByte();
			// With no disks nothing else is read for this block, even if volumeCnt is nonzero.
			if (diskCnt > 0) {
				// Read dynamic disk number list.
	            diskNo = new byte[diskCnt];
				in.readFully(diskNo);
				// Skips the pad that fills each one-byte-per-disk list up to
				// getAlignedLen(diskCnt) bytes.
				int len = ResTools.getAlignedLen(diskCnt) - diskCnt;
				if (len > 0) {
					in.skipBytes(len);
				}
				
				// Read dynamic disk fixed list.
	            diskFixed = new byte[diskCnt];
				in.readFully(diskFixed);
				len = ResTools.getAlignedLen(diskCnt) - diskCnt;
				if (len > 0) {
					in.skipBytes(len);
				}

				// Read dynamic disk Id list.
				diskId = new byte[diskCnt][StructDiskInfo.DISK_ID_LEN];
				for (int i = 0; i < diskCnt; i++) {
					in.readFully(diskId[i]);
				}			
				
				// Read volume list.
				if (volumeCnt > 0) {
				    // Each volume is built with the unsigned disk numbers before it reads its own
				    // body.
				    Vector<Integer> diskList = new Vector<Integer>();
				    for (int i = 0; i < diskCnt; i++) {
				        diskList.add(ResTools.byteToUByte(diskNo[i]));
				    }
				    
				    vol = new StructDynamicVolBase[volumeCnt];
					for (int i = 0; i < volumeCnt; i++) {
						vol[i] = new StructDynamicVolBase(diskList);
						vol[i].readObject(in, osType, srvVersion);
					}
				}
			}
			
			break;
		default:
			break;
		}

	}

	@Override
	public void writeObject(RseOutputStream out, int osType,
			int srvVersion) throws IOException {
		// Write flag and reserved.
		out.writeByte(diskFlag);
		out.writePadBytes(3);
		
		switch (osType) {
		case 0:
			out.writeByte(hardWareLock);
			out.writePadBytes(1);
			out.writeByte(diskCnt);
			out.writeByte(volumeCnt);
			
			if (diskCnt > 0) {
				// Write dynamic disk number list.
				out.write(diskNo);
				// The pad length is computed once and reused for the fixed list, since both lists
				// hold diskCnt bytes.
				int len = ResTools.getAlignedLen(diskCnt) - diskCnt;
				if (len > 0) {
					out.writePadBytes(len);
				}
				
				// Write dynamic disk fixed list.
				out.write(diskFixed);
				if (len > 0) {
					out.writePadBytes(len);
				}
				
				// Write disk ID list.
				if (diskId == null) {
					diskId = new byte[diskCnt][];
				}
				for (int i = 0; i < diskCnt; i++) {
					if (diskId[i] != null 
							&& diskId[i].length == StructDiskInfo.DISK_ID_LEN) {
						out.write(diskId[i]);
					} else {
						out.writePadBytes(StructDiskInfo.DISK_ID_LEN);
					}
				}
				
				// Write volume list.
				if (volumeCnt > 0) {
					// vol must hold at least volumeCnt volumes when this branch runs.
					for (int i = 0; i < volumeCnt; i++) {
						vol[i].writeObject(out, osType, srvVersion);
					}
				}
			}
			
			break;
		default:
			break;
		}

	}

    @Override
    public int readObject(ConfigFileInput in) throws IOException {
        // Attributes absent from the node fall back to the current flag and lock values.
        diskFlag = in.readAttribute(RES_STRUCT_DYNAMIC_DISK_DATA_DISK_FLAG, diskFlag);
        hardWareLock = in.readAttribute(RES_STRUCT_DYNAMIC_DISK_DATA_DISK_HARD_WARE_LOCK, hardWareLock);
        
        // Read disk number and disk ID list.
        String diskFixedStr = in.readAttribute(RES_STRUCT_DYNAMIC_DISK_DATA_DISK_FIXED, "");
        String diskNoStr = in.readAttribute(RES_STRUCT_DYNAMIC_DISK_DATA_DISK_NO, "");
        String diskIdStr = in.readAttribute(RES_STRUCT_DYNAMIC_DISK_DATA_DISK_ID, "");
        // The fixed list decides diskCnt, and an empty attribute gives zero disks.
        String[] list = diskFixedStr.isEmpty() ? new String[0] : diskFixedStr.split(";");
        diskCnt = (byte) list.length;	// Disk count set here.
        diskFixed = new byte[list.length];
        for (int i = 0; i < list.length; i++) {
            diskFixed[i] = (byte) Integer.parseInt(list[i]);
        }
        list = diskNoStr.isEmpty() ? new String[0] : diskNoStr.split(";");
        // The number list and id list must each match diskCnt; otherwise 500 is returned with the
        // earlier fields already replaced. For example, fixed "0;1" with number "5" fails here.
        if (diskCnt != list.length) {
            return 500;
        }
        diskNo = new byte[list.length];
        for (int i = 0; i < list.length; i++) {
            diskNo[i] = (byte) Integer.parseInt(list[i]);
        }
        
        list = diskIdStr.isEmpty() ? new String[0] : diskIdStr.split(";");
        if (diskCnt != list.length) {
            return 500;
        }
        diskId = new byte[list.length][StructDiskInfo.DISK_ID_LEN];
        for (int i = 0; i < list.length; i++) {
            // Ids that are not 32 characters leave their row as allocated.
            StructDiskInfo.StringToDiskId(list[i], diskId[i]);
        }
        
        // Set volume count and list.
        volumeCnt = in.readAttribute(RES_STRUCT_DYNAMIC_DISK_DATA_VOLUME_CNT, volumeCnt);
        // The result of each child read is not checked; volumeCnt nodes named "vol" are read in
        // order.
        vol = new StructDynamicVolBase[volumeCnt];
        for (int i = 0; i < volumeCnt; i++) {
            StructDynamicVolBase base = new StructDynamicVolBase();
            ConfigFileStreamFactory.readConfigFileObject(
                    in, "vol", base);
            vol[i] = base;
        }
        
        return 0;
    }

    @Override
    public void writeObject(ConfigFileOutput out) throws IOException {
        out.writeAttribute(RES_STRUCT_DYNAMIC_DISK_DATA_DISK_FLAG, diskFlag);
        out.writeAttribute(RES_STRUCT_DYNAMIC_DISK_DATA_DISK_HARD_WARE_LOCK, hardWareLock);
        
        // Set disk fixed| disk number| disk ID list.
        String diskFixedStr = "";
        String diskNoStr = "";
        String diskIdStr = "";
        for (int i = 0; i < diskCnt; i++) {
            // Bytes are appended as signed decimals. For example, disk number 200 is stored as
            // byte -56 and written as "-56", and parseInt with the byte cast on reading restores
            // the same byte.
            diskFixedStr += diskFixed[i];
            diskNoStr += diskNo[i];
            // Ids pass through DiskIdToString, so a missing or wrong-length id is written as
            // INVALIAD_DISK_ID.
            diskIdStr += StructDiskInfo.DiskIdToString(diskId[i]);
            if (i < (diskCnt - 1)) {
                diskFixedStr += ";";
                diskNoStr += ";";
                diskIdStr += ";";
            }
        }
        out.writeAttribute(RES_STRUCT_DYNAMIC_DISK_DATA_DISK_FIXED, diskFixedStr);
        out.writeAttribute(RES_STRUCT_DYNAMIC_DISK_DATA_DISK_NO, diskNoStr);
        out.writeAttribute(RES_STRUCT_DYNAMIC_DISK_DATA_DISK_ID, diskIdStr);
        
        // Set volume count and list.
        out.writeAttribute(RES_STRUCT_DYNAMIC_DISK_DATA_VOLUME_CNT, volumeCnt);
        for (int i = 0; i < volumeCnt; i++) {
            ConfigFileStreamFactory.writeConfigFileObject(
                    out, "vol", vol[i]);
        }
    }

}
