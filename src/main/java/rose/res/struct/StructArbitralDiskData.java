/*
 * Serializes one arbitral disk entry to the agent's binary stream and to a config-file node. The
 * wire form starts with the flag byte and three pad bytes, then picks one of two field orders by
 * OS type, and readObject, writeObject and sizeof must all follow the same switch. The device name
 * length is cached by setDevName, so the name must change only through it for the written length
 * and sizeof to match the name. compare checks every field that is read or written.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;

import java.io.IOException;
import java.util.Arrays;

import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * The disk of an arbitral disk group, laid out like StructBasicDiskData: a 4-byte flag header,
 * then a layout chosen by nOSType.
 */
public class StructArbitralDiskData extends ResAbstractStruct implements ConfigFileObject
{
	public static final String RES_STRUCT_ARBITRAL_DISK_DATA_NODE = "Arbitral";
	private static final String RES_STRUCT_ARBITRAL_DISK_DATA_DISK_FLAG = "diskFlag";
	private static final String RES_STRUCT_ARBITRAL_DISK_DATA_REBUILD_DISK = "rebuildDisk";
	private static final String RES_STRUCT_ARBITRAL_DISK_DATA_DISK_FIXED = "diskFixed";
	private static final String RES_STRUCT_ARBITRAL_DISK_DATA_DISK_NO = "diskNo";
	private static final String RES_STRUCT_ARBITRAL_DISK_DATA_DISK_ID = "diskId";
	private static final String RES_STRUCT_ARBITRAL_DISK_DATA_DISK_DEV_NAME = "devName";

	private byte diskFlag = 0;
	private byte rebuildDisk = 0;
	private byte diskFixed = 0;
	private byte diskNo = 0;
	/**
	 * Fixed at DISK_ID_LEN bytes; readFully fills exactly this length, and the string conversions
	 * in setDiskId and the config read write into this same array.
	 */
	private byte[] diskId = new byte[StructDiskInfo.DISK_ID_LEN];
	/**
	 * Terminator-inclusive byte length of devName, used only for OS types other than 0.
	 */
	private byte devNameLen = 0;
	private String devName = null;

	public StructArbitralDiskData()
	{
	}

	public void writeObject( RseOutputStream out, int nOSType, int nVer ) throws IOException
	{
		out.writeByte( diskFlag );
		out.writePadBytes( 3 );
		switch( nOSType )
		{
			// nOSType 0: rebuild flag, fixed, disk number, 1 pad byte, 16-byte id. 24 bytes.
			case 0:
				out.writeByte( rebuildDisk );
				out.writeByte( diskFixed );
				out.writeByte( diskNo );
				out.writePadBytes( 1 );
				out.write( diskId );
				break;
			// Other OS types: name length, fixed, rebuild flag, disk number, 16-byte id, device name.
			default:
				out.writeByte( devNameLen );
				out.writeByte( diskFixed );
				out.writeByte( rebuildDisk );
				out.writeByte( diskNo );
				out.write( diskId );
				out.writeANSIStringByPad( devName );
				break;
		}
	}

	public void readObject( RseInputStream in, int nOSType, int nVer ) throws IOException
	{
		diskFlag = in.readByte();
		in.skipBytes( 3 );
		switch( nOSType )
		{
			case 0:
				rebuildDisk = in.readByte();
				diskFixed = in.readByte();
				diskNo = in.readByte();
				in.skipBytes( 1 );
				in.readFully( diskId );
				break;
			default:
				devNameLen = in.readByte();
				diskFixed = in.readByte();
				rebuildDisk = in.readByte();
				diskNo = in.readByte();
				in.readFully( diskId );
				// The length byte is read as unsigned, so names of 128 to 255 bytes are not taken
				// as negative.
				devName = in.readAnsiString( ResTools.byteToUByte( devNameLen ) );
				break;
		}
	}

	public int sizeof( int nOSType, int nVer )
	{
		// Both layouts share 24 bytes: 4 of flag and padding, 4 single bytes and the 16-byte id;
		// other OS types add the aligned name, so a 9-byte name gives 24 + 12 = 36 with 4-byte
		// alignment.
		int len = 24;
		if( nOSType != 0 )
		{
			len += ResTools.getAlignedLen( ResTools.byteToUByte( devNameLen ) );
		}
		return len;
	}

	public void setDiskFlag( int iFlag )
	{
		// Keeps only the low 8 bits, so 300 is stored as 44.
		diskFlag = (byte)iFlag;
	}

	public byte getDiskFlag()
	{
		return diskFlag;
	}

	public void setRebuildDisk( byte rebuild )
	{
		rebuildDisk = rebuild;
	}

	public byte getRebuildDisk()
	{
		return rebuildDisk;
	}

	public void setFixed( byte fixed )
	{
		diskFixed = fixed;
	}

	public byte getFixed()
	{
		return diskFixed;
	}

	public void setDiskNo( byte diskNo )
	{
		this.diskNo = diskNo;
	}

	public byte getDiskNo()
	{
		return diskNo;
	}

	public void setDiskId( String idList )
	{
		StructDiskInfo.StringToDiskId( idList, diskId );
	}

	public String getDiskId()
	{
		return StructDiskInfo.DiskIdToString( diskId );
	}

	public void setDevName( String dev )
	{
		devName = dev;
		// The cast keeps the low 8 bits of the length, so a name must stay below 256 bytes with
		// its terminator.
		devNameLen = (byte)ResString.strLenIncludeEnd( dev );
	}

	public String getDevName()
	{
		return devName;
	}

	public String getDisplayName()
	{
		// A non-empty device name wins; otherwise the disk number is shown unsigned, so a stored
		// -1 reads as Disk255.
		if( !ResString.isNull( devName ) )
			return devName;
		return "Disk" + ResTools.byteToUByte( diskNo );
	}

	public boolean compare( StructArbitralDiskData other )
	{
		// devNameLen is left out because it follows from devName, which is compared last.
		if( diskFlag != other.diskFlag
				|| rebuildDisk != other.rebuildDisk
				|| diskNo != other.diskNo
				|| diskFixed != other.diskFixed )
			return false;
		if( !Arrays.equals( diskId, other.diskId ) )
			return false;
		return ResString.isEqual( devName, other.devName );
	}

	@Override
	public int readObject( ConfigFileInput in ) throws IOException
	{
		// Each current value is the default for a missing attribute, so a fresh object keeps
		// zeros.
		diskFlag = in.readAttribute( RES_STRUCT_ARBITRAL_DISK_DATA_DISK_FLAG, diskFlag );
		rebuildDisk = in.readAttribute( RES_STRUCT_ARBITRAL_DISK_DATA_REBUILD_DISK, rebuildDisk );
		diskFixed = in.readAttribute( RES_STRUCT_ARBITRAL_DISK_DATA_DISK_FIXED, diskFixed );
		diskNo = in.readAttribute( RES_STRUCT_ARBITRAL_DISK_DATA_DISK_NO, diskNo );
		StructDiskInfo.StringToDiskId( in.readAttribute( RES_STRUCT_ARBITRAL_DISK_DATA_DISK_ID, "" ), diskId );
		// Goes through setDevName so devNameLen matches the name just read.
		setDevName( in.readAttribute( RES_STRUCT_ARBITRAL_DISK_DATA_DISK_DEV_NAME, "" ) );
		return 0;
	}

	@Override
	public void writeObject( ConfigFileOutput out ) throws IOException
	{
		out.writeAttribute( RES_STRUCT_ARBITRAL_DISK_DATA_DISK_FLAG, diskFlag );
		out.writeAttribute( RES_STRUCT_ARBITRAL_DISK_DATA_REBUILD_DISK, rebuildDisk );
		out.writeAttribute( RES_STRUCT_ARBITRAL_DISK_DATA_DISK_FIXED, diskFixed );
		out.writeAttribute( RES_STRUCT_ARBITRAL_DISK_DATA_DISK_NO, diskNo );
		out.writeAttribute( RES_STRUCT_ARBITRAL_DISK_DATA_DISK_ID, StructDiskInfo.DiskIdToString( diskId ) );
		out.writeAttribute( RES_STRUCT_ARBITRAL_DISK_DATA_DISK_DEV_NAME, devName );
	}
}
