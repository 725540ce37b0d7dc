/*
 * Carries one config file in two forms: the binary layout above through RseInputStream and
 * RseOutputStream, and a config-file node holding only the file name and the content. The cached
 * pathLen ties the wire methods together: setPath or a wire read must set it before writeObject or
 * sizeof run, since both use it instead of measuring path again.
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
 * 通用脚本的配置文件：命令55的请求（只带路径）与8247的应答（路径与文件内容）。
 *   struct RseAgentConfFile {
 *       short   pathLen;            // 含结束符的字节数
 *       short   reserved;
 *       int     dataLen;            // 文件内容字节数，请求时为0
 *       char    path[0];            // 补齐到4字节
 *       byte    data[0];            // 补齐到4字节
 *   }
 * fileName (the name relative to the install bin path) is kept only here and in the config file.
 */
public class StructAgentConfFile extends ResAbstractStruct implements ConfigFileObject {
	public static final String RES_CONFIG_NODE = "AgentConfFile";
	private static final String RES_CONFIG_FILE_NAME = "fileName";
	private static final String RES_CONFIG_DATA = "data";

	private short pathLen = 0;
	private String path = null;
	private String fileName = null;
	private byte[] data = new byte[0];

	public void setPath(String path) {
		this.path = path;
		// Terminator-inclusive length cast to short; writeObject and sizeof rely on this value, so
		// path must change only through this setter.
		pathLen = (short) ResString.strLenIncludeEnd(path);
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void readObject(RseInputStream in, int osType, int srvVersion) throws IOException {
		pathLen = in.readShort();
		in.skipBytes(2);
		int dataLen = in.readInt();
		// A negative length is refused before the content array is allocated.
		if (dataLen < 0) {
			throw new IOException("Invalid data length: " + dataLen);
		}
		// The mask reads the short as unsigned, so a stored -1 means 65535 bytes.
		path = in.readAnsiString(pathLen & 0xFFFF);
		data = new byte[dataLen];
		in.readFully(data);
		in.skipBytes(ResTools.getPadCount(dataLen));
	}

	public void writeObject(RseOutputStream out, int osType, int srvVersion) throws IOException {
		out.writeShort(pathLen);
		out.writePadBytes(2);
		out.writeInt(data.length);
		out.writeANSIStringByPad(path);
		out.write(data);
		out.writePadBytes(ResTools.getPadCount(data.length));
	}

	public int sizeof(int osType, int srvVersion) throws IOException {
		// 8 header bytes plus both aligned parts; with 4-byte alignment a 10-byte path and 5
		// content bytes give 8 + 12 + 8 = 28.
		return 8 + ResTools.getAlignedLen(pathLen & 0xFFFF) + ResTools.getAlignedLen(data.length);
	}

	/**
	 * The content is kept as hex text; the host path is not stored.
	 */
	public int readObject(ConfigFileInput in) throws IOException {
		fileName = in.readAttribute(RES_CONFIG_FILE_NAME, "");
		data = StructResourceConfig.strToByte(in.readAttribute(RES_CONFIG_DATA, ""));
		return 0;
	}

	public void writeObject(ConfigFileOutput out) throws IOException {
		out.writeAttribute(RES_CONFIG_FILE_NAME, fileName);
		out.writeAttribute(RES_CONFIG_DATA, StructResourceConfig.byteToStr(data));
	}
}
