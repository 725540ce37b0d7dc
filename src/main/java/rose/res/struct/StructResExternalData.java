/*
 * Carries one external resource blob in a binary frame. The frame is an 8-byte header of three
 * flag bytes, one pad byte and a 4-byte length, followed by the payload held in a
 * StructStructByte. dataLen is refreshed from the buffer whenever a buffer is set, and writeObject
 * and sizeof use it. For that reason, set the buffer through the constructors or setBuffer rather
 * than changing its contents afterwards.
 */
package rose.res.struct;

import java.io.IOException;
import java.util.Arrays;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * 功能: 外部资源数据
 *  双向通信协议定义：
 *  struct RseExternalData
 *  {
 *      byte    type;
 *      byte    exec_proc;
 *      byte    is_volume;  // 是否Volume
 *      byte    reserved[1];
 *      int     nbyte;      // byte的个数
 *      byte    data[0];  //(nbyte)
 *   };
 */
public class StructResExternalData extends ResAbstractStruct {
    //类型
    private byte type;

    //是否run_proc
    private byte isExecProc;

    //是否是Volume
    private byte isVolume;

    //data的长度
    private int dataLen;

    //data的值
    private StructStructByte buffer = null;

    /**
     * Leaves buffer null and dataLen 0; setBuffer must run before writeObject, which calls into
     * the buffer.
     */
    public StructResExternalData() {
    }

    public StructResExternalData(byte type, byte[] buffer) {
        this.type = type;
        this.buffer = new StructStructByte(buffer);
        this.dataLen = this.buffer.sizeof();
    }

    public StructResExternalData(byte type, StructStructByte buffer) {
        this.type = type;
        this.buffer = buffer;
        this.dataLen = this.buffer.sizeof();
    }

    public void setType(byte type) {
        this.type = type;
    }

    /**
     * Stored as 1 or 0; isExecProc treats only 1 as true.
     */
    public void setExecProc(boolean isExecProc) {
        this.isExecProc = isExecProc ? (byte)1: (byte)0;
    }

    public void setBuffer(byte[] buffer) {
        this.buffer = new StructStructByte(buffer);
        this.dataLen = this.buffer.sizeof();
    }

    public void setBuffer(StructStructByte buffer) {
        this.buffer = buffer;
        this.dataLen = this.buffer.sizeof();
    }

    /**
     * The byte is sign-extended to int, so wire values above 127 come back negative.
     */
    public int getType() {
        return type;
    }

    public boolean isExecProc() {
        return isExecProc == 1;
    }

    public StructStructByte getBuffer() {
        return buffer;
    }

    /**
     * The same reference is equal; otherwise type, the exec flag, the volume flag and the payload
     * bytes must all match, and two null buffers count as equal. dataLen is not compared on its
     * own.
     */
    public boolean compare(StructResExternalData data) {
        return this == data || (data != null && type == data.type && isExecProc == data.isExecProc
                && isVolume == data.isVolume && Arrays.equals(buffer == null ? null : buffer.getBytes(),
                        data.buffer == null ? null : data.buffer.getBytes()));
    }

    /**
     * 功能：读二进制数据到结构体
     *
     * @param in 接收数据或字节流
     * @throws IOException 操作流读写异常
     */
    public void readObject(RseInputStream in, int osType, int srvVervion) throws IOException
    {
        type = in.readByte();
        isExecProc = in.readByte();
        isVolume = in.readByte();
        in.skipBytes(1);
        dataLen = in.readInt();
        // A negative length is refused before any buffer is allocated.
        if (dataLen < 0) {
            throw new IOException("Invalid data length: " + dataLen);
        }
        buffer = new StructStructByte(dataLen);
        buffer.readObject(in, osType, srvVervion);
    }

    /**
     * 功能：写对象内容byte字节流
     *
     * @param out 接收数据或字节流
     * @throws IOException 操作流读写异常
     */
    public void writeObject(RseOutputStream out, int osType, int srvVervion) throws IOException
    {
        out.writeByte(type);
        out.writeByte(isExecProc);
        out.writeByte(isVolume);
        // One pad byte keeps dataLen at offset 4 of the header.
        out.writePadBytes(1);
        out.writeInt(dataLen);
        buffer.writeObject(out, osType, srvVervion);

    }

    /**
     * 功能：获取结构体所占Byte数据大小
     *
     * @return 数量大小
     * @throws IOException 操作流读写异常
     */
    public int sizeof(int osType, int srvVervion) throws IOException {
        // 8 header bytes plus the payload, so a 10-byte payload gives 18.
        return 8 + this.dataLen;
    }
}
