/*
 * Holds the disk groups picked for an application's arbitration step and converts them, in list
 * order, into nested ResObject vectors.
 */
package rose.res.model.wizard;

import com.google.gson.annotations.Expose;

import java.util.Vector;

import rose.res.model.disk.ModelDiskGroup;
import rose.res.util.ResObject;

public class ModelApplicationArbitral {
	
	@Expose
	Vector<ModelDiskGroup> diskGroupList= new Vector<ModelDiskGroup>();


	public Vector<ModelDiskGroup> getDiskGroupList() {
		return diskGroupList;
	}

	public void setDiskGroupList(Vector<ModelDiskGroup> diskGroupList) {
		this.diskGroupList = diskGroupList;
	}
	
	
	/**
	 * Each group fills its own fresh inner vector through saveToStruct; an empty group list yields
	 * an empty outer vector.
	 */
	public Vector<Vector<ResObject>> getStructDiskGroupList() {
		Vector<Vector<ResObject>> list = new Vector<Vector<ResObject>>();
		for(int i=0;i<diskGroupList.size();i++){
			Vector<ResObject> objList = new Vector<ResObject>();
			ModelDiskGroup modelDiskGroup = diskGroupList.get(i);
			modelDiskGroup.saveToStruct(objList);
			list.add(objList);
		}
		return list;
	}
	
	
	
}
