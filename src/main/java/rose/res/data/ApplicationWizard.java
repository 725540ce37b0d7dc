/*
 * Creates, in a fixed order, every object an application wizard describes inside one resource
 * group: NIC groups with IP and alias resources, disk groups with volume resources, arbitral disk
 * groups with one arbitral resource each, then NT service, process, file share, user-defined and
 * DNS resources. commit stores the target group GUID and the notify callback in fields that every
 * create helper and report read. A group created on the way has its new id written into the wizard
 * model before the resources that use it are sent. Each step ends in report, which passes a
 * ModelResult to the callback and returns its error number, and the first nonzero number stops
 * commit.
 */
package rose.res.data;

import com.velnorel.res.InterfaceExtOperate;
import com.velnorel.webShareInterface.InterfaceServer;

import java.util.Vector;

import rose.ResManager;
import rose.base.InterfaceAppWizard;
import rose.base.InterfaceOperateNotify;
import rose.res.command.ResCmdId;
import rose.res.model.ModelResult;
import rose.res.model.disk.ModelDiskGroup;
import rose.res.model.nic.ModelNicGroup;
import rose.res.model.res.ModelResArbitralDiskData;
import rose.res.model.wizard.ModelApplicationArbitral;
import rose.res.model.wizard.ModelApplicationIP;
import rose.res.model.wizard.ModelApplicationNT;
import rose.res.model.wizard.ModelApplicationVolume;
import rose.res.model.wizard.ModelApplicationWizard;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructResVolumeData;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResOperate;
import rose.res.sys.ResSys;
import rose.res.util.ResObject;
import rose.res.util.ResString;

/**
 * Application wizard: commit creates the wizard's NIC groups, disk groups and resources in one
 * resource group, reporting each step to the notify callback.
 */
public class ApplicationWizard implements InterfaceAppWizard {

	/**
	 * Server that every create command runs on; its OS type also picks the mount point list and
	 * the IP list form, and it is passed to the default-name and error-text lookups.
	 */
	private InterfaceServer localServer;
	private Vector<InterfaceServer> allServers;
	/**
	 * Handed to ResWebData when a NIC group or disk group has to be created.
	 */
	private InterfaceExtOperate extOperate;
	/**
	 * Wizard model read by commit; group ids created during commit are written back into it, so a
	 * second commit finds them set and skips creating those groups.
	 */
	private ModelApplicationWizard data;

	// 远程服务器及其资源组（initRemoteData）
	private InterfaceServer remoteServer = null;
	private byte[] remoteGuid = null;

	// 提交时的目标资源组和进度通知
	private StructRsbGUID groupGuid;
	/**
	 * Set by commit and read by report, which calls it directly, so the create helpers work only
	 * after commit has assigned it.
	 */
	private InterfaceOperateNotify notify;

	/**
	 * Stores the references only; nothing is sent to a server until a list method or commit runs.
	 */
	public ApplicationWizard(InterfaceServer localServer, Vector<InterfaceServer> allServers,
			InterfaceExtOperate extOperate, ModelApplicationWizard data) {
		this.localServer = localServer;
		this.allServers = allServers;
		this.extOperate = extOperate;
		this.data = data;
	}

	/**
	 * Type defaults, as ResOperate computes them.
	 */
	public static StructResBase get_resourceDefaultParam(int resType) {
		return ResOperate.get_resourceDefaultParam(resType);
	}

	@Override
	public void initRemoteData(InterfaceServer remoteServer, byte[] remoteGuid) {
		this.remoteServer = remoteServer;
		this.remoteGuid = remoteGuid;
	}

	/**
	 * Mount points of the remote group's volume resources; empty without remote data.
	 */
	@Override
	public Vector<String> getRemoteVolumeList() {
		if (null == remoteServer) {
			return new Vector<String>();
		}
		return ResManager.getVolumeList(remoteServer, remoteGuid);
	}

	/**
	 * Mount points of the volume resources this wizard creates, in order.
	 */
	@Override
	public Vector<String> getLocalVolumeList() {
		Vector<String> list = new Vector<String>();
		Vector<Vector<ResObject>> volumeList = data.getApplicationVolume().getVolumeList();
		// Mount points are appended in volume order and duplicates are kept, so two volumes with
		// one and two mount points give a list of three.
		for (int i = 0; i < volumeList.size(); i++) {
			// 每个内层列表的第一个元素是卷资源
			StructResBase resource = (StructResBase) volumeList.get(i).get(0).tag_o;
			StructResVolumeData volumeData = (StructResVolumeData) resource.getPrivateData();
			list.addAll(volumeData.getMountPointVec(localServer.getOSType()));
		}
		return list;
	}

	/**
	 * userData is the GUID of the receiving resource group. Stops at the first failed step and
	 * returns its error code; 0 when everything is created.
	 */
	@Override
	public int commit(byte[] userData, InterfaceOperateNotify notify) {
		// Both fields are set before any step, because every create helper and report read them
		// instead of taking parameters.
		this.groupGuid = new StructRsbGUID(userData);
		this.notify = notify;

		// Each later step runs only while ret is still 0, so the first failure ends the commit;
		// nothing here removes the groups or resources made by earlier steps.
		int ret = createIPResources();
		if (0 == ret) {
			ret = createVolumeResources();
		}
		if (0 == ret) {
			ret = createArbitralResources();
		}
		if (0 == ret) {
			ret = createNTResources();
		}
		if (0 == ret) {
			ret = createResources(data.getApplicationProcess().getProcResList(), "Process");
		}
		if (0 == ret) {
			ret = createResources(data.getApplicationFileShare().getFsResList(), "FileShare");
		}
		if (0 == ret) {
			ret = createResources(data.getApplicationUserDef().getUserDefResList(), "UserDef");
		}
		// All DNS entries go into one resource that getDnsResource fills from the type defaults;
		// an empty list creates no DNS resource at all.
		if (0 == ret && data.getApplicationDNS().getDnsList().size() > 0) {
			// 11 = DNS resource type
			StructResBase resource = get_resourceDefaultParam(11);
			data.getApplicationDNS().getDnsResource(resource);
			ret = createResource(resource, "Dns");
		}
		return ret;
	}

	// 网卡组 + IP 资源（及别名）
	private int createIPResources() {
		ModelApplicationIP appIP = data.getApplicationIP();
		Vector<ModelNicGroup> nicGroupList = appIP.getNicGroupList();
		for (int i = 0; i < nicGroupList.size(); i++) {
			ModelNicGroup nicGroup = nicGroupList.get(i);
			// An empty id means the group is new and is created; a group that already has an id is
			// reused with no call and no report.
			if (ResString.isNull(nicGroup.getGroupID())) {
				ModelResult result = new ModelResult();
				ResWebData.getInstance().createNicGroup(extOperate, nicGroup, result);
				// The id is copied out before report, because report replaces the result data with
				// the step text.
				if (0 == result.getErrorNo()) {
					nicGroup.setGroupID((String) result.getData());
				}
				int ret = report(result, "NIC group " + nicGroup.getGroupName());
				if (0 != ret) {
					return ret;
				}
			}
			// 第 i 个 IP 资源使用第 i 个网卡组
			appIP.getIPResList().get(i).setNicGroupId(nicGroup.getGroupID());
		}

		// Read after the loop above, so it is built once the NIC group ids are in the model.
		Vector<Vector<ResObject>> ipList = appIP.getIPList(localServer.getOSType());
		for (int i = 0; i < ipList.size(); i++) {
			// tag_o: IP resource alone, or {IP resource, alias resource}
			Object obj = ipList.get(i).get(0).tag_o;
			int ret;
			// With a pair, the alias is created only after its IP resource succeeded; the sign
			// "Alias" shapes both its default name and its step text.
			if (obj instanceof Object[]) {
				Object[] resList = (Object[]) obj;
				ret = createResource((StructResBase) resList[0], "IP");
				if (0 == ret) {
					ret = createResource((StructResBase) resList[1], "Alias");
				}
			} else {
				ret = createResource((StructResBase) obj, "IP");
			}
			if (0 != ret) {
				return ret;
			}
		}
		return 0;
	}

	// 磁盘组 + 卷资源
	private int createVolumeResources() {
		ModelApplicationVolume appVolume = data.getApplicationVolume();
		Vector<ModelDiskGroup> diskGroupList = appVolume.getDiskGroupList();
		for (int i = 0; i < diskGroupList.size(); i++) {
			int ret = createDiskGroup(diskGroupList.get(i));
			if (0 != ret) {
				return ret;
			}
			// 第 i 个卷资源使用第 i 个磁盘组
			appVolume.getVolumeResList().get(i).setDiskGroupId(diskGroupList.get(i).getGroupID());
		}

		Vector<Vector<ResObject>> volumeList = appVolume.getVolumeList();
		for (int i = 0; i < volumeList.size(); i++) {
			int ret = createResource((StructResBase) volumeList.get(i).get(0).tag_o, "Volume");
			if (0 != ret) {
				return ret;
			}
		}
		return 0;
	}

	// 仲裁盘组 + 仲裁资源
	private int createArbitralResources() {
		ModelApplicationArbitral appArbitral = data.getApplicationArbitral();
		Vector<ModelDiskGroup> diskGroupList = appArbitral.getDiskGroupList();
		for (int i = 0; i < diskGroupList.size(); i++) {
			ModelDiskGroup diskGroup = diskGroupList.get(i);
			int ret = createDiskGroup(diskGroup);
			if (0 != ret) {
				return ret;
			}
			// 9 = arbitral resource type
			StructResBase resource = get_resourceDefaultParam(9);
			ModelResArbitralDiskData arbitralData = new ModelResArbitralDiskData();
			arbitralData.setDiskGroupID(diskGroup.getGroupID());
			arbitralData.saveToStruct(resource);
			ret = createResource(resource, "Arbitral");
			if (0 != ret) {
				return ret;
			}
		}
		return 0;
	}

	// NT 服务资源（未设置 resBase 的项跳过）
	private int createNTResources() {
		Vector<ModelApplicationNT> ntList = data.getApplicationNT();
		for (int i = 0; i < ntList.size(); i++) {
			StructResBase resource = ntList.get(i).getResource();
			if (null != resource) {
				int ret = createResource(resource, "NT");
				if (0 != ret) {
					return ret;
				}
			}
		}
		return 0;
	}

	/**
	 * Shared loop for the process, file share and user-defined lists; an empty list returns 0 and
	 * reports nothing.
	 */
	private int createResources(Vector<StructResBase> list, String sign) {
		for (int i = 0; i < list.size(); i++) {
			int ret = createResource(list.get(i), sign);
			if (0 != ret) {
				return ret;
			}
		}
		return 0;
	}

	/**
	 * Creates a disk group that has no id yet (same path as web command 21) and stores the new id
	 * in the model.
	 */
	private int createDiskGroup(ModelDiskGroup diskGroup) {
		// A group that has an id is kept as is, and no step is reported for it.
		if (!ResString.isNull(diskGroup.getGroupID())) {
			return 0;
		}
		ModelResult result = new ModelResult();
		ResWebData.getInstance().createDiskGroup(extOperate, diskGroup, result);
		if (0 == result.getErrorNo()) {
			diskGroup.setGroupID((String) result.getData());
		}
		return report(result, "Disk group " + diskGroup.getGroupName());
	}

	/**
	 * Sends one resource to the agent as a new resource of the target group (id -1, command 18).
	 * An empty name gets the default name with the application's name as prefix.
	 */
	private int createResource(StructResBase resource, String sign) {
		ModelResult result = new ModelResult();
		// Both values overwrite what the model held; all resources of one commit share the same
		// StructRsbGUID object.
		resource.setResGroupGUID(groupGuid);
		resource.setResourceId(-1);
		if (ResString.isNull(resource.getResourceName())) {
			resource.setResourceName(ResOperate.getDefaultResourceName(localServer, groupGuid, data.getAppName(), sign));
		}
		// The reply carries the error code in tag_i, and 0 means the resource was created.
		ResObject out = ResSys.executeCommand(localServer, new StructResSysCmd(ResCmdId.KERNEL_CMD_CREATE_RES, resource));
		if (0 != out.tag_i) {
			// Only a failure gets language texts, built by ResLanguageTools.installErr for the
			// local server.
			result.setLangList(ResLanguageTools.installErr(out.tag_i, localServer));
		}
		result.setErrorNo(out.tag_i);
		// The step text uses the final name, so a defaulted name shows up in the progress message
		// after the sign and the word resource.
		return report(result, sign + " resource " + resource.getResourceName());
	}

	/**
	 * Reports one step: a ModelResult whose data is the step text, with the error number and, on
	 * failure, the error messages.
	 */
	private int report(ModelResult result, String step) {
		// Replaces whatever data the result held, which is why the group helpers copy a new id out
		// before calling this.
		result.setData(step);
		notify.notifyUpdateExecutionStep(result);
		return result.getErrorNo();
	}
}
