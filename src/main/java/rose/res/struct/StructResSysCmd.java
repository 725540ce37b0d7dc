package rose.res.struct;

import java.io.IOException;

import rose.res.command.ResCmdId;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * Command envelope: a 12-byte header (cmd 4, dataLen 4, async flag 1, reserved 1, cmdVersion 2),
 * then the payload struct.
 */
public class StructResSysCmd extends ResAbstractStruct {
	private int                cmd;
	public 	int		           dataLen;
	private short                cmdVersion;
	private short                cmdUIVersion;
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
			// dataLen counts the 12-byte header as well as the payload, because sizeof adds both.
			// A 20-byte payload gives 32.
			dataLen = sizeof(osType,cmdVersion);
		}
		else {
			dataLen = 0;
		}		
		out.writeInt(cmd);
		out.writeInt(dataLen);
		// Field order and widths must match readObject exactly.
		out.writeByte(bAsync);
		out.writePadBytes(1);
		out.writeShort(cmdVersion);
		if (dataLen != 0) {
			// The payload is written with cmdVersion as its version, not srvVersion.
			struct.writeObject(out, osType, cmdVersion);
		}
	}

	@Override
	public void readObject(RseInputStream in,int osType, int srvVersion)
			throws IOException 
	{
		// Cleared first so a reused instance never keeps a previous reply's payload.
		struct = null;
		cmd                 = in.readInt();
		dataLen             = in.readInt();
		bAsync      		= in.readByte();
		in.readByte();//跳过预留的一字节
		cmdVersion          = in.readShort();
		if (dataLen <=0 ) return;
		// 按命令号选择返回数据的结构
		switch (cmd) {		
			case 4100:
			case 4101:
				struct = new StructNicGroup();
				break;
			case 4102:
			case 4107:
			case 4131:
			case 4132:
			case 8196:
			case 8197:
			case 8201:
			case 8202:
				struct = new StructRsbGUID();
				break;
			case 4105:
			case 4106:
				struct = new StructDiskGroup();
				break;
			case 4110:
				struct = new StructNicInfo();
				break;
			case 4114:
			case 4115:
				struct = new StructResBaseInfo();
				break;
			case 4116:
			case 8210:
			case 8211:
				struct = new StructResGidRid();
				break;
			case 4122:
			case 8229:
				struct = new StructNicListStatus();		
				break;
			case 4124:
			case 8221:
				struct = new StructResGroupStatus();
				break;		
			case 8193:
				struct = new StructDllVersion();
				break;
			case 8194:
				struct = new StructNicList();
				break;
			case 8195:
				struct = new StructNicGroupList();
				break;
			case 8199:
				struct = new StructDiskInfo();
				break;
			case 8200:
				struct = new StructDiskGroupList();
				break;
			case 8224:
				struct = new StructResGroupList();
				break;
			case 8225:
				struct = new StructResBaseInfoList();
				break;
			case 8226:
				struct = new StructResBase();
				break;
			case 8240:
				struct = new StructResTestDisk();
				break;	
			case 8241:
				struct = new StructStrParam();
				break;
			case 8242:
				struct = new StructShareFileList();
				break;
			case 8243:
				struct = new StructResFsData();
				break;
			case 8244:
				struct = new StructNtServiceList();
				break;
			case 8245:
				struct = new StructClusterAccount();
				break;
			case 8247:
				struct =new StructAgentConfFile();
			 	break;	
			// Unknown command numbers leave struct null and the payload bytes unread.
			default:
				return;
		}
		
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
	
	public void setcmdUIVersion(short cmdVersion){
		this.cmdUIVersion = cmdVersion;
	}	
	
    public short getUICmdVersion(){
    	// Only the low byte of cmd picks the entry, so 4100 (0x1004) reads entry 4. A low byte of
    	// 64 or more returns -1.
    	int cmdAbs = 0x000000ff & cmd;
    	if(cmdAbs >= 64){
    		return -1;
    	}
    	return ResCmdId.m_uiCmdVersionArray[cmdAbs];
    }	

    
	@Override
	public int sizeof(int osType, int srvVersion) throws IOException {
		// 12 is the fixed header written before the payload.
		return 12 + ((null == struct) ? 0 : struct.sizeof(osType,cmdVersion));
	}

};
