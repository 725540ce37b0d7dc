/*
 * Serializes a from-node id, a to-node id and a short group id, followed by a flag byte and one
 * pad byte, 12 bytes in all. Only writeObject produces bytes; readObject reads nothing. fromNodeId
 * starts at -1, and flag is always written as 0 because nothing assigns it.
 */
package rose.res.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructSwitchResGroupInfo extends ResAbstractStruct {
	private int fromNodeId = -1;
	private int toNodeId = 0;
	private short resGroupId = 0;
	private byte flag = 0;
	
	public void setFromNodeId(int nodeId) {
		fromNodeId = nodeId;
	}
	
	public void setToNodeId(int nodeId) {
		toNodeId = nodeId;
	}
	
	public int getFromNodeId() {
		return fromNodeId;
	}
	
	public int getToNodeId() {
		return toNodeId;
	}
	
	public void setResGroupId(short rgId) {
		resGroupId = rgId;
	}
	
	public short getResGroupId() {
		return resGroupId;
	}
	
	public void writeObject(RseOutputStream out, int osType, int srvVersion) throws IOException {
		out.writeInt(fromNodeId);
		out.writeInt(toNodeId);
		out.writeShort(resGroupId);
		out.writeByte(flag);		
		out.writePadBytes(1);
	}

	public void readObject(RseInputStream in, int osType, int srvVersion) throws IOException {}

	public int sizeof(int osType, int srvVersion) throws IOException  {
		return 0;
	}
}
