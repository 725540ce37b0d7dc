package rose.base;

import com.velnorel.webShareInterface.InterfaceServer;

import java.util.Vector;

/**
 * Built by ResManager.getResAppWizardInstance. initRemoteData runs only for remote-server
 * applications.
 */
public interface InterfaceAppWizard
{
    
    void initRemoteData(InterfaceServer remoteServer,byte[] remoteGuid);

    Vector<String> getLocalVolumeList();
    
    Vector<String> getRemoteVolumeList();

    int commit(byte[] userData,InterfaceOperateNotify notify);

}
