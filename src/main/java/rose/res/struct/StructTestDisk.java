/*
 * Builds a disk test request for a remote node: an 8-byte header, then either disk numbers or
 * device names, depending on osType. One of the initialize methods or init must run before
 * writeObject and sizeof, since they fill the vectors and diskCnt that both read. osType 0 uses
 * the disk-number vectors; any other value uses the name vectors and vecDevNameLen.
 */
package rose.res.struct;

import java.io.IOException;
import java.util.Vector;

import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructTestDisk extends ResAbstractStruct {
	private int remoteNodeId = -1;
	private int diskCnt = 0;
	private int testType = 0;
	
	private Vector<Byte> vecLocalDiskNo = new Vector<Byte>(0, 1);
	private Vector<Byte> vecRemoteDiskNo = new Vector<Byte>(0, 1);
	
	/**
	 * Holds each name length including its terminating zero, local ones before remote ones;
	 * writeObject and sizeof index it up to diskCnt * 2.
	 */
	private Vector<Integer> vecDevNameLen = new Vector<Integer>(0, 1);	
	private Vector<String> vecLocalDevName = new Vector<String>();
	private Vector<String> vecRemoteDevName = new Vector<String>();
	
	public void initialize(int remoteNodeId, 
							byte localDiskNo, byte remoteDiskNo,
							int testType) {
		this.remoteNodeId = remoteNodeId;
		
		vecLocalDiskNo.removeAllElements();
		vecLocalDiskNo.add(Byte.valueOf(localDiskNo));
		vecRemoteDiskNo.removeAllElements();
		vecRemoteDiskNo.add(Byte.valueOf(remoteDiskNo));		
		
		// diskCnt comes from the vector just filled, so it is always 1 here.
		diskCnt = vecLocalDiskNo.size();
		this.testType = testType;
	}
	
	public void initialize(int remoteNodeId, 
			Vector<Byte> vecLocalDiskNo, Vector<Byte> vecRemoteDiskNo,
			int testType) {
		this.remoteNodeId = remoteNodeId;
		
		// diskCnt follows the local list size; the remote list needs at least as many entries,
		// because writeObject indexes both lists up to diskCnt.
		diskCnt = vecLocalDiskNo.size();
		this.vecLocalDiskNo.removeAllElements();
		this.vecLocalDiskNo.addAll(vecLocalDiskNo);
		this.vecRemoteDiskNo.removeAllElements();
		this.vecRemoteDiskNo.addAll(vecRemoteDiskNo);
		
		this.testType = testType;		
	}
	
	public void initialize(int remoteNodeId, 
			String localDevName, String remoteDevName,
			int testType) {
		this.remoteNodeId = remoteNodeId;
		
		vecLocalDevName.removeAllElements();
		vecLocalDevName.add(localDevName);
		vecRemoteDevName.removeAllElements();
		vecRemoteDevName.add(remoteDevName);		
		vecDevNameLen.removeAllElements();
		vecDevNameLen.add(ResString.strLenIncludeEnd(localDevName));
		vecDevNameLen.add(ResString.strLenIncludeEnd(remoteDevName));
		
		// This overload fills only the name vectors, so it suits an osType other than 0; diskCnt
		// is always 1 here.
		diskCnt = vecLocalDevName.size();
		this.testType = testType;
	}
	
	public void init(int remoteNodeId, 
			Vector<String> vecLocalDevName, Vector<String> vecRemoteDevName,
			int testType) {
		this.remoteNodeId = remoteNodeId;
		
		vecDevNameLen.removeAllElements();
		this.vecLocalDevName.removeAllElements();
		this.vecRemoteDevName.removeAllElements();
		
		for (int i = 0; i < vecLocalDevName.size(); i ++) {
			vecDevNameLen.add(ResString.strLenIncludeEnd(vecLocalDevName.get(i)));
			this.vecLocalDevName.add(vecLocalDevName.get(i));
		}
		
		for (int i = 0; i < vecRemoteDevName.size(); i ++) {
			vecDevNameLen.add(ResString.strLenIncludeEnd(vecRemoteDevName.get(i)));
			this.vecRemoteDevName.add(vecRemoteDevName.get(i));
		}
		
		this.testType = testType;
		// The parameter's size equals the size of the copied local list after the loop above.
		diskCnt = vecLocalDevName.size();
	}

	public void readObject(RseInputStream in, int osType, int srvVersion) throws IOException {}

	public void writeObject(RseOutputStream out, int osType, int srvVersion) throws IOException    {
		int i = 0;
		int padBytes = 0;
		
		out.writeInt(remoteNodeId);
		// Only the low 8 bits of diskCnt and testType are written.
		out.writeByte((byte)diskCnt);
		out.writeByte((byte)testType);		
		out.writePadBytes(2);

		switch (osType) {
		case 0:
			for (i = 0; i < diskCnt;  ++ i) {
				out.writeByte(vecLocalDiskNo.get(i).byteValue());
			}
			
			// The same pad count follows both disk-number arrays, because each holds diskCnt
			// bytes.
			padBytes = ResTools.getPadCount(diskCnt);
			out.writePadBytes(padBytes);
			
			for (i = 0;  i < diskCnt;  ++ i) {
				out.writeByte(vecRemoteDiskNo.get(i).byteValue());
			}
			
			out.writePadBytes(padBytes);
			break;
			
		default:
			// Lengths for local names come first, then remote ones, in the order they were added
			// to vecDevNameLen.
			for (i = 0;  i < (diskCnt * 2);  ++ i) {
				out.write(vecDevNameLen.get(i).intValue());
			}
			
			padBytes = ResTools.getPadCount(diskCnt * 2);
			out.writePadBytes(padBytes);
			
			for (i = 0;  i < diskCnt;  ++ i) {
				out.writeANSIStringByPad(vecLocalDevName.get(i));
			}
			
			for (i = 0;  i < diskCnt;  ++ i) {
				out.writeANSIStringByPad(vecRemoteDevName.get(i));
			}
			break;
		}
	}

	public int sizeof(int osType, int srvVersion)    {		
		int len = 8; // remoteNodeId + diskCnt + testType + reserved[2]
		
		switch (osType) {
		case 0:
			// Mirrors the osType 0 branch of writeObject: two byte arrays of diskCnt entries, each
			// followed by the same padding.
			len += ((diskCnt + ResTools.getPadCount(diskCnt)) * 2);
			break;
		default:
			len += (diskCnt * 2 + ResTools.getPadCount(diskCnt * 2));
			for (int i = 0; i < diskCnt * 2; i ++) {
				// Adds the aligned length of every local and remote name recorded in
				// vecDevNameLen.
				len += ResTools.getAlignedLen(vecDevNameLen.get(i).intValue());
			}
				
			break;
		}
		
		return len;
	}
}
