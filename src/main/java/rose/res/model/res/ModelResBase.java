/*
 * Holds one resource's common settings and one data object for its type, and converts them to and
 * from a StructResBase. initialize uses resType to create the helper parts and the data object
 * that type needs. initFromStruct sets id, group and type, calls initialize, and then lets each
 * non-null part read its own piece of the struct. saveToStruct writes the common fields back and
 * has the same parts write theirs. Fields marked @Expose are the ones Gson serialises when it is
 * configured to honour that annotation.
 */
package rose.res.model.res;

import com.google.gson.annotations.Expose;
import com.velnorel.res.InterfaceExtOperate;
import com.velnorel.webShareInterface.InterfaceServer;

import rose.res.model.res.fileshared.ModelResFsData;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResOperate;
import rose.res.sys.ResProduct;
import rose.res.util.ResString;

public class ModelResBase {
	@Expose
	private String resourceName = "";
	@Expose
	private String resGroupIdStr;
	@Expose
	private int resId = -1;
	@Expose
	private byte resType = -1;
	@Expose
	private byte maxErrorCount = 0;
	/**
	 * initialize creates only the data object that matches resType, so the other data objects stay
	 * null.
	 */
	@Expose
	private ModelResNtServiceData ntServiceData;
	@Expose
	private ModelResDnsData dnsData;
	@Expose
	private ModelResUserDefData userDefData;
	@Expose
	private ModelResProcessData processData;
	@Expose
	private ModelResIPData ipData;
	@Expose
	private ModelResFsData fsData;
	@Expose
	private ModelResVolumeData volumeData;
	@Expose
	private ModelResArbitralDiskData arbitralData;
	@Expose
	private ModelResAliasData aliasData;
	/**
	 * initialize creates resParam, resDepend, resScript and deepMonitor depending on resType; load
	 * and save skip any that are null.
	 */
	@Expose
	private ModelResourceParam resParam;
	@Expose
	private ModelResourceDepend resDepend;
	@Expose
	private ModelResourceScript resScript;
	@Expose
	private ModelDeepMonitor deepMonitor;		
	
	public ModelResourceScript getResScript() {
		return resScript;
	}

	public void setResScript(ModelResourceScript resScript) {
		this.resScript = resScript;
	}

	public ModelResBase(){
		
	}
	
	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public ModelResourceDepend getResDepend() {
		return resDepend;
	}

	public void setResDepend(ModelResourceDepend resDepend) {
		this.resDepend = resDepend;
	}

	public ModelResourceParam getResParam() {
		return resParam;
	}

	public void setResParam(ModelResourceParam resParam) {
		this.resParam = resParam;
	}


	public int getResType() {
		return resType;
	}

	/**
	 * The int is narrowed to a byte, so a value outside -128..127 wraps; for example, 200 is
	 * stored as -56.
	 */
	public void setResType(int resType) {
		this.resType = (byte) resType;
	}

	public String getResGroupIdStr() {
		return resGroupIdStr;
	}

	public void setResGroupIdStr(String resGroupIdStr) {
		this.resGroupIdStr = resGroupIdStr;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public byte getMaxErrorCount() {
		return maxErrorCount;
	}

	public void setMaxErrorCount(byte maxErrorCount) {
		this.maxErrorCount = maxErrorCount;
	}

	public void setResType(byte resType) {
		this.resType = resType;
	}

	public ModelResDnsData getDnsData() {
		return dnsData;
	}

	public void setDnsData(ModelResDnsData dnsData) {
		this.dnsData = dnsData;
	}

	public ModelResNtServiceData getNtServiceData() {
		return ntServiceData;
	}

	public void setNtServiceData(ModelResNtServiceData ntServiceData) {
		this.ntServiceData = ntServiceData;
	}

	public ModelResUserDefData getUserDefData() {
		return userDefData;
	}

	public void setUserDefData(ModelResUserDefData userDefData) {
		this.userDefData = userDefData;
	}

	public ModelResProcessData getProcessData() {
		return processData;
	}

	public void setProcessData(ModelResProcessData processData) {
		this.processData = processData;
	}

	public ModelResIPData getIpData() {
		return ipData;
	}

	public void setIpData(ModelResIPData ipData) {
		this.ipData = ipData;
	}

	public ModelResFsData getFsData() {
		return fsData;
	}

	public void setFsData(ModelResFsData fsData) {
		this.fsData = fsData;
	}

	public ModelResVolumeData getVolumeData() {
		return volumeData;
	}

	public void setVolumeData(ModelResVolumeData volumeData) {
		this.volumeData = volumeData;
	}

	public ModelResArbitralDiskData getArbitralData() {
		return arbitralData;
	}

	public void setArbitralData(ModelResArbitralDiskData arbitralData) {
		this.arbitralData = arbitralData;
	}

	public ModelResAliasData getAliasData() {
		return aliasData;
	}

	public void setAliasData(ModelResAliasData aliasData) {
		this.aliasData = aliasData;
	}
	
	public ModelDeepMonitor getDeepMonitor() {
		return deepMonitor;
	}

	public void setDeepMonitor(ModelDeepMonitor deepMonitor) {
		this.deepMonitor = deepMonitor;
	}
	
	/**
	 * Must run after resType is set, because both switches read it, and after resGroupIdStr is set
	 * if a default name is wanted; each call replaces the objects it creates with new ones.
	 */
	public void initialize(InterfaceServer server,InterfaceExtOperate extOperate) {
		// When a group id is present, the name comes from ResOperate.getDefaultResourceName for
		// this group and type; otherwise the current name is kept.
		if(!ResString.isNull(resGroupIdStr)){
			resourceName = ResOperate.getDefaultResourceName(server, resGroupIdStr, resType); 
		}
		
		// cases fall through on purpose: each group also gets the parts of the groups below it
		switch(resType){
		// For example, RES_NT_SERVICE runs through every group and gets deepMonitor (when
		// supported), resParam, resDepend and resScript; RES_VOLUME gets resDepend and resScript;
		// RES_IP gets only resScript.
		case StructResBaseInfo.RES_NT_SERVICE:
		case StructResBaseInfo.RES_PROCESS:
			// When deep monitoring is not supported, the case still falls through, so these types
			// get the other three parts while deepMonitor stays null.
			if(ResProduct.isSupportResDeepinMon())
				deepMonitor = new ModelDeepMonitor();
		case StructResBaseInfo.RES_FILE_SHARED:
		case StructResBaseInfo.RES_USER_DEF:
		case StructResBaseInfo.RES_DNS:
			resParam = new ModelResourceParam(resType);
		case StructResBaseInfo.RES_VOLUME:
		case StructResBaseInfo.RES_ALIAS:
			resDepend = new ModelResourceDepend(resType);
		case StructResBaseInfo.RES_IP:
		case StructResBaseInfo.RES_ARBITRAL:
			resScript=new ModelResourceScript(server);
			break;
		// Any type not listed gets none of the four parts.
		default:
			break;
		}
		
		// A type with no case here leaves every data object null.
		switch(resType){
		case StructResBaseInfo.RES_ALIAS:
			aliasData=new ModelResAliasData();
			break;
		case StructResBaseInfo.RES_ARBITRAL:
			arbitralData=new ModelResArbitralDiskData();
			break;
		case StructResBaseInfo.RES_DNS:
			dnsData=new ModelResDnsData();
			break;
		case StructResBaseInfo.RES_FILE_SHARED:
			fsData=new ModelResFsData(server);
			break;
		case StructResBaseInfo.RES_IP:
			ipData=new ModelResIPData();
			break;
		case StructResBaseInfo.RES_PROCESS:
			processData=new ModelResProcessData();
			break;
		case StructResBaseInfo.RES_USER_DEF:
			userDefData=new ModelResUserDefData();
			break;
		case StructResBaseInfo.RES_NT_SERVICE:
			ntServiceData=new ModelResNtServiceData();
			break;
		case StructResBaseInfo.RES_VOLUME:
			volumeData=new ModelResVolumeData();
			break;
		}
	}
	
	/**
	 * The type must be known before initialize runs, so that the objects used by the calls below
	 * exist.
	 */
	public void initFromStruct(StructResBase resource,
			InterfaceServer server,InterfaceExtOperate extOperate) {
		resGroupIdStr = resource.getResGroupGUID().getGuidString();
		resId = resource.getResourceId();
		resType = (byte) resource.getResType();
		initialize(server,extOperate);
		// Assigned after initialize so that the struct's own name overrides any default name
		// initialize set.
		resourceName = resource.getResourceName();				
		// Relies on initialize having created the data object for resType; a type with no case
		// reads no type-specific data.
		switch(resType){
		case StructResBaseInfo.RES_ALIAS:
			aliasData.initFromStruct(resource);
			break;
		case StructResBaseInfo.RES_ARBITRAL:
			arbitralData.initFromStruct(resource);
			break;
		case StructResBaseInfo.RES_DNS:
			dnsData.initFromStruct(resource);
			break;
		case StructResBaseInfo.RES_FILE_SHARED:
			fsData.initFromStruct(resource);
			break;
		case StructResBaseInfo.RES_IP:
			ipData.initFromStruct(resource);
			break;
		case StructResBaseInfo.RES_PROCESS:
			processData.initFromStruct(resource);
			break;
		case StructResBaseInfo.RES_USER_DEF:
			userDefData.initFromStruct(resource);
			break;
		case StructResBaseInfo.RES_NT_SERVICE:
			ntServiceData.initFromStruct(resource);
			break;
		case StructResBaseInfo.RES_VOLUME:
			volumeData.initFromStruct(resource);
			break;
		}	
		// The shared parts exist only for the types initialize gave them to, so each one is
		// null-checked before it reads.
		if(null != resDepend)
			resDepend.initFromStruct(resource);
		if(null != resParam)
			resParam.initFromStruct(resource);
		if(null != resScript)
			resScript.initFromStruct(resource);
		
		if(null != deepMonitor)
			deepMonitor.initFromStruct(resource);
	}

	/**
	 * Writes into the given struct; the type-specific call replaces the struct's private data with
	 * a newly built object. The data object for resType must already exist, as it does after
	 * initialize or initFromStruct.
	 */
	public void saveToStruct(StructResBase resource) {
		// When ResString.isNull reports no group id, the struct's existing group GUID is left as
		// it is.
		if(!ResString.isNull(resGroupIdStr)){
			StructRsbGUID groupId = new StructRsbGUID();
			groupId.setGuidString(resGroupIdStr);
			resource.setResGroupGUID(groupId);
		}
		resource.setResourceId(resId);
		resource.setResType(resType);
		resource.setResourceName(resourceName);
		
		switch(resType){
		case StructResBaseInfo.RES_ALIAS:
			aliasData.saveToStruct(resource);
			break;
		case StructResBaseInfo.RES_ARBITRAL:
			arbitralData.saveToStruct(resource);
			break;
		case StructResBaseInfo.RES_DNS:
			dnsData.saveToStruct(resource);
			break;
		case StructResBaseInfo.RES_FILE_SHARED:
			fsData.saveToStruct(resource);
			break;
		case StructResBaseInfo.RES_IP:
			ipData.saveToStruct(resource);
			break;
		case StructResBaseInfo.RES_PROCESS:
			processData.saveToStruct(resource);
			break;
		case StructResBaseInfo.RES_USER_DEF:
			userDefData.saveToStruct(resource);
			break;
		case StructResBaseInfo.RES_NT_SERVICE:
			ntServiceData.saveToStruct(resource);
			break;
		case StructResBaseInfo.RES_VOLUME:
			volumeData.saveToStruct(resource);
			break;
		}
		if(null != resDepend)
			resDepend.saveToStruct(resource);
		if(null != resParam)
			resParam.saveToStruct(resource);
		if(null != resScript)
			resScript.saveToStruct(resource);
		// deepMonitor is written only if the product supports deep monitoring at save time, even
		// when the object exists.
		if(null != deepMonitor && ResProduct.isSupportResDeepinMon())
			deepMonitor.saveToStruct(resource, getResType());
		
	}
}
