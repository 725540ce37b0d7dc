/*
 * Keeps the four lifecycle scripts of a resource (before online, after online, before offline,
 * after offline) together with the cluster account list, and moves their settings between a
 * StructResBase and ModelScript objects. The constructor puts a default ModelScript in every slot
 * and asks the server for the cluster account, splitting its semicolon-separated string into
 * userList. initFromStruct copies script text, timeout, run-as account and two bit masks into the
 * slots. saveToStruct writes them back, narrowing each timeout to short and rebuilding the masks
 * with the private helpers. Both masks use one bit per slot, as given by the FLAG constants.
 */
package rose.res.model.res;

import com.google.gson.annotations.Expose;
import com.velnorel.webShareInterface.InterfaceServer;

import java.util.Arrays;
import java.util.Vector;

import rose.res.command.ResCmdId;
import rose.res.struct.StructClusterAccount;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResSysCmd;
import rose.res.sys.ResSys;
import rose.res.util.ResObject;
import rose.res.util.ResString;

/* *
 * <b>standard scripts table</b><br>
 * */
public class ModelResourceScript {
	// script mask
	public static final byte FLAG_BEFORE_ONLINE = 0x1;
	/**
	 * The flags are distinct single bits (1, 2, 4, 8), so one byte holds all four slots; before
	 * online plus after offline is 0x1 | 0x8 = 0x9. Their bit order differs from the order of the
	 * fields below.
	 */
	public static final byte FLAG_AFTER_ONLINE = 0x2;
	public static final byte FLAG_BEFORE_OFFLINE = 0x4;
	public static final byte FLAG_AFTER_OFFLINE = 0x8;
	@Expose
	// before online script
	private ModelScript beforeOnline;
	@Expose
	// before offline script
	private ModelScript beforeOffline;
	@Expose
	// after online script
	private ModelScript afterOnline;
	@Expose
	// after offline script
	private ModelScript afterOffline;
	@Expose
	// cluster account list
	private Vector<String> userList = new Vector<String>();

	/**
	 * Every slot starts as a default ModelScript (empty path, timeout 20, background, not always),
	 * so later calls never meet a null slot unless a setter stores one.
	 */
	public ModelResourceScript(InterfaceServer server) {

		beforeOnline = new ModelScript();
		beforeOffline = new ModelScript();
		afterOnline = new ModelScript();
		afterOffline = new ModelScript();

		// tag_i carries the command status and tag_o the payload; the payload is cast to
		// StructClusterAccount only when the status is 0, and any other status leaves userList
		// empty.
		ResObject out = ResSys.executeCommand(server,
				new StructResSysCmd(ResCmdId.KERNEL_CMD_GET_CLUSTER_ACCOUNT,
						null));
		if (out.tag_i == 0) {
			StructClusterAccount cluAccount = (StructClusterAccount) out.tag_o;
			String str = cluAccount.getUserAccount().getStringValue();
			if (!ResString.isNull(str)) {
				// One string holds all accounts, e.g. "root;admin" becomes root and admin;
				// String.split drops trailing empty parts, so "root;" yields just root.
				userList.addAll(Arrays.asList(str.split(";")));
			}
		}
	}

	/**
	 * @return the userList
	 */
	public Vector<String> getUserList() {
		return userList;
	}

	/**
	 * @param userList
	 *            the userList to set
	 */
	public void setUserList(Vector<String> userList) {
		this.userList = userList;
	}

	public ModelScript getBeforeOnline() {
		return beforeOnline;
	}

	public void setBeforeOnline(ModelScript beforeOnline) {
		this.beforeOnline = beforeOnline;
	}

	public ModelScript getBeforeOffline() {
		return beforeOffline;
	}

	public void setBeforeOffline(ModelScript beforeOffline) {
		this.beforeOffline = beforeOffline;
	}

	public ModelScript getAfterOnline() {
		return afterOnline;
	}

	public void setAfterOnline(ModelScript afterOnline) {
		this.afterOnline = afterOnline;
	}

	public ModelScript getAfterOffline() {
		return afterOffline;
	}

	public void setAfterOffline(ModelScript afterOffline) {
		this.afterOffline = afterOffline;
	}

	/**
	 * A slot is touched only when its script text is non-empty; otherwise it keeps its current
	 * values, which right after construction are the defaults.
	 */
	public void initFromStruct(StructResBase resource) {
		String script = null;
		// background mask
		int foreground = resource.getDataForeground();
		// always
		int always = resource.getAlways();
		// before online
		script = resource.getBeforeOnlineScript();
		if (!ResString.isNull(script)) {
			// ModelScript splits the text into a path and optional arguments, trimming each.
			this.beforeOnline.setScriptPathAndArgs(script);
			this.beforeOnline.setTimeout(resource.getBeforeOnlineTimeOut());
			// The foreground mask is inverted here, so a set bit means not background; with a mask
			// of 0x5, before online and before offline get background false.
			this.beforeOnline.setBackground((foreground & FLAG_BEFORE_ONLINE) == 0);
			this.beforeOnline.setSpecUser(resource.getSpecAccountBeforeOnline());
			// The always mask is read directly: a set bit means always is true.
			this.beforeOnline.setAlways((always & FLAG_BEFORE_ONLINE) != 0);
		}

		// before offline
		script = resource.getBeforeOfflineScript();
		if (!ResString.isNull(script)) {
			this.beforeOffline.setScriptPathAndArgs(script);
			this.beforeOffline.setTimeout(resource.getBeforeOfflineTimeOut());
			this.beforeOffline.setBackground((foreground & FLAG_BEFORE_OFFLINE) == 0);
			this.beforeOffline.setSpecUser(resource.getSpecAccountBeforeOffline());
			this.beforeOffline.setAlways((always & FLAG_BEFORE_OFFLINE) != 0);
		}

		// after online
		script = resource.getAfterOnlineScript();
		if (!ResString.isNull(script)) {
			this.afterOnline.setScriptPathAndArgs(script);
			this.afterOnline.setTimeout(resource.getAfterOnlineTimeOut());
			this.afterOnline.setBackground((foreground & FLAG_AFTER_ONLINE) == 0);
			this.afterOnline.setSpecUser(resource.getSpecAccountAfterOnline());
			this.afterOnline.setAlways((always & FLAG_AFTER_ONLINE) != 0);
		}

		// after offline
		script = resource.getAfterOfflineScript();
		if (!ResString.isNull(script)) {
			this.afterOffline.setScriptPathAndArgs(script);
			this.afterOffline.setTimeout(resource.getAfterOfflineTimeOut());
			this.afterOffline.setBackground((foreground & FLAG_AFTER_OFFLINE) == 0);
			this.afterOffline.setSpecUser(resource.getSpecAccountAfterOffline());
			this.afterOffline.setAlways((always & FLAG_AFTER_OFFLINE) != 0);
		}
	}

	/**
	 * These private accessors give saveToStruct a flat view of each slot; the script text comes
	 * back as the quoted path, then a space and the arguments, or as an empty string when the path
	 * is empty.
	 */
	private String getBeforeOnlineScript() {
		return beforeOnline.getScriptPathAndArgs();
	}

	private String getBeforeOnlineUser() {
		return beforeOnline.getSpecUser();
	}

	private int getBeforeOnlineTimeout() {
		return beforeOnline.getTimeout();
	}

	private String getBeforeOfflineScript() {
		return beforeOffline.getScriptPathAndArgs();
	}

	private String getBeforeOfflineUser() {
		return beforeOffline.getSpecUser();
	}

	private int getBeforeOfflineTimeout() {
		return beforeOffline.getTimeout();
	}

	private String getAfterOnlineScript() {
		return afterOnline.getScriptPathAndArgs();
	}

	private String getAfterOnlineUser() {
		return afterOnline.getSpecUser();
	}

	private int getAfterOnlineTimeout() {
		return afterOnline.getTimeout();
	}

	private String getAfterOfflineScript() {
		return afterOffline.getScriptPathAndArgs();
	}

	private String getAfterOfflineUser() {
		return afterOffline.getSpecUser();
	}

	private int getAfterOfflineTimeout() {
		return afterOffline.getTimeout();
	}

	/**
	 * Reverses the decoding in initFromStruct by setting a bit for each slot not running in the
	 * background; if only after offline is in the foreground, the result is 0x8.
	 */
	private byte getDataForeground() {
		byte foreground = 0;
		if (!this.beforeOnline.isBackground()) {
			foreground |= FLAG_BEFORE_ONLINE;
		}
		if (!this.beforeOffline.isBackground()) {
			foreground |= FLAG_BEFORE_OFFLINE;
		}
		if (!this.afterOnline.isBackground()) {
			foreground |= FLAG_AFTER_ONLINE;
		}
		if (!this.afterOffline.isBackground()) {
			foreground |= FLAG_AFTER_OFFLINE;
		}
		return foreground;
	}

	/**
	 * Sets a bit for each slot marked always, with no inversion; all four marked gives 0xF.
	 */
	private byte getDataAlways() {
		byte always = 0;
		if (this.beforeOnline.isAlways()) {
			always |= FLAG_BEFORE_ONLINE;
		}
		if (this.beforeOffline.isAlways()) {
			always |= FLAG_BEFORE_OFFLINE;
		}
		if (this.afterOnline.isAlways()) {
			always |= FLAG_AFTER_ONLINE;
		}
		if (this.afterOffline.isAlways()) {
			always |= FLAG_AFTER_OFFLINE;
		}

		return always;

	}

	// save data to struct
	public void saveToStruct(StructResBase resource) {
		// before online script
		resource.setBeforeOnlineScript(this.getBeforeOnlineScript());
		// before online script specify account
		resource.setSpecAccountBeforeOnline(this.getBeforeOnlineUser());
		// before online script timeout
		resource.setBeforeOnlineTimeOut((short) this.getBeforeOnlineTimeout());

		// after online script
		resource.setAfterOnlineScript(this.getAfterOnlineScript());
		// after online script specify account
		resource.setSpecAccountAfterOnline(this.getAfterOnlineUser());
		// after online script timeout
		resource.setAfterOnlineTimeOut((short) this.getAfterOnlineTimeout());

		// before offline script
		resource.setBeforeOfflineScript(this.getBeforeOfflineScript());
		// before offline script specify account
		resource.setSpecAccountBeforeOffline(this.getBeforeOfflineUser());
		// before offline script timeout
		resource.setBeforeOfflineTimeOut((short) this.getBeforeOfflineTimeout());

		// after offline script
		resource.setAfterOfflineScript(this.getAfterOfflineScript());
		// after offline script specify account
		resource.setSpecAccountAfterOffline(this.getAfterOfflineUser());
		// after offline script timeout
		resource.setAfterOfflineTimeOut((short) this.getAfterOfflineTimeout());
		// data foreground
		resource.setDataForeground(this.getDataForeground());
		// always
		resource.setAlways(this.getDataAlways());
	}

}
