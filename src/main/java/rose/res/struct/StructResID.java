/*
 * Wraps one resource id as a fixed 4-byte record, so sizeof is always 4, matching the single
 * readInt and writeInt.
 */
package rose.res.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * 一个资源ID的结构，可通过序列化写出和读入。
 * @see RseInputStream
 * @see RseOutputStream
 */
public class StructResID extends ResAbstractStruct {
	private int resId;
	
	public StructResID() {
	}
	
	public StructResID(int resId) {
		this.resId = resId;
	}
	
	public int sizeof(int osType, int srvVersion) { return 4; }
	
	public void setResourceId(int val) { this.resId = val; }
	public int getResourceId() { return resId; }
	public void readObject(RseInputStream in, int osType, int srvVersion) throws IOException{
		resId = in.readInt();
	}
	public void writeObject(RseOutputStream out, int osType, int srvVersion) throws IOException{
		out.writeInt(resId);
	}
}
