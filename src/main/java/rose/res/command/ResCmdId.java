package rose.res.command;

import java.util.HashMap;
import java.util.Map;

import rose.res.struct.StructBasicDiskInfo;
import rose.res.struct.StructDynamicDiskInfo;

/**
 * Kernel command ids. A request uses the plain number, a response ORs in RSP_MASK and a broadcast
 * ORs in CMD_BCAST_MASK. For example, 0x2000 | 2 = 0x2002 answers KERNEL_CMD_GET_NIC_LIST, and
 * 0x1000 | 18 = 0x1012 broadcasts KERNEL_CMD_CREATE_RES.
 */
public class ResCmdId
{
    /* 高字节用来标示广播和回应，低字节标示命令号 */
    public static final int CMD_BCAST_MASK = 0x1000;
    public static final int RSP_MASK = 0x2000;
    
    /* 如果没有明确标示是BCAST或RSP，则为请求CMD */
    public static final int KERNEL_CMD_INVALID = 0;
    public static final int KERNEL_CMD_GET_VERSION = 1;
    public static final int KERNEL_CMD_GET_NIC_LIST = 2; /* 根据系统信息获取网卡列表 */
    public static final int KERNEL_CMD_GET_NIC_GROUP_LIST = 3;
    public static final int KERNEL_CMD_CREATE_NIC_GROUP = 4;
    public static final int KERNEL_CMD_MODIFY_NIC_GROUP = 5;
    public static final int KERNEL_CMD_DEL_NIC_GROUP = 6;
    public static final int KERNEL_CMD_GET_ALL_DISK_LIST = 7;
    public static final int KERNEL_CMD_GET_DISK_GROUP_LIST = 8;
    public static final int KERNEL_CMD_CREATE_DISK_GROUP = 9;
    public static final int KERNEL_CMD_MODIFY_DISK_GROUP = 10;
    public static final int KERNEL_CMD_DEL_DISK_GROUP = 11;
    public static final int KERNEL_CMD_SET_NIC_CHECK_PARAM = 14;/* 设置网卡通讯检测参数 */

    public static final int KERNEL_CMD_UPDATE_SYS_INFO = 15;/* 更新系统信息 */
    public static final int KERNEL_CMD_MANUAL_CLEAR_ERR_RES = 16;/* 手动清理Error资源 */
    public static final int KERNEL_CMD_MANUAL_CLEAR_ABNORM_RES = 17;/* 清理破坏性操作的异常资源 */
    public static final int KERNEL_CMD_CREATE_RES = 18;
    public static final int KERNEL_CMD_MODIFY_RES = 19;
    public static final int KERNEL_CMD_DEL_RES = 20;
    public static final int KERNEL_CMD_ONLINE_RES = 21;
    public static final int KERNEL_CMD_ONLINE_VOLUME_RES = 22; /* 串行化上线卷资源 */
    public static final int KERNEL_CMD_FORCE_START_RES_GROUP = 23; /* 强制启动资源组 */

    public static final int KERNEL_CMD_OFFLINE_RES = 24;
    public static final int KERNEL_CMD_DETACH_RES = 25; /* 本地调用 */
    public static final int KERNEL_CMD_NIC_STATE_CHANGE = 26;/* 无请求,网卡状态改变广播 */
    public static final int KERNEL_CMD_UPDATE_RES = 27;
    public static final int KERNEL_CMD_RES_STATE_CHANGE = 28; /* 无请求, 资源状态变化广播 */
    public static final int KERNEL_CMD_GET_RES_GROUP_STATUS = 29;
    public static final int KERNEL_CMD_RES_APP_UPDATE_BEGIN = 30;
    public static final int KERNEL_CMD_RES_APP_UPDATE_END = 31;
    
    public static final int KERNEL_CMD_GET_RES_GROUP_LIST = 32;
    public static final int KERNEL_CMD_GET_RES_BASE_INFO_LIST = 33;
    public static final int KERNEL_CMD_GET_RES_DETAIL_INFO = 34;
    public static final int KERNEL_CMD_CREATE_RES_GROUP = 35;
    public static final int KERNEL_CMD_DEL_RES_GROUP = 36;
    
    public static final int KERNEL_CMD_GET_NIC_LIST_STATUS = 37;

    public static final int KERNEL_CMD_DISKLOCKTEST = 48;
    public static final int KERNEL_CMD_EXE_APP_COMMAND = 49;

    public static final int KERNEL_CMD_ENUM_SHARED_DISK = 50;/* 枚举节点的不共享硬盘列表 */
    public static final int KERNEL_CMD_GET_FILE_SHARE_ACL = 51;/* 获得共享文件夹不共享创建对象列表 */
    public static final int KERNEL_CMD_GET_NT_SRV_LIST = 52;/* 获得Nt Server列表 */
    public static final int KERNEL_CMD_GET_CLUSTER_ACCOUNT = 53;/* 获得集群Nt域帐号信息 */
    public static final int KERNEL_CMD_SET_CLUSTER_ACCOUNT = 54;/* 设置集群Nt域帐号信息 */

    public static final int KERNEL_CMD_GET_AGENT_CONF_FILE = 55;/* 获得Agent配置文件所有内容 */
    public static final int KERNEL_CMD_SET_AGENT_CONF_FILE = 56;/* 设置Agent配置文件指定内容 */
    
    // 以下消息ID不要修改
    public static final int KERNEL_CMD_RESTART = 0x8000;
    public static final int KERNEL_CMD_DESTORY = 0x8001;
    public static final int KERNEL_CMD_HBT_SYNC_STOP = 0x8002;
    public static final int KERNEL_CMD_REAL_SWITCH_GROUP = 0x8003;
    public static final int KERNEL_CMD_ONLINE_RES_GROUP = 0x8004;/* 串行化上线资源组 */
    public static final int KERNEL_CMD_SWITCH_RES_GROUP = 0x8005;/* 切换资源组 */
    public static final int KERNEL_CMD_CHANGE_OWNER_ID = 0x8006;/* 资源组切换 */
    
    
    /**
     * This is the size of m_uiCmdVersionArray, so only ids 0 to 63 carry a version entry.
     */
    public static final int KERNEL_CMD_MAX = 64;
    /**
     * The mask keeps the low byte: 0x2002 & 0x00FF = 2. The 0x8000 ids lose their high bits under
     * it, for example 0x8001 & 0x00FF = 1, the same as KERNEL_CMD_GET_VERSION.
     */
    public static final int KERNEL_CMD_GET_MASK = 0x00FF;

    //标示STRUCT所带的命令号版本，主要是因为有些大结构是多版本同时维护的， 

	public static short[] m_uiCmdVersionArray = new short[KERNEL_CMD_MAX];
    /**
     * Every slot is 0 except KERNEL_CMD_GET_ALL_DISK_LIST (slot 7), which is version 1.
     */
    static
    {
    	for(int i = 0; i < KERNEL_CMD_MAX ; i++)
    	{
    		if (i == KERNEL_CMD_GET_ALL_DISK_LIST)
    		{
    			m_uiCmdVersionArray[i] = 0x0001;
    		}
    		else
    		{
    			m_uiCmdVersionArray[i] = 0;
    		}
    	}
    }
    
    /**
     * The lookup is by exact class, so an unregistered class, including a subclass of a registered
     * one, gets version 0.
     */
    public static int getStructUICmdVersion(Class c)
    {
        if(struct2CmdVersion.containsKey(c))
        {
            return struct2CmdVersion.get(c);
        }
        
        return 0;
    }
    
    /**
     * Static initializers run in source order, so this map must be declared before the block below
     * that fills it.
     */
    public static Map<Class, Integer> struct2CmdVersion = new HashMap<Class, Integer>();
    
    static 
    {
        // Both disk structs carry version 1, the same value as slot 7 of m_uiCmdVersionArray.
        struct2CmdVersion.put(StructBasicDiskInfo.class, 0x0001);
        struct2CmdVersion.put(StructDynamicDiskInfo.class, 0x0001);
    }
    
    /**
     * Response ids exist only for the commands listed here. For example, KERNEL_CMD_DEL_RES has no
     * RSP id.
     */
    public static final int RSP_KERNEL_CMD_GET_VERSION = RSP_MASK | KERNEL_CMD_GET_VERSION;
    public static final int RSP_KERNEL_CMD_GET_NIC_LIST = RSP_MASK | KERNEL_CMD_GET_NIC_LIST;
    public static final int RSP_KERNEL_CMD_GET_NIC_GROUP_LIST = RSP_MASK
            | KERNEL_CMD_GET_NIC_GROUP_LIST;
    public static final int RSP_KERNEL_CMD_CREATE_NIC_GROUP = RSP_MASK
            | KERNEL_CMD_CREATE_NIC_GROUP;
    public static final int RSP_KERNEL_CMD_MODIFY_NIC_GROUP = RSP_MASK
            | KERNEL_CMD_MODIFY_NIC_GROUP;

    public static final int RSP_KERNEL_CMD_GET_ALL_DISK_LIST = RSP_MASK
            | KERNEL_CMD_GET_ALL_DISK_LIST;
    public static final int RSP_KERNEL_CMD_GET_DISK_GROUP_LIST = RSP_MASK
            | KERNEL_CMD_GET_DISK_GROUP_LIST;
    public static final int RSP_KERNEL_CMD_CREATE_DISK_GROUP = RSP_MASK
            | KERNEL_CMD_CREATE_DISK_GROUP;
    public static final int RSP_KERNEL_CMD_MODIFY_DISK_GROUP = RSP_MASK
            | KERNEL_CMD_MODIFY_DISK_GROUP;

    public static final int RSP_KERNEL_CMD_CREATE_RES = RSP_MASK | KERNEL_CMD_CREATE_RES;
    public static final int RSP_KERNEL_CMD_MODIFY_RES = RSP_MASK | KERNEL_CMD_MODIFY_RES;
    public static final int RSP_KERNEL_CMD_GET_RES_GROUP_STATUS = RSP_MASK
            | KERNEL_CMD_GET_RES_GROUP_STATUS;
    
    public static final int RSP_KERNEL_CMD_GET_RES_GROUP_LIST = RSP_MASK
            | KERNEL_CMD_GET_RES_GROUP_LIST;
    public static final int RSP_KERNEL_CMD_GET_RES_BASE_INFO_LIST = RSP_MASK
            | KERNEL_CMD_GET_RES_BASE_INFO_LIST;
    public static final int RSP_KERNEL_CMD_GET_RES_DETAIL_INFO = RSP_MASK
            | KERNEL_CMD_GET_RES_DETAIL_INFO;
    
    public static final int RSP_KERNEL_CMD_GET_NIC_LIST_STATUS = RSP_MASK
            | KERNEL_CMD_GET_NIC_LIST_STATUS;

    public static final int RSP_KERNEL_CMD_DISKLOCKTEST = RSP_MASK | KERNEL_CMD_DISKLOCKTEST;
    public static final int RSP_KERNEL_CMD_EXE_APP_COMMAND = RSP_MASK | KERNEL_CMD_EXE_APP_COMMAND;
    public static final int RSP_KERNEL_CMD_ENUM_SHARED_DISK = RSP_MASK | KERNEL_CMD_ENUM_SHARED_DISK;
    public static final int RSP_KERNEL_CMD_GET_FILE_SHARE_ACL = RSP_MASK
            | KERNEL_CMD_GET_FILE_SHARE_ACL;
    public static final int RSP_KERNEL_CMD_GET_NT_SRV_LIST = RSP_MASK
            | KERNEL_CMD_GET_NT_SRV_LIST;
    public static final int RSP_KERNEL_CMD_GET_CLUSTER_ACCOUNT = RSP_MASK
            | KERNEL_CMD_GET_CLUSTER_ACCOUNT;
    public static final int RSP_KERNEL_CMD_GET_AGENT_CONF_FILE = RSP_MASK
            | KERNEL_CMD_GET_AGENT_CONF_FILE;    

    /**
     * Broadcast ids, for example 0x1000 | 6 = 0x1006 for deleting a NIC group. The response and
     * broadcast masks use different bits, so the two ids for one command never collide.
     */
    public static final int BCAST_KERNEL_CMD_CREATE_NIC_GROUP = CMD_BCAST_MASK
            | KERNEL_CMD_CREATE_NIC_GROUP;
    public static final int BCAST_KERNEL_CMD_MODIFY_NIC_GROUP = CMD_BCAST_MASK
            | KERNEL_CMD_MODIFY_NIC_GROUP;
    public static final int BCAST_KERNEL_CMD_DEL_NIC_GROUP = CMD_BCAST_MASK | KERNEL_CMD_DEL_NIC_GROUP;

    public static final int BCAST_KERNEL_CMD_CREATE_DISK_GROUP = CMD_BCAST_MASK | KERNEL_CMD_CREATE_DISK_GROUP;
    public static final int BCAST_KERNEL_CMD_MODIFY_DISK_GROUP = CMD_BCAST_MASK | KERNEL_CMD_MODIFY_DISK_GROUP;
    public static final int BCAST_KERNEL_CMD_DEL_DISK_GROUP = CMD_BCAST_MASK | KERNEL_CMD_DEL_DISK_GROUP;
    public static final int BCAST_KERNEL_CMD_SET_NIC_CHECK_PARAM = CMD_BCAST_MASK
            | KERNEL_CMD_SET_NIC_CHECK_PARAM;

    public static final int BCAST_KERNEL_CMD_CREATE_RES = CMD_BCAST_MASK | KERNEL_CMD_CREATE_RES;
    public static final int BCAST_KERNEL_CMD_MODIFY_RES = CMD_BCAST_MASK | KERNEL_CMD_MODIFY_RES;
    public static final int BCAST_KERNEL_CMD_DEL_RES = CMD_BCAST_MASK | KERNEL_CMD_DEL_RES;
    public static final int BCAST_KERNEL_CMD_NIC_STATE_CHANGE = CMD_BCAST_MASK
            | KERNEL_CMD_NIC_STATE_CHANGE;
    public static final int BCAST_KERNEL_CMD_CREATE_RES_GROUP = CMD_BCAST_MASK
            | KERNEL_CMD_CREATE_RES_GROUP;
    public static final int BCAST_KERNEL_CMD_DEL_RES_GROUP = CMD_BCAST_MASK
            | KERNEL_CMD_DEL_RES_GROUP;

    public static final int BCAST_KERNEL_CMD_RES_STATE_CHANGE = CMD_BCAST_MASK
            | KERNEL_CMD_RES_STATE_CHANGE;

}
