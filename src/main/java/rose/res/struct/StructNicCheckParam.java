/*
 * Builds a NIC check request for the binary Rse stream. The setters fill a fixed 8-byte header and
 * mark in bitMap which parts are meant to take effect, and setThirdIpList adds a trailing list of
 * StructIpAddr records. writeObject emits the header and then each list entry, and sizeof returns
 * the matching length.
 */
package rose.res.struct;

import java.io.IOException;
import java.util.Vector;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructNicCheckParam extends ResAbstractStruct {
	
	public static final int FLAG_THIRD_IP = 0x0001;//用于备选Ip设定有效的标志
	public static final int FLAG_CHECK_PARAM = 0x0002;//用于心跳设置有效的标志
	
	private short bitMap = 0;
	public byte nicId = 0;
	public byte thirdIPCount = 0;
	public byte pingTimeout = 0;
	public byte maxMissCount = 0;
	public byte checkInterval = 0;
	public Vector<StructIpAddr> thirdIPList = null;

	public void setNicId(byte nicId){
		this.nicId = nicId;
	}
	
	/**
	 * Each check-parameter setter sets FLAG_CHECK_PARAM and truncates its int to a byte.
	 */
	public void setPingTimeOut(int timeout){
		bitMap |= FLAG_CHECK_PARAM; 
		pingTimeout = (byte)timeout;
	}
	
	public void setMaxMissCount(int maxMissCnt){
		bitMap |= FLAG_CHECK_PARAM; 
		maxMissCount = (byte)maxMissCnt;
	}
	
	public void setCheckInterval(int interval){
		bitMap |= FLAG_CHECK_PARAM; 
		checkInterval = (byte)interval;
	}
	
	/**
	 * ipList must not be null, since its size is read; the list is kept by reference, and the
	 * count is its size cast to a byte.
	 */
	public void setThirdIpList(Vector<StructIpAddr> ipList){
		bitMap |= FLAG_THIRD_IP; 
		thirdIPList = ipList;
		thirdIPCount = (byte)ipList.size();
	}
	        
	@Override
	public void writeObject(RseOutputStream out, int osType, int srvVersion)
			throws IOException {
		
		// The header is bitMap (2 bytes), then nicId, thirdIPCount, pingTimeout, maxMissCount,
		// checkInterval and one pad byte: 8 bytes in all.
		out.writeShort(bitMap);
		out.writeByte(nicId);
		out.writeByte(thirdIPCount);
		out.writeByte(pingTimeout);
		out.writeByte(maxMissCount);
		out.writeByte(checkInterval);
		out.writePadBytes(1);
		
		// With no list set, thirdIPCount is 0 and thirdIPList is never touched.
		for(int i = 0; i<thirdIPCount; ++i){  
			thirdIPList.get(i).writeObject(out, osType, srvVersion); 
	    }  
	}
	
	public int sizeof(int osType, int srvVersion) throws IOException {

		// The 8-byte header plus each entry's size; with StructIpAddr at 20 bytes, three entries
		// give 68.
		int structSize = 8;
		for(int i = 0; i<thirdIPCount; ++i){  
			structSize += thirdIPList.get(i).sizeof(osType, srvVersion); 
	    }
		
		return structSize;
	}

	@Override
	public void readObject(RseInputStream in, int osType, int srvVersion)
			throws IOException {
	}

}
