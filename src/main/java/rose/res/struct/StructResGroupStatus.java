/*
 * Holds the status of one resource group as carried in a binary stream: the group GUID, the
 * resource count, a monitor flag byte, the group status bit flags, the owner level and one
 * StructResStatus per resource. readObject fills these in wire order and then reads resCount child
 * records, building each with this group's id and owner level; writeObject emits the same layout,
 * and sizeof must agree with both. The query methods walk vecResStatus to find detached resource
 * ids, look up one resource, derive an overall group status and count online-stopping resources.
 * readObject appends to the vector without clearing it, so reading into an instance that already
 * holds entries keeps those entries.
 */
package rose.res.struct;

import java.io.IOException;
import java.util.Vector;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructResGroupStatus extends ResAbstractStruct {
    
    /**
     * 资源组状态 
     */
    private final int RES_GROUP_STATUS_OK                = 0x0000;
    /**
     * The group status values are single-bit masks, so several can be set at once in
     * resGroupStatus; isUpdateStatus tests the 0x200 bit with a mask rather than by equality.
     */
    private final int RES_GROUP_STATUS_ONLINE            = 0x0001;
    private final int RES_GROUP_STATUS_ERROR            = 0x0002;
    private final int RES_GROUP_STATUS_DETACH            = 0x0004;
    private final int RES_GROUP_STATUS_FREEZED            = 0x0008;
    private final int RES_GROUP_STATUS_PENDING            = 0x0010;
    private final int RES_GROUP_STATE_APP_UPDATING = 0x200;      // 升级中状态
    
    /**
     * These are plain codes returned by getWholeResourceStatus, not bit flags.
     */
    public final static int     STATUS_INVALID     =  -1;
    public final static int     STATUS_ONLINE      = 0;
    public final static int     STATUS_OFFLINE     = 1;
    public final static int     STATUS_ERROR       = 2;
    public final static int     STATUS_ABNORMAL    = 3;
    
    /* 资源所有者 */
    public static final int     RES_OWNER_STANDBY                    = 0;    // 当前主机为备机
    /**
     * isOwner treats any ownerLevel above zero as owner, so ACTIVE (1) and TGT_ACTIVE (2) count as
     * owner while STANDBY (0) and TGT_STANDBY (-1) do not.
     */
    public static final int     RES_OWNER_ACTIVE                     = 1;    // 当前主机为主机
    public static final int     RES_OWNER_TGT_STANDBY                = -1;   // 目标机为备机
    public static final int     RES_OWNER_TGT_ACTIVE                 = 2;    // 目标机为主机
    
    /* 资源组系统监控状态定义 */
    public static final byte    RES_GROUP_SYS_MONITOR_NONE           = 0x00;
    public static final byte    RES_GROUP_SYS_MONITOR_ERROR          = 0x01;
    /**
     * The byte cast makes this value -1 when read as a signed byte.
     */
    public static final byte    RES_GROUP_SYS_MONITOR_INVALID        = (byte)0xff;
    
    private StructRsbGUID         resGroupId;
    private int                   resCount;
    /**
     * Raw bit flags read from the stream; see the masks above.
     */
    private int                   resGroupStatus;
    private byte                  optFlag;                // RES_GROUP_SYS_MONITOR_NONE... 
    
    private int ownerLevel = RES_OWNER_STANDBY; // 用于标记当前主机是不是目标主机
    
    /**
     * Resource records kept in the order they were read from the stream.
     */
    private Vector<StructResStatus>    vecResStatus;
    
    public StructResGroupStatus() {
        resGroupId                 = new StructRsbGUID();
        resCount                   = 0;
        resGroupStatus             = RES_GROUP_STATUS_OK;
        optFlag                    = RES_GROUP_SYS_MONITOR_NONE;
        ownerLevel                 = RES_OWNER_STANDBY;
        vecResStatus               = new Vector<StructResStatus>();
    }
    
    public StructRsbGUID getResGroupId() {
        return resGroupId;
    }
    
    public int getResGroupStatus() {
        return resGroupStatus;
    }
    
    /**
     * Returns the live vector, so changes made by callers change this object.
     */
    public Vector<StructResStatus> getResourceStatus() {
        return vecResStatus; 
    }
    
    /**
     * 获取资源组内部 处于detach状态的资源列表
     * @return
     */
    public Vector<Integer> getDetachedResource() {
        // Builds a new list of ids in vector order; an empty group gives an empty vector.
        Vector<Integer> vecResList = new Vector<Integer>();
        StructResStatus resStatus = null;
        for (int i = 0; i < vecResStatus.size(); i++) {
            resStatus = vecResStatus.get(i);
            if(resStatus.isDetachedStatus()) {
                vecResList.add(Integer.valueOf(resStatus.getResourceId()));
            }
        }
        return vecResList;
    }
    /**
     * 获取指定资源的状态
     * @param resId - 资源id
     * @return 找到返回资源状态，否则返回null
     */
    public StructResStatus getResourceStatus(int resId) {
        // Linear search that returns the first record whose isThis matches, or null when none
        // does.
        StructResStatus resStatus = null;
        for (int i = 0; i < vecResStatus.size(); i++) {
            resStatus = vecResStatus.get(i);
            if (resStatus.isThis(resId))
                return resStatus;
        }
        return null;
    }

    /**
     * Compares group id, resource count, group status and owner level, then the real status of
     * each resource.
     */
    public boolean compare(StructResGroupStatus other) {
        if(other == null)
            return false;
        if(this == other)
            return true;
        
        if (!resGroupId.isEqual(other.resGroupId))
				return false;

        if (resCount != other.resCount) {           
            return false;
        }
        
        if (resGroupStatus != other.resGroupStatus)
                return false;
        
        if (ownerLevel != other.ownerLevel)
                return false;
        
        Vector<StructResStatus> resList = other.getResourceStatus();
        // The XOR is true when exactly one list is null, which can never be equal.
        if(vecResStatus == null ^ resList ==null)
            return false;

        if(vecResStatus != null) {
            if(vecResStatus.size()!=resList.size())
                return false;
            StructResStatus res1 = null;
            StructResStatus res2 = null;
            // Each of the other group's resources is looked up by id in this group, so list order
            // does not matter: [A:1, B:2] and [B:2, A:1] compare equal. Only getResRealStatus is
            // compared per resource.
            for(int i=0;i<resList.size();i++) {
                res1 = resList.get(i);
                res2 = getResourceStatus(res1.getResourceId());
                if(res2==null)
                    return false;
                if(res2.getResRealStatus() != res1.getResRealStatus())
                    return false;
            }
        }
        return true;
    }
    
    public void readObject(RseInputStream in, int osType, int srvVersion) throws IOException {
        resGroupId.readObject(in, osType, srvVersion);
        // Read as unsigned, so the count ranges from 0 to 255.
        resCount = in.readUnsignedByte();
        optFlag = in.readByte();
        // Two padding bytes follow, matching writePadBytes(2) in writeObject.
        in.skipBytes(2);
        
        resGroupStatus = in.readInt();
        ownerLevel = in.readInt();
        
        StructResStatus resStatus = null;
        for(int i=0; i< resCount; i++) {
            // Each child receives this group's id and owner level, so ownerLevel must already be
            // read at this point.
            resStatus = new StructResStatus(resGroupId, ownerLevel);
            resStatus.readObject(in, osType, srvVersion);
            vecResStatus.add(resStatus);
        }
    }
    
    public void writeObject(RseOutputStream out, int osType, int srvVersion) throws IOException {
        resGroupId.writeObject(out, osType, srvVersion);
        // Only the low 8 bits of resCount are written, while the loop below writes every vector
        // entry; the two must agree for a reader to parse the records.
        out.writeByte(resCount);
        out.writeByte(optFlag);
        out.writePadBytes(2);
        
        out.writeInt(resGroupStatus);
        out.writeInt(ownerLevel);
        
        for(int i=0;i<vecResStatus.size();i++)
            vecResStatus.get(i).writeObject(out, osType, srvVersion);
    }
    
    public int sizeof(int osType, int srvVersion) throws IOException {
        // 12 is the fixed header after the GUID: 1 count byte, 1 flag byte, 2 padding bytes, 4
        // status bytes and 4 owner bytes.
        int len = resGroupId.sizeof(osType, srvVersion) + 12;
        for(int i=0;i<vecResStatus.size();i++)
            len += vecResStatus.get(i).sizeof(osType, srvVersion);
        return len;
    }
    
    /**
     * 获取主备机标记
     * @return
     */
    public int getOwnerLevel() {
        return ownerLevel;
    }
    
    /**
     * 获取当前机的主备机角色
     * @return
     */
    public boolean isOwner() {
        return ownerLevel > 0;
    }
    
    public void setGroupID(StructRsbGUID createResGroup) {
        // Copies the GUID value into the existing resGroupId instead of replacing the reference.
        resGroupId.setGuid(createResGroup.getGuid());
    }
    
    /**
     * 
     * @return 获取整组资源的状态. 
     * <ul>
     * <li>如果没有资源处于在线状态，则返回STATUS_OFFLINE</li>
     * <li>当有一个资源的状态为故障，则返回STATUS_ERROR</li>
     * <li>当没有资源故障，且有至少1个在线资源处于异常状态，则返回STATUS_ABNORMAL</li>
     * <li>否则返回STATUS_ONLINE</li>
     * </ul>
     */
    public int getWholeResourceStatus() {
        // Rules are checked in priority order. For example, with one resource online and another
        // in error the result is STATUS_ERROR; with none online it is STATUS_OFFLINE even if some
        // are in error. A resource counts as abnormal only when it is also online.
        int onlineCount = 0;
        int errorCount = 0;
        int abnormalCount = 0;
        StructResStatus resStatus = null;
        for (int i = 0; i < vecResStatus.size(); i++) {
            resStatus = vecResStatus.get(i);
            if (resStatus.isErrorStatus()) {
                errorCount++;
            }
            if (resStatus.isOnlineStatus()) {
                onlineCount++;
                if(resStatus.isAbnormalStatus()) {
                    abnormalCount++;
                }
            }
        }

        if(onlineCount == 0) {
            return STATUS_OFFLINE;
        }
        if(errorCount>0) {
            return STATUS_ERROR;
        }
        if(abnormalCount>0) {
            return STATUS_ABNORMAL;
        }
        return STATUS_ONLINE;
    }
    
    
    /**
     * 获取资源组内资源的在线stopping状态数量
     * @return 
     */
    public int getOnlineStopResCnt()
    {
        
        // Counts resources that are online and whose real status equals STATUS_TEMP_STOP.
        int cnt = 0;
        StructResStatus resStatus = null; 
        for (int i = 0; i < vecResStatus.size(); i++)
        {
            resStatus = vecResStatus.get(i);
            if(resStatus.isOnlineStatus())
            {
                // 8: 在线停止中状态
                if(StructResStatus.STATUS_TEMP_STOP == resStatus.getResRealStatus())
                {
                    cnt++;    
                }
            }
        }
        return cnt;
    }
    
    /**
     * 资源组内所有资源是否都是在线停止中
     * @return 资源组内所有资源是否都是在线停止中
     */
    public boolean isAllResOnlineStopStatus()
    {
        // Compares with the header count resCount, not the vector size. With resCount 3 and three
        // stopping resources this is true; a group with resCount 0 also gives true.
        return resCount == getOnlineStopResCnt();
    }

    /**
     * 资源组是否处于升级状态
     * @return
     */
    public boolean isUpdateStatus() {
        
        // Mask test, so a value such as 0x201 also counts as updating.
        if( (resGroupStatus & RES_GROUP_STATE_APP_UPDATING) == RES_GROUP_STATE_APP_UPDATING) {
            return true;
        }
        else {
            return false;
        }
        
    }
}
