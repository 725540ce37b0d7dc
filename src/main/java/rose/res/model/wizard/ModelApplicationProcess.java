/*
 * Holds the process entries of an application and converts each into a resource struct. Each
 * struct is taken from the wizard's defaults for the process type and then filled by the entry's
 * saveToStruct.
 */
package rose.res.model.wizard;

import com.google.gson.annotations.Expose;

import java.util.Vector;

import rose.res.data.ApplicationWizard;
import rose.res.model.res.ModelResProcessData;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;

public class ModelApplicationProcess {
	@Expose
	private Vector<ModelResProcessData> procList = new Vector<ModelResProcessData>();
	
	public Vector<ModelResProcessData> getProcList() {
		return procList;
	}

	public void setProcList(Vector<ModelResProcessData> procList) {
		this.procList = procList;
	}
	
	/**
	 * Results keep procList order, one struct per entry; an empty list gives an empty vector.
	 */
	public Vector<StructResBase> getProcResList(){
		Vector<StructResBase> list = new Vector<StructResBase>();
		for(int i=0;i<procList.size();i++){
			// 6 = process resource type
			StructResBase resBase = ApplicationWizard.get_resourceDefaultParam(StructResBaseInfo.RES_PROCESS);
			ModelResProcessData modelResProcessData = procList.get(i);
			modelResProcessData.saveToStruct(resBase);
			list.add(resBase);
		}
		return list;
	}

	
}
