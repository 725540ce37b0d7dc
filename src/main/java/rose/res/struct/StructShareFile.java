/*
 * Holds one share's name and path and reads them from the binary stream as two length prefixes
 * followed by the two strings. toString shows them as name(path).
 */
package rose.res.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * <p> 功能： 共享的文件信息 </p>
 * 
 */
public class StructShareFile extends ResAbstractStruct {
	// 共享名长度
	@SuppressWarnings("unused")
	private short shareNameLen = 0;
	
	// 共享路径长度
	@SuppressWarnings("unused")
	private short sharePathLen = 0;
	
	// 共享名
	private String shareName = null;
	
	// 共享路径
	private String sharePath = null;
	
	public void initData(String name, String path) {
		shareName = name;
		sharePath = path;
	}
	
	/**
	 * 返回共享名
	 * @return String - 共享名
	 */
	public String getShareName() {
		return shareName;
	}
	
	/**
	 * 返回共享路径
	 * @return String - 共享路径
	 */
	public String getSharePath() {
		return sharePath;
	}
	
	/**
	 * 格式化输出共享文件信息
	 */
	@Override
	public String toString() {
		return (shareName + "(" + sharePath + ")"); 
	}
	
	@Override
	public void writeObject(RseOutputStream out, int osType, int srvVersion) throws IOException {
	}

	@Override
	public void readObject(RseInputStream in, int osType, int srvVersion) throws IOException {
		// Both lengths come first and are then passed to readAnsiString to read the name and the
		// path in that order.
		shareNameLen = in.readShort();
		sharePathLen = in.readShort();
		
		shareName = in.readAnsiString(shareNameLen);
		sharePath = in.readAnsiString(sharePathLen);

	}

	@Override
	public int sizeof(int osType, int srvVersion) throws IOException {
		
		return 0;
	}
}
