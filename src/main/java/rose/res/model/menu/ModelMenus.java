/*
 * Keeps the enabled and visible state of a resource context menu as Gson-exposed ModelMenu items,
 * recomputed by confirmMenuResource for a selected resource. That method reads the heartbeat
 * count, pending server units, heartbeat health and the resource's status from the server cache,
 * then drives the items through setTBMEnable and setTBMVisible using numeric ids. The
 * three-argument setTBMEnable applies one id and then, when the monitor-user flag is set, disables
 * every operation item through limitOperate. State persists between calls, so any item a call does
 * not touch keeps its earlier value.
 */
package rose.res.model.menu;

import com.google.gson.annotations.Expose;
import com.velnorel.res.InterfaceExtOperate;
import com.velnorel.webShareInterface.InterfaceServer;

import rose.res.data.ResourceCacheImpl;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResStatus;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResOperate;

public class ModelMenus {
	
	private InterfaceExtOperate mExtOperate = null;
	private InterfaceServer mServer = null;
	private StructRsbGUID mGroupID = null;
	
	@Expose
	private ModelMenu mnCreate = new ModelMenu(true, true);
	@Expose
	private ModelMenu miAdd = new ModelMenu(false, false);
	@Expose
	private ModelMenu miIPResource = new ModelMenu(true, true);
	@Expose
	private ModelMenu miAliasResource = new ModelMenu(true, true);
	@Expose
	private ModelMenu miVolumeResource = new ModelMenu(true, true);
	@Expose
	private ModelMenu miArbitralResource = new ModelMenu(true, true);
	@Expose
	private ModelMenu miFileShareResource = new ModelMenu(true, true);
	@Expose
	private ModelMenu miNTServiceResource = new ModelMenu(true, true);
	@Expose
	private ModelMenu miProcessResource = new ModelMenu(true, true);
	@Expose
	private ModelMenu miPlugResource = new ModelMenu(true, false);
	@Expose
	private ModelMenu miUserDefineResource = new ModelMenu(true, true);
	@Expose
	private ModelMenu miDnsResource = new ModelMenu(true, true);
	@Expose
	private ModelMenu mnExternalResource = new ModelMenu(true, false);
	@Expose
	private ModelMenu miProperty = new ModelMenu(true, true);
	@Expose
	private ModelMenu miDelete = new ModelMenu(true, true);
	@Expose
	private ModelMenu miOnline = new ModelMenu(true, true);
	@Expose
	private ModelMenu miOffline = new ModelMenu(true, true);
	@Expose
	private ModelMenu miDetach = new ModelMenu(true, true);
	@Expose
	private ModelMenu miClearErrorFlag = new ModelMenu(false, false);
	@Expose
	private ModelMenu miClearAbnormalFlag = new ModelMenu(false, false);
	
	/**
	 * Covers only the eight operation items; miProperty and the resource-type items are untouched,
	 * so property stays enabled even when this runs with false.
	 */
	private void limitOperate(boolean bEnable) {
		miAdd.setEnabled(bEnable);
		mnCreate.setEnabled(bEnable);
		miDelete.setEnabled(bEnable);
		miOnline.setEnabled(bEnable);
		miOffline.setEnabled(bEnable);
		miDetach.setEnabled(bEnable);
		miClearErrorFlag.setEnabled(bEnable);
		miClearAbnormalFlag.setEnabled(bEnable);
	}
	
	/**
	 * None of the three is null-checked here, but confirmMenuResource dereferences all of them, so
	 * each must be non-null before that method is called.
	 */
	public ModelMenus(InterfaceExtOperate extOperate, InterfaceServer server, StructRsbGUID groupID) {
		mExtOperate = extOperate;
		mServer = server;
		mGroupID = groupID;
	}
	
	/**
	 * Ids 60 and 61 toggle all ten resource-type items, 62 only IP, volume, arbitral and
	 * user-defined, and 83 the clear-abnormal item; any other id changes nothing.
	 * mnExternalResource is never reached through this method.
	 */
	public void setTBMVisible(int id, boolean visible) {
		switch(id) {
		case 60:
		case 61:
			miIPResource.setVisible(visible);
			miVolumeResource.setVisible(visible);
			miArbitralResource.setVisible(visible);
			miAliasResource.setVisible(visible);
			miFileShareResource.setVisible(visible);
			miNTServiceResource.setVisible(visible);
			miProcessResource.setVisible(visible);
			miUserDefineResource.setVisible(visible);
			miDnsResource.setVisible(visible);
			miPlugResource.setVisible(visible);
			break;
		case 62:
			miIPResource.setVisible(visible);
			miVolumeResource.setVisible(visible);
			miArbitralResource.setVisible(visible);
			miUserDefineResource.setVisible(visible);
			break;
		case 83:
			miClearAbnormalFlag.setVisible(visible);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Order matters: the id is applied first and limitOperate afterwards, so setTBMEnable(73,
	 * true, true) ends with online disabled, while setTBMEnable(71, true, true) leaves property
	 * enabled because limitOperate skips it.
	 */
	public void setTBMEnable(int menuId, boolean enable, boolean isMonitor) {
		setTBMEnable(menuId,enable);
		if(isMonitor) {
			limitOperate(false);
		}
	}
	
	/**
	 * 70 covers add and create together; 79 sets every operation item except clear-abnormal, 80
	 * drops add and create from that set, 81 also drops property, and 82 keeps only online,
	 * offline and detach. Unknown ids are ignored.
	 */
	public void setTBMEnable(int menuID, boolean enable) {
		switch(menuID) {
		case 70:
			miAdd.setEnabled(enable);
			mnCreate.setEnabled(enable);
			break;
		case 71:
			miProperty.setEnabled(enable);
			break;
		case 72:
			miDelete.setEnabled(enable);
			break;
		case 73:
			miOnline.setEnabled(enable);
			break;
		case 74:
			miOffline.setEnabled(enable);
			break;
		case 75:
			miDetach.setEnabled(enable);
			break;
		case 77:
			miClearErrorFlag.setEnabled(enable);
			break;
		case 79:
			miAdd.setEnabled(enable);
			mnCreate.setEnabled(enable);
			miProperty.setEnabled(enable);
			miDelete.setEnabled(enable);
			miOnline.setEnabled(enable);
			miOffline.setEnabled(enable);
			miDetach.setEnabled(enable);
			miClearErrorFlag.setEnabled(enable);
			break;
		case 80:
			miProperty.setEnabled(enable);
			miDelete.setEnabled(enable);
			miOnline.setEnabled(enable);
			miOffline.setEnabled(enable);
			miDetach.setEnabled(enable);
			miClearErrorFlag.setEnabled(enable);
			break;
		case 81:
			miDelete.setEnabled(enable);
			miOnline.setEnabled(enable);
			miOffline.setEnabled(enable);
			miDetach.setEnabled(enable);
			miClearErrorFlag.setEnabled(enable);
			break;
		case 82:
			miOnline.setEnabled(enable);
			miOffline.setEnabled(enable);
			miDetach.setEnabled(enable);
			break;
		case 83:
			miClearAbnormalFlag.setEnabled(enable);
			break;
		default:
			break;
		}
	}
	
	public boolean confirmMenuResource(Object item) {
		// Computed once and passed to each three-argument call, so a monitor user ends up with the
		// operation items disabled on every return path.
		boolean isResExistMonitorUser = ResOperate.isClusterExistMonitorUser(mExtOperate, mGroupID);
		
		// Clear-abnormal starts hidden on each call and is shown again at the end only if the
		// status is abnormal.
		setTBMVisible(83, false);
		/* 集群节点为0 */
		int hbtCnt = mExtOperate.getHeartBeatCnt();
		// Returns false before the item is inspected, with every operation item disabled through
		// id 79.
		if ( 0 == hbtCnt ) {
			setTBMEnable(79, false, isResExistMonitorUser);
			return false;
		}
		
		boolean isServerPending = ResOperate.isExistServerUnitPending(mExtOperate, mGroupID);
		boolean isHbtOk = mExtOperate.isExistHbtOk();
		
		/* 根据心跳或进程是否在当前服务器上倒之，设置【新建资源】、【添加资源】菜单项可用性  */
		setTBMEnable(72, false);
		// Add and create need at least one working heartbeat and no pending server unit; for
		// example, with the heartbeat ok but a server pending, both stay disabled.
		setTBMEnable(70, isHbtOk && !isServerPending, isResExistMonitorUser);
		setTBMEnable(71, true, isResExistMonitorUser);
		// Clear-error starts disabled and only the ERROR branch can re-enable it.
		setTBMEnable(77, false, isResExistMonitorUser);
		// The item is cast without a check, so anything that is not a StructResBaseInfo throws
		// ClassCastException here, and null throws NullPointerException at the status lookup.
		StructResBaseInfo resBaseInfo = (StructResBaseInfo)item;
		
		boolean isFromNodeToHbtOK = mExtOperate.isExistFromNodeToHbtOK(mServer, mGroupID.getGuidString());
		// Cache slot 1 is cast to ResourceCacheImpl, so a different cache type there throws
		// ClassCastException.
		ResourceCacheImpl resCacheImpl = (ResourceCacheImpl)mServer.getCache(1);
		StructResStatus resStatus = resCacheImpl.getResourceStatus(resBaseInfo.getResGroupId(), resBaseInfo.getResourceId());
		if ( null == resStatus )
		{
			// Id 79 also disables property, undoing the enable set a few steps earlier, and false
			// tells the caller no resource state was found.
			setTBMEnable(79, false, isResExistMonitorUser);
			return false;
		}
		
		/* 虽然当前models为服务器类型，此服务器资源状态可能仍为状态:在线，需要置灰离线等操作。 */
		if ( isServerPending )
		{
			// Returns true without reaching the abnormal check, so clear-abnormal stays hidden
			// while a server unit is pending.
			setTBMEnable(74, false, isResExistMonitorUser);
			setTBMEnable(75, false, isResExistMonitorUser);
			setTBMEnable(73, false, isResExistMonitorUser);
			return true;
		}
		
		boolean isOnline = resStatus.isOnlineStatus();
		int status = resStatus.getResRealStatus();
		switch(status) {
		case StructResStatus.STATUS_INVALID:
		case StructResStatus.STATUS_AUTO_RECOVER:
		case StructResStatus.STATUS_ONLINE_PENDING:
		case StructResStatus.STATUS_OFFLINE_PENDING:
			// Transitional or invalid states disable everything except add and create, then
			// property is switched back on.
			setTBMEnable(80, false, isResExistMonitorUser);
			setTBMEnable(71, true, isResExistMonitorUser);
			break;
		// No break after this case: ERROR sets clear-error and then falls into the shared online
		// and offline logic below. With neither auto-recover flag set, clear-error is enabled.
		case StructResStatus.STATUS_ERROR:
			boolean enable = !resBaseInfo.isErrAutoRecover() && !resStatus.isAutoRecover();
			setTBMEnable(77, enable, isResExistMonitorUser);
		case StructResStatus.STATUS_CONFIG_ERROR:
		case StructResStatus.STATUS_ONLINE_NORMAL:
		case StructResStatus.STATUS_ONLINE_CONFIG_PART_OK:
		case StructResStatus.STATUS_OFFLINE_NORMAL:
		case StructResStatus.STATUS_TEMP_STOP:
		case StructResStatus.STATUS_ONLINE_ABNORMAL:
			// Online needs the node-to-heartbeat check and an offline resource, while offline and
			// detach need it with an online resource; for example, with the check true and
			// isOnline false, online is enabled and offline and detach are disabled.
			setTBMEnable(73, isFromNodeToHbtOK && !isOnline, isResExistMonitorUser);
			setTBMEnable(74, isFromNodeToHbtOK && isOnline, isResExistMonitorUser);
			setTBMEnable(75, isFromNodeToHbtOK && isOnline, isResExistMonitorUser);
			
			// Only an offline-normal resource can be deleted, and only while a heartbeat is ok.
			if ( status == StructResStatus.STATUS_OFFLINE_NORMAL )
			{
				setTBMEnable(72, isHbtOk && !isServerPending);
			}
			break;
		// Other statuses keep whatever the earlier steps set.
		default:
			break;
		}
		
		// This check is separate from the real-status switch. The item is made visible, and with a
		// monitor user the three-argument call then disables it through limitOperate, leaving it
		// visible but disabled.
		if ( resStatus.isAbnormalStatus() )
		{
			setTBMVisible(83, true);
			setTBMEnable(83, true, isResExistMonitorUser);
		}
		
		// True means the status was found and no server unit was pending.
		return true;
	}
	
	/**
	 * Each setter swaps in a new item object, and later setTBM calls act on whichever object is
	 * current, not on the one built at construction.
	 */
	public ModelMenu getMnCreate() {
		return mnCreate;
	}
	public void setMnCreate(ModelMenu mnCreate) {
		this.mnCreate = mnCreate;
	}
	
	public ModelMenu getMiAdd() {
		return miAdd;
	}
	public void setMiAdd(ModelMenu miAdd) {
		this.miAdd = miAdd;
	}
	
	public ModelMenu getMiIPResource() {
		return miIPResource;
	}
	public void setMiIPResource(ModelMenu miIPResource) {
		this.miIPResource = miIPResource;
	}
	
	public ModelMenu getMiAliasResource() {
		return miAliasResource;
	}
	public void setMiAliasResource(ModelMenu miAliasResource) {
		this.miAliasResource = miAliasResource;
	}
	
	public ModelMenu getMiVolumeResource() {
		return miVolumeResource;
	}
	public void setMiVolumeResource(ModelMenu miVolumeResource) {
		this.miVolumeResource = miVolumeResource;
	}
	
	public ModelMenu getMiArbitralResource() {
		return miArbitralResource;
	}
	public void setMiArbitralResource(ModelMenu miArbitralResource) {
		this.miArbitralResource = miArbitralResource;
	}

	public ModelMenu getMiFileShareResource() {
		return miFileShareResource;
	}
	public void setMiFileShareResource(ModelMenu miFileShareResource) {
		this.miFileShareResource = miFileShareResource;
	}
	
	public ModelMenu getMiNTServiceResource() {
		return miNTServiceResource;
	}
	public void setMiNTServiceResource(ModelMenu miNTServiceResource) {
		this.miNTServiceResource = miNTServiceResource;
	}
	
	public ModelMenu getMiProcessResource() {
		return miProcessResource;
	}
	public void setMiProcessResource(ModelMenu miProcessResource) {
		this.miProcessResource = miProcessResource;
	}
	
	public ModelMenu getMiPlugResource() {
		return miPlugResource;
	}
	public void setMiPlugResource(ModelMenu miPlugResource) {
		this.miPlugResource = miPlugResource;
	}
	
	public ModelMenu getMiUserDefineResource() {
		return miUserDefineResource;
	}
	public void setMiUserDefineResource(ModelMenu miUserDefineResource) {
		this.miUserDefineResource = miUserDefineResource;
	}
	
	public ModelMenu getMiDnsResource() {
		return miDnsResource;
	}
	public void setMiDnsResource(ModelMenu miDnsResource) {
		this.miDnsResource = miDnsResource;
	}
	
	public ModelMenu getMnExternalResource() {
		return mnExternalResource;
	}
	public void setMnExternalResource(ModelMenu mnExternalResource) {
		this.mnExternalResource = mnExternalResource;
	}
	
	public ModelMenu getMiProperty() {
		return miProperty;
	}
	public void setMiProperty(ModelMenu miProperty) {
		this.miProperty = miProperty;
	}
	
	public ModelMenu getMiDelete() {
		return miDelete;
	}
	public void setMiDelete(ModelMenu miDelete) {
		this.miDelete = miDelete;
	}
	
	public ModelMenu getMiOnline() {
		return miOnline;
	}
	public void setMiOnline(ModelMenu miOnline) {
		this.miOnline = miOnline;
	}
	
	public ModelMenu getMiOffline() {
		return miOffline;
	}
	public void setMiOffline(ModelMenu miOffline) {
		this.miOffline = miOffline;
	}
	
	public ModelMenu getMiDetach() {
		return miDetach;
	}
	public void setMiDetach(ModelMenu miDetach) {
		this.miDetach = miDetach;
	}
	
	public ModelMenu getMiClearErrorFlag() {
		return miClearErrorFlag;
	}
	public void setMiClearErrorFlag(ModelMenu miClearErrorFlag) {
		this.miClearErrorFlag = miClearErrorFlag;
	}

	/**
	 * Like the other items, clear-abnormal is reached by the setTBM methods only through the
	 * field, so an item replaced here takes effect on the next confirmMenuResource call.
	 */
	public ModelMenu getMiClearAbnormalFlag() {
		return miClearAbnormalFlag;
	}
	public void setMiClearAbnormalFlag(ModelMenu miClearAbnormalFlag) {
		this.miClearAbnormalFlag = miClearAbnormalFlag;
	}
}
