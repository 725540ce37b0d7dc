/*
 * Keeps an in-memory copy of one resource host's data: a base-info list and a status record for
 * each resource group, plus the NIC list, a flat IP list, NIC groups, disk groups and NIC status.
 * loadData fills the cache by sending query commands to the host through ResSys.executeCommand.
 * clearData empties it, and dealMsg applies each broadcast command to the cache, then returns a
 * ModelBoardCast describing the change. mResDataLock guards base-info, NIC and group data, and
 * mStatusLock guards status records. The dataFlag claimed by watiAndSetFlag and released by
 * clearDataFlag makes loadData, clearData and dealMsg wait for one another.
 */
package rose.res.data;

import com.velnorel.dataAbstract.InterfaceDataStruct;
import com.velnorel.webShareInterface.InterfaceServer;

import java.util.Vector;

import rose.base.InterfaceResourceCache;
import rose.res.command.ResCmdId;
import rose.res.model.ModelBoardCast;
import rose.res.model.ModelResInfo;
import rose.res.model.disk.ModelDiskGroup;
import rose.res.model.nic.ModelNicGroup;
import rose.res.model.nic.ModelNicInfo;
import rose.res.struct.StructDiskGroup;
import rose.res.struct.StructDiskGroupList;
import rose.res.struct.StructDllVersion;
import rose.res.struct.StructIpAddr;
import rose.res.struct.StructNicGroup;
import rose.res.struct.StructNicGroupList;
import rose.res.struct.StructNicInfo;
import rose.res.struct.StructNicList;
import rose.res.struct.StructNicListStatus;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResBaseInfoList;
import rose.res.struct.StructResGidRid;
import rose.res.struct.StructResGroup;
import rose.res.struct.StructResGroupList;
import rose.res.struct.StructResGroupStatus;
import rose.res.struct.StructResInfo;
import rose.res.struct.StructResIpData;
import rose.res.struct.StructResStatus;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResOperate;
import rose.res.sys.ResSys;
import rose.res.util.ResObject;

public class ResourceCacheImpl implements InterfaceResourceCache {
	
	/**
	 * Operation codes: they pick add, modify or delete in the refresh helpers and are also sent as
	 * the broadcast type; TYPE_REFRESH is sent only by loadData, and TYPE_STATUS only by the
	 * status-change messages.
	 */
	private static final int TYPE_INVALID = -1;
	private static final int TYPE_ADD = 0;
	private static final int TYPE_MODIFY = 1;
	private static final int TYPE_DELETE = 2;
	private static final int TYPE_STATUS = 3;
	private static final int TYPE_REFRESH = 4;

	/**
	 * Host that every load query is sent to and that loadData notifies; set once by the
	 * constructor.
	 */
	private InterfaceServer mResHost = null;
	/**
	 * One list per resource group, matched by group GUID; entry order carries no meaning, because
	 * refreshResBaseInfo removes a changed group and appends it again at the end.
	 */
	private Vector<StructResBaseInfoList> mBaseInfoVec = new Vector<StructResBaseInfoList>();
	/**
	 * One status record per group; loadResGroupStatus replaces a group's record and
	 * updateResourceGroupStatus overwrites it at its index.
	 */
	private Vector<StructResGroupStatus> mStructResGroupStatus = new Vector<StructResGroupStatus>();
	
	/**
	 * Reply of the version query; loadData uses it to decide whether any other data is loaded.
	 */
	private StructDllVersion mDllVersion = null;	
	/**
	 * IP addresses of every NIC in mNicList, rebuilt by loadNicList; null until the first
	 * successful load and again after clearData.
	 */
	private Vector<StructIpAddr> mIpList = null;
	
	/**
	 * Each of these stays null until its query succeeds and is set back to null by clearData;
	 * refreshNicGroup and refreshDiskGroup do nothing while their list is null.
	 */
	private StructNicList mNicList = null;
	private StructNicGroupList mNicGroupList = null;
	private StructDiskGroupList mDiskGroupList = null;
	private StructNicListStatus mNicStatusList = null;
	
	private Object mStatusLock = new Object();   // 用于锁资源状态变化
	private Object mResDataLock = new Object();  // 用于状态变化引起资源情况表的锁
	
	/**
	 * Values of dataFlag naming which of loadData, clearData or dealMsg currently holds the cache;
	 * NONE means no holder.
	 */
	private static final int DATA_FLAT_NONE = 0;
	private static final int DATA_FLAT_INITIALIZE = 1;
	private static final int DATA_FLAT_CLEAR_DATA = 2;
	private static final int DATA_FLAT_DEAL_MSG = 3;
	
	/**
	 * Only written while holding mResDataLock, by watiAndSetFlag and clearDataFlag.
	 */
	private volatile int dataFlag = DATA_FLAT_NONE;
	/**
	 * Set to true only by loadData; clearData does not reset it.
	 */
	private boolean mIsUICompatible = false;
	

	/**
	 * Only stores the host; nothing is cached until loadData runs.
	 */
	public ResourceCacheImpl(InterfaceServer resHost) {
		mResHost = resHost;
	}
	
	/**
	 * Exceptions are printed and swallowed, so a failed load leaves whatever part of the cache was
	 * already filled.
	 */
	@Override
	public void loadData() {
		watiAndSetFlag(DATA_FLAT_INITIALIZE);
		try {

			// The version must be read first because it decides whether the other loads run; if
			// the query fails, mDllVersion keeps its previous value, which may be null.
			loadDllVersion();
			if (mDllVersion != null && mDllVersion.isUICompatible()) {
				mIsUICompatible = true;
				//支持  
				loadResourceGroupList();
				loadDiskGroupList();
				loadNicGroupList();
				loadNicList();
				loadNicStatusList();
			} 
			// The refresh broadcast is sent even when the host is not compatible or a load failed.
			ModelBoardCast boardCast = new ModelBoardCast();
			boardCast.setHostId(mResHost.getHostId());
			boardCast.setBoardCastType(TYPE_REFRESH);
			mResHost.notifyChange(1, boardCast);
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Releasing the flag in finally matters: if it were skipped, every later loadData,
			// clearData or dealMsg would poll in watiAndSetFlag forever.
			clearDataFlag();
		}

	}

	@Override
	public boolean isUICompatible() {
		// Reflects the last version check made by loadData.
		return mIsUICompatible;
	}

	@Override
	public void clearData() {
		watiAndSetFlag(DATA_FLAT_CLEAR_DATA);
		try{
			synchronized(mResDataLock){
				mBaseInfoVec.clear();
				// Where both locks are held, mResDataLock is taken first and mStatusLock second.
				synchronized(mStatusLock){
					mStructResGroupStatus.clear();
				}
				mDiskGroupList = null;
				mNicGroupList = null;
				mIpList = null;
				mNicList = null;
				mNicStatusList = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			clearDataFlag();
		}
	}

	@Override
	public Object dealMsg(InterfaceServer infoSvr, InterfaceDataStruct struct) {
		watiAndSetFlag(DATA_FLAT_DEAL_MSG);
		try{
			if(!infoSvr.isOnline()){
				return null;
			}
			ModelBoardCast borderCast = new ModelBoardCast();
	
			// A struct that is not a StructResSysCmd throws ClassCastException here, which is
			// caught below and turns into a null result.
			StructResSysCmd cmdHead = (StructResSysCmd)struct;
			int resCmd = cmdHead.getCmdID();
			StructRsbGUID groupId = null;
			int setType = -1;
	
			switch (resCmd) {
	
			// Create and modify carry a StructNicGroup, while delete carries only the group GUID;
			// whichever of nicGroup or groupId the path does not set stays null, and
			// refreshNicGroup reads only the one that setType selects.
			case ResCmdId.BCAST_KERNEL_CMD_CREATE_NIC_GROUP:			//创建网卡组
			case ResCmdId.BCAST_KERNEL_CMD_MODIFY_NIC_GROUP:			//向网卡组中添加网卡
			case ResCmdId.BCAST_KERNEL_CMD_DEL_NIC_GROUP:			//删除网卡组
				StructNicGroup nicGroup = null;
	
				switch(resCmd){
				case ResCmdId.BCAST_KERNEL_CMD_CREATE_NIC_GROUP:			//创建网卡组  
				case ResCmdId.BCAST_KERNEL_CMD_MODIFY_NIC_GROUP:			//向网卡组中添加网卡
					nicGroup = (StructNicGroup)cmdHead.getData();
					// For example, CREATE gives TYPE_ADD (0) and MODIFY gives TYPE_MODIFY (1).
					setType = (cmdHead.getCmdID() == ResCmdId.BCAST_KERNEL_CMD_CREATE_NIC_GROUP) ? TYPE_ADD : TYPE_MODIFY;
					ModelNicGroup modelNicGroup = new ModelNicGroup();
					modelNicGroup.initFromStruct(nicGroup, infoSvr);
					modelNicGroup.addNode(nicGroup, infoSvr);
					borderCast.installSrvGuid(nicGroup.getNodeList());
					borderCast.setMsg(modelNicGroup);
					break;
				case ResCmdId.BCAST_KERNEL_CMD_DEL_NIC_GROUP:			//删除网卡组
					groupId = (StructRsbGUID)cmdHead.getData();
					borderCast.setGroupId(groupId.getGuidString());
					setType = TYPE_DELETE;
					break;
				}
				// The cache is updated before the broadcast is returned, so a listener that reads
				// the cache sees the new state.
				refreshNicGroup(nicGroup, groupId, setType);
				borderCast.setBoardCastType(setType);
				borderCast.setResType(ModelBoardCast.RES_TYPE_NIC);
				break;
			// Follows the same pattern as the NIC-group branch, using disk-group payloads and
			// refreshDiskGroup.
			case ResCmdId.BCAST_KERNEL_CMD_CREATE_DISK_GROUP:			//创建磁盘组
			case ResCmdId.BCAST_KERNEL_CMD_MODIFY_DISK_GROUP:			//向磁盘组中添加磁盘
			case ResCmdId.BCAST_KERNEL_CMD_DEL_DISK_GROUP:			//删除磁盘组
				StructDiskGroup diskGroup = null;
	
				switch(resCmd){
				case ResCmdId.BCAST_KERNEL_CMD_CREATE_DISK_GROUP:			//创建磁盘组 
				case ResCmdId.BCAST_KERNEL_CMD_MODIFY_DISK_GROUP:			//向磁盘组中添加磁盘
					diskGroup = (StructDiskGroup)cmdHead.getData();
					setType = (cmdHead.getCmdID() == ResCmdId.BCAST_KERNEL_CMD_CREATE_DISK_GROUP) ? TYPE_ADD : TYPE_MODIFY;
					
					ModelDiskGroup modelDiskGroup = new ModelDiskGroup();
					modelDiskGroup.initFromStruct(diskGroup,infoSvr);
					modelDiskGroup.addNode(diskGroup, infoSvr);
					borderCast.setMsg(modelDiskGroup);
					borderCast.installSrvGuid(diskGroup.getNodeList());
					
					break;
				case ResCmdId.BCAST_KERNEL_CMD_DEL_DISK_GROUP:			//删除磁盘组 
					setType = TYPE_DELETE;
					groupId = (StructRsbGUID)cmdHead.getData();
					borderCast.setGroupId(groupId.getGuidString());
					break;
				}
				refreshDiskGroup(diskGroup, groupId, setType);
				borderCast.setBoardCastType(setType);
				borderCast.setResType(ModelBoardCast.RES_TYPE_DISK);
				break;
			// Matched by its literal ID; the payload is one StructNicInfo, which updates the
			// matching entry in the cached NIC list.
			case 4110:						//网卡信息改变
				StructNicInfo nicInfo = new StructNicInfo();
				nicInfo = (StructNicInfo)cmdHead.getData();
				ModelNicInfo modelNicInfo = new ModelNicInfo();
				modelNicInfo.initFromStruct(nicInfo);
				
				this.updateNicInfo(nicInfo); //更新信息
				borderCast.setResType(ModelBoardCast.RES_TYPE_NIC_INFO);
				borderCast.setBoardCastType(TYPE_MODIFY);
				borderCast.setMsg(modelNicInfo);
				break;
			
			// The model combines the payload, the resource list value fetched from the host
			// through ResOperate, and the cached status of that resource, which is null when the
			// group's status is not cached.
			case ResCmdId.BCAST_KERNEL_CMD_CREATE_RES:			// 创建资源
				StructResBaseInfo createResBaseInfo = new StructResBaseInfo();
				createResBaseInfo = (StructResBaseInfo)cmdHead.getData();
				// refreshResBaseInfo skips resource types 12 and 2 and any group that is not
				// cached, but the broadcast is still built for them.
				this.refreshResBaseInfo(createResBaseInfo, null, TYPE_ADD);
	
				groupId = createResBaseInfo.getResGroupId();
				ModelResInfo resInfo = new ModelResInfo();
				resInfo.initFromStruct(createResBaseInfo, ResOperate.getResourceListValue(createResBaseInfo, infoSvr), this.getResourceStatus(groupId, createResBaseInfo.getResourceId()));
	
				borderCast.setBoardCastType(TYPE_ADD);
				borderCast.setMsg(resInfo);
				borderCast.setGroupId(groupId.getGuidString());
				break;
	
			case ResCmdId.BCAST_KERNEL_CMD_MODIFY_RES:			// 属性改变
				StructResBaseInfo modifyResBaseInfo = new StructResBaseInfo();
				modifyResBaseInfo = (StructResBaseInfo)cmdHead.getData();
				this.refreshResBaseInfo(modifyResBaseInfo, null, TYPE_MODIFY);
	
				groupId = modifyResBaseInfo.getResGroupId();
	
				ModelResInfo resInfo2 = new ModelResInfo();
				resInfo2.initFromStruct(modifyResBaseInfo, ResOperate.getResourceListValue(modifyResBaseInfo, infoSvr), this.getResourceStatus(groupId, modifyResBaseInfo.getResourceId()));
	
				borderCast.setBoardCastType(TYPE_MODIFY);
				borderCast.setMsg(resInfo2);
				borderCast.setGroupId(groupId.getGuidString());
				break;
	
			case ResCmdId.BCAST_KERNEL_CMD_DEL_RES:			//删除资源
				StructResGidRid delRes = (StructResGidRid)cmdHead.getData();
				// The base info is fetched from the host before the cache entry is removed, and
				// only its resource type is used, for the model.
				StructResBaseInfo resBaseInfo = ResOperate.getResBaseInfo(infoSvr, delRes.getGroupId(), delRes.getResId().getResourceId());
				this.refreshResBaseInfo(null, delRes, TYPE_DELETE);
				groupId = delRes.getGroupId();
	
				ModelResInfo resInfo3 = new ModelResInfo();
				resInfo3.setGroupId(delRes.getGroupId().getGuidString());
				resInfo3.setResId(delRes.getResId().getResourceId());
				resInfo3.setResType(resBaseInfo.getResourceType());
				
				borderCast.setBoardCastType(TYPE_DELETE);
				borderCast.setMsg(resInfo3);
				borderCast.setGroupId(groupId.getGuidString());
				break;
			case ResCmdId.BCAST_KERNEL_CMD_NIC_STATE_CHANGE:					//网卡状态改变信息
				// The whole status list is replaced, and the same object is sent as the broadcast
				// message.
				StructNicListStatus nicStaus = (StructNicListStatus)cmdHead.getData();
				updateNicStatus(nicStaus);
				borderCast.setBoardCastType(TYPE_STATUS);
				borderCast.setResType(ModelBoardCast.RES_TYPE_NIC_INFO_STATUS);
				borderCast.setMsg(nicStaus);
				break;
			case ResCmdId.BCAST_KERNEL_CMD_RES_STATE_CHANGE:		//资源组状态改变
				StructResGroupStatus resGroupStaus = new StructResGroupStatus();
				resGroupStaus = (StructResGroupStatus)cmdHead.getData();
				// 将收到的信息写入内存对象中
				updateResourceGroupStatus(resGroupStaus);
				groupId = resGroupStaus.getResGroupId();
				borderCast.setBoardCastType(TYPE_STATUS); 
				borderCast.setMsg(resGroupStaus.getResourceStatus());
				borderCast.setGroupId(groupId.getGuidString());
				break;
			case ResCmdId.BCAST_KERNEL_CMD_CREATE_RES_GROUP:				//创建资源组
				StructRsbGUID createResGroup = new StructRsbGUID();
				createResGroup = (StructRsbGUID)cmdHead.getData();
				// Adds an empty base-info list and a status record for the group; this path sets
				// no broadcast type or group id, only the host id below.
				this.createResGroup(createResGroup);
				break;
			case ResCmdId.BCAST_KERNEL_CMD_DEL_RES_GROUP:				//删除资源组
				StructRsbGUID delResGroup = new StructRsbGUID();
				delResGroup = (StructRsbGUID)cmdHead.getData();
				// Removes both the base info and the status record of the group; no broadcast type
				// is set on this path.
				this.delResGroup(delResGroup);
				groupId =  delResGroup;
				borderCast.setGroupId(groupId.getGuidString());
				break;
			default:
				break;
			}
			borderCast.setHostId(infoSvr.getHostId());
			return borderCast;
		}catch(Exception e){	
			e.printStackTrace();
		} finally {
			clearDataFlag();
		}
		return null;
	}
	

	private void updateNicInfo(StructNicInfo nicInfo) {
		// Does nothing while the NIC list is not loaded.
		synchronized(mResDataLock){
			if (mNicList != null) {
				mNicList.updateNicInfo(nicInfo);
			}
		}
	}


	/**
	 * Copy-and-replace update of one group's list: it finds the group, removes it, builds a new
	 * list carrying the old list's resource info, applies the add, modify or delete, and appends
	 * the new list. When the group is not cached, nothing changes. Add and modify need
	 * resBaseInfo, and delete needs resGidRid.
	 */
	private void refreshResBaseInfo(StructResBaseInfo resBaseInfo, StructResGidRid resGidRid, int type) {

		if(	(type == TYPE_ADD)
				|| (type == TYPE_MODIFY)){
			if(resBaseInfo.getResourceType() == 12
					|| resBaseInfo.getResourceType() == 2){
				return;
			}
		}

		StructResBaseInfoList oldBaseInfoList = null;
		StructResBaseInfoList newBaseInfoList = new StructResBaseInfoList();
		
		synchronized(mResDataLock){
			StructRsbGUID groupID=null;
			if((type == TYPE_ADD) || (type == TYPE_MODIFY)){
				 groupID = resBaseInfo.getResGroupId();
			}else{
				groupID = resGidRid.getGroupId();
			}
			// No break: if a GUID appears twice, the last match is chosen and only that one is
			// removed and replaced.
			for(int i = 0; i < mBaseInfoVec.size(); i++){
				StructResBaseInfoList baseInfoList = mBaseInfoVec.get(i);
				if(groupID.isEqual(baseInfoList.getResGroupID())){
					oldBaseInfoList = baseInfoList;
				}
			}
			if(oldBaseInfoList == null){			//如果没有组
				return;
			}
			mBaseInfoVec.remove(oldBaseInfoList);	//便于更新
			
			newBaseInfoList.setResGroupID(oldBaseInfoList.getResGroupID());
			newBaseInfoList.setResInfoList(oldBaseInfoList.getResInfoList());
			if(type == TYPE_ADD){			//组建资源
				newBaseInfoList.addResourceBaseInfo(resBaseInfo);
			}else if(type == TYPE_MODIFY){		 //修改资源
				newBaseInfoList.modifyResourceBaseInfo(resBaseInfo);
			}else if(type == TYPE_DELETE){		
				newBaseInfoList.deleteResourceBaseInfo(resGidRid.getResId().getResourceId());
			}
			mBaseInfoVec.addElement(newBaseInfoList);
		}
	}


	/**
	 * Builds a new list from the current groups, applies the change and then swaps the reference,
	 * so code that holds the list object returned earlier by getNicGroupList keeps that earlier
	 * outer object.
	 */
	private void refreshNicGroup(StructNicGroup nicGroup, StructRsbGUID groupID, int type) {

		StructNicGroupList newNicGroupList = new StructNicGroupList();
		synchronized(mResDataLock){
			if(mNicGroupList == null)
				return;
			newNicGroupList.addNicGroupList(mNicGroupList.getNicGroupList());
			if(type == TYPE_MODIFY){
				newNicGroupList.modifyNicGroup(nicGroup);	
			}else if(type == TYPE_ADD){
				newNicGroupList.addNicGroup(nicGroup);
			}else if(type == TYPE_DELETE){
				newNicGroupList.deleteNicGroup(groupID);
			}
			
			mNicGroupList = newNicGroupList;
		}
	}


	/**
	 * Same copy, change and swap sequence as refreshNicGroup, applied to disk groups.
	 */
	private void refreshDiskGroup(StructDiskGroup diskGroup, StructRsbGUID groupID, int type) {

		StructDiskGroupList newDiskGroupList = new StructDiskGroupList();
		synchronized(mResDataLock){
			if(mDiskGroupList == null)
				return;
			newDiskGroupList.addDiskGroupList(mDiskGroupList.getDiskGroupList());
			if(type == TYPE_MODIFY){
				newDiskGroupList.modifyDiskGroup(diskGroup);	
			}else if(type == TYPE_ADD){
				newDiskGroupList.addDiskGroup(diskGroup);
			}else if(type == TYPE_DELETE){
				newDiskGroupList.deleteDiskGroup(groupID);
			}
			
			mDiskGroupList = newDiskGroupList;
		}
	
	}


	private void delResGroup(StructRsbGUID delResGroup) {
		
		// The two locks are taken one after the other, not nested, so a reader can briefly see the
		// status record without its base info.
		synchronized(mResDataLock){
			removeResBaseInfo(delResGroup);
		}
		synchronized(mStatusLock){
			removeResGroupStatus(delResGroup);
		}
		
	}


	/**
	 * Does not check for an existing entry, so a repeated create for one GUID adds a second list
	 * and a second status record.
	 */
	private void createResGroup(StructRsbGUID createResGroup) {
		StructResGroupStatus  resGroupStatus = new StructResGroupStatus();
		StructResBaseInfoList baseInfoList = new StructResBaseInfoList();
		resGroupStatus.setGroupID(createResGroup);
		baseInfoList.setResGroupID(createResGroup);
		
		synchronized(mResDataLock){
			mBaseInfoVec.addElement(baseInfoList);
		}
		synchronized(mStatusLock){
			mStructResGroupStatus.addElement(resGroupStatus);
		}
	}


	/**
	 * Both host queries run while mResDataLock is held; the status step also takes mStatusLock
	 * inside it.
	 */
	public void ReloadResGroup(StructRsbGUID groupID) {
		
		synchronized(mResDataLock){
			this.loadResBaseInfo(groupID);
			this.loadResGroupStatus(groupID);
		}
	}

	//读取dll版本信息
	private boolean loadDllVersion() {
		ResObject out = ResSys.executeCommand(mResHost, new StructResSysCmd(ResCmdId.KERNEL_CMD_GET_VERSION, null));
		// A reply code of 0 means success in every load here; any other code leaves the previous
		// cached value in place.
		if (out.tag_i == 0) {
			mDllVersion = (StructDllVersion)out.tag_o;
			return true;
		}
		return false ;
	}

	//	读资源组、资源状态及资源信息并添加到资源缓冲表中
	private boolean loadResourceGroupList(){
		ResObject out = ResSys.executeCommand(mResHost, new StructResSysCmd(ResCmdId.KERNEL_CMD_GET_RES_GROUP_LIST, null));
		if (out.tag_i == 0) {
			StructResGroupList resGroupList = (StructResGroupList)out.tag_o;
			// Loads only the groups in the reply; cached groups that are missing from the reply
			// are kept.
			refreshResourceGroupList(resGroupList);
			return true;
		}
		return false;
	}

	/**
	 * Sends two host queries per group, base info first and then status.
	 */
	private void refreshResourceGroupList(StructResGroupList resGroupList){
		Vector<StructResGroup> vecResGroup = resGroupList.getResourceGroup();
		for (int i = 0; i < vecResGroup.size(); i++) {
			StructResGroup resGroup = vecResGroup.get(i);
			//读取资源组信息和资源信息
			loadResBaseInfo(resGroup.getRsbGuid());

			//读取资源组状态信息和资源状态信息
			loadResGroupStatus(resGroup.getRsbGuid());
		}
	}

	/**
	 * The old entry is removed before the query, so a reader can see the group missing until the
	 * reply is stored. When the reply is the one error code singled out below, no entry is added,
	 * and getResBaseInfoList then returns null for the group. Any other error stores an empty
	 * list. The method always returns true.
	 */
	private boolean loadResBaseInfo(StructRsbGUID groupId){		//从存储服务器读资源组中资源的基本信息
		StructResBaseInfoList resBaseInfoList = null;
		removeResBaseInfo(groupId);
		ResObject out = ResSys.executeCommand(mResHost, new StructResSysCmd(ResCmdId.KERNEL_CMD_GET_RES_BASE_INFO_LIST, groupId));
		synchronized(mResDataLock){
			if (out.tag_i == 0) { 
				//未出错
				resBaseInfoList = (StructResBaseInfoList)out.tag_o;
				resBaseInfoList.setResGroupID(groupId);
				mBaseInfoVec.add(resBaseInfoList);
			} else {
				//读取资源失败
				if(out.tag_i == 285212698){
					//因为没有资源，所以value等于空
				
				}else{
					resBaseInfoList = new StructResBaseInfoList();
					resBaseInfoList.setResGroupID(groupId);
					mBaseInfoVec.add(resBaseInfoList);
				}
			}
		}
		
		return true ;
	}
	
	/**
	 * Removes only the first matching entry.
	 */
	private void removeResBaseInfo(StructRsbGUID groupId){
		synchronized(mResDataLock){
			for(int i = 0; i < mBaseInfoVec.size(); i++){
				StructResBaseInfoList baseInfoList = mBaseInfoVec.get(i);
				if(baseInfoList.getResGroupID().isEqual(groupId)){
					mBaseInfoVec.remove(i);
					break;
				}
			}
		}
	}

	//读取资源组状态
	private void loadResGroupStatus(StructRsbGUID groupId){		//查询资源组状态
		// On a failed query the previous status record of the group is kept.
		ResObject out = ResSys.executeCommand(mResHost, new StructResSysCmd(ResCmdId.KERNEL_CMD_GET_RES_GROUP_STATUS, groupId));
		if (out.tag_i == 0) {
			synchronized(mStatusLock){
				//未出错
				removeResGroupStatus(groupId);
				mStructResGroupStatus.addElement((StructResGroupStatus)out.tag_o);
			}
		}
	}
	/**
	 * Callers must hold mStatusLock. Removes every match; the i-- steps back after a removal. For
	 * example, with [A, A, B] and target A, index 0 is removed twice and B is then checked at
	 * index 0.
	 */
	private void removeResGroupStatus(StructRsbGUID groupId){
		for(int i = 0; i < mStructResGroupStatus.size(); i++){
			StructResGroupStatus item = mStructResGroupStatus.get(i);
			if(groupId.isEqual(item.getResGroupId())){
				mStructResGroupStatus.remove(item);
				i--;
			}
		}
	}
	
	/**
	 * Public and not flag-guarded; replaces the NIC list and rebuilds the IP list from every NIC,
	 * using getNicCount as the loop bound.
	 */
	public boolean loadNicList(){		//网卡IP地址信息  更新内存
		ResObject out = ResSys.executeCommand(mResHost, new StructResSysCmd(ResCmdId.KERNEL_CMD_GET_NIC_LIST, null));
		if (out.tag_i == 0) {
			synchronized(mResDataLock){
				//未出错
				mNicList = (StructNicList)out.tag_o;
				// Created on first use; the same Vector is cleared and refilled after that.
				if(mIpList == null)
					mIpList = new Vector<StructIpAddr>();
				mIpList.clear();
				for(int i = 0; i < mNicList.getNicCount(); i++){
					StructNicInfo nicInfo = mNicList.getNicInfoList().get(i);
					mIpList.addAll(nicInfo.getIpList());
				}
			}
			return true;
		} else {
			//读取失败
			return false;
		}
	}
	
	public boolean loadNicStatusList(){ //网卡状态，存于内存
		ResObject out = ResSys.executeCommand(mResHost, new StructResSysCmd(ResCmdId.KERNEL_CMD_GET_NIC_LIST_STATUS, null));
		if (out.tag_i == 0) {
			// The NIC status is kept under the status lock, not the data lock.
			synchronized(mStatusLock){
				//未出错	
				mNicStatusList = (StructNicListStatus)out.tag_o;
			}
			return true;
		} else {
			//读取失败
			return false;
		}
	}
	
	private boolean loadNicGroupList(){			//网卡组列表
		ResObject out = ResSys.executeCommand(mResHost, new StructResSysCmd(ResCmdId.KERNEL_CMD_GET_NIC_GROUP_LIST, null));
		if (out.tag_i == 0) {
			//未出错
			synchronized(mResDataLock){
				mNicGroupList = (StructNicGroupList)out.tag_o;
			}
			return true;
		} else {
			//读取失败
			return false;
		}
	}

	
	private boolean loadDiskGroupList(){		//磁盘组列表
		ResObject out = ResSys.executeCommand(mResHost, new StructResSysCmd(ResCmdId.KERNEL_CMD_GET_DISK_GROUP_LIST, null));
		if (out.tag_i == 0) {
			//未出错
			synchronized(mResDataLock){
				mDiskGroupList = (StructDiskGroupList)out.tag_o;
			}
			return true;
		} else {
			//读取失败
			return false;
		}
	}
	 
	public boolean ReloadDiskGroupList(){
		// Holds mResDataLock for the whole host query, which also blocks watiAndSetFlag and
		// clearDataFlag until the query returns.
		synchronized(mResDataLock){
			return loadDiskGroupList();
		}
	}
	
	/**
	 * Replaces the first record whose group matches, at the same index; status for a group that is
	 * not cached is ignored.
	 */
	private void updateResourceGroupStatus(StructResGroupStatus resGroupStaus){

		synchronized(mStatusLock){
			for(int i = 0; i < mStructResGroupStatus.size(); i++){
				if(resGroupStaus.getResGroupId().isEqual(mStructResGroupStatus.get(i).getResGroupId())){
					mStructResGroupStatus.setElementAt(resGroupStaus, i);
					return;
				}
			}
		}
	}
	
	
	/**
	 * Returns -1 when neither the group status nor the resource status is cached; otherwise it
	 * returns the real status evaluated against the group's owner level.
	 */
	public int getResStatus(StructRsbGUID resGroupID, int resourceId){
		StructResGroupStatus resGroupStatus = getResGroupStatus(resGroupID);
		if(resGroupStatus == null )
			return -1;
		StructResStatus resStatus = resGroupStatus.getResourceStatus(resourceId);
		if(resStatus == null)
			return -1;
		return resStatus.getResRealStatus(resGroupStatus.getOwnerLevel());
	}
	/**
	 * Searches groups by GUID and returns the resource status from the first match, which can be
	 * null.
	 */
	public StructResStatus getResourceStatus(StructRsbGUID guid, int resourceId){
		synchronized(mStatusLock){
			int cnt = mStructResGroupStatus.size();
			for(int i = 0; i < cnt; i++){
				StructResGroupStatus resGroupStatus = mStructResGroupStatus.get(i);
				if(guid.isEqual(resGroupStatus.getResGroupId())){
					if(resGroupStatus != null)
						return resGroupStatus.getResourceStatus(resourceId);
				}
			}
		}
		return null;
	}
	
	/**
	 * Names of all cached resources across all groups, in cache order.
	 */
	public Vector<String> getAllResourceList(){
		
		Vector<String> vec = new Vector<String>();
		Vector<StructResBaseInfo> resBaseInfos = this.getVecBaseInfo();
		
		for(int i = 0; i < resBaseInfos.size(); i++){
			StructResBaseInfo item = resBaseInfos.get(i);
			vec.add(item.getResourceName());
		}
		
		return vec;
	}
	/**
	 * Returns a new Vector built under the lock; the elements are the cached objects themselves.
	 */
	public Vector<StructResBaseInfo> getVecBaseInfo(){
		Vector<StructResBaseInfo> baseInfos = new Vector<StructResBaseInfo>();
		synchronized(mResDataLock){
			int cnt = mBaseInfoVec.size();
			for(int i = 0; i < cnt; i++){
				baseInfos.addAll(mBaseInfoVec.get(i).getResInfoList());
			}
		}
		return baseInfos;
	}

	public StructDllVersion getDllVersion() {
		return mDllVersion;
	}
	
	public StructNicList getNicList() {
		return mNicList;
	}
	/**
	 * Copies the IPs into a new array; it returns an empty array, never null, when nothing is
	 * loaded.
	 */
	public StructIpAddr[] getIPList(){
		synchronized(mResDataLock){
			if(mIpList == null || mIpList.isEmpty())
				return new StructIpAddr[0];
			
			StructIpAddr[] ipAddrs = new StructIpAddr[mIpList.size()];
			for(int i = 0; i < mIpList.size(); i++){
				ipAddrs[i] = mIpList.get(i);
			}
			return ipAddrs;
		}
	}
	
	/**
	 * Returns the cached record itself, not a copy.
	 */
	public StructResGroupStatus getResGroupStatus(StructRsbGUID groupId){
		synchronized(mStatusLock){
			for(int i = 0;  i < mStructResGroupStatus.size(); i++){
				StructResGroupStatus item = mStructResGroupStatus.get(i);
				if(groupId.isEqual(item.getResGroupId())){
					return item;
				}
			}
			
		}
		return null;
	}
	
	
	/**
	 * Filters on each resource's own group id, taken from the flattened snapshot.
	 */
	public Vector<StructResBaseInfo> getResourceList(StructRsbGUID guid){

		Vector<StructResBaseInfo> resList = new Vector<StructResBaseInfo>();
		Vector<StructResBaseInfo> srcResList = this.getVecBaseInfo();
		
		for(int i = 0; i < srcResList.size(); i++){
			StructResBaseInfo item = srcResList.get(i);
			if(guid.isEqual(item.getResGroupId())){
				resList.addElement(item);
			}
		}

		return resList;
	}
	
	
	/**
	 * Returns the cached list object itself, or null when the group is not cached.
	 */
	public StructResBaseInfoList getResBaseInfoList(StructRsbGUID resGroupID){
		synchronized(mResDataLock){
			int cnt = mBaseInfoVec.size();
			for(int i = 0; i < cnt; i++){
				StructResBaseInfoList baseInfoList = mBaseInfoVec.get(i);
				if(resGroupID.isEqual(baseInfoList.getResGroupID())){
					return baseInfoList;
				}
			}
			return null;
		}
	}
	
	/**
	 * With reload set, the host is queried while the lock is held; a failed query returns the
	 * previously cached list.
	 */
	public StructDiskGroupList getDiskGroupList(boolean reload){
		
		synchronized(mResDataLock){
			if(reload){
				loadDiskGroupList();
			}
			return mDiskGroupList;
		}
	}
	
	public StructNicGroupList getNicGroupList(boolean reload){
		
		synchronized(mResDataLock){
			if(reload){
				loadNicGroupList();
			}
			return mNicGroupList;
		}
	}
	
	/**
	 * Returns an empty Vector when the group is not cached.
	 */
	public Vector<String> getResNameListByGroupID(StructRsbGUID groupID){
		Vector<String> vecResName = new Vector<String>();
		StructResBaseInfoList baseInfoList = getResBaseInfoList(groupID);
		if(null != baseInfoList){
			for(int i = 0; i < baseInfoList.getResBaseCount(); i++){
				vecResName.add(baseInfoList.getResBaseInfoIndex(i).getResourceName());
			}
		}
		
		return vecResName;
	}
	
	@Override
	public StructResInfo getResInfo(StructRsbGUID resGroupID, int resType){
		StructResInfo resInfo = new StructResInfo();
		StructResBaseInfoList baseInfoList = getResBaseInfoList(resGroupID);
		
		int onlineCnt = 0;
		int volumeOnlineCnt = 0;
		int resCnt = 0;
		int type = -1;
		if(resType != 12){
			type = ResSys.convertResTypeToInnerResType(resType);
		}else {
			StructResGroupStatus resGroupStatus = getResGroupStatus(resGroupID);
			if(null != resGroupStatus)
				resInfo.setResGroupStatus(resGroupStatus.getWholeResourceStatus());
		}
		//保存未被资源管理器托管的其它属性
		switch(type){
		case 1:
			resInfo.setVolumnList(ResOperate.getVolumeList(mResHost, resGroupID));
			break;
		}
		
		// Returning early still keeps the volume list or group status set above.
		if(baseInfoList == null){
			return resInfo;
		}
		boolean isFind = false;
			
		for(int i = 0; i < baseInfoList.getResBaseCount(); i++){
			StructResBaseInfo baseInfo = baseInfoList.getResBaseInfoIndex(i);
			if(resType == 12 || baseInfo.getResourceType() == type){
				// For resType 0, the first resource whose IP address family is non-zero supplies
				// the first active IP; its private data is cast to StructResIpData.
				if(resType == 0 && !isFind){				
					StructResIpData ipData = (StructResIpData)baseInfo.getPrivateData();
					if(ipData.getIPAddr().getFamily() != 0){
						isFind = true;
						resInfo.setFirstActiveIp(ipData.getIPAddr().getIpAddrStr());
					}
				}
				StructResStatus status = getResourceStatus(resGroupID, baseInfo.getResourceId());
				// A resource with no cached status is still counted in resCnt but is never counted
				// as online or in error.
				if(null != status){
					int state = status.getResRealStatus();
					if(state == 0){
						resInfo.setErrorStatus(true);
					}else if(status.isOnlineStatus()){
						if(baseInfo.getResourceType() == 1){
							if(state == 3)
								volumeOnlineCnt++;
						}
						onlineCnt ++;
					}
				}
				resCnt++;
			}
		}
		
		resInfo.setOnlineResCnt(onlineCnt);
		resInfo.setResCount(resCnt);
		return resInfo;
	}

	@Override
	public void ReloadAllResBaseInfo() {
		synchronized(mResDataLock){
			this.loadResourceGroupList();
		}
		
	}

	@Override
	public void ReloadSystemInfo(){
		if(mIsUICompatible){
			this.loadNicList();
		}
	}
	
	private void updateNicStatus(StructNicListStatus nicStaus) {

		synchronized(mStatusLock){
			// Swaps in the received object; it is not merged with the old list.
			mNicStatusList = nicStaus;
		}
	}

	public StructNicListStatus getNicListStatus(){
		// Read without taking a lock.
		return mNicStatusList;
	}

	/**
	 * 将资源状态标志重置为空闲
	 */
	public void clearDataFlag(){
		// Uses the same monitor as the check in watiAndSetFlag, so the next waiter sees the reset;
		// it releases the flag no matter which operation set it.
		synchronized(mResDataLock){			
			dataFlag = DATA_FLAT_NONE;
		}
	}

	/**
	 * 等到资源状态标志为空闲，进行新的状态设定
	 */
	public void watiAndSetFlag(int setFlag){
		// A request for NONE returns at once, since setting NONE would claim nothing.
		if(setFlag ==DATA_FLAT_NONE)
			return ;
		// The check and the set happen together under the lock; while the cache is busy, the lock
		// is released before each 100 ms sleep so the current holder can finish. An interrupt is
		// printed and polling continues, so interrupting the thread does not end the wait.
		while(true){
			synchronized (mResDataLock) {
				if(DATA_FLAT_NONE == dataFlag){
					dataFlag = setFlag;
					break;
				}
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}	
}
