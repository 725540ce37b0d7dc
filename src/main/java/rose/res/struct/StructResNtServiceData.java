/*
 * Data for a Windows NT service resource: the service name with its stored length, a CPU dead
 * time, a zombie-only-log byte and two boolean flags for killing on timeout and stopping
 * dependents. The binary form is 4 header bytes (name length, cpuDeadTime, zombieOnlyLog, and one
 * byte packing killSrvTimeout in bit 0 and stopDependent in bit 1) followed by the name. The
 * config form writes each field as a named attribute. setServiceName keeps ntServiceNameLen in
 * step with the name, and that length drives both readAnsiString and sizeof.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;

import java.io.IOException;

import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * Windows NT 服务资源数据结构。
 *
 */
public class StructResNtServiceData extends ResAbstractStruct implements ConfigFileObject {
    public static final String RES_STRUCT_NT_SERVICE_DATA_NODE = "NtServiceData";
    
    private static final String RES_STRUCT_NT_SERVICE_DATA_CPU_DEAD_TIME = "cpuDeadTime";
    private static final String RES_STRUCT_NT_SERVICE_DATA_ZOMBIE_ONLY_LOG  = "zombieOnlyLog";
    private static final String RES_STRUCT_NT_SERVICE_DATA_KILL_SRV_TIME_OUT = "killSrvTimeout";
    private static final String RES_STRUCT_NT_SERVICE_DATA_STOP_DEPENDENT = "stopDependent";
    private static final String RES_STRUCT_NT_SERVICE_DATA_NT_SERVICE_NAME = "ntServiceName";
    
	private byte ntServiceNameLen = 0;
	private byte cpuDeadTime;
    private byte zombieOnlyLog;
	private byte killSrvTimeout = 0;    // kill the servie when time out
    private byte stopDependent = 0;     // stop dependent service when stop this service
	private String ntServiceName = null;
	
	/**
	 * The Byte parameter is unboxed, so passing null throws NullPointerException.
	 */
	public void setCPUDeadTime(Byte deadTime) {
	    this.cpuDeadTime = deadTime;
	}
	
	public byte getCPUDeadTime() {
		return cpuDeadTime;
	}
	
	public void setKillSrvTimeout(boolean killSrvTimeout) {
		this.killSrvTimeout = killSrvTimeout ? (byte)1 : 0 ;
	}
	
	public void setStopDependent(boolean stopDependent) {
		this.stopDependent = stopDependent ? (byte)1 : 0 ;
	}
	
	/**
	 * The stored length is the encoded byte count plus one: "svc" gives 3 bytes, so the length is
	 * 4. A null or empty name gives 0, as judged by ResString.isNull.
	 */
	public void setServiceName(String name){
        byte[] value = null;
		this.ntServiceName = name;
		if(ResString.isNull(name)) {
			ntServiceNameLen= 0;
		} else {
			value = name.getBytes();
			ntServiceNameLen = (byte)(value.length + 1);
		}
	}
	
	public boolean isKillSrvWhenTimeOut(){
		return killSrvTimeout!=0;
	}
	
	public boolean isStopDependentWhenIsStop(){
		return stopDependent!=0;
	}
	
	public String getServiceName(){
		return ntServiceName;
	}
	
    public byte getZombieOnlyLog() {
        return zombieOnlyLog;
    }

    public void setZombieOnlyLog(byte zombieOnlyLog) {
        this.zombieOnlyLog = zombieOnlyLog;
    }

    public boolean compare(StructResNtServiceData ntResource) {
		if(ntResource == null)
			return false;
		
        return ResString.isEqual(ntServiceName, ntResource.ntServiceName)
            && cpuDeadTime == ntResource.cpuDeadTime 
            && zombieOnlyLog == ntResource.zombieOnlyLog
            && killSrvTimeout == ntResource.killSrvTimeout
            && stopDependent == ntResource.stopDependent;
	}
	
	public void readObject(RseInputStream in, int osType, int srvVersion) throws IOException{
		// Reads fields in the same order writeObject writes them; the name length is read first
		// because it sizes the string read.
		ntServiceNameLen = in.readByte();
		cpuDeadTime = in.readByte();
		zombieOnlyLog = in.readByte();
		// bit0: killSrvTimeout, bit1: stopDependent
		byte tmp = in.readByte();
		// Unpacks the flag byte: for example tmp 0x03 gives killSrvTimeout 1 and stopDependent 1.
		killSrvTimeout = (byte)(tmp&0x01);
		stopDependent = (byte)((tmp&0x02) >> 1);
        // The signed length byte is widened to unsigned before it is used as the string length.
        ntServiceName = in.readAnsiString(ResTools.byteToUByte(ntServiceNameLen));
	}
	
	public void writeObject(RseOutputStream out, int osType, int srvVersion) throws IOException{
		out.writeByte(ntServiceNameLen);
		out.writeByte(cpuDeadTime);
		out.writeByte(zombieOnlyLog);
		// & binds tighter than |, so this is (kill & 1) | (stop << 1); with both set the byte is
		// 3.
		byte tmp = (byte)(killSrvTimeout&0x01 | stopDependent << 1);
		out.writeByte(tmp);
		out.writeANSIStringByPad(ntServiceName);
	}
	
	public int sizeof(int osType, int srvVersion)throws IOException { 
		// 4 header bytes plus the name length after ResTools.getAlignedLen, using the same
		// unsigned length the reader uses.
		return 4+ResTools.getAlignedLen(ResTools.byteToUByte(ntServiceNameLen));
	}

    public int readObject(ConfigFileInput in) throws IOException {
        
        // Each attribute read defaults to the current value; the name goes through setServiceName
        // so the stored length is recomputed. The method always returns 0.
        setServiceName(in.readAttribute(RES_STRUCT_NT_SERVICE_DATA_NT_SERVICE_NAME, ntServiceName));
        this.cpuDeadTime = in.readAttribute(RES_STRUCT_NT_SERVICE_DATA_CPU_DEAD_TIME, this.cpuDeadTime);
        this.zombieOnlyLog = in.readAttribute(RES_STRUCT_NT_SERVICE_DATA_ZOMBIE_ONLY_LOG, this.zombieOnlyLog);
        this.killSrvTimeout = in.readAttribute(RES_STRUCT_NT_SERVICE_DATA_KILL_SRV_TIME_OUT, this.killSrvTimeout);
        this.stopDependent  = in.readAttribute(RES_STRUCT_NT_SERVICE_DATA_STOP_DEPENDENT, this.stopDependent);
                
        return 0;
    }

    public void writeObject(ConfigFileOutput out) throws IOException {
        out.writeAttribute(RES_STRUCT_NT_SERVICE_DATA_NT_SERVICE_NAME, ntServiceName);
        out.writeAttribute(RES_STRUCT_NT_SERVICE_DATA_CPU_DEAD_TIME, cpuDeadTime);
        out.writeAttribute(RES_STRUCT_NT_SERVICE_DATA_ZOMBIE_ONLY_LOG, zombieOnlyLog);
        out.writeAttribute(RES_STRUCT_NT_SERVICE_DATA_KILL_SRV_TIME_OUT, killSrvTimeout);
        out.writeAttribute(RES_STRUCT_NT_SERVICE_DATA_STOP_DEPENDENT, stopDependent);
    }
}
