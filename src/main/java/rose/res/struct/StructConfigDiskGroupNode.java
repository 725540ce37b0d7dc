/*
 * Config-file form of one disk group node on one server. diskType, fixed at construction, decides
 * which attributes are written and read: basic and arbitral store single-disk fields, and dynamic
 * stores number, fixed and id lists plus nested "vol" objects. To save, build the node from a
 * StructDiskGroup; to load, build it from the type alone and call readObject. Fields the type does
 * not use keep their defaults.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.Vector;

public class StructConfigDiskGroupNode implements ConfigFileObject
{
	public static final String RES_CONFIG_NODE 				= "DiskGroupNode";
	private static final String RES_CONFIG_SRV_ID 			= "srvID";
	private static final String RES_CONFIG_DISK_FIXED		= "diskFixed";
	private static final String RES_CONFIG_DISK_NO			= "diskNo";
	private static final String RES_CONFIG_PARTITION_CNT 	= "partitionCnt";
	private static final String RES_CONFIG_DISK_ID			= "diskId";
	private static final String RES_CONFIG_DISK_DEV_NAME	= "devName";
	private static final String RES_CONFIG_DISK_REBUILD_DISK = "rebuildDisk";
	private static final String RES_CONFIG_VOLUME_CNT 		= "volumeCnt";

	
	private StructRsbGUID srvID = new StructRsbGUID();
	private byte rebuildDisk = 0;
	private byte diskNo = 0;
	private byte diskFixed = 0;
	private byte partitionCnt = 0;
	private String diskId= "";
	private String devName = null;
	private byte volumeCnt = 0;
	private Vector<Byte> diskNoList = new Vector<Byte>();
	private Vector<Byte> diskFixedList = new Vector<Byte>();
	/**
	 * Kept as the stored array string and decoded only on demand by getDiskIdList.
	 */
	private String diskIdList = "";
	/**
	 * writeObject indexes this array volumeCnt times, so its length must be at least volumeCnt.
	 */
	private StructDynamicVolBase vol[] = null;
	private int diskType;
	
	public StructConfigDiskGroupNode( 
			int diskType)
	{
		this.diskType = diskType;
	}
	
	/**
	 * An unrecognized type copies only srvID, which is kept by reference rather than copied.
	 */
	public StructConfigDiskGroupNode( 
			StructDiskGroup diskGroup,
			StructRsbGUID srvID)
	{
		this.diskType = diskGroup.getType();
		this.srvID = srvID;
		switch( diskType )
		{
			case StructDiskGroup.DISK_GROUP_TYPE_BASIC:
			{
				diskFixed = diskGroup.getDiskFixed();
				diskNo = diskGroup.getDiskNo();
				partitionCnt = (byte)diskGroup.getPartitionCount();
				diskId = diskGroup.getDiskId();
				devName = diskGroup.getDevName();
				break;
			}
			case StructDiskGroup.DISK_GROUP_TYPE_DYNAMIC:
			{
				volumeCnt = 0;
				byte list[] = diskGroup.getDiskNoList();
				if( list != null )
				{
					for( int i = 0; i < list.length; ++i )
						diskNoList.addElement( list[i] );
				}
				list = diskGroup.getDynamicDiskFixed();
				if( list != null )
				{
					for( int i = 0; i < list.length; ++i )
						diskFixedList.addElement( list[i] );
				}
				diskIdList = diskGroup.getDiskIDListStr();
				vol = diskGroup.getDynamicVolList();
				// The count is cast to byte, so 300 volumes would give 44.
				volumeCnt = (byte ) ( vol == null ? 0 : vol.length );
				break;
			}
			case StructDiskGroup.DISK_GROUP_TYPE_ARBITRAL:
			{
				rebuildDisk = (byte)diskGroup.getRebuildDisk();
				diskFixed = diskGroup.getDiskFixed();
				diskNo = diskGroup.getDiskNo();
				diskId = diskGroup.getDiskId();
				devName = diskGroup.getDevName();
				break;
			}
		}
	}
	@Override
	public int readObject(ConfigFileInput in) throws IOException
	{
		// srvID is read for every type before the type-specific attributes.
		srvID.setGuidString( in.readAttribute( RES_CONFIG_SRV_ID, "" ) );
		switch( diskType )
		{
			case StructDiskGroup.DISK_GROUP_TYPE_BASIC:
			{
				diskFixed = in.readAttribute( RES_CONFIG_DISK_FIXED, diskFixed );
				diskNo = in.readAttribute( RES_CONFIG_DISK_NO, diskNo );
				partitionCnt = in.readAttribute( RES_CONFIG_PARTITION_CNT, partitionCnt );
				diskId = in.readAttribute( RES_CONFIG_DISK_ID, "" );
				devName = in.readAttribute( RES_CONFIG_DISK_DEV_NAME, "" );
				break;
			}
			case StructDiskGroup.DISK_GROUP_TYPE_DYNAMIC:
			{
				// These lists come from the array strings that transformArray produces in
				// writeObject.
				diskFixedList = StructResourceConfig.parseArray( in.readAttribute( RES_CONFIG_DISK_FIXED, "" ), StructResourceConfig.RES_CONFIG_ARR_OBJ_TYPE_BYTE );
				diskNoList = StructResourceConfig.parseArray( in.readAttribute( RES_CONFIG_DISK_NO, "" ), StructResourceConfig.RES_CONFIG_ARR_OBJ_TYPE_BYTE );
				diskIdList = in.readAttribute( RES_CONFIG_DISK_ID, "" );
				volumeCnt = in.readAttribute( RES_CONFIG_VOLUME_CNT, volumeCnt );
				vol = new StructDynamicVolBase[volumeCnt];
				Vector<StructDynamicVolBase> list = new Vector<StructDynamicVolBase>();
				for( int i = 0; i < volumeCnt; ++i )
				{
					StructDynamicVolBase base = new StructDynamicVolBase();
					// Result 0 keeps the volume, 501 skips it and continues, and any other code
					// returns at once. In that last case vol is left as the array of nulls
					// allocated above.
					int ret = ConfigFileStreamFactory.readConfigFileObject(in, "vol", base);
					if( ret == 0 )
					{
						list.add(base);
					}
					else if( 501 == ret )
					{
						ret = 0;
					}
					else
					{
						return ret;
					}
					
				}
				// volumeCnt is recomputed from the kept volumes. For example, 3 declared with one
				// 501 result gives 2.
				vol = list.toArray( new StructDynamicVolBase[0] );
				if( vol != null )
					volumeCnt = (byte)vol.length;
				else
					volumeCnt = 0;
				break;
			}
			case StructDiskGroup.DISK_GROUP_TYPE_ARBITRAL:
			{
				// Unlike basic disks, arbitral nodes store rebuildDisk and no partition count.
				rebuildDisk = in.readAttribute( RES_CONFIG_DISK_REBUILD_DISK, rebuildDisk );
				diskFixed = in.readAttribute( RES_CONFIG_DISK_FIXED, diskFixed );
				diskNo = in.readAttribute( RES_CONFIG_DISK_NO, diskNo );
				diskId = in.readAttribute( RES_CONFIG_DISK_ID, "" );
				devName = in.readAttribute( RES_CONFIG_DISK_DEV_NAME, "" );
				break;
			}
		}
		return 0;
	}

	@Override
	public void writeObject(ConfigFileOutput out) throws IOException
	{
		out.writeAttribute( RES_CONFIG_SRV_ID, srvID.getGuidString() );
		switch( diskType )
		{
			case StructDiskGroup.DISK_GROUP_TYPE_BASIC:
			{
				out.writeAttribute( RES_CONFIG_DISK_FIXED, diskFixed );
				out.writeAttribute( RES_CONFIG_DISK_NO, diskNo );
				out.writeAttribute( RES_CONFIG_PARTITION_CNT, partitionCnt );
				out.writeAttribute( RES_CONFIG_DISK_ID, diskId );
				out.writeAttribute( RES_CONFIG_DISK_DEV_NAME, devName );
				break;
			}
			case StructDiskGroup.DISK_GROUP_TYPE_DYNAMIC:
			{
				out.writeAttribute( RES_CONFIG_DISK_FIXED, StructResourceConfig.transformArray( diskFixedList, StructResourceConfig.RES_CONFIG_ARR_OBJ_TYPE_BYTE ) );
				out.writeAttribute( RES_CONFIG_DISK_NO, StructResourceConfig.transformArray( diskNoList ,StructResourceConfig.RES_CONFIG_ARR_OBJ_TYPE_BYTE ) );
				out.writeAttribute( RES_CONFIG_DISK_ID, diskIdList );
				out.writeAttribute( RES_CONFIG_VOLUME_CNT, volumeCnt );
				// Each volume is written under the name "vol", which readObject reads back in the
				// same order.
				for( int i = 0; i < volumeCnt; ++i )
					ConfigFileStreamFactory.writeConfigFileObject( out, "vol", vol[i] );
				break;
			}
			case StructDiskGroup.DISK_GROUP_TYPE_ARBITRAL:
			{
				out.writeAttribute( RES_CONFIG_DISK_REBUILD_DISK, rebuildDisk );
				out.writeAttribute( RES_CONFIG_DISK_FIXED, diskFixed );
				out.writeAttribute( RES_CONFIG_DISK_NO, diskNo );
				out.writeAttribute( RES_CONFIG_DISK_ID, diskId );
				out.writeAttribute( RES_CONFIG_DISK_DEV_NAME, devName );
				break;
			}
		}
	}
	
	public StructRsbGUID getSrvID()
	{
		return srvID;
	}

	public byte getDiskNo()
	{
		return diskNo;
	}

	public byte getRebuildDisk()
	{
		return rebuildDisk;
	}

	public byte getDiskFixed()
	{
		return diskFixed;
	}

	public byte getPartitionCnt()
	{
		return partitionCnt;
	}

	public String getDiskId()
	{
		return diskId;
	}

	public String getDevName()
	{
		return devName;
	}

	public Vector<Byte> getDiskNoList()
	{
		return diskNoList;
	}

	public Vector<Byte> getDiskFixedList()
	{
		return diskFixedList;
	}
	
	/**
	 * The outer string is split into per-disk strings, and each is parsed again with its elements
	 * copied into a byte array. A new vector is built on every call.
	 */
	public Vector<byte[]> getDiskIdList()
	{
		Vector<byte[]> list = new Vector<byte[]>();
		Vector<String> strList = StructResourceConfig.parseArray( diskIdList, StructResourceConfig.RES_CONFIG_ARR_OBJ_TYPE_STRING );
		for( int i = 0; i < strList.size(); ++i )
		{
			Vector<Byte> b = StructResourceConfig.parseArray( strList.get( i ), StructResourceConfig.RES_CONFIG_ARR_OBJ_TYPE_STRING );
			byte id [] = new byte[b.size()];
			for( int j = 0; j < b.size(); ++j )
				id[j] = b.get( j );
			list.add( id );
		}
		return list;
	}

	/**
	 * Returns a new vector holding the same volume objects, or an empty one when vol is null or
	 * empty.
	 */
	public Vector<StructDynamicVolBase> getVol()
	{
		Vector<StructDynamicVolBase> list = new Vector<StructDynamicVolBase>();
		if( vol != null && vol.length > 0 )
		{
			for( int i = 0; i < vol.length; ++i )
				list.add( vol[i] );
		}
		return list;
	}
}
