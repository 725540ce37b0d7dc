/*
 * Serialises a reference to one resource as its group GUID followed by a 4-byte resource id.
 * sizeof matches that layout.
 */
package rose.res.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructResUpdateData extends ResAbstractStruct {
	private StructRsbGUID	mGroupId = new StructRsbGUID();
	private int				mResourceId = 0;

	/**
	 * 构造函数
	 * @param groupId
	 * @param resId
	 */
	public StructResUpdateData(StructRsbGUID groupId, int resId) {
		// groupId must be non-null because writeObject and sizeof call into it. This is the only
		// constructor, so the field initializer's GUID is always replaced.
		mGroupId = groupId;
		mResourceId = resId;
	}

	@Override
	public void writeObject(RseOutputStream out, int osType, int srvVersion)
			throws IOException
	{
		mGroupId.writeObject(out, osType, srvVersion);		// 资源组GUID
		out.writeInt(mResourceId);							// 资源ID
	}

	@Override
	public void readObject(RseInputStream in, int osType, int srvVersion)
			throws IOException {
		;
	}


	@Override
	public int sizeof(int osType, int srvVersion) throws IOException {
		// The 4 is the int resource id written after the GUID.
		return mGroupId.sizeof(osType, srvVersion) + 4;
	}

}
