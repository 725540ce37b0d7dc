/*
 * Pairs one disk group with a flag telling whether an existing disk was selected. It converts that
 * group into a ResObject vector through the group's saveToStruct.
 */
package rose.res.model.wizard;

import java.util.Vector;

import rose.res.model.disk.ModelDiskGroup;
import rose.res.util.ResObject;

public class ModelCheckDiskHasUsed {
	private boolean isSelectedExistDisk;
	private ModelDiskGroup diskGroup;

	public boolean isSelectedExistDisk() {
		return isSelectedExistDisk;
	}

	public void setSelectedExistDisk(boolean isSelectedExistDisk) {
		this.isSelectedExistDisk = isSelectedExistDisk;
	}

	public ModelDiskGroup getDiskGroup() {
		return diskGroup;
	}

	public void setDiskGroup(ModelDiskGroup diskGroup) {
		this.diskGroup = diskGroup;
	}
	
	/**
	 * setDiskGroup must be called first; with no group set, this throws NullPointerException.
	 */
	public Vector<ResObject> getStructDiskGroupList() {
		Vector<ResObject> objList = new Vector<ResObject>();
		diskGroup.saveToStruct(objList);
		return objList;
	}

}
