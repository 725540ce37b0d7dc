/*
 * Reads and writes one resource group entry: its GUID, a 4-byte owner level, a one-byte name
 * length followed by three pad bytes, then the name. writeObject uses mGroupNameLen as stored, and
 * only readObject sets it. A written group therefore carries the length taken from its last read.
 */
package rose.res.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructResGroup
    extends ResAbstractStruct
{
    private StructRsbGUID mGuid = new StructRsbGUID();
    private int mOwnerLevel = 0;
    private byte mGroupNameLen = 0;
    private String mGroupName = "";

    public void writeObject(RseOutputStream out, int osType, int srvVervion)
        throws IOException
    {
        mGuid.writeObject(out, osType, srvVervion);
        out.writeInt(mOwnerLevel);
        out.writeByte(mGroupNameLen);
        out.writePadBytes(3);
        out.writeANSIStringByPad(mGroupName, mGroupNameLen);
    }

    public void readObject(RseInputStream in, int osType, int srvVervion)
        throws IOException
    {
        mGuid.readObject(in, osType, srvVervion);
        mOwnerLevel = in.readInt();
        mGroupNameLen = in.readByte();
        in.skipBytes(3);
        // The name's byte count comes from the length byte just read; the three pad bytes are
        // skipped first so the name starts at the right offset.
        mGroupName = in.readAnsiString(mGroupNameLen);
    }

    public void setRsbGuid(StructRsbGUID guid) {
        mGuid = guid;
    }

    public StructRsbGUID getRsbGuid() {
        return mGuid;
    }

    public int getOwnerLevel() {
        return mOwnerLevel;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public int sizeof(int osType, int srvVervion)
        throws IOException
    {
        return 0;
    }
}
