/*
 * Holds the adapters reported in one binary record: a one-byte count, three padding bytes, then
 * that many StructNicInfo records. Names are resolved by adapter id, and updateNicInfo swaps an
 * entry in place.
 */
package rose.res.struct;

import java.io.IOException;
import java.util.Vector;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructNicList extends ResAbstractStruct{

	
	
	private byte nicCount = 0;
	
	
	private Vector<StructNicInfo> vecNicList 
			= new Vector<StructNicInfo>();
	
	
		
	public StructNicList(){
	
	}
	
	public Vector<StructNicInfo> getNicInfoList(){
		
		// Returns the live vector, so changes made by the caller alter this list.
		return vecNicList;
	}
	
	public int getNicCount(){
		
		return nicCount;
	}
	
	/**
	 * Returns null when no adapter has this id.
	 */
	public String getNicName(int nicId){
	
		StructNicInfo item = null;
		
		
		for(int i = 0 ; i < vecNicList.size() ; i ++){
		
			item = vecNicList.get(i);
			
			if(item.isThis(nicId)){
			
				return item.getNicName();
			}
		}
		
		return null;
	}
	
	
	/**
	 * Ids are joined with " ; " in the order given. An unknown id appends the text "null", so ids
	 * {1, 9} with only 1 known (named "eth") give "eth ; null".
	 */
	public String getNicNameList(byte[] nicIds){
		
		StringBuffer buff = new StringBuffer();
		int length = nicIds.length;
		
		for(int i = 0 ; i < length ; i ++){
			
			String nicName = getNicName(nicIds[i]);
			
			buff.append(nicName);
			
			if(i != length - 1){
				buff.append(" ; ");
			}
		}
		
		
		return buff.toString();
	}
	
   
	/**
	 * Replaces the entry with the same nicId at its current index. An adapter whose id is not
	 * listed is not added.
	 */
	public synchronized void updateNicInfo(StructNicInfo nicInfo){
	
		StructNicInfo item = null;
		
		for(int  i = 0 ; i < vecNicList.size() ; i++){
		
			item = vecNicList.get(i);
			
			if(item.isThis(nicInfo.getNicId())){
		
				vecNicList.setElementAt(nicInfo,i);
				
				return ;
			}
		}
		
	}
	
	
	public void writeObject(RseOutputStream out,int osType,int srvVersion)throws IOException{
		
		
		
	}
	
	
	
	public void readObject(RseInputStream in,int osType,int srvVersion)throws IOException{
		
		// The count is signed. A negative byte makes the loop read no records, and the three bytes
		// after it are padding.
		nicCount = in.readByte();
		
		
		in.skipBytes(3);
		
		
		StructNicInfo item = null;
		
		
		for(int i = 0 ; i < nicCount ;i++){
		
			item = new StructNicInfo();
			item.readObject(in,osType,srvVersion);
			vecNicList.add(item);
		}
		
		
	}
	
	public int sizeof(int osType,int srvVersion)throws IOException{
		
		return 0;
	}
	
	
}
