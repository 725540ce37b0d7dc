/*
 * Holds a process command string, kept as the inherited string value, together with an optional
 * user name. It moves both between the binary stream and the configuration file, and compares two
 * instances. Path and arguments are not stored when the command is set; getProcessName and getArgs
 * re-parse the string value on every call through initialize. specLen mirrors specUser's encoded
 * size, and readObject, writeObject and sizeof all depend on it, so the user should change only
 * through setSpecUser or readObject.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;

import java.io.IOException;
import java.util.Vector;

import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructProcessInfo extends StructStructString implements
		ConfigFileObject {

	public static final String RES_STRUCT_PROCESS_INFO_NODE = "ProcessInfo";
	private static final String RES_STRUCT_PROCESS_INFO_PROC_NAME = "procName";
	private static final String RES_STRUCT_PROCESS_INFO_SPEC_USER = "specUser";

	private String specUser;
	/**
	 * Byte count of specUser plus one, or zero when there is no user; it is written as a single
	 * byte ahead of the parent data.
	 */
	private int specLen;
	private String path;
	private String args;

	public StructProcessInfo(String processName) {
		super();
		this.setProcessName(processName);
		this.specUser = "";
	}

	public StructProcessInfo() {
		super();
	}

	/**
	 * Splits the current string value with ResTools.parseQuotationMark: the first element,
	 * trimmed, becomes path, and the second, if present, becomes args. args is reset first, so a
	 * one-element result leaves it null. When the string value is null, path keeps its previous
	 * value.
	 */
	private void initialize() {
		String process = this.getStringValue();
		this.args = null;
		if (process != null) {
			Vector<String> vecQuotation = ResTools.parseQuotationMark(process);
			this.path = vecQuotation.get(0).trim();
			if (vecQuotation.size() > 1) {
				this.args = vecQuotation.get(1).trim();
			}
		}
	}

	public void setProcessName(String processName) {
		this.setStringValue(processName);
	}

	public String getProcessName() {
		this.initialize();
		return this.path;
	}

	public String getArgs() {
		this.initialize();
		return this.args;
	}

	public String getSpecUser() {
		return specUser;
	}

	/**
	 * Keeps specLen in step with the user. A value that ResString.isNull accepts is stored as an
	 * empty string with length 0; any other value gets its default-charset byte count plus one, so
	 * "admin" gives 6.
	 */
	public void setSpecUser(String specUser) {
		if (ResString.isNull(specUser)) {
			this.specUser = "";
			this.specLen = 0;
		} else {
			this.specUser = specUser;
			this.specLen = specUser.getBytes().length + 1;
		}
	}

	public boolean compare(StructProcessInfo item) {
		if (item == null) {
			return false;
		}
		// 比较PROC_SPEC_USER
		if (!(ResString.isEqual(specUser, item.specUser))) {
			return false;
		}
		// 比较PROC_PATH+args
		String ownArgs = getArgs();
		String itemArgs = item.getArgs();

		// Passes when both argument strings are null or both are equal; only then are the parsed
		// process paths compared.
		if (((null != ownArgs) && ownArgs.equals(itemArgs))
						|| ((null != itemArgs) && itemArgs.equals(ownArgs))
						|| ((null == ownArgs) && (null == itemArgs))) {
			return this.getProcessName().equals(item.getProcessName());
		} else {
			return false;
		}
	}

	public void readObject(RseInputStream in, int iOsType, int iServerVersion)
			throws IOException {
		// Field order must mirror writeObject: one length byte and three padding bytes, then the
		// parent data, then the user string, which is read only when the length is positive.
		this.specLen = in.readByte();
		in.skipBytes(3);
		super.readObject(in, iOsType, iServerVersion);
		if (this.specLen > 0) {
			this.specUser = in.readAnsiString(this.specLen);
		}
	}

	public int sizeof(int iOsType, int iServerVersion) {
		// Adds 4 bytes for the length byte and its three pad bytes, plus ResTools.getAlignedLen of
		// the user string length.
		int iLen = super.sizeof(iOsType, iServerVersion);
		iLen += 4
				+ ResTools.getAlignedLen(specLen);
		return iLen;
	}

	public void writeObject(RseOutputStream out, int iOsType, int iServerVersion)
			throws IOException {
		out.writeByte(this.specLen);
		out.writePadBytes(3);
		super.writeObject(out, iOsType, iServerVersion);
		if (this.specLen > 0) {
			out.writeANSIStringByPad(this.specUser);
		}

	}

	/**
	 * Goes through the setters so specLen is recomputed from the attribute; missing attributes
	 * become empty strings.
	 */
	public int readObject(ConfigFileInput in) throws IOException {
		setProcessName(in.readAttribute(RES_STRUCT_PROCESS_INFO_PROC_NAME, ""));
		setSpecUser(in.readAttribute(RES_STRUCT_PROCESS_INFO_SPEC_USER, ""));
		return 0;
	}

	/**
	 * Writes the unparsed string value, so path and arguments are stored together in one
	 * attribute.
	 */
	public void writeObject(ConfigFileOutput out) throws IOException {
		out.writeAttribute(RES_STRUCT_PROCESS_INFO_PROC_NAME,
				getStringValue());
		out.writeAttribute(RES_STRUCT_PROCESS_INFO_SPEC_USER,
				specUser);
	}
}
