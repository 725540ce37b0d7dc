package rose.base;

import com.velnorel.dataAbstract.InterfaceDataStruct;
import com.velnorel.webShareInterface.InterfaceCache;
import com.velnorel.webShareInterface.InterfaceServer;

import rose.res.struct.StructResInfo;
import rose.res.struct.StructRsbGUID;

/**
 * Per-server cache kept in slot 1. ResEvent loads it on login, clears it on disconnect and passes
 * broadcasts to dealMsg.
 */
public interface InterfaceResourceCache extends InterfaceCache
{

    void loadData();
    
    void clearData();

    Object dealMsg(InterfaceServer srv,InterfaceDataStruct msg);
    
    StructResInfo getResInfo(StructRsbGUID resGuid,int resType);

    void ReloadAllResBaseInfo();

    public boolean isUICompatible();

    public void ReloadSystemInfo();
}
