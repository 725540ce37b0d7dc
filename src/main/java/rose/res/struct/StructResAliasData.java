/*
 * Alias name data in two forms: the wire layout above and a config node with one aliasName
 * attribute. setAliasName caches the terminator-inclusive length used by writeObject and sizeof,
 * and the config read goes through it as well.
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
 * 别名资源数据。
 *   struct RseResAliasData {
 *       byte    aliasNameLen;       // 含结束符的字节数
 *       byte    reserved[3];
 *       char    aliasName[0];       // 补齐到4字节
 *   }
 */
public class StructResAliasData extends ResAbstractStruct implements ConfigFileObject {
	public static final String RES_CONFIG_NODE = "AliasData";
	private static final String RES_CONFIG_ALIAS_NAME = "aliasName";

	private byte aliasNameLen = 0;
	private String aliasName = null;

	public void setAliasName(String name) {
		aliasName = name;
		// The cast keeps the low 8 bits of the length, so 255 bytes with terminator is the longest
		// name that fits.
		aliasNameLen = (byte) ResString.strLenIncludeEnd(name);
	}

	public String getAliasName() {
		return aliasName;
	}

	public void readObject(RseInputStream in, int osType, int srvVersion) throws IOException {
		aliasNameLen = in.readByte();
		in.skipBytes(3);
		// Unsigned read of the length byte, the counterpart of the cast on write.
		aliasName = in.readAnsiString(ResTools.byteToUByte(aliasNameLen));
	}

	public void writeObject(RseOutputStream out, int osType, int srvVersion) throws IOException {
		out.writeByte(aliasNameLen);
		out.writePadBytes(3);
		out.writeANSIStringByPad(aliasName);
	}

	public int sizeof(int osType, int srvVersion) throws IOException {
		return 4 + ResTools.getAlignedLen(ResTools.byteToUByte(aliasNameLen));
	}

	public int readObject(ConfigFileInput in) throws IOException {
		// A missing attribute gives an empty name, still set through setAliasName so the cached
		// length matches.
		setAliasName(in.readAttribute(RES_CONFIG_ALIAS_NAME, ""));
		return 0;
	}

	public void writeObject(ConfigFileOutput out) throws IOException {
		out.writeAttribute(RES_CONFIG_ALIAS_NAME, aliasName);
	}
}
