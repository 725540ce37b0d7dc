/*
 * Holds an NT service resource's service name and two flags, and copies them to and from the
 * StructResNtServiceData kept as a StructResBase's private data. saveToStruct builds a new struct
 * and sets it on the resource, tagged RES_NT_SERVICE. initFromStruct and clone copy the same three
 * values: the first takes them from the resource's private data, the second from a struct passed
 * in directly.
 */
package rose.res.model.res;

import com.google.gson.annotations.Expose;

import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResNtServiceData;

public class ModelResNtServiceData {
   @Expose
   private String serviceName = "";
   @Expose
   private boolean killSrvTimeOut = false;
   @Expose
   private boolean stopDependent = false;
   
   public ModelResNtServiceData(){
	   
   }
   
   public String getServiceName() {
	return serviceName;
	}
	
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public boolean isKillSrvTimeOut() {
		return killSrvTimeOut;
	}
	
	public void setKillSrvTimeOut(boolean killSrvTimeOut) {
		this.killSrvTimeOut = killSrvTimeOut;
	}

	public boolean isStopDependent() {
		return stopDependent;
	}

	public void setStopDependent(boolean stopDependent) {
		this.stopDependent = stopDependent;
	}

	public void saveToStruct(StructResBase resource){
		StructResNtServiceData ntService = new StructResNtServiceData();
		ntService.setKillSrvTimeout(isKillSrvTimeOut());
		ntService.setStopDependent(isStopDependent());
		ntService.setServiceName(getServiceName());
		resource.setPrivateData(ntService, (byte) StructResBaseInfo.RES_NT_SERVICE);
	}
	
	/**
	 * The private data must be a StructResNtServiceData, or the cast throws ClassCastException;
	 * ModelResBase calls this only for RES_NT_SERVICE.
	 */
	public void initFromStruct(StructResBase resource){
		StructResNtServiceData ntServiceData = (StructResNtServiceData) resource.getPrivateData();
		killSrvTimeOut = ntServiceData.isKillSrvWhenTimeOut();
		serviceName = ntServiceData.getServiceName();
		stopDependent=ntServiceData.isStopDependentWhenIsStop();
	}


	public void clone(StructResNtServiceData ntServiceData) {
		killSrvTimeOut = ntServiceData.isKillSrvWhenTimeOut();
		serviceName = ntServiceData.getServiceName();
		stopDependent=ntServiceData.isStopDependentWhenIsStop();
	}

	
}
