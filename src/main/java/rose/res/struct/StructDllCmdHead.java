/*
 * Frames a command as a 4-byte payload length, a 4-byte id and the payload bytes, for reading from
 * or writing to the RSE stream. The constructors derive dataLen from the wrapped StructStructByte,
 * so the length field matches what writeObject emits.
 */
package rose.res.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructDllCmdHead extends ResAbstractStruct
{
    private int dataLen;
    private int id;
    private StructStructByte buffer = null;
    
    public StructDllCmdHead()
    {
        
    }
    
    public StructDllCmdHead(int id, byte[] buffer)
    {
        this.id = id;
        this.buffer = new StructStructByte(buffer);
        this.dataLen = this.buffer.sizeof();
    }
    
    public StructDllCmdHead(int id, StructStructByte buffer)
    {
        this.id = id;
        this.buffer = buffer;
        if (this.buffer == null)
        {   this.buffer = new StructStructByte(0); }
        this.dataLen = this.buffer.sizeof();
    }
    
    public StructStructByte getBuffer()
    {
        return buffer;
    }

    @Override
    public int sizeof(int osType, int srvVersion)
    {
        // Eight header bytes plus the payload, e.g. a 12-byte payload gives 20.
        return 8 + dataLen;
    }

    @Override
    public void writeObject(RseOutputStream out, int osType, int srvVersion) throws IOException
    {        
        out.writeInt(this.dataLen);
        out.writeInt(this.id);
        if (this.dataLen > 0)
        {
             buffer.writeObject(out, osType, srvVersion);   
        }
    }

    @Override
    public void readObject(RseInputStream in, int osType, int srvVersion) throws IOException
    {
        this.dataLen = in.readInt();
        this.id = in.readInt();
        // When the length is zero no payload is read, and buffer keeps whatever it held before.
        if (this.dataLen > 0)
        {
            buffer = new StructStructByte(dataLen);
            buffer.readObject(in, osType, srvVersion);
        }
    }

}
