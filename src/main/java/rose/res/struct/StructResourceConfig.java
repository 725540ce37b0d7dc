/*
 * Gathers and stores the full configuration of one resource group: its resources, its disk groups
 * and its bonded NIC groups. The loading constructor fetches these from a host through ResOperate
 * and ResSys. Then, for each NIC group, it finds each member node among the cluster's servers and
 * attaches that node's NIC details. readObject and writeObject move the same three parts through a
 * config file in one order (resource count and resbase entries, then DiskGroupList, then
 * NicGroupList), and the reader stops at the first non-zero status. Static helpers turn arrays
 * into semicolon-separated strings and back, and bytes into hex strings and back, for use as
 * attribute values.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;
import com.velnorel.res.InterfaceExtOperate;
import com.velnorel.webShareInterface.InterfaceServer;

import java.io.IOException;
import java.util.Vector;

import rose.res.sys.ResOperate;
import rose.res.sys.ResSys;
import rose.res.util.ResString;

/**
 * <p> 功能： 封装资源组所有信息 </p>
 * 
 */
public class StructResourceConfig implements ConfigFileObject {
	
	public static final String RES_CONFIG_COUNT = "resCnt";
	public static final String RES_CONFIG_RES_LIST_NODE = "reslist";
	
	/**
	 * Type codes for parseArray and transformArray. STRING and BYTE have no case of their own and
	 * fall to the default branch, which keeps the raw text or uses the object's string form.
	 */
	public static final int RES_CONFIG_ARR_OBJ_TYPE_INT = 1;
	public static final int RES_CONFIG_ARR_OBJ_TYPE_SHORT = 2;
	public static final int RES_CONFIG_ARR_OBJ_TYPE_STRING = 3;
	public static final int RES_CONFIG_ARR_OBJ_TYPE_GUID = 4;
	public static final int RES_CONFIG_ARR_OBJ_TYPE_RES_ID = 5;
	public static final int RES_CONFIG_ARR_OBJ_TYPE_MOUNT_POINT = 6;
	public static final int RES_CONFIG_ARR_OBJ_TYPE_BYTE = 7;
	
	// 资源列表
	private Vector<StructResBase> resourceList = new Vector<StructResBase>();
	// 资源个数
	private int count = 0;
	
	private StructConfigDiskGroupList diskGroupList = new StructConfigDiskGroupList();
	
	private StructNicGroupList nicGroupList = new StructNicGroupList();

	public StructResourceConfig() {}

	public StructResourceConfig(InterfaceServer resHost,
			InterfaceExtOperate extOperate, StructRsbGUID resGroupID) {
		// With either argument null the object stays as empty as after the no-argument
		// constructor.
		if ((resHost == null) || (resGroupID == null)) {
			return;
		}

		resourceList = ResOperate.getResourceDetail(resHost, resGroupID);
		// count is kept equal to the list size; writeObject loops up to it.
		count = resourceList.size();

		StructDiskGroupList dgList = ResSys.getDiskGroupList(resHost);
		installDiskGroupList(dgList, extOperate);

		nicGroupList = ResSys.getNicGroupList(resHost, false);

		// 获取所有绑定网络配置
		Vector<StructNicGroup> vecNicGroup = nicGroupList.getNicGroupList();
		// The servers of the group's cluster; each NIC group's node IDs are looked up among them.
		Vector<InterfaceServer> hosts = extOperate.getClusterAllServer(resGroupID.getGuidString());
		// 为每个绑定网络收集各节点的网卡配置
		for (int i = 0; i < vecNicGroup.size(); i++) {
			Vector<StructConfigNicGroupNode> nodeIpList = new Vector<StructConfigNicGroupNode>();
			Vector<StructRsbGUID> nodeIdList = vecNicGroup.get(i).getNodeList();

			for (int j = 0; j < nodeIdList.size(); j++) {
				InterfaceServer srv = null;
				// Linear search by GUID string. A node ID with no matching server adds nothing, so
				// nodeIpList can be shorter than nodeIdList and its entries no longer line up with
				// it by index.
				for (int k = 0; k < hosts.size(); k++) {
					if (ResString.isEqual(nodeIdList.get(j).getGuidString(), hosts.get(k).getStructRsbGuid(), true)) {
						srv = hosts.get(k);
						break;
					}
				}
				if (srv != null) {
					StructConfigNicGroupNode ipList = getNicConfigNode(srv, vecNicGroup.get(i).getGroupId());
					nodeIpList.add(ipList);
				}
			}
			vecNicGroup.get(i).setConfigNodeList(nodeIpList);
		}
	}
	
	/**
	 * For each disk group, asks every listed node for its own view of that group. Nodes that
	 * return nothing are dropped from the group's node list, so each surviving node is paired with
	 * its view in the same order.
	 */
	private void installDiskGroupList(StructDiskGroupList dgList, InterfaceExtOperate extOperate) {
		Vector<StructConfigDiskGroup> vecDG = new Vector<StructConfigDiskGroup>();
		for (int i = 0; i < dgList.getDiskGroupCnt(); i++) {
			StructDiskGroup dg = dgList.getDiskGroup(i);
			Vector<StructDiskGroup> vecDiskGroup = new Vector<StructDiskGroup>();
			Vector<StructRsbGUID> nodeList = dg.getNodeList();

			Vector<InterfaceServer> srvIDList = ResOperate.getResHostList(extOperate, nodeList);

			// Walks backwards so that removing index j from nodeList does not shift entries not
			// yet visited. This relies on srvIDList[j] belonging to nodeList[j].
			for (int j = srvIDList.size()-1; j >= 0; j --) {		
				StructDiskGroup tmpDg = ResOperate.getDiskGroup(srvIDList.get(j), dg.getGroupId());
				if (tmpDg == null) {
					nodeList.remove(j);
				} else {
					vecDiskGroup.add(tmpDg);
				}
			}
			
			// 反转次序
			int c = vecDiskGroup.size() - 1;
			// The backward walk collected views in reverse, and this swap loop restores forward
			// order. With nodes A, B, C where B returns null, the walk gives [C, A] and nodeList
			// becomes [A, C]; reversing gives [A, C] to match.
			for (int j = 0; j < c; j ++, c --) {
				StructDiskGroup tmpDg = vecDiskGroup.get(j);
				vecDiskGroup.set(j, vecDiskGroup.get(c));
				vecDiskGroup.set(c, tmpDg);
			}
			
			// 保存到节点列表
			vecDG.add(new StructConfigDiskGroup(vecDiskGroup, nodeList));
		}
		
		diskGroupList.setVecDiskGroup(vecDG);
	}

	/**
	 * 获取指定结点的指定绑定网络配置信息
	 * @param resHost - 节点主机
	 * @param id - 绑定网络Id
	 * @return 获取指定结点的指定绑定网络配置信息
	 */
	private StructConfigNicGroupNode getNicConfigNode(InterfaceServer resHost, StructRsbGUID id) {
		StructConfigNicGroupNode node = new StructConfigNicGroupNode();

		// 逐个网卡获取
		StructNicGroupList nicGroupList = ResSys.getNicGroupList(resHost, false);
		Vector<StructNicGroup> vecNicGroup = nicGroupList.getNicGroupList();
		StructNicList nicList = ResSys.getNicList(resHost);
		byte[] nicIdList = null;

		for (int i = 0; i < vecNicGroup.size(); i++) {
			// There is no break, so the last matching group wins. With no match nicIdList stays
			// null and the node gets an empty IP list.
			if (vecNicGroup.get(i).getGroupId().isEqual(id)) {
				nicIdList = vecNicGroup.get(i).getNicIdList();
			}
		}

		Vector<StructNicInfo> vecNic = nicList.getNicInfoList();
		Vector<StructNicInfo> ipList = new Vector<StructNicInfo>();
		
		if (null != nicIdList) {
			// Output order follows the group's NIC ID list, and a repeated ID adds the matching
			// NIC again.
			for (int c = 0; c < nicIdList.length; c++) {
				for (int j = 0; j < nicList.getNicCount(); j++) {
					StructNicInfo item = vecNic.get(j);
					if (nicIdList[c] == item.getNicId()) {
						ipList.add(item);
					}
				}
			}
		}
		node.setIpList(ipList);

		return node;
	}
	
	/**
	 * Reads resCnt and then that many resbase entries. A status of 501 skips the entry and
	 * continues; any other non-zero status stops and is returned. Either way count ends equal to
	 * the entries actually kept, so resCnt 3 with the second entry at 501 leaves count 2.
	 */
	public int readResList(ConfigFileInput in) throws IOException {
		int ret = 0;
		//readConfig resCnt
		count = in.readAttribute(RES_CONFIG_COUNT, 0);
		//readConfig reslist
		for (int i = 0; i < count; i++) {
			StructResBase resource = new StructResBase();
			ret = ConfigFileStreamFactory.readConfigFileObject(in, "resbase", resource);
			
			if(ret==0){
				resourceList.add(resource);
			} else if(501 == ret){
				ret = 0;
			} else {
				count = resourceList.size();
				return ret;
			}
		}
		
		count = resourceList.size();
		
		return 0 ;
	}
	
	private int readDiskGroupList(ConfigFileInput in) throws IOException {
		// 501 is treated as success and leaves diskGroupList as it was.
		int ret = ConfigFileStreamFactory.readConfigFileObject(in, "DiskGroupList", diskGroupList);

		if(ret == 501){
			ret = 0;
		}
		
		return ret;
	}
	
	private int readNicGroupList(ConfigFileInput in) throws IOException {
		// Same 501 handling as readDiskGroupList, for the NIC group list.
		int ret = ConfigFileStreamFactory.readConfigFileObject(in, "NicGroupList", nicGroupList);
		
		if(ret == 501){
			ret = 0;
		}
		
		return ret;
	}
	

	/**
	 * The read order must match writeObject, since each step reads the next node or attribute from
	 * the same input.
	 */
	public int readObject(ConfigFileInput in) throws IOException {
		int ret = 0;
		
		ret = readResList(in);
		if(0 != ret){
			return ret;
		}
		
		ret = readDiskGroupList(in);
		if(0 != ret){
			return ret;
		}
		
		ret = readNicGroupList(in);
		if(0 != ret){
			return ret;
		}
		
		return ret;
	}

	public void writeObject(ConfigFileOutput out) throws IOException {
		//writeConfig resCnt
		out.writeAttribute(RES_CONFIG_COUNT, count);
		//writeConfig reslist
		for (int i = 0; i < count; i++) {
			// Writes the first count entries, so count must not exceed resourceList's size.
			ConfigFileStreamFactory.writeConfigFileObject(out, "resbase", resourceList.get(i));
		}
		
		ConfigFileStreamFactory.writeConfigFileObject(out, "DiskGroupList", diskGroupList);
		
		ConfigFileStreamFactory.writeConfigFileObject(out, "NicGroupList", nicGroupList);
	}
	
	/**
	 * 获取磁盘组列表
	 * @param diskType - 磁盘组类型
	 * @return 磁盘组列表
	 */
	public Vector<StructConfigDiskGroup> getDiskGroupList(int diskType) {
		// Returns the stored disk group objects themselves, not copies; a type with no groups
		// gives an empty vector.
		Vector<StructConfigDiskGroup> list = new Vector<StructConfigDiskGroup>();
		StructConfigDiskGroup tmp ;
		
		for (int i = 0; i < diskGroupList.getDiskGroupCnt(); i ++) {
			tmp = diskGroupList.getDiskGroup(i);
			
			if (tmp.getType() == diskType) {
				list.add(tmp);
			}
		}
		
		return list;
	}

	/**
	 * 获取资源列表
	 * @param resType - 资源类型，-1表示全部
	 * @return 资源列表
	 */
	public Vector<StructResBase> getResBaseVec(int resType) {
		if (resType == -1) {
			// For -1 returns a new vector over the same elements, so adding to or removing from it
			// leaves resourceList alone.
			return new Vector<StructResBase>(resourceList);
		}
		Vector<StructResBase> list = new Vector<StructResBase>();
		StructResBase tmp ;
		
		for (int i = 0; i < resourceList.size(); i ++) {
			tmp = resourceList.get(i);
			
			if (tmp.getResType() == resType) {
				list.add(tmp);
			}
		}
		
		return list;
	}
	
	/**
	 * 返回绑定网络列表
	 * @return 绑定网络列表
	 */
	public Vector<StructNicGroup> getNicGroupList() {
		return nicGroupList.getNicGroupList();
	}

	
	/**
	 * 把字符串转换成RSB GUID结构
	 * @param guidStr - GUID字符串
	 * @return StructRSBGUID - RSB GUID结构
	 */
	public static StructRsbGUID parseGUID(String guidStr) 
	{
		StructRsbGUID guid = new StructRsbGUID ();
		guid.setGuidString(guidStr);
		return guid;
	}
	
	/**
	 * 解析数组信息
	 * @param str - 数组信息
	 * @param type - 数组类型
	 * @return 数组
	 */
	@SuppressWarnings("unchecked")
	public static Vector parseArray(String str, int type) {
		// Splits on semicolons; String.split drops trailing empty items before this loop.
		Vector list = new Vector();
		String l[] = str.split(";");
		Object obj;
		
		for (int i = 0; i < l.length; i ++) {
			// 空项只对挂载点类型保留
			if (ResString.isNull(l[i]) && (type != RES_CONFIG_ARR_OBJ_TYPE_MOUNT_POINT)) {
				continue;
			}
			switch (type) {
			case RES_CONFIG_ARR_OBJ_TYPE_INT :
				// Non-numeric text throws NumberFormatException here and in the SHORT and RES_ID
				// cases.
				obj = Integer.parseInt(l[i]);
				break;
				
			case RES_CONFIG_ARR_OBJ_TYPE_SHORT :
				obj = Short.parseShort(l[i]);
				break;
				
			case RES_CONFIG_ARR_OBJ_TYPE_GUID :			
				StructRsbGUID guid = new StructRsbGUID();
				guid.setGuidString(l[i]);
				obj = guid;
				break;
				
			case RES_CONFIG_ARR_OBJ_TYPE_RES_ID :
				StructResID resId = new StructResID ();
				resId.setResourceId(Integer.parseInt(l[i]));
				obj = resId;
				break;
				
			case RES_CONFIG_ARR_OBJ_TYPE_MOUNT_POINT :
				StructMountPoint point = new StructMountPoint ();
				point.setMountPointName(l[i]);
				obj = point;
				break;

			// STRING, BYTE and unknown types keep the raw text.
			default : 
				obj = l[i];
				break;
			}

			list.add(obj);
		}
		
		return list;
	}

	/**
	 * 转换数组为数组字符串
	 * @param arr - 数组
	 * @param type - 数组类型
	 * @return 数组字符串
	 */
	public static String transformArray(Vector arr, int type) {
		// Joins items with semicolons and adds no trailing separator; null gives an empty string.
		// For example two mount points "E:" and "F:" give "E:;F:".
		String str = "";
		
		if (arr != null) {
			Object obj;
			
			for (int i = 0; i < arr.size(); i ++) {
				obj = arr.get(i);
				
				switch (type) {
				case RES_CONFIG_ARR_OBJ_TYPE_GUID :
					str += ((StructRsbGUID) obj) .getGuidString();
					break;
					
				case RES_CONFIG_ARR_OBJ_TYPE_RES_ID :
					str += ((StructResID)obj).getResourceId();
					break;
					
				case RES_CONFIG_ARR_OBJ_TYPE_MOUNT_POINT :
					str += ((StructMountPoint)obj).getMountPointName();
					break;
					
				default :
					str += obj;
					break;
				}
				
				if (i < arr.size() - 1) {
					str += ";";
				}
			}
		}
		
		
		return str;
	}

	/**
	 * 把字节数组转换成字符串
	 * @param b - 字节数组
	 * @return 字符串
	 */
	public static String byteToStr(byte[] b) {
		// Two uppercase hex digits per byte, treating each byte as unsigned, so {0x0A, -1} gives
		// "0AFF".
		String str = "";
		
		for (int i = 0; i < b.length; i ++) {
			str += String.format("%02X", b[i]);
		}
		
		return str;
	}
	
	/**
	 * 把字符串转换成字节数组
	 * @param str - 字符串
	 * @return 字节数组
	 */
	public static byte[] strToByte(String str) {
		// The array length is half the string length and a trailing odd character is ignored:
		// "0AFF" gives {0x0A, -1} and "0AF" gives {0x0A}. Non-hex digits throw
		// NumberFormatException.
		byte b[] = new byte[str.length() / 2];
		int offset = 0;
		int index;
		String tmpStr;
		
		for (index = 0; ((str.length() - offset) >= 2) && (index < str.length()); index ++, offset += 2) {
			tmpStr = str.substring(offset, offset+2);
			b[index] = (byte) Integer.parseInt(tmpStr, 16);
		}
		
		return b;
	}

	/**
	 * 获取磁盘组列表
	 * @param type - 磁盘组类型
	 * @return 磁盘组列表
	 */
	public Vector<StructConfigDiskGroup> getDiskGroupList(Vector<Integer> type) {
		Vector<StructConfigDiskGroup> list = new Vector<StructConfigDiskGroup>();
		StructConfigDiskGroup tmp ;
		int j;
		
		for (int i = 0; i < diskGroupList.getDiskGroupCnt(); i ++) {
			tmp = diskGroupList.getDiskGroup(i);
			
			// The break adds a group once even if its type appears more than once in the list.
			for (j = 0; j < type.size(); j ++) {
				if (tmp.getType() == type.get(j)) {
					list.add(tmp);
					break;
				}
			}
		}
		
		return list;
	}
}
