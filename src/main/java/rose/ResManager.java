package rose;

import com.velnorel.eventCenter.EventDispatch;
import com.velnorel.res.InterfaceExtOperate;
import com.velnorel.webShareInterface.InterfaceServer;

import java.util.Vector;

import rose.base.InterfaceAppWizard;
import rose.base.InterfaceResourceCache;
import rose.base.ResEvent;
import rose.res.data.ApplicationWizard;
import rose.res.data.ResWebData;
import rose.res.data.ResourceCacheImpl;
import rose.res.model.wizard.ModelApplicationWizard;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResVolumeData;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResOperate;
import rose.res.sys.ResProduct;
import rose.res.sys.ResWebConst;
import rose.res.util.GsonUtil;

/**
 * Static entry points of the resource module. It keeps no state of its own: it works through
 * ResWebData, the ResProduct statics and the per-server cache in slot 1.
 */
public class ResManager
{

    public static Object DoCommond(InterfaceServer srv, String json,InterfaceExtOperate extOperate)
    {
        ResWebData webData = ResWebData.getInstance();
        return webData.DoCommond(json, srv,extOperate);
    }

    public static InterfaceAppWizard getResAppWizardInstance(String wizardJson, InterfaceServer localServer,Vector<InterfaceServer> vecAllServerList,InterfaceExtOperate extOperate, boolean isRemoteServerApp,InterfaceServer remoteServer,byte[] remoteGuid)
    {
        // The cast assumes GsonUtil.json2Object returns a ModelApplicationWizard when given that
        // class.
        ModelApplicationWizard modelWizardData = (ModelApplicationWizard) GsonUtil.json2Object(wizardJson,ModelApplicationWizard.class);
            
        
        ApplicationWizard wizard = new ApplicationWizard(localServer, vecAllServerList, extOperate, modelWizardData);
        
        // Remote data is attached only when isRemoteServerApp is true. Otherwise remoteServer and
        // remoteGuid are ignored.
        if(isRemoteServerApp)//远程服务器
        {
            wizard.initRemoteData(remoteServer, remoteGuid);
        }
        
        return wizard;
    }
    
    public static Vector<String> getVolumeList(InterfaceServer srv, byte[] groupGuid)
    {
        StructRsbGUID stGroupGuid = new StructRsbGUID(groupGuid);
        Vector<String> volumeVec = new Vector<String>();
        
        Vector<Integer> vecType = new Vector<Integer>();
        // 卷资源类型
        vecType.add(StructResBaseInfo.RES_VOLUME);
        Vector<StructResBaseInfo>  vecVolume = ResOperate.getResBaseInfoByResTypes(srv, stGroupGuid, vecType);
        
        for(int i = 0 ; i < vecVolume.size() ; i ++)
        {
            StructResVolumeData resVolumeData = (StructResVolumeData)vecVolume.elementAt(i).getPrivateData();
            // Mount points are read for the OS type of srv and appended in resource order, and no
            // duplicates are removed.
            volumeVec.addAll(resVolumeData.getMountPointVec(srv.getOSType()));
        }
        return volumeVec;
    }
    
    public static String getWebPagePath(int type)
    {
        return ResWebConst.getPath(type);
    }
    
    public static void initialize(int suppportFunc,int wizardHidePageFlag,int extendSuppportFunc)
    {
        // These flags go into ResProduct statics shared by the whole module. ResEvent is then
        // registered under event id 1.
        ResProduct.g_suppportFunc = suppportFunc;
        ResProduct.g_wizardHidePageFlag = wizardHidePageFlag;
        ResProduct.g_extendSuppportFunc = extendSuppportFunc;
        EventDispatch.register(1, ResEvent.getInstance());
    }
    
    public static void getResInfo(byte[] resGuid)
    {
        
    }
    
    public static InterfaceResourceCache getResourceCache(InterfaceServer srv)
    {
        // A new cache is built on every call. ResEvent.initialize stores one per server in slot 1.
        return new ResourceCacheImpl(srv);
    }

    public static Object getResInfo(InterfaceServer srv, byte[] resGuid,int resType)
    {
        // ResEvent.initialize must already have run for srv, so that slot 1 holds a
        // ResourceCacheImpl; otherwise the cast or getResInfo fails.
        ResourceCacheImpl cache = (ResourceCacheImpl)srv.getCache(1);
        StructRsbGUID stResGuid = new StructRsbGUID(resGuid);
        return cache.getResInfo(stResGuid, resType);
    }
    
}
