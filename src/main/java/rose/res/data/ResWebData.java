/*
 * Turns web front-end requests into cluster management actions and returns each outcome in one
 * ModelResult. DoCommond reads a JSON envelope with an integer cmdId and a data element;
 * DealCommond switches on the id, converts data into a model with GsonUtil and calls a handler.
 * Handlers read state through ResOperate, the server cache or kernel queries, or they convert
 * models to Struct objects and send kernel commands with ResSys.executeCommand. They then copy the
 * returned code, localized messages and data into the result. Disk and NIC group creation runs
 * host by host under one group GUID and deletes the copies already created when a host fails.
 */
package rose.res.data;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velnorel.res.InterfaceExtOperate;
import com.velnorel.webShareInterface.InterfaceServer;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import rose.res.command.ResCmdId;
import rose.res.command.ResWebCmdId;
import rose.res.model.ModelCheckSameMountPoint;
import rose.res.model.ModelGidRid;
import rose.res.model.ModelName;
import rose.res.model.ModelNicCheckParam;
import rose.res.model.ModelResFlag;
import rose.res.model.ModelResProperty;
import rose.res.model.ModelResult;
import rose.res.model.disk.ModelDiskGroup;
import rose.res.model.disk.ModelDiskGroupNode;
import rose.res.model.disk.ModelGetAppVolumeData;
import rose.res.model.menu.ModelGetMenuStatus;
import rose.res.model.menu.ModelMenus;
import rose.res.model.nic.ModelNicGroup;
import rose.res.model.nic.ModelNicGroupNode;
import rose.res.model.nic.ModelNicInfo;
import rose.res.model.res.ModelResBase;
import rose.res.model.res.fileshared.ModelResFsData;
import rose.res.model.res.fileshared.ModelShareFile;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructClusterAccount;
import rose.res.struct.StructDiskGroup;
import rose.res.struct.StructNicCheckParam;
import rose.res.struct.StructNicGroup;
import rose.res.struct.StructNicInfo;
import rose.res.struct.StructNicList;
import rose.res.struct.StructNtServiceList;
import rose.res.struct.StructQueryFileShareACL;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResBaseInfoList;
import rose.res.struct.StructResFsData;
import rose.res.struct.StructResGidRid;
import rose.res.struct.StructResGidRidFlag;
import rose.res.struct.StructResGroupStatus;
import rose.res.struct.StructResStatus;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructResUpdateData;
import rose.res.struct.StructResVolumeData;
import rose.res.struct.StructRsbGUID;
import rose.res.struct.StructShareFile;
import rose.res.struct.StructShareFileList;
import rose.res.struct.StructStrParam;
import rose.res.sys.ResConst;
import rose.res.sys.ResOperate;
import rose.res.sys.ResProduct;
import rose.res.sys.ResSys;
import rose.res.util.GsonUtil;
import rose.res.util.ResObject;
import rose.res.util.ResString;

/**
 * ResWebData 获取web 前台数据
 */
public class ResWebData {

    /**
     * Shared instance, created on the first getInstance call and reused afterwards; every handler
     * works only on its arguments, not on per-request fields.
     */
    private static ResWebData    instance   = null;
    
    private Object          volumeLock = new Object();
      
    // 用于web接受命令行的处理 
    public Object DoCommond(String jsonStr, InterfaceServer server, InterfaceExtOperate extOperate)
    {
        Gson json = new Gson();    
        // A new Gson is made per call; the text must be a JSON object, since the cast to
        // JsonObject throws ClassCastException for an array or a primitive.
        JsonObject root = (JsonObject) json.fromJson(jsonStr,JsonElement.class);
        // A missing cmdId member makes get return null and getAsInt throw NullPointerException, so
        // no handler runs.
        int cmdId = root.get("cmdId").getAsInt();
        
        // The data member is passed on unparsed and is null when absent; commands that ignore data
        // still work then, while those that read it fail.
        return DealCommond(cmdId, root.get("data"), server, extOperate);
    }
    
    /**
     * Builds one fresh ModelResult per call, lets at most one branch fill it and returns it; an id
     * with no matching case returns it untouched. Handlers report failure either through
     * setErrorNo with a kernel code or -1, or through setUIErrorNo when a server, cache or input
     * is missing.
     */
    public ModelResult DealCommond(int webCmdId, JsonElement  jsonData, InterfaceServer server, InterfaceExtOperate extOperate)
    {
        // Filled only by the resource action branches and the menu status branch, from the group
        // ID string in the request.
        StructRsbGUID groupId = new StructRsbGUID();       
        // Stays -1 unless the resource action branches copy the ID from the request.
        int resId = -1;
        ModelResult result = new ModelResult();
        
        switch (webCmdId)
        {
        case ResWebCmdId.RES_WEB_CMD_ID_GET_SERVER_LIST_BY_HOSTLIST:  // HostID列表 -> ModelServer 列表
            
            // With a raw Vector target, Gson turns JSON strings into String elements, so the
            // unchecked cast holds only when data is an array of strings; the same variable is
            // reused by the arbitration check below.
            Vector<String> hostIDList = (Vector<String>)GsonUtil.json2Object(jsonData, Vector.class);
            result.setData(ResOperate.getModelServerList(hostIDList, extOperate));
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_GET_DEFAULT_NAME: // ModelName
            
            ModelName getDefaultName = (ModelName) GsonUtil.json2Object(jsonData, ModelName.class);
            // The data becomes the suggested name; which kind of name depends on the model's type.
            getDefaultName(server, extOperate, getDefaultName, result);
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_NAME_ISEXIST: // ModelName
            
            ModelName name = (ModelName) GsonUtil.json2Object(jsonData, ModelName.class);
            // A taken name is reported as true data, not as an error number.
            isExistName(server, extOperate, name, result);
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_CREATE_RES: // ModelResBase 
            
            ModelResBase  resBase = (ModelResBase)GsonUtil.json2Object(jsonData, ModelResBase.class); 
            // A failed pre-check inside createResource sets error -1 and skips the create command.
            createResource(server, extOperate, resBase, result);
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_MODIFY_RES: // ModelResBase
            
            ModelResBase resBase1 = (ModelResBase) GsonUtil.json2Object(jsonData, ModelResBase.class);
            modifyResource(server, extOperate, resBase1, result);
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_GET_RES_LIST:  // 资源组ID -> 组内资源列表
            
            // data must be a JSON string holding the group ID; getAsString throws for an object or
            // an array.
            result.setData(ResOperate.getGroupResList(server, jsonData.getAsString()));
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_INIT_RESOURCE_DATA: // ModelResBase
            
            ModelResBase resBase2 = (ModelResBase) GsonUtil.json2Object(jsonData, ModelResBase.class);
            // The model from the page is initialized against this server and sent back whole as
            // the data.
            resBase2.initialize(server, extOperate);
            result.setData(resBase2);
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_GET_RES_PROPERTY: // ModelGidRid
            ModelGidRid modelGidRid = (ModelGidRid) GsonUtil.json2Object(jsonData, ModelGidRid.class);
            getResourceProperty(server, extOperate, modelGidRid, result);
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_GET_NIC_GRP_LIST:  // 网卡组 HostID列表 -> []ModelNicGroup
            // data must be a JSON array of host ID strings; getAsJsonArray throws otherwise.
            result.setData(getNicGroupList(jsonData.getAsJsonArray(), extOperate));
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_CREATE_NIC_GROUP:    // ModelNicGroup
            
            ModelNicGroup modelNicGroup = (ModelNicGroup) GsonUtil.json2Object(jsonData, ModelNicGroup.class);
            createNicGroup(extOperate, modelNicGroup, result);
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_MODIFY_NIC_GROUP: // ModelNicGroup
            
            ModelNicGroup nicGroup = (ModelNicGroup) GsonUtil.json2Object(jsonData, ModelNicGroup.class);
            modifyNicGroup(server, extOperate, nicGroup, result);
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_DELETE_NIC_GROUP: // ModelNicGroup
            
            ModelNicGroup nicgroup = (ModelNicGroup) GsonUtil.json2Object(jsonData, ModelNicGroup.class);
            deleteNicGroup(extOperate, nicgroup, result);
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_GET_NIC_INFO_LIST: // []ModelNicInfo
            
            // Reads only the current server; data is ignored.
            result.setData(getNicInfoList(server));
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_GET_DISK_GRP_LIST: // 磁盘组 HostID列表 -> []ModelDiskGroup
            
            result.setData(getDiskGroupList(jsonData.getAsJsonArray(), extOperate));
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_CREATE_DISK_GROUP: // ModelDiskGroup
            
            ModelDiskGroup diskGroup = (ModelDiskGroup) GsonUtil.json2Object(jsonData, ModelDiskGroup.class);
            createDiskGroup(extOperate, diskGroup, result);
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_MODIFY_DISK_GROUP: // ModelDiskGroup
            
            diskGroup = (ModelDiskGroup) GsonUtil.json2Object(jsonData, ModelDiskGroup.class);
            modifyDiskGroup(server, extOperate, diskGroup, result);
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_GET_ALL_DISK_LIST: // 磁盘信息列表
            
            // data must be a JSON object with all three boolean members; a missing one makes get
            // return null and getAsBoolean throw.
            boolean isGetDynamic = ((JsonObject)jsonData).get("isGetDynamic").getAsBoolean();
            boolean isUpdate = ((JsonObject) jsonData).get("isUpdate").getAsBoolean();
            boolean isCluDisk = ((JsonObject) jsonData).get("isCluDisk").getAsBoolean();
            result.setData(ResOperate.getDiskInfoList(server, isGetDynamic, isUpdate, isCluDisk));
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_DELETE_DISK_GROUP: // ModelDiskGroup
            diskGroup = (ModelDiskGroup) GsonUtil.json2Object(jsonData, ModelDiskGroup.class);
            deleteDiskGroup(extOperate, diskGroup, result);
            break;
            
        case ResWebCmdId.RES_WEB_CMD_ID_IS_ANY_SERVER_COMMUNICATE_IP: // 根据IP获取登录主机
            // data must be a JSON string holding the IP address.
            String ipAddr = (String) GsonUtil.json2Object(jsonData, String.class);
            ResObject out = new ResObject();
            // The callee fills out; on a match its tag_s becomes the data, otherwise error -1 is
            // set with no data.
            if (ResOperate.isInAnyServerCommunicateIP(ipAddr, extOperate, out))
            {
                result.setData(out.tag_s);
            }
            else
            {
                result.setErrorNo(-1);
            }
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_CHECK_ACTIVE_IP_EXIST: // 活动IP是否已存在
            
            // ResObject serves here as a carrier: list holds the IP list, and tag_s, tag_o and
            // tag_i hold the other arguments, passed in that order to isActiveIPExist.
            ResObject out1 = (ResObject) GsonUtil.json2Object(jsonData, ResObject.class); 
            String[] list = null;
            if (null != out1.list)
            {
                // The deserialized list is an Object array, so each element is cast into a new
                // String array; an element that is not a string throws ClassCastException, and a
                // null list is passed on as null.
                list = new String[out1.list.length];
                for (int i = 0; i < out1.list.length; i++)
                {
                    list[i] = (String) out1.list[i];
                }
            }
            // Error -1 is set when isActiveIPExist returns false; when it returns true the result
            // stays without error or data.
            if (!ResOperate.isActiveIPExist(list, out1.tag_s, (String) out1.tag_o, out1.tag_i , extOperate))
            {
                result.setErrorNo(-1);
            }
            break;
        // The five resource actions share one request shape, a group ID string and a resource ID;
        // after parsing, the inner switch picks the action, so its default is never reached.
        case ResWebCmdId.RES_WEB_CMD_ID_BRING_IN:
        case ResWebCmdId.RES_WEB_CMD_ID_BRING_OUT:
        case ResWebCmdId.RES_WEB_CMD_ID_DETACH:
        case ResWebCmdId.RES_WEB_CMD_ID_DELETE_RES:
        case ResWebCmdId.RES_WEB_CMD_ID_CLEAR_ERR_FLAG:
            
            ModelGidRid modelGidRid1 = (ModelGidRid) GsonUtil.json2Object(jsonData, ModelGidRid.class);
            // groupId and resId are the variables declared at the top of DealCommond.
            groupId.setGuidString(modelGidRid1.getGroupId()); 
            resId = modelGidRid1.getResId();
            switch (webCmdId)
            {
            case ResWebCmdId.RES_WEB_CMD_ID_BRING_IN:  // 上线
                onlineResource(server, groupId, resId, extOperate, result);
                break;
            case ResWebCmdId.RES_WEB_CMD_ID_BRING_OUT: // 下线
                offlineResource(server, groupId, resId, extOperate, result);
                break;
            case ResWebCmdId.RES_WEB_CMD_ID_DETACH:  // 分离
                detachResource(server, groupId, resId, extOperate, result);
                break;
            case ResWebCmdId.RES_WEB_CMD_ID_DELETE_RES:  // 删除
                deleteResource(server, groupId, resId, extOperate, result);
                break;
            case ResWebCmdId.RES_WEB_CMD_ID_CLEAR_ERR_FLAG: // 清除错误标志
                clearResourceErrorFlag(server, groupId, resId, extOperate, result);
                break;
            default:
                break;
            }
            break;
        
        case ResWebCmdId.RES_WEB_CMD_ID_GET_APP_VOLUME_PAGE_DATA:  // ModelGetAppVolumeData
            ModelGetAppVolumeData enumDiskGroup = (ModelGetAppVolumeData) GsonUtil.json2Object(jsonData, ModelGetAppVolumeData.class);
            // Only host IDs, a filter group ID and a disk type are taken from the request.
            getAppVolumePageData(enumDiskGroup, extOperate, result);
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_IS_ALL_SERVER_IGNORE_ARBITRAL:   // 是否所有服务器都忽略仲裁
            
            // hostIDList was declared in the first case; a switch body is one scope, so the name
            // is usable here even though that case did not run, and this assignment gives it a
            // value.
            hostIDList = (Vector<String>)GsonUtil.json2Object(jsonData, Vector.class) ;
            // Host IDs are turned into servers first; the Boolean answer becomes the data.
            result.setData(ResOperate.isAllServerIgnoreArbitral(ResOperate.getInterfaceServerList(hostIDList, extOperate)));
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_CHECK_SERVER_EXIST_NT:  // 检查NT服务安装的主机
            
            // data must be a JSON string with the service name; only the current server is
            // checked.
            checkNTServiceInstalledHosts(server, jsonData.getAsString(), result);
            
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_GET_CLUSTER_ACCOUNT: // 获取集群账户
            
            // No request data is read; the account is fetched from the current server.
            getClusterAccountInfo(server, result);
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_SET_CLUSTER_ACCOUNT: // 设置集群账户
            
            StructClusterAccount account = (StructClusterAccount) GsonUtil.json2Object(jsonData, StructClusterAccount.class);
            account.getUserAccount().setStringValue(account.getUserAccount().getStringValue());
            setClusterAccountInfo(server, account, result);
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_GET_NT_SRV_LIST:
            
            getNtServiceList(server, result);
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_ENUM_SHARED_DISK:
            
            getFileShareList(server, result); 
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_GET_FILE_SHARE_ACL:
            
            ModelShareFile modelShareFile = (ModelShareFile) GsonUtil.json2Object(jsonData, ModelShareFile.class);
            // Only the share name and path from the model are sent.
            getFileShareAcl(server, modelShareFile, result);
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_UPDATE_RES:
            
            // Reuses modelGidRid declared in the property case; the request names the group and
            // resource to update.
            modelGidRid = (ModelGidRid) GsonUtil.json2Object(jsonData, ModelGidRid.class);
            doUpdateACL(server, modelGidRid, result);
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_GET_MENUITEM_STATUS:
            ModelGetMenuStatus modelGetMenuStatus = (ModelGetMenuStatus) GsonUtil.json2Object(jsonData, ModelGetMenuStatus.class);
            // getGidRid must be present in the request, or this line throws NullPointerException.
            groupId.setGuidString(modelGetMenuStatus.getGidRid().getGroupId());
            // Only resource menus are handled; any other menu type returns the result without data
            // or error.
            switch (modelGetMenuStatus.getMenuType())
            {
            case ModelGetMenuStatus.MENU_TYPE_RESOURCE: // 资源菜单
                // tag_o of the returned ResObject is the ModelMenus, which becomes the data.
                result.setData(getResourceMenuStatus(server, groupId, modelGetMenuStatus.getGidRid().getResId(),
                        extOperate).tag_o);
                break;
            default:
                break;
            }
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_CHECK_DISK_HAS_USED:
            ModelDiskGroup modelDiskGoup = (ModelDiskGroup) GsonUtil.json2Object(jsonData, ModelDiskGroup.class);
            // The callee also receives result and can add its own data or messages; a false return
            // adds error -1.
            if (!ResSys.checkDiskHasUsed(extOperate, modelDiskGoup, result))
            {
                result.setErrorNo(-1);
            }
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_GET_FLAG:
            // Built only from static product flags in ResProduct; data is ignored.
            ModelResFlag flag = new ModelResFlag();
            flag.setNotSupportResFlag(ResProduct.g_wizardHidePageFlag);
            flag.setSupportFunc(ResProduct.g_suppportFunc);
            flag.setExtendSupportFunc(ResProduct.g_extendSuppportFunc);
            result.setData(flag);
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_GET_NICSTATUS_LIST:
            getNicStatusList(server, result);
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_SET_NIC_CHECK_PARAM:
            ModelNicCheckParam param = (ModelNicCheckParam) GsonUtil.json2Object(jsonData, ModelNicCheckParam.class);
            setNicCheckParam(server, param, result);
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_GET_POSTSQL_DEFAULT_PARAM:
            // No request data is read.
            getPostSqlDefParam(server, result);
            break;
        case ResWebCmdId.RES_WEB_CMD_ID_CHECK_EXIST_SAME_MOUNT_POINT:
            ModelCheckSameMountPoint checkSameMountPoint = (ModelCheckSameMountPoint) GsonUtil.json2Object(jsonData, ModelCheckSameMountPoint.class);
            // A false return from isExistMountPointSame sets error -1; the callee also receives
            // result and may fill it.
            if (!ResSys.isExistMountPointSame(server, extOperate, checkSameMountPoint.getStructMountPointList(), checkSameMountPoint.getGroupId(), checkSameMountPoint.getResId(), result))
            {
                result.setErrorNo(-1);
            }
            break;
        default:
            break;
        }
        return result;
    }
    
    /**
     * Converts the model to a kernel structure and sends it to the current server; a nonzero code
     * adds localized messages, and the code is copied into the result in every case, so success
     * stores 0.
     */
    private void setNicCheckParam(InterfaceServer server, ModelNicCheckParam param, ModelResult result)
    {
        StructNicCheckParam nicCheckParam = new StructNicCheckParam();
        param.saveToStruct(nicCheckParam);
        ResObject out = ResSys.executeCommand(server, new StructResSysCmd(ResCmdId.KERNEL_CMD_SET_NIC_CHECK_PARAM, nicCheckParam));
        if (0 != out.tag_i)
        {
            result.setLangList(ResLanguageTools.installErr(out.tag_i, server));
        }
        result.setErrorNo(out.tag_i);
    }

    /**
     * Reads NIC status from the server cache without a kernel call: UI error 1 means no server, 2
     * means getCache(1) returned null; otherwise the cached list is the data.
     */
    private void getNicStatusList(InterfaceServer server, ModelResult result)
    {
        if (null == server)
        {
            result.setUIErrorNo(1);
            return;
        }
        
        if (null != server)
        {
            // The cast assumes getCache(1) yields a ResourceCacheImpl; getResourceMenuStatus
            // relies on the same cache.
            ResourceCacheImpl cache = (ResourceCacheImpl) server.getCache(1);
            if (null == cache)
            {
                result.setUIErrorNo(2);
                return;
            }
            result.setData(cache.getNicListStatus());
        } 
    }
    
    /**
     * Types 0 and 1 ask ResOperate for a group name built with the prefixes "Disk" and "Nic"; type
     * 2 asks for a resource name within the request's group and resource type. Any other type
     * leaves the data as an empty string.
     */
    private void getDefaultName(InterfaceServer server, InterfaceExtOperate extOperate, ModelName getDefaultName, ModelResult result)
    {
        String defaultName = "";
        switch (getDefaultName.getType())
        {
            case 0: // 磁盘组
                defaultName = ResOperate.getDefaultDiskGroupName(extOperate, getDefaultName, "Disk");  
                break;
            case 1: // 网卡组
                defaultName = ResOperate.getDefaultNicGroupName(extOperate, getDefaultName, "Nic");
                break;
            case 2: // 资源
                defaultName = ResOperate.getDefaultResourceName(server, getDefaultName.getGroupId(),  getDefaultName.getResType());
                break;
            default:
                break;
        }
        result.setData(defaultName);
    }
    
    private void isExistName(InterfaceServer server, InterfaceExtOperate extOperate, ModelName name, ModelResult result)
    {
        boolean isExist = false;
        Vector<InterfaceServer> list =  new Vector<InterfaceServer>();
        // Without a group ID the servers come from the request's host IDs; with one, every server
        // of the cluster that owns the group is used.
        if (ResString.isNull(name.getGroupId())) 
        {
            list = ResOperate.getInterfaceServerList(name.getHostIDList(), extOperate);
        }
        else 
        {
            list = extOperate.getClusterAllServer(name.getGroupId());
        }
        
        // Disk and NIC group names are checked across that server list, while resource names are
        // checked only in the group on the current server; an unknown type leaves the answer
        // false.
        switch (name.getType())
        {
            case 0: // 磁盘组
                isExist = ResOperate.isExistDiskGroup(list, name.getName());
                break;
            case 1: // 网卡组
                isExist = ResOperate.isExistNicGroup(list, name.getName());
                break;
            case 2: // 资源
                isExist = ResOperate.isExistResource(server, name.getGroupId(), name.getName());
                break;
            default:
                break;
        }
        result.setData(isExist);    
    }
    
    /**
     * Only resource type 1 gets extra checks before creation: its disk group must not be in use
     * and its mount points must not clash; either failure sets -1 and returns before any kernel
     * command.
     */
    private void createResource(InterfaceServer server, InterfaceExtOperate extOperate, ModelResBase modelResBase, ModelResult result)
    {
        ResObject out = null;
        StructResBase resource  = new StructResBase();
        modelResBase.saveToStruct(resource);
        if (resource.getResType() == 1)
        {
            // For type 1 the private data must be StructResVolumeData, or this cast throws
            // ClassCastException.
            StructResVolumeData volumeData = (StructResVolumeData)resource.getPrivateData();   
            StructDiskGroup  diskGroup = ResOperate.getDiskGroup(server, volumeData.getDiskGroupId());
            // The fourth argument, 1, is the resource type checked, as deleteDiskGroup passes 9 or
            // 1 in the same place; the callee can add messages to result.
            if (ResSys.isDiskOrNicGroupInUse(volumeData.getDiskGroupId(), diskGroup.getDiskGroupName(), 
                    null, 1, extOperate, true, result))
            {
                result.setErrorNo(-1);
                return;
            }
            // No group or resource ID is passed (null and -1) because the resource is not created
            // yet; modifyResource passes its own IDs here.
            if (ResSys.isExistMountPointSame(server, extOperate, volumeData.getVecMountPointList(), null, -1, result))
            {
                result.setErrorNo(-1);
                return;
            }
        }  
        // The ID is overwritten with -1 before the create command, whatever the model held.
        resource.setResourceId(-1);
        out = ResSys.executeCommand(server, new StructResSysCmd(ResCmdId.KERNEL_CMD_CREATE_RES, resource));
        if (0 != out.tag_i)
        {
            result.setLangList(ResLanguageTools.installErr(out.tag_i, server));
        }
        // The kernel code is copied in every case, so success stores 0.
        result.setErrorNo(out.tag_i);
    }
    
    /**
     * Works like createResource, but for type 1 the stored resource is read first so the disk
     * group in-use check runs only when the disk group changes; keeping the current group skips
     * that check.
     */
    private void modifyResource(InterfaceServer server, InterfaceExtOperate extOperate, ModelResBase modelResBase, ModelResult result)
    {
        StructResBase resBase  = new StructResBase();
        modelResBase.saveToStruct(resBase);
        if (resBase.getResType() == 1)
        {
            // The stored resource must exist on this server, since its private data is read at
            // once.
            StructResBaseInfo oldResBaseInfo = ResOperate.getResBaseInfo(server, resBase.getResGroupGUID().getGuidString(), resBase.getResourceId());
            StructResVolumeData oldVolumeData  = (StructResVolumeData)oldResBaseInfo.getPrivateData();
            StructResVolumeData volumeData = (StructResVolumeData)resBase.getPrivateData(); 
            // Looked up before the comparison but used only for the group name inside it.
            StructDiskGroup diskGroup = ResOperate.getDiskGroup(server, volumeData.getDiskGroupId());
            // isEqual compares the stored and the new disk group GUIDs.
            if (!oldVolumeData.getDiskGroupId().isEqual(volumeData.getDiskGroupId()))
            {
                if (ResSys.isDiskOrNicGroupInUse(volumeData.getDiskGroupId(), diskGroup.getDiskGroupName(), 
                        null, 1, extOperate, true, result))
                {
                    result.setErrorNo(-1);
                    return;
                }
            }
            
            // The resource's own group and ID are passed, unlike createResource's null and -1.
            if (ResSys.isExistMountPointSame(server, extOperate, volumeData.getVecMountPointList(), 
                    modelResBase.getResGroupIdStr(), modelResBase.getResId(), result))
            {
                result.setErrorNo(-1);
                return;
            }
        }
        
        ResObject out = ResSys.executeCommand(server, new StructResSysCmd(ResCmdId.KERNEL_CMD_MODIFY_RES, resBase));
        if (0 != out.tag_i)
        {
            result.setLangList(ResLanguageTools.installErr(out.tag_i, server));
        }
        result.setErrorNo(out.tag_i);
    }
    
    /**
     * Gathers a resource's detail plus two switches for the page. UI error 1 means no server, 3 no
     * group status and 4 no status for the resource ID; these return before any kernel command.
     * Otherwise the detail command decides: on success the data is a ModelResProperty, on failure
     * only messages are added, and the code is copied either way.
     */
    private void getResourceProperty(InterfaceServer server, InterfaceExtOperate extOperate, ModelGidRid gidRid,  ModelResult result)
    {
        if (null == server)
        {
            result.setUIErrorNo(1);
            return;
        }
        
        ResObject out = null;
        StructRsbGUID resGroupID = new StructRsbGUID();
        resGroupID.setGuidString(gidRid.getGroupId());
        
        // The base info is read before the status checks; its resource ID, not the request's, is
        // used for the detail command below, so it must exist.
        StructResBaseInfo resBaseInfo =  ResOperate.getResBaseInfo(server, gidRid.getGroupId(), gidRid.getResId());
        // Heartbeat state and pending server units feed isEnModify below.
        boolean isHbtOk = extOperate.isExistHbtOk(); 
        boolean isPending = ResOperate.isExistServerUnitPending(extOperate, gidRid.getGroupId());
        // The resource ID is taken from the request; an unknown one has no status (UI error 4).
        int resId = gidRid.getResId(); 
        
        StructResGroupStatus grpStatus = ResOperate.getResourceGroupStatus(server, gidRid.getGroupId());
        if (grpStatus == null)
        {
            result.setUIErrorNo(3);
            return;
        }
        
        StructResStatus resStatus = grpStatus.getResourceStatus(resId);
        if (resStatus == null)
        {
            result.setUIErrorNo(4);
            return;
        }
        
        // Editing needs an offline resource, no pending server unit, and either at most one server
        // in the group or a healthy heartbeat. Example: 3 servers, heartbeat not OK, resource
        // offline gives false; 1 server, offline, nothing pending gives true.
        boolean isEnModify = ((ResOperate.getServerCount(extOperate, gidRid.getGroupId()) <= 1) || isHbtOk) 
                && resStatus.isOfflineStatus() && !isPending;        
        // Update needs the resource online and this server to be the owner of the group.
        boolean isEnUpdate = resStatus.isOnlineStatus() && ResSys.isOwner(grpStatus);
        
        StructResGidRid resID = new StructResGidRid(resGroupID,  resBaseInfo.getResourceId());
        out = ResSys.executeCommand(server, new StructResSysCmd(ResCmdId.KERNEL_CMD_GET_RES_DETAIL_INFO, resID));
        if (out.tag_i == 0)
        {
            ModelResBase modelResBase = new ModelResBase();
            StructResBase  resource = (StructResBase)out.tag_o;
            // The detailed struct is turned into a model with server context before being wrapped.
            modelResBase.initFromStruct(resource, server, extOperate);
            ModelResProperty property = new ModelResProperty();
            property.setEnModify(isEnModify);
            property.setEnUpdate(isEnUpdate);
            property.setResBase(modelResBase);
            result.setData(property);
        }
        else
        {
            result.setLangList(ResLanguageTools.installErr(out.tag_i,server));
        }
        result.setErrorNo(out.tag_i);        
    }
    
    /**
     * Maps host IDs to servers, asks them for their NIC groups, and builds one ModelNicGroup per
     * returned entry, whose host is the reporting server and whose tag_o is the group struct.
     * Every server in the list then gets a node, so each model has as many nodes as requested
     * hosts.
     */
    private Vector<ModelNicGroup> getNicGroupList(JsonArray asJsonArray, InterfaceExtOperate extOperate)
    {
        Vector<InterfaceServer> srvList = new Vector<InterfaceServer>();
        for (int i = 0; i < asJsonArray.size(); i++)
        {
            // One server per host ID, in request order.
            srvList.add(ResOperate.getInterfaceServerByHostID(asJsonArray.get(i).getAsString(), extOperate));
        }     
        Vector<ResObject> vecNicGroup = ResOperate.getNicGroupListBySrvList(srvList, extOperate);
        Vector<ModelNicGroup> modelNicGrpList = new Vector<ModelNicGroup>();
        for (int j = 0; j < vecNicGroup.size(); j++)
        {
            ResObject obj = vecNicGroup.get(j);
            InterfaceServer server = (InterfaceServer) obj.host;
            ModelNicGroup modelNicGroup = new ModelNicGroup();
            StructNicGroup nicGroup = (StructNicGroup) vecNicGroup.get(j).tag_o;
            
            modelNicGroup.initFromStruct(nicGroup, server);
            
            for (int k = 0; k < srvList.size(); k++)
            {
                InterfaceServer tmpSrv = srvList.get(k);
                StructNicGroup tmpNicGroup;
                // Identity comparison: only the very instance the group came from reuses nicGroup;
                // every other server is asked for the group by its ID.
                if (server == tmpSrv)
                {
                    tmpNicGroup = nicGroup;
                }
                else
                {
                    // Asking by the group's ID lines the nodes up by group GUID across hosts.
                    tmpNicGroup = ResOperate.getNicGroup(tmpSrv, nicGroup.getGroupId());
                }
                modelNicGroup.addNode(tmpNicGroup, tmpSrv);
            }
            modelNicGrpList.add(modelNicGroup);
        }
        return modelNicGrpList;
    }
    
    /**
     * Creates one NIC group across several hosts. The model is split into per-host structs, each
     * gets the group GUID and is created on its host in list order; after each success the GUID
     * the kernel returns is kept for the next host and the final result. If a host fails, every
     * group recorded so far is deleted and the loop stops, leaving the failing code and messages
     * in the result; on success the data is the GUID string.
     */
    void createNicGroup(InterfaceExtOperate extOperate, ModelNicGroup modelNicGroup, ModelResult result)
    {
        ResObject out = new ResObject();
        Vector<ResObject> nicGroupLis = new Vector<ResObject>();
        ResObject obj = null;
        // A fresh GUID for the first host; later hosts get the one returned by the kernel.
        StructRsbGUID nicGroupID = ResSys.generateGUID();
        Vector<ResObject> grpIDList = new Vector<ResObject>();
        
        // The node list must not be empty: the first node's host supplies the OS type used to
        // build every host's struct.
        InterfaceServer resHost = extOperate.getServerByServerGuid(modelNicGroup.getNodeList().get(0).getServerGuid());
        modelNicGroup.saveToStruct(nicGroupLis, resHost.getOSType());
        for (int i = 0; i < nicGroupLis.size(); i++)
        {
            obj = nicGroupLis.get(i);
            StructNicGroup nicGroup = (StructNicGroup) obj.tag_o;
            // Null entries are skipped, so a host without a struct gets no create command and no
            // rollback entry.
            if (nicGroup != null)
            {
                nicGroup.setGroupId(nicGroupID);
                resHost = extOperate.getServerByServerGuid(obj.tag_s);
                nicGroup.compareAndFlag(null);
                out = ResSys.executeCommand(resHost, new StructResSysCmd(ResCmdId.KERNEL_CMD_CREATE_NIC_GROUP, nicGroup));
                if (out.tag_i != 0)
                {
                    // 回滚已在其他主机上创建的网卡组
                    for (int j = 0; j < grpIDList.size(); j++)
                    {
                        // Each rollback entry pairs a host with the GUID that host returned;
                        // rollback replies are not checked.
                        obj = grpIDList.get(j);
                        InterfaceServer rollbackHost = (InterfaceServer) obj.host;
                        StructRsbGUID struct = (StructRsbGUID) obj.tag_o;
                        ResSys.executeCommand(rollbackHost, new StructResSysCmd(ResCmdId.KERNEL_CMD_DEL_NIC_GROUP, struct));
                    }
                    break;
                }
                
                // Later hosts and the final result use the GUID the kernel returned for this host.
                nicGroupID = (StructRsbGUID) out.tag_o;
                // Recorded only after success, so the rollback never touches the failing host.
                obj = new ResObject(nicGroupID, -1);
                obj.host = resHost;
                grpIDList.add(obj);
            }
        }
        
        // out holds the last command's reply; a failure breaks out right after it, so its code is
        // the one reported.
        if (out.tag_i != 0)
        {
            result.setErrorNo(out.tag_i);
            // resHost is still the host that failed, so the messages are built for it.
            result.setLangList(ResLanguageTools.installErr(out.tag_i, resHost));
        }
        else
        {
            result.setData(nicGroupID.getGuidString());
        }
    }
    
    /**
     * Same flow as getNicGroupList, but a server that returns no group for the ID gets no node, so
     * a model can have fewer nodes than requested hosts.
     */
    private Vector<ModelDiskGroup> getDiskGroupList(JsonArray asJsonArray, InterfaceExtOperate extOperate)
    {
        Vector<ModelDiskGroup> list = new Vector<ModelDiskGroup>();
        Vector<InterfaceServer> srvList = new Vector<InterfaceServer>();
        for (int i = 0; i < asJsonArray.size(); i++)
        {
            srvList.add(ResOperate.getInterfaceServerByHostID(asJsonArray.get(i).getAsString(), extOperate));
        }  
        Vector<ResObject> vecDiskGroup = ResOperate.getDiskGroupListBySrvList(srvList, extOperate);
        for (int j = 0; j < vecDiskGroup.size(); j++)
        {
            ResObject obj = vecDiskGroup.get(j);
            InterfaceServer server = (InterfaceServer) obj.host;
            ModelDiskGroup modelDiskGroup = new ModelDiskGroup();
            StructDiskGroup diskGroup = (StructDiskGroup) obj.tag_o;
            
            modelDiskGroup.initFromStruct(diskGroup, server);
            
            for (int i = 0; i < srvList.size(); i++)
            {
                // Identity comparison: the source server reuses the struct it reported.
                if (srvList.get(i) == server)
                {
                    modelDiskGroup.addNode(diskGroup, server);
                }
                else
                {
                    StructDiskGroup tmpDiskGroup = ResOperate.getDiskGroup(srvList.get(i), diskGroup.getGroupId());
                    if (null != tmpDiskGroup)
                    {
                        modelDiskGroup.addNode(tmpDiskGroup, srvList.get(i));
                    }
                }
            }
            list.add(modelDiskGroup);
        }
        return list;
    }
    
    /**
     * Creates one disk group host by host like createNicGroup: each struct gets the current GUID
     * and is sent to the host named by its tag_s, and the kernel's returned GUID is carried
     * forward. On the first failure the loop stops; the failure code and a create-failure message
     * are set, then every disk group created before it is deleted.
     */
    void createDiskGroup(InterfaceExtOperate extOperate, ModelDiskGroup modelDiskGroup, ModelResult result)
    {
        Vector<ResObject> diskGroupInfoList = new Vector<ResObject>();
        Vector<ResObject> diskGroupList = new Vector<ResObject>();
        // Unlike NIC groups, no OS type is passed and no entry is skipped; each tag_o must be a
        // StructDiskGroup.
        modelDiskGroup.saveToStruct(diskGroupList);
        StructRsbGUID groupID = ResSys.generateGUID();
        InterfaceServer server = null;
        ResObject out = null;
        
        for (int i = 0; i < diskGroupList.size(); i++)
        {
            StructDiskGroup diskGroup = (StructDiskGroup) diskGroupList.get(i).tag_o;
            diskGroup.setGroupId(groupID);
            server = extOperate.getServerByServerGuid(diskGroupList.get(i).tag_s);
            
            out = ResSys.executeCommand(server, new StructResSysCmd(ResCmdId.KERNEL_CMD_CREATE_DISK_GROUP, diskGroup));
            if (out.tag_i != 0)
            {
                break;
            }
            
            groupID = (StructRsbGUID) out.tag_o;
            ResObject diskGroupInfo = new ResObject(groupID, -1);
            diskGroupInfo.host = server;
            diskGroupInfoList.add(diskGroupInfo);
        }
        
        // out is assigned only inside the loop, so saveToStruct must produce at least one entry
        // before this check.
        if (out.tag_i != 0)
        {
            result.setErrorNo(out.tag_i);
            // server is the failing host, since the loop broke right after using it.
            result.setLangList(ResLanguageTools.installErrMessage("MSGBOX_CREATE_DISK_GROUP_FAIL", out.tag_i, server));
            // 回滚已创建的磁盘组
            for (int i = 0; i < diskGroupInfoList.size(); i++)
            {
                // Each entry pairs a host with the GUID it returned; rollback replies are ignored.
                ResObject info = diskGroupInfoList.get(i);
                StructRsbGUID struct = (StructRsbGUID) info.tag_o;
                InterfaceServer resHost = (InterfaceServer) info.host;
                ResSys.executeCommand(resHost, new StructResSysCmd(ResCmdId.KERNEL_CMD_DEL_DISK_GROUP, struct));
            }
        }
        else
        {
            // The data is the GUID returned by the last host.
            result.setData(groupID.getGuidString());
        } 
    }
    
    /**
     * Lists the current server's NICs as models; a null server or a null NIC list yields an empty
     * vector, not an error. The loop runs getNicCount times over getNicInfoList, so the count must
     * not exceed that vector's size.
     */
    private Vector<ModelNicInfo> getNicInfoList(InterfaceServer server)
    {
        Vector<ModelNicInfo> modelNicInfoList = new Vector<ModelNicInfo>();
        if (null != server)
        {
            StructNicList nicList = ResSys.getNicList(server);
            if (null != nicList)
            {
                Vector<StructNicInfo> nicInfoList = nicList.getNicInfoList();
                for (int k = 0; k < nicList.getNicCount(); k++)
                {
                    StructNicInfo nicInfo = nicInfoList.get(k);
                    ModelNicInfo modelNicInfo = new ModelNicInfo();
                    modelNicInfo.initFromStruct(nicInfo);
                    modelNicInfoList.add(modelNicInfo);
                }
            }
        } 
        return modelNicInfoList;
    }
    
    /**
     * Edits an existing NIC group: the stored group is read from the current server, its node
     * GUIDs are mapped to servers, and NicGroupProperty gets the stored group, those servers and
     * the edited model. Its commit does the kernel work and writes the outcome into result; the
     * returned ResObject is new and carries nothing from that work.
     */
    private ResObject modifyNicGroup(InterfaceServer server, InterfaceExtOperate extOperate, ModelNicGroup modelNicGroup, ModelResult result)
    {
        ResObject out = new ResObject();
        StructRsbGUID groupID = new StructRsbGUID();
        groupID.setGuidString(modelNicGroup.getGroupID());
        // The group must exist on the current server; its node list is read next.
        StructNicGroup nicGroup = ResOperate.getNicGroup(server, groupID);
        Vector<InterfaceServer> srvList = new Vector<InterfaceServer>();
        // The group's present nodes: commit compares them with the model's to add, modify or delete.
        Vector<StructRsbGUID> nodeList = nicGroup.getNodeList();
        
        for (int i = 0; i < nodeList.size(); i++)
        {
            srvList.add(extOperate.getServerByServerGuid(nodeList.get(i).getGuidString()));
        }
        
        // The current server's OS type is passed to NicGroupProperty.
        NicGroupProperty nicGroupProperty = new NicGroupProperty(extOperate, modelNicGroup, server.getOSType());
        nicGroupProperty.initialize(nicGroup, srvList);
        nicGroupProperty.commit(result);
        
        return out;
    }
    
    /**
     * UI error 6 when no model was parsed; otherwise an in-use check with type 0 must pass before
     * the group is deleted on every node.
     */
    private void deleteNicGroup(InterfaceExtOperate extOperate, ModelNicGroup nicGroup, ModelResult result)
    {
        if (nicGroup == null)
        {
            result.setUIErrorNo(6);
            return;
        }
        
        StructRsbGUID groupID = new StructRsbGUID();
        groupID.setGuidString(nicGroup.getGroupID());
        // A true answer from the in-use check sets -1 and deletes nothing; the callee can add
        // messages to result.
        if (ResSys.isDiskOrNicGroupInUse(groupID, nicGroup.getGroupName(), null,
                0, extOperate, true, result))
        {
            result.setErrorNo(-1);
            return;
        }
        deleteNicGroupSync(extOperate, nicGroup, groupID, result);
    }
    
    /**
     * Same flow as modifyNicGroup for disk groups; DiskGroupProperty.initialize takes the server
     * list first and the stored group second.
     */
    private void modifyDiskGroup(InterfaceServer server, InterfaceExtOperate extOperate, ModelDiskGroup modelDiskGroup, ModelResult result)
    {
        StructRsbGUID groupID = new StructRsbGUID();
        groupID.setGuidString(modelDiskGroup.getGroupID());
        // The group must exist on the current server; its node list is read next.
        StructDiskGroup diskGroup = ResOperate.getDiskGroup(server, groupID);
        Vector<InterfaceServer> srvList = new Vector<InterfaceServer>();
        // The group's present nodes: commit compares them with the model's to add, modify or delete.
        Vector<StructRsbGUID> nodeList = diskGroup.getNodeList();
        
        for (int i = 0; i < nodeList.size(); i++)
        {
            srvList.add(extOperate.getServerByServerGuid(nodeList.get(i).getGuidString()));
        }
        
        DiskGroupProperty diskGroupProperty = new DiskGroupProperty(extOperate, modelDiskGroup, server.getOSType());
        diskGroupProperty.initialize(srvList, diskGroup);
        diskGroupProperty.commit(result);
    }
    
    /**
     * UI error 5 when no model was parsed; an in-use check must pass before the group is deleted
     * on every node.
     */
    private void deleteDiskGroup(InterfaceExtOperate extOperate, ModelDiskGroup diskGroup, ModelResult result)
    {  
        if (null == diskGroup)
        {
            result.setUIErrorNo(5);
            return;
        }
        
        StructRsbGUID groupID = new StructRsbGUID();
        groupID.setGuidString(diskGroup.getGroupID());       
        // 共享磁盘组对应资源类型 9，否则 1
        int resType = (diskGroup.getDiskType() == StructDiskGroup.DISK_GROUP_TYPE_ARBITRAL) ? (9) : (1);
        // A true answer sets -1 and deletes nothing.
        if (ResSys.isDiskOrNicGroupInUse(groupID, diskGroup.getGroupName(), null, resType, extOperate, true, result))
        {          
            result.setErrorNo(-1);
            return;
         }
        deleteDiskGroupSync(extOperate, diskGroup, groupID, result);
    }
    
    /**
     * Sends the online command for one resource; the flag is 1 when isOneHostOnline is true for
     * the group, else 0. Only failure touches result, with the code and an online-failure message,
     * so success leaves it unchanged.
     */
    public void onlineResource(InterfaceServer server, StructRsbGUID groupId, int resId, InterfaceExtOperate extOperate,  ModelResult result)
    {
        ResObject out = null;
        StructResGidRidFlag resource = new StructResGidRidFlag(groupId, resId);
        resource.setFlag(ResOperate.isOneHostOnline(extOperate, groupId) ? 1 : 0);
        out = ResSys.executeCommand(server, new StructResSysCmd(ResCmdId.KERNEL_CMD_ONLINE_RES, resource));
        if (out.tag_i != 0)
        {
            result.setErrorNo(out.tag_i);
            result.setLangList(ResLanguageTools.installErrMessage("MSGBOX_ONLINE_RESOURCE_FAIL", out.tag_i, server));
        }  
    }
    
    /**
     * Same pattern as onlineResource, with the offline command and message.
     */
    public void offlineResource(InterfaceServer server, StructRsbGUID groupId, int resId, InterfaceExtOperate extOperate, ModelResult result)
    {   
        StructResGidRidFlag resource = new StructResGidRidFlag(groupId, resId);
        resource.setFlag(ResOperate.isOneHostOnline(extOperate, groupId) ? 1 : 0);
        ResObject out = ResSys.executeCommand(server, new StructResSysCmd(ResCmdId.KERNEL_CMD_OFFLINE_RES, resource));
        if (out.tag_i != 0)
        {
            result.setErrorNo(out.tag_i);
            result.setLangList(ResLanguageTools.installErrMessage("MSGBOX_OFFLINE_RESOURCE_FAIL", out.tag_i, server));
        }
    }
    
    /**
     * Same pattern with the detach command; the flag is computed the same way.
     */
    public void detachResource(InterfaceServer server, StructRsbGUID groupId, int resId, InterfaceExtOperate extOperate,  ModelResult result)
    {
        StructResGidRidFlag resource = new StructResGidRidFlag(groupId, resId);
        resource.setFlag(ResOperate.isOneHostOnline(extOperate, groupId) ? 1 : 0);
        ResObject out = ResSys.executeCommand(server, new StructResSysCmd(ResCmdId.KERNEL_CMD_DETACH_RES, resource));
        if (out.tag_i != 0)
        {
            result.setErrorNo(out.tag_i);
            result.setLangList(ResLanguageTools.installErrMessage("MSGBOX_DETACH_RESOURCE_FALI", out.tag_i, server));
        }
    }
    
    /**
     * Like the other actions but without the flag: only the group and resource ID go with the
     * delete command.
     */
    public void deleteResource(InterfaceServer server, StructRsbGUID groupId, int resId, InterfaceExtOperate extOperate, ModelResult result)
    {
        StructResGidRid resID = new StructResGidRid(groupId, resId);
        ResObject out = ResSys.executeCommand(server, new StructResSysCmd(ResCmdId.KERNEL_CMD_DEL_RES, resID));
        if (out.tag_i != 0)
        {
            result.setErrorNo(out.tag_i);
            result.setLangList(ResLanguageTools.installErrMessage("MSGBOX_DELETE_RESOURCE_FAIL", out.tag_i, server));
        }
        
    }
    
    /**
     * Sends the manual clear-error command with the group and resource ID; only failure writes to
     * result.
     */
    public void clearResourceErrorFlag(InterfaceServer server, StructRsbGUID groupId, int resId, InterfaceExtOperate extOperate, ModelResult result) 
    {
        StructResGidRid resID = new StructResGidRid(groupId, resId);
        ResObject out = null;
        out = ResSys.executeCommand(server, new StructResSysCmd(ResCmdId.KERNEL_CMD_MANUAL_CLEAR_ERR_RES, resID));
        if (out.tag_i != 0)
        {
            result.setErrorNo(out.tag_i);
            result.setLangList(ResLanguageTools.installErrMessage("MSGBOX_CLEAR_RESOURCE_ERROR_FLAG_FAIL", out.tag_i, server));
        }     
    }
       
    /**
     * The data is the disk group model list for the request's hosts, filter group and disk type;
     * the third argument is always null here.
     */
    private void getAppVolumePageData(ModelGetAppVolumeData enumDiskGroup, InterfaceExtOperate extOperate, ModelResult result)
    {
        result.setData(ResOperate.getModelDiskGroupList(enumDiskGroup.getHostIDList(), 
                enumDiskGroup.getFilterDiskGroupID(), null, enumDiskGroup.getDiskType(), extOperate));
    }
    
    /**
     * Checks only the current server, and only when it is online and logged on. The data is the
     * host name when the service is not installed there; when it is installed, or the server is
     * unusable, the result stays empty.
     */
    private void checkNTServiceInstalledHosts(InterfaceServer server, String ntServiceName,
            ModelResult result)
    {
        if (null != server && server.isOnline() && server.isLogon())
        {
            if (!ResOperate.checkNTServiceInstalledOneHost(server, ntServiceName))
            {
                result.setData(server.getHostName());
            }
        }
    }
    
    /**
     * The account struct is sent as parsed; only a nonzero code is written to result.
     */
    private void setClusterAccountInfo(InterfaceServer server, StructClusterAccount account, ModelResult result)
    {
        ResObject out = ResSys.executeCommand(server, new StructResSysCmd(ResCmdId.KERNEL_CMD_SET_CLUSTER_ACCOUNT, account));
        if (out.tag_i != 0)
        {
            result.setErrorNo(out.tag_i);
            result.setLangList(ResLanguageTools.installErr(out.tag_i, server));
        }
    }
    
    /**
     * Sends the query with no payload; on success tag_o is the data as returned, on failure the
     * code and messages are set.
     */
    private void getClusterAccountInfo(InterfaceServer server, ModelResult result)
    {
        ResObject out = ResSys.executeCommand(server, new StructResSysCmd(ResCmdId.KERNEL_CMD_GET_CLUSTER_ACCOUNT, null));
        if (out.tag_i != 0)
        {
            result.setErrorNo(out.tag_i);
            result.setLangList(ResLanguageTools.installErr(out.tag_i, server));
        }
        else
        {
            result.setData(out.tag_o);
        }
    }
    
    /**
     * Deletes a NIC group on each host named by the model's node list, in order. Codes 0 and
     * 285212691 let the loop go on; the first other code stops it with that code and a message, so
     * earlier hosts keep their deletion and later hosts are not asked.
     */
    public void deleteNicGroupSync(InterfaceExtOperate extOperate, ModelNicGroup nicGroup, StructRsbGUID groupID, ModelResult result)
    {
        Vector<ModelNicGroupNode> nodeList = nicGroup.getNodeList();
        InterfaceServer resHost;
        Vector<InterfaceServer> vecHost = new Vector<InterfaceServer>();
        
        for (int i = 0; i < nodeList.size(); i++)
        {
            // Hosts come from the request's model, not from the stored group.
            vecHost.add(extOperate.getServerByServerGuid(nodeList.get(i).getServerGuid()));
        }
        
        for (int i = 0; i < vecHost.size(); i++)
        {
            resHost = vecHost.get(i);
            ResObject out = ResSys.executeCommand(resHost, new StructResSysCmd(ResCmdId.KERNEL_CMD_DEL_NIC_GROUP, groupID));
            
            if (out.tag_i != 0 && out.tag_i != 285212691)
            {
                result.setErrorNo(out.tag_i);
                result.setLangList(ResLanguageTools.installErrMessage("MSGBOX_DELETE_NIC_GROUP_FAIL", out.tag_i, resHost));
                break;
            }
        }
    }
    
    /**
     * Same flow as deleteNicGroupSync with the disk group delete command and message; the same
     * nonzero code lets the loop go on.
     */
    public void deleteDiskGroupSync(InterfaceExtOperate extOperate, ModelDiskGroup diskGroup, StructRsbGUID groupID, ModelResult result)
    {
        Vector<ModelDiskGroupNode> nodeList = diskGroup.getNodeList();
        InterfaceServer resHost;
        Vector<InterfaceServer> vecHost = new Vector<InterfaceServer>();
        
        for (int i = 0; i < nodeList.size(); i++)
        {
            vecHost.add(extOperate.getServerByServerGuid(nodeList.get(i).getServerGuid()));
        }
        
        for (int i = 0; i < vecHost.size(); i++)
        {
            resHost = vecHost.get(i);
            ResObject out = ResSys.executeCommand(resHost, new StructResSysCmd(ResCmdId.KERNEL_CMD_DEL_DISK_GROUP, groupID));
            if (out.tag_i != 0 && out.tag_i != 285212691)
            {
                result.setErrorNo(out.tag_i);
                result.setLangList(ResLanguageTools.installErrMessage("MSGBOX_DELETE_DISK_GROUP_FAIL", out.tag_i, resHost));
                break;
            }
        }
    }
    
    /**
     * On success the data is the service info list from the returned struct, on failure messages
     * are added; the code is copied either way.
     */
    public void getNtServiceList(InterfaceServer server, ModelResult result) 
    {
        ResObject out = ResSys.executeCommand(server, new StructResSysCmd(ResCmdId.KERNEL_CMD_GET_NT_SRV_LIST, null));
        if (out.tag_i == 0)
        {
            StructNtServiceList ntServicelist = (StructNtServiceList)(out.tag_o); 
            result.setData(ntServicelist.getNtServiceInfoList());
        }
        else
        {
            result.setLangList(ResLanguageTools.installErr(out.tag_i, server));
        }
        result.setErrorNo(out.tag_i);
    }
    
    /**
     * Lists shares on the current server, copying only name and path into each model; on failure
     * only messages are added, and the code is copied either way.
     */
    private void getFileShareList(InterfaceServer server, ModelResult result) 
    {
        ResObject out = null;
        Vector<ModelShareFile> modelShareFiles = new Vector<ModelShareFile> ();
        out = ResSys.executeCommand(server,  new StructResSysCmd(ResCmdId.KERNEL_CMD_ENUM_SHARED_DISK, null));
        if (out.tag_i == 0)
        {
            StructShareFileList shareFileList = (StructShareFileList) (out.tag_o);
            Vector<StructShareFile> vecFileShare = shareFileList.getShareFileList();
            for (int i = 0; i < vecFileShare.size(); i++)
            {
                ModelShareFile shareFile = new ModelShareFile();
                shareFile.setShareName(vecFileShare.get(i).getShareName());
                shareFile.setSharePath(vecFileShare.get(i).getSharePath());
                modelShareFiles.add(shareFile);
            }
            result.setData(modelShareFiles);
        }
        else
        {
            result.setLangList(ResLanguageTools.installErr(out.tag_i, server));
        }
        result.setErrorNo(out.tag_i);
    }
    
    /**
     * Queries the access list of one share by name and path and returns it as a ModelResFsData;
     * the code is copied either way.
     */
    private void getFileShareAcl(InterfaceServer server, ModelShareFile shareFile, ModelResult result)
    {
        StructQueryFileShareACL queryFileShareACL = new StructQueryFileShareACL();
        queryFileShareACL.setShareName(shareFile.getShareName());
        queryFileShareACL.setSharePath(shareFile.getSharePath());
        ResObject out =
                ResSys.executeCommand(server, new StructResSysCmd(ResCmdId.KERNEL_CMD_GET_FILE_SHARE_ACL, queryFileShareACL));
        if (out.tag_i == 0)
        {
            StructResFsData fsData = (StructResFsData)out.tag_o;
            ModelResFsData modelResFsData = new ModelResFsData();
            modelResFsData.initFromStruct(fsData);
            result.setData(modelResFsData);
        }
        else
        {
            result.setLangList(ResLanguageTools.installErr(out.tag_i, server));
        }
        result.setErrorNo(out.tag_i);
    }
    
    /**
     * Sends the update-resource command with the group and resource IDs; a nonzero code adds
     * messages and the code is copied in every case.
     */
    public void doUpdateACL(InterfaceServer server, ModelGidRid gidRid,  ModelResult result)
    {
        StructRsbGUID groupID = new StructRsbGUID();
        groupID.setGuidString(gidRid.getGroupId());
        ResObject out = ResSys.executeCommand(server, new StructResSysCmd(ResCmdId.KERNEL_CMD_UPDATE_RES, new StructResUpdateData(
                groupID, gidRid.getResId())));
        if (0 != out.tag_i)
        {
            result.setLangList(ResLanguageTools.installErr(out.tag_i, server));
        }
        result.setErrorNo(out.tag_i);
    }
    
    /**
     * Builds the menu model for a group; unless IS_DEBUG is set, it looks up the resource by ID in
     * the server cache and lets the menus confirm against its base info. An ID with no match
     * leaves the menus unconfirmed; the returned code is always 0.
     */
    private ResObject getResourceMenuStatus(InterfaceServer server, StructRsbGUID groupId, int resId, InterfaceExtOperate extOperate)
    {
        ModelMenus menus = new ModelMenus(extOperate, server, groupId);
        if (!ResConst.IS_DEBUG)
        {
            // Requires the cache from getCache(1) and its list for the group to exist; the linear
            // scan stops at the first matching ID.
            StructResBaseInfoList list = ((ResourceCacheImpl) server.getCache(1)).getResBaseInfoList(groupId);
            for (int i = 0; i < list.getResBaseCount(); i++)
            {
                StructResBaseInfo resBaseInfo = list.getResBaseInfoIndex(i);
                if (resBaseInfo.getResourceId() == resId)
                {
                    menus.confirmMenuResource(resBaseInfo);
                    break;
                }
            }
        }
        return new ResObject(menus, 0);
    }
    
    /**
     * Runs a helper script on the current server and returns the trimmed items of its output as a
     * list. With a null server no command is sent, the error stays 0 and the data is an empty
     * list.
     */
    public void getPostSqlDefParam(InterfaceServer server, ModelResult result)
    {
        String postgreName = "";
        List<String> temp;
        Vector<String> list = new Vector<String>();
        int errorNo = 0;
        
        if (server != null)
        {
            StructStrParam exe = new StructStrParam();
            // OS type 0 selects the .bat script and discards stderr with 2>nul; any other type
            // uses .sh and 2>/dev/null.
            boolean isWin = server.getOSType() == 0;
            // The install bin path is joined directly to the script name, so it must end with a
            // separator; the quotes keep spaces in the path intact.
            exe.setParameter("\"" + server.getInstallBinPath() + "ha_functions" + (isWin ? ".bat" : ".sh") + 
                    "\" PostgreSQL" + (isWin ? " 2>nul" : " 2>/dev/null"));
            ResObject out = ResSys.executeCommand(server, new StructResSysCmd(ResCmdId.KERNEL_CMD_EXE_APP_COMMAND, exe));
            if (out.tag_i == 0)
            {
                StructStrParam exeOut = (StructStrParam) out.tag_o;
                postgreName = exeOut.getParameter();
            }
            errorNo = out.tag_i;
        }
        if (!ResString.isNull(postgreName))
        { 
            // 输出中各项以 '\0' 分隔
            temp = Arrays.asList(postgreName.split("\0"));
        
            // Example: output "a\0 b \0" splits into "a" and " b ", since String.split drops the
            // trailing empty item, and the list becomes ["a", "b"].
            for (String string : temp)
            {
                list.add(string.trim());
            }
        }
        // Output is read only when the code is 0, so on a nonzero code only the code and messages
        // are set.
        if (errorNo == 0)
        {
            result.setData(list);
        }
        else
        {
            result.setErrorNo(errorNo);
            result.setLangList(ResLanguageTools.installErr(errorNo, server));
        }
    }

    /**
     * Lazily creates the shared instance on the first call; later calls return the same object.
     */
    public static ResWebData getInstance()
    {
        if (instance == null)
        {
            instance = new ResWebData();
        }

        return instance;
    }
}
