/*
 * Copies an alias resource's name between the client model and the resource's private data.
 */
package rose.res.model.res;

import com.google.gson.annotations.Expose;

import rose.res.struct.StructResAliasData;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;

public class ModelResAliasData {
	@Expose
	private String aliasName = "";

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}
	
	public void saveToStruct( StructResBase resource){
		// A new struct replaces any existing private data and is tagged as RES_ALIAS.
		StructResAliasData aliasData = new StructResAliasData();
		aliasData.setAliasName(this.aliasName);
		resource.setPrivateData(aliasData,(byte) StructResBaseInfo.RES_ALIAS);
	}
	
	public void initFromStruct( StructResBase resource){
		// The cast requires the resource's private data to already be alias data.
		StructResAliasData aliasData = (StructResAliasData)resource.getPrivateData();
		this.aliasName = aliasData.getAliasName();
	}
}
