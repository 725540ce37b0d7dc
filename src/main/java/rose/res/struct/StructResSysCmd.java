/*
 * Frames a resource-system command as a 12-byte header (command id, data length, async flag, one
 * pad byte, command version) that can be followed by a payload struct. Writing first computes
 * dataLen from sizeof, then writes the header, then hands the payload to the wrapped struct.
 * Reading parses the header, chooses the payload struct type from the command id, and then
 * delegates to that struct's readObject. Callers set cmdVersion before writing, because it goes
 * into the header and is also passed to the payload as its version.
 */
package rose.res.struct;

import java.io.IOException;

import rose.res.command.ResCmdId;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructResSysCmd extends ResAbstractStruct {
	private int                cmd;
	public 	int		           dataLen;
	private short                cmdVersion;
	private short                cmdUIVersion;
	/**
	 * The payload. When it is null the frame is header-only, and each readObject call replaces it.
	 */
	private ResAbstractStruct              struct;	
	private byte bAsync;
	
	public StructResSysCmd(){}

	public StructResSysCmd(int cmd, ResAbstractStruct struct) {
		this.cmd    = cmd;
		this.struct = struct;
		
		
	}

	@Override
	public void writeObject(RseOutputStream out, int osType, int srvVersion)
			throws IOException 
	{
		if (struct != null ) {
			// dataLen counts the header as well as the payload because sizeof adds 12, so a
			// 20-byte payload gives 32. The payload is sized with cmdVersion in place of
			// srvVersion.
			dataLen = sizeof(osType,cmdVersion);
		}
		else {
			dataLen = 0;
		}		
		out.writeInt(cmd);
		out.writeInt(dataLen);
		out.writeByte(bAsync);
		out.writePadBytes(1);
		out.writeShort(cmdVersion);
		// dataLen is 0 only when struct is null, so this guard keeps a header-only frame from
		// dereferencing it.
		if (dataLen != 0) {
			struct.writeObject(out, osType, cmdVersion);
		}
	}

	@Override
	public void readObject(RseInputStream in,int osType, int srvVersion)
			throws IOException 
	{
		// Cleared first so that a frame with no payload, or with an unmatched id, leaves getData
		// returning null rather than the previous payload.
		struct = null;
		cmd                 = in.readInt();
		dataLen             = in.readInt();
		bAsync      		= in.readByte();
		in.readByte();//跳过预留的一字节
		cmdVersion          = in.readShort();
		// A zero or negative length means the header is the whole frame.
		if (dataLen <=0 ) return;
		// 按命令号选择返回数据的结构
		switch (cmd) {		
			case ResCmdId.BCAST_KERNEL_CMD_CREATE_NIC_GROUP:
			case ResCmdId.BCAST_KERNEL_CMD_MODIFY_NIC_GROUP:
				struct = new StructNicGroup();
				break;
			case ResCmdId.BCAST_KERNEL_CMD_DEL_NIC_GROUP:
			case ResCmdId.BCAST_KERNEL_CMD_DEL_DISK_GROUP:
			case ResCmdId.BCAST_KERNEL_CMD_CREATE_RES_GROUP:
			case ResCmdId.BCAST_KERNEL_CMD_DEL_RES_GROUP:
			case ResCmdId.RSP_KERNEL_CMD_CREATE_NIC_GROUP:
			case ResCmdId.RSP_KERNEL_CMD_MODIFY_NIC_GROUP:
			case ResCmdId.RSP_KERNEL_CMD_CREATE_DISK_GROUP:
			case ResCmdId.RSP_KERNEL_CMD_MODIFY_DISK_GROUP:
				struct = new StructRsbGUID();
				break;
			case ResCmdId.BCAST_KERNEL_CMD_CREATE_DISK_GROUP:
			case ResCmdId.BCAST_KERNEL_CMD_MODIFY_DISK_GROUP:
				struct = new StructDiskGroup();
				break;
			case 4110:
				struct = new StructNicInfo();
				break;
			case ResCmdId.BCAST_KERNEL_CMD_CREATE_RES:
			case ResCmdId.BCAST_KERNEL_CMD_MODIFY_RES:
				struct = new StructResBaseInfo();
				break;
			case ResCmdId.BCAST_KERNEL_CMD_DEL_RES:
			case ResCmdId.RSP_KERNEL_CMD_CREATE_RES:
			case ResCmdId.RSP_KERNEL_CMD_MODIFY_RES:
				struct = new StructResGidRid();
				break;
			case ResCmdId.BCAST_KERNEL_CMD_NIC_STATE_CHANGE:
			case ResCmdId.RSP_KERNEL_CMD_GET_NIC_LIST_STATUS:
				struct = new StructNicListStatus();		
				break;
			case ResCmdId.BCAST_KERNEL_CMD_RES_STATE_CHANGE:
			case ResCmdId.RSP_KERNEL_CMD_GET_RES_GROUP_STATUS:
				struct = new StructResGroupStatus();
				break;		
			case ResCmdId.RSP_KERNEL_CMD_GET_VERSION:
				struct = new StructDllVersion();
				break;
			case ResCmdId.RSP_KERNEL_CMD_GET_NIC_LIST:
				struct = new StructNicList();
				break;
			case ResCmdId.RSP_KERNEL_CMD_GET_NIC_GROUP_LIST:
				struct = new StructNicGroupList();
				break;
			case ResCmdId.RSP_KERNEL_CMD_GET_ALL_DISK_LIST:
				struct = new StructDiskInfo();
				break;
			case ResCmdId.RSP_KERNEL_CMD_GET_DISK_GROUP_LIST:
				struct = new StructDiskGroupList();
				break;
			case ResCmdId.RSP_KERNEL_CMD_GET_RES_GROUP_LIST:
				struct = new StructResGroupList();
				break;
			case ResCmdId.RSP_KERNEL_CMD_GET_RES_BASE_INFO_LIST:
				struct = new StructResBaseInfoList();
				break;
			case ResCmdId.RSP_KERNEL_CMD_GET_RES_DETAIL_INFO:
				struct = new StructResBase();
				break;
			case ResCmdId.RSP_KERNEL_CMD_DISKLOCKTEST:
				struct = new StructResTestDisk();
				break;	
			case ResCmdId.RSP_KERNEL_CMD_EXE_APP_COMMAND:
				struct = new StructStrParam();
				break;
			case 8242:
				struct = new StructShareFileList();
				break;
			case ResCmdId.RSP_KERNEL_CMD_GET_FILE_SHARE_ACL:
				struct = new StructResFsData();
				break;
			case ResCmdId.RSP_KERNEL_CMD_GET_NT_SRV_LIST:
				struct = new StructNtServiceList();
				break;
			case ResCmdId.RSP_KERNEL_CMD_GET_CLUSTER_ACCOUNT:
				struct = new StructClusterAccount();
				break;
			case ResCmdId.RSP_KERNEL_CMD_GET_AGENT_CONF_FILE:
				struct =new StructAgentConfFile();
			 	break;	
			// Unmatched ids leave struct null, and nothing past the 12-byte header is consumed.
			default:
				return;
		}
		
		// The payload reads with srvVersion, whereas writeObject passes cmdVersion to it.
		struct.readObject(in,osType, srvVersion);
	}

	public ResAbstractStruct getData(){
		return struct;
	}

	public int getCmdID(){
		return cmd;
	}

	public void setcmdVersion(short cmdServiceVersion){
		this.cmdVersion =cmdServiceVersion;
	}
	
	public void setcmdUIVersion(short cmdUIVersion){
		this.cmdUIVersion = cmdUIVersion;
	}	
	
    public short getUICmdVersion(){
    	// Only the low byte of the id selects the entry: 0x1005 gives index 5, while 0x1040 gives
    	// 64 and returns -1, so the index stays below 64.
    	int cmdAbs = 0x000000ff & cmd;
    	if(cmdAbs >= 64){
    		return -1;
    	}
    	return ResCmdId.m_uiCmdVersionArray[cmdAbs];
    }	

    
	@Override
	public int sizeof(int osType, int srvVersion) throws IOException {
		// The 12 is 4 (cmd) + 4 (dataLen) + 1 (bAsync) + 1 (pad) + 2 (cmdVersion).
		return 12 + ((null == struct) ? 0 : struct.sizeof(osType,cmdVersion));
	}

};
