/*
 * Static helpers for querying and preparing cluster resources on servers obtained from an
 * InterfaceExtOperate, either from a resource group's cluster list or from the full server list.
 * Most reads go through each server's cache, taken as getCache(1) cast to ResourceCacheImpl, or
 * through ResSys wrappers. Where live data is needed, a StructResSysCmd is sent with
 * ResSys.executeCommand, and the returned ResObject is read as tag_i (0 on success) plus tag_o
 * (the payload). On top of these reads the code builds display strings for resources, fills
 * default resource parameters, picks free names by appending "#n", checks that addresses and names
 * are unique, and merges per-server disk and NIC groups into one entry per group.
 */
package rose.res.sys;

import com.rose.util.RoseTools;
import com.velnorel.res.InterfaceExtOperate;
import com.velnorel.webShareInterface.InterfaceServer;

import java.util.Iterator;
import java.util.Vector;

import rose.res.command.ResCmdId;
import rose.res.data.ResourceCacheImpl;
import rose.res.model.ModelName;
import rose.res.model.ModelResInfo;
import rose.res.model.ModelServer;
import rose.res.model.disk.ModelAllDiskInfo;
import rose.res.model.disk.ModelDiskGroup;
import rose.res.model.disk.ModelDiskGroupNode;
import rose.res.model.disk.ModelDiskInfo;
import rose.res.struct.StructAgentConfFile;
import rose.res.struct.StructBasicDiskInfo;
import rose.res.struct.StructBasicDiskList;
import rose.res.struct.StructClusterAccount;
import rose.res.struct.StructDiskGroup;
import rose.res.struct.StructDiskGroupList;
import rose.res.struct.StructDiskInfo;
import rose.res.struct.StructGetAllDiskList;
import rose.res.struct.StructIpAddr;
import rose.res.struct.StructNicGroup;
import rose.res.struct.StructNicGroupList;
import rose.res.struct.StructNicInfo;
import rose.res.struct.StructNicList;
import rose.res.struct.StructNtServiceInfo;
import rose.res.struct.StructNtServiceList;
import rose.res.struct.StructProcessInfo;
import rose.res.struct.StructResAliasData;
import rose.res.struct.StructResArbitralDiskData;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResBaseInfoList;
import rose.res.struct.StructResDNSRecord;
import rose.res.struct.StructResDnsData;
import rose.res.struct.StructResFsData;
import rose.res.struct.StructResGidRid;
import rose.res.struct.StructResGroupStatus;
import rose.res.struct.StructResIpData;
import rose.res.struct.StructResNtServiceData;
import rose.res.struct.StructResPlugData;
import rose.res.struct.StructResProcessData;
import rose.res.struct.StructResStatus;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructResUserDefData;
import rose.res.struct.StructResVolumeData;
import rose.res.struct.StructRsbGUID;
import rose.res.util.ResObject;
import rose.res.util.ResString;
import rose.res.util.ResTools;

/**
 * The class has only static methods and no fields, so every result comes from the arguments and
 * from the server lists and caches as they stand at the moment of the call.
 */
public class ResOperate {

	/**
	 * A null cluster list for the group gives false; otherwise ResSys.isHasMonitorUser decides on
	 * the full list. The list is fetched twice, once for the null check and once for the answer.
	 */
	public static boolean isClusterExistMonitorUser(InterfaceExtOperate extOperate,StructRsbGUID groupID) {
		
		if (extOperate.getClusterAllServer(groupID.getGuidString()) == null)
			return false;
		return ResSys.isHasMonitorUser(extOperate.getClusterAllServer(groupID.getGuidString()));
		
	}
	
	/**
	 * Same pattern as the monitor-user check: a group with no cluster list counts as not pending,
	 * otherwise ResSys.isServerPending judges the whole list.
	 */
	public static boolean isExistServerUnitPending(InterfaceExtOperate extOperate, StructRsbGUID groupID) {
		
		if (extOperate.getClusterAllServer(groupID.getGuidString()) == null)
			return false;		
		return ResSys.isServerPending(extOperate.getClusterAllServer(groupID.getGuidString()));

	}
	
	/**
	 * True only when exactly one server of the group is online, not when at least one is. For
	 * example, three servers with one online give true, two online give false and none online give
	 * false. A null or empty list also gives false.
	 */
	public static boolean isOneHostOnline(InterfaceExtOperate extOperate,StructRsbGUID groupID) {
		
		Vector<InterfaceServer> clusterServerList = extOperate.getClusterAllServer(groupID.getGuidString());
		int onlineCnt = 0;
		if (clusterServerList == null || clusterServerList.isEmpty())
			return false;
		
		for (int i = 0; i < clusterServerList.size(); i++) {
			if (clusterServerList.get(i).isOnline())
				onlineCnt++;
		}
		return onlineCnt == 1;
	}

	/**
	 * Builds the short text shown for a resource in a list, chosen by its type and read from its
	 * private data, which is cast to the struct that matches the type. The server is optional:
	 * without it, the parts that need the server's cached NIC or disk groups are left out. Types
	 * the switch does not handle print the type and return null.
	 */
	public static String getResourceListValue(StructResBaseInfo resBaseInfo,InterfaceServer server) {

		StringBuffer buff = new StringBuffer();
		int resType = resBaseInfo.getResourceType();
		switch (resType) {
		// IPv4 shows the address and a dotted mask built from the prefix length by
		// ResTools.prefix2mask. Any other valid family shows the IPv6 address text and the bare
		// prefix number, both separated by " / ".
		case StructResBaseInfo.RES_IP: {
			StructResIpData IPRes = (StructResIpData) resBaseInfo.getPrivateData();
			// An invalid family adds no address, so the text can hold only the NIC group name, or
			// be empty.
			if (IPRes.getIPFamify() != StructIpAddr.IP_TYPE_INVALID) {
				if (IPRes.getIPFamify() == StructIpAddr.IP_TYPE_INET)
					buff.append(ResTools.toIPString(IPRes.getActiveIp4Address()) + " / "
							+ ResTools.toIPString(ResTools.prefix2mask(IPRes.getPrefixLen())));
				else
					buff.append(RoseTools.ip62str(IPRes.getIPAddr().getInet6().getIpAddress()) + " / " + Integer.toString(IPRes.getPrefixLen()));
			}
			// The NIC group name is appended straight after the address with no separator, and
			// only when a server is given and its cache holds a group with the resource's group
			// id.
			if (server != null) {
				ResourceCacheImpl resCacheImpl = (ResourceCacheImpl) server.getCache(1);
				StructNicGroupList nicGroupList = resCacheImpl.getNicGroupList(false);
				if (nicGroupList != null) {
					StructNicGroup nicGroup = nicGroupList.getNicGroup(IPRes.getNicGroupId());
					if (nicGroup != null)
						buff.append(nicGroup.getNicGroupName());
				}
			}
			return buff.toString();
		}
		// Gives "<disk group name>; <mount points>" when the server's disk group list resolves the
		// id; otherwise only the mount point list.
		case StructResBaseInfo.RES_VOLUME: {
			StructResVolumeData volumeRes = (StructResVolumeData) resBaseInfo.getPrivateData();
			if (server != null) {
				StructDiskGroupList diskGrouplist = ResSys.getDiskGroupList(server);
				if (diskGrouplist != null) {
					StructDiskGroup diskGroup = diskGrouplist.getDiskGroup(volumeRes.getDiskGroupId());
					if (diskGroup != null)
						buff.append(diskGroup.getDiskGroupName() + "; ");
				}
			}
			buff.append(volumeRes.getMountPointList());
			return buff.toString();
		}
		case StructResBaseInfo.RES_ALIAS: {
			StructResAliasData aliasRes = (StructResAliasData) resBaseInfo.getPrivateData();
			buff.append(aliasRes.getAliasName());
			return buff.toString();
		}

		case StructResBaseInfo.RES_FILE_SHARED: {
			StructResFsData fileShareRes = (StructResFsData) resBaseInfo.getPrivateData();
			buff.append(fileShareRes.getFileShareName() + " ; " + fileShareRes.getFileSharePath());
			return buff.toString();
		}
		case StructResBaseInfo.RES_NT_SERVICE: {
			StructResNtServiceData ntServiceRes = (StructResNtServiceData) resBaseInfo.getPrivateData();
			buff.append(ntServiceRes.getServiceName());
			return buff.toString();
		}
		// Joins the process names with " ; " and puts none after the last, so names a, b, c give
		// "a ; b ; c". An empty process list gives "".
		case StructResBaseInfo.RES_PROCESS: {
			StructResProcessData processRes = (StructResProcessData) resBaseInfo.getPrivateData();
			Vector<StructProcessInfo> vecProcessInfo = processRes.getProcessInfoList();
			for (int i = 0; i < vecProcessInfo.size(); i++) {
				buff.append(vecProcessInfo.get(i).getProcessName());
				if (i != vecProcessInfo.size() - 1)
					buff.append(" ; ");
			}
			return buff.toString();
		}
		// Parts are concatenated with no separator between them: "TCP:" with the TCP port string,
		// "UDP:" with the UDP port string, then the start and stop scripts each followed by " ; ",
		// then the agent script. For example, only TCP ports and a start script give
		// "TCP:<ports><start> ; ".
		case StructResBaseInfo.RES_USER_DEF: {
			StructResUserDefData userDefineRes = (StructResUserDefData) resBaseInfo.getPrivateData();
			Vector<Short> portList = userDefineRes.getTCPPortList();
			if (portList != null && portList.size() > 0) {
				buff.append("TCP:");
				buff.append(userDefineRes.getTCPPortListStr());
			}

			portList = userDefineRes.getUDPPortList();
			if (portList != null && portList.size() > 0) {
				buff.append("UDP:");
				buff.append(userDefineRes.getUDPPortListStr());
			}

			String strScript = userDefineRes.getStartScript();
			if (!ResString.isNull(strScript))
				buff.append(strScript + " ; ");
			strScript = userDefineRes.getStopScript();
			if (!ResString.isNull(strScript))
				buff.append(strScript + " ; ");
			strScript = userDefineRes.getAgentScript();
			if (!ResString.isNull(strScript))
				buff.append(strScript);
			return buff.toString();
		}
		// Returns the plug data text directly, without using the buffer.
		case StructResBaseInfo.RES_PLUG: {
			StructResPlugData plugRes = (StructResPlugData) resBaseInfo.getPrivateData();
			return plugRes.getResPlugDataList();
		}
		// Only the disk group name followed by "; " is shown. Without a server, or when the group
		// is not in the server's list, the result is "".
		case StructResBaseInfo.RES_ARBITRAL: {
			StructResArbitralDiskData arbitralData = (StructResArbitralDiskData) resBaseInfo.getPrivateData();
			if (server != null) {
				StructDiskGroupList diskGrouplist = ResSys.getDiskGroupList(server);
				if (diskGrouplist != null) {
					StructDiskGroup diskGroup = diskGrouplist.getDiskGroup(arbitralData.getDiskGroupID());
					if (diskGroup != null)
						buff.append(diskGroup.getDiskGroupName() + "; ");
				}
			}
			return buff.toString();
		}
		// Domain names of all DNS records, joined with " ; " as in the process case.
		case StructResBaseInfo.RES_DNS: {
			StructResDnsData dnsData = (StructResDnsData) resBaseInfo.getPrivateData();
			Vector<StructResDNSRecord> recordList = dnsData.getResDnsRecord();
			for (int i = 0; i < recordList.size(); i++) {
				buff.append(recordList.get(i).getDomainName());
				if (i != recordList.size() - 1)
					buff.append(" ; ");
			}
			return buff.toString();
		}

		// A null return reaches getGroupResList, which passes it on to ModelResInfo.initFromStruct
		// unchanged.
		default: {
			System.out.println("type : " + resType);
			return null;
		}

		}
	}
	/**
	 * Lists the server's NICs as ResObjects, each with the NIC id, its name and, in tag_o, the IP
	 * string to display. A server that is not logged on yields an empty vector.
	 */
	public static Vector<ResObject> getNICsList(InterfaceServer server) {
		StructNicInfo nicInfo = null;
		InterfaceServer srv = server;
		StructNicList mNicList = null;
		Vector<StructNicInfo> nicInfoList = null;
		Vector<ResObject> oneSrvNicList = null;
		oneSrvNicList = new Vector<ResObject>();
		if (srv.isLogon()) {
			mNicList = ResSys.getNicList(srv);
			// The cached NIC list is used first. A missing or empty cache triggers a live
			// KERNEL_CMD_GET_NIC_LIST query, whose payload replaces the cache result only on
			// status 0.
			if (mNicList == null || mNicList.getNicInfoList().size() == 0) {
				ResObject out = ResSys.executeCommand(srv, new StructResSysCmd(ResCmdId.KERNEL_CMD_GET_NIC_LIST, null));
				if (out.tag_i == 0)
					mNicList = (StructNicList) out.tag_o;
				// A failed query adds a single "???" entry with a null id. mNicList then keeps the
				// cache result, so a non-null empty cache list is still walked below.
				if (out.tag_i != 0) {
					oneSrvNicList.add(new ResObject("???", null, false));
				}
			}
			if (mNicList != null) {
				// The loop runs up to getNicCount, not the vector size, so the two must agree for
				// the get(j) calls to stay in range.
				int nicCnt = mNicList.getNicCount();
				nicInfoList = mNicList.getNicInfoList();
				for (int j = 0; j < nicCnt; j++) {

					String ipStr = "";
					boolean isExistIpv4 = false;
					nicInfo = nicInfoList.get(j);
					// The first IPv4 address in the NIC's IP list is the one shown; later IPv4
					// addresses and every IPv6 address are passed over.
					for (int k = 0; k < nicInfo.getIpList().size(); k++) {
						if (nicInfo.getIpList().get(k).getFamily() == StructIpAddr.IP_TYPE_INET) {
							ipStr = nicInfo.getIpList().get(k).getIpAddrStr();
							isExistIpv4 = true;
							break;
						}
					}

					// The NIC name goes through ResString.chinaToUnicode and then UnicodeToUTF8
					// before it is stored as the entry's display name.
					ResObject nic = new ResObject(nicInfoList.get(j).getNicId(), ResString
							.UnicodeToUTF8(ResString.chinaToUnicode(nicInfoList.get(j).getNicName())), false);
					// A NIC with no IPv4 address shows its master IP string instead.
					if (!isExistIpv4)
						ipStr = nicInfoList.get(j).getMasterIPStr();
					nic.tag_o = ipStr;
					oneSrvNicList.add(nic);
				}
			}
		}
		return oneSrvNicList;
	}

	
	/**
	 * Turns a NIC group's id list into display entries for one host, keeping the group's id order
	 * and dropping ids the host's NIC list does not contain. A null group yields an empty vector
	 * with no placeholder.
	 */
	public static Vector<ResObject> getNicList(InterfaceServer server,StructNicGroup nicGroup) {

		Vector<ResObject> vecNicList = new Vector<ResObject>();
		if (nicGroup == null)return vecNicList;
		InterfaceServer resHost=server;
		if (nicGroup != null && resHost != null) {
			byte nicIdList[] = nicGroup.getNicIdList();
			if (nicIdList != null) {
				ResObject nic = null;
				StructNicList list = ResSys.getNicList(resHost);
				if (list != null) {
					int j = 0;
					int size = 0;
					int i = 0;
					// Produces one entry per id in the group that the host's NIC list holds, in the
					// group's order. It returns as soon as the host's NIC list is available.
					for (i = 0; i < nicIdList.length; i++) {
						nic = null;
						Vector<StructNicInfo> nicList = list.getNicInfoList();
						size = nicList.size();
						for (j = 0; j < size; j++) {
							StructNicInfo nicInfo = nicList.get(j);

							// A NIC matches when its id equals the group's byte id. The first
							// match wins, and its master IP string goes into tag_o.
							if (nicInfo.getNicId() == nicIdList[i]) {
								nic = new ResObject(nicInfo.getNicId(), nicInfo.getNicName(), true);
								nic.tag_o = nicInfo.getMasterIPStr();
								break;
							}
						}

						if (nic != null)
							vecNicList.add(nic);
					}
					return vecNicList;

				}

			}
		}
		// This point is reached only when the host is null or its NIC list is unavailable. If the
		// group has an id list, one placeholder with id -1 and name "???" is added, so the caller
		// still sees that the group has members.
		if (nicGroup.getNicIdList()!=null)
			vecNicList.add(new ResObject(-1, "???", true));
		return vecNicList;
	}
	
	/**
	 * Builds a StructResBase filled with the defaults for a new resource of the given type. Every
	 * type starts with a reset time-out of 10, a restart count of 3, a check interval of 5, and
	 * stop and start time-outs of 90. The NT service, user-defined and process cases then adjust
	 * some values and share the clear-error block through fall-through. For example, a
	 * user-defined resource ends with 180/180 and the clear-error defaults, while an IP resource
	 * keeps only the base values.
	 */
	public static StructResBase get_resourceDefaultParam(int resType) {

		StructResBase res = new StructResBase();
		res.setResetReStartCountTimeOut((short) 10);
		res.setRestartCount((byte) 3);
		res.setCheckInterval((byte) 5);
		res.setStopTimeOut((short) 90);
		res.setStartTimeOut((short) 90);
		switch (resType) {
		case StructResBaseInfo.RES_NT_SERVICE:
			/**
			 * NT Service资源的Online 或 Offline 操作花费时间相对较长,最大超时时间设定起来.
			 */
			res.setStopTimeOut((short) 240);
			res.setStartTimeOut((short) 240);
		// Cases 5 and 7 have no break, so they also run the case 6 block and get the default
		// clear-error count and interval; type 5 keeps its 240.
		case StructResBaseInfo.RES_USER_DEF:
			/**
			 * UserDefine资源的Online 或 Offline 操作花费时间相对较长,最大超时时间设定起来.
			 */
			if (resType == StructResBaseInfo.RES_USER_DEF) {
				res.setStopTimeOut((short) 180);
				res.setStartTimeOut((short) 180);
			}
		case StructResBaseInfo.RES_PROCESS: {
			// 恢复次数
			res.setClearErrCount((byte) ResConst.DEFAULT_CLEAR_ERR_COUNT);
			// 恢复时间
			res.setClearErrInterval((byte) ResConst.DEFAULT_CLEAR_ERR_TIME);
			break;
		}
		default:
			break;
		}

		// A second switch runs on the type independently of the first. Only DNS resources are
		// marked monitor-only.
		switch (resType) {
		case StructResBaseInfo.RES_DNS: {
			res.setOnlyMonitoring(true);
			break;
		}
		default: {
			break;
		}

		}

		// restartOther is switched on for every type when ResProduct.isSupportRestartOther holds;
		// otherwise it keeps whatever StructResBase starts with.
		if(ResProduct.isSupportRestartOther()){
			res.setRestartOther(true);
		}
		// The type is stored narrowed to a byte, so it is kept as-is only for values that fit in a
		// byte.
		res.setResType((byte) resType);

		return res;
	}
	/**
	 * String form of the group check: the id is wrapped in a new StructRsbGUID and the check is
	 * delegated.
	 */
	public static boolean isExistResource(InterfaceServer server, String groupID,String resName) {

		StructRsbGUID guid = new StructRsbGUID();
		guid.setGuidString(groupID);
		return isExistResource(server, guid, resName);
	}
	
	/**
	 * Looks only at resource names the server's cache lists under this group, comparing with
	 * ResString.isEqual. A null group id, or a group with no names, gives false.
	 */
	public static boolean isExistResource(InterfaceServer server, StructRsbGUID groupID,String resName) {

		if(groupID==null)return false;
		ResourceCacheImpl resCache = (ResourceCacheImpl) server.getCache(1);
		Vector<String> vecResource = resCache.getResNameListByGroupID(groupID);
		if (vecResource == null || vecResource.size() == 0)
			return false;

		String resource = null;
		for (int i = 0; i < vecResource.size(); i++) {
			resource = vecResource.get(i);
			if (ResString.isEqual(resource, resName))
				return true;
		}
		return false;
	}
	
	/**
	 * True only when every node of the NIC group maps to a known server that also belongs to the
	 * resource group's cluster. A node GUID that no server carries makes resHost null, and
	 * isExistCluster turns that into false. An empty node list gives true.
	 */
	public static boolean isNicGroupExistCluster(InterfaceExtOperate extOperate,StructNicGroup nicGroup,String resGroupId) {
		
		StructRsbGUID serverGuid;
		InterfaceServer resHost;
		Vector<StructRsbGUID> serverGuids = nicGroup.getNodeList();
		for (int i = 0; i < serverGuids.size(); i++) {
			serverGuid = serverGuids.get(i);
			resHost = ResOperate.findResHostByServerGUIDInList(extOperate.getServerVector(), serverGuid);
			if (!isExistCluster(extOperate,resHost,resGroupId)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Membership is tested with == on the objects, so it relies on getClusterAllServer and
	 * getServerVector handing out the same InterfaceServer instances.
	 */
	private static boolean isExistCluster(InterfaceExtOperate extOperate,InterfaceServer resHost,String resGroupId) {
		
		Vector<InterfaceServer> clusterServerList = extOperate.getClusterAllServer(resGroupId);
		if (resHost == null || clusterServerList == null|| clusterServerList.isEmpty())return false;
		
		for (int i = 0; i < clusterServerList.size(); i++) {
			if (clusterServerList.get(i) == resHost) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 根据服务器RSB Guid在服务器列表中找到对应的服务器对象
	 * 
	 * @param serverList
	 * @param guid
	 * @return InterfaceServer，找不到时返回null
	 */
	
	public static InterfaceServer findResHostByServerGUIDInList(Vector<InterfaceServer> serverList , StructRsbGUID guid) {
		
		// Linear search of the list; the first server whose GUID string matches through
		// ResString.isEqual with the extra true argument is returned.
		for (int i = 0; i < serverList .size(); i++) {
			if (ResString.isEqual(guid.getGuidString(), serverList.get(i).getStructRsbGuid(),
					true))
				return serverList.get(i);
		}
		return null;
	}
	
	/**
	 * Always returns a 16-byte array, the length of an IPv6 address, filled in place by
	 * RoseTools.str2ip6 from the text.
	 */
	public static byte[] getIPBytes(String ipAddr) {
		byte[] b = new byte[16];
		RoseTools.str2ip6(ipAddr, b);
		return b;
	}
	
	/**
	 * True as soon as any server in the group's cluster has a disk group of that name. The cluster
	 * list is used without a null check.
	 */
	public static boolean isExistDiskGroupName(InterfaceExtOperate extOperate,String resGroupID, String name) {
		
		Vector<InterfaceServer> srvList = extOperate.getClusterAllServer(resGroupID);
		for (int i = 0; i < srvList.size(); i++) {
			if (isExistDiskGroup(srvList.get(i), name)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A ModelName with no group id is resolved against its host id list; otherwise the resource
	 * group's cluster servers decide which names are taken.
	 */
	public static String getDefaultDiskGroupName(InterfaceExtOperate extOperate,ModelName getDefaultName, String name) {
		
		if (ResString.isNull(getDefaultName.getGroupId()))
			return getDefaultDiskGroupName(extOperate,getDefaultName.getHostIDList(), name);
		return getDefaultDiskGroupName(extOperate,getDefaultName.getGroupId(), name);
	}
	
	/**
	 * Tries the name itself, then name#1, name#2 and so on, always adding the suffix to the
	 * original name, until no server in the host list uses it. For example, with "DG" and "DG#1"
	 * taken the result is "DG#2". An empty host list means nothing is taken, so the name comes
	 * back unchanged.
	 */
	private static String getDefaultDiskGroupName(InterfaceExtOperate extOperate,Vector<String> hostIDList, String name) {
		
		int index = 1;
		String tmpName = name;
		Vector<InterfaceServer> srvList = ResOperate.getInterfaceServerList(hostIDList,extOperate);
		while (isExistDiskGroup(srvList, tmpName)) {
			tmpName = name + "#" + (index++);
		}
		return tmpName;
	}
	
	/**
	 * Same suffix search as the host-list form, but each candidate is checked against every server
	 * in the resource group's cluster.
	 */
	public static String getDefaultDiskGroupName(InterfaceExtOperate extOperate,String resGroupID, String name) {
		
		int index = 1;
		String tmpName = name;
		while (isExistDiskGroupName(extOperate,resGroupID, tmpName)) {
			tmpName = name + "#" + (index++);
		}
		return tmpName;
	}
	
	/**
	 * Like the disk group name check, but it looks at the NIC group names cached on each cluster
	 * server.
	 */
	public static boolean isExistNicGroupName(InterfaceExtOperate extOperate,String resGroupID, String name) {
		
		Vector<InterfaceServer> srvList = extOperate.getClusterAllServer(resGroupID);
		for (int i = 0; i < srvList.size(); i++) {
			if (isExistNicGroup(srvList.get(i), name)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Picks the host-list or group form exactly as getDefaultDiskGroupName does, but for NIC group
	 * names.
	 */
	public static String getDefaultNicGroupName(InterfaceExtOperate extOperate,ModelName getDefaultName, String name) {
		
		if (ResString.isNull(getDefaultName.getGroupId()))
			return getDefaultNicGroupName(extOperate,getDefaultName.getHostIDList(), name);
		return getDefaultNicGroupName(extOperate,getDefaultName.getGroupId(), name);
	}
	
	/**
	 * Suffix search over NIC group names on the listed hosts. With "NG" free, the result is "NG";
	 * with "NG" taken, it is "NG#1".
	 */
	private static String getDefaultNicGroupName(InterfaceExtOperate extOperate,Vector<String> hostIDList, String name) {
		
		int index = 1;
		String tmpName = name;
		Vector<InterfaceServer> srvList = ResOperate.getInterfaceServerList(hostIDList,extOperate);
		while (isExistNicGroup(srvList, tmpName)) {
			tmpName = name + "#" + (index++);
		}
		return tmpName;
	}
	
	/**
	 * Suffix search over NIC group names on the resource group's cluster servers.
	 */
	public static String getDefaultNicGroupName(InterfaceExtOperate extOperate,String resGroupID, String name) {
		
		int index = 1;
		String tmpName = name;
		while (isExistNicGroupName(extOperate,resGroupID, tmpName)) {
			tmpName = name + "#" + (index++);
		}
		return tmpName;
	}
	
	/**
	 * Wraps the string group id in a StructRsbGUID before choosing a name for the type.
	 */
	public static String getDefaultResourceName(InterfaceServer resHost,String groupID,int resType) {

		StructRsbGUID guid = new StructRsbGUID();
		guid.setGuidString(groupID);
		return getDefaultResourceName(resHost, guid, resType);
	}
	
	/**
	 * Maps each known type to a sign for the name, with an empty prefix. Types not listed get the
	 * fixed "res", which is returned without any check that it is unused.
	 */
	public static String getDefaultResourceName(InterfaceServer resHost,StructRsbGUID groupID, int resType) {

		switch (resType) {
		case StructResBaseInfo.RES_IP:
			return getDefaultResourceName(resHost, groupID, "", "IP");

		case StructResBaseInfo.RES_VOLUME: {
			return getDefaultResourceName(resHost, groupID, "", "Volume");
		}
		case StructResBaseInfo.RES_ALIAS: {
			return getDefaultResourceName(resHost, groupID, "", "Alias");
		}
		case StructResBaseInfo.RES_FILE_SHARED: {
			return getDefaultResourceName(resHost, groupID, "", "FileShare");
		}
		case StructResBaseInfo.RES_NT_SERVICE: {
			return getDefaultResourceName(resHost, groupID, "", "NT");
		}
		case StructResBaseInfo.RES_PROCESS: {
			return getDefaultResourceName(resHost, groupID, "", "Process");
		}
		case StructResBaseInfo.RES_USER_DEF: {
			return getDefaultResourceName(resHost, groupID, "", "UserDef");
		}
		case StructResBaseInfo.RES_EXTERNAL: {
			return getDefaultResourceName(resHost, groupID, "", "External");
		}
		case StructResBaseInfo.RES_PLUG: {
			return getDefaultResourceName(resHost, groupID, "", "Plug");
		}
		case StructResBaseInfo.RES_DNS: {
			return getDefaultResourceName(resHost, groupID, "", "Dns");
		}
		
		case StructResBaseInfo.RES_ARBITRAL: {
			return getDefaultResourceName(resHost, groupID, "", "Arbitral");
		}

		default: {
			return "res";
		}
		}
	}
	
	/**
	 * Builds names of the form [prefix-]sign#n with n starting at 1 and rising until the name is
	 * free in the group. For example, prefix "web" and sign "IP" give "web-IP#1", or "web-IP#2" if
	 * #1 exists. With a null group id the loop stops after one pass and returns "...#1" unchecked.
	 */
	public static String getDefaultResourceName(InterfaceServer resHost, StructRsbGUID groupID, String prefix,String sign) {

		int count = 1;
		String resName;
		prefix = !ResString.isNull(prefix) ? (prefix + "-") : "";
		do {
			resName = prefix + sign + "#" + (count++);
		} while (null != groupID && isExistResource(resHost, groupID, resName));
		
		return resName;
	}

	/**
	 * Reads the host's cached disk group list. A null list, or an empty or null inner vector,
	 * means no match.
	 */
	public static boolean isExistDiskGroup(InterfaceServer resHost,String diskGroupName) {
		
		ResourceCacheImpl resCacheImpl = (ResourceCacheImpl) resHost .getCache(1);
		StructDiskGroupList diskGroupList = resCacheImpl.getDiskGroupList(false);
		if (diskGroupList == null)return false;
		
		Vector<StructDiskGroup> vecDiskGroupList = diskGroupList .getDiskGroupList();

		if (vecDiskGroupList == null || vecDiskGroupList.size() == 0)
			return false;
		
		for (int j = 0; j < vecDiskGroupList.size(); j++) {
			if (ResString.isEqual(vecDiskGroupList.get(j).getDiskGroupName(),diskGroupName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True when any server in the list holds a disk group with that name; a null or empty list
	 * gives false.
	 */
	public static boolean isExistDiskGroup(Vector<InterfaceServer> srvList,String diskGroupName) {
		
		if (srvList == null || srvList.size() == 0)
			return false;
		for (int i = 0; i < srvList.size(); i++) {
			if (isExistDiskGroup(srvList.get(i), diskGroupName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same rule as the NIC group check: each node of the disk group must be a known server inside
	 * the resource group's cluster.
	 */
	public static boolean isDiskGroupExistCluster(InterfaceExtOperate extOperate,StructDiskGroup diskGroup,String resGroupId) {
		
		StructRsbGUID serverGuid;
		InterfaceServer resHost;
		Vector<StructRsbGUID> serverGuids = diskGroup.getNodeList();
		for (int i = 0; i < serverGuids.size(); i++) {
			serverGuid = serverGuids.get(i);
			resHost = ResOperate.findResHostByServerGUIDInList(extOperate.getServerVector(), serverGuid);
			if (!isExistCluster(extOperate,resHost,resGroupId)) {
				return false;
			}
		}
		return true;
		
	}
	
	/**
	 * String form: wraps the group id in a StructRsbGUID and looks the resource up by id.
	 */
	public static StructResBaseInfo getResBaseInfo(InterfaceServer resHost,String groupID,int resId) {
		
		StructRsbGUID groupId = new StructRsbGUID();
		groupId.setGuidString(groupID);
	
		return getResBaseInfo(resHost,groupId, resId);
	}
	
	/**
	 * Returns the first entry in the group's resource list whose resource id matches, or null when
	 * the list is missing or has no such id.
	 */
	public static StructResBaseInfo getResBaseInfo(InterfaceServer resHost,StructRsbGUID groupID,int resId) {

		Vector<StructResBaseInfo> vecBaseInfo;
		StructResBaseInfoList baseInfoList = ResSys.getResBaseInfoList(resHost,groupID);
		if (baseInfoList != null) {
			vecBaseInfo = baseInfoList.getResInfoList();
			for (int i = 0; i < vecBaseInfo.size(); i++) {
				if (vecBaseInfo.get(i).getResourceId() == resId) {
					return vecBaseInfo.get(i);
				}
			}
		}
		return null;
	}
	
	public static Vector<StructResBaseInfo> getResBaseInfoByResTypes(InterfaceServer resHost,String groupID,Vector<Integer> vecResType) {
		
		StructRsbGUID groupId = new StructRsbGUID();
		groupId.setGuidString(groupID);
		return getResBaseInfoByResTypes(resHost,groupId, vecResType);
	}
	
	/**
	 * Keeps the order of the group's resource list. The break makes each resource appear at most
	 * once, even if a type is repeated in vecResType. A missing list gives an empty vector, not
	 * null.
	 */
	public static Vector<StructResBaseInfo> getResBaseInfoByResTypes(InterfaceServer resHost,StructRsbGUID groupID,Vector<Integer> vecResType) {

		Vector<StructResBaseInfo> vecBaseInfo;
		Vector<StructResBaseInfo> result = new Vector<StructResBaseInfo>();
		StructResBaseInfoList baseInfoList = ResSys.getResBaseInfoList(resHost,groupID);
		if (baseInfoList != null) {
			vecBaseInfo = baseInfoList.getResInfoList();
			for (int i = 0; i < vecBaseInfo.size(); i++) {
				for (int j = 0; j < vecResType.size(); j++) {
					if (vecResType.get(j).intValue() == vecBaseInfo.get(i).getResourceType()) {
						result.add(vecBaseInfo.get(i));
						break;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * String-id form of the pending check: a group with no cluster list is not pending.
	 */
	public static boolean isExistServerUnitPending(InterfaceExtOperate extOperate,String resGroupId) {
		
		if (extOperate.getClusterAllServer(resGroupId) == null)return false;
		return ResSys.isServerPending(extOperate.getClusterAllServer(resGroupId));
	}
	
	/**
	 * 获取资源组状态
	 * 
	 * @param resHost
	 * @param groupID
	 * @return StructResGroupStatus
	 */
	public static StructResGroupStatus getResourceGroupStatus(InterfaceServer resHost,String groupID) {
		StructRsbGUID groupId = new StructRsbGUID();
		groupId.setGuidString(groupID);
		return getResourceGroupStatus(resHost,groupId);
	}
	
	/**
	 * 从服务器的资源缓存中获取资源组状态
	 * 
	 * @param resHost
	 * @param groupId
	 * @return StructResGroupStatus
	 */
	public static StructResGroupStatus getResourceGroupStatus(InterfaceServer resHost, StructRsbGUID groupId) {
		// Answered wholly from the server's resource cache; no command is sent.
		ResourceCacheImpl resCacheImpl = (ResourceCacheImpl) resHost.getCache(1);

		return resCacheImpl.getResGroupStatus(groupId);
	}
	
	/**
	 * Counts the group's cluster servers, with 0 when the group has no list.
	 */
	public static int getServerCount(InterfaceExtOperate extOperate,String groupID) {
		
		Vector<InterfaceServer> list = extOperate.getClusterAllServer(groupID);
		if(list!=null)
			return list.size();
		return 0;
	}
	
	/**
	 * Os index == WindowType=="0"
	 * 
	 * @param osType
	 * @return
	 */
	public static boolean isWindowsCluster(int osType) {
		
		return osType == 0;
	}

	/**
	 * Os index == UnixType=="1"
	 * 
	 * @param osType
	 * @return
	 */
	public static boolean isUnixCluster(int osType) {
		
		return osType == 1;
	}

	/**
	 * Os index == SolarisType=="2"
	 * 
	 * @param osType
	 * @return
	 */
	public static boolean isSolarisCluster(int osType) {
		
		return osType == 2;
	}

	/**
	 * 判断活动IP是否已被其他IP资源使用（排除正在修改的资源本身）
	 * 有资源组ID时按资源组内服务器检查，否则按主机ID列表检查
	 * 
	 * @param hostIdList
	 * @param resGroupID
	 * @param activeIp
	 * @param modifyResId
	 * @param extOperate
	 * @return boolean
	 */
	public static boolean isActiveIPExist(String[] hostIdList,String resGroupID, String activeIp, int modifyResId,InterfaceExtOperate extOperate) {

		// A non-empty group id takes precedence, and the host id array is then ignored.
		if (!ResString.isNull(resGroupID))
			return isActiveIPExist(resGroupID, activeIp, modifyResId, extOperate);
		else
			return isActiveIPExist(hostIdList, activeIp, modifyResId, extOperate);
	}
	
	
	public static boolean isActiveIPExist(String resGroupID, String activeIp, int modifyResId,InterfaceExtOperate extOperate) {

		// Checks every server of the resource group's cluster, and passes the group id on so that
		// the resource being edited can be skipped.
		Vector<InterfaceServer> hostList = extOperate.getClusterAllServer(resGroupID);
		return isActiveIPExist(hostList, resGroupID, activeIp, modifyResId, extOperate);
	}
	
	/**
	 * Host ids that match no known server are dropped silently. A null or empty array returns
	 * false before any lookup.
	 */
	public static boolean isActiveIPExist(String[] hostIdList,String activeIp, int modifyResId,InterfaceExtOperate extOperate) {

		if (null == hostIdList || hostIdList.length == 0)
			return false;
		
		InterfaceServer server;
		Vector<InterfaceServer> hostList = new Vector<InterfaceServer>();
		
		for (int i = 0; i < hostIdList.length; i++) {
			server = ResOperate.getInterfaceServerByHostID(hostIdList[i],extOperate);
			if (null != server)
				hostList.add(server);
		}

		return isActiveIPExist(hostList, null, activeIp, modifyResId, extOperate);
	}
	
	/**
	 * 比较服务器列表中所有IP资源的地址是否和activeIp重复
	 * 
	 * @param hostList
	 *            输入，要检查的服务器列表
	 * @param activeIp
	 *            输入，要比较的活动IP地址
	 * @return boolean
	 */
	public static boolean isActiveIPExist(Vector<InterfaceServer> hostList,String resGroupID, String activeIp, int modifyResId,InterfaceExtOperate extOperate) {

		// Scans every IP resource on every listed host and returns true on the first one whose
		// address string equals activeIp. The same resource seen on several hosts is checked on
		// each.
		StructResBaseInfo resBaseInfo;
		StructResIpData ipData;
		InterfaceServer resHost;
		String ipStr = activeIp;
		String compareIp;
		for (int i = 0; i < hostList.size(); i++) {
			resHost = hostList.get(i);
			Vector<StructResBaseInfo> resBaseInfoList = ResSys.getVecBaseInfo(resHost);
			for (int j = 0; j < resBaseInfoList.size(); j++) {
				resBaseInfo = resBaseInfoList.get(j);
				if (resBaseInfo.getResourceType() == StructResBaseInfo.RES_IP) {
					ipData = (StructResIpData) resBaseInfo.getPrivateData();
					// The resource being modified is skipped only when both its group id and its
					// resource id match, so its current address never counts as a clash with
					// itself.
					if (ResString.isEqual(resBaseInfo.getResGroupId().getGuidString(), resGroupID)
							&& resBaseInfo.getResourceId() == modifyResId) {
						continue;
					}
					// IP resources whose family is invalid carry no address to compare and are
					// passed over.
					if (ipData.getIPFamify() != StructIpAddr.IP_TYPE_INVALID) {
						compareIp = ((StructResIpData) resBaseInfo.getPrivateData()).getIPAddr().getIpAddrStr();
						if (ResString.isEqual(compareIp, ipStr)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Only servers that are both online and logged on are checked. On the first match the host
	 * name is written into out.tag_s for the caller and true is returned; out is left untouched
	 * otherwise.
	 */
	public static boolean isInAnyServerCommunicateIP(String activeIp,InterfaceExtOperate extOperate,ResObject out) {
		
		InterfaceServer server = null;
		
		Vector<InterfaceServer> srvObjList = extOperate.getServerVector();
		for (int i = 0; i < srvObjList.size(); i++) {
			server = srvObjList.get(i);
			if (server.isOnline() && server.isLogon()) {
				if (isInServerCommunicateIP(server, activeIp)) {
					out.tag_s = server.getHostName();
					return true;
				}
			}
		}

		return false;
	}
	
	public static boolean isInServerCommunicateIP(InterfaceServer resHost, String resIP) {

		// Compares resIP with each of the server's own IP addresses, turning IPv4 entries into
		// dotted text and IPv6 entries into their string form.
		StructIpAddr[] ipList = ResSys.getIPList(resHost);
		if (ipList == null || ipList.length <= 0)return false;

		String ip = null;
		for (int i = 0; i < ipList.length; i++) {
			if (ipList[i].getFamily() == StructIpAddr.IP_TYPE_INET) {
				ip = ResTools.toIPString(ipList[i].getActiveIp4Address());
			} else if (ipList[i].getFamily() == StructIpAddr.IP_TYPE_INET6) {
				ip = ipList[i].getIP6AddrString();
			}
			if (ResString.isEqual(resIP, ip))
				return true;
		}
		return false;
	}
	
	/**
	 * 判断当前集群是否支持IPV6，Windows集群中只有WIN2008以上版本支持IPV6
	 * @param groupID
	 * @return
	 */
	public static boolean isSupportIPv6(InterfaceServer server, String groupID, Vector<InterfaceServer> serverList,InterfaceExtOperate extOperate) {

		// Only a Windows cluster (OS type 0) is restricted; any other OS type gives true without
		// looking at the servers.
		if (isWindowsCluster(server.getOSType())) {
			Vector<InterfaceServer> vecServer = new Vector<InterfaceServer>();
			// With a group id the cluster's servers are checked, otherwise the given serverList.
			// Any server failing ResSys.isServerWin2008OrLater makes the answer false, and an
			// empty list gives true.
			if (!ResString.isNull(groupID)) {
				vecServer = extOperate.getClusterAllServer(groupID);
			} else {
				vecServer = serverList;
			}

			for (int i = 0; i < vecServer.size(); i++) {
				if (!ResSys.isServerWin2008OrLater(vecServer.get(i)))
					return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns the first server whose host id matches, or null. findServerByHostID below does the
	 * same lookup.
	 */
	static public InterfaceServer getInterfaceServerByHostID(String hostID,InterfaceExtOperate extOperate) {
		
		Vector<InterfaceServer> list = extOperate.getServerVector();
		for (int j = 0; j < list.size(); j++) {
			if (ResString.isEqual(hostID, list.get(j).getHostId()))
				return list.get(j);
		}
		return null;
	}
	
	/**
	 * Result order follows hostIDList. A repeated id adds its server again, and an id that matches
	 * several servers adds all of them. A null or empty id list gives an empty vector.
	 */
	static public  Vector<InterfaceServer> getInterfaceServerList(Vector<String> hostIDList,InterfaceExtOperate extOperate) {
		
		Vector<InterfaceServer> serverList=new Vector<InterfaceServer>();
		if (null == hostIDList || hostIDList.isEmpty())
			return serverList;

		Vector<InterfaceServer> list = extOperate.getServerVector();
		for(int i = 0; i <hostIDList.size(); i++) {
			for (int j = 0; j < list.size(); j++) {
				if (ResString.isEqual(hostIDList.get(i), list.get(j).getHostId()))
					serverList.add(list.get(j));
			}

		}

		return serverList;
	}
	
	/**
	 * Adds one entry per node, including null for a GUID no server carries, so positions in the
	 * result line up with nodeList.
	 */
	public static Vector<InterfaceServer> getResHostList(InterfaceExtOperate extOperate,Vector<StructRsbGUID> nodeList) {
		
		Vector<InterfaceServer> serverList = new Vector<InterfaceServer>();
		InterfaceServer resHost;
		for (int i = 0; i < nodeList.size(); i++) {
			resHost = ResOperate.findResHostByServerGUIDInList(extOperate.getServerVector(), nodeList.get(i));
			serverList.add(resHost);
		}
		return serverList;
	}
	
	/**
	 * 获得指定GroupID所在服务器中资源状态
	 * 
	 * @param exec
	 * @param groupID
	 * @return StructResStatus
	 */
	public static StructResStatus getResourceStatus(InterfaceServer exec, StructRsbGUID groupID, int resourceId) {
		// Read from the executing server's cache by group and resource id; no command is sent.
		ResourceCacheImpl resCache = (ResourceCacheImpl) exec.getCache(1);
		return resCache.getResourceStatus(groupID, resourceId);
	}
	
	/**
	 * Resolves the disk group by id from the host's cached list, or null when that list is absent.
	 */
	public static StructDiskGroup getDiskGroup(InterfaceServer resHost, StructRsbGUID groupId) {
		
		ResourceCacheImpl resCacheImpl = (ResourceCacheImpl) resHost .getCache(1);
		StructDiskGroupList diskGroupList = resCacheImpl.getDiskGroupList(false);
		
		if (diskGroupList == null)return null;
		return diskGroupList.getDiskGroup(groupId);
	}
	
	/**
	 * Walks the disk group's nodes in order and returns the first server whose own copy of the
	 * group has rebuildDisk equal to 1, or null when none does.
	 */
	public static InterfaceServer getMinNodeDiskGroupHost(InterfaceExtOperate extOperate,StructDiskGroup diskGroup) {
		
		StructRsbGUID serverGuid;
		InterfaceServer resHost;
		Vector<StructRsbGUID> serverGuids = diskGroup.getNodeList();
		for (int i = 0; i < serverGuids.size(); i++) {
			serverGuid = serverGuids.get(i);
			resHost = ResOperate.findResHostByServerGUIDInList(extOperate.getServerVector(), serverGuid);

			StructDiskGroup minDiskGroup = getDiskGroup(resHost, diskGroup.getGroupId());
			if (minDiskGroup != null && minDiskGroup.getRebuildDisk() == 1)
				return resHost;
		}
		return null;
	}
	
	/**
	 * 获取使用指定盘阵或网卡组的资源列表
	 * 
	 * @param resHost
	 * @return Vector<StructResBaseInfo>，服务器没有该类型资源时返回null
	 */
	public static Vector<StructResBaseInfo> getDiskOrNicGroupInUse(InterfaceServer resHost,StructRsbGUID groupId, int resType) {

		// Null comes back when the server has no resources at all. An empty vector means resources
		// exist but none of this type refers to the group.
		Vector<StructResBaseInfo> vecResList = getResourceList(resHost, resType);
		if (vecResList == null)return null;
		
		Iterator<StructResBaseInfo> it;
		Vector<StructResBaseInfo> vecResInfoList = new Vector<StructResBaseInfo>();

		it = vecResList.iterator();
		StructResBaseInfo resInfo = null;
		StructResVolumeData volumeRes = null;
		StructResArbitralDiskData arbitralRes = null;
		StructResIpData ipRes = null;
		while (it.hasNext()) {
			resInfo = it.next();
			// Only IP resources (by NIC group id), volume resources and arbitral resources (by
			// disk group id) are compared. Any other resType leaves the result empty.
			if (resType == StructResBaseInfo.RES_IP) {
				ipRes = (StructResIpData) resInfo.getPrivateData();
				if (ipRes.getNicGroupId().isEqual(groupId))
					vecResInfoList.add(resInfo);
			} else if (resType == StructResBaseInfo.RES_VOLUME) {
				volumeRes = (StructResVolumeData) resInfo.getPrivateData();
				if (volumeRes.getDiskGroupId().isEqual(groupId))
					vecResInfoList.add(resInfo);
			} else if (resType == StructResBaseInfo.RES_ARBITRAL) {
				arbitralRes = (StructResArbitralDiskData) resInfo.getPrivateData();
				if (arbitralRes.getDiskGroupID().isEqual(groupId))
					vecResInfoList.add(resInfo);
			}
		}
		return vecResInfoList;
	}
	
	/**
	 * Each entry carries the host name in tag_s and the server object in host. A null server list
	 * gives an empty vector.
	 */
	public static Vector<ResObject> getServerList(InterfaceExtOperate extOperate) {
		
		Vector<InterfaceServer> srvList = extOperate.getServerVector();
		Vector<ResObject> list=new Vector<ResObject>();
		if(srvList==null)
			return new Vector<ResObject>();
		
		for (int i = 0; i < srvList.size(); i++) {
			ResObject item = new ResObject();
			item.tag_s = srvList.get(i).getHostName();
			item.host = srvList.get(i);
			list.add(item);
		}
		return list;
	}
	
	/**
	 * Same id matching and ordering as getInterfaceServerList, but each match becomes a
	 * ModelServer through initFromIfServer.
	 */
	public static Vector<ModelServer> getModelServerList(Vector<String> hostIDList,InterfaceExtOperate extOperate) {
		
		Vector<ModelServer> serverList=new Vector<ModelServer>();
		Vector<InterfaceServer> list = extOperate.getServerVector();
		for(int i = 0; i <hostIDList.size(); i++) {
			for (int j = 0; j < list.size(); j++) {
				if (ResString.isEqual(hostIDList.get(i), list.get(j).getHostId())) {
					InterfaceServer interfaceServer = list.get(j);
					ModelServer modelServer = new ModelServer();
					modelServer.initFromIfServer(interfaceServer);
					serverList.add(modelServer);
				}
			}
		}
		return serverList;
		
	}
	
	public static InterfaceServer findServerByHostID(String hostID,InterfaceExtOperate extOperate) {
		
		Vector<InterfaceServer> list = extOperate.getServerVector();
		for (int j = 0; j < list.size(); j++) {
			if (ResString.isEqual(hostID, list.get(j).getHostId()))
				return list.get(j);
		}
		return null;
	}
	
	/**
	 * Unlike the group form, this checks every resource name the host's cache holds, whatever
	 * group it belongs to.
	 */
	public static boolean isExistResource(InterfaceServer resHost, String resName) {

		ResourceCacheImpl resCache = (ResourceCacheImpl) resHost.getCache(1);
		Vector<String> vecResource = resCache.getAllResourceList();
		if (vecResource == null || vecResource.size() == 0)
			return false;
		String resource = null;
		for (int i = 0; i < vecResource.size(); i++) {
			resource = vecResource.get(i);
			if (ResString.isEqual(resource, resName))
				return true;
		}
		return false;
	}

	/**
	 * True when any listed server has a resource with that name; a null or empty list gives false.
	 */
	public static boolean isExistResource(Vector<InterfaceServer> srvList,String resourceName) {

		if (srvList == null || srvList.size() == 0)	return false;

		for (int i = 0; i < srvList.size(); i++) {
			if (isExistResource(srvList.get(i), resourceName))
				return true;
		}
		return false;
	}

	/**
	 * True when any listed server caches a NIC group with that name.
	 */
	public static boolean isExistNicGroup(Vector<InterfaceServer> srvList, String nicGroupName) {

		if (srvList == null || srvList.size() == 0)return false;
		for (int i = 0; i < srvList.size(); i++) {
			if (isExistNicGroup(srvList.get(i), nicGroupName))
				return true;
		}
		
		return false;
	}
	
	/**
	 * A null host, a missing cached list or an empty list all give false.
	 */
	public static boolean isExistNicGroup(InterfaceServer resHost, String nicGroupName) {

	
		if (resHost != null) {
			ResourceCacheImpl resCacheImpl = (ResourceCacheImpl) resHost.getCache(1);
			StructNicGroupList nicGroupList = resCacheImpl.getNicGroupList(false);
			if (nicGroupList == null)return false;
			
			Vector<StructNicGroup> vecNicGroupList = nicGroupList.getNicGroupList();
			if (vecNicGroupList == null || vecNicGroupList.size() == 0)return false;
			
			for (int j = 0; j < vecNicGroupList.size(); j++) {
				if (ResString.isEqual(vecNicGroupList.get(j).getNicGroupName(), nicGroupName))
					return true;
			}
			
		}
		return false;
	}
	
	/**
	 * Queries the cluster account on each server that is online and logged on. Offline servers and
	 * failed queries do not count against the result. Any account that does not allow running
	 * without an arbitral disk makes it false, and an empty list gives true.
	 */
	public static boolean isAllServerIgnoreArbitral(Vector<InterfaceServer> vecServer) {

		
		InterfaceServer resHost;
		int retVal;
		for (int i = 0; i < vecServer.size(); i++) {

			resHost = vecServer.get(i);
			if (resHost.isOnline() && resHost.isLogon()) {
				ResObject out = ResSys.executeCommand(resHost, new StructResSysCmd(ResCmdId.KERNEL_CMD_GET_CLUSTER_ACCOUNT, null));
				retVal = out.tag_i;
				if (0 == retVal) {
					StructClusterAccount clusterAccount = (StructClusterAccount) out.tag_o;
					if (!clusterAccount.isAllowNoArbitral()) {
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/*
	 * 按磁盘组汇总各服务器的磁盘组节点，跳过filterDiskGroupID中列出的磁盘组
	 */
	public static Vector<ModelDiskGroup> getModelDiskGroupList(Vector<String> hostIDList,Vector<String> filterDiskGroupID,String groupID,int diskType,InterfaceExtOperate extOperate) {
		
		// With a group id the cluster's servers are used; otherwise the servers are found from
		// hostIDList.
		Vector<InterfaceServer> list = null;
		Vector<ModelDiskGroup> modelDiskGroupList = new Vector<ModelDiskGroup>();

		if (null != groupID)
			list = extOperate.getClusterAllServer(groupID);
		else {
			list = ResOperate.getInterfaceServerList(hostIDList, extOperate);
		}

		for (int i = 0; i < list.size(); i++) {
			InterfaceServer resHost = list.get(i);
			StructDiskGroupList diskGroupList = ResSys.getDiskGroupList(resHost);
			if (diskGroupList != null) {
				Vector<StructDiskGroup> diskGroupVec = diskGroupList.getDiskGroupList();
				for (int j = 0; j < diskGroupVec.size(); j++) {
					boolean isExistSelect = false;
					StructDiskGroup diskGroup = diskGroupVec.get(j);

					// A diskType of -1 accepts every disk group type; any other value keeps only
					// groups of that type.
					if (diskType == -1 || diskGroup.getType() == diskType) {

						// Groups whose GUID string appears in filterDiskGroupID are skipped, so
						// the caller can leave out groups it already shows.
						if (filterDiskGroupID != null) {
							Vector<String> diskGroupID = filterDiskGroupID;
							for (int k = 0; k < diskGroupID.size(); k++) {
								if (ResString.isEqual(diskGroup.getGroupId().getGuidString(), diskGroupID.get(k))) {
									isExistSelect = true;
									break;
								}
							}
						}

						if (!isExistSelect) {
							boolean isFind = false;
							ModelDiskGroupNode diskGroupNode = new ModelDiskGroupNode();
							diskGroupNode.initFromStruct(resHost, diskGroup);
							// Disk groups are merged by GUID: a group reported by several servers
							// becomes one ModelDiskGroup with one node per server. The
							// ModelDiskGroup itself is built from the first server that reports
							// it.
							for (int c = 0; c < modelDiskGroupList.size(); c++) {
								if (ResString.isEqual(modelDiskGroupList.get(c).getGroupID(),
										diskGroup.getGroupId().getGuidString())) {
									Vector<ModelDiskGroupNode> nodeList = modelDiskGroupList.get(c).getNodeList();
									// An arbitral group's node whose rebuildDisk is 1 is put at
									// the front of the node list, and other nodes are appended.
									// For example, servers A then B, with B flagged, give nodes
									// [B, A].
									if (diskGroup.isArbitralDiskGroup()&& diskGroup.getRebuildDisk() == 1) {

										nodeList.insertElementAt(diskGroupNode, 0);
									} else
										nodeList.add(diskGroupNode);
									isFind = true;
								}
							}
							if (!isFind) {
								ModelDiskGroup modelDiskGroup = new ModelDiskGroup();
								modelDiskGroup.initFromStruct(diskGroup, resHost);
								modelDiskGroup.getNodeList().add(diskGroupNode);
								modelDiskGroupList.add(modelDiskGroup);
							}
						}
					}

				}

			}
		}

		return modelDiskGroupList;

	}
	
	/**
	 * 获得指定类型的资源列表，如果服务器上没有任何资源，返回null
	 * 
	 * @param server
	 * @param resType
	 * @return Vector<StructResBaseInfo> 
	 * 		   如果服务器上没有任何资源，返回null
	 */
	
	public static Vector<StructResBaseInfo> getResourceList(InterfaceServer server, int resType) {
		
		// Filters the server's whole resource list by type, keeping the original order. Resources
		// exist but none match: the result is an empty vector rather than null.
		Vector<StructResBaseInfo> vecResList = ResSys.getVecBaseInfo(server);
		if (vecResList == null || vecResList.size() == 0)
			return null;
		
		StructResBaseInfo item = null;
		Vector<StructResBaseInfo> vecList = new Vector<StructResBaseInfo>();
		Iterator<StructResBaseInfo> it = vecResList.iterator();
		while (it.hasNext()) {
			item = it.next();
			if (item.getResourceType() == resType) {
				vecList.add(item);
			}
		}

		return vecList;

	}
	
	/**
	 * Resolves a NIC group by id from the server's cached list, or null when the list is absent.
	 */
	public static StructNicGroup getNicGroup(InterfaceServer server,StructRsbGUID groupID) {
		
		ResourceCacheImpl resCacheImpl = (ResourceCacheImpl) server.getCache(1);
		StructNicGroupList nicGroupList = resCacheImpl.getNicGroupList(false);
		if (nicGroupList == null)return null;
		return nicGroupList.getNicGroup(groupID);
	}
		
	/**
	 * Builds one ModelResInfo per resource in the group, pairing each with its display text from
	 * getResourceListValue and its cached status. RES_IP_ABT and RES_REP_CONN entries are left
	 * out.
	 */
	public static  Vector<ModelResInfo> getGroupResList(InterfaceServer server,String groupID) {
		
		StructRsbGUID guid = new StructRsbGUID();
		guid.setGuidString(groupID);
		Vector<ModelResInfo> resInfolist = new Vector<ModelResInfo>();
		StructResBaseInfoList baseInfoList = ResSys.getResBaseInfoList(server,guid);
		if (null != baseInfoList) {
			Vector<StructResBaseInfo> list = baseInfoList.getResInfoList();
			// The loop bound is getResBaseCount, not the vector size, so the count must match the
			// list for get(j) to stay in range.
			for (int j = 0; j < baseInfoList.getResBaseCount(); j++) {
				StructResBaseInfo baseInfo = list.get(j);
				if (baseInfo.getResourceType() != StructResBaseInfo.RES_IP_ABT && baseInfo.getResourceType() != StructResBaseInfo.RES_REP_CONN) {
					ModelResInfo info = new ModelResInfo();
					info.initFromStruct(baseInfo, getResourceListValue(baseInfo,server), getResourceStatus(server,guid,baseInfo.getResourceId()));
					resInfolist.add(info);
				}
			}
		}
		return resInfolist;
		
	}
	
	/**
	 * 得到服务器上硬盘列表
	 * 
	 * @param server
	 * @return ModelAllDiskInfo
	 */
	public static ModelAllDiskInfo getDiskInfoList(InterfaceServer server, boolean isGetDynamicDisk,boolean isUpdate, boolean isCluDisk) {

		// The result always carries the host id. On a failed query, or when no basic disks come
		// back, its disk list stays empty.
		ModelAllDiskInfo modelAllDiskInfo = new ModelAllDiskInfo();

		Vector<ModelDiskInfo> infoList = modelAllDiskInfo.getDiskInfoList();
		StructBasicDiskInfo diskInfo = null;
		StructBasicDiskList diskList = null;
		StructDiskInfo allDiskInfo = null;

		modelAllDiskInfo.setHostId(server.getHostId());

		// allDiskInfo is still null here, so this branch always runs and the disk list is always
		// fetched live.
		if (allDiskInfo == null || allDiskInfo.getBasicDisk() == null|| allDiskInfo.getBasicDisk().getDiskCount() == 0) {
			StructGetAllDiskList getAllDiskList = new StructGetAllDiskList();
			// Basic disks are always requested. Dynamic disks, a RAID device refresh and the
			// cluster-disk flag are added only when the matching argument is true.
			getAllDiskList.setGetDiskFlagBasic();
			if (isGetDynamicDisk) {
				getAllDiskList.setGetDiskFlagDynamic();
			}
			if(isUpdate) {
				getAllDiskList.setRefreshRaidDevice();
			}
			if (isCluDisk) {
				getAllDiskList.setDiskFlagCluDisk();
			}
			ResObject out = ResSys.executeCommand(server, new StructResSysCmd(ResCmdId.KERNEL_CMD_GET_ALL_DISK_LIST, getAllDiskList));
			if (out.tag_i != 0)
				return modelAllDiskInfo;
			allDiskInfo = (StructDiskInfo) out.tag_o;
		}


		// Only the basic disk part of the reply is turned into model entries; nothing else in the
		// reply is read.
		diskList = allDiskInfo.getBasicDisk();
		if (diskList == null || diskList.getDiskCount() == 0)return modelAllDiskInfo;

		modelAllDiskInfo.setSupportShareDiskLock(diskList.isSupportShareDiskLock());
		
		String diskIdString = null;
		for (int j = 0; j < diskList.getDiskCount(); j++) {

			diskInfo = diskList.getDiskInfoList().get(j);
			ModelDiskInfo info = new ModelDiskInfo();
			byte diskNo = diskInfo.getDiskNumber();
			String driveLetter = diskInfo.getDriverLetter();
			int partitionCount = diskInfo.getPartitionCount();
			info.setDiskNo(diskNo);
			info.setDriverLetter(driveLetter);
			info.setPartitionCount(partitionCount);
			info.setDiskLength(diskInfo.getDiskLength());
			// For OS type 0 the label is "Disk" followed by the disk number as
			// ResTools.byteToUByte renders it. Every other OS type uses the drive letter string as
			// both the device name and the label.
			switch (server.getOSType()) {
			case 0:
				info.setDiskNo(diskNo);
				info.setValue("Disk" + ResTools.byteToUByte(diskNo));
				break;
			default:
				info.setDevName(driveLetter);
				info.setValue(driveLetter);
				break;
			}
			info.setFixed(diskInfo.getFixed().byteValue());
			diskIdString = diskInfo.getDiskIdString();
			info.setDiskId(diskIdString);
			infoList.add(info);
			
		}
		return modelAllDiskInfo;

	}
	
	/**
	 * Collects the NIC groups that contain every server in srvList, one entry per group GUID. Each
	 * entry holds the group in tag_o and, in host, the first server that reported it.
	 */
	public static Vector<ResObject> getNicGroupListBySrvList(Vector<InterfaceServer> srvList,InterfaceExtOperate extOperate) {
		
		int j = 0;
		InterfaceServer server;
		StructNicGroupList list;
		Vector<ResObject> vecNicGroup = new Vector<ResObject>();
		Vector<StructNicGroup> vecGroup;
		StructNicGroup nicGroup;
		for (int i = 0; i < srvList.size(); i++) {
			server = srvList.get(i);
			ResObject obj;
			list = ResSys.getNicGroupList(server);
			if (list != null) {
				vecGroup = list.getNicGroupList();
				for (int k = 0; k < vecGroup.size(); k++) {
					nicGroup = vecGroup.get(k);
					if (nicGroup.isAllServerContain(srvList)) {
						j = 0;
						// The first server's groups are added without a duplicate check. For later
						// servers the loop leaves j at the list size only when no entry has the
						// same group id.
						if (0 != i) {
							for (j = 0; j < vecNicGroup.size(); j++) {
								if (nicGroup.isThis(((StructNicGroup) vecNicGroup.get(j).tag_o).getGroupId())) {
									break;
								}
							}
						}
						
						if (0 == i || j >= vecNicGroup.size()) {
							obj = new ResObject();
							obj.tag_o = nicGroup;
							obj.host = server;
							vecNicGroup.add(obj);
						}
					}
				}
			}
		}
		return vecNicGroup;
	
	}
	
	/**
	 * Disk group counterpart of the NIC group merge: groups spanning all servers in srvList, one
	 * entry per group id, tagged with the first reporting server.
	 */
	public static Vector<ResObject> getDiskGroupListBySrvList(Vector<InterfaceServer> srvList,InterfaceExtOperate extOperate) {
		InterfaceServer server;
		int j = 0;
		Vector<ResObject> vecDiskGroup = new Vector<ResObject>();
		StructDiskGroupList list;
		Vector<StructDiskGroup> vecGroup;
		StructDiskGroup diskGroup;
		for (int i = 0; i < srvList.size(); i++) {
			server = srvList.get(i);
			ResObject obj;
			list = ResSys.getDiskGroupList(server);
			if (list != null) {
				vecGroup = list.getDiskGroupList();
				for (int k = 0; k < vecGroup.size(); k++) {

					diskGroup = vecGroup.get(k);
					if (diskGroup.isAllServerContain(srvList)) {
						j = 0;
						// 是第一个，没有和任何比较,直接加入
						if (0 != i) {
							for (j = 0; j < vecDiskGroup.size(); j++) {
								// 相同的加入失败，需要比较下一个
								if (diskGroup.isThis(((StructDiskGroup) vecDiskGroup.get(j).tag_o)
										.getGroupId())) {
									break;
								}
							}
						}
						// j 为到底，都没有存在相同的，将此项加入列表
						if (0 == i || j >= vecDiskGroup.size()) {
							obj = new ResObject();
							obj.tag_o = diskGroup;
							obj.host = server;
							vecDiskGroup.add(obj);
						}
					}
				}
			}
		}
		return vecDiskGroup;
	
	}
	
	//检查NT服务列表是否安装，如果没有安装，将返回不存在该服务的主机名
	public static String checkNTServiceInstalledHosts(Vector<InterfaceServer> srvList,String ntServicesName) {
		InterfaceServer server;
		for (int i = 0; i < srvList.size(); i++) {
			server = srvList.get(i);

			// Servers that are offline or not logged on are skipped, so they can never be named as
			// missing the service.
			if (server.isOnline() && server.isLogon()) {
				if (!checkNTServiceInstalledOneHost(server, ntServicesName))
					return server.getHostName();
			}
		}
		return "";
	}
	
	/**
	 * A failed service query, or an empty service list, counts as installed, so only a list that
	 * lacks the name gives false. Names are compared ignoring case.
	 */
	public static boolean checkNTServiceInstalledOneHost(InterfaceServer resHost, String ntServiceName) {
		
		ResObject out = null;
		out = ResSys.executeCommand(resHost, new StructResSysCmd(ResCmdId.KERNEL_CMD_GET_NT_SRV_LIST, null));
		if (0 != out.tag_i)return true;
		StructNtServiceList ntServiceList = (StructNtServiceList) out.tag_o;
		Vector<StructNtServiceInfo> vecNTList = ntServiceList.getNtServiceInfoList();
		if (null == vecNTList || 0 == vecNTList.size())return true;

		boolean isFind = false;
		for (int j = 0; j < vecNTList.size(); j++) {
			if (vecNTList.get(j).getServiceName().equalsIgnoreCase(ntServiceName)) {
				isFind = true;
				break;
			}
		}

		return isFind;

	}
	
	//按MountPoint的规范显示
	public static Vector<String> getVolumeList(InterfaceServer resHost,StructRsbGUID resGroupID) {
		
		// Each volume resource in the group contributes its mount points as formatted for the
		// host's OS type, in resource order.
		Vector<String> volumeList = new Vector<String>();
		StructResBaseInfo resBaseInfo;
		StructResVolumeData volume;
		Vector<Integer> vecType = new Vector<Integer>();
		vecType.add(Integer.valueOf(StructResBaseInfo.RES_VOLUME));
		Vector<StructResBaseInfo> vecBaseInfo = ResOperate.getResBaseInfoByResTypes(resHost,resGroupID, vecType);
		for (int i = 0; i < vecBaseInfo.size(); i++) {
			resBaseInfo = vecBaseInfo.get(i);
			volume = (StructResVolumeData) resBaseInfo.getPrivateData();
			volumeList.addAll(volume.getMountPointVec(resHost.getOSType()));
		}
		return volumeList;
	}
	
	public static Vector<StructResBase> getResourceDetail(InterfaceServer resHost,StructRsbGUID groupID) {
		
		// Sends a detail query for each resource in the group except RES_IP_ABT and RES_REP_CONN.
		// Resources whose query fails are left out of the result without notice.
		Vector<StructResBase> vecRes = new Vector<StructResBase>();
		StructResBaseInfoList infoList = ResSys.getResBaseInfoList(resHost, groupID);
		if (infoList == null) return vecRes;
		Vector<StructResBaseInfo> baseInfoList = infoList.getResInfoList();
		StructResBaseInfo resBaseInfo;
		
		ResObject out;
		for (int i = 0; i < baseInfoList.size(); i++) {
			resBaseInfo = baseInfoList.get(i);
			if (resBaseInfo.getResourceType() != StructResBaseInfo.RES_IP_ABT
					&& resBaseInfo.getResourceType() != StructResBaseInfo.RES_REP_CONN) {
				StructResGidRid resID = new StructResGidRid(groupID, resBaseInfo.getResourceId());

				out = ResSys.executeCommand(resHost, new StructResSysCmd(ResCmdId.KERNEL_CMD_GET_RES_DETAIL_INFO, resID));
				if (out.tag_i == 0) {

					StructResBase resBase = (StructResBase) out.tag_o;
					// For user-defined resources, the agent configuration file is fetched and
					// attached to the returned private data, or null when it cannot be obtained.
					if (resBase.getResType() == StructResBaseInfo.RES_USER_DEF) {
						StructResUserDefData userDef = (StructResUserDefData) resBase.getPrivateData();
						userDef.setAgentConfFile(getAgeConfFile(resHost,userDef));
					}
					vecRes.add(resBase);
				}
			}
		}
		return vecRes;
	}
	
	private static StructAgentConfFile getAgeConfFile(InterfaceServer resHost,StructResUserDefData userDef) {
		
		StructAgentConfFile agentConfFile = null;
		// Only script types 4 and 2 are looked at. The agent script is split by
		// ResTools.parseQuotationMark, and the second piece is parsed for parameters whose first
		// item is taken as the file name.
		if (userDef.getScriptType() == 4|| userDef.getScriptType() == 2) {
			Vector<String> vec = ResTools.parseQuotationMark(userDef.getAgentScript());
			if (vec.size() > 1) {
				String fileName = null;
				Vector<String> param = ResTools.parseParam(vec.get(1));
				if (param.size() > 0) {
					fileName = param.get(0);
				}
				if (fileName != null) {
					agentConfFile = new StructAgentConfFile();
					// The path is the host's install bin path followed by the trimmed file name,
					// while the name set on the reply keeps the untrimmed form.
					agentConfFile.setPath(resHost.getInstallBinPath() + fileName.trim());
					ResObject out = ResSys.executeCommand(resHost, new StructResSysCmd(ResCmdId.KERNEL_CMD_GET_AGENT_CONF_FILE,agentConfFile));
					if (out.tag_i == 0) {
						agentConfFile = (StructAgentConfFile) out.tag_o;
						agentConfFile.setFileName(fileName);
					}else {
						agentConfFile = null;
					}
				}
			}
		}
		return agentConfFile;

	}
	
	/**
	 * Every node GUID must match a known server, otherwise the answer is false without any logon
	 * check. The matched servers are then judged together by ResSys.isAllServerLogon.
	 */
	public static boolean isAllServerLogon(InterfaceExtOperate extOperate,Vector<StructRsbGUID> nodeList) {
		
		boolean isFind;
		Vector<InterfaceServer> list = new Vector<InterfaceServer>();
		Vector<InterfaceServer> allSrvlist = extOperate.getServerVector();
		// A null server vector gives false before any node is examined.
		if(null==allSrvlist)return false;
		
		for (int i = 0; i < nodeList.size(); i++) {
			isFind = false;
			for (int j = 0; j < allSrvlist.size(); j++) {
				if (ResString.isEqual(allSrvlist.get(j).getStructRsbGuid(), nodeList.get(i).getGuidString())) {
					isFind = true;
					list.add(allSrvlist.get(j));
					break;
				}
			}
			if (!isFind) {
				return false;
			}
		}
		return ResSys.isAllServerLogon(list);

	}

}
