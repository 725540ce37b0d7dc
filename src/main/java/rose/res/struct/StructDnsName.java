/*
 * Reads and writes one domain name in the wire layout above; setDnsName caches the length that
 * writeObject and sizeof use, so the name should change only through it.
 */
package rose.res.struct;

import java.io.IOException;

import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * 域名重定向使用的一个域名（StructResPlugData的域名列表项）。
 *   struct RseDnsName {
 *       byte    dnsNameLen;         // 含结束符的字节数
 *       byte    reserved[3];
 *       char    dnsName[0];         // 补齐到4字节
 *   }
 */
public class StructDnsName extends ResAbstractStruct {
	private byte dnsNameLen = 0;
	private String dnsName = null;

	public void setDnsName(String name) {
		dnsName = name;
		dnsNameLen = (byte) ResString.strLenIncludeEnd(name);
	}

	public String getDnsName() {
		return dnsName;
	}

	public void readObject(RseInputStream in, int osType, int srvVersion) throws IOException {
		dnsNameLen = in.readByte();
		in.skipBytes(3);
		// The length byte is read unsigned, so 128 to 255 are valid lengths.
		dnsName = in.readAnsiString(ResTools.byteToUByte(dnsNameLen));
	}

	public void writeObject(RseOutputStream out, int osType, int srvVersion) throws IOException {
		out.writeByte(dnsNameLen);
		out.writePadBytes(3);
		out.writeANSIStringByPad(dnsName);
	}

	public int sizeof(int osType, int srvVersion) throws IOException {
		// With 4-byte alignment, a 6-byte name with terminator takes 4 + 8 = 12 bytes.
		return 4 + ResTools.getAlignedLen(ResTools.byteToUByte(dnsNameLen));
	}
}
