/*
 * Describes one cluster resource for serialisation: its identity, name, value, status, type,
 * dependencies and type-specific data. initFromStruct fills it from a StructResBaseInfo, a value
 * string and a status struct, then reads the base info's private data according to the resource
 * type. That call fills at most one of ipData, volumeData or arbitralData, the one that matches
 * the type. The other two keep their earlier values, which are null on a new object.
 */
package rose.res.model;

import com.google.gson.annotations.Expose;

import java.util.Vector;

import rose.res.model.res.ModelResArbitralDiskData;
import rose.res.model.res.ModelResIPData;
import rose.res.model.res.ModelResVolumeData;
import rose.res.struct.StructResArbitralDiskData;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResIpData;
import rose.res.struct.StructResStatus;
import rose.res.struct.StructResVolumeData;

public class ModelResInfo
{
	@Expose private String                  srvHostID;
	@Expose private String                  resName;
	@Expose private String                  resValue;
	@Expose private boolean                 isErrAutoRecover;
	@Expose private StructResStatus         resStatus;
	@Expose private int                     resType;
	@Expose private int                     resId;
	@Expose private String                  groupId;
	@Expose private ModelResIPData          ipData;
	@Expose private ModelResVolumeData      volumeData;
	@Expose private ModelResArbitralDiskData arbitralData;
	/**
	 * Starts empty, but initFromStruct replaces it with whatever vector getDependResIdList
	 * returns.
	 */
	@Expose private Vector<Integer>         dependIdList = new Vector<Integer>();

	public int getResId() { return resId; }
	public void setResId(int resId) { this.resId = resId; }

	public int getResType() { return resType; }
	public void setResType(int resType) { this.resType = resType; }

	public String getResName() { return resName; }
	public void setResName(String resName) { this.resName = resName; }

	public String getResValue() { return resValue; }
	public void setResValue(String resValue) { this.resValue = resValue; }

	public String getGroupId()
	{
		return groupId;
	}
	
	public void setGroupId(String groupId)
	{
		this.groupId = groupId;
	}

	public Vector<Integer> getDependIdList() { return dependIdList; }
	public void setDependIdList(Vector<Integer> dependIdList) { this.dependIdList = dependIdList; }

	public ModelResIPData getIpData() { return ipData; }
	public void setIpData(ModelResIPData ipData) { this.ipData = ipData; }

	public void setSrvHostID(String srvHostID) { this.srvHostID = srvHostID; }
	public String getSrvHostID() { return this.srvHostID; }

	public StructResStatus getResStatus() { return this.resStatus; }
	public void setResStatus(StructResStatus resStatus) { this.resStatus = resStatus; }

	public ModelResVolumeData getVolumeData() { return volumeData; }
	public void setVolumeData(ModelResVolumeData volumeData) { this.volumeData = volumeData; }
	
	public ModelResArbitralDiskData getArbitralData() { return arbitralData; }
	public void setArbitralData(ModelResArbitralDiskData arbitralData) { this.arbitralData = arbitralData; }

	public boolean isErrAutoRecover() { return isErrAutoRecover; }
	public void setErrAutoRecover(boolean isErrAutoRecover) { this.isErrAutoRecover = isErrAutoRecover; }

	/**
	 * The status object is stored as given, so later changes to that object also show up through
	 * this model.
	 */
	public void initFromStruct(StructResBaseInfo baseInfo, String value, StructResStatus status){

		setGroupId(baseInfo.getResGroupId().getGuidString());
		setResId(baseInfo.getResourceId());
		setResName(baseInfo.getResourceName());
		setResStatus(status);
		setResType(baseInfo.getResourceType());
		setResValue(value);
		setDependIdList(baseInfo.getDependResIdList());
		setErrAutoRecover(baseInfo.isErrAutoRecover());
		// The switch uses the same resource type that was stored above. A type with no case leaves
		// all three type-specific fields untouched. Each case casts getPrivateData to the struct
		// for its type, so a private data object of another class throws ClassCastException.
		switch(baseInfo.getResourceType()){
		case StructResBaseInfo.RES_IP:{ // IP address resource
			StructResIpData ipData = (StructResIpData)baseInfo.getPrivateData();
			this.ipData = new ModelResIPData();
			// The model keeps a new ModelResIPData filled from the struct by its clone method, not
			// the struct itself; the volume case works the same way.
			this.ipData.clone(ipData);
			break;
		}
		case StructResBaseInfo.RES_VOLUME:{ // volume disk resource
			StructResVolumeData volumeData = (StructResVolumeData)baseInfo.getPrivateData();
			this.volumeData = new ModelResVolumeData();
			this.volumeData.clone(volumeData);
			break;
		}
		case StructResBaseInfo.RES_ARBITRAL:{ // arbitral disk resource
			StructResArbitralDiskData arbitralData = (StructResArbitralDiskData)baseInfo.getPrivateData();
			this.arbitralData = new ModelResArbitralDiskData();
			// Only the disk group GUID is copied, in its string form.
			this.arbitralData.setDiskGroupID(arbitralData.getDiskGroupID().getGuidString());
			break;
		}
		}
	}
}
