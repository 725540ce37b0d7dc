/*
 * Plain holder, filled through setters, for a resource group's resource count, online count, error
 * flag, volume list, first active IP and overall status. equals compares every one of these
 * fields, handling null for the string and the vector.
 */
package rose.res.struct;

import java.util.Vector;

public class StructResInfo {
    
    /**
     * These codes have the same values as StructResGroupStatus's STATUS_* codes, so a
     * getWholeResourceStatus result maps to itself in setResGroupStatus.
     */
    public final static int     STATUS_INVALID     =  -1;
    public final static int     STATUS_ONLINE      = 0;
    public final static int     STATUS_OFFLINE     = 1;
    public final static int     STATUS_ERROR       = 2;
    public final static int     STATUS_ABNORMAL    = 3;

    public static final int RES_IP            = 0;
    public static final int RES_VOLUME        = 1;
    public static final int RES_REP_CONN      = 2;
    public static final int RES_ALIAS         = 3;
    public static final int RES_FILE_SHARED   = 4;
    public static final int RES_NT_SERVICE    = 5;
    public static final int RES_PROCESS       = 6;
    public static final int RES_USER_DEF      = 7;
    public static final int RES_PLUG          = 8;
    public static final int RES_ARBITRAL      = 9;
    public static final int RES_EXTERNAL      = 10;
    public static final int RES_IP_ABT        = 11;
    public static final int RES_ALL           = 12;
    
    private int mResCount = 0;
    private int mOnlineResCnt = 0;
    private boolean mIsErrorStatus = false;
    
    /**
     * Starts as an empty vector, but setVolumnList may store null; equals handles both cases.
     */
    private Vector<String> volumnList = new Vector<String>();
    private String firstActiveIp = "";
    
    /**
     * Stays STATUS_INVALID until setResGroupStatus is called.
     */
    private int status = STATUS_INVALID;
    
    public void setResCount(int count) {
        mResCount = count;
    }
    public int getResCount() {
        return mResCount;
    }
    
    public void setOnlineResCnt(int count) {
        mOnlineResCnt = count;
    }
    
    public int getOnlineResCnt() {
        return mOnlineResCnt;
    }
    
    public void setErrorStatus(boolean isErrorStatus) {
        mIsErrorStatus = isErrorStatus;
    }
    
    public boolean isErrorStatus() {
        return mIsErrorStatus;
    }
    
    public Vector<String> getVolumnList() {
        return volumnList;
    }
    
    public void setVolumnList(Vector<String> volumnList) {
        this.volumnList = volumnList;
    }
    
    public String getFirstActiveIp() {
        return firstActiveIp;
    }
    
    public void setFirstActiveIp(String firstActiveIp) {
        this.firstActiveIp = firstActiveIp;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Known codes map to themselves; any other value, for example 7, falls to the default branch
     * and becomes STATUS_INVALID.
     */
    public void setResGroupStatus(int resGrpStatus) {
        int state = STATUS_INVALID;
        switch (resGrpStatus) {
        case STATUS_INVALID:
            state = STATUS_INVALID;
            break;
        case STATUS_ONLINE:
            state = STATUS_ONLINE;
            break;
        case STATUS_OFFLINE:
            state = STATUS_OFFLINE;
            break;
        case STATUS_ERROR:
            state = STATUS_ERROR;
            break;
        case STATUS_ABNORMAL:
            state = STATUS_ABNORMAL;
            break;
        default:
            break;
        }
        this.status = state;
    }
    
    
    /* (non-Javadoc)
    * @see java.lang.Object#equals(java.lang.Object)
    */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (getClass() != obj.getClass())
            return false;

        // Fields are compared one by one; a null firstActiveIp equals only another null.
        StructResInfo other = (StructResInfo) obj;
        if (firstActiveIp == null) {
            if (other.firstActiveIp != null)
                return false;
        }
        else if (!firstActiveIp.equals(other.firstActiveIp))
            return false;

        if (mIsErrorStatus != other.mIsErrorStatus)
            return false;
        
        if (mOnlineResCnt != other.mOnlineResCnt)
            return false;
        
        if (mResCount != other.mResCount)
            return false;
        
        if (status != other.status)
            return false;

        // Vector.equals compares elements in order, so the same volumes in a different order are
        // not equal.
        if (volumnList == null) {
            if (other.volumnList != null)
                return false;
        }
        else if (!volumnList.equals(other.volumnList))
            return false;
        
        return true;
    }
    
}
