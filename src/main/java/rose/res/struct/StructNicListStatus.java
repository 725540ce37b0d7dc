/*
 * Reads per-adapter status records and derives an overall status from them. The binary form is a
 * one-byte count, three padding bytes, and four-byte StructNicStatus records. getNicStatus folds
 * all entries into one of the NIC_STATUS codes, while getSingleNicStatus looks up one adapter by
 * id.
 */
package rose.res.struct;

import java.io.IOException;
import java.util.Vector;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructNicListStatus extends ResAbstractStruct{

	
	public static final int NIC_STATUS_INVALID = -1; //错误
	
	public static final int NIC_STATUS_OK	   = 0;  //正常
	
	public static final int NIC_STATUS_ERROR   = 1;  //全部错误
	
	public static final int NIC_STATUS_UNKNOWN = 2;  //未知
	
	public static final int NIC_STATUS_PART_OK = 3;  //部分正常,部分错误
	
	private byte nicCount = 0;
	
	private Vector<StructNicStatus> vecNicStatusList =
			new Vector<StructNicStatus>();
	
	
	public StructNicListStatus(){
	
	}
	
	public int getNicCount(){
		
		return nicCount;
	}
	
	public Vector<StructNicStatus> getNicStatusList(){
		
		return vecNicStatusList;
	}
	
	
	/**
	 * Counts OK, ERROR and UNKNOWN entries among the first nicCount records. A code is returned
	 * only if every entry shares it, so OK, OK, ERROR gives PART_OK. A count of 0 gives OK,
	 * because 0 equals 0. Other status values fall into no tally and push the result to PART_OK.
	 */
	public int getNicStatus(){
		
		StructNicStatus nicStatus = null;
		
		int count = nicCount;
		
		int okCount = 0;
		
		int errCount = 0;
		
		int unKnown = 0;
		
		for(int i = 0 ; i < count ; i++ ){
			
			nicStatus = vecNicStatusList.get(i);
			
			if(nicStatus.getNicStatus() == NIC_STATUS_OK){
					
				okCount ++;
			}else if(nicStatus.getNicStatus() == NIC_STATUS_ERROR){
				errCount ++;
			}else if(nicStatus.getNicStatus() == NIC_STATUS_UNKNOWN){
				unKnown ++;
			}
		}
		
		
		if(okCount == count){
			return NIC_STATUS_OK;
		}
		
		if(errCount == count){
			return NIC_STATUS_ERROR;
		}
		
		if(unKnown == count){
			return NIC_STATUS_UNKNOWN;
		}
		
		return NIC_STATUS_PART_OK;
	}
	
	
	/**
	 * Only the first nicCount entries are searched. An id with no match reports NIC_STATUS_UNKNOWN
	 * rather than INVALID.
	 */
	public int getSingleNicStatus(int nicId){
		
		StructNicStatus nicStatus = null;
		
		for(int i = 0 ; i < nicCount ; i++ ){
			
			nicStatus = vecNicStatusList.get(i);
			
			if(nicStatus.isThis(nicId)){
				
				return nicStatus.getNicStatus();
			}
		}
		
		return NIC_STATUS_UNKNOWN;
	}
	
	
	public void writeObject(RseOutputStream out,int osType,int srvVersion)throws IOException{
		
	}
	
	public void readObject(RseInputStream in,int osType,int srvVersion)throws IOException{
		
		nicCount = in.readByte();
		
		
		// Skips the padding after the count byte so that the four-byte status records start
		// aligned.
		in.skipBytes(3);
		
		StructNicStatus item = null;
		
		for(int i = 0 ; i < nicCount ; i ++){
		
			item = new StructNicStatus();
			
			item.readObject(in,osType,srvVersion);
			
			vecNicStatusList.add(item);
		}
	}
	
	public int sizeof(int osType,int srvVersion)throws IOException{
		
		// The four bytes are the header, and each status record adds its own size. With the
		// current four-byte records, three adapters give 16.
		int size = 4;
		
		for(int i = 0 ; i < nicCount ; i++){
		
			size += vecNicStatusList.get(i).sizeof(osType,srvVersion);
		}
		
		return size;
	}
	
	
}
