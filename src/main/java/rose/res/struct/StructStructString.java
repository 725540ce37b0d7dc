/*
 * Carries a short string laid out as one length byte, three pad bytes, then the zero-terminated,
 * padded text. setStringValue keeps m_strlen in step with m_str, and readObject calls it after
 * reading, so the stored length is recomputed from the decoded text rather than kept from the
 * stream.
 */
package rose.res.struct;

import java.io.IOException;

import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructStructString extends ResAbstractStruct {
	private int m_strlen = 0;	
	private String m_str = null;
	
	public void setStringValue(String str) {
		byte[] value = null;
		this.m_str = str;
		if (ResString.isNull(str)) {
			m_strlen = 0;
		} else {
			value = str.getBytes();
			m_strlen = value.length + 1;
		}		
	}
	
	public String getStringValue() {
		return m_str;
	}
	
	/**
	 * The cast keeps only the low 8 bits, so a length of 300 comes back as 44.
	 */
	public byte getLength() {
		return (byte)m_strlen;
	}
	
	public boolean equals(Object obj) {
		if (obj instanceof StructStructString) {
			StructStructString string = (StructStructString)obj;
			// Two objects are equal only when both the text and the stored length match.
			return ResString.isEqual(string.m_str, m_str) && string.m_strlen == m_strlen;
		} else {
			return false;
		}
	}
	
	public void readObject(RseInputStream in, int osType, int srvVersion) throws IOException {
		m_strlen = ResTools.byteToUByte(in.readByte());
		in.skipBytes(3);
		setStringValue(in.readAnsiString(m_strlen));
	}
	
	public void writeObject(RseOutputStream out, int osType, int srvVersion) throws IOException {
		out.writeByte((byte)m_strlen);
		out.writePadBytes(3);
		out.writeANSIStringByPad(m_str);		
	}

	public int sizeof(int osType, int srvVersion) {		
		return  4 + ResTools.getAlignedLen(m_strlen);
	}	
}
