/*
 * Maps the CPU-stall check of an NT-service or process resource between its private data struct
 * and a client model. A stored time of 0 means the check is off; any other value turns it on and
 * also carries whether a stall is only logged. Both directions branch on resource type, and any
 * other type is left untouched.
 */
package rose.res.model.res;

import com.google.gson.annotations.Expose;

import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResNtServiceData;
import rose.res.struct.StructResProcessData;

public class ModelDeepMonitor {
	@Expose
	private boolean useCriticalTime = false; 		// 是否使用临界时间
	@Expose
	private boolean normal 			= true;  		// 是否仅记录日志
	@Expose
	private int 	criticalTime 	= 10;
	
	public boolean isUseCriticalTime() {
		return useCriticalTime;
	}
	public void setUseCriticalTime(boolean useCriticalTime) {
		this.useCriticalTime = useCriticalTime;
	}
	public boolean isNormal() {
		return normal;
	}
	public void setNormal(boolean normal) {
		this.normal = normal;
	}
	public int getCriticalTime() {
		return criticalTime;
	}
	public void setCriticalTime(int criticalTime) {
		this.criticalTime = criticalTime;
	}

	//初始化
	public void initFromStruct(StructResBase resource) {
		// The private data is cast by type, so it must already be the matching struct for the
		// reported type.
		switch (resource.getResType()) {
		case StructResBaseInfo.RES_NT_SERVICE:
			StructResNtServiceData ntData = (StructResNtServiceData)resource.getPrivateData();
			int time = ntData.getCPUDeadTime();
			// When the check is off, criticalTime and normal keep their previous values, such as
			// the defaults 10 and true.
			if (time == 0) {
				this.useCriticalTime = false;
			} else {
				this.useCriticalTime = true;
				this.criticalTime = time;
				// Only a stored byte of exactly 1 means log only; any other value gives normal
				// false.
				this.normal = ntData.getZombieOnlyLog() == (byte)1 ? true : false;
			}
			break;	
		case StructResBaseInfo.RES_PROCESS:	
			StructResProcessData procResData = (StructResProcessData)resource.getPrivateData();
			time = procResData.getCPUDeadTime();
			if (time == 0) {
				this.useCriticalTime = false;
			} else {
				this.useCriticalTime = true;
				this.criticalTime = time;
				this.normal = procResData.getZombieOnlyLog() == (byte)1 ? true : false;
			}
			break;
		}		
	}
	
	//保存到结构体
	public void saveToStruct( StructResBase resource, int resType ){
		// resType is passed in rather than read from resource, and the existing private data is
		// changed in place, so it must already be the matching struct.
		switch (resType) {
		case StructResBaseInfo.RES_NT_SERVICE:
			StructResNtServiceData ntData = (StructResNtServiceData)resource.getPrivateData();
			if (this.useCriticalTime) {
				// criticalTime is narrowed to a byte, which keeps only its low eight bits, so 300
				// is stored as 44; a value of 0 would read back as the check being off.
				ntData.setCPUDeadTime((byte)this.criticalTime);
				ntData.setZombieOnlyLog((byte)(this.normal ? 1 : 0));
			} else {
				// Turning the check off writes only the time; the stored log-only flag is left as
				// it was.
				ntData.setCPUDeadTime((byte)0);
			}
			break;
		case StructResBaseInfo.RES_PROCESS:
			StructResProcessData procResData = (StructResProcessData)resource.getPrivateData();
			if (this.useCriticalTime) {
				procResData.setCPUDeadTime((byte)this.criticalTime);
				procResData.setZombieOnlyLog((byte)(this.normal ? 1 : 0));
			} else {
				procResData.setCPUDeadTime((byte)0);
			}
			break;
		}
	}
	
}
