package rose.base;

import com.velnorel.dataAbstract.InterfaceDataStruct;
import com.velnorel.webShareInterface.InterfaceEvent;
import com.velnorel.webShareInterface.InterfaceServer;
import com.velnorel.webShareInterface.RoseShareEvent;

import java.util.Vector;

import rose.ResManager;
import rose.res.model.ModelBoardCast;
import rose.res.model.nic.ModelNicInfo;
import rose.res.struct.StructNicInfo;
import rose.res.struct.StructNicList;
import rose.res.sys.ResSys;

/**
 * Event handler registered under id 1. Every callback looks up the cache in the server's slot 1
 * and skips the work when that slot is empty.
 */
public class ResEvent extends RoseShareEvent
{

    public static InterfaceEvent instance;

    /**
     * Lazily created single instance shared by all servers.
     */
    public static InterfaceEvent getInstance()
    {
        if ( null == instance )
        {
            instance = new ResEvent();
        }
        return instance;
    }

    public boolean initialize(InterfaceServer srv, Object data)
    {
        
        // 添加缓存
        if(null != srv)
        {
            InterfaceResourceCache obj = (InterfaceResourceCache) srv
                    .getCache(1);
        
            // The cache is created only if slot 1 is empty, so a repeated initialize keeps the
            // existing cache and its data. A null srv is accepted and still yields true.
            if( null == obj )
            {
                obj = ResManager.getResourceCache(srv);
                srv.setCache(1, obj);
            }
        }
        return true;
    }

    public boolean login(InterfaceServer srv, Object data)
    {
        // Unlike initialize, srv must not be null here.
        InterfaceResourceCache cache = (InterfaceResourceCache) srv
                .getCache(1);
        if ( null != cache )
        {
            cache.loadData();
        }
        return true;
    }

    public boolean disConnect(InterfaceServer srv, Object data)
    {
        InterfaceResourceCache cache = (InterfaceResourceCache) srv
                .getCache(1);
        if ( null != cache )
        {
            cache.clearData();
        }
        return true;
    }

    public Object resBoardCast(InterfaceServer srv, Object data)
    {
        InterfaceResourceCache cache = (InterfaceResourceCache) srv
                .getCache(1);
        if ( null != cache )
        {
            return cache.dealMsg(srv, (InterfaceDataStruct) data);
        }

        // Without a cache an empty string is returned, not null.
        return "";
    }

    public boolean reloadSysInfo(InterfaceServer server)
    {
        InterfaceResourceCache cache = (InterfaceResourceCache) server
                .getCache(1);

        if ( null != cache )
        {
            // System info is reloaded first, so the NIC list read below reflects it. The method
            // returns false only when there is no cache.
            cache.ReloadSystemInfo();

            // 向集群内广播最新的网卡数据列表
            Vector<ModelNicInfo> modelNicInfoList = new Vector<ModelNicInfo>();
            if ( null != server )
            {
                // 获得网卡列表
                StructNicList nicInfoList = ResSys.getNicList(server);
                if ( null != nicInfoList )
                {
                    Vector<StructNicInfo> stNicInfoList = nicInfoList
                            .getNicInfoList();
                    // The bound is getNicCount, not the vector size, so the two must agree or
                    // get(k) throws.
                    for ( int k = 0; k < nicInfoList.getNicCount(); k++ )
                    {
                        StructNicInfo stNicInfo = stNicInfoList
                                .get(k);
                        ModelNicInfo tmpModelNicInfo = new ModelNicInfo();
                        tmpModelNicInfo.initFromStruct(stNicInfo);
                        modelNicInfoList.add(tmpModelNicInfo);
                    }
                }
            }

            // The broadcast carries resource type 4 and this host's id. An empty list is still
            // sent when no NIC list could be read.
            ModelBoardCast boardModel = new ModelBoardCast();
            boardModel.setResType(ModelBoardCast.RES_TYPE_NIC_INFO);
            boardModel.setHostId(server.getHostId());
            boardModel.setMsg(modelNicInfoList);

            server.doNicInfoBorderCast(boardModel);
            
            return true;

        }

        return false;
    }
}
