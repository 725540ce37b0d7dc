/*
 * Pairs disk groups with volume resources by index and builds one ResObject vector per disk group.
 * Each vector starts with the volume struct, made from the wizard's volume defaults and filled by
 * the matching volume entry. The disk group's saveToStruct then appends its own entries.
 */
package rose.res.model.wizard;

import com.google.gson.annotations.Expose;

import java.util.Vector;

import rose.res.data.ApplicationWizard;
import rose.res.model.disk.ModelDiskGroup;
import rose.res.model.res.ModelResVolumeData;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.util.ResObject;

public class ModelApplicationVolume {
	
	@Expose
	Vector<ModelDiskGroup> diskGroupList = new Vector<ModelDiskGroup>();
	@Expose
	Vector<ModelResVolumeData> volumeResList = new Vector<ModelResVolumeData>(); 
	
	public Vector<ModelDiskGroup> getDiskGroupList() {
		return diskGroupList;
	}

	public void setDiskGroupList(Vector<ModelDiskGroup> diskGroupList) {
		this.diskGroupList = diskGroupList;
	}

	public Vector<ModelResVolumeData> getVolumeResList() {
		return volumeResList;
	}

	public void setVolumeResList(Vector<ModelResVolumeData> volumeResList) {
		this.volumeResList = volumeResList;
	}
	
	/**
	 * The loop runs over diskGroupList, so volumeResList needs at least as many entries, or get
	 * throws ArrayIndexOutOfBoundsException. With two disk groups, the result holds two inner
	 * vectors, each with its volume entry first.
	 */
	public Vector<Vector<ResObject>> getVolumeList() {
		Vector<Vector<ResObject>> list = new Vector<Vector<ResObject>>();
		for(int i=0;i<diskGroupList.size();i++){
			Vector<ResObject> objList = new Vector<ResObject>();
			// 1 = volume resource type
			StructResBase resBase = ApplicationWizard.get_resourceDefaultParam(StructResBaseInfo.RES_VOLUME);
			ModelResVolumeData volumeResDd = volumeResList.get(i);
			volumeResDd.saveToStruct(resBase);
			
			ResObject obj = new ResObject();
			obj.tag_o = resBase;
			objList.add(obj);
			ModelDiskGroup modelDiskGroup = diskGroupList.get(i);
			modelDiskGroup.saveToStruct(objList);
			list.add(objList);
		}
		return list;
	}

}
