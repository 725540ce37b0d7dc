/*
 * Reads a count followed by that many volume entries, each decoded in order from the same stream
 * by StructVolumeInfo.readObject. The items never get setOSType, so their osType field stays 0.
 */
package rose.res.struct;

import java.io.IOException;
import java.util.Vector;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructVolumeList extends ResAbstractStruct {
	private int volumeCount = 0;
	private Vector<StructVolumeInfo>  vecVolumeList = new Vector<StructVolumeInfo>();
	
	public Vector<StructVolumeInfo> getVolumeInfoList() {
		// Returns the live vector, so changes made by the caller show up in this object.
		return vecVolumeList;
	}
	
	public int getVolumeCount() {
		return volumeCount;
	}
	
	public void readObject(RseInputStream in, int osType, int srvVersion) throws IOException {		
		volumeCount = in.readInt();
		
		StructVolumeInfo item = null;

		// A zero or negative count reads no entries, and each read appends to the list without
		// clearing it first.
		for (int i = 0; i < volumeCount; i ++) {
			item = new StructVolumeInfo();
			
			item.readObject(in, osType, srvVersion);
			vecVolumeList.add(item);			
		}
	}
	
	public void writeObject(RseOutputStream out, int osType, int srvVersion) throws IOException {}
	
	public int  sizeof(int osType, int srvVersion) throws IOException {
		return 0;
	}
}
