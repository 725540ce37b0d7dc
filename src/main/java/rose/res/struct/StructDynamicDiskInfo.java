/*
 * Decodes a server reply that describes dynamic disks and the volumes built on them, then answers
 * lookups over that data. readObject fills parallel per-disk arrays for disk numbers, optional
 * lengths, fixed flags and fixed-length IDs. It then reads each volume as a StructDynamicVolInfo
 * and hands it the unsigned disk numbers, so the volume can map its disk indexes to numbers. The
 * query methods walk those arrays up to diskCnt, so they only give results after readObject;
 * before it diskCnt is 0 and lookups return empty or not-found values. Static helpers map a RAID
 * type code to a display name and a colour.
 */
package rose.res.struct;

import java.awt.Color;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import rose.res.command.ResCmdId;
import rose.res.util.ResObject;
import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructDynamicDiskInfo extends ResAbstractStruct {
	private boolean isSupportShareDiskLock = false;
	/**
	 * Signed byte as read from the stream; readObject only fills the arrays when it is positive,
	 * and every lookup loop is bounded by it.
	 */
	private byte diskCnt = 0; 
	private byte volumeCnt = 0;
	/**
	 * diskNo, diskLength, fixed and diskId are parallel, so entry i of each describes the same
	 * disk.
	 */
	private byte diskNo[] = null;
	private int diskLength[];
	private byte fixed[] = null;
	private byte diskId[][] = null;
	private StructDynamicVolInfo vol[] = null;
	
	//RAID type
	public static final int VDS_VT_SIMPLE = 10; 
	public static final int VDS_VT_SPAN = 11;  
	public static final int VDS_VT_STRIPE = 12;
	public static final int VDS_VT_MIRROR = 13; 
	public static final int VDS_VT_PARITY = 14;
	
	public static String getDynamicVolumeTypeStr(int raidType) {
		switch(raidType) {
		case VDS_VT_SIMPLE:
			return "Simple";
		case VDS_VT_SPAN:
			return "Span";
		case VDS_VT_STRIPE:
			return "Raid0";
		case VDS_VT_MIRROR:
			return "Raid1";
		case VDS_VT_PARITY:
			return "Raid5";
		}
		return "Unknow";
	}
	
	public static Color getDynamicVolumeColor(int raidType) {
		switch(raidType) {
		case VDS_VT_SIMPLE:
			return new Color(128,128,0);
		case VDS_VT_SPAN:
			return new Color(128,0,128);
		case VDS_VT_STRIPE:
			return new Color(0,128,128);
		case VDS_VT_MIRROR:
			return new Color(128, 0, 0);
		case VDS_VT_PARITY:
			return new Color(0,255,255);
		}
		return new Color(128, 128, 128);
	}

	public StructDynamicDiskInfo() {
	}

	@Override
	public int sizeof(int osType, int srvVersion) {
		return 0;
	}
	
	public int getDiskCount() {
		return this.diskCnt;
	}

	/**
	 * Each number is converted to unsigned so that disks above 127 do not come out negative; for
	 * example the stored byte -2 becomes 254.
	 */
	public Vector<Integer> getDiskList() {
		Vector<Integer> list = new Vector<Integer>();
		for(int i = 0;i<diskCnt;i++) {
			list.add(ResTools.byteToUByte(diskNo[i]));
		}
		return list;
	}
	
	public Vector<Byte> getDiskFiexdList() {
		Vector<Byte> list = new Vector<Byte>();
		for(int i = 0;i<diskCnt;i++) {
			list.add(fixed[i]);
		}
		return list;
	}
	
	/**
	 * Matches against the signed stored byte, so a disk above 127 must be passed in its byte form
	 * (200 as -56); returns 0 when no disk matches.
	 */
	public byte getDiskFixedByNo(int no) {
		for(int i = 0;i<diskCnt;i++) {
			if (diskNo[i] == no) {
				return fixed[i];
			}
		}
		return 0;
	}
	
	/**
	 * Returns the stored ID array itself, or null when no disk has this number.
	 */
	public byte[] getDiskIdByNo(int no) {
		for(int i = 0;i<diskCnt;i++) {
			if (diskNo[i] == no) {
				return diskId[i];
			}
		}
		return null;
	}
	//字符串比较，由于字符串有可能包含0，所以使用这个函数比较
	public byte getDiskNoById(byte[] diskIdStr) {
		for(int i = 0;i<diskCnt;i++) {
			if (ResTools.isEqual(diskId[i], diskIdStr)) {
				return diskNo[i];
			}
		}
		return -1;
	}
	
	public Vector<Byte> getDiskNoList() {
		Vector<Byte> list = new Vector<Byte>();
		for(int i = 0;i<diskCnt;i++) {
			list.add(diskNo[i]);
		}
		return list;
	}

	//获得diskNo列表，如果不存在此disk，则不添加
	public Vector<Byte> getDiskNoList(Vector<byte[]> idList) {
		Vector<Byte> list = new Vector<Byte>();
		if (idList == null || idList.isEmpty()) {
			return list;
		}
		for(int i = 0;i<idList.size();i++) {
			byte[] id = idList.get(i);
			for(int j = 0;j<diskCnt;j++) {
				if (Arrays.equals(id, diskId[j])) {
					list.add(diskNo[j]);
					break;
				}
			}
		}
		return list;
	}	

	/**
	 * The result is a position in the parallel arrays, or -1 when no disk has an equal ID.
	 */
	public int getDiskIdIndex(byte[] id) {
		int index = -1;
		for(int j = 0;j<diskCnt;j++) {
			if (Arrays.equals(id, diskId[j])) {
				index = j;
				break;
			}
		}
		return index;
	}
	
	/**
	 * True only when every listed ID is not the invalid marker, belongs to a known disk, and
	 * passes the per-number check below; a null or empty list only asks whether any disk exists.
	 */
	public boolean isSupportAutoDiskNo(Vector<byte[]> idList) {
		if (idList == null || idList.isEmpty()) {
			return diskCnt > 0;
		}
		
		for(int i = 0;i<idList.size();i++) {
			byte[] id = idList.get(i);
			
			if (Arrays.equals(id, StructDiskInfo.g_invalidDiskID)) {
				return false;
			}
			
			int index = getDiskIdIndex(id);
			if (index < 0) {
				return false;
			}
 			if (!isSupportAutoDiskNo(diskNo[index])) {
 				return false;
 			}
		}
		return diskCnt > 0;
	}

	/**
	 * Finds the first disk with this number and fails if its ID is the invalid marker or another
	 * disk carries the same ID; a number that matches no disk falls through to diskCnt > 0.
	 */
	public boolean isSupportAutoDiskNo(int no) {
		for(int i = 0;i<diskCnt;i++) {
			if (diskNo[i] == no) {
				if (Arrays.equals(diskId[i], StructDiskInfo.g_invalidDiskID)) {
					return false;
				}
				for(int j = 0;j<diskCnt;j++) {
					if (j == i) {
						continue;
					}
					if (Arrays.equals(diskId[i], diskId[j])) {
						return false;
					}
				}
				break;
			}
		}
		return diskCnt > 0;
	}
	
	public int getVolumeCount() {
		return this.volumeCnt;
	}
	
	public Vector<StructDynamicVolInfo> getDynamicVolumeList() {
		if (vol == null) {
			return new Vector<StructDynamicVolInfo>();
		}
		// The new Vector holds the same volume objects, so changes to them show up here.
		return new Vector<StructDynamicVolInfo>(Arrays.asList(vol));	
	}	
	
	/**
	 * indexOf relies on StructDynamicVolBase.equals, which compares field by field, so volumes
	 * read separately still match.
	 */
	public boolean isExistVolumeInList(Vector<StructDynamicVolBase> volList) {
		if (vol == null || volList == null || volList.isEmpty()) {
			return false;
		}
		for(int i = 0;i<vol.length;i++) {
			int index = volList.indexOf(vol[i].getVolumeBase());
			if (index != -1) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Builds one label per entry of volList in the same order, taking the text and volume from the
	 * first equal volume; with no match or an empty label it falls back to "Volume" + i, so an
	 * unmatched third entry becomes "Volume2".
	 */
	public Vector<ResObject> getDynamicVolumeLabel(Vector<StructDynamicVolBase> volList) {
		Vector<ResObject> list = new Vector<ResObject>();
		for(int i = 0;i<volList.size();i++) {
			ResObject label = new ResObject();
			
			for(int j = 0;j<volumeCnt;j++) {
				if(volList.get(i).equals(vol[j].getVolumeBase())) {
					label.tag_s = vol[j].getVolumeLabel();
					label.tag_o = vol[j];
					break;
				}
			}
			if (ResString.isNull(label.tag_s)) {
				label.tag_s = "Volume" + i;
			}
			list.add(label);
		}
		return list;
	}
	
	@Override
	public void readObject(RseInputStream in, int osType, int srvVersion)
			throws IOException {
		// Wire layout: disk count, volume count, share-lock flag, one pad byte, then the per-disk
		// arrays, each byte array padded to its aligned length.
		this.diskCnt = in.readByte();
		this.volumeCnt = in.readByte();
		this.isSupportShareDiskLock = in.readByte() != 0;
		
		in.skipBytes(1);
		
		if (this.diskCnt > 0){	
			diskNo = new byte[diskCnt];	
			in.read(diskNo,0,diskCnt);
			in.skipBytes(ResTools.getAlignedLen(diskCnt) - diskCnt);
			
			// Disk lengths are present only when the registered UI command version for this struct
			// is above 0; both sides must agree, or every later field is read at the wrong offset.
			if (ResCmdId.getStructUICmdVersion(StructDynamicDiskInfo.class)>0) {
				diskLength = new int[diskCnt];
				for(int i = 0;i<diskCnt;i++) {
					diskLength[i] = in.readInt();
				}
			}

			fixed = new byte[diskCnt];
			in.read(fixed,0,diskCnt);
			in.skipBytes(ResTools.getAlignedLen(diskCnt)-diskCnt);
		
			diskId = new byte[diskCnt][];			
			for(int i = 0;i<diskCnt;i++){
				// Each ID takes exactly DISK_ID_LEN bytes, with no padding between IDs.
				diskId[i] = new byte[StructDiskInfo.DISK_ID_LEN];
				in.read(diskId[i],0,StructDiskInfo.DISK_ID_LEN);
			}
			
			if (this.volumeCnt > 0){	
				// Each volume needs the unsigned disk numbers before it reads, because its base
				// turns disk indexes into numbers during its own readObject.
				Vector<Integer> diskList = new Vector<Integer>();
				for(int i = 0;i<diskCnt;i++) {
					diskList.add(ResTools.byteToUByte(diskNo[i]));
				}
				
				this.vol = new StructDynamicVolInfo[volumeCnt];
				for(int i = 0;i<volumeCnt;i++) {
					this.vol[i] = new StructDynamicVolInfo(diskList);
					this.vol[i].readObject(in, osType, srvVersion);
				}
			}
		} 
	}

	@Override
	public void writeObject(RseOutputStream out, int osType, int srvVersion)
			throws IOException {
	}

	public boolean isSupportShareDiskLock() {
		return isSupportShareDiskLock;
	}

	/**
	 * Walks diskId.length rather than diskCnt, and returns an empty list before any read.
	 */
	public Vector<String> getDiskIdStrList() {
		Vector<String> list = new Vector<String>();
		if (null != diskId) {
			for (int i = 0; i < diskId.length; i++) {
				String idStr = StructDiskInfo.DiskIdToString(diskId[i]);
				list.add(idStr);
			}
		}	
		return list;
	}

}
