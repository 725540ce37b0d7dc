/*
 * Holds one basic disk's flags, numbers, id and device name, and serializes them in two ways. The
 * first is a packed binary record through RseOutputStream and RseInputStream, whose layout changes
 * with the OS type (0 versus any other value). The second is named attributes through
 * ConfigFileInput and ConfigFileOutput. The binary writeObject and readObject must mirror each
 * other byte for byte, and sizeof must report the same length. setDevName keeps devNameLen in step
 * with devName, and the binary writer and sizeof both depend on that length.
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

public class StructBasicDiskData extends ResAbstractStruct implements ConfigFileObject
{
	public static final String RES_STRUCT_BASIC_DISK_DATA_NODE = "Basic";
	private static final String RES_STRUCT_BASIC_DISK_DATA_DISK_FLAG = "diskFlag";
	private static final String RES_STRUCT_BASIC_DISK_DATA_DISK_HARD_WARE_LOCK = "hardWareLock";
	private static final String RES_STRUCT_BASIC_DISK_DATA_DISK_FIXED = "diskFixed";
	private static final String RES_STRUCT_BASIC_DISK_DATA_DISK_NO	= "diskNo";
	private static final String RES_STRUCT_BASIC_DISK_DATA_PARTITION_CNT = "partitionCnt";
	private static final String RES_STRUCT_BASIC_DISK_DATA_DISK_ID = "diskId";
	private static final String RES_STRUCT_BASIC_DISK_DATA_DISK_DEV_NAME = "devName";

	private byte diskFlag = 0;
	private byte hardWareLock = 0;
	private byte diskFixed = 0;
	private byte diskNo = 0;
	private byte partitionCnt = 0;
	private byte[] diskId = new byte[StructDiskInfo.DISK_ID_LEN];
	/**
	 * Byte length of devName plus one, or 0 when there is no name. It is treated as unsigned when
	 * read back, and it is written in the binary form only.
	 */
	private byte devNameLen =0;
	private String devName;
	
	 public StructBasicDiskData()
	 {
		 devName = null;
	 }

	 /**
	  * After the flag and three pad bytes, OS type 0 writes lock, fixed, number and partition
	  * count. Other OS types drop diskNo and write name length, fixed, partition count and lock,
	  * in that order.
	  */
	 public void writeObject(RseOutputStream out,int nOSType,int nVer) throws IOException
	 {
		out.writeByte(diskFlag);
		out.writePadBytes(3);
		switch (nOSType)
		{
			case 0:
				out.writeByte(hardWareLock);
				out.writeByte(diskFixed);
				out.writeByte(diskNo);
				out.writeByte(partitionCnt);
				// A null or wrongly sized id is replaced by DISK_ID_LEN pad bytes, so the record
				// length stays the same.
				if(diskId != null&&diskId.length ==  StructDiskInfo.DISK_ID_LEN)
					out.write(diskId);
				else
					out.writePadBytes( StructDiskInfo.DISK_ID_LEN );
				break;
			default:
				out.writeByte(devNameLen);
				out.writeByte(diskFixed);
				out.writeByte(partitionCnt);
				out.writeByte(hardWareLock);
				if( diskId != null && diskId.length == StructDiskInfo.DISK_ID_LEN )
					out.write( diskId );
				else
					out.writePadBytes( StructDiskInfo.DISK_ID_LEN );
				// sizeof counts this string as getAlignedLen of devNameLen, so devNameLen must
				// match devName, as set through setDevName.
				out.writeANSIStringByPad( devName );
				break;
		}		
	}

	public void readObject( RseInputStream in, int nOSType,int nVer ) throws IOException
	{
		diskFlag = in.readByte();
		in.skipBytes( 3 );
		switch( nOSType )
		{
			case 0:
				hardWareLock = in.readByte();
				diskFixed = in.readByte();
				diskNo = in.readByte();
				partitionCnt = in.readByte();
				// readFully fills the existing array, so the number of bytes consumed is the
				// array's length, DISK_ID_LEN.
				in.readFully( diskId );
				break;
			default:
				devNameLen = in.readByte();
				diskFixed = in.readByte();
				partitionCnt = in.readByte();
				hardWareLock = in.readByte();
				in.readFully( diskId );
   				// The length byte is read as unsigned, so a stored byte of -56 means a 200-byte
   				// name.
   				devName = in.readAnsiString( ResTools.byteToUByte( devNameLen ) );	
				break;
		}
	}

	public int sizeof( int nOSType,int nVer )
	{
		// The 24 bytes are the flag, three pad bytes, four one-byte fields and the disk id, so
		// this matches the written layout only while DISK_ID_LEN is 16.
		int len = 24;
		if( nOSType != 0 )
		{
			len += ResTools.getAlignedLen( ResTools.byteToUByte( devNameLen ) );
		}
		return len;
	}

	public void setHardWareLock( byte cLock )
	{
		hardWareLock = cLock;
	}

	public byte getHardWareLock()
	{
		return hardWareLock;
	}

	public void setDiskFlag( int iFlag )
	{
		diskFlag = (byte)iFlag;
	}

	public byte getDiskFlag()
	{
		return diskFlag;
	}

	public void setDiskNo( byte diskNo )
	{
		this.diskNo = diskNo;
	}

	public byte getDiskNo()
	{
		return diskNo;
	}

	public void setPartitionCount( int count )
	{
		partitionCnt = (byte)count;
	}

	/**
	 * The signed byte is widened, so after setPartitionCount(200) this returns -56.
	 */
	public int getPartitionCount()
	{
		return partitionCnt;
	}

	public void setDiskId( String idList )
	{
		StructDiskInfo.StringToDiskId( idList, diskId );
	}

	public String getDiskId()
	{
		return StructDiskInfo.DiskIdToString( diskId );
	}
		
	/**
	 * The length counts the name's bytes in the default charset plus one. For example, "sdb" gives
	 * 4. Names longer than 254 bytes wrap when cast to byte.
	 */
	public void setDevName( String dev )
	{
		devName = dev;
		if( ResString.isNull( dev ) )
			devNameLen = 0x0;
		else
			devNameLen = (byte)( dev.getBytes().length + 1 );
	}

	public String getDevName()
	{
		return devName;
	}

	/**
	 * With no device name, the result is "Disk" plus the unsigned disk number, for example "Disk3"
	 * for diskNo 3.
	 */
	public String getDisplayName()
	{
		if( !ResString.isNull( devName ) )
			return devName;
		return "Disk" + ResTools.byteToUByte( diskNo );
	}
	
	/**
	 * Compares field by field, excluding devNameLen. other must not be null, because its fields
	 * are read directly.
	 */
	public boolean compare( StructBasicDiskData other )
	{
		if( hardWareLock != other.hardWareLock
				|| diskFlag != other.diskFlag
				|| diskNo != other.diskNo
				|| diskFixed != other.diskFixed
				|| partitionCnt != other.partitionCnt )
				return false;
		if( !Arrays.equals( diskId, other.diskId ) )
			return false;
		if( !ResString.isEqual( devName, other.devName ) )
			return false;
		return true;
	}
	
	public void setFixed( byte fixed )
	{
		diskFixed = fixed;
	}
	
	public byte getFixed()
	{
		return diskFixed;
	}
	
	/**
	 * Builds a fresh instance and copies the id into that instance's own array, so the two objects
	 * never share diskId.
	 */
	protected StructBasicDiskData clone() throws CloneNotSupportedException 
	{
		StructBasicDiskData basicDiskData = new StructBasicDiskData();
		basicDiskData.diskFlag = diskFlag;
		basicDiskData.hardWareLock = hardWareLock;
		basicDiskData.diskFixed = diskFixed;
		basicDiskData.diskNo = diskNo;
		basicDiskData.partitionCnt = partitionCnt;
		if( diskId != null )
			System.arraycopy( diskId , 0 , basicDiskData.diskId , 0 , diskId.length );
		basicDiskData.devNameLen = devNameLen;		
		basicDiskData.devName = ( devName == null ) ? null : new String( devName );
		return basicDiskData;	
	}

	@Override
	public int readObject(ConfigFileInput in) throws IOException
	{
		// Each byte attribute falls back to the field's current value when it is absent. The name
		// goes through setDevName so that devNameLen is recomputed. Always returns 0.
		diskFlag = in.readAttribute( RES_STRUCT_BASIC_DISK_DATA_DISK_FLAG, diskFlag );
		hardWareLock = in.readAttribute( RES_STRUCT_BASIC_DISK_DATA_DISK_HARD_WARE_LOCK, hardWareLock );
		diskFixed = in.readAttribute( RES_STRUCT_BASIC_DISK_DATA_DISK_FIXED, diskFixed );
		diskNo = in.readAttribute( RES_STRUCT_BASIC_DISK_DATA_DISK_NO, diskNo );
		partitionCnt = in.readAttribute( RES_STRUCT_BASIC_DISK_DATA_PARTITION_CNT, partitionCnt );
		StructDiskInfo.StringToDiskId( in.readAttribute( RES_STRUCT_BASIC_DISK_DATA_DISK_ID, "" ), diskId );
		setDevName( in.readAttribute( RES_STRUCT_BASIC_DISK_DATA_DISK_DEV_NAME, "" ) );
		return 0;
	}

	@Override
	public void writeObject(ConfigFileOutput out) throws IOException
	{
		// devNameLen is not stored here, because readObject derives it again from devName.
		out.writeAttribute( RES_STRUCT_BASIC_DISK_DATA_DISK_FLAG, diskFlag );
		out.writeAttribute( RES_STRUCT_BASIC_DISK_DATA_DISK_HARD_WARE_LOCK, hardWareLock );
		out.writeAttribute( RES_STRUCT_BASIC_DISK_DATA_DISK_FIXED, diskFixed );
		out.writeAttribute( RES_STRUCT_BASIC_DISK_DATA_DISK_NO, diskNo );
		out.writeAttribute( RES_STRUCT_BASIC_DISK_DATA_PARTITION_CNT, partitionCnt );
		out.writeAttribute( RES_STRUCT_BASIC_DISK_DATA_DISK_ID, StructDiskInfo.DiskIdToString( diskId ) );
		out.writeAttribute( RES_STRUCT_BASIC_DISK_DATA_DISK_DEV_NAME, devName );
	}
}
