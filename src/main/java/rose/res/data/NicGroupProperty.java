/*
 * Edits one NIC group across a set of cluster servers. initialize reads the group from each
 * server's resource cache and keeps it as the baseline; commit compares that baseline with the
 * servers and NIC ids chosen in the ModelNicGroup. commit sorts the servers into delete, add and
 * modify sets by OR-ing the OP_ bit flags into ResObject.tag_l. It refuses the change when the
 * group is in use or an IP resource bound to it is online and owned, and otherwise sends delete,
 * create and modify kernel commands server by server. initialize must run before commit, because
 * mNicGroup, mServerlist and hmNicGroup hold the baseline that every comparison reads.
 */
package rose.res.data;

import com.velnorel.res.InterfaceExtOperate;
import com.velnorel.webShareInterface.InterfaceServer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import rose.res.command.ResCmdId;
import rose.res.model.ModelResult;
import rose.res.model.nic.ModelNicGroup;
import rose.res.model.nic.ModelNicGroupNode;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructNicGroup;
import rose.res.struct.StructNicGroupID;
import rose.res.struct.StructNicGroupList;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResGroupStatus;
import rose.res.struct.StructResStatus;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResOperate;
import rose.res.sys.ResProduct;
import rose.res.sys.ResSys;
import rose.res.util.ResObject;
import rose.res.util.ResTools;

public class NicGroupProperty{
    /**
     * Group being edited, set by initialize; its id and name are copied into every command that
     * commit sends.
     */
    private StructNicGroup mNicGroup = null;
    /**
     * Per-server copy of the group as read from that server's cache; a server whose cache returned
     * no group list has no entry here, and compareServer then treats it as an add.
     */
    private HashMap<InterfaceServer,StructNicGroup> hmNicGroup = new HashMap<InterfaceServer,StructNicGroup>();
    /**
     * One entry per non-null host given to initialize, whether or not the group was found on it;
     * commit deletes the group from any of these servers that is no longer selected.
     */
    private Vector<ResObject> mServerlist = new Vector<ResObject>();

    private InterfaceExtOperate mExtOperate;
    private ModelNicGroup modelNicGroup;
    
    private int osType = -1;
    
    /**
     * Bit flags OR-ed into ResObject.tag_l by compareServer and read by doModifyNicGroupAsync and
     * getIPResOwnerAndOnline; for example, a modified server whose NIC ids changed carries 1 | 4 =
     * 5.
     */
    private static final int OP_TYPE_INVALID = -1;
    private static final int OP_TYPE_MODIFY = 1;
    private static final int OP_TYPE_ADD = 1 << 1;
    private static final int OP_CHECK_ONLINE_OWNER = 1 << 2;
    
    public NicGroupProperty(InterfaceExtOperate extOperate,ModelNicGroup modelNicGroup,int osType){
        this.mExtOperate = extOperate;
        this.modelNicGroup= modelNicGroup;
        this.osType = osType;
    }

    public void initialize(StructNicGroup nicGroup, Vector<InterfaceServer> vecHost) {
        this.mNicGroup = nicGroup;
        boolean isMonitor = false;
        InterfaceServer resHost = null;
        ResObject objServer = null;
        Vector<StructNicGroup> vecNicGroup = new Vector<StructNicGroup>();

        StructNicGroup it = null;
        for(int i = 0; i < vecHost.size(); i++) {
            resHost = vecHost.get(i);
            if (resHost == null)
                continue;

            // 获得网卡组信息
            ResourceCacheImpl resCacheImpl = (ResourceCacheImpl)resHost.getCache(1);
            // Every non-null host is recorded as a loaded server before its cache list is checked,
            // so compareServer can still offer it for deletion.
            objServer = new ResObject();
            objServer.tag_s = resHost.getHostName();
            objServer.host = resHost;
            mServerlist.add(objServer);

            StructNicGroupList nicGroupList = resCacheImpl.getNicGroupList(false);
            if (null != nicGroupList) {
                it = nicGroupList.getNicGroup(nicGroup.getGroupId());
                hmNicGroup.put(resHost, it);
                vecNicGroup.add(it);
                if (!isMonitor)
                    isMonitor = resHost.isMonitorLogon();
            }
        }
        
        // With check false every loaded server is scanned and result is never touched, so passing
        // null is allowed; the returned list is not kept.
        getIPResOwnerAndOnline(mServerlist, false, null);
    }
    
    /**
     * 根据提交后的数据，分别删除、添加或更新各服务器的网卡组信息
     * */
    public void doModifyNicGroupAsync(Vector<ResObject> vecServerList,Vector<ResObject> delServerList,
            StructNicGroup modNicGroup,Vector<Vector<Integer>> selectedNicList,ModelResult result){
        StructNicGroup tempNicGroup = new StructNicGroup();
        @SuppressWarnings("unused")
		String name = mNicGroup.getNicGroupName();
        ResObject out = null;
        InterfaceServer resHost = null;
        String serverName = null;
        ResObject server = null;
        int nicCnt = 0;
        byte[] nicIdList = null;
        int opType = OP_TYPE_INVALID;

        // Removal commands go out before any add or update. A failed one stops the commit; a server
        // that no longer has the group (285212691) is passed over, as in a whole-group delete.
        if(delServerList.size() > 0) {
           StructNicGroupID nicGroupID = new StructNicGroupID();
           nicGroupID.setNicGroupId(mNicGroup.getGroupId());

           Iterator<ResObject> it = delServerList.iterator(); 
           while(it.hasNext()){
               server = it.next();
               if(server == null) continue;
               resHost = (InterfaceServer) server.host;
               serverName = server.tag_s;
               /*
                * 网卡组是否被使用判断现在是有后台系统判断的
               */
               out = ResSys.executeCommand(resHost, new StructResSysCmd(ResCmdId.KERNEL_CMD_DEL_NIC_GROUP, nicGroupID));
               if(out.tag_i != 0 && out.tag_i != 285212691) {
                   result.setErrorNo(out.tag_i);
                   result.setLangList(ResLanguageTools.installErrMessage("MSGBOX_DELETE_NIC_GROUP_FAIL", out.tag_i, resHost));
                   // The first failing server stops the loop, and servers from which the group was
                   // already removed stay that way.
                   return;
               }
           }
        }
        
        // vecServerList and selectedNicList are parallel: entry i of one belongs to entry i of the
        // other, and compareServer keeps them aligned.
        for(int i = 0; i < vecServerList.size(); i++) {
            
            server = vecServerList.get(i);
            if(server == null) continue;

            resHost = (InterfaceServer) server.host;
            serverName = server.tag_s;
            opType = (int) server.tag_l;

            Vector<Integer> nicList = selectedNicList.get(i);
            nicCnt = nicList.size();
            nicIdList = new byte[nicCnt];
            // Each Integer id is cast to byte, which keeps only the low eight bits, so 300 would
            // become 44.
            for(int j = 0; j < nicCnt; j++) {
                int tmp = (int) nicList.get(j);
                nicIdList[j] = (byte) tmp;
            }
            
            // When the product turns this check on, a NIC already claimed by another group aborts
            // the whole commit; result is handed to the check, and the error number is then forced
            // to -1.
            if(ResProduct.isCheckNicGroup() && 
                    ResSys.isNicCardUsedByOtherNicGroupAndReplacrMacAddr(resHost, nicList, modNicGroup, result))
            {
                result.setErrorNo(-1);
                return;
            }
            
            // modNicGroup is shared by all servers, so its NIC list is reset for each server
            // before the command is built.
            modNicGroup.setNicIdList(nicIdList);
            // 执行添加操作
            if((opType & OP_TYPE_ADD) != 0) {
                out = ResSys.executeCommand(resHost, new StructResSysCmd(ResCmdId.KERNEL_CMD_CREATE_NIC_GROUP,modNicGroup));

                if(out.tag_i != 0) {
                    String msgBoxCreateNicGroupFail = "MSGBOX_CREATE_NIC_GROUP_FAIL";
                    result.setErrorNo( out.tag_i);
                    result.setLangList(ResLanguageTools.installErrMessage(msgBoxCreateNicGroupFail, out.tag_i, resHost));
                    return;
                }

            } else if((opType & OP_TYPE_MODIFY) != 0) { // 执行更新操作
                // With this server's NIC ids now set, the group is compared again with this
                // server's cached copy; a match sends no command.
                tempNicGroup = hmNicGroup.get(resHost);
                if(modNicGroup.compareAndFlag(tempNicGroup)){ 
                    continue;
                }

                out = ResSys.executeCommand(resHost, new StructResSysCmd(ResCmdId.KERNEL_CMD_MODIFY_NIC_GROUP,modNicGroup));

                // Any failure returns at once, and servers handled earlier in this loop keep their
                // changes.
                if(out.tag_i != 0) {
                    String msgBoxModifyNicGroupFail = "MSGBOX_MODIFY_NIC_GROUP_FAIL";
                    result.setErrorNo( out.tag_i);
                    result.setLangList(ResLanguageTools.installErrMessage(msgBoxModifyNicGroupFail, out.tag_i, resHost));
                    return;
                }
            }
        }
    }

    /**
     * Builds one ResObject per model node, in node order, setting only host; tag_l is not set
     * here, so the flags that commit relies on come from compareServer.
     */
    private Vector<ResObject> getSelectedServerList(){
        Vector<ModelNicGroupNode> nodeList = modelNicGroup.getNodeList();

        Vector<ResObject> srvList = new Vector<ResObject>();
        
        ResObject srvObj = null;
        for(int i = 0;i<nodeList.size();i++){
            srvObj = new ResObject();
            srvObj.host = mExtOperate.
                getServerByServerGuid(nodeList.get(i).getServerGuid());
            srvList.add(srvObj);
        }
        
        return srvList;
    }
    
    /**
     * Copies each node's NIC ids into a list of its own, in the same node order as
     * getSelectedServerList, so index i of both lists refers to the same node.
     */
    private Vector<Vector<Integer>> getSelectedNicIDList(){
        Vector<Vector<Integer> > nicIDList = new Vector<Vector<Integer> >();
        Vector<ModelNicGroupNode> nodeList = modelNicGroup.getNodeList();

        for(int i = 0;i<nodeList.size();i++){
            Vector<Integer> list = new Vector<Integer>();
            list.addAll(nodeList.get(i).getVecNicId());
            nicIDList.add(list);
        }
        
        return nicIDList;
    }
    
    /**
     * compareServer must run first, because it fills the delete list, sets the tag_l flags and
     * drops unchanged servers, and the two checks and the final step all read those results. When
     * nothing changed, commit returns without touching result.
     */
    public void commit(ModelResult result){
        StructNicGroup modNicGroup = new StructNicGroup();
        Vector<ResObject>  vecDelServerList = new Vector<ResObject> ();
        Vector<Vector<Integer>> vecServerNicList = new Vector<Vector<Integer>>();
        
        Vector<ResObject>  vecServerList = getSelectedServerList();
        // 比较提交的网卡组与原有网卡组，获取增加、修改和删除三种状态的服务器链表
        compareServer(vecServerList, vecDelServerList, modNicGroup, vecServerNicList);

        // 是否有服务器要删除该网卡组
        if(vecDelServerList.size() > 0 && isNicGroupInUse(vecDelServerList, result)) {
            result.setErrorNo(-1);
            return;
        }

        // 检测新增和编辑的服务器中是否有该网卡组使用的IP资源且在线(服务状态或故障状态)
        if(vecServerList.size() > 0 && 
                getIPResOwnerAndOnline(vecServerList, true, result).size() > 0) {
            result.setErrorNo(-1);
            return;
        }

        // 没有服务器更改，不能提交
        if(vecDelServerList.isEmpty() && vecServerList.isEmpty()) {
            return;
        }

        doModifyNicGroupAsync(vecServerList, vecDelServerList, 
                modNicGroup, vecServerNicList, result);
    }
    
    /**
     * Delegates to ResSys with the group id, the group name and the servers that lose the group;
     * true means the removal is refused, and commit stops before any command is sent.
     */
    private boolean isNicGroupInUse(Vector<ResObject>  delServerList,ModelResult result){
        boolean flag = false;
        // 是否有该网卡组使用的IP资源在线
        flag = ResSys.isDiskOrNicGroupInUse(mNicGroup.getGroupId(), mNicGroup.getNicGroupName(), 
                    delServerList, 0, mExtOperate, true,result);
        return flag;
    }
    /**
     * 根据参数返回存在IP资源且在线(服务状态或故障状态)的服务器列表
     * */
    private Vector<ResObject> getIPResOwnerAndOnline(Vector<ResObject> vecServerList,
            boolean check,ModelResult result){
        // Only the first owned online resource that is found writes a message into result; later
        // matches still add their server to the list.
        boolean showTipBox = check; 
        ResObject item = null;
        Vector<ResObject> list = new Vector<ResObject>();
        StructRsbGUID nicGroupId = mNicGroup.getGroupId();
        StructResBaseInfo resInfo = null;
        StructResStatus resStatus = null;
        StructResGroupStatus resGroupStatus = null;
        Vector<StructResBaseInfo> vecResList = null;

        for(int i = 0; i < vecServerList.size(); i++) {
            item = vecServerList.get(i);

            // 不检查时处理所有服务器，否则只处理标记了需检查在线Owner的服务器
            if(!check || (item.tag_l & OP_CHECK_ONLINE_OWNER) != 0) {
                vecResList = ResOperate.getDiskOrNicGroupInUse((InterfaceServer)item.host, 
                        nicGroupId, 0);

                // Servers with no resource using the group are skipped.
                if(vecResList == null) continue;

                for(int j = 0; j < vecResList.size(); j++) {
                    resInfo = vecResList.get(j);
                    resStatus = ResOperate.getResourceStatus((InterfaceServer)item.host, 
                            resInfo.getResGroupId(), resInfo.getResourceId());
                    // 如果IP资源状态是服务状态或故障状态，则判断资源组状态
                    if(resStatus != null && resStatus.isOnlineStatus()) {
                        resGroupStatus = ResOperate.getResourceGroupStatus((InterfaceServer)item.host, 
                            resInfo.getResGroupId());
                        // 如果IP资源组的Owner是服务器则将该服务器加入列表
                        if(resGroupStatus!=null && ResSys.isOwner(resGroupStatus)) {
                            if(showTipBox) {
                               String msgBoxIpOnline = "MSGBOX_NIC_GROUP_USING_BY_IP_RES";
                               result.setLangList(ResLanguageTools.
                                       installMsg(msgBoxIpOnline,new String[]{((InterfaceServer)item.host).getHostName(),resInfo.getResourceName(),mNicGroup.getNicGroupName()}));
                               showTipBox = false;
                            }
                            // A server is added once for each matching resource, so the list can
                            // hold duplicates; commit only tests its size.
                            list.add(item);
                        }
                    }
                }
            }
        }
        return list;
    }
    
    
    /**
     * 比较服务器列表看是否是新增服务器和删除服务器
     * */
    private void compareServer(Vector<ResObject> vecServerList,Vector<ResObject> delServerList,
            StructNicGroup modNicGroup,Vector<Vector<Integer>> vecServerNicList){
        // Fills delServerList and modNicGroup and flags each kept server in tag_l. Unchanged
        // servers are removed from vecServerList together with their NIC lists, so the two lists
        // stay parallel.
        ResObject item = null;

        // 将不再被选择的服务器加入到删除表中
        for(int i = 0; i < mServerlist.size(); i++) {
            item = mServerlist.get(i);
            // Matching is by host reference, so a server counts as kept only if the model hands
            // back the same InterfaceServer object that initialize stored.
            if(!isContainsItem(vecServerList, item)) {
                delServerList.add(item);
            }
        }
        
        // 保存服务器的节点ID列表
        Vector<StructRsbGUID> serverNodeIdList = new Vector<StructRsbGUID>();
        // The node list holds the GUID of every selected server, including those dropped further
        // down as unchanged.
        for(int i = 0; i < vecServerList.size(); i++) {
            StructRsbGUID nodeGuid = new StructRsbGUID();
            nodeGuid.setGuidString( ((InterfaceServer)vecServerList.get(i).host).getStructRsbGuid());
            serverNodeIdList.add(nodeGuid);
        }
        modNicGroup.setNodeList(serverNodeIdList);
        modNicGroup.setGroupId(mNicGroup.getGroupId());
        modNicGroup.setNicGroupName(mNicGroup.getNicGroupName());
        // The group id, name and MAC are the same for every server; only the NIC list is set again
        // for each server.
        modNicGroup.setMacAddr(getMacAddress());

        StructNicGroup tmpNicGroup = null;
        // 保存服务器的网卡组所选择的网卡情况
        Vector<Vector<Integer>> selectedNicList = getSelectedNicIDList();
        for(int i = 0; i < vecServerList.size(); i++) {
            item = vecServerList.get(i);

            Vector<Integer> nicList = selectedNicList.get(i);
            int nicCnt = nicList.size();
            byte[] nicIdList = new byte[nicCnt];
            for(int j = 0; j < nicCnt; j++) {
                int tmp = (int) nicList.get(j);
                nicIdList[j] = (byte) tmp;
            }

            modNicGroup.setNicIdList(nicIdList);

            // 是否是新增服务器
            if(!isContainsItem(mServerlist, item)) {
                // A selected server that was not loaded by initialize becomes an add.
                vecServerList.get(i).tag_l |= OP_TYPE_ADD;
                modNicGroup.compareAndFlag(null);
                
            } else {  // 是否是已经存在的服务器
                tmpNicGroup = hmNicGroup.get(item.host);
                
                if(tmpNicGroup == null) {// hm中不存在服务器的网卡组信息，当作新增
                    vecServerList.get(i).tag_l |= OP_TYPE_ADD;
                    
                } else if(tmpNicGroup != null && !modNicGroup.compareAndFlag(tmpNicGroup)) {
                    // 服务器的网卡组信息有更新
                    vecServerList.get(i).tag_l |= OP_TYPE_MODIFY;
                    // 如果改变了nic id，修改的IP资源可能在线
                    byte []nicList1 = modNicGroup.getNicIdList();
                    byte []nicList2 = tmpNicGroup.getNicIdList();
                    // Only a change of NIC ids requests the online-owner check: NIC ids {1,2}
                    // becoming {1,3} give tag_l 5, while a change elsewhere with equal ids gives
                    // 1.
                    if(!Arrays.equals(nicList1, nicList2)) {
                        vecServerList.get(i).tag_l |= OP_CHECK_ONLINE_OWNER;
                    }
                } else {//服务器的网卡组信息没有更改，从连表中移除
                    // Removes entry i from both lists and steps i back, so the next server, which
                    // is now at i, is not skipped.
                    selectedNicList.remove(i);
                    vecServerList.remove(i--);
                }
            }
        }
        
        // Only the NIC lists of servers still to be added or modified remain here, aligned with
        // vecServerList.
        vecServerNicList.addAll(selectedNicList);
    }
    
    /**
     * Uses the model's replacement MAC, parsed for osType, when that option is on and parsing
     * returns a non-null array; otherwise returns six bytes that are each -1.
     */
    private byte[] getMacAddress(){
        if(modelNicGroup.isUseMac()){
            byte [] mac = ResTools.getByteArrayMacAddressByString(modelNicGroup.getReplaceMac(), osType);
            if(mac != null)
                return mac;
        }
        return new byte[]{-1,-1,-1,-1,-1,-1};
    }
    
    private boolean isContainsItem(Vector<ResObject> vecList, ResObject item){
        Iterator<ResObject> it = vecList.iterator();  
        
        while (it.hasNext()){
            // Host references are compared with ==, not equals.
            if(it.next().host == item.host){
                return true;
            }
        }
        
        return false;
    }

}
