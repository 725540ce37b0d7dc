/*
 * Carries a share name and a share path as a length-prefixed binary record: two short lengths
 * followed by the two padded strings. Each setter derives its length as the default-charset byte
 * count plus one, or zero for a value ResString.isNull accepts. sizeof counts 4 bytes for the two
 * lengths plus the aligned size of each string.
 */
package rose.res.struct;

import java.io.IOException;

import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructQueryFileShareACL extends ResAbstractStruct {

	private short shareNameLen = 0;

	private short sharePathLen = 0;

	private String shareName = null;

	private String sharePath = null;

	public String getShareName() {
		return shareName;
	}

	public void setShareName(String shareName) {
		byte[] value = null;

		this.shareName = shareName;
		if (ResString.isNull(shareName)) {
			this.shareNameLen = 0;
		} else {
			value = shareName.getBytes();
			// The cast to short keeps only the low 16 bits, so the byte count plus one must fit in
			// a short.
			this.shareNameLen = (short) (value.length + 1);
		}
	}

	public String getSharePath() {
		return sharePath;
	}

	public void setSharePath(String sharePath) {
		byte[] value = null;

		this.sharePath = sharePath;
		if (ResString.isNull(sharePath)) {
			this.sharePathLen = 0;
		} else {
			value = sharePath.getBytes();
			this.sharePathLen = (short) (value.length + 1);
		}
	}

	public void writeObject(RseOutputStream out, int iOsType, int iServerVersion)
			throws IOException {
		out.writeShort(this.shareNameLen);
		out.writeShort(this.sharePathLen);
		out.writeANSIStringByPad(this.shareName);
		out.writeANSIStringByPad(this.sharePath);
	}

	public void readObject(RseInputStream in, int iOsType, int iServerVersion)
			throws IOException {
		// Lengths are read first because they fix how many bytes each string consumes; the order
		// matches writeObject.
		this.shareNameLen = in.readShort();
		this.sharePathLen = in.readShort();
		this.shareName = in.readAnsiString(this.shareNameLen);
		this.sharePath = in.readAnsiString(this.sharePathLen);
	}

	public int sizeof(int iOsType, int iServerVersion) throws IOException {
		int iLen = 0;

		iLen = 4 + ResTools.getAlignedLen(shareNameLen)
				+ ResTools.getAlignedLen(sharePathLen);

		return iLen;
	}

}
