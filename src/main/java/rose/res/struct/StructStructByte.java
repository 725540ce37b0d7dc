/*
 * Wraps a raw byte block whose wire size is fixed by bufLen when the object is built; writeObject
 * and readObject move exactly that many bytes, with no length prefix or padding.
 */
package rose.res.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructStructByte extends ResAbstractStruct {
	private int bufLen = 0;
	private byte[] buf = null;
	
	public StructStructByte(int bufLen) {
		this.bufLen = bufLen;

		if (bufLen > 0) {
			buf = new byte[bufLen];
		}
	}
	
	public StructStructByte(byte[] buf) {
		this.buf = buf;
		this.bufLen = (buf == null)? 0 : buf.length;
	}
	
	public byte[] getBytes() {
		return buf;
	}
	
	public int sizeof() {
		return (buf == null)? 0 : buf.length;
	}
	
	public static boolean isNull(StructStructByte buffer) {
		return (buffer == null)? true : buffer.getBytes() == null;
	}
	
	public void writeObject(RseOutputStream out, int osType, int srvVersion) throws IOException {
		if (bufLen > 0) {
			out.write(buf);
		}		
	}

	public void readObject(RseInputStream in, int osType, int srvVersion) throws IOException {
		if (bufLen == 0) {
			return;
		}
		
		// Each read puts a fresh array in buf, so arrays returned earlier by getBytes keep their
		// old bytes.
		buf = new byte[bufLen];
		in.readFully(buf);
	}
	
	public int sizeof(int osType, int srvVersion) throws IOException  {
		return bufLen;
	}
}
