/*
 * Holds the file-share entries of an application and turns each into a resource struct. Each
 * struct starts from the wizard's default parameters for the file-share type and is then filled by
 * the entry's saveToStruct.
 */
package rose.res.model.wizard;

import com.google.gson.annotations.Expose;

import java.util.Vector;

import rose.res.data.ApplicationWizard;
import rose.res.model.res.fileshared.ModelResFsData;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;

public class ModelApplicationFileShare {
	@Expose
	private Vector<ModelResFsData> fsList = new Vector<ModelResFsData>();

	public Vector<ModelResFsData> getFsList() {
		return fsList;
	}

	public void setFsList(Vector<ModelResFsData> fsList) {
		this.fsList = fsList;
	}
	
	/**
	 * Output order matches fsList, one struct per entry; an empty list gives an empty vector.
	 */
	public Vector<StructResBase> getFsResList(){
		Vector<StructResBase> list = new Vector<StructResBase>();
		for(int i=0;i<fsList.size();i++){
			// 4 = file share resource type
			StructResBase resBase = ApplicationWizard.get_resourceDefaultParam(StructResBaseInfo.RES_FILE_SHARED);
			ModelResFsData modelResFsData = fsList.get(i);
			modelResFsData.saveToStruct(resBase);
			list.add(resBase);
		}
		
		return list;
	}
	
}
