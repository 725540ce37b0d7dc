/*
 * Holds the user-defined resources of an application and exposes them either as structs or wrapped
 * in ResObject entries. getUserDefResObj builds on getUserDefResList, so both use the same
 * conversion from the wizard's user-defined defaults.
 */
package rose.res.model.wizard;

import com.google.gson.annotations.Expose;

import java.util.Vector;

import rose.res.data.ApplicationWizard;
import rose.res.model.res.ModelResBase;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.util.ResObject;

public class ModelApplicationUserDef {
	
	
	@Expose
	private Vector<ModelResBase> userDefList = new Vector<ModelResBase>();

	
	public Vector<ModelResBase> getUserDefList() {
		return userDefList;
	}

	public void setUserDefList(Vector<ModelResBase> userDefList) {
		this.userDefList = userDefList;
	}
	
	/**
	 * Each wrapper carries the struct in tag_o, with tag_i fixed at 0. The list is rebuilt on
	 * every call.
	 */
	public Vector<ResObject> getUserDefResObj() {
		Vector<StructResBase> list = getUserDefResList();
		Vector<ResObject> objList = new Vector<ResObject>();
		for(int i=0;i<list.size();i++){
			ResObject obj = new ResObject();
			obj.tag_i = 0;
			obj.tag_o = list.get(i);
			objList.add(obj);
		}
		return objList;
	}
	
	public Vector<StructResBase> getUserDefResList(){
		Vector<StructResBase> list = new Vector<StructResBase>();
		for(int i=0;i<userDefList.size();i++){
			// 7 = user-defined resource type
			StructResBase resBase = ApplicationWizard.get_resourceDefaultParam(StructResBaseInfo.RES_USER_DEF);
			ModelResBase modelResBase = userDefList.get(i);
			modelResBase.saveToStruct(resBase);
			list.add(resBase);
		}
		return list;
	}
	
	

}
