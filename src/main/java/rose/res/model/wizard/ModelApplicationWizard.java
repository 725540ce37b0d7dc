/*
 * Aggregates everything the application wizard collects for one application: its name, type,
 * default flag and one section object per resource kind (DNS, services, processes, file shares,
 * user-defined, arbitration disks, volumes, IPs). Every section field starts as an empty object or
 * vector, so getters return non-null values unless a setter is given null. Fields marked @Expose
 * are the ones Gson writes and reads when it is built with excludeFieldsWithoutExposeAnnotation.
 * Because the class has a no-argument constructor, keys missing from the JSON keep these starting
 * values.
 */
package rose.res.model.wizard;

import com.google.gson.annotations.Expose;

import java.util.Vector;

public class ModelApplicationWizard {

	@Expose
	private boolean isDefault = false;
	@Expose
	private String appName="";
	/**
	 * Has no initializer, so it is 0 until set.
	 */
	@Expose
	private int appType;
	
	
	@Expose
	private ModelApplicationDNS applicationDNS=new ModelApplicationDNS();
	
	/**
	 * Unlike the other sections, this one is a list, with one ModelApplicationNT per service
	 * entry.
	 */
	@Expose
	private Vector<ModelApplicationNT> applicationNT = new Vector<ModelApplicationNT>();

	@Expose
	private ModelApplicationProcess applicationProcess= new ModelApplicationProcess();

	@Expose
	private ModelApplicationFileShare applicationFileShare= new ModelApplicationFileShare();

	@Expose
	private ModelApplicationUserDef applicationUserDef = new ModelApplicationUserDef();

	@Expose
	private ModelApplicationArbitral applicationArbitral = new ModelApplicationArbitral();
	
	@Expose
	private ModelApplicationVolume applicationVolume = new ModelApplicationVolume();
	
	@Expose
	private ModelApplicationIP applicationIP = new ModelApplicationIP();
	
	

	/**
	 * Setters keep the given object itself rather than a copy, so later edits by the caller show
	 * up here.
	 */
	public void setApplicationProcess(ModelApplicationProcess applicationProcess) {
		this.applicationProcess = applicationProcess;
	}

	public ModelApplicationDNS getApplicationDNS() {
		return applicationDNS;
	}

	public void setApplicationDNS(ModelApplicationDNS applicationDNS) {
		this.applicationDNS = applicationDNS;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public int getAppType() {
		return appType;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public ModelApplicationProcess getApplicationProcess() {
		return applicationProcess;
	}

	

	public ModelApplicationFileShare getApplicationFileShare() {
		return applicationFileShare;
	}

	public void setApplicationFileShare(ModelApplicationFileShare applicationFileShare) {
		this.applicationFileShare = applicationFileShare;
	}

	public ModelApplicationUserDef getApplicationUserDef() {
		return applicationUserDef;
	}

	public void setApplicationUserDef(ModelApplicationUserDef applicationUserDef) {
		this.applicationUserDef = applicationUserDef;
	}

	public ModelApplicationArbitral getApplicationArbitral() {
		return applicationArbitral;
	}

	public void setApplicationArbitral(ModelApplicationArbitral applicationArbitral) {
		this.applicationArbitral = applicationArbitral;
	}

	public ModelApplicationVolume getApplicationVolume() {
		return applicationVolume;
	}

	public void setApplicationVolume(ModelApplicationVolume applicationVolume) {
		this.applicationVolume = applicationVolume;
	}

	public ModelApplicationIP getApplicationIP() {
		return applicationIP;
	}

	public void setApplicationIP(ModelApplicationIP applicationIP) {
		this.applicationIP = applicationIP;
	}

	public Vector<ModelApplicationNT> getApplicationNT() {
		return applicationNT;
	}

	public void setApplicationNT(Vector<ModelApplicationNT> applicationNT) {
		this.applicationNT = applicationNT;
	}
	
	
}
