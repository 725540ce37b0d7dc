/*
 * Joins a basic disk list and a dynamic disk info block, reads them from the binary stream in that
 * order, and answers questions that span both lists by disk id or disk number. Static helpers
 * convert 16-byte disk ids to and from 32-character hex strings, and the dynamic disk config code
 * reuses them. Support for automatic disk numbering is decided by whichever list owns an id, with
 * the basic list checked first.
 */
package rose.res.struct;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * 磁盘信息集合
 */
public class StructDiskInfo extends ResAbstractStruct {

    public static final String INVALIAD_DISK_ID = "00000000000000000000000000000000";

    private StructBasicDiskList basic = new StructBasicDiskList();
    private StructDynamicDiskInfo dynamic = new StructDynamicDiskInfo();

    public static final int DISK_ID_LEN = 16;
    /**
     * isSupportAutoDiskNo compares ids against this array to reject them, and g_invalidDiskIDStr
     * holds its string form.
     */
    public static final byte[] g_invalidDiskID = new byte[DISK_ID_LEN];
    public static final String g_invalidDiskIDStr;
    
    static {
        g_invalidDiskIDStr = DiskIdToString(g_invalidDiskID);
    }

    public static String DiskIdToString(byte[] diskId) {
        String id = "";
        // Null or wrong-length input yields INVALIAD_DISK_ID instead of throwing.
        if (diskId == null || diskId.length != DISK_ID_LEN) {
            return INVALIAD_DISK_ID;
        }

        for (int i = 0; i < DISK_ID_LEN; i++) {
            // Each byte becomes two hex digits, e.g. a value of 10 gives "a", which is padded to
            // "0a", so 16 bytes always give 32 characters.
            String item = Integer.toString(ResTools.byteToUByte(diskId[i]), 16);
            if (item.length() == 1) {
                item = "0" + item;
            }
            id += item;
        }

        return id;
    }

    public static void StringToDiskId(String strId, byte[] diskId) {
        // Any string that is not exactly 32 characters leaves diskId untouched. diskId must hold
        // at least 16 bytes, and a non-hex pair makes Integer.parseInt throw
        // NumberFormatException.
        if (ResString.isNull(strId) || strId.length() != DISK_ID_LEN * 2) {
            return;
        }

        for (int i = 0, j = 0; i < strId.length(); i += 2, j++) {
            String s = "" + strId.charAt(i) + strId.charAt(i + 1);
            // Pairs are parsed as 0 to 255 and then cast, so "ff" is stored as byte -1.
            diskId[j] = (byte) Integer.parseInt(s, 16);
        }
    }

    @Override
    public int sizeof(int osType, int srvVersion) {
        return 0;
    }

    public StructBasicDiskList getBasicDisk() {
        return basic;
    }

    public StructDynamicDiskInfo getDynamicDisk() {
        return dynamic;
    }

    public boolean isSupportAutoDiskNo(String idstr) {
        if (ResString.isNull(idstr)) {
            return false;
        }
        byte[] id = new byte[DISK_ID_LEN];
        StringToDiskId(idstr, id);
        return isSupportAutoDiskNo(id);
    }

    public boolean isSupportAutoDiskNo(byte[] id) {
        if (id == null || Arrays.equals(id, g_invalidDiskID)) {
            return false;
        }

        boolean hasBasic = basic.getDiskCount() > 0;
        boolean hasDynamic = dynamic.getDiskCount() > 0;

        // An id found in the basic list is decided there, and it is rejected if the dynamic list
        // also contains it.
        if (hasBasic && basic.getDiskIdIndex(id) >= 0) {
            return basic.isSupportAutoDiskNo(id)
                    && (!hasDynamic || dynamic.getDiskIdIndex(id) < 0);
        } else if (hasDynamic) {
            // Otherwise the dynamic list decides, through its list-taking check called with this
            // single id.
            Vector<byte[]> idList = new Vector<byte[]>();
            idList.add(id);
            return dynamic.isSupportAutoDiskNo(idList);
        } else {
            return false;
        }
    }

    public boolean isSupportAutoDiskNo(Vector<byte[]> idList) {
        for (int i = 0; i < idList.size(); i++) {
            byte[] id = idList.get(i);
            if (!isSupportAutoDiskNo(id)) {
                return false;
            }
        }

        // Every id must pass, and an empty list returns false rather than true.
        return !idList.isEmpty();
    }

    /**
     * Looks up the disk number among the basic disks first, then falls back to the dynamic disk's
     * fixed value for that number.
     */
    public Integer getFixed(int diskNO) {
        Vector<StructBasicDiskInfo> bsList = basic.getDiskInfoList();
        for (int i =0; i < bsList.size(); i++) {
            if (diskNO == bsList.get(i).getDiskNumber()) {
                return bsList.get(i).getFixed();
            }
        }
        return (int)dynamic.getDiskFixedByNo(diskNO);
    }

    @Override
    public void readObject(RseInputStream in, int osType, int srvVersion)
            throws IOException {
        // Basic data comes before dynamic data in the stream, so this order must match the sender.
        basic.readObject(in, osType, srvVersion);
        dynamic.readObject(in, osType, srvVersion);
    }

    @Override
    public void writeObject(RseOutputStream out, int osType, int srvVersion)
            throws IOException {

    }

}
