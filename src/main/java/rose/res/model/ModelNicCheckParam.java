/*
 * Holds NIC health-check settings: NIC id, ping timeout, allowed miss count, check interval and a
 * list of third-party IP strings. saveToStruct copies them into a StructNicCheckParam. The fields
 * are public and also have accessors.
 */
package rose.res.model;

import com.google.gson.annotations.Expose;

import java.util.Vector;

import rose.res.struct.StructIpAddr;
import rose.res.struct.StructNicCheckParam;
import rose.res.util.ResTools;

public class ModelNicCheckParam
{
	@Expose  public int                nicId          = 0;
	@Expose  public int                pingTimeout    = 0;
	@Expose  public int                maxMissCount   = 0;
	@Expose  public int                checkInterval  = 0;
	@Expose  public Vector<String>     thirdIPList    = new Vector<String>();
	
	public int getNicId()
	{
		return nicId;
	}
	
	public void setNicId(int nicId)
	{
		this.nicId = nicId;
	}
	
	public int getPingTimeout()
	{
		return pingTimeout;
	}
	
	public void setPingTimeout(int pingTimeout)
	{
		this.pingTimeout = pingTimeout;
	}
	
	public int getMaxMissCount()
	{
		return maxMissCount;
	}
	
	public void setMaxMissCount(int maxMissCount)
	{
		this.maxMissCount = maxMissCount;
	}
	
	public int getCheckInterval()
	{
		return checkInterval;
	}
	
	public void setCheckInterval(int checkInterval)
	{
		this.checkInterval = checkInterval;
	}
	
	public Vector<String> getThirdIPList()
	{
		return thirdIPList;
	}
	
	public void setThirdIPList(Vector<String> thirdIPList)
	{
		this.thirdIPList = thirdIPList;
	}

	public void saveToStruct(StructNicCheckParam param)
	{ 
		param.setCheckInterval(this.checkInterval);
		param.setMaxMissCount(this.maxMissCount);
		// The int id is cast to a byte, so values outside -128..127 wrap; for example, 300 becomes
		// 44.
		param.setNicId((byte)this.nicId);
		param.setPingTimeOut(this.pingTimeout);
		
		Vector<rose.res.struct.StructIpAddr> list = new Vector<rose.res.struct.StructIpAddr>();
		for(int i=0; i<this.thirdIPList.size(); ++i)
		{
			StructIpAddr ipAddr = new StructIpAddr();
			// Each entry is stored with family 1 and its text turned into an int by
			// ResTools.IPStringToInt. The new vector replaces the struct's third-IP list, and an
			// empty thirdIPList gives an empty list.
			ipAddr.setFamily((byte)1);
			ipAddr.setActiveIp4Address(ResTools.IPStringToInt(this.thirdIPList.get(i)));
			
			list.add(ipAddr);
		}
		param.setThirdIpList(list);
	}

}
