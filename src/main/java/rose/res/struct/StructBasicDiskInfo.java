/*
 * Parses one basic disk entry from a binary stream. writeObject writes nothing and sizeof reports
 * 0, so the entry is only ever read. The trailing string's length comes from the partition count
 * on OS type 0 and from devLen otherwise. An extra int for the disk length is present only when
 * the registered command version for this class is above 0.
 */
package rose.res.struct;

import java.io.IOException;

import rose.res.command.ResCmdId;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructBasicDiskInfo extends ResAbstractStruct
{
	/**
	 * On OS type 0, this value means no trailing string bytes are read.
	 */
	public static final byte INVALID_PARTITION_COUNT = (byte)0xff;

	private byte diskNumber = 0; 
	private byte partitionCount = INVALID_PARTITION_COUNT;
	private byte	devLen = 0;
	private byte diskFixed = 0;
	private byte[] diskId = new byte[StructDiskInfo.DISK_ID_LEN]; 
	private String driverLetter = null;
	private int	 diskLength;
	
	@Override
	public void writeObject( RseOutputStream out, int nOSType, int nVer )
			throws IOException
	{
	}
	@Override
	public void readObject( RseInputStream in, int nOSType, int nVer )
			throws IOException
	{

		diskNumber = in.readByte();
		partitionCount = in.readByte();
		devLen = in.readByte();
		diskFixed = in.readByte(); 
		in.read( diskId, 0, StructDiskInfo.DISK_ID_LEN );
		// When the version is 0, diskLength is not read and keeps its previous value, 0 on a new
		// instance.
		if(ResCmdId.getStructUICmdVersion( StructBasicDiskInfo.class ) > 0)
			diskLength = in.readInt();
		
		int dataLen = 0;
		// For example, on OS type 0 a partition count of 3 reads a 3-byte string, while 0xff reads
		// zero bytes. A nonzero OS type uses devLen, read as unsigned.
		if(nOSType == 0)
		{
			if( partitionCount != INVALID_PARTITION_COUNT )
				dataLen = ResTools.byteToUByte( partitionCount );	
		}
		else
		{
			dataLen = ResTools.byteToUByte( devLen );
		}
		driverLetter = in.readAnsiString( dataLen );
	}
	
	@Override
	public int sizeof( int nOSType, int nVer ) throws IOException
	{
		return 0;
	}
	
	public int getDiskLength(){
		return diskLength;
	}

	public void setDiskLength( int diskLength ){
		this.diskLength = diskLength;
	}

	public byte getDevLen()
	{
		return devLen;
	}

	public void setDevLen( byte devLen )
	{
		this.devLen = devLen;
	}

	public void setDiskNumber( byte diskNum )
	{	
		diskNumber = diskNum;
	}

	public byte getDiskNumber()
	{
		return diskNumber;
	}

	public void setPartitionCount( byte partitionCount )
	{
		this.partitionCount = partitionCount;
	}

	public void setDiskId( String strId )
	{
		StructDiskInfo.StringToDiskId( strId, diskId );
	}
	
	public String getDiskIdString()
	{
		return StructDiskInfo.DiskIdToString( diskId );
	}
	
	public byte[] getDiskId()
	{
		return diskId;
	}

	public String getDriverLetter()
	{
		return driverLetter;
	}

	public void setDriverLetter( String driverLetter )
	{
		this.driverLetter = driverLetter;
	}
	/**
	 * Signed widening means INVALID_PARTITION_COUNT comes back as -1.
	 */
	public int getPartitionCount()
	{
		return partitionCount;
	}
	
	/**
	 * diskNumber is a signed byte, so a stored 200 (byte -56) matches only isThis(-56).
	 */
	public boolean isThis( int nDiskNumber )
	{
		return (diskNumber == nDiskNumber);
	}
	public void setDiskFixed( byte diskFixed )
	{
		this.diskFixed = diskFixed;
		
	}
	
	public Integer getFixed(){
		return (int)diskFixed;
	}
}
