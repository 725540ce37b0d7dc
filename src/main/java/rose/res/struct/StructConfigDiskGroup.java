/*
 * Stores a disk group in the config file as seen by several nodes: the group attributes once, then
 * a nodeCnt and one node child per node. Reading must restore the group first, because each node
 * object is built from the group type. For writing, the per-node group data and the node GUIDs are
 * paired by index when the object is built.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.Vector;

/**
 * Config-file form of a disk group across its nodes: the group itself (StructDiskGroup's own
 * attributes, taken from the first node) plus one DiskGroupNode child per node.
 */
public class StructConfigDiskGroup implements ConfigFileObject
{
	public static final String RES_CONFIG_NODE 		= "DiskGroup";
	private static final String RES_CONFIG_NODE_CNT = "nodeCnt";

	/**
	 * A default object, so getType works before any read or when the constructor gets an empty
	 * vector.
	 */
	private StructDiskGroup diskGroup = new StructDiskGroup();
	private Vector<StructConfigDiskGroupNode> nodeList = new Vector<StructConfigDiskGroupNode>();

	/**
	 * Used for reading.
	 */
	public StructConfigDiskGroup()
	{
	}

	/**
	 * vecDiskGroup.get(i) is the group as node nodeList.get(i) holds it; the two are index-aligned.
	 */
	public StructConfigDiskGroup( Vector<StructDiskGroup> vecDiskGroup, Vector<StructRsbGUID> nodeList )
	{
		if( vecDiskGroup.size() > 0 )
			diskGroup = vecDiskGroup.get( 0 );
		// Stops at the shorter list, so 3 groups with 2 node GUIDs give 2 nodes.
		for( int i = 0; i < vecDiskGroup.size() && i < nodeList.size(); ++i )
			this.nodeList.add( new StructConfigDiskGroupNode( vecDiskGroup.get( i ), nodeList.get( i ) ) );
	}

	public int getType()
	{
		return diskGroup.getType();
	}

	@Override
	public int readObject( ConfigFileInput in ) throws IOException
	{
		// The group attributes come first: the type picks how each node is read.
		int ret = diskGroup.readObject( in );
		if( ret != 0 )
			return ret;
		int nodeCnt = in.readAttribute( RES_CONFIG_NODE_CNT, 0 );
		// A new list on each read, so reading twice does not duplicate nodes.
		nodeList = new Vector<StructConfigDiskGroupNode>();
		for( int i = 0; i < nodeCnt; ++i )
		{
			StructConfigDiskGroupNode node = new StructConfigDiskGroupNode( diskGroup.getType() );
			ret = ConfigFileStreamFactory.readConfigFileObject( in, StructConfigDiskGroupNode.RES_CONFIG_NODE, node );
			// 0 keeps the node, 501 skips it, any other code stops the read.
			if( ret == 0 )
				nodeList.add( node );
			else if( ret != 501 )
				return ret;
		}
		return 0;
	}

	@Override
	public void writeObject( ConfigFileOutput out ) throws IOException
	{
		diskGroup.writeObject( out );
		// The count is the list size, so it matches the number of children written after it.
		out.writeAttribute( RES_CONFIG_NODE_CNT, nodeList.size() );
		for( int i = 0; i < nodeList.size(); ++i )
			ConfigFileStreamFactory.writeConfigFileObject( out, StructConfigDiskGroupNode.RES_CONFIG_NODE, nodeList.get( i ) );
	}
}
