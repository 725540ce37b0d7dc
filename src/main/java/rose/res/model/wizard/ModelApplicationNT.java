/*
 * Describes one service entry of an application: its service name, priority, start and stop
 * timeouts, and an optional base resource that getResource converts to a struct.
 */
package rose.res.model.wizard;

import com.google.gson.annotations.Expose;

import rose.res.model.res.ModelResBase;
import rose.res.struct.StructResBase;

public class ModelApplicationNT {
	@Expose
	int priority = 0;
	@Expose
	int startTimeout = 0;
	@Expose
	int stopTimeout = 0;
	@Expose
	ModelResBase resBase;
	@Expose
	private String serviceName;

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getStartTimeout() {
		return startTimeout;
	}

	public void setStartTimeout(int startTimeout) {
		this.startTimeout = startTimeout;
	}

	public int getStopTimeout() {
		return stopTimeout;
	}

	public void setStopTimeout(int stopTimeout) {
		this.stopTimeout = stopTimeout;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	
	/**
	 * Returns null when no base resource is set. Otherwise it returns a fresh StructResBase, not
	 * one from the wizard's default parameters, filled by saveToStruct.
	 */
	public StructResBase getResource(){
		
		StructResBase resource = null;
		if(null!=resBase){
		resource = new StructResBase();
		resBase.saveToStruct(resource);
		}
		
		return resource;
		
	}
	
	
}
