/*
 * Decodes a four-byte resource status record into a resource ID and a bit-flag status word, then
 * maps the flags to one user-facing status code. readObject builds resId and resourceStatus,
 * derives realStatus using the ownerLevel given at construction, and caches four boolean flags.
 * writeObject packs the same fields back in the same layout. Each is...Status method tests one or
 * two flag bits, and the two getResRealStatus overloads check them in a fixed priority order, so
 * the first match decides the code.
 */
package rose.res.struct;

import java.io.IOException;

import rose.res.sys.ResProduct;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * 资源状态检测数据结构定义
 */
public class StructResStatus extends ResAbstractStruct
{
	/**
	 * Bits 0 to 15 come from the status short on the wire; the values shifted by 16 come from the
	 * low seven bits of the second byte.
	 */
	private final int RES_STATUS_ONLINE         = 0x00000001;                ///资源实例处于在线状态，在线状态与下线状态互斥(忽略RES_STATUS_REHEARSAL)
	private final int RES_STATUS_DETACHED       = 0x00000002;                ///资源实例处于分裂状态(僵尸态或分裂未处理)!
	private final int RES_STATUS_ABNORMAL       = 0x00000004;                ///资源实例处于异常状态!
	
	                                                                        
	private final int RES_STATUS_FORCE          = 0x00000008;                ///根据操作原因，如果资源处于override状态，则立刻强制停止，获取下线
	                                                                        
	private final int RES_STATE_FAKE_ONLINE     = 0x00000080;               ///资源处于伪在线状态，这种状态对用户来说，标识在线or下线，但内部机制还没处理完成(in_online in_offline信号量标识)!
	private final int RES_STATUS_ERROR          = 0x00000100;               ///资源处于错误状态，在本状态下，是假在线，但资源不能工作
	private final int RES_STATE_WARNING	        = 0x00000200;		 ///资源处于异常状态，在本状态下，是在线状态，但资源不能正常工作
	private final int RES_STATUS_PENDING	    = 0x00000400;	         ///资源实例处于挂起状态，在本种状态下，不能进行其它任何容错操作，只有上线或下线操作
	private final int RES_STATUS_TEMP_STOP      = 0x00000800;           ///资源实例处于暂停态，在本种状态下，很少的快速系统容错操作不触发
	private final int RES_STATE_CONF_CONFLICT   = 0x00001000;           ///资源处于抢占态，资源所在的资源组处在抢占态
	private final int RES_STATE_UNSTEADY        = 0x00002000;           ///资源处于不稳定态(在指定的时间内，被设置"在线","下线""恢复"次数 超过限定次数时，设置不稳定状态)
	                                                                       	                                                                    
	private final int RES_STATUS_REHEARSAL      = 0x00008000;          ///资源实例已启动，但在排练状态
	                                                                   
	/**
	 * The config state is a field from bit 16 up; OK is zero, so it can only be seen as the
	 * absence of the other config bits.
	 */
	private final int RES_STATUS_CONFIG_OK              = (0x0<<16);  ///配置状态正常
	private final int RES_STATUS_CONFIG_PART_OK         = (0x01<<16); ///配置状态基本正常
	private final int RES_STATUS_CONFIG_ERROR           = (0x02<<16); ///配置状态错误
	
	private final int RES_STATUS_CONF_AUTO_RECOVER      = (0x04 <<16);             ///资源实例已经停止，但是是处于自动恢复过程中(本状态是在正常状态和或运行在正常状态下)
	
	//显示给用户的资源状态
	public static final int STATUS_INVALID               = -1;       //无效状态
	/**
	 * These are the codes returned by the getResRealStatus overloads and stored in realStatus.
	 */
	public static final int STATUS_CONFIG_ERROR		     = 0;		  //资源配置错误、缺省配置或PBD配置错误
	public static final int	STATUS_ERROR		         = 1;		  //错误状态
	public static final int	STATUS_AUTO_RECOVER		     = 2;		  //自动恢复
	public static final int STATUS_ONLINE_NORMAL         = 3;         //运行在线,无故障无挂起
	public static final int STATUS_ONLINE_PENDING        = 4;         //上线挂起
	public static final int STATUS_ONLINE_CONFIG_PART_OK = 5;		  //配置基本正常
	public static final int STATUS_OFFLINE_NORMAL        = 6;		  //下线
	public static final int STATUS_OFFLINE_PENDING       = 7;		  //下线挂起
	public static final int STATUS_TEMP_STOP        	 = 8;         //资源临时暂停状态（用于系统调试使用)
	public static final int STATUS_DETACHED          	 = 9; 	      //脑裂	        
	public static final int STATUS_ONLINE_ABNORMAL       = 10;	      //资源在线状态异常（但不异常导致组转移到其它节点）
	public static final int STATUS_ONLINE_OWNER		     = 11;         //资源资源正常在线(OWNER)
	public static final int STATUS_ONLINE_STANDBY	     = 12;         //资源资源正常在线(CLUSTER_RES_POTENTIAL_OWNER)
	
	/*************************************************************************************************/
	
	//资源组ID
	private StructRsbGUID groupId = null;
	
	//资源位置索引
	private int index;
	
	//资源ID
	private int resId = 0;
	
	//资源状态
	private int resourceStatus = 0;
	
	//所有者级别
	private int ownerLevel = -1;
	
	//依据以上状态集成的RealStatus(根据我们可需求，简化在线状态)
	public int realStatus = STATUS_INVALID;
	
	/**
	 * Set only by readObject from the status just read; they do not follow later changes.
	 */
	private boolean isOnline      = false;
	private boolean isOffline     = false;
	private boolean isAutoRecover = false;
	private boolean isAbnormal    = false;

	/**
	 * 构造
	 */
	public StructResStatus(StructRsbGUID groupId)
	{
		// index, resId and resourceStatus stay zero until readObject runs; with this constructor
		// ownerLevel stays -1.
		this.groupId = groupId;
	}

	/**
	 * 构造
	 * @param ownerLevel -- 所有者的级别
	 */
	public StructResStatus(StructRsbGUID groupId,int ownerLevel)
	{
		this(groupId);
		this.ownerLevel = ownerLevel;
	}

	public int getResourceId()
	{
		return resId;
	}

	//获取状态
	public int getResStatus()
	{
		return resourceStatus;
	}
	
	//是否找到的该资源
	public boolean isThis(int resId)
	{
		return (this.resId == resId);
	}
	
	//获取实际状态
	public int getResRealStatus()
	{
		// Config errors win over everything, then error, then online. For example, status 0x10001
		// has the online and part-OK bits and no pending bit, so it gives
		// STATUS_ONLINE_CONFIG_PART_OK (5).
		if( this.isConfigErrorStatus() )
			return STATUS_CONFIG_ERROR;
		if( this.isErrorStatus() )
			return STATUS_ERROR;
		if( this.isAutoRecoverStatus() )
			return STATUS_AUTO_RECOVER;
		
		if( this.isOnlineStatus() || this.isRehearsalStatus() )
		{
			if( this.isPendingStatus() || this.isUnsteady() )
				return STATUS_ONLINE_PENDING;
			else if( this.isConfigPartOkStatus() )
				return STATUS_ONLINE_CONFIG_PART_OK;
			else if ( this.isAbnormalStatus() )
				return STATUS_ONLINE_ABNORMAL;
			else if ( this.isTempStopStatus() )
				return STATUS_TEMP_STOP;
			else
				return STATUS_ONLINE_NORMAL;
		}
		else if( this.isOfflineStatus() )
		{
			if( this.isPendingStatus() )
				return STATUS_OFFLINE_PENDING;
			else
				return STATUS_OFFLINE_NORMAL;
		}
		else if( this.isDetachedStatus() )
			return STATUS_DETACHED;
		else
		{
			return STATUS_INVALID;
		}
	}
	
	//获取实际状态
	//在线状态下根据所有者级别区分STATUS_ONLINE_OWNER与STATUS_ONLINE_STANDBY。
	public int getResRealStatus(int ownerLevel)
	{
		// Unlike the overload above, the unsteady bit alone does not give pending here: online
		// plus 0x2000 falls through to the owner and standby choice. The ownerLevel parameter, not
		// the field, decides.
		if( this.isConfigErrorStatus() )
			return STATUS_CONFIG_ERROR;
		if( this.isErrorStatus() )
			return STATUS_ERROR;
		if( this.isAutoRecoverStatus() )
			return STATUS_AUTO_RECOVER;
		
		if( this.isOnlineStatus() || this.isRehearsalStatus() )
		{
			if( this.isPendingStatus() )
				return STATUS_ONLINE_PENDING;
			else if( this.isConfigPartOkStatus() )
				return STATUS_ONLINE_CONFIG_PART_OK;
			else if ( this.isAbnormalStatus() )
				return STATUS_ONLINE_ABNORMAL; 
			else if ( this.isTempStopStatus() )
			{
				// A temporarily stopped resource shows as stopped only on the active owner; other
				// nodes report it as standby.
				if( StructResGroupStatus.RES_OWNER_ACTIVE == ownerLevel )
					return STATUS_TEMP_STOP;
				else
					return STATUS_ONLINE_STANDBY;
			}		
			else
			{
				// With distributed resources supported, every normal online resource reports as
				// owner; otherwise an ownerLevel above zero is needed.
				if( ResProduct.isSupportDistributedRes() )
					return STATUS_ONLINE_OWNER;
				else
				{
					if (ownerLevel > 0)
						return STATUS_ONLINE_OWNER;
					else
						return STATUS_ONLINE_STANDBY;
				}
			}
		}
		else if( this.isOfflineStatus() )
		{
			if( this.isPendingStatus() )
				return STATUS_OFFLINE_PENDING;
			else
				return STATUS_OFFLINE_NORMAL;
		}
		else if( this.isDetachedStatus() )
			return STATUS_DETACHED;
		else
		{
			return STATUS_INVALID;
		}
	}
	
	/**
	 * 是否在线状态。
	 * @return boolean
	 */
	public boolean isOnlineStatus()
	{
		return ((resourceStatus & RES_STATUS_ONLINE) != 0);
	}
	
	/**
	 * 是否在排练状态。
	 * @return boolean
	 */
	public boolean isRehearsalStatus()
	{
		return ((resourceStatus & RES_STATUS_REHEARSAL) != 0);
	}
	
	/**
	 * 是否下线状态。
	 * @return boolean
	 */
	public boolean isOfflineStatus()
	{
		// True exactly when the online bit is clear, so a rehearsal-only status counts as offline
		// here; getResRealStatus checks rehearsal before reaching this test.
		return ((resourceStatus & RES_STATUS_ONLINE) == 0);
	}
	
	/**
	 * 是否在恢复状态。
	 * @return boolean
	 */
	public boolean isAutoRecover()
	{
		return ((resourceStatus & RES_STATUS_CONF_AUTO_RECOVER) != 0);
	}

	/**
	 * 是否脑裂状态。
	 * @return boolean
	 */
	public boolean isDetachedStatus()
	{
		return ((resourceStatus & RES_STATUS_DETACHED) != 0);
	}

	/**
	 * 是否异常状态。
	 * @return boolean
	 */
	public boolean isAbnormalStatus()
	{
		return ((resourceStatus & RES_STATUS_ABNORMAL) != 0);
	}

	/**
	 * 是否错误状态。
	 * @return boolean
	 */
	public boolean isErrorStatus()
	{
		return ((resourceStatus & RES_STATUS_ERROR) != 0);
	}
	/**
	 * 是否恢复状态。
	 * @return boolean
	 */
	public boolean isAutoRecoverStatus()
	{
		return false;
	}
	
	/**
	 * 是否不稳定态。
	 * @return boolean
	 */
	public boolean isUnsteady()
	{
		return ((resourceStatus & RES_STATE_UNSTEADY) != 0);
	}

	/**
	 * 是否挂起状态。
	 * @return boolean
	 */
	public boolean isPendingStatus()
	{
		return ((resourceStatus & RES_STATUS_PENDING) != 0);
	}

	/**
	 * 是否暂时停止态。
	 * @return boolean
	 */
	public boolean isTempStopStatus()
	{
		return ((resourceStatus & RES_STATUS_TEMP_STOP) != 0);
	}
	
	/**
	 * 是否配置状态完全正常。
	 * @return boolean
	 */
	public boolean isConfigOKStatus()
	{
		// OK is tested by negation because RES_STATUS_CONFIG_OK is zero and has no bit to test.
		return !isConfigPartOkStatus() && !isConfigErrorStatus();
	}

	/**
	 * 是否配置状态基本正常（部分为缺省配置）。
	 * @return boolean
	 */
	public boolean isConfigPartOkStatus()
	{
		return ((resourceStatus & RES_STATUS_CONFIG_PART_OK) != 0);
	}

	/**
	 * 是否配置状态错误。
	 * @return boolean
	 */
	public boolean isConfigErrorStatus()
	{
		// The conflict bit 0x1000 is also treated as a config error.
		return ((resourceStatus & RES_STATUS_CONFIG_ERROR) != 0)|| ((resourceStatus & RES_STATE_CONF_CONFLICT) != 0);
	}
	
	@Override
	public void readObject(RseInputStream in, int osType, int srvVersion) throws IOException
	{
		// Example: bytes 0x05 and 0x81, then short 0x0001, give index 5, resId 0x105 = 261 and
		// resourceStatus (1 << 16) | 1 = 0x10001.
		index = in.readByte() & 0xFF;
		int confState = in.readUnsignedByte();
		this.resId = ((confState & 0x80)!=0?0x0100:0x0000) | index;
		confState &= 0x7F;  //get real state
		this.resourceStatus = (confState << 16) | in.readUnsignedShort();
		
		this.resourceStatus &= 0xFFFFFF;
		
		// Uses the ownerLevel given at construction, -1 when the one-argument constructor was
		// used.
		this.realStatus = getResRealStatus(this.ownerLevel);
		
		isOnline = this.isOnlineStatus();
		isOffline = this.isOfflineStatus();
		isAutoRecover = this.isAutoRecover();
		isAbnormal = this.isAbnormalStatus();
	}

	@Override
	public void writeObject(RseOutputStream out, int osType, int srvVersion) throws IOException
	{
		// Writes index, then bit 8 of resId as the top bit over bits 16 to 22 of resourceStatus,
		// as readObject reads them.
		out.writeByte(this.index);
		// For resId 261 and status 0x10001 this gives 0x80 | 0x01 = 0x81, the byte readObject
		// decoded.
		int confState = ((this.resId & 0x0100) >> 1) | ((this.resourceStatus >>> 16) & 0x7F);
		out.writeByte(confState);
		out.writeShort(this.resourceStatus & 0xFFFF);
	}

	@Override
	public int sizeof(int osType, int srvVersion) throws IOException
	{
		// Matches the one index byte, one config byte and one status short that readObject and
		// writeObject use.
		return 4;
	}
}
