/*
 * Holds the disk groups read from or written to one DiskGroupList node; the count and index
 * getters let callers walk the list after a read.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.Vector;

/**
 * Config-file list of StructConfigDiskGroup, written as a count and one DiskGroup child each.
 */
public class StructConfigDiskGroupList implements ConfigFileObject
{
	public static final String RES_CONFIG_NODE = "DiskGroupList";
	public static final String RES_CONFIG_COUNT = "count";

	private Vector<StructConfigDiskGroup> vecDiskGroup = new Vector<StructConfigDiskGroup>();

	public void setVecDiskGroup( Vector<StructConfigDiskGroup> vecDiskGroup )
	{
		// A null list becomes empty, so getDiskGroupCnt and writeObject never meet null.
		this.vecDiskGroup = ( vecDiskGroup == null ) ? new Vector<StructConfigDiskGroup>() : vecDiskGroup;
	}

	public int getDiskGroupCnt()
	{
		return vecDiskGroup.size();
	}

	public StructConfigDiskGroup getDiskGroup( int index )
	{
		// The index must lie between 0 and getDiskGroupCnt() - 1, or Vector.get throws.
		return vecDiskGroup.get( index );
	}

	@Override
	public int readObject( ConfigFileInput in ) throws IOException
	{
		// A missing count reads as 0 and gives an empty list.
		int count = in.readAttribute( RES_CONFIG_COUNT, 0 );
		// Replaced on each read, so earlier groups are dropped rather than added to.
		vecDiskGroup = new Vector<StructConfigDiskGroup>();
		for( int i = 0; i < count; ++i )
		{
			StructConfigDiskGroup diskGroup = new StructConfigDiskGroup();
			int ret = ConfigFileStreamFactory.readConfigFileObject( in, StructConfigDiskGroup.RES_CONFIG_NODE, diskGroup );
			// 0 keeps the group, 501 skips it, any other code stops the read.
			if( ret == 0 )
				vecDiskGroup.add( diskGroup );
			else if( ret != 501 )
				return ret;
		}
		return 0;
	}

	@Override
	public void writeObject( ConfigFileOutput out ) throws IOException
	{
		// Groups skipped on read are not in the list, so writing it again records the smaller
		// count.
		out.writeAttribute( RES_CONFIG_COUNT, vecDiskGroup.size() );
		for( int i = 0; i < vecDiskGroup.size(); ++i )
			ConfigFileStreamFactory.writeConfigFileObject( out, StructConfigDiskGroup.RES_CONFIG_NODE, vecDiskGroup.get( i ) );
	}
}
