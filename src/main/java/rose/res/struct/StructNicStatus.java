/*
 * Holds one adapter's status as an id byte and a status byte, occupying four bytes on the wire
 * with two bytes of padding.
 */
package rose.res.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructNicStatus extends ResAbstractStruct{

	
	private byte nicId = 0;
	
	private byte nicStatus = 0;
        
	
	public StructNicStatus(){
		
	}
	
	
	public byte getNicId(){
		
		return nicId;
	}
	
	/**
	 * Widened to int so that it compares directly with the NIC_STATUS constants. A negative byte
	 * stays negative.
	 */
	public int getNicStatus(){
		
		return nicStatus;
	}
	
	public boolean isThis(int id){
		
		return nicId == id;
	}
	
	public void writeObject(RseOutputStream out,int osType,int srvVersion)throws IOException{
		
		
		
	}
	
	public void readObject(RseInputStream in,int osType,int srvVersion)throws IOException{
	
		nicId = in.readByte();
		
		nicStatus = in.readByte();
		
		// Skipping the two padding bytes keeps the record at the four bytes that sizeof reports.
		in.skipBytes(2);
		
	}
	
	public int sizeof(int osType,int srvVersion)throws IOException{
		
		return 4;
	}
	
}
