/*
 * Holds the peer's interface number and per-command version table as read from the stream, and
 * checks them against the local table in ResCmdId. Until readObject runs, the fields default to
 * interface 0, 57 commands and the local table itself.
 */
package rose.res.struct;

import java.io.IOException;

import rose.res.command.ResCmdId;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructDllVersion extends ResAbstractStruct
{
    public static final int RES_DLL_INTERFACE_NO = 0;
    
	private short interfaceNo = RES_DLL_INTERFACE_NO;
	private short cmdCnt = 57;
	private short[] m_cmdVersionArray = ResCmdId.m_uiCmdVersionArray;
	
	@Override
	public void writeObject(RseOutputStream out, int osType, int srvVersion)
			throws IOException {
		
	}

	@Override
	public void readObject(RseInputStream in, 
            int osType, int srvVersion) throws IOException {
		interfaceNo = in.readShort();
		cmdCnt = in.readShort();
		// Four bytes after the command count are read and discarded.
		in.readInt();
		
		m_cmdVersionArray = new short[cmdCnt];
		for (int i = 0; i < cmdCnt; i++) {
			m_cmdVersionArray[i] = in.readShort();
		}
	}
	
	@Override
	public int sizeof(int osType, int srvVersion) 
			throws IOException {
		return 0;
	}
	
	public boolean isUICompatible() {
		// The peer is incompatible if it reports a newer interface, more commands than
		// KERNEL_CMD_MAX, or any command version above the local one, e.g. peer version 3 against
		// local version 2.
		if (RES_DLL_INTERFACE_NO < interfaceNo) {
			return false;
		} 
		else if (ResCmdId.KERNEL_CMD_MAX < cmdCnt) {
			return false;
		}
		
		for (int i = 0; i < cmdCnt; i++) {
			if (ResCmdId.m_uiCmdVersionArray[i] < m_cmdVersionArray[i]) {
				return false;
			}
		}
		
		return true;
	}
	
	public short getCmdVersion(int cmd) {
		// Commands beyond the peer's table return -1.
		if (cmd >= cmdCnt)
		{
			return -1;
		}
		
		return m_cmdVersionArray[cmd];
	}
	
}
