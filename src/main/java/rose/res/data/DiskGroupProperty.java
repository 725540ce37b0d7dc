/*
 * Computes and applies changes to one disk group across several cluster servers. initialize must
 * run first: it records which servers hold the group and each server's current copy of it. commit
 * rebuilds basic or arbitral groups from the model's node list, and the dynamic path is called
 * directly with its own per-node lists. Both paths split the servers into ones whose group must be
 * deleted and ones where it must be added or modified. They block the change when resources using
 * the group are in the way, then send the kernel commands one node at a time, stopping at the
 * first failure.
 */
package rose.res.data;

import com.velnorel.res.InterfaceExtOperate;
import com.velnorel.webShareInterface.InterfaceServer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import rose.res.command.ResCmdId;
import rose.res.model.ModelResult;
import rose.res.model.disk.ModelDiskGroup;
import rose.res.model.disk.ModelDiskGroupNode;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructDiskGroup;
import rose.res.struct.StructDiskGroupID;
import rose.res.struct.StructDynamicVolBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResStatus;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResOperate;
import rose.res.sys.ResProduct;
import rose.res.sys.ResSys;
import rose.res.util.ResObject;
import rose.res.util.ResString;

/**
 * Holds a snapshot taken by initialize (mServerlist, hmDiskGroup, mDiskGroup), which every later
 * comparison and command uses as the "before" state, and reads the "after" state from
 * modelDiskGroup.
 */
public class DiskGroupProperty {

	/**
	 * commit takes the unInitDiskGroupModify path only when this is false; it starts true and
	 * nothing in this class sets it false.
	 */
	boolean initSucc = true;
	/**
	 * Set by initialize when not every node server is logged on; basicCompareServer then keeps the
	 * group's existing node list instead of rebuilding it from the selection, and it is never
	 * reset for this instance.
	 */
	private boolean isOnlyCanModifyDiskLock = false;
	private int diskType = 0;// 目前的类型
	/**
	 * Kept from the first initialize call only, because initialize assigns it just while it is
	 * still null; its group id is what every delete, in-use and online check uses.
	 */
	private StructDiskGroup mDiskGroup = null; // 已经使用的磁盘组。
	/**
	 * Keyed by the host object itself; a host whose cache has no group with this id is absent, and
	 * basicCompareServer treats such a host as needing an add.
	 */
	private HashMap<InterfaceServer, StructDiskGroup> hmDiskGroup = new HashMap<InterfaceServer, StructDiskGroup>(); // 每台服务器上的磁盘组
	/**
	 * Servers found during initialize, each with tag_s set to the host name and host set to the
	 * server; later its tag_l carries the OP_* bits.
	 */
	private Vector<ResObject> mServerlist = new Vector<ResObject>(); // 被修改的各个节点列表

	/**
	 * Selects the disk identifier: when it is 0 the disk id string is compared and used, otherwise
	 * the device name from the selected disk list is written into the group.
	 */
	private int osType = 0x0010;

	private InterfaceExtOperate mExtOperate;
	private ModelDiskGroup modelDiskGroup;

	/**
	 * Bit flags OR-ed into ResObject.tag_l; one server can carry several, for example ADD together
	 * with CHECK, or MODIFY together with CHECK.
	 */
	private static final int OP_TYPE_MODIFY = 0x0001;
	private static final int OP_TYPE_ADD = 0x0002;
	private static final int OP_CHECK_ONLINE_OWNER = 0x0004;

	public DiskGroupProperty(InterfaceExtOperate extOperate, ModelDiskGroup modelDiskGroup, int osType) {
		this.osType = osType;
		this.mExtOperate = extOperate;
		this.modelDiskGroup = modelDiskGroup;
	}

	/**
	 * For every host whose getCache(1) returns a ResourceCacheImpl, this adds a server entry. If
	 * reloading its disk group list succeeds, it also caches that host's copy of the group found
	 * by id. A host whose reload fails or that lacks the group is still listed, so it later counts
	 * as an add node rather than a delete node.
	 */
	public void initialize(Vector<InterfaceServer> vecHost, StructDiskGroup diskGroup) {
		InterfaceServer resHost = null;
		boolean isMonitor = false;
		ResObject item = null;
		Vector<StructDiskGroup> vecDiskGroup = new Vector<StructDiskGroup>();
		StructDiskGroup it = null;
		// The type comes from the argument on every call, even though mDiskGroup below may keep an
		// earlier group.
		this.diskType = diskGroup.getType();
		this.mServerlist.clear();
		this.hmDiskGroup.clear();
		for (int i = 0; i < vecHost.size(); i++) {
			resHost = vecHost.get(i);
			ResourceCacheImpl resCacheImpl = (ResourceCacheImpl) resHost.getCache(1);
			if (resCacheImpl != null) {
				if (!isMonitor) {
					isMonitor = resHost.isMonitorLogon();
				}
				item = new ResObject();
				item.tag_s = resHost.getHostName();
				item.host = resHost;
				this.mServerlist.add(item);
				// 获取磁盘组列表。

				if (resCacheImpl.ReloadDiskGroupList()) {
					it = resCacheImpl.getDiskGroupList(false).getDiskGroup(diskGroup.getGroupId());
					if (it != null) {
						this.hmDiskGroup.put(resHost, it);
						vecDiskGroup.add(it);
					}
				}
			}
		}
		if (this.mDiskGroup == null) {
			this.mDiskGroup = diskGroup;
		}

		Vector<ResObject> canntModifyList = null;
		// 9：仲裁磁盘资源 1：卷宗资源
		int resType = diskGroup.isArbitralDiskGroup() ? 9 : 1;
		// If any node of the group has its server not logged on, every known server is treated as
		// unable to change and only the disk-lock path is left open.
		if (ResOperate.isAllServerLogon(mExtOperate, diskGroup.getNodeList())) {

			canntModifyList = getVolumeResOwnerAndOnline(mServerlist, false, resType, null);

		} else {
			canntModifyList = new Vector<ResObject>(mServerlist);
			this.isOnlyCanModifyDiskLock = true;
		}

	}

	/**
	 * Sends delete command 11 with the group id to each listed node. A failure goes to result and
	 * returns false before the add or modify steps; a node without the group (285212691) is passed
	 * over, as in a whole-group delete.
	 */
	private boolean doDeleteDiskGroup(Vector<ResObject> vecDelServerList, String diskGroupName, ModelResult result) {

		if (vecDelServerList.size() > 0) {
			InterfaceServer resHost = null;
			ResObject out;
			String serverName = null;
			StructDiskGroupID diskGroupID = new StructDiskGroupID();
			diskGroupID.setDiskGroupId(this.mDiskGroup.getGroupId());

			for (Iterator<ResObject> it = vecDelServerList.iterator(); it.hasNext();) {
				ResObject server = it.next();
				if (server == null) {
					continue;
				}
				resHost = (InterfaceServer) server.host;
				serverName = server.tag_s;

				// 11：删除磁盘组命令
				out = ResSys.executeCommand(resHost, new StructResSysCmd(ResCmdId.KERNEL_CMD_DEL_DISK_GROUP, diskGroupID.getDiskGroupId()));
				if (out.tag_i != 0 && out.tag_i != 285212691) {
					result.setErrorNo(out.tag_i);
					result.setLangList(ResLanguageTools.installErrMessage("MSGBOX_DELETE_DISK_GROUP_FAIL", out.tag_i, resHost));
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * @methodsName: doModifyDiskGroup
	 * @description: 修改磁盘组
	 * @param server
	 * @param modDiskGroup
	 * @param diskGroupName
	 * @param isModifyArbitalDisk
	 * @param result
	 * @return boolean
	 */
	private boolean doModifyDiskGroup(ResObject server, StructDiskGroup modDiskGroup, String diskGroupName, boolean isModifyArbitalDisk, ModelResult result) {
		// A null server is reported with UI error 1 and stops the caller's loop, unlike the loops
		// that skip null entries before calling here.
		if (server == null) {
			result.setUIErrorNo(1);
			return false;
		}

		InterfaceServer resHost = null;
		String serverName = null;
		ResObject out;
		if (((InterfaceServer) server.host).isWindows()) {
			this.mDiskGroup.getDiskId();
		}
		resHost = (InterfaceServer) server.host;
		serverName = server.tag_s;

		// ADD is tested first, so a server whose tag_l has both ADD and MODIFY is only created; if
		// neither bit is set nothing is sent and the method returns true.
		int opType = (int) server.tag_l;
		if ((opType & OP_TYPE_ADD) != 0) { // 增加磁盘组。
			// 检测磁盘是否已经使用
			if (ResSys.isDiskUsed(resHost, modDiskGroup, false, osType) != null) {
				result.setErrorNo(-1);
				result.setLangList(ResLanguageTools.installMsg("MSGBOX_DISK_HAVE_BEEN_USED",
						new String[] { ((InterfaceServer) server.host).isWindows() ? modDiskGroup.getDiskId() : modDiskGroup.getDevName(), ((InterfaceServer) server.host).getHostName() }));

				return false;
			}
			// 9：创建磁盘组命令
			out = ResSys.executeCommand(resHost, new StructResSysCmd(ResCmdId.KERNEL_CMD_CREATE_DISK_GROUP, modDiskGroup));
			if (out.tag_i != 0) {
				result.setErrorNo(out.tag_i);
				result.setLangList(ResLanguageTools.installErrMessage("MSGBOX_CREATE_DISK_GROUP_FAIL", out.tag_i, resHost));

				return false;
			}

		} else if ((opType & OP_TYPE_MODIFY) != 0) { // 修改磁盘组。
			// 和服务器端已有的磁盘组信息是否相同。
			StructDiskGroup tempDiskGroup = this.hmDiskGroup.get(resHost);
			// The modify command is sent when the caller forces it or when compareAndFlag finds
			// the new group differs from the copy cached for this host during initialize.
			if (isModifyArbitalDisk || !modDiskGroup.compareAndFlag(tempDiskGroup)) {
				// 10：修改磁盘组命令
				out = ResSys.executeCommand(resHost, new StructResSysCmd(ResCmdId.KERNEL_CMD_MODIFY_DISK_GROUP, modDiskGroup));
				if (out.tag_i != 0) {
					result.setErrorNo(out.tag_i);
					result.setLangList(ResLanguageTools.installErrMessage("MSGBOX_MODIFY_DISK_GROUP_FAIL", out.tag_i, resHost));
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * @methodsName: doModifyDynamicDiskGroupAsync
	 * @description: 修改动态磁盘组
	 * @param vecServerList
	 * @param vecDelServerList
	 * @param modDiskGroup
	 * @param vecDiskList
	 * @param vecDiskIdList
	 * @param vecVolumeList
	 * @param vecDiskFixedList
	 * @param vecDiskLockList
	 * @param result
	 * @return void
	 */
	public void doModifyDynamicDiskGroupAsync(Vector<ResObject> vecServerList, Vector<ResObject> vecDelServerList, StructDiskGroup modDiskGroup,
			Vector<Vector<Byte>> vecDiskList, Vector<Vector<byte[]>> vecDiskIdList, Vector<StructDynamicVolBase> vecVolumeList, Vector<Vector<Byte>> vecDiskFixedList,
			Vector<Boolean> vecDiskLockList, ModelResult result) {
		// Deletion runs before any add or modify, so a delete failure leaves every remaining node
		// untouched; the name is passed along but the commands use mDiskGroup's id.
		String diskGroupName = this.mDiskGroup.getDiskGroupName();

		// 先删除动态磁盘组
		if (vecDelServerList.size() > 0 && !doDeleteDiskGroup(vecDelServerList, diskGroupName, result)) {
			return;
		}

		ResObject server = null;

		// vecDiskList, vecDiskIdList, vecDiskFixedList and vecDiskLockList are indexed by the same
		// i as vecServerList, while vecVolumeList is applied unchanged to every node.
		for (int i = 0; i < vecServerList.size(); i++) {
			server = vecServerList.get(i);
			if (server == null) {
				continue;
			}
			// modDiskGroup is one object reused for every node, so each iteration overwrites the
			// previous node's disk and lock settings before sending.
			modDiskGroup.setDynamicDisk(vecDiskList.get(i), vecDiskIdList.get(i), vecVolumeList, vecDiskFixedList.get(i));
			// 锁磁盘
			modDiskGroup.setDiskLock(vecDiskLockList.get(i));

			if (!doModifyDiskGroup(server, modDiskGroup, diskGroupName, false, result)) {
				return;
			}
		}
	}

	/**
	 * @methodsName: doModifyBasicDiskGroupAsync
	 * @description: 修改基本磁盘或者仲裁磁盘组
	 * @param vecServerList
	 * @param vecDelServerList
	 * @param modDiskGroup
	 * @param vecPartitionCountList
	 * @param vecDiskList
	 * @param vecDiskIdList
	 * @param vecDiskLockList
	 * @param Vecfix:
	 * @param result:
	 * @return void
	 */
	public void doModifyBasicDiskGroupAsync(Vector<ResObject> vecServerList, Vector<ResObject> vecDelServerList, StructDiskGroup modDiskGroup, Vector<Integer> vecPartitionCountList,
			Vector<ResObject> vecDiskList, Vector<String> vecDiskIdList, Vector<Boolean> vecDiskLockList, Vector<Byte> Vecfix, ModelResult result) {
		String diskGroupName = this.mDiskGroup.getDiskGroupName();

		// 应该先删除这些节点。
		if (vecDelServerList.size() > 0) {
			// 删除磁盘组。
			if (!doDeleteDiskGroup(vecDelServerList, diskGroupName, result)) {
				return;
			}
		}

		int diskNo;
		int partitionCnt;

		// Computed once before the loop so that, when any node's arbitral disk differs from its
		// cached copy, the modify command is sent to every MODIFY node, including ones whose own
		// copy matches.
		boolean isModifyArbitralDisk = false;
		if (modDiskGroup.isArbitralDiskGroup()) {
			isModifyArbitralDisk = isModifyArbitralDisk(modDiskGroup, vecServerList, vecDiskIdList, vecDiskList, Vecfix);
		}

		// 修改基本磁盘组或者仲裁磁盘组
		ResObject server = null;
		// The partition, disk, id, fixed and lock lists must line up index by index with
		// vecServerList, as basicCompareServer builds them.
		for (int i = 0; i < vecServerList.size(); i++) {
			server = vecServerList.get(i);
			if (server == null) {
				continue;
			}
			partitionCnt = vecPartitionCountList.get(i).intValue();
			diskNo = vecDiskList.get(i).tag_i;

			// 设置基本磁盘或者仲裁磁盘
			if (modDiskGroup.isBasicDiskGroup()) {
				// 设置分区信息。
				modDiskGroup.setBasicDisk((byte) diskNo, Vecfix.get(i), vecDiskIdList.get(i), partitionCnt);
				// 锁磁盘
				modDiskGroup.setDiskLock(vecDiskLockList.get(i));

			} else if (modDiskGroup.isArbitralDiskGroup()) {
				// Reset on every node because modDiskGroup is shared; otherwise a rebuild flag set
				// for node 0 would carry over to later nodes.
				modDiskGroup.setRebuildDisk(0);
				modDiskGroup.setArbitralDisk((byte) diskNo, Vecfix.get(i), vecDiskIdList.get(i));

				// 第一个节点的磁盘改变时需要重建磁盘
				if (i == 0 && !ResString.isEqual(modDiskGroup.getDiskId(), mDiskGroup.getDiskId(), false)) {
					modDiskGroup.setRebuildDisk(1);
				}
			}

			// 根据不同的平台设置磁盘名字。
			if (this.osType != 0) {
				// On non-zero osType the device name (tag_s) set here replaces any name left by
				// the previous node.
				modDiskGroup.setDevName(vecDiskList.get(i).tag_s);
			}

			if (!doModifyDiskGroup(server, modDiskGroup, diskGroupName, isModifyArbitralDisk, result)) { // 执行修改磁盘组
				return;
			}
		}
	}

	/**
	 * Fills modDiskGroup with each server's arbitral disk in turn and checks it against that
	 * server's cached group, returning true at the first difference. For example, with servers A
	 * and B where only B's chosen disk differs, A matches, B does not, and the result is true.
	 * Null entries are skipped, and a list with no differences gives false.
	 */
	private boolean isModifyArbitralDisk(StructDiskGroup modDiskGroup, Vector<ResObject> vecServerList, Vector<String> vecDiskIdList, Vector<ResObject> vecDiskList, Vector<Byte> Vecfix) {
		boolean isModifyArbitralDisk = false;
		if (modDiskGroup.isArbitralDiskGroup()) {
			for (int i = 0; i < vecServerList.size(); i++) {
				ResObject server = vecServerList.get(i);
				if (server == null) {
					continue;
				}
				StructDiskGroup diskGroup = this.hmDiskGroup.get(server.host);
				int diskNo = vecDiskList.get(i).tag_i;

				modDiskGroup.setArbitralDisk((byte) diskNo, Vecfix.get(i), vecDiskIdList.get(i));

				// 根据不同的平台设置磁盘名字。
				if (this.osType != 0) {
					modDiskGroup.setDevName(vecDiskList.get(i).tag_s);
				}
				// compareAndFlag may also update flags on modDiskGroup; the caller rewrites the
				// disk fields per node afterwards anyway.
				if (!modDiskGroup.compareAndFlag(diskGroup)) {
					isModifyArbitralDisk = true;
					break;
				}
			}
		}
		return isModifyArbitralDisk;
	}

	// 是否存在只做修改操作的节点
	private boolean isHasOnlyModifyNode(Vector<ResObject> srvList) {
		// Returns true when some server's tag_l has no bit other than MODIFY, which includes 0.
		// For example, MODIFY with CHECK is 0x0005, and 0x0005 & ~0x0001 = 0x0004, so that server
		// does not count.
		for (ResObject srv : srvList) {
			if ((srv.tag_l & ~OP_TYPE_MODIFY) == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds one entry per model node in model order, setting only host; this order is the index
	 * shared with the getSelected* lists that basicCompareServer reads.
	 */
	private Vector<ResObject> getSelectedServerList() {
		Vector<ModelDiskGroupNode> nodeList = modelDiskGroup.getNodeList();
		Vector<ResObject> srvList = new Vector<ResObject>();
		for (int i = 0; i < nodeList.size(); i++) {
			ResObject srvObj = new ResObject();
			srvObj.host = mExtOperate.getServerByServerGuid(nodeList.get(i).getServerGuid());
			srvList.add(srvObj);
		}
		return srvList;
	}

	/**
	 * Runs the basic and arbitral change in order: diff the selection against the snapshot, refuse
	 * if removed nodes still have resources on the group, refuse if changed nodes have such
	 * resources online, check that each chosen disk is free, then send the commands.
	 */
	private void basicDiskGroupModify(ModelResult result) {
		Vector<ResObject> vecDelServerList = new Vector<ResObject>(); // 被删除的服务器服务器列表
		Vector<Integer> vecPartitionCountList = new Vector<Integer>();
		Vector<ResObject> vecDiskList = new Vector<ResObject>();
		Vector<String> vecDiskIdList = new Vector<String>();
		Vector<Boolean> vecDiskLockList = new Vector<Boolean>();

		// After basicCompareServer returns, this list holds only the nodes to add or modify;
		// unchanged nodes have been removed from it and from the matching parallel lists.
		Vector<ResObject> vecServerList = getSelectedServerList(); // 节点列表
		Vector<Byte> vecFix = new Vector<Byte>();

		StructDiskGroup modDiskGroup = new StructDiskGroup();

		// 0：基本磁盘 2：仲裁磁盘
		if (diskType == StructDiskGroup.DISK_GROUP_TYPE_BASIC) {
			modDiskGroup.setBasicDiskType();
		} else if (diskType == StructDiskGroup.DISK_GROUP_TYPE_ARBITRAL) {
			modDiskGroup.setArbitralDiskType();
		}

		// 返回需要增加或者修改的节点信息.
		basicCompareServer(vecServerList, vecDelServerList, modDiskGroup, vecPartitionCountList, vecDiskList, vecDiskIdList, vecFix, vecDiskLockList);
		// 如果发现被删除的节点中有正在使用的，应该先把资源下线。
		if (vecDelServerList.size() > 0) {
			// 判断磁盘组有无被使用。
			if (isDiskGroupInUse(vecDelServerList, result)) {
				// isDiskGroupInUse has already put the message in result; this only sets the error
				// number and stops before any command is sent.
				result.setErrorNo(-1);
				return;
			}
		}

		// 首先检验相关卷宗资源是否在线。
		int resType = modDiskGroup.isArbitralDiskGroup() ? 9 : 1;

		// 如果在增加的节点中有某个点所在的磁盘组处于使用状态，那么也不允许操作。
		if (vecServerList.size() > 0) {
			// With check true, only servers flagged OP_CHECK_ONLINE_OWNER are looked at, and any
			// server returned stops the whole change.
			if (getVolumeResOwnerAndOnline(vecServerList, true, resType, result).size() > 0) {
				result.setErrorNo(-1);
				return;
			}

		}

		// Goes on only when at least one node is to be deleted, added or modified; otherwise
		// nothing is sent and result is left as is.
		if (!(vecDelServerList.isEmpty() && vecServerList.isEmpty())) {
			// 磁盘是否已经被占用
			ResObject server = null;
			int diskNo;
			int partitionCnt;

			// Refills modDiskGroup with each node's disk before asking isDiskUsed, because the
			// check reads the disk from the shared group object.
			for (int i = 0; i < vecServerList.size(); i++) {
				server = vecServerList.get(i);
				diskNo = vecDiskList.get(i).tag_i;
				partitionCnt = vecPartitionCountList.get(i);
				if (modDiskGroup.isBasicDiskGroup()) {
					modDiskGroup.setBasicDisk((byte) diskNo, vecFix.get(i), vecDiskIdList.get(i), partitionCnt);
					// 锁磁盘
					modDiskGroup.setDiskLock(vecDiskLockList.get(i));
				} else if (modDiskGroup.isArbitralDiskGroup()) {
					modDiskGroup.setArbitralDisk((byte) diskNo, vecFix.get(i), vecDiskIdList.get(i));
				}
				// 根据不同的平台设置磁盘名字。
				if (this.osType != 0) {
					modDiskGroup.setDevName(vecDiskList.get(i).tag_s);
				}

				// Checks every remaining node, modify nodes included, while doModifyDiskGroup
				// checks again only for add nodes.
				if (ResSys.isDiskUsed((InterfaceServer) server.host, modDiskGroup, false, osType) != null) { // 检测磁盘是否已经使用
					result.setErrorNo(-1);
					result.setLangList(ResLanguageTools.installMsg("MSGBOX_DISK_HAVE_BEEN_USED",
							new String[] { ((InterfaceServer) server.host).isWindows() ? modDiskGroup.getDiskId() : modDiskGroup.getDevName(), ((InterfaceServer) server.host).getHostName() }));
					return;
				}

			}

			// 如果节点列表中没有只修改的节点
			InterfaceServer minResHost = null;
			boolean showFormatTip = false;
			if (modDiskGroup.isArbitralDiskGroup() && !isHasOnlyModifyNode(vecServerList)) { // 是仲裁磁盘
				minResHost = ResOperate.getMinNodeDiskGroupHost(mExtOperate, mDiskGroup);

				// 检验磁盘组的标识是否发生改变
				String disk = "";
				if (this.osType == 0) {
					disk = vecDiskIdList.get(0);
				} else {
					disk = vecDiskList.get(0).tag_s;
				}

				// 比较磁盘是否改变。
				if (this.osType == 0) {
					showFormatTip = !ResString.isEqual(this.mDiskGroup.getDiskId(), disk);
				} else {
					showFormatTip = !ResString.isEqual(this.mDiskGroup.getDevName(), disk);
				}
				if (!showFormatTip && minResHost != vecServerList.get(0).host) {
					showFormatTip = true;
				}

			}

			// The per-node disk values that were set above are written again inside this call, so
			// the order of nodes in the lists is what matters, not the state modDiskGroup is left
			// in.
			doModifyBasicDiskGroupAsync(vecServerList, vecDelServerList, modDiskGroup, vecPartitionCountList, vecDiskList, vecDiskIdList, vecDiskLockList, vecFix, result);
		}
	}

	private boolean adjustTestDiskState() {
		return false;
	}

	/**
	 * @methodsName: unInitDiskGroupModify
	 * @description: 未初始化前调用的。
	 * @param result:
	 * @return void
	 */
	private void unInitDiskGroupModify(ModelResult result) {
		// Rebuilds the group from mDiskGroup's disk data and type, taking only the auto-numbering,
		// standby, timeout and hardware-lock settings from the model.
		StructDiskGroup group = new StructDiskGroup();
		group.setAutoDiskNumber(modelDiskGroup.isbAutoDiskNumber());
		group.setStandByMonitor(modelDiskGroup.isbStandbyMonitor());

		if (this.mDiskGroup.isDynamicDiskGroup()) {
			group.setDynamicDiskType();
			group.copyDynamicDisk(this.mDiskGroup);

		} else if (this.mDiskGroup.isBasicDiskGroup()) {
			group.setBasicDiskType();
			group.copyBasicDisk(this.mDiskGroup);

		} else if (this.mDiskGroup.isArbitralDiskGroup()) {
			group.setArbitralDiskType();
			group.copyArbitralDisk(this.mDiskGroup);
		}
		group.setChkTimeOut((short) modelDiskGroup.getCheckTimeOut());
		group.setDevName(this.mDiskGroup.getDevName());
		group.setDiskGroupName(this.mDiskGroup.getDiskGroupName());
		group.setGroupId(this.mDiskGroup.getGroupId());
		group.setHardWareLock((byte) modelDiskGroup.getHardLockType());
		group.setNodeList(this.mDiskGroup.getNodeList());
		group.setType(this.mDiskGroup.getType());

		// Every known server is forced to MODIFY, so doModifyDiskGroup sends the command wherever
		// compareAndFlag differs from that server's cached copy, and a server with no cached copy
		// is compared against null.
		for (int i = 0; i < mServerlist.size(); i++) {
			ResObject server = mServerlist.get(i);
			if (server == null) {
				continue;
			}
			server.tag_l = OP_TYPE_MODIFY;

			if (!doModifyDiskGroup(server, group, group.getDiskGroupName(), false, result)) {
				return;
			}
		}
	}

	/**
	 * Dynamic groups are not handled here; they go through doModifyDynamicDiskGroupAsync with
	 * lists the caller supplies.
	 */
	public void commit(ModelResult result) {

		if (!initSucc) {
			unInitDiskGroupModify(result);
			return;
		}
		// 修改磁盘组，1为动态磁盘类型
		if (this.diskType != StructDiskGroup.DISK_GROUP_TYPE_DYNAMIC) {
			basicDiskGroupModify(result);
		}
	}

	/**
	 * @methodsName: getVolumeResOwnerAndOnline
	 * @description: 查找磁盘组（或者网络）是否存在卷宗或者仲裁在线，如果存在则返回存在的节点列表
	 * @param vecServerList
	 * @param check
	 *            true 提示 否则 不提示
	 * @param resType
	 *            ：1 卷宗 9：仲裁磁盘
	 * @param result
	 * @return Vector<ResObject>
	 */
	private Vector<ResObject> getVolumeResOwnerAndOnline(Vector<ResObject> vecServerList, boolean check, int resType, ModelResult result) {
		// Limits the message to the first online resource found; later hits are still added to the
		// list.
		boolean showTipBox = check;
		ResObject item = null;
		Vector<ResObject> list = new Vector<ResObject>();
		StructRsbGUID diskGroupId = this.mDiskGroup.getGroupId();

		StructResBaseInfo resInfo = null;
		StructResStatus resStatus = null;
		Vector<StructResBaseInfo> vecResList = null;
		for (Iterator<ResObject> it = vecServerList.iterator(); it.hasNext();) { // 检查卷宗资源是否在线。
			item = it.next();

			// With check false, as in initialize, every server is examined whatever its flags.
			if (check && (item.tag_l & OP_CHECK_ONLINE_OWNER) == 0) {
				continue;
			}

			// 在那个服务器上是否有磁盘上卷宗资源。
			vecResList = ResOperate.getDiskOrNicGroupInUse((InterfaceServer) item.host, diskGroupId, resType);
			// A null list means nothing on that host uses the group, so the host is skipped.
			if (vecResList == null) {
				continue;
			}

			for (int j = 0; j < vecResList.size(); j++) {
				resInfo = vecResList.get(j);
				resStatus = ResOperate.getResourceStatus((InterfaceServer) item.host, resInfo.getResGroupId(), resInfo.getResourceId());
				if (resStatus != null && resStatus.isOnlineStatus()) {
					ResOperate.getResourceGroupStatus((InterfaceServer) item.host, resInfo.getResGroupId());
					if (resStatus != null && resStatus.isOnlineStatus()) {
						// tag_b is true only for a non-arbitral node whose disk flag alone changed
						// on a platform with share-disk-lock support, so an online resource does
						// not block that node; for arbitral groups it always blocks.
						if (mDiskGroup.isArbitralDiskGroup() || !item.tag_b) {
							if (showTipBox) {
								String key = resType == 9 ? "MSGBOX_DISK_GROUP_USING_BY_ARBITRAL_RES" : "MSGBOX_DISK_GROUP_USING_BY_VOLUME_RES";
								// 只设置第一条提示信息。
								if (null != result) {
									result.setLangList(ResLanguageTools.installMsg(key, new String[] { resInfo.getResourceName(), item.tag_s }));
								}
								showTipBox = false;
							}
							// A server is added once per online resource, so it may appear more
							// than once; callers here only test the size.
							list.add(item);
						}
					}
				}
			}
		}

		return list;
	}

	/**
	 * @methodsName: isDiskGroupInUse
	 * @description: 如果磁盘组已使用则返回ture。
	 * @param vecServerList
	 * @param result
	 * @returns:
	 */
	private boolean isDiskGroupInUse(Vector<ResObject> vecServerList, ModelResult result) {

		// Unlike getVolumeResOwnerAndOnline, this counts any resource that uses the group, online
		// or not, and stops at the first server that has one.
		ResObject item = null;
		StructRsbGUID groupId = this.mDiskGroup.getGroupId();
		Vector<StructResBaseInfo> vecResList = null;
		int resType;
		for (int i = 0; i < vecServerList.size(); i++) {
			item = vecServerList.get(i);
			resType = this.mDiskGroup.isArbitralDiskGroup() ? 9 : 1;
			vecResList = ResOperate.getDiskOrNicGroupInUse((InterfaceServer) item.host, groupId, resType);
			if (vecResList == null || vecResList.size() <= 0) {
				continue;
			}
			// Joins resource names with a trailing comma, for example "v1,v2," for resources v1
			// and v2.
			StringBuffer buff = new StringBuffer();
			for (int j = 0; j < vecResList.size(); j++) {
				buff.append(vecResList.get(j).getResourceName() + ",");
			}
			String[] paramList = new String[] { item.tag_s, buff.toString(), this.mDiskGroup.getDiskGroupName() };
			result.setLangList(ResLanguageTools.installMsg("MSGBOX_DISK_GROUP_IN_USING", paramList));
			return true;
		}
		return false;
	}

	/*
	 * base compare method
	 */
	private void basicCompareServer(Vector<ResObject> vecServerList, Vector<ResObject> delServerList, StructDiskGroup modDiskGroup, Vector<Integer> vecPartitionCountList,
			Vector<ResObject> vecDiskList, Vector<String> vecDiskIdList, Vector<Byte> vecFix, Vector<Boolean> vecDiskLockList) {
		// Writes its results by changing vecServerList in place and appending to the empty output
		// lists, so the output vectors must start empty.
		ResObject item = null;
		// Any server from the snapshot that is not in the selection (matched by host reference)
		// must have the group deleted.
		for (int i = 0; i < mServerlist.size(); i++) {
			item = mServerlist.get(i);
			if (!isContainsItem(vecServerList, item)) {
				delServerList.add(item);
			}
		}

		// Each of these lists has one entry per model node in the same order as vecServerList, and
		// they are trimmed together below.
		Vector<Integer> partitionCountList = getSelectedServerPartionCountList();
		Vector<ResObject> diskList = getSelectedDiskList();
		Vector<String> diskIdList = getSelectedDiskIdList();
		Vector<Boolean> diskLockList = getSelectDiskLockList();
		Vector<Byte> vecSrvSelecedFixList = getSelectedDiskFixed();
		StructDiskGroup tmpDiskGroup;
		modDiskGroup.setDiskGroupName(this.mDiskGroup.getDiskGroupName());
		// 设置磁盘组的Id和节点列表。
		modDiskGroup.setGroupId(this.mDiskGroup.getGroupId());
		modDiskGroup.setChkTimeOut((short) modelDiskGroup.getCheckTimeOut());
		modDiskGroup.setStandByMonitor(modelDiskGroup.isbStandbyMonitor());
		modDiskGroup.setHardWareLock((byte) modelDiskGroup.getHardLockType());
		// Auto disk numbering is carried over only when osType is 0 or the product reports Linux
		// auto-disk support.
		if (this.osType == 0 || ResProduct.isSupportLinuxAutoDisk()) {
			modDiskGroup.setAutoDiskNumber(modelDiskGroup.isbAutoDiskNumber());
		}
		if (this.osType == 0 || ResProduct.isSupportLinuxDiskLock()) {
			modDiskGroup.setHardWareLock((byte) modelDiskGroup.getHardLockType());
		}
		Vector<StructRsbGUID> nodeList = new Vector<StructRsbGUID>();
		StructRsbGUID guid = null;
		// When only the disk lock may change, the node list stays as the group had it; otherwise
		// it becomes the GUIDs of the selected servers in selection order.
		if (this.isOnlyCanModifyDiskLock) {
			modDiskGroup.setNodeList(this.mDiskGroup.getNodeList());
		} else {
			for (int i = 0; i < vecServerList.size(); i++) {
				item = vecServerList.get(i);
				guid = new StructRsbGUID();
				guid.setGuidString(((InterfaceServer) item.host).getStructRsbGuid());
				nodeList.add(guid);
			}

			modDiskGroup.setNodeList(nodeList);

		}

		// The group's disk fields are set for node i before that node is compared, so each
		// comparison uses that node's own disk choice.
		for (int i = 0; i < vecServerList.size(); i++) { // 校验服务器列表
			item = vecServerList.get(i);
			if (modDiskGroup.isArbitralDiskGroup()) {
				modDiskGroup.setArbitralDisk((byte) diskList.get(i).tag_i, vecSrvSelecedFixList.get(i), diskIdList.get(i));
			} else if (modDiskGroup.isBasicDiskGroup()) {
				modDiskGroup.setBasicDisk((byte) diskList.get(i).tag_i, vecSrvSelecedFixList.get(i), diskIdList.get(i), partitionCountList.get(i));
				modDiskGroup.setDiskLock(diskLockList.get(i));
			}
			// 设置固定盘符
			modDiskGroup.setDiskFixed(vecSrvSelecedFixList.get(i));

			// 根据不同的平台设置磁盘名字。
			if (this.osType != 0) {
				modDiskGroup.setDevName(diskList.get(i).tag_s);
			}

			// A server missing from the snapshot is new: it gets ADD, and the group gets flag 16.
			if (!isContainsItem(mServerlist, item)) {
				// 新节点，标记为增加磁盘组。
				vecServerList.get(i).tag_l |= OP_TYPE_ADD;
				modDiskGroup.setFlag(16);
			} else { // 找到相同的节点。
						// 先需要取出该服务器上的磁盘配置信息。
				tmpDiskGroup = this.hmDiskGroup.get(item.host);
				// The server was found but its cache had no copy of the group, so it is created
				// there instead of modified.
				if (tmpDiskGroup == null) {
					vecServerList.get(i).tag_l |= OP_TYPE_ADD;
				} else {
					// compare tells whether anything differs; equal nodes fall to the else branch
					// and drop out of every list.
					if (!modDiskGroup.compare(tmpDiskGroup)) { // 磁盘组发生改变
						vecServerList.get(i).tag_l |= OP_TYPE_MODIFY;
						// 是否锁定选项在支持磁盘锁的平台上，可以随时修改。
						if (!modDiskGroup.isArbitralDiskGroup()) {
							// tag_b marks a node whose disk flag changed on a platform with
							// share-disk-lock support, and getVolumeResOwnerAndOnline lets such a
							// node through even with online resources.
							if (ResProduct.isSupportShareDiskLock() && modDiskGroup.getDiskFlag() != tmpDiskGroup.getDiskFlag()) {
								vecServerList.get(i).tag_b = true;
							} else {
								vecServerList.get(i).tag_b = false;
							}

						} else {
							vecServerList.get(i).tag_b = false;
						}

						// 节点列表不同时也需要设置标志。
						if (!modDiskGroup.compareNodeIdList(tmpDiskGroup)) {
							modDiskGroup.setFlag(16);
						}

						// 判断是否需要检查资源在线状态。
						switch (osType) {
						case 0:
							// On osType 0 a change of disk number or disk flag means resources on
							// the disk may be affected, so the online check is asked for.
							if ((modDiskGroup.getDiskNo() != tmpDiskGroup.getDiskNo()) || (modDiskGroup.getDiskFlag() != tmpDiskGroup.getDiskFlag())) {
								vecServerList.get(i).tag_l |= OP_CHECK_ONLINE_OWNER;
							}
							break;
						default:
							// On other platforms only a changed device name asks for the online
							// check; an equal name leaves tag_l as it is.
							if ((ResString.isEqual(modDiskGroup.getDevName(), tmpDiskGroup == null ? null : tmpDiskGroup.getDevName()))) {

							} else {
								vecServerList.get(i).tag_l |= OP_CHECK_ONLINE_OWNER;
							}
							break;
						}

					} else { // 不需要修改

						// Removes index i from every parallel list and then decrements i, so the
						// next server, now at index i, is not skipped. For example, with A, B and
						// C where B is unchanged, i goes from 1 back to 0 and the loop then reads
						// C at 1.
						partitionCountList.remove(i);
						diskIdList.remove(i);
						diskList.remove(i);
						diskLockList.remove(i);
						vecSrvSelecedFixList.remove(i);
						vecServerList.remove(i--);
					}
				}
			}
		}

		// Hands the trimmed lists back to the caller; they are now aligned with the trimmed
		// vecServerList.
		vecPartitionCountList.addAll(partitionCountList);
		vecDiskList.addAll(diskList);
		vecDiskIdList.addAll(diskIdList);
		vecFix.addAll(vecSrvSelecedFixList);
		vecDiskLockList.addAll(diskLockList);
	}

	/**
	 * The values are narrowed to byte, so only the low 8 bits of each node's fixed-drive setting
	 * are kept.
	 */
	private Vector<Byte> getSelectedDiskFixed() {
		Vector<Byte> diskFixedList = new Vector<Byte>();
		Vector<ModelDiskGroupNode> nodeList = modelDiskGroup.getNodeList();
		for (int i = 0; i < nodeList.size(); i++) {
			diskFixedList.add((byte) nodeList.get(i).getDiskFixed());
		}
		return diskFixedList;
	}

	private Vector<String> getSelectedDiskIdList() {
		Vector<String> diskIDList = new Vector<String>();
		Vector<ModelDiskGroupNode> nodeList = modelDiskGroup.getNodeList();
		for (int i = 0; i < nodeList.size(); i++) {
			diskIDList.add(nodeList.get(i).getDiskId());
		}
		return diskIDList;
	}

	private Vector<Boolean> getSelectDiskLockList() {
		Vector<Boolean> diskLockList = new Vector<Boolean>();
		Vector<ModelDiskGroupNode> nodeList = modelDiskGroup.getNodeList();
		for (int i = 0; i < nodeList.size(); i++) {
			diskLockList.add(nodeList.get(i).isLockDisk());
		}
		return diskLockList;

	}

	/**
	 * Each entry is read back elsewhere in this class as tag_s for the device name and tag_i for
	 * the disk number.
	 */
	private Vector<ResObject> getSelectedDiskList() {
		Vector<ResObject> diskList = new Vector<ResObject>();
		Vector<ModelDiskGroupNode> nodeList = modelDiskGroup.getNodeList();
		for (int i = 0; i < nodeList.size(); i++) {
			diskList.add(new ResObject(nodeList.get(i).getDevName(), nodeList.get(i).getDiskNo()));
		}
		return diskList;
	}

	private Vector<Integer> getSelectedServerPartionCountList() {
		Vector<Integer> partionCountList = new Vector<Integer>();
		Vector<ModelDiskGroupNode> nodeList = modelDiskGroup.getNodeList();
		for (int i = 0; i < nodeList.size(); i++) {
			partionCountList.add(nodeList.get(i).getPartitionCnt());
		}
		return partionCountList;
	}

	/**
	 * Matches by host reference identity, not equals, so two different objects for the same server
	 * do not match.
	 */
	private boolean isContainsItem(Vector<ResObject> vecList, ResObject item) {
		for (Iterator<ResObject> it = vecList.iterator(); it.hasNext();) {
			if (it.next().host == item.host) {
				return true;
			}
		}
		return false;
	}

}
