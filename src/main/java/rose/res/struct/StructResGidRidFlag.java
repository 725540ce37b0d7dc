/*
 * Frame for starting or stopping one resource: the group GUID, a 4-byte resource id, then a flag
 * byte followed by three pad bytes. The flag chooses between RES_NORMAL_START_STOP and
 * RES_FORCE_START_STOP. It stays at 0, the normal mode, until setFlag is called.
 */
package rose.res.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * 此函数主要是资源强启停用，包含了资源强启停的标志
 */
public class StructResGidRidFlag extends ResAbstractStruct {
    /**
     * 功能: 资源普通的启停标志
     */
    public static final int RES_NORMAL_START_STOP = 0;

    /**
     * 功能：资源强制启停标志
     */
    public static final int RES_FORCE_START_STOP = 1;

    private StructRsbGUID mGroupId = new StructRsbGUID();
    private int mResourceId = 0;
    private byte flag = 0;

    public StructResGidRidFlag(StructRsbGUID groupId, int resId) {
        mGroupId = groupId;
        mResourceId = resId;
    }

    public void writeObject(RseOutputStream out, int osType, int srvVervion) throws IOException {
        mGroupId.writeObject(out, osType, srvVervion);
        out.writeInt(mResourceId);
        // The flag byte plus three pad bytes make up the 8 bytes that sizeof adds to the GUID
        // size.
        out.writeByte(flag);
        out.writePadBytes(3);
    }

    public void readObject(RseInputStream in, int osType, int srvVervion) throws IOException {
        mGroupId.readObject(in, osType, srvVervion);
        mResourceId = in.readInt();
        flag = in.readByte();
        in.skipBytes(3);
    }

    public StructResID getResId() {
        return new StructResID(mResourceId);
    }

    /**
     * Expects RES_NORMAL_START_STOP or RES_FORCE_START_STOP; the value is cut to its low 8 bits.
     */
    public void setFlag(int f) {
        flag = (byte)f;
    }

    public int sizeof(int osType, int srvVervion) throws IOException {
        return 8 + mGroupId.sizeof(osType, srvVervion);
    }
}
