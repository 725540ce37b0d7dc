/*
 * Wraps the disk group GUID of an arbitral disk resource. The binary stream reads and writes
 * diskGroupID, and writing to the configuration file also uses diskGroupID. Reading the
 * configuration file fills the separate recvGroupID instead, so values loaded from the file reach
 * callers only through getRecvDiskGroupID and do not replace the group used by the stream or by
 * compare.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructResArbitralDiskData extends ResAbstractStruct implements ConfigFileObject {
    
    public static final String RES_STRUCT_ARBITRAL_DISK_DATA_NODE = "ArbitralDiskData";
    private static final String RES_STRUCT_ARBITRAL_DISK_DATA_DISK_GROUP_ID = "diskGroupID";
           
    // 磁盘组ID
    private StructRsbGUID diskGroupID;
    
    // 从配置文件读取的仲裁盘组ID
    private StructRsbGUID recvGroupID;
    
    public StructResArbitralDiskData() {
        super();
        // Both GUIDs are created up front because readObject and the config reader fill them in
        // place rather than replacing them.
        diskGroupID = new StructRsbGUID();
        recvGroupID = new StructRsbGUID();
    }

    public StructRsbGUID getDiskGroupID() {
        return diskGroupID;
    }

    public void setDiskGroupID(StructRsbGUID diskGroupID) {
        this.diskGroupID = diskGroupID;
    }

    /**
     * 比较两块仲裁盘资源组是否相同。
     * 
     * @param arbitralData 需要比较的仲裁盘资源组数据
     * @return 相同则返回true。
     */
    public boolean compare(StructResArbitralDiskData arbitralData) {
        // Only the disk group GUID is compared, and recvGroupID plays no part. The argument must
        // be non-null because its field is read directly.
        return diskGroupID.isEqual(arbitralData.diskGroupID);
    }
    
    /* 
     * 读取仲裁盘资源数据
     */
    public void readObject(RseInputStream in, int iOsType, int iServerVersion)
        throws IOException
    {
        diskGroupID.readObject(in, iOsType, iServerVersion);
    }
    
    /* 
     * 向后台写仲裁盘资源数据
     */
    public void writeObject(RseOutputStream out, int iOsType, int iServerVersion)
        throws IOException
    {
        diskGroupID.writeObject(out, iOsType, iServerVersion);
    }

    public StructRsbGUID getRecvDiskGroupID() {
        return recvGroupID;
    }
    
    public int readObject(ConfigFileInput in) throws IOException {
        recvGroupID.setGuidString(in.readAttribute(RES_STRUCT_ARBITRAL_DISK_DATA_DISK_GROUP_ID, ""));
        return 0;
    }

    public void writeObject(ConfigFileOutput out) throws IOException {
        out.writeAttribute(RES_STRUCT_ARBITRAL_DISK_DATA_DISK_GROUP_ID, diskGroupID.getGuidString());
    }

	@Override
	public int sizeof(int iOsType, int iServerVersion) throws IOException {
		// The binary record consists of the GUID alone, so its size is the GUID's size.
		return diskGroupID.sizeof(iOsType, iServerVersion);
	}
}
