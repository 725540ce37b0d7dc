/*
 * Copies the disk group ID of an arbitration resource between the client model, where it is a
 * string, and the resource's private data, where it is a StructRsbGUID.
 */
package rose.res.model.res;

import com.google.gson.annotations.Expose;

import rose.res.struct.StructResArbitralDiskData;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructRsbGUID;

public class ModelResArbitralDiskData {
	@Expose
	private String diskGroupID = "";

	public String getDiskGroupID() {
		return diskGroupID;
	}

	public void setDiskGroupID(String diskGroupID) {
		this.diskGroupID = diskGroupID;
	}
	
	public void saveToStruct( StructResBase resource){
		StructResArbitralDiskData arbitralData = new StructResArbitralDiskData();
		// The string is wrapped in a new GUID struct, and the new private data replaces any old
		// one under the RES_ARBITRAL tag.
		StructRsbGUID diskGoupId = new StructRsbGUID();
		diskGoupId.setGuidString(this.getDiskGroupID());
		arbitralData.setDiskGroupID(diskGoupId);
		resource.setPrivateData(arbitralData, (byte) StructResBaseInfo.RES_ARBITRAL);
	}
	
	public void initFromStruct( StructResBase resource){
		// The cast needs arbitration private data, and the disk group GUID inside it must be
		// non-null.
		StructResArbitralDiskData arbitralData = (StructResArbitralDiskData)resource.getPrivateData();
		this.diskGroupID = arbitralData.getDiskGroupID().getGuidString();
	}
}
