/*
 * Keeps the NICs one node contributes to a NIC group and moves them to and from the config file,
 * each NIC read and written by StructNicInfo under its own node name.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.Vector;

/**
 * Config-file form of one node's NICs in a NIC group: a count and one NicInfo child per NIC.
 */
public class StructConfigNicGroupNode implements ConfigFileObject
{
	public static final String RES_CONFIG_NODE 		= "NicGroupNode";
	private static final String RES_CONFIG_NIC_CNT 	= "nicCnt";

	private Vector<StructNicInfo> ipList = new Vector<StructNicInfo>();

	public StructConfigNicGroupNode()
	{
	}

	public void setIpList( Vector<StructNicInfo> ipList )
	{
		// Keeps the caller's vector itself, so later changes to it show in what is written.
		this.ipList = ipList;
	}

	public Vector<StructNicInfo> getIpList()
	{
		return ipList;
	}

	@Override
	public int readObject( ConfigFileInput in ) throws IOException
	{
		// A missing count reads as 0, which yields an empty list.
		int nicCnt = in.readAttribute( RES_CONFIG_NIC_CNT, 0 );
		// Replaced on each read instead of appended to.
		ipList = new Vector<StructNicInfo>();
		for( int i = 0; i < nicCnt; ++i )
		{
			StructNicInfo nic = new StructNicInfo();
			int ret = ConfigFileStreamFactory.readConfigFileObject( in, StructNicInfo.RES_CONFIG_NODE, nic );
			// 0 keeps the NIC, 501 skips it, any other code stops the read.
			if( ret == 0 )
				ipList.add( nic );
			else if( ret != 501 )
				return ret;
		}
		return 0;
	}

	@Override
	public void writeObject( ConfigFileOutput out ) throws IOException
	{
		// Written from the list size so the read loop expects exactly these children.
		out.writeAttribute( RES_CONFIG_NIC_CNT, ipList.size() );
		for( int i = 0; i < ipList.size(); ++i )
			ConfigFileStreamFactory.writeConfigFileObject( out, StructNicInfo.RES_CONFIG_NODE, ipList.get( i ) );
	}
}
