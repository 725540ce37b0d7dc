/*
 * Wraps one StructRsbGUID group identifier as its own struct. Reading, writing and size are all
 * handed to that GUID with the same osType and srvVersion, so this struct's binary form is exactly
 * the GUID's form.
 */
package rose.res.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructNicGroupID extends ResAbstractStruct {

	private StructRsbGUID nicGroupId;

	/**
	 * A GUID is created up front so that readObject has an instance to fill. After
	 * setNicGroupId(null), all three stream methods would throw.
	 */
	public StructNicGroupID() {
		nicGroupId = new StructRsbGUID();
	}

	public void setNicGroupId(StructRsbGUID groupId) {
		this.nicGroupId = groupId;
	}

	public StructRsbGUID getNicGroupId() {
		return this.nicGroupId;
	}

	public void writeObject(RseOutputStream out, int osType, int srvVersion)
			throws IOException {
		nicGroupId.writeObject(out, osType, srvVersion);
	}

	public void readObject(RseInputStream in, int osType, int srvVersion)
			throws IOException {
		nicGroupId.readObject(in, osType, srvVersion);
	}

	public int sizeof(int osType, int srvVersion) throws IOException {
		return nicGroupId.sizeof(osType, srvVersion);
	}

}
