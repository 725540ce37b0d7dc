package rose.res.struct;

import java.io.IOException;
import java.util.Vector;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * 资源插卡数据结构定义
 */
public class StructResPlugData extends ResAbstractStruct
{
	//res app type
	private byte appType;       //资源插件类型
	/**
	 * Each count is held in one signed byte and bounds the wire loops. List sizes above 127 wrap:
	 * 200 entries store as -56, and then nothing is written or read.
	 */
	private byte dnsRedirect;   //是否重定向
	private byte dnsServerIpCnt; //DNS服务器IP数
	private byte dnsNameCnt;    //DNS名字数
	private byte nodeCnt;	   //节点数

	/**
	 * vecIPList is written nodeCnt times, and only setNodeIdList and readObject set nodeCnt, so
	 * both node lists must hold at least nodeCnt entries before writeObject.
	 */
	private Vector<Integer> vecNodeIdList;     //node id table
	private Vector<StructIpAddr> vecIPList;      // ip address table
	private Vector<StructIpAddr> vecDnsServerIpList; //DNS服务器的IP地址列表
	private Vector<StructDnsName> vDnsNameList;

	public StructResPlugData()
	{
		appType = (byte)-1;
		dnsRedirect = 0;
		dnsServerIpCnt = 0;
		dnsNameCnt = 0;
		nodeCnt = 0;

		vecNodeIdList = new Vector<>();
		vecIPList = new Vector<>();
		vecDnsServerIpList = new Vector<>();

		// Empty until setDnsNameList gets a non-null list or readObject runs.
		vDnsNameList = new Vector<>();
	}

	/**
	 * 设置资源插件类型。
	 */
	public void setAppType(byte appTyp)
	{
		appType = appTyp;
	}

	/**
	 * 获取资源插件类型。
	 */
	public byte getAppType()
	{
		return appType;
	}

	/**
	 * 设置应用是否使用域名重定向方式。
	 */
	public void setDnsRedirect(boolean isDnsRedirect)
	{
		if (isDnsRedirect)
			dnsRedirect = 1;
		else
			dnsRedirect = 0;
	}

	/**
	 * 返回应用是否使用域名重定向方式。
	 */
	public boolean isDnsRedirect()
	{
		return dnsRedirect == 1;
	}

	/**
	 * 设置资源所属的集群中的节点ID号列表。
	 */
	public void setNodeIdList( Vector<Integer> idList )
	{
		vecNodeIdList = idList;
		if( idList == null )
			nodeCnt = 0;
		else
			nodeCnt = (byte)idList.size();
	}

	/**
	 * 获取资源所属的集群中的节点ID号列表。
	 */
	public Vector<Integer> getNodeIdList()
	{
		return vecNodeIdList;
	}

	/**
	 * 设置资源所属的集群中的节点IP号列表。
	 */
	public void setNodeIpList(Vector<StructIpAddr> ipList)
	{
		vecIPList = ipList;
	}

	/**
	 * 获取资源所属的集群中的节点IP号列表。
	 */
	public Vector<StructIpAddr> getNodeIpList()
	{
		return vecIPList;
	}

	/**
	 * 设置资源所属的集群中的DNSIP号列表。
	 */
	public void setDnsServerIpList(Vector<StructIpAddr> dnsIpList)
	{
		vecDnsServerIpList = dnsIpList;
		if( dnsIpList == null )
			dnsServerIpCnt = 0;
		else
			dnsServerIpCnt = (byte)dnsIpList.size();
	}

	/**
	 * 获取资源所属的集群中的DNSIP列表
	 * @return Ip地址列表Vector<StructIpAddr>
	 */
	public Vector<StructIpAddr> getDnsServerIpList()
	{
		return vecDnsServerIpList;
	}

	/**
	 * 设置域名重定向所需的域名
	 * @param nameList -- StructDnsName列表
	 */
	public void setDnsNameList(Vector<StructDnsName> nameList)
	{
		StructDnsName structStr = null; 
		// A null list zeroes the count but keeps any list set earlier.
		if( nameList == null )
		{
			dnsNameCnt = 0;
			return;
		}

		//设置域名列表数据
		dnsNameCnt = (byte)nameList.size();
		// A new vector is built, so later changes to the caller's list do not reach this object;
		// the elements themselves are shared.
		vDnsNameList = new Vector<>();
		for (int i = 0; i < dnsNameCnt; i++)
		{
			structStr = nameList.get(i);
			vDnsNameList.add(structStr);
		}
	}

	/**
	 * 获取域名重定向所需的域名列表
	 * @return Vector -- StructDnsName列表
	 */
	public Vector<StructDnsName> getDnsNameList()
	{
		return vDnsNameList;
	}

	/**
	 * 根据app类型获取app名字
	 * @return String -- app名字
	 */
	public String getAppName()
	{
		// Codes 0 to 12 map to names; the constructor's -1 and any other value give Unknown.
		switch(this.appType)
		{
		case 0:
			return "Exchange";
		case 1:
			return "Oracle";
		case 2:
			return "Sybase";
		case 3:
			return "Informix";
		case 4:
			return "DB2";
		case 5:
			return "NFS";
		case 6:
			return "Samba";
		case 7:
			return "Apache";
		case 8:
			return "MySQL";
		case 9:
			return "LotusNotes";
		case 10:
			return "Iplanet";
		case 11:
			return "PostgreSQL";
		case 12:
			return "MSSQL";
		default:
			break;
		}
		return "Unknown";
	}

	/**
	 * 获取资源插件数据列表字符串
	 * @return String -- 列表字符串
	 */
	public String getResPlugDataList()
	{
		StringBuffer buff = new StringBuffer();
		String appName = null;

		appName = getAppName();

		buff.append(appName + " ; ");

		// Names are listed only in redirect mode, each followed by " ; " after the app name, e.g.
		// "Oracle ; " with no names.
		if (this.dnsRedirect != 0)
		{
			for (int i = 0; i < vDnsNameList.size(); i++)
			{
				buff.append(vDnsNameList.get(i).getDnsName() + " ; ");
			}
		}
		return buff.toString();
	}

	/**
	 * 
	 * 比较两个资源配置对象中是否插件数据是否一致。
	 *
	 */
	public boolean compare(StructResPlugData item)
	{
		if( item == null )
			return false;

		if( appType != item.appType )
			return false;

		if( appType != item.appType )
			return false;

		if( dnsRedirect != item.dnsRedirect )
			return false;

		// Node and DNS server lists are compared only in redirect mode, each entry against any
		// entry of the other list; DNS name lists are never compared.
		if( dnsRedirect == 1 )
		{
			if( nodeCnt != item.nodeCnt )
				return false;

			//逐项比较
			for(int i = 0; i < nodeCnt; i++)
			{
				int j = 0;
				for( ; j < nodeCnt; j++ )
				{
					if( vecNodeIdList.get(i).intValue() == item.vecNodeIdList.get(j).intValue() )
						break;
				}
				if( j >= nodeCnt )
					return false;
			}

			//逐项比较
			for(int i = 0; i < nodeCnt; i++)
			{
				int j = 0;
				for( ; j < nodeCnt; j++ )
				{
					if( vecIPList.get(i).compare(item.vecIPList.get(j)) )
						break;
				}
				if( j >= nodeCnt )
					return false;
			}

			if( dnsServerIpCnt != item.dnsServerIpCnt )
				return false;

			//逐项比较
			for(int i = 0; i < dnsServerIpCnt; i++)
			{
				int j = 0;
				for( ; j < dnsServerIpCnt; j++ )
				{
					if( vecDnsServerIpList.get(i).compare(item.vecDnsServerIpList.get(j)) )
						break;
				}
				if( j >= dnsServerIpCnt )
					return false;
			}
		}

		return true;
	}
	
	@Override
	public void readObject(RseInputStream in, int osType, int srvVersion) throws IOException
	{
		int i=0;
		StructDnsName mDnsName=null;

		// Lists are appended to, not cleared, so read into a fresh object. Sections come in fixed
		// order: node ids as 4-byte ints, node IPs, DNS server IPs, DNS names.
		appType = in.readByte();                     //res app type
		dnsRedirect = in.readByte();                 //is dns redirect
		dnsServerIpCnt = in.readByte();              //dns srv cnt
		dnsNameCnt = in.readByte();                  //name count for dns redirect
		nodeCnt = in.readByte();                     //node count

		// Five count bytes plus three pad bytes make an 8-byte header; writeObject emits the same
		// layout.
		in.skipBytes(3);

		//set node id list
		for (i = 0; i < nodeCnt; i++)
			vecNodeIdList.add(in.readInt());

		//set local node ip address list
		for (i = 0; i < nodeCnt; i++)
		{
			StructIpAddr ipAddr = new StructIpAddr();
			ipAddr.readObject(in, osType, srvVersion);
			vecIPList.add(ipAddr);
		}

		//set dns server ip address list
		for (i = 0; i < dnsServerIpCnt; i++)
		{
			StructIpAddr ipAddr = new StructIpAddr();
			ipAddr.readObject(in, osType, srvVersion);
			vecDnsServerIpList.add(ipAddr);
		}

		//set dns name list
		i = 0;
		vDnsNameList = new Vector<>();
		for (; i < dnsNameCnt; i++)
		{
			mDnsName = new StructDnsName();
			mDnsName.readObject(in, osType, srvVersion);
			vDnsNameList.add(mDnsName);
		}
		return;
	}

	@Override
	public void writeObject(RseOutputStream out, int osType, int srvVersion) throws IOException
	{
		int i = 0;
		// Field order and padding must match readObject exactly.
		out.writeByte(appType);      //res app type
		out.writeByte(dnsRedirect);  //is dns redirect
		out.writeByte(dnsServerIpCnt); //dns srv cnt
		out.writeByte(dnsNameCnt);   //name count for dns redirect
		out.writeByte(nodeCnt);      //node count
		out.writePadBytes(3);

		//set node id list
		for (i = 0; i < nodeCnt; i++)
			out.writeInt(vecNodeIdList.get(i));

		//set local node ip address list
		for (i = 0; i < nodeCnt; i++)
			vecIPList.get(i).writeObject(out, osType, srvVersion);

		//set dns server ip address list
		for (i = 0; i < dnsServerIpCnt; i++)
			vecDnsServerIpList.get(i).writeObject(out, osType, srvVersion);

		//set dns name list
		for (i = 0; i < dnsNameCnt; i++)
			vDnsNameList.get(i).writeObject(out, osType, srvVersion);

		return;
	}

	@Override
	public int sizeof(int osType, int srvVersion) throws IOException
	{
		return 0;
	}
}
