/*
 * Keeps the NIC groups, IP resources and optional alias resources of an application as three lists
 * matched by index, and builds one ResObject vector per NIC group. Each vector starts with an
 * entry holding the IP struct, or the IP struct paired with an alias struct. The NIC group's
 * saveToStruct then appends its own entries for the given OS type.
 */
package rose.res.model.wizard;

import com.google.gson.annotations.Expose;

import java.util.Vector;

import rose.res.data.ApplicationWizard;
import rose.res.model.nic.ModelNicGroup;
import rose.res.model.res.ModelResAliasData;
import rose.res.model.res.ModelResIPData;
import rose.res.struct.StructResAliasData;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.util.ResObject;

public class ModelApplicationIP {
	
	@Expose
	private Vector<ModelNicGroup> nicGroupList = new Vector<ModelNicGroup>();
	@Expose
	Vector<ModelResIPData> IPResList = new Vector<ModelResIPData>();
	@Expose
	Vector<ModelResAliasData> aliasList = new Vector<ModelResAliasData>();
	
	public Vector<ModelResAliasData> getAliasList() {
		return aliasList;
	}

	public void setAliasList(Vector<ModelResAliasData> aliasList) {
		this.aliasList = aliasList;
	}

	public Vector<ModelNicGroup> getNicGroupList() {
		return nicGroupList;
	}

	public void setNicGroupList(Vector<ModelNicGroup> nicGroupList) {
		this.nicGroupList = nicGroupList;
	}

	public Vector<ModelResIPData> getIPResList() {
		return IPResList;
	}
	
	public void setIPResList(Vector<ModelResIPData> iPResList) {
		IPResList = iPResList;
	}

	public void installIPResource(StructResBase resource,ModelResIPData modelResIPData){
		modelResIPData.saveToStruct(resource);
	}
	
	/**
	 * Only the alias name is copied into the private data; the other fields of the passed struct
	 * stay as they were.
	 */
	public void installAliasResource(StructResBase resource,ModelResAliasData modelResAliasData){
		StructResAliasData alias = new StructResAliasData();
		alias.setAliasName(modelResAliasData.getAliasName());
		// 3 = alias resource type
		resource.setPrivateData(alias,(byte) StructResBaseInfo.RES_ALIAS);
	}
	
	/**
	 * The loop is driven by nicGroupList's size, so IPResList and aliasList must each have at
	 * least as many entries, or get throws ArrayIndexOutOfBoundsException. A null alias entry
	 * means that NIC group has no alias.
	 */
	public Vector<Vector<ResObject>> getIPList(int mOsType) {
		Vector<Vector<ResObject>> list = new Vector<Vector<ResObject>>();
		for (int i = 0; i < nicGroupList.size(); i++) {
			Vector<ResObject> objList = new Vector<ResObject>();
			StructResBase aliasBase = null;
			// 0 = IP resource type
			StructResBase resBase = ApplicationWizard.get_resourceDefaultParam(StructResBaseInfo.RES_IP);
			installIPResource(resBase, IPResList.get(i));
			
			if (aliasList.get(i) != null) {
				aliasBase = ApplicationWizard.get_resourceDefaultParam(StructResBaseInfo.RES_ALIAS);
				installAliasResource(aliasBase, aliasList.get(i));
			} 
			
			ResObject obj = new ResObject();
			// With an alias, tag_o becomes a two-element array {IP, alias}; without one it is the
			// IP struct alone, so readers must check its type.
			if (aliasBase != null) {
				Object[] resList = new Object[2];
				obj.tag_o = resList;
				resList[0] = resBase;
				resList[1] = aliasBase;
			} else {
				obj.tag_o = resBase;
			}
			
			objList.add(obj);
			ModelNicGroup modelNicGroup = nicGroupList.get(i);
			modelNicGroup.saveToStruct(objList,mOsType);
			list.add(objList);
		}
		return list;
	}

	
}
