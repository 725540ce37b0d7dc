package rseIO;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's wire input stream that the structs read from the native agent:
 * little-endian numbers, strings padded with zero bytes to a multiple of 4.
 */
public class RseInputStream extends FilterInputStream
{
    public RseInputStream(InputStream in)
    {
        super(in);
    }

    /** Fills as much of b as the source holds; -1 only at end of input. */
    @Override
    public int read(byte[] b, int off, int len) throws IOException
    {
        int n = 0;
        while (n < len)
        {
            int r = in.read(b, off + n, len - n);
            if (r < 0)
            {
                return n == 0 ? -1 : n;
            }
            n += r;
        }
        return n;
    }

    public void readFully(byte[] b) throws IOException
    {
        if (read(b, 0, b.length) != b.length)
        {
            throw new EOFException();
        }
    }

    public byte readByte() throws IOException
    {
        int b = in.read();
        if (b < 0)
        {
            throw new EOFException();
        }
        return (byte) b;
    }

    public int readUnsignedByte() throws IOException
    {
        return readByte() & 0xFF;
    }

    public short readShort() throws IOException
    {
        return (short) readUnsignedShort();
    }

    public int readUnsignedShort() throws IOException
    {
        int lo = readUnsignedByte();
        return lo | (readUnsignedByte() << 8);
    }

    public int readInt() throws IOException
    {
        int lo = readUnsignedShort();
        return lo | (readUnsignedShort() << 16);
    }

    /** Reads and drops n bytes. */
    public int skipBytes(int n) throws IOException
    {
        for (int i = 0; i < n; i++)
        {
            readByte();
        }
        return Math.max(n, 0);
    }

    /** Reads len bytes and the pad to a multiple of 4; returns the text before the first NUL. */
    public String readAnsiString(int len) throws IOException
    {
        if (len <= 0)
        {
            return "";
        }
        byte[] b = new byte[len];
        readFully(b);
        skipBytes(pad(len));
        int end = 0;
        while (end < len && b[end] != 0)
        {
            end++;
        }
        return new String(b, 0, end, StandardCharsets.UTF_8);
    }

    /** Reads nChars UTF-16LE chars and the pad to a multiple of 4; returns the text before the first NUL. */
    public String readUnicodeString(int nChars) throws IOException
    {
        if (nChars <= 0)
        {
            return "";
        }
        byte[] b = new byte[nChars * 2];
        readFully(b);
        skipBytes(pad(b.length));
        String s = new String(b, StandardCharsets.UTF_16LE);
        int end = s.indexOf('\0');
        return end < 0 ? s : s.substring(0, end);
    }

    static int pad(int len)
    {
        return (4 - (len & 3)) & 3;
    }
}
