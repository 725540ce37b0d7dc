/*
 * Static helpers for a cluster-resource management UI. They read a server's cached resource state
 * and check proposed disk groups, NIC groups and mount points against it. Most queries take the
 * cache returned by getCache(1), cast it to ResourceCacheImpl and delegate to it, so they see
 * whatever that cache holds unless a reload flag is passed. The conflict checks scan those cached
 * lists, stop at the first clash, and report it by filling a ModelResult with a message key and
 * its parameters. executeCommand is the path that sends a command to an agent, first stamping
 * version numbers on it.
 */
package rose.res.sys;

import com.velnorel.cmdrecev.InterfaceRecevDataStruct;
import com.velnorel.res.InterfaceExtOperate;
import com.velnorel.webShareInterface.InterfaceServer;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.UUID;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rose.res.command.ResCmdId;
import rose.res.data.ResourceCacheImpl;
import rose.res.model.ModelResult;
import rose.res.model.ModelServer;
import rose.res.model.disk.ModelDiskGroup;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructDiskGroup;
import rose.res.struct.StructDiskGroupList;
import rose.res.struct.StructIpAddr;
import rose.res.struct.StructMountPoint;
import rose.res.struct.StructNicGroup;
import rose.res.struct.StructNicGroupList;
import rose.res.struct.StructNicList;
import rose.res.struct.StructResArbitralDiskData;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResBaseInfoList;
import rose.res.struct.StructResGroupStatus;
import rose.res.struct.StructResIpData;
import rose.res.struct.StructResRecevData;
import rose.res.struct.StructResStatus;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructResVolumeData;
import rose.res.struct.StructRsbGUID;
import rose.res.util.ResObject;
import rose.res.util.ResString;

public class ResSys {
	
    /**
     * Used only by executeCommand, to log each command sent and the reply code received.
     */
    private static Logger log = LoggerFactory.getLogger(ResSys.class);
    
	/**
	 * OS name constants. The methods below do not use them; they compare getOSType() against 0
	 * instead.
	 */
	public static final String OS_WINDOWS	= "Windows";
	public static final String OS_SOLARIS	= "Solaris";
	public static final String OS_UNIX		= "Linux";

	/**
	 * Mutable static flag shared by every caller in the process. It starts as true and is changed
	 * only through setHideExternalMenu.
	 */
	public static boolean isHideExternalMenu = true;
	
	/**
	 * 异常处理。只有Debug 状态下才输出异常信息
	 * @param e		要输出的异常
	 */
	public static void showException(Exception e){
		// The exception is dropped silently when ResConst.IS_DEBUG is false, so callers must not
		// rely on this for error reporting.
		if(ResConst.IS_DEBUG){
			e.printStackTrace();
		}
	}
	
	/**
	 * debug 状态下 才打印信息
	 * @param string	指定将输出的信息
	 */
	public static void printf(String string){
		// Writes to standard output, not to the class logger, and only in debug builds.
		if(ResConst.IS_DEBUG){
			System.out.println(string);
		}
	}
	
	/**
	 * 设置hideExternalMenu的状态
	 * @param bHideExternalMenu		true 隐藏外部菜单，否则显示
	 */
	public static void setHideExternalMenu(boolean bHideExternalMenu) {
		isHideExternalMenu = bHideExternalMenu;
	}
	
	/**
	 * 菜单是否隐藏 
	 * @return		true 隐藏，相反false
	 */
	public static boolean isHideExternalMenu(){
		return isHideExternalMenu;
	}
	
	/**
	 * 发送指定代理执行命令
	 * @param server	指定要发送到的代理
	 * @param send		命令数据对象
	 * @return ResObject对象,tag_i存储着错误码.执行成功将返回StructResSysCmd对象的数据字段内容
	 */
	public static ResObject executeCommand(InterfaceServer server,StructResSysCmd send){
		// recv stays null unless the command is actually sent, because the version check below can
		// skip sending.
		StructResSysCmd recv = null;
		ResObject ret = new ResObject();
		InterfaceRecevDataStruct recvS = new StructResRecevData();
		// The same cache is used by the query helpers; here it only supplies the per-command
		// service version table.
		ResourceCacheImpl resCacheImpl = (ResourceCacheImpl)server.getCache(1);
		short cmdServiceVersion = 0;
		short cmdUIVersion = 0;
		
		
		// 获取命令对应的版本信息
		if(send.getCmdID()== ResCmdId.KERNEL_CMD_GET_VERSION)
		{
			cmdServiceVersion = 0;
			cmdUIVersion = 0;
		}
		else
		{
			// If the version table is cached, the service version is looked up per command ID and
			// the UI version comes from the command object.
			if(null != resCacheImpl.getDllVersion())
			{
				cmdServiceVersion = resCacheImpl.getDllVersion().getCmdVersion(send.getCmdID());
				cmdUIVersion = send.getUICmdVersion();
			}
			else
			{
				// Without a cached version table, service version 1 and UI version 0 make the
				// check below (0 < 1) fail. So until the version table is loaded, every command
				// except the version query is refused with the mismatch code.
				cmdServiceVersion = 1;
				cmdUIVersion = 0;
			}
			
		}
		
		// Refused when the service reports a negative version for this command, or when the UI
		// side is older than the service. Example: service 2, UI 1 gives 1 < 2, so the command is
		// refused; service 1, UI 2 is sent.
		if( cmdServiceVersion < 0 || cmdUIVersion < cmdServiceVersion ){
			// 命令版本不匹配
			ret.tag_i = 285212696;
		}
		else{
			// The versions are written into the outgoing command so the agent sees what the UI
			// negotiated.
			send.setcmdVersion(cmdServiceVersion);
			send.setcmdUIVersion(cmdUIVersion);
			log.info(server.getHostName() + 
					"发送资源模块命令" + send.getCmdID());
			// The return value is the error code, kept in tag_i. The reply structure is filled
			// into recvS.
			ret.tag_i = server.executeCommand(1, send, recvS);
			recv = (StructResSysCmd)recvS.getData();
			log.info(server.getHostName() + 
					"收到资源模块命令回复" +
					" cmdId" + send.getCmdID() + 
					" errorCode " + ret.tag_i +
					" " + ((null!=recv)?recv.dataLen:""));
		}
		
		// Payload is returned only on code 0. On failure or a version mismatch, tag_o is left as
		// the ResObject default.
		if(ret.tag_i == 0){
			recv = (StructResSysCmd)recvS.getData();
			if(recv!= null){
				ret.tag_o = recv.getData();
			}
		}
		
		return ret;
	}
	
	/**
	 * 将符合主界面资源类型转化为资源模块内部资源类型
	 * @param resType	符合人机界面的类型
	 * @return 转化成的内部类型
	 */
	public static int convertResTypeToInnerResType(int resType){
		// Values 0 to 10 map to themselves and 11 maps to 12. Any other input, including
		// negatives, returns -1. For example, 11 gives 12 and 13 gives -1.
		switch(resType){
		case 0:
			return 0;
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		case 4:
			return 4;
		case 5:
			return 5;
		case 6:
			return 6;
		case 7:
			return 7;
		case 8:
			return 8;
		case 9:
			return 9;
		case 10:
			return 10;
		case 11:
			return 12;
		}
		
		return -1;
	}
	
	/**
	 * 是否存在未账户登陆的服务器
	 * @param serverList 指定服务器列表
	 * @return		true 存在未账户登陆的机器，false 所有机器都是账户登陆的
	 */
	public static boolean isHasMonitorUser(Vector<InterfaceServer> serverList){
		// Returns true at the first server whose isMonitorLogon() is true. An empty list gives
		// false.
		for(int i=0; i<serverList.size(); ++i){
			if(serverList.get(i).isMonitorLogon()){
				return true;
			}
		}
		
		return false;
	}
	
	public static boolean isServerPending(Vector<InterfaceServer> serverList){
		// Returns true as soon as any server reports pending. An empty list gives false.
		for(int i=0; i<serverList.size(); ++i){
			if(serverList.get(i).isPending()){
				return true;
			}
		}
		
		return false;
	}
	
	
	/**
	 *  取得本主机的所有盘组 
	 * @param server	指定服务器
	 * @return			取得的服务器中的所有盘组列表对象
	 */
	public static StructDiskGroupList getDiskGroupList(InterfaceServer server){
		// Uses the cached disk groups without forcing a reload.
		return getDiskGroupList(server, false);
	}
	
	
	/** 
	 * 取得本主机的所有盘组 
	 * @param server	指定服务器
	 * @param reload	是否需要Reload
	 * @return			取得的服务器中的所有盘组列表对象
	 */
	public static StructDiskGroupList getDiskGroupList(InterfaceServer server, boolean reload) {
		// Passing reload asks the cache to refresh its disk group list before returning it.
		ResourceCacheImpl resourceCacheImpl = (ResourceCacheImpl)server.getCache(1);
		return resourceCacheImpl.getDiskGroupList(reload);
	}

	/** 
	 * 取得本主机所有的网卡绑定信息 
	 * @param server	指定服务器
	 * @return			取得的服务器中的所有网卡组信息对象
	 */
	public static StructNicGroupList getNicGroupList(InterfaceServer server) {
		// Uses the cached NIC groups without forcing a reload.
		return getNicGroupList(server, false);
	}

	/** 
	 * 取得本主机所有的网卡绑定信息 
	 * @param server	指定服务器
	 * @param reload	是否需要Reload
	 * @return			取得的服务器中的所有网卡组信息对象
	 */
	public static StructNicGroupList getNicGroupList(InterfaceServer server, boolean reload) {
		ResourceCacheImpl resourceCacheImpl = (ResourceCacheImpl)server.getCache(1);
		return resourceCacheImpl.getNicGroupList(reload);
	}
	
	/**
	 * 生成GUID对象
	 * @return		返回GUID对象
	 */
	public static StructRsbGUID generateGUID() {
		// Builds a 16-byte GUID from a random UUID.
		StructRsbGUID guid = new StructRsbGUID();
		UUID uuid = UUID.randomUUID();
		long highBits = uuid.getMostSignificantBits();
		long lowBits = uuid.getLeastSignificantBits();
		// ByteBuffer is big-endian by default, so bytes 0 to 7 hold the most significant half and
		// bytes 8 to 15 the least significant half.
		ByteBuffer bb = ByteBuffer.allocate(16);
		bb.putLong(highBits);
		bb.putLong(lowBits);
		guid.setGuid(bb.array());
		return guid;
	}
	
	/**
	 * 取得指定服务器的网卡列表信息
	 * @param resHost		指定要取得资源信息的主机
	 * @return				服务器的网卡信息列表对象
	 */
	public static StructNicList getNicList(InterfaceServer resHost) {
		ResourceCacheImpl resourceCacheImpl = (ResourceCacheImpl)resHost.getCache(1);
		return resourceCacheImpl.getNicList();
	}
	
	/**
	 * 获得指定组下的所有资源信息，例如：IP资源、磁盘资源、其它类型的资源等等
	 * @param resHost		指定要取得资源信息的主机
	 * @param guid			指定组的GUID
	 * @return				服务器的资源信息列表对象
	 */
	public static StructResBaseInfoList getResBaseInfoList(InterfaceServer resHost,StructRsbGUID guid) {
		ResourceCacheImpl resourceCacheImpl = (ResourceCacheImpl)resHost.getCache(1);
		return resourceCacheImpl.getResBaseInfoList(guid);
	}
	
	/**
	 * 当前主机在资源组中是否是Active
	 * @param resGroupStatus		要查询的资源组的资源状况信息对象
	 * @return						true ：主机是Active，相反false
	 */
	public static boolean isOwner(StructResGroupStatus resGroupStatus) {
		// An owner level of 0 or below counts as not owning the group; for example, level 1 gives
		// true.
		return resGroupStatus.getOwnerLevel()>0;
	}
	
	/**
	 * 取得本主机的所有资源信息 
	 * @param resHost			指定要取得资源信息的主机
	 * @return					资源列表对象
	 */
	public static Vector<StructResBaseInfo> getVecBaseInfo(InterfaceServer resHost) {
		ResourceCacheImpl resourceCacheImpl = (ResourceCacheImpl)resHost.getCache(1);
		return resourceCacheImpl.getVecBaseInfo();
	}
	
	/**
	 * 取得本主机IP列表
	 * @param resHost		指定要取得资源信息的主机
	 * @return				返回指定服务器的IP列表
	 */
	public static StructIpAddr[] getIPList(InterfaceServer resHost) {
		ResourceCacheImpl resourceCacheImpl = (ResourceCacheImpl)resHost.getCache(1);
		return resourceCacheImpl.getIPList();
	}
	
	/**
	 *  判断主机版本是否为Win2008或以上版本 
	 * @param host			指定要取得资源信息的主机
	 * @return				true :版本为Win2008或以上版本，相反false
	 */
	public static boolean isServerWin2008OrLater(InterfaceServer host){
		// Thin pass-through kept so callers can ask through ResSys rather than the server
		// interface.
		return host.isServerWin2008OrLater();
	}
	
	/**
	 * 通过盘编号取得该编号所表示的盘的ID
	 * @param resHost		指定要取得资源信息的主机
	 * @param diskNo		指定盘编号
	 * @return				取得的盘的ID，未找到时返回全0的ID
	 */
	public static String getDiskIdStringByDiskNo(InterfaceServer resHost, byte diskNo) {
		// A null host, a missing disk group list and an unknown disk number all return the same
		// fixed placeholder string.
		if(resHost == null) {
			return "00000000000000000000000000000000";
		}
		ResourceCacheImpl resourceCacheImpl = (ResourceCacheImpl)resHost.getCache(1);
		StructDiskGroupList dgList = resourceCacheImpl.getDiskGroupList(false);
		if(dgList != null) {
			StructDiskGroup dg = null;
			Vector<StructDiskGroup> vecDiskGroup = dgList.getDiskGroupList();
			int size = vecDiskGroup.size();
			// Linear scan of the cached list; the first disk group whose disk number matches wins.
			for (int i = 0; i < size; i++) {
				dg = vecDiskGroup.get(i);
				if(dg.getDiskNo() == diskNo) {
					return dg.getDiskId();
				}
			}
		}
		return "00000000000000000000000000000000";
	}
	
	/**
	 * 由InterfaceServer 构造ModelServer对象
	 * @param server	要构造的服务器
	 * @return			构造生成的对象
	 */
	public static ModelServer getModelServer(InterfaceServer server) {
		// Copies identity and OS fields from the live server. IPv6 support is taken to be the same
		// as the Win2008-or-later flag.
		ModelServer modelServer = new ModelServer();
		modelServer.setHostID(server.getHostId());
		modelServer.setOsType(server.getOSType());
		modelServer.setServerGuid(server.getStructRsbGuid());
		modelServer.setServerName(server.getHostName());
		modelServer.setSupportIPV6(server.isServerWin2008OrLater());
		return modelServer;
	}
	

	/**
	 * 判断两个盘是否来自同一个盘
	 * @param diskGroup1	要比较的盘1
	 * @param diskGroup2	要比较的盘2
	 * @param osType		要比较的盘的服务器类型
	 * @return				null 不是一个盘，非null的String 相同磁盘的编号
	 */
	public static String isDiskEquals(StructDiskGroup diskGroup1, StructDiskGroup diskGroup2, int osType) {
		// Returns the ID or device name of the shared disk, or null when the two groups do not
		// overlap. Only group 1 being dynamic and group 2 not is rejected here; the reverse pair
		// falls to the non-dynamic branch.
		boolean isDynamicDiskGroup = diskGroup1.isDynamicDiskGroup();
		//动态盘的磁盘组和非动态磁盘不可能是相同的
		
		if(isDynamicDiskGroup && !diskGroup2.isDynamicDiskGroup()) {
			return null;
		}
		
		if(isDynamicDiskGroup) {
			byte[] diskNo1 = diskGroup1.getDiskNoList();
			byte[] diskNo2 = diskGroup2.getDiskNoList();
			if(diskNo1 == null || diskNo2 == null)
				return null;
			// Compares every disk number pair and returns at the first match. The result is the
			// j-th entry of group 2's semicolon-separated ID list. Example: numbers {3,5} and
			// {5,7} with list "idA;idB" match at j=0 and return "idA".
			for (int i=0; i<diskNo1.length; i++) {
				for (int j=0; j<diskNo2.length; j++) {
					if (diskNo1[i] == diskNo2[j]) {
						String str[] = diskGroup2.getDiskIDListStr().split(";");
						return str[j];
					}
				}
			}
		} else {
			// 0: Windows
			if (osType == 0) {
				// Windows groups match by single disk number. A group that is not being created
				// and has the same group ID is the same group compared with itself, so it is not a
				// conflict.
				if(diskGroup1.getDiskNo() == diskGroup2.getDiskNo()) {
					if(!diskGroup1.isCreateDiskGroup() && diskGroup1.getGroupId().isEqual(diskGroup2.getGroupId()))  {
						return null;
					}
					return diskGroup1.getDiskId();
				}
			} else {
				// Other systems match by device name. A match counts unless group 1 has a group ID
				// equal to group 2's.
				if (diskGroup1.getDevName().equals(diskGroup2.getDevName())) {
					if(diskGroup1.getGroupId() == null || !diskGroup1.getGroupId().isEqual(diskGroup2.getGroupId()))
					return diskGroup1.getDevName();
				}
			}
			
		}
		return null;
	}

	/**
	 * 检查网卡ID是否已被其它替换了MAC地址的网卡组使用
	 * @param resHost		指定要取得资源信息的主机
	 * @param nicList		存储网卡号的列表对象
	 * @param modNicGroup	忽略的网卡组对象，如果确定不需要当前被改动的网卡组，则指定该对象
	 * @param result		如果有被占用，应返回的信息对象
	 * @return				true 已被占用，相反false
	 */
	public static boolean isNicCardUsedByOtherNicGroupAndReplacrMacAddr(
																InterfaceServer resHost, 
																Vector<Integer> nicList,
																StructNicGroup modNicGroup,
																ModelResult result) {
		// A null host returns false without touching result.
		if(resHost == null) {
			return false;
		}
		// Each Integer NIC number is narrowed to a byte to match the byte IDs stored in the
		// groups; for example, 200 becomes -56 on both sides.
		byte[] nicIdList = new byte[nicList.size()];
		for (int i=0; i<nicIdList.length; i++) {
			nicIdList[i] = (byte)nicList.get(i).intValue();
		}
		// Reads the cached NIC groups; a reload is not forced.
		Vector<StructNicGroup> list = getNicGroupList(resHost, false).getNicGroupList();
		for (int i=0; i<list.size(); i++) {
			StructNicGroup nicGroup = list.get(i);
			
			byte[] idList = nicGroup.getNicIdList();
			for(int j=0; j<idList.length; j++) {
				for (int k=0; k<nicIdList.length; k++) {
					// Only groups that replace the MAC address count. A NIC shared with a group
					// that keeps its own MAC is not a conflict.
					if(idList[j] == nicIdList[k] && nicGroup.isValidMacAddr()) { 
						// A null modNicGroup means no group is excluded. Otherwise the group being
						// edited is skipped, so its own NICs don't flag it.
						if(modNicGroup == null || !modNicGroup.getGroupId().isEqual(nicGroup.getGroupId())){
							// The message reports the caller's original Integer NIC number, not
							// the narrowed byte.
							result.setLangList(
									ResLanguageTools.installMsg(
												"MSGBOX_NIC_MAC_ADDR_BEEN_REPLACED", 
												new String[]{resHost.getHostName(), nicList.get(k).toString(), nicGroup.getNicGroupName()}));
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 判断某一盘组是否已在其它盘组中使用
	 * @param resHost		指定要取得资源信息的主机
	 * @param diskGroup		要判断的磁盘组
	 * @param isCreate		true :创建时与所有盘组比较，false :不与自身比较
	 * @param osType		要判断的磁盘组所在服务器的类型
	 * @return				null 未被使用， 其它 为被使用的盘的ID
	 */
	public static String isDiskUsed(InterfaceServer resHost, StructDiskGroup diskGroup, boolean isCreate, int osType) {
		int size = 0;
		Vector<StructDiskGroup> list = null;
		StructDiskGroup dg = null;
		String diskId = null;
		
		// Reads the cached disk groups. If no list is cached, size stays 0 and the method returns
		// null.
		StructDiskGroupList dgList=getDiskGroupList(resHost);
		if(dgList!=null){
			list=dgList.getDiskGroupList();
			size = list.size();
		}
		for (int i=0; i<size; i++) {
			dg = list.get(i);
			//如果不是创建，则不与自己比较
			if(isCreate || !dg.getGroupId().isEqual(diskGroup.getGroupId())) {
				
				// The first non-null disk ID from isDiskEquals is returned, so at most one
				// conflict is reported.
				diskId = isDiskEquals(diskGroup, dg, osType);
				if(diskId!=null){
					return diskId;
				}
			}
		}
		return null;
	}
	
	/**
	 * 获得指定组下的所有资源信息，例如：IP资源、磁盘资源、其它类型的资源等等
	 * @param mServer		指定要取得资源信息的主机
	 * @param groupID		指定组的GUID
	 * @return				服务器的资源信息列表对象
	 */
	public static StructResBaseInfoList getResBaseInfoList(InterfaceServer mServer,String groupID){
		// Converts the string form of the group ID to a GUID object and reuses the GUID overload.
		StructRsbGUID id = new StructRsbGUID();
		id.setGuidString(groupID);
		return getResBaseInfoList(mServer,id);
	}
	
	/**
	 * 获得指定资源组的组资源信息，组资源包含：组是否在线、资源组的名称和编号等等信息
	 * @param resHost		指定要取得资源信息的主机
	 * @param groupId		指定组的ID
	 * @return				指定组的组资源信息对象
	 */
	public static StructResGroupStatus getResourceGroupStatus(InterfaceServer resHost, StructRsbGUID groupId){
		ResourceCacheImpl resCacheImpl = (ResourceCacheImpl)resHost.getCache(1);
		return resCacheImpl.getResGroupStatus(groupId);
	}
	
	/**
	 * 获得指定资源组的组资源信息，组资源包含：组是否在线、资源组的名称和编号等等信息
	 * @param resHost		指定要取得资源信息的主机
	 * @param groupId		指定组的ID
	 * @return				指定组的组资源信息对象
	 */
	public static StructResGroupStatus getResourceGroupStatus(InterfaceServer resHost, String groupId){
		// String overload that builds the GUID and reuses the cache lookup above.
		StructRsbGUID guid = new StructRsbGUID();
		guid.setGuidString(groupId);
		return getResourceGroupStatus(resHost, guid);
	}
	
	/**
	 * 取得服务器上指定资源组和资源的状态
	 * @param resHost		指定要取得资源信息的主机
	 * @param resBaseInfo	指定资源所在对象
	 * @return				资源的状态
	 */
	public static int getResStatus(InterfaceServer resHost, StructResBaseInfo resBaseInfo){
		ResourceCacheImpl resCacheImpl = (ResourceCacheImpl)resHost.getCache(1);
		// The resource is looked up by the pair of its group ID and resource ID.
		return resCacheImpl.getResStatus(resBaseInfo.getResGroupId(), resBaseInfo.getResourceId());
	}

	/**
	 * 服务器是否为指定资源组的Owner
	 * @param resHost		指定要取得资源信息的主机
	 * @param groupId		指定组的ID
	 * @return				true:符合条件，相反false
	 */
	public static boolean isOwnerGroup(InterfaceServer resHost, String groupId){
		StructResGroupStatus grpStatus = getResourceGroupStatus(resHost, groupId);
		// An unknown group, where the cache gives no status, counts as not owned.
		if(grpStatus!=null){
			return grpStatus.isOwner();
		}
		return false;
	}
	
	/**
	 * 判断指定盘组中的磁盘是否已被其它盘组使用
	 * @param extOperate	主界面对外接口对象。可以取得主机列表或获得主机对象
	 * @param modelDiskGroup	要判断的盘组对象
	 * @param result		若已被使用，则返回原因的信息对象
	 * @return				true ：已被使用，相反false
	 */
	public static boolean checkDiskHasUsed(InterfaceExtOperate extOperate, ModelDiskGroup modelDiskGroup, ModelResult result) {
		Vector<ResObject> diskGrpList = new Vector<ResObject>();
		// saveToStruct fills one ResObject per server. tag_o holds that server's StructDiskGroup
		// and tag_s holds the server GUID used for the lookup below.
		modelDiskGroup.saveToStruct(diskGrpList);
		InterfaceServer server=null;
		StructDiskGroup diskGroup=null;
		ResObject  roseObj=null;
		for(int i=0;i<diskGrpList.size();++i){
			roseObj=diskGrpList.get(i);
			diskGroup=(StructDiskGroup) roseObj.tag_o;
			server=extOperate.getServerByServerGuid(roseObj.tag_s);
			// Each entry is checked as a new group (isCreate true) against the disk groups already
			// on its own server. The first server with a conflict ends the loop.
			if(isDiskUsed( server, diskGroup, true, server.getOSType())!=null){
				// The parameters name the disk by disk ID on Windows (OS type 0) and by device
				// name elsewhere, followed by the host name.
				result.setParamList(new String[]{(server.getOSType()==0?
						diskGroup.getDiskId():
						diskGroup.getDevName()),
						
				server.getHostName()});
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 取得指定服务器中使用指定盘组的资源
	 * @param server		指定要取得资源信息的主机
	 * @param groupId		指定组的ID
	 * @param resType		指定资源的类型
	 * @return				服务器上指定资源组的资源的名称
	 */
	public static String getUsedGroupByResource(InterfaceServer server, StructRsbGUID groupId,int resType){
		StringBuffer buff = new StringBuffer();
		Vector<StructResBaseInfo> resList = ResOperate.getResourceList(server, resType);
		// No resources of this type gives an empty string, the same as finding no user.
		if(resList == null || resList.size()==0) return "";
		Iterator<StructResBaseInfo> it = resList.iterator();
		while(it.hasNext()){
			StructResBaseInfo resInfo = it.next();
			// Entries of other types are skipped because their private data would be cast to the
			// wrong class.
			if(resInfo.getResourceType()!=resType)continue;
			switch(resType){
				// IP resources refer to a NIC group, while volume and arbitral resources refer to
				// a disk group. Each matching name is appended with " ; ", for example "res1 ;
				// res2 ; ".
				case StructResBaseInfo.RES_IP: {
					StructResIpData IPResData = (StructResIpData)resInfo.getPrivateData();
					if(IPResData.getNicGroupId().isEqual(groupId)){
						buff.append(resInfo.getResourceName()+" ; ");
					}
					break;
				}
				case StructResBaseInfo.RES_VOLUME: {
					StructResVolumeData volumeResData = (StructResVolumeData)resInfo.getPrivateData();
					if(volumeResData.getDiskGroupId().isEqual(groupId)){
						buff.append(resInfo.getResourceName()+" ; ");
					}
					break;
				}
				case StructResBaseInfo.RES_ARBITRAL: {
					StructResArbitralDiskData arbitralResData = (StructResArbitralDiskData)resInfo.getPrivateData();
					if(arbitralResData.getDiskGroupID().isEqual(groupId)){
						buff.append(resInfo.getResourceName()+" ; ");
					}
					break;
				}
			}
		}
		
		return buff.toString();
	}
	
	/**
	 * 检查加载点属性是否重复
	 * 1、 同一台服务器上的卷资源存在相同加载点时，被认为是加载点重复；
	 * 2、 只检查指定服务器上的加载点；
	 * 3、 在Unix或Linux环境中发现加载点有包含关系时（如：/data1 /data），也被认为是加载点重复；
	 * @param server				指定要取得资源信息的主机
	 * @param extOperate			主界面对外接口对象
	 * @param mountPointList		要进行比较的对象列表
	 * @param excludeGroupId		要排除的资源组ID
	 * @param excludeResId			要排除的资源ID
	 * @param result				若存在重复点，则返回原因解析对象
	 * @return						true:存在重复点；相反 false
	 */
	public static synchronized boolean isExistMountPointSame(InterfaceServer server, InterfaceExtOperate extOperate, 
																Vector<StructMountPoint> mountPointList, 
																String excludeGroupId, 
																int excludeResId,
																ModelResult result){
		int i;
		// Looks for the first entry with a non-empty mount point name.
		for(i = 0; i < mountPointList.size(); ++i){
			StructMountPoint own = mountPointList.get(i);
			if(ResString.isNull(own.getMountPointName()) == false){
				break;
			}
		}
		
		// If every mount point name is empty there is nothing to compare, so the method returns
		// false before reading the resource list.
		if(i >= mountPointList.size()) return false;

		Vector<StructResBaseInfo> vec = getVecBaseInfo(server);
		
		for(i = 0; i < vec.size(); ++i){
			StructResBaseInfo info = vec.get(i);
			// 1: 卷资源
			if(info.getResourceType() == StructResBaseInfo.RES_VOLUME){
				// The resource being edited is skipped only when both its group ID and its
				// resource ID match.
				if(ResString.isEqual(info.getResGroupId().getGuidString(), excludeGroupId) && info.getResourceId() == excludeResId) continue;
				String groupName = extOperate.getResourceGroupName(server, info.getResGroupId().getGuidString());
				StructResVolumeData compareVolumeData = (StructResVolumeData)info.getPrivateData();
				Vector<StructMountPoint> compareMountPointList = compareVolumeData.getVecMountPointList();

				for(int j = 0; j < mountPointList.size(); ++j){
					StructMountPoint own = mountPointList.get(j);
					if(ResString.isNull(own.getMountPointName()) == true) continue;
					
					for(int k = 0; k < compareMountPointList.size(); ++k){
						StructMountPoint compareOwn = compareMountPointList.get(k);
						if(ResString.isNull(compareOwn.getMountPointName()) == true) continue;
						
						// The second argument is true only for OS type 0, so compare() is told
						// whether the server is Windows.
						if(own.compare(compareOwn, 0 == server.getOSType())){
							result.setLangList(
											ResLanguageTools.installMsg(
												"MSG_MOUNT_POING_ALERADY_USED", 
												new String[]{own.getMountPointName(), groupName, info.getResourceName()}));
							return true;
						}else{
							// Only for Unix or Linux Mount Point 
							if(0 != server.getOSType()){
								// On non-Windows servers, a prefix in either direction counts as a
								// clash. For example, "/data1".startsWith("/data") is true, so
								// "/data1" against "/data" is reported.
								String ownMountPoint = own.getMountPointName(false);
								String compareMountPoint = compareOwn.getMountPointName(false);
								if(ownMountPoint.startsWith(compareMountPoint) || compareMountPoint.startsWith(ownMountPoint)){
										result.setLangList(
											ResLanguageTools.installMsg(
												"MSG_MOUNT_POING_EXIST_INCLUDE", 
												new String[]{own.getMountPointName(), groupName, info.getResourceName(), compareOwn.getMountPointName()}));
										// The first clash found stops the whole scan, so only one
										// message is left in result.
										return true;
								}
							}
						}
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * 服务器上使用了指定的盘组或网卡组
	 * @param groupId			指定要判断的盘组ID
	 * @param groupName			盘组的名称
	 * @param vecServerList		要检查的主机列表，为null时：所有主机被作为参数列表内
	 * @param resType			指定要检查的盘组还是网卡资源
	 * @param extOperate		主界面对外接口对象。可以取得主机列表或获得主机对象
	 * @param isDelete			检查是否是用于删除操作
	 * @param result			禁止操作的信息对象
	 * @return					true ：禁止操作，相反false
	 */
	public static boolean isDiskOrNicGroupInUse(StructRsbGUID groupId, String groupName, Vector<ResObject> vecServerList, int resType, InterfaceExtOperate extOperate, boolean isDelete, ModelResult result){
		// A null list means every server known to extOperate is checked. Each entry's host is cast
		// to InterfaceServer, and its tag_s is used as the server name in the message.
		if(null == vecServerList){
			vecServerList = ResOperate.getServerList(extOperate);
		}

		ResObject item = null;
		Vector<StructResBaseInfo> vecResList = null;
		for(int i = 0; i < vecServerList.size(); ++i){
			item = vecServerList.get(i);
			vecResList = ResOperate.getDiskOrNicGroupInUse((InterfaceServer)item.host, groupId, resType);
			if((null != vecResList) && (vecResList.size() > 0)){
				StringBuffer buff = new StringBuffer();
				for(int j = 0; j < vecResList.size(); ++j){
					// Names are joined with a trailing comma, for example "res1,res2,".
					buff.append(vecResList.get(j).getResourceName() + ",");
				}
				
				String[] paramList = new String[]{item.tag_s, buff.toString(), groupName};
				// The message depends on the resource type: IP uses the NIC group message, and
				// volume or arbitral uses a disk group message chosen by isDelete. For any other
				// type, true is still returned but no message is set.
				if(resType == StructResBaseInfo.RES_IP){
					result.setLangList(
						ResLanguageTools.installMsg(
							"MSGBOX_NIC_GROUP_USING_BY_IP_RES", 
							paramList));
				}else if(resType == StructResBaseInfo.RES_VOLUME || resType == StructResBaseInfo.RES_ARBITRAL){
					String key = isDelete?"MSGBOX_DISK_GROUP_IN_USING":"MSGBOX_DISK_GROUP_ONLY_USE";
					result.setLangList(ResLanguageTools.installMsg(
												key,
												paramList));
				}
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 存在使用指定盘组，并且状态为在线且本机为Owner的卷资源
	 * @param server		指定要检查的主机
	 * @param diskGroup		指定要判断的磁盘组
	 * @param resType		指定要检查的盘组还是网卡资源
	 * @return				true:存在。相反false
	 */
	public static boolean isExistVolumeResOwnerAndOnline(InterfaceServer server, StructDiskGroup diskGroup, int resType){
		StructRsbGUID diskGroupId = diskGroup.getGroupId();
		Vector<StructResBaseInfo> vecResList = null;

		// Lists the resources on this server that use the disk group, filtered by resType.
		vecResList = ResOperate.getDiskOrNicGroupInUse(server, diskGroupId, resType);
		if(vecResList != null){
			for(int j = 0; j < vecResList.size(); ++j){
				StructResBaseInfo resInfo = vecResList.get(j);
				StructResStatus resStatus = ResOperate.getResourceStatus(server, resInfo.getResGroupId(), resInfo.getResourceId());
				// A resource counts only if it is online and this server owns its resource group.
				// A missing status at either step skips that resource.
				if(resStatus != null && resStatus.isOnlineStatus()){
					StructResGroupStatus resGroupStatus = ResOperate.getResourceGroupStatus(server, resInfo.getResGroupId());
					if(resGroupStatus != null && resGroupStatus.isOwner()){
						return true;
					}
				}
			}
		}

		return false;
	}

	public static String getDiskGroupServerListValue(InterfaceServer resHost, StructDiskGroup diskGroupInfo){
		// "Unknow" is returned for a null group, a null host or no cached disk group list.
		if(diskGroupInfo == null) return "Unknow";
		if(resHost == null) return "Unknow";
		
		ResourceCacheImpl resCacheImpl = (ResourceCacheImpl)resHost.getCache(1);
		
		StructDiskGroupList diskGroupList = resCacheImpl.getDiskGroupList(false);
		
		if(diskGroupList == null) return "Unknow";
		
		// The cached list only decides whether a name is shown. The returned text is the display
		// name of diskGroupInfo itself.
		return diskGroupInfo.getDisplayName();
	}
	
	public static String getNicGroupServerListValue(InterfaceServer resHost, StructNicGroup nicGroupInfo){
		if(nicGroupInfo == null) return "Unknow";
		if(resHost == null) return "Unknow";
		
		ResourceCacheImpl resCacheImpl = (ResourceCacheImpl)resHost.getCache(1);
		StructNicList nicList = resCacheImpl.getNicList();
		if(nicList == null) return "Unknow";
		
		// An empty cached NIC list triggers one load, and the list is read again so names can be
		// resolved.
		if(nicList.getNicInfoList().size() == 0){
			resCacheImpl.loadNicList();
			nicList = resCacheImpl.getNicList();
		}
		
		StructNicGroupList nicGroupList = getNicGroupList(resHost, false);
		if(nicGroupList == null) return "Unknow";
		
		// Turns the group's NIC ID bytes into their NIC names using the cached NIC list.
		return nicList.getNicNameList(nicGroupInfo.getNicIdList());
	}

	
	public static String getAppName(byte scriptType) {
		String appName = null;
		// Codes 0 to 22 map to fixed application names, for example 8 to "MySQL". Any other byte,
		// including negatives, gives "Unknown".
		switch(scriptType) {
		case 0:
			appName = "Exchange";
			break;
		case 1:
			appName = "Oracle";
			break;
		case 2:
			appName = "Sybase";
			break;
		case 3:
			appName = "Informix";
			break;
		case 4:
			appName = "DB2";
			break;
		case 5:
			appName = "NFS";
			break;
		case 6:
			appName = "Samba";
			break;
		case 7:
			appName = "Apache";
			break;
		case 8:
			appName = "MySQL";
			break;
		case 9:
			appName = "LotusNotes";
			break;
		case 10:
			appName = "Iplanet";
			break;
		case 11:
			appName = "PostgreSQL";
			break;
		case 12:
			appName = "MSSQL";
			break;
		case 13:
			appName = "Tomcat";
			break;
		case 14:
			appName = "Domino";
			break;
		case 15:
			appName = "UserDefine";
			break;
		case 16:
			appName = "Tibero";
			break;
		case 17:
			appName = "Hospital";
			break;
		case 18:
			appName = "Tcpsvr";
			break;
		case 19:
			appName = "MCS";
			break;
		case 20:
			appName = "EPC";
			break;
		case 21:
			appName = "IIS";
			break;
		case 22:
			appName = "UserDefineEx";
			break;
		default:
			appName = "Unknown";
		}
		
		return appName;
	}
	
	/**
	 *  是否所有的主机都已登录
	 * @param list		主机列表
	 * @return			false:存在未登录主机，相反 true
	 */
	public static boolean isAllServerLogon(Vector<InterfaceServer> list){
		// Returns false at the first server that is not logged on. An empty list gives true.
		for (InterfaceServer server : list) {
			if(!server.isLogon()){
				return false;
			}
		}
		return true;
	}
}
