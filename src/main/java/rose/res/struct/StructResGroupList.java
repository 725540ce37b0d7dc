/*
 * Reads a list of resource groups: a one-byte count, three pad bytes, then that many
 * StructResGroup entries in sequence.
 */
package rose.res.struct;

import java.io.IOException;
import java.util.Vector;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructResGroupList
    extends ResAbstractStruct
{
    private byte resGroupCount = 0;
    private Vector<StructResGroup> vecResGroup = new Vector<StructResGroup>();

    public void readObject(RseInputStream in, int osType, int srvVervion)
        throws IOException
    {
        resGroupCount = in.readByte();
        in.skipBytes(3);
        StructResGroup resGroup = null;
        // Masking with 0xFF reads the count as 0 to 255, so a byte of 0x80 gives 128 groups
        // instead of a negative count.
        for(int i=0; i<(resGroupCount & 0xFF); i++) {
            resGroup = new StructResGroup();
            resGroup.readObject(in, osType, srvVervion);
            // Entries are appended without clearing, so reading twice into one object keeps the
            // first list as well.
            vecResGroup.add(resGroup);
        }
    }

    public Vector<StructResGroup> getResourceGroup() {
        // Returns a new vector, so callers can change it without changing this list; the group
        // objects themselves are shared.
        return new Vector<StructResGroup>(vecResGroup);
    }

    public void writeObject(RseOutputStream out, int osType, int srvVervion)
        throws IOException
    {
    }

    public int sizeof(int osType, int srvVervion)
        throws IOException
    {
        return 0;
    }
}
