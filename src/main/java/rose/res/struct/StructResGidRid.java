/*
 * Pairs a resource group GUID with a resource id in a binary frame: the GUID's own encoding
 * followed by a 4-byte int, which is why sizeof is the GUID size plus 4. readObject fills the
 * existing GUID object in place rather than replacing it.
 */
package rose.res.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructResGidRid
    extends ResAbstractStruct
{
    private StructRsbGUID mGroupId = new StructRsbGUID();
    private int mResourceId = 0;

    public StructResGidRid() { }

    public StructResGidRid(StructRsbGUID groupId, int resId) {
        mGroupId = groupId;
        mResourceId = resId;
    }

    public void writeObject(RseOutputStream out, int osType, int srvVervion)
        throws IOException
    {
        mGroupId.writeObject(out, osType, srvVervion);
        out.writeInt(mResourceId);
    }

    public void readObject(RseInputStream in, int osType, int srvVervion)
        throws IOException
    {
        mGroupId.readObject(in, osType, srvVervion);
        mResourceId = in.readInt();
    }

    public int sizeof(int osType, int srvVervion)
        throws IOException
    {
        return mGroupId.sizeof(osType, srvVervion) + 4;
    }

    /**
     * Wraps the raw id in a new StructResID on each call.
     */
    public StructResID getResId() {
        return new StructResID(mResourceId);
    }

    public StructRsbGUID getGroupId() {
        return mGroupId;
    }
}
