package rose.res.command;

/**
 * Web command ids are numbered apart from ResCmdId, so the same number means different things in
 * the two classes. For example, 4 is RES_WEB_CMD_ID_CREATE_RES here but
 * KERNEL_CMD_CREATE_NIC_GROUP there.
 */
public class ResWebCmdId
{
    public static final int RES_WEB_CMD_ID_GET_SERVER_LIST_BY_HOSTLIST = 1;
    public static final int RES_WEB_CMD_ID_GET_DEFAULT_NAME = 2;
    public static final int RES_WEB_CMD_ID_NAME_ISEXIST = 3;
    public static final int RES_WEB_CMD_ID_CREATE_RES = 4;
    public static final int RES_WEB_CMD_ID_MODIFY_RES = 5;
    public static final int RES_WEB_CMD_ID_GET_RES_LIST = 6;
    public static final int RES_WEB_CMD_ID_INIT_RESOURCE_DATA = 7;
    public static final int RES_WEB_CMD_ID_GET_RES_PROPERTY = 8;
    public static final int RES_WEB_CMD_ID_GET_NIC_GRP_LIST = 9;

    /**
     * Blocks start on multiples of 16 (16, 32, 48, 64), which leaves unused values below each
     * start, such as 10 to 15 and 26 to 31.
     */
    public static final int RES_WEB_CMD_ID_CREATE_NIC_GROUP = 16;
    public static final int RES_WEB_CMD_ID_MODIFY_NIC_GROUP = 17;
    public static final int RES_WEB_CMD_ID_DELETE_NIC_GROUP = 18;
    public static final int RES_WEB_CMD_ID_GET_NIC_INFO_LIST = 19;

    public static final int RES_WEB_CMD_ID_GET_DISK_GRP_LIST = 20;
    public static final int RES_WEB_CMD_ID_CREATE_DISK_GROUP = 21;
    public static final int RES_WEB_CMD_ID_MODIFY_DISK_GROUP = 22;

    public static final int RES_WEB_CMD_ID_GET_ALL_DISK_LIST = 23; 
    public static final int RES_WEB_CMD_ID_DELETE_DISK_GROUP = 24;

    public static final int RES_WEB_CMD_ID_IS_ANY_SERVER_COMMUNICATE_IP = 25;

    public static final int RES_WEB_CMD_ID_CHECK_ACTIVE_IP_EXIST = 32;
    
    public static final int RES_WEB_CMD_ID_BRING_IN = 33;
    public static final int RES_WEB_CMD_ID_BRING_OUT = 34;
    public static final int RES_WEB_CMD_ID_DETACH = 35;
    public static final int RES_WEB_CMD_ID_DELETE_RES = 36;
    public static final int RES_WEB_CMD_ID_GET_APP_VOLUME_PAGE_DATA = 37;
    public static final int RES_WEB_CMD_ID_IS_ALL_SERVER_IGNORE_ARBITRAL = 38;
    
    public static final int RES_WEB_CMD_ID_CHECK_SERVER_EXIST_NT = 39;
    public static final int RES_WEB_CMD_ID_GET_CLUSTER_ACCOUNT = 40;
    public static final int RES_WEB_CMD_ID_SET_CLUSTER_ACCOUNT = 41;


    public static final int RES_WEB_CMD_ID_GET_NT_SRV_LIST = 48;
    public static final int RES_WEB_CMD_ID_ENUM_SHARED_DISK = 49;
    public static final int RES_WEB_CMD_ID_GET_FILE_SHARE_ACL = 50;
    public static final int RES_WEB_CMD_ID_UPDATE_RES =51;
    public static final int RES_WEB_CMD_ID_GET_MENUITEM_STATUS = 52;
    public static final int RES_WEB_CMD_ID_CHECK_DISK_HAS_USED = 53;
    
    public static final int RES_WEB_CMD_ID_GET_FLAG = 54;
    public static final int RES_WEB_CMD_ID_CLEAR_ERR_FLAG = 55;
    
    public static final int RES_WEB_CMD_ID_GET_NICSTATUS_LIST = 56;
    
    public static final int RES_WEB_CMD_ID_SET_NIC_CHECK_PARAM = 57;

    public static final int RES_WEB_CMD_ID_GET_POSTSQL_DEFAULT_PARAM = 64;

    public static final int RES_WEB_CMD_ID_CHECK_EXIST_SAME_MOUNT_POINT = 65;


     
}
