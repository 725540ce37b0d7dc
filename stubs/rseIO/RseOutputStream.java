package rseIO;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's wire output stream that the structs write to the native agent:
 * little-endian numbers, strings padded with zero bytes to a multiple of 4.
 */
public class RseOutputStream extends FilterOutputStream
{
    public RseOutputStream(OutputStream out)
    {
        super(out);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException
    {
        out.write(b, off, len);
    }

    public void writeByte(int b) throws IOException
    {
        out.write(b);
    }

    public void writeShort(int v) throws IOException
    {
        out.write(v);
        out.write(v >> 8);
    }

    public void writeInt(int v) throws IOException
    {
        writeShort(v);
        writeShort(v >> 16);
    }

    public void writePadBytes(int n) throws IOException
    {
        for (int i = 0; i < n; i++)
        {
            out.write(0);
        }
    }

    /**
     * Writes the UTF-8 bytes, a NUL and zero pad to a multiple of 4 (getAlignedLen of the
     * length with the NUL). Null or "" writes nothing, as its length field is 0.
     */
    public void writeANSIStringByPad(String s) throws IOException
    {
        if (s == null || s.isEmpty())
        {
            return;
        }
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.write(b);
        writePadBytes(1 + RseInputStream.pad(b.length + 1));
    }

    /**
     * Writes the text into exactly len bytes rounded up to a multiple of 4: its UTF-8 bytes
     * (cut to len - 1), then zeros. len is the length field with the NUL; a negative byte
     * value counts as 128-255.
     */
    public void writeANSIStringByPad(String s, int len) throws IOException
    {
        if (len < 0)
        {
            len &= 0xFF;
        }
        byte[] b = (s == null) ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
        int n = Math.min(b.length, Math.max(len - 1, 0));
        out.write(b, 0, n);
        writePadBytes(len - n + RseInputStream.pad(len));
    }
}
