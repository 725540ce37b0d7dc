/*
 * Parses a list of basic disk entries. A 4-byte header holds the count, the shared-disk-lock flag
 * and two pad bytes. That many StructBasicDiskInfo records follow, each read with the same OS type
 * and version. writeObject and sizeof do nothing. The lookup helpers match entries by comparing
 * disk id arrays.
 */
package rose.res.struct;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructBasicDiskList extends ResAbstractStruct
{
	private byte diskCount = 0;
	private boolean isSupportShareDiskLock = false;
	/**
	 * readObject appends to this vector, so reading twice into one instance accumulates entries.
	 */
	private Vector<StructBasicDiskInfo> vecDisklist = new Vector<StructBasicDiskInfo>();
	
	@Override
	public void writeObject( RseOutputStream out, int nOSType, int nVer )
			throws IOException
	{
	}

	@Override
	public void readObject( RseInputStream in, int nOSType, int nVer )
			throws IOException
	{
		diskCount = in.readByte();
		isSupportShareDiskLock = ( in.readByte() != 0);
		in.skipBytes( 2 );
		StructBasicDiskInfo item = null;
		// diskCount is a signed byte, so a header count above 127 is negative and no entries are
		// read.
		for (int i = 0; i < diskCount; ++i )
		{
			item = new StructBasicDiskInfo();
			item.readObject( in, nOSType, nVer );
			vecDisklist.add( item );
		}
	}

	@Override
	public int sizeof( int nOSType, int nVer )
	{
		return 0;
	}
	
	public Vector<StructBasicDiskInfo> getDiskInfoList()
	{
		return vecDisklist;
	}
	
	public byte getDiskCount()
	{
		return diskCount;
	}
	
	//返回值为-1，说明结构里此ID对应的磁盘未存在
	//返回值为0~n，为列表中第一个具有此ID的磁盘的序号
	public int getDiskIdIndex( byte[] id )
	{
		int index = -1;
		for ( int i = 0 ; i < vecDisklist.size(); i++ )
		{
			StructBasicDiskInfo info = vecDisklist.get( i );  
			if ( Arrays.equals( info.getDiskId(), id) )
			{
				index = i;
				break;
			}
		}
		return index;
	}
	//此ID的磁盘在列表中存在且唯一时返回true
	public boolean isSupportAutoDiskNo( byte[] id )
	{
		if ( id == null )
			return false;
		int index = getDiskIdIndex( id );
		if ( index < 0 )
			return false;
		for (int j = index + 1; j < vecDisklist.size(); j++)
		{
			StructBasicDiskInfo info = vecDisklist.get( j );
			if( Arrays.equals( info.getDiskId(), id ) )
				return false;
		}
		return true;
	}
	public boolean isSupportShareDiskLock(){
		return isSupportShareDiskLock;
	}
}
