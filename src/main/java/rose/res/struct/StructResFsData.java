/*
 * Represents a file share resource as a binary frame and as config-file attributes: its share
 * name, its full path, and NTFS and Samba ACL blobs. The binary frame opens with four 2-byte
 * lengths (8 bytes), then the name, the path and both ACLs, each taking ResTools.getAlignedLen of
 * its length. The length fields are held as ints but written as shorts, and the setters keep them
 * in step with the strings and arrays. readObject, writeObject and sizeof all depend on that.
 * Config reading goes through those same setters, so the lengths stay right after loading.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;

import java.io.IOException;

import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * 功能: 共享文件资源信息
 *  双向通信协议定义struct RseFsData{
 *      short        fileShareNameLen;
 *      short        fileSharePathLen;
 *      short        ntfsAclLen;
 *      short        sambaAclLen;
 *      char        fileshareName[0];
 *      char        fileSharePath[0];
 *      byte        ntfsAcl[0];
 *      byte        sambaAcl[0];
 *  }
 */
public class StructResFsData  extends ResAbstractStruct implements ConfigFileObject {
    /**
     * fsData结点
     */
    public static final String RES_STRUCT_RES_FS_DATA_NODE           = "FsData";
    /**
     * fsData结点-文件共享名称
     */
    private static final String RES_STRUCT_RES_FS_DATA_NAME         = "fileShareName";
    /**
     * fsData结点-文件共享路径
     */
    private static final String RES_STRUCT_RES_FS_DATA_PATH         = "fileSharePath";
    /**
     * fsData结点-ntfsACL权限字符串
     */
    private static final String RES_STRUCT_RES_FS_DATA_NTFS_ACL     = "ntfsAcl";
    /**
     * fsData结点-sambaACL权限字符串
     */
    private static final String RES_STRUCT_RES_FS_DATA_SAMBA_ACL    = "sambaAcl";

    //fileShareNameLen
    private int fileShareNameLen = 0;

    //fileSharePathLen
    private int fileSharePathLen = 0;

    //ntfsAclLen
    private int ntfsAclLen = 0;

    //sambaAclLen
    private int sambaAclLen = 0;

    //文件共享名称
    private String fileShareName = null;

    //文件共享全路径名称
    private String fileSharePath = null;

    //ntfs acl 权限信息
    private byte ntfsAcl[] = null;

    //samba acl 权限信息
    private byte sambaAcl[] = null;

    /**
     * The length counts the string's bytes in the platform default charset plus one, so "abc"
     * gives 4; a value ResString.isNull accepts gives 0.
     */
    public void setFileShareName(String fname) {
        byte[] value = null;
        fileShareName = fname;

        if (ResString.isNull(fname)) {
            fileShareNameLen = 0;
        } else {
            value = fname.getBytes();
            // The short cast keeps only the low 16 bits.
            fileShareNameLen = (short)(value.length + 1);
        }
    }

    public String getFileShareName() {
        return fileShareName;
    }

    /**
     * The same length rule as setFileShareName applies to the path.
     */
    public void setFileSharePath(String path) {
        byte[] value = null;
        fileSharePath = path;

        if (ResString.isNull(path)) {
            fileSharePathLen = 0;
        } else {
            value = path.getBytes();
            fileSharePathLen = (short)(value.length + 1);
        }
    }

    public String getFileSharePath() {
        return fileSharePath;
    }

    public boolean compare(StructResFsData fsResource) {
        if(fsResource == null) {
            return false;
        }

        // equals is called on this object's name and path, so both must be non-null here; if the
        // other object's value is null, the comparison is false.
        if(!this.fileShareName.equals(fsResource.fileShareName)) {
            return false;
        }

        if(!this.fileSharePath.equals(fsResource.fileSharePath)) {
            return false;
        }

        // ACL arrays are compared through ResTools.isEqual; the length fields are not compared.
        if (!ResTools.isEqual(ntfsAcl, fsResource.ntfsAcl)) {
            return false;
        }

        if (!ResTools.isEqual(sambaAcl, fsResource.sambaAcl)) {
            return false;
        }

        return true;
    }

    public String toString() {
        return fileShareName + "(" + fileSharePath + ")";
    }

    /**
     * 功能：结构化对象成员
     *
     * @param in 接收数据或字节流
     * @throws IOException 操作流读写异常
     */
    public void readObject(RseInputStream in, int osType, int srvVervion) throws IOException
    {
        // Lengths arrive as signed shorts; only the two ACL lengths are checked for being negative
        // before arrays are sized from them.
        fileShareNameLen = in.readShort();
        fileSharePathLen = in.readShort();
        ntfsAclLen = in.readShort();
        sambaAclLen = in.readShort();
        if (ntfsAclLen < 0 || sambaAclLen < 0) {
            throw new IOException("Invalid acl length: " + ntfsAclLen + ", " + sambaAclLen);
        }
        fileShareName = in.readAnsiString(fileShareNameLen);
        fileSharePath = in.readAnsiString(fileSharePathLen);

        ntfsAcl = new byte[ntfsAclLen];
        // After the raw ACL bytes, the pad up to the aligned length is skipped so the next field
        // starts where writeObject put it.
        in.read(ntfsAcl, 0, ntfsAclLen);
        in.skipBytes(ResTools.getAlignedLen(ntfsAclLen) - ntfsAclLen);

        sambaAcl = new byte[sambaAclLen];
        in.read(sambaAcl, 0, sambaAclLen);
        in.skipBytes(ResTools.getAlignedLen(sambaAclLen) - sambaAclLen);
    }

    /**
     * 功能：写对象成二进制数据
     *
     * @param out 接收数据或字节流
     * @throws IOException 操作流读写异常
     */
    public void writeObject(RseOutputStream out, int osType, int srvVervion) throws IOException
    {
        out.writeShort(fileShareNameLen);
        out.writeShort(fileSharePathLen);
        out.writeShort(ntfsAclLen);
        out.writeShort(sambaAclLen);
        out.writeANSIStringByPad(fileShareName);
        out.writeANSIStringByPad(fileSharePath);

        // Writes ntfsAclLen bytes, then pad up to the aligned length, matching the skips in
        // readObject.
        out.write(ntfsAcl, 0, ntfsAclLen);
        out.writePadBytes(ResTools.getAlignedLen(ntfsAclLen) - ntfsAclLen);

        out.write(sambaAcl, 0, sambaAclLen);
        out.writePadBytes(ResTools.getAlignedLen(sambaAclLen) - sambaAclLen);
    }

    /**
     * 功能：获取结构体所占Byte数据大小
     *
     * @return 数量大小
     * @throws IOException 操作流读写异常
     */
    public int sizeof(int osType, int srvVervion) throws IOException
    {
        // 8 bytes for the four shorts, plus each variable part at its aligned length.
        return 8 + ResTools.getAlignedLen(fileShareNameLen)
                 + ResTools.getAlignedLen(fileSharePathLen)
                 + ResTools.getAlignedLen(ntfsAclLen)
                 + ResTools.getAlignedLen(sambaAclLen);
    }

    public byte[] getNtfsAcl() {
        return ntfsAcl;
    }

    public byte[] getSambaAcl() {
        return sambaAcl;
    }

    /**
     * Copies the caller's array, so later changes to it do not reach this object; the length field
     * follows the new array.
     */
    public void setNtfsAcl(byte[] acl) {
        ntfsAclLen = (short)acl.length;
        ntfsAcl = new byte[ntfsAclLen];
        System.arraycopy(acl, 0, ntfsAcl, 0, ntfsAclLen);
    }

    public void setSambaAcl(byte[] acl) {
        sambaAclLen = (short)acl.length;
        sambaAcl = new byte[sambaAclLen];
        System.arraycopy(acl, 0, sambaAcl, 0, sambaAclLen);
    }


    public int readObject(ConfigFileInput in) throws IOException {
        setFileShareName(in.readAttribute(RES_STRUCT_RES_FS_DATA_NAME, fileShareName));
        setFileSharePath(in.readAttribute(RES_STRUCT_RES_FS_DATA_PATH, fileSharePath));
        // A missing ACL attribute defaults to an empty string, which goes through
        // StructResourceConfig.strToByte before the setter.
        setNtfsAcl(StructResourceConfig.strToByte(in.readAttribute(RES_STRUCT_RES_FS_DATA_NTFS_ACL, "")));
        setSambaAcl(StructResourceConfig.strToByte(in.readAttribute(RES_STRUCT_RES_FS_DATA_SAMBA_ACL, "")));
        return 0;
    }

    /**
     * ACLs are written as text through StructResourceConfig.byteToStr, and readObject passes that
     * text back through strToByte.
     */
    public void writeObject(ConfigFileOutput out) throws IOException {
        out.writeAttribute(RES_STRUCT_RES_FS_DATA_NAME, fileShareName);
        out.writeAttribute(RES_STRUCT_RES_FS_DATA_PATH, fileSharePath);
        out.writeAttribute(RES_STRUCT_RES_FS_DATA_NTFS_ACL, StructResourceConfig.byteToStr(ntfsAcl));
        out.writeAttribute(RES_STRUCT_RES_FS_DATA_SAMBA_ACL, StructResourceConfig.byteToStr(sambaAcl));
    }
}
