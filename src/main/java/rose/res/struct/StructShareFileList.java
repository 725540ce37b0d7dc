/*
 * Reads a count-prefixed list of share entries from the binary stream and exposes the resulting
 * list.
 */
package rose.res.struct;

import java.io.IOException;
import java.util.Vector;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * <p> 功能： 共享文件列表结构 </p>
 * 
 */
public class StructShareFileList extends ResAbstractStruct {
	// 共享文件个数
	@SuppressWarnings("unused")
	private short shareCount = 0;
	
	// 共享文件信息列表
	private Vector<StructShareFile> vecShareList = new Vector<StructShareFile>();
	
	/**
	 * 返回共享文件信息列表
	 * @return Vector<StructShareFile> - 共享文件信息列表
	 */
	public Vector<StructShareFile> getShareFileList() {
		return vecShareList;
	}
	
	@Override
	public void writeObject(RseOutputStream out, int osType, int srvVersion) throws IOException {
	}

	@Override
	public void readObject(RseInputStream in, int osType, int srvVersion) throws IOException {
		shareCount = in.readShort();
		// Two bytes after the count are skipped before the first entry.
		in.skipBytes(2);
		
		StructShareFile item = null;
		// Each entry reads its own lengths and strings; a count of zero or less reads none, and
		// entries are appended to the existing list.
		for (short i = 0; i < shareCount; i ++) {
			item = new StructShareFile();
			item.readObject(in, osType, srvVersion);
			
			vecShareList.add(item);
		}
	}

	@Override
	public int sizeof(int osType, int srvVersion) throws IOException {
		
		return 0;
	}

}
