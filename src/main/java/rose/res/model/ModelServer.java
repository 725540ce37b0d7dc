/*
 * Describes one server for serialisation: name, GUID, NIC list, OS type, host id, IPv6 support, UI
 * compatibility, install path and whether a resource cache exists. initFromIfServer copies these
 * values from an InterfaceServer and reads cache slot 1 to set the two cache-related flags. That
 * call doesn't set nicList, which stays null on a new object.
 */
package rose.res.model;

import com.google.gson.annotations.Expose;
import com.velnorel.webShareInterface.InterfaceServer;

import java.util.Vector;

import rose.base.InterfaceResourceCache;
import rose.res.util.ResObject;

public class ModelServer
{
	@Expose private String				serverName;
	@Expose private String				serverGuid;
	@Expose private Vector<ResObject>	nicList;
	@Expose private int					osType;
	@Expose private String              hostID;
	/**
	 * Both flags default to true until initFromIfServer or a setter overwrites them.
	 */
	@Expose private boolean             isSupportIPV6    = true;
	@Expose private boolean		        isUICompatible   = true;
	@Expose private String              installBinPath   = "";
	@Expose private boolean             isExistCache     = false;

	public ModelServer()
	{

	}

	public String getServerName()
	{
		return serverName;
	}

	public void setServerName(String serverName)
	{
		this.serverName = serverName;
	}

	public String getServerGuid()
	{
		return serverGuid;
	}

	public void setServerGuid(String serverGuid)
	{
		this.serverGuid = serverGuid;
	}

	public Vector<ResObject> getNicList()
	{
		return nicList;
	}

	public void setNicList(Vector<ResObject> nicList)
	{
		this.nicList = nicList;
	}

	public void setOsType(int osType)
	{
		this.osType = osType;
	}

	public int getOsType()
	{
		return this.osType;
	}

	public String getHostID() {
		return hostID;
	}
	
	public void setHostID(String hostId) {
		this.hostID = hostId;
	}
	
	public boolean isSupportIPV6() {
		return isSupportIPV6;
	}

	public void setSupportIPV6(boolean isSupportIPV6) {
		this.isSupportIPV6 = isSupportIPV6;
	}
	
	public boolean isUICompatible() {
		return isUICompatible;
	}

	public void setUICompatible(boolean isUICompatible) {
		this.isUICompatible = isUICompatible;
	}

	public String getInstallBinPath()
	{
		return this.installBinPath;
	}
	
	public void setInstallBinPath(String cluBinPath)
	{
		this.installBinPath = cluBinPath;
	}
	
	public boolean isExistCache()
	{
		return this.isExistCache;
	}
	
	public void setExistCache(boolean isExistCache)
	{
		this.isExistCache = isExistCache;
	}
	
	public void initFromIfServer(InterfaceServer server){
		
		setServerName(server.getHostName());
		setServerGuid(server.getStructRsbGuid());
		setOsType(server.getOSType());
		setHostID(server.getHostId());
		// IPv6 support is set to the result of isServerWin2008OrLater.
		setSupportIPV6(server.isServerWin2008OrLater());
		// cache slot 1 holds the resource cache
		InterfaceResourceCache cache = (InterfaceResourceCache)server.getCache(1);
		
		// With no cache, isExistCache and isUICompatible both become false, and the && keeps
		// isUICompatible() from being called on null. If slot 1 holds an object of another type,
		// the cast above throws ClassCastException.
		setExistCache(null != cache);
	    setUICompatible(null != cache && cache.isUICompatible());
	    
	    setInstallBinPath(server.getInstallBinPath());
		
	}
}
