/*
 * Holds one text parameter and moves it through a stream as a 4-byte length, then the
 * zero-terminated text and its padding. setParameter or readObject must run first, because sizeof
 * and writeObject both rely on paramLen matching param.
 */
package rose.res.struct;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructStrParam extends ResAbstractStruct {
	private static final int READ_CHUNK_SIZE = 8192;
	/**
	 * Byte count of the text in the platform default charset plus one for its terminating zero, or
	 * 0 when ResString.isNull accepts the string; for example, "abc" gives 4.
	 */
	private int paramLen = 0;	
	private String param = null;

	public int sizeof(int osType, int srvVersion) {		
		// Counts 4 bytes for the length word plus the aligned length of the terminated text.
		return  4 + ResTools.getAlignedLen(paramLen);		
	}
		
	public void setParameter(String param) {
		this.param = param;
		if (ResString.isNull(param)) {
			paramLen = 0;
		} else {
			paramLen = param.getBytes().length + 1;
		}
	}
	
	public String getParameter() {
		return param;
	}
	
	public String toString() {
		return getParameter();
	}
	
	public void readObject(RseInputStream in, int osType, int srvVersion) throws IOException {
		paramLen = in.readInt();
		
		// A negative length is rejected before any buffer is sized from it.
		if (paramLen < 0) {
			throw new IOException("Invalid parameter length: " + paramLen);
		}
		
		// Reading in chunks of at most READ_CHUNK_SIZE limits each allocation, so a large length
		// from the stream only allocates as its bytes arrive; for example, 20000 is read as 8192,
		// 8192 and 3616.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(paramLen, READ_CHUNK_SIZE));
		int remaining = paramLen;
		while (remaining > 0) {
			byte[] chunk = new byte[Math.min(remaining, READ_CHUNK_SIZE)];
			in.readFully(chunk);
			buffer.write(chunk, 0, chunk.length);
			remaining -= chunk.length;
		}
		
		// The text is followed by its terminating zero and padded to 4 bytes, as writeObject writes it.
		param = new String(buffer.toByteArray(), 0, Math.max(paramLen - 1, 0));
		// Skipping the padding leaves the stream at the next field; a paramLen of 0 yields an
		// empty string here, not null.
		in.skipBytes(ResTools.getPadCount(paramLen));
	}
	
	public void writeObject(RseOutputStream out, int osType, int srvVersion) throws IOException {		
		out.writeInt(paramLen);		
		out.writeANSIStringByPad(param);		
	}
}
