/*
 * Wraps a fixed 16-byte identifier, converting it to and from 32 uppercase hex characters and
 * reading or writing it raw on the binary streams. Equality is checked byte by byte, and isValid
 * compares against a constant array of the same length.
 */
package rose.res.struct;

import java.io.IOException;
import java.util.Arrays;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * <p> 功能： GUID标识 </p>
 * 
 */
public class StructRsbGUID extends ResAbstractStruct {
	// GUID长度
	public static int RSB_GUID_LEN = 16;

	/**
	 * New arrays of this length start zero-filled, and isValid compares against this one.
	 */
	private final static byte[] guidInvalid = new byte[RSB_GUID_LEN];
	
	// GUID的值
	private byte[] guid = new byte[RSB_GUID_LEN];

	// Constructor
	public StructRsbGUID() {

	}

	/**
	 * 初始化RSB级别的GUID
	 * @param guid - GUID
	 */
	public StructRsbGUID(byte[] guid) {
		setGuid(guid);
	}

	/**
	 * 获取GUID
	 * @return byte[] - GUID
	 */
	public byte[] getGuid() {
		// Returns the internal array, so writing into it changes this object.
		return this.guid;
	}

	/**
	 * 初始化GUID
	 * @param guid - GUID
	 */
	public void setGuid(byte[] guid) {
		// Copies the first 16 bytes; a shorter source throws from System.arraycopy.
		System.arraycopy(guid, 0, this.guid, 0, RSB_GUID_LEN);
	}
	
	/**
	 * 判断GUID是否是合法的，如果不为0，则合法
	 * @return boolean - true：合法；false：非法
	 */
	public boolean isValid() {
		return !Arrays.equals(guid, guidInvalid);
	}

	/**
	 * 比较两个GUID是否相同
	 * @param grupInfo - GUID
	 * @return boolean 方法返回值 - true：相等；false：不相等
	 */
	public boolean isEqual(StructRsbGUID grupInfo) {
		if (null == grupInfo) {
			return false;
		}
		
		if (Arrays.equals(guid, grupInfo.guid)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 返回GUID的字符串形式
	 * @return String - GUID的字符串形式
	 */
	public String getGuidString() {
		// Always 32 uppercase hex characters, each byte treated as unsigned.
		String str = "";
		
		for (int i  = 0; i < guid.length; i ++) {
			str += String.format("%02X", guid[i]);
		}
		
		return str;
	}
	
	/**
	 * 根据GUID的字符串形式更改GUID值
	 * @param guidStr - GUID的字符串形式
	 */
	public void setGuidString(String guidStr) {
		int offset = 0;
		int index;
		String tmpStr;
		
		// Fills bytes from the front. A shorter string leaves the remaining bytes unchanged, so
		// "0A" changes only byte 0. Characters beyond 32 are ignored.
		for (index = 0; ((guidStr.length() - offset) >= 2) && (index < guid.length); index ++, offset += 2) {
			tmpStr = guidStr.substring(offset, offset+2);
			guid[index] = (byte) Integer.parseInt(tmpStr, 16);
		}
	}
	
	/**
	 * 复制本对象
	 * @return StructRsbGUID - 复制的对象
	 */
	@Override
	public StructRsbGUID clone() {
		StructRsbGUID tmpGuid = new StructRsbGUID();
		tmpGuid.setGuid(guid);
		System.arraycopy(guid, 0, tmpGuid.guid, 0, RSB_GUID_LEN);
		
		return tmpGuid;
	}

	@Override
	public void writeObject(RseOutputStream out, int osType, int srvVersion) throws IOException {
		out.write(guid);
		
	}

	@Override
	public void readObject(RseInputStream in, int osType, int srvVersion) throws IOException {
		in.readFully(guid);
		
	}

	@Override
	public int sizeof(int osType, int srvVersion) {
		// Matches the 16 bytes that writeObject and readObject move.
		return RSB_GUID_LEN;
	}
}
