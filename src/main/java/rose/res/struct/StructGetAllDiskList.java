/*
 * Builds a fixed 4-byte request for disk lists: a flag byte that selects what to fetch, a second
 * flag byte, and two pad bytes. The setters OR bits in, so several can combine; setting basic and
 * dynamic together gives flag 3. Calling a setter twice has no further effect.
 */
package rose.res.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructGetAllDiskList extends ResAbstractStruct {
	/*
	uint8_t  flag;        //Whether basic disk is to be acquired
	uint8_t  diskFlag;
	uint8_t  RESERVE[2];
	 */	
	public static final int GET_DISK_FLAG_BASIC = 1;
	public static final int GET_DISK_FLAG_DYNAMIC = 2;
	public static final int GET_DISK_FLAG_REFRESH_RAID = 4;
	private byte flag = 0;  //Whether pass the basic disk list? 
	private int diskFlag = 0;
	
	public StructGetAllDiskList() {
	}	

	@Override
	public int sizeof(int osType, int srvVersion) {
		return 4;
	}
	
	public void setGetDiskFlagBasic() {
		flag |= GET_DISK_FLAG_BASIC;
	}
	
	public void setGetDiskFlagDynamic() {
		flag |= GET_DISK_FLAG_DYNAMIC;
	}
	
	public void setRefreshRaidDevice() {
		flag |= GET_DISK_FLAG_REFRESH_RAID;
	}

	/**
	 * Sets bit value 2 in the second flag byte.
	 */
	public void setDiskFlagCluDisk() {
		diskFlag |= 2;
	}
	
	@Override
	public void readObject(RseInputStream in, int osType, int srvVersion) throws IOException {
	}

	@Override
	public void writeObject(RseOutputStream out, int osType, int srvVersion) throws IOException {
		out.writeByte(flag);
		out.writeByte(diskFlag);
		out.writePadBytes(2);
	}
}
