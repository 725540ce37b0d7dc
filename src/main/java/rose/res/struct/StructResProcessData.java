/*
 * Holds the settings of a process-monitoring resource and moves them between memory, a binary
 * stream and a config file. The settings are the process count, TCP and UDP port lists, a CPU
 * pause time, a zombie log flag, foreground bits and one entry per process. Each list has a byte
 * count beside it, and the serializers, sizeof and compare use those counts as loop bounds. The
 * setters take the counts from list sizes at call time, so later edits to a returned list leave
 * its count unchanged. Binary read and write share one layout whose length sizeof computes, and
 * the config methods use the named attributes plus one ProcessInfo child node per process.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.Vector;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * 进程插件资源的数据结构定义
 */
public class StructResProcessData extends ResAbstractStruct implements ConfigFileObject
{
	//节点名称定义
	public static final String RES_STRUCT_PROCESS_DATA_NODE         = "ProcessData";            //节点
	private static final String RES_STRUCT_PROCESS_DATA_PROCESS_CNT  = "processCount";         //监测的进程个数
	private static final String RES_STRUCT_PROCESS_DATA_CPU_DEAD_TIME  = "cpuDeadTime";         //CPU心跳停顿检测
	private static final String RES_STRUCT_PROCESS_DATA_ZOMBIE_ONLY_LOG     = "zombieOnlyLog";     //僵尸进城仅仅记录日志属性
	private static final String RES_STRUCT_PROCESS_DATA_FOREGROUND = "dataForeground";  //监测的进程前后台信息,高字节保留，第一位是前台，第二位是后台
	/**
	 * Each port list is kept in the config file as one attribute string, made by transformArray
	 * and parsed back by parseArray.
	 */
	private static final String RES_STRUCT_PROCESS_DATA_TCP_PORT  = "TCPPort";          //监测的TCP端口列表（二进制Hex数据）
	private static final String RES_STRUCT_PROCESS_DATA_UDP_PORT  = "UDPPort";          //监测的UDP端口列表（二进制Hex数据）
	
	/*************************************************************************************************/
	
	//最大监测进程个数 = 16
	public static final int MAX_PROCESS_COUNT = 16;
	
	//监测的进程个数
	private byte processCount;
	
	/**
	 * These counts are written as single bytes and bound every list loop below, so they must match
	 * the list lengths before writing.
	 */
	private byte tcpPortCount;  //监测的TCP端口个数
	private byte udpPortCount;  //监测的UDP端口个数
	
	private byte cpuDeadTime;   //CPU暂停时间检测（单位：秒）
	private byte zombieOnlyLog;
	
	//监测的进程前后台信息,高字节保留，第一位是前台，第二位是后台
	private short dataForeground;
	
	/**
	 * Ports are held as 16-bit Shorts, so a port above 32767 shows as a negative value but keeps
	 * the same 16 bits on the wire.
	 */
	private Vector<Short> vecTCPPort;           //监测的TCP端口列表
	private Vector<Short> vecUDPPort;           //监测的UDP端口列表
	
	//进程监测数据列表
	private Vector<StructProcessInfo> vecProcessInfoList;
	
	public StructResProcessData()
	{
		//监测的进程个数
		processCount = 0;
		tcpPortCount = 0;  //监测的TCP端口个数
		udpPortCount = 0;  //监测的UDP端口个数
		
		dataForeground = 0; //监测的进程前后台信息,高字节保留，第一位是前台，第二位是后台

		vecTCPPort = new Vector<>();           //监测的TCP端口列表
		vecUDPPort = new Vector<>();           //监测的UDP端口列表
		vecProcessInfoList = new Vector<>();  //监测的进程数据列表
	}
	
	/******************************************************************************************************/
	/**
	 * 设置监测的TCP端口列表
	 */
	public void setTCPPortList( Vector<Short> tcpPortList )
	{
		// Keeps the caller's vector itself, and tcpPortCount is its size at this moment; adding to
		// the vector later does not change the count used by serialization.
		vecTCPPort = tcpPortList;

		tcpPortCount = (byte)tcpPortList.size();
	}
	
	/**
	 * 获取设置监测的TCP端口列表
	 */
	public Vector<Short> getTCPPortList()
	{
		return vecTCPPort;
	}
	
	/**
	 * 获取TCP端口数
	 */
	public int getTCPPortCnt()
	{
		return tcpPortCount;
	}
	/**
	 * 设置监测的UDP端口列表
	 */
	public void setUDPPortList( Vector<Short> udpPortList )
	{
		vecUDPPort = udpPortList;

		// Same as the TCP setter: the vector is kept as given and the count is fixed from its
		// current size.
		udpPortCount = (byte)udpPortList.size();
	}
	
	/**
	 * 获取设置监测的UDP端口列表
	 */
	public Vector<Short> getUDPPortList()
	{
		return vecUDPPort;
	}
	
	/**
	 * 获取UDP端口数
	 */
	public int getUDpPortCnt()
	{
		return udpPortCount;
	}
	
	/**
	 * 设置去监测的进程前后台信息,高字节保留，第一位是前台，第二位是后台
	 */
	public void setDataForeground(short foreground)
	{
		dataForeground = foreground;
	}

	/**
	 * 获取去监测的进程前后台信息,高字节保留，第一位是前台，第二位是后台
	 */
	public short getDataForeground()
	{
		return dataForeground;
	}
	
	/**
	 * 获取CPU停顿暂停时间
	 */
	public byte getCPUDeadTime()
	{
		return cpuDeadTime;
	}
	
	/**
	 * 设置CPU停顿暂停时间
	 */
	public void setCPUDeadTime(byte time)
	{
		cpuDeadTime = time;
	}
	
	/**
	 * 获取僵尸仅仅记录日志属性
	 */
	public byte getZombieOnlyLog()
	{
		return zombieOnlyLog;
	}
	
	/**
	 * 设置僵尸仅仅记录日志属性
	 */
	public void setZombieOnlyLog(byte onlyLog)
	{
		zombieOnlyLog = onlyLog;
	}

	/**
	 * 设置进程数据信息列表
	 * @param procNameInfoList -- StructProcessInfo列表
	 */
	public void setProcessInfoList(Vector<StructProcessInfo> procNameInfoList)
	{
		StructProcessInfo processInfo = null;
		vecProcessInfoList.clear();
		if( procNameInfoList == null )
		{
			processCount = 0;
			return;
		}

		// The size is cast to a byte, so more than 127 entries wrap: 128 gives -128 and the loop
		// then copies none.
		processCount = (byte)procNameInfoList.size();
		// The held list is cleared above and takes the new entries in order.
		for (int i = 0; i < processCount; i++)
		{
			processInfo = procNameInfoList.get(i);
			vecProcessInfoList.add(processInfo);
		}
	}

	/**
	 * 获取进程数据信息列表
	 * @return StructProcessInfo列表
	 */
	public Vector<StructProcessInfo> getProcessInfoList()
	{
		return vecProcessInfoList;
	}
	
	/**
	 * After setProcessInfoList this equals the number of entries in the held list.
	 */
	public int getProcessInfoCnt()
	{
		return processCount;
	}
	
	/**
	 * 
	 * 比较两个资源配置对象中是否插件数据是否一致。
	 *
	 */
	public boolean compare(StructResProcessData processResource)
	{
		if( processResource == null )
			return false;

		// Counts are checked first, so the positional loops below step through the same number of
		// entries on both objects.
		if( processCount != processResource.processCount )
			return false;
		
		if( dataForeground != processResource.dataForeground)
			return false;
		
		if( tcpPortCount != processResource.tcpPortCount )
			return false;
		
		if( udpPortCount != processResource.udpPortCount )
			return false;
		
		if(cpuDeadTime != processResource.cpuDeadTime)
			return false;
		
		if(zombieOnlyLog != processResource.zombieOnlyLog)
			return false;
		
		int i = 0;
		
		// Lists are compared entry by entry at the same position; dataForeground holds one bit
		// per process position.
		//TCP
		for( i = 0; i < tcpPortCount; i++ )
		{
			if( vecTCPPort.get(i).intValue() != processResource.vecTCPPort.get(i).intValue() )
				return false;
		}
		
		//UDP
		for( i = 0; i < udpPortCount; i++ )
		{
			if( vecUDPPort.get(i).intValue() != processResource.vecUDPPort.get(i).intValue() )
				return false;
		}
		
		//PROCESS INFO
		for( i = 0; i < processCount; i++ )
		{
			if( vecProcessInfoList.get(i).compare(processResource.vecProcessInfoList.get(i)) == false )
				return false;
		}
		
		return true;
	}


	@Override
	public void readObject(RseInputStream in, int osType, int srvVersion) throws IOException
	{
		// The 12-byte header is five count and flag bytes, 3 pad bytes, the foreground short and a
		// 2-byte filler. Entries are appended to the lists already held, so this expects a freshly
		// constructed object.
		processCount = in.readByte();
		tcpPortCount = in.readByte();
		udpPortCount = in.readByte();
		cpuDeadTime = in.readByte();
		zombieOnlyLog = in.readByte();
		
		in.skipBytes(3);
		
		dataForeground = in.readShort();

		//process leftover
		in.readShort();

		int i;
		// Each port list is padded to a 4-byte multiple: an odd count is followed by 2 skipped
		// bytes, so 3 ports take 6 + 2 = 8 bytes.
		for (i = 0; i < tcpPortCount; i++)
			vecTCPPort.addElement(in.readShort());

		//leftover
		if (tcpPortCount % 2 == 1)
			in.skipBytes(2);

		for (i = 0; i < udpPortCount; i++)
			vecUDPPort.addElement(in.readShort());

		//leftover
		if (udpPortCount % 2 == 1)
			in.skipBytes(2);

		//read app info
		StructProcessInfo item = null;
		// Process entries come last, each read by StructProcessInfo in stream order.
		for( i = 0; i < processCount; i++ )
		{
			item = new StructProcessInfo();
			item.readObject(in, osType, srvVersion);
			vecProcessInfoList.add(item);
		}
	}

	@Override
	public void writeObject(RseOutputStream out, int osType, int srvVersion) throws IOException
	{
		int i = 0;
		StructProcessInfo processInof = null;
		
		// Mirrors readObject byte for byte; the lists are indexed by the stored counts, so each
		// must hold at least that many entries.
		out.writeByte(processCount);
		out.writeByte(tcpPortCount);
		out.writeByte(udpPortCount);
		out.writeByte(cpuDeadTime);
		out.writeByte(zombieOnlyLog);
		
		//结构体对齐32Bit
		out.writePadBytes(3); 
		
		out.writeShort(dataForeground);
		
		//process leftover
		out.writeShort((short)0);

		for (; i < tcpPortCount; i++)
			out.writeShort(vecTCPPort.get(i));

		//leftover
		if (tcpPortCount % 2 == 1)
			out.writePadBytes(2);

		for (i = 0; i < udpPortCount; i++)
			out.writeShort(vecUDPPort.get(i));

		//leftover
		if (udpPortCount % 2 == 1)
			out.writePadBytes(2);

		for( i = 0; i < processCount; i++ )
		{
			processInof = vecProcessInfoList.get(i);
			processInof.writeObject(out, osType, srvVersion);
		}
	}

	@Override
	public int sizeof(int osType, int srvVersion) throws IOException
	{
		// 12 is the fixed header. For example, 3 TCP and 2 UDP ports give 12 + 10 + 2 (pad for the
		// odd TCP count) = 24, plus each process entry's own size.
		int size = 12 + 2 * (tcpPortCount + udpPortCount);
		int i = 0;
		StructProcessInfo processInof = null;
		if (tcpPortCount % 2 == 1)
			size += 2;

		//leftover
		if (udpPortCount % 2 == 1)
			size += 2;
		
		for( i = 0; i < processCount; i++ )
		{
			processInof = vecProcessInfoList.get(i);
			size += processInof.sizeof(osType, srvVersion);
		}
		return size;
	}
	
	//从配置文件中读取设置
	public int readObject(ConfigFileInput in) throws IOException
	{
		// processCount here is only how many ProcessInfo nodes to try; setProcessInfoList below
		// resets it to the number actually kept.
		processCount = in.readAttribute(RES_STRUCT_PROCESS_DATA_PROCESS_CNT, processCount);         //监测的进程个数
		cpuDeadTime = in.readAttribute(RES_STRUCT_PROCESS_DATA_CPU_DEAD_TIME, cpuDeadTime);         //CPU心跳停顿检测
		zombieOnlyLog = in.readAttribute(RES_STRUCT_PROCESS_DATA_ZOMBIE_ONLY_LOG, zombieOnlyLog);     //僵尸进城仅仅记录日志属性

		dataForeground = in.readAttribute(RES_STRUCT_PROCESS_DATA_FOREGROUND, dataForeground); //监测的进程前后台信息,高字节保留，第一位是前台，第二位是后台

		String tmpStr = in.readAttribute(RES_STRUCT_PROCESS_DATA_TCP_PORT, "");
		// setTCPPortList also sets tcpPortCount from the parsed list, as the UDP setter does on
		// the next call.
		setTCPPortList( StructResourceConfig.parseArray(tmpStr, StructResourceConfig.RES_CONFIG_ARR_OBJ_TYPE_SHORT) );
		
		tmpStr = in.readAttribute(RES_STRUCT_PROCESS_DATA_UDP_PORT, "");
		setUDPPortList( StructResourceConfig.parseArray(tmpStr, StructResourceConfig.RES_CONFIG_ARR_OBJ_TYPE_SHORT) );

		//读取进程数据NOTE
		StructProcessInfo item = null;
		vecProcessInfoList.clear();
		Vector<StructProcessInfo> infoList = new Vector<>();
		// A 501 result drops that node, so a count of 3 with one such node leaves processCount at
		// 2. Any other non-zero result returns at once, with the port lists already replaced and
		// the process list cleared.
		for (int i = 0; i < processCount; i++)
		{
			item = new StructProcessInfo();
			int ret = ConfigFileStreamFactory.readConfigFileObject(in, "ProcessInfo", item);
			if (ret == 0)
				infoList.add(item);
			else if (501 == ret)
				ret = 0;    //跳过无效的进程数据节点
			else
				return ret;
		}
		setProcessInfoList(infoList);
		
		return 0;
	}

	//把数据写入到文件
	public void writeObject(ConfigFileOutput out) throws IOException
	{
		// Writes processCount and then that many ProcessInfo nodes, which
		// readObject(ConfigFileInput) reads back in the same order.
		out.writeAttribute(RES_STRUCT_PROCESS_DATA_PROCESS_CNT, processCount);         //监测的进程个数
		out.writeAttribute(RES_STRUCT_PROCESS_DATA_CPU_DEAD_TIME, cpuDeadTime);         //CPU心跳停顿检测
		out.writeAttribute(RES_STRUCT_PROCESS_DATA_ZOMBIE_ONLY_LOG, zombieOnlyLog);     //僵尸进城仅仅记录日志属性

		out.writeAttribute(RES_STRUCT_PROCESS_DATA_FOREGROUND, dataForeground); //监测的进程前后台信息,高字节保留，第一位是前台，第二位是后台

		String tmpStr = StructResourceConfig.transformArray(vecTCPPort, StructResourceConfig.RES_CONFIG_ARR_OBJ_TYPE_SHORT);
		out.writeAttribute(RES_STRUCT_PROCESS_DATA_TCP_PORT, tmpStr);
		
		tmpStr = StructResourceConfig.transformArray(vecUDPPort, StructResourceConfig.RES_CONFIG_ARR_OBJ_TYPE_SHORT);
		out.writeAttribute(RES_STRUCT_PROCESS_DATA_UDP_PORT, tmpStr);

		//写入进程NOTE数据
		for (int i = 0; i < processCount; i++)
			ConfigFileStreamFactory.writeConfigFileObject(out, "ProcessInfo", vecProcessInfoList.get(i));
	}
}
