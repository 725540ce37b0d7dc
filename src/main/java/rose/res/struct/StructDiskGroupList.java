/*
 * Keeps an ordered list of disk groups with a one-byte count beside it. The list is filled from a
 * binary stream or a config node, then queried by index, group id or name. Add, delete and modify
 * match entries by group id and run under both the object monitor and a private lock, while the
 * plain lookups and setDiskGroupList take no lock. count must track the vector size, so every
 * method that changes the vector also updates count.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.Vector;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructDiskGroupList extends ResAbstractStruct 
implements ConfigFileObject
{
    public static final String RES_CONFIG_NODE = "DiskGroupList";
    public static final String RES_CONFIG_COUNT = "count";
    
	/**
	 * Mirrors vecDiskGroup.size() as a byte, because the binary header and the bounds check in
	 * getDiskGroup(int) both use it.
	 */
	private byte count = 0;
	private Vector<StructDiskGroup> vecDiskGroup = new Vector<StructDiskGroup>();
	private Object lock = new Object();
	
	/**
	 * Four header bytes, which are the count byte and the three pad bytes that readObject skips,
	 * plus each group's own size.
	 */
	public int sizeof(int osType, int srvVersion) {
	    int len = 4;
	    
	    for(StructDiskGroup dg : vecDiskGroup) {
	        len += dg.sizeof(osType, srvVersion);
	    }
	    
		return len;
	}
	
	public void setDiskGroupList(Vector<StructDiskGroup> vecDiskGroup) {
	    if(vecDiskGroup == null) {
	        count = 0;
	        this.vecDiskGroup = new Vector<StructDiskGroup>();
	        return ;
	    }
	    
	    count = (byte) vecDiskGroup.size();
	    // The caller's vector is stored as is, not copied, so count matches it only as of this
	    // call.
	    this.vecDiskGroup = vecDiskGroup;
	}
	
	public Vector<StructDiskGroup> getDiskGroupList() {
		// Returns a copy, so callers cannot add or remove entries without count changing with
		// them.
		return new Vector<StructDiskGroup>(vecDiskGroup);
	}
	
	public StructDiskGroup getDiskGroup(int index) {
	    // Returns null when the index is at or past count or the list is empty, e.g. index 2 with
	    // count 2.
	    if(count <= index || count == 0) {
	        return null;
	    }
	    
	    return vecDiskGroup.get(index);
	}
	
	public StructDiskGroup getDiskGroup(StructRsbGUID diskGroupId) {
	    for(int i = 0; i < vecDiskGroup.size(); i++) {
	        StructDiskGroup item = vecDiskGroup.get(i);
	        if(item.isThis(diskGroupId))
	            return item;
	    }
	    
	    return null;
	}
	
    public StructDiskGroup getDiskGroup(String groupName) {
        for(int i = 0; i < vecDiskGroup.size(); i++) {
            StructDiskGroup item = vecDiskGroup.get(i);
            if(item.isThis(groupName))
                return item;
        }
        
        return null;
    }

    public int getDiskGroupCnt() {
        synchronized(lock) {
            return count;
        }
    }
	
	public void addDiskGroupList(Vector<StructDiskGroup> diskGroupList) {
		if(diskGroupList == null)
			return;
		
		for(int i = 0; i < diskGroupList.size(); i++) {
			addDiskGroup(diskGroupList.get(i));
		}
	}
	
	/**
	 * Skips a group whose id is already present, so adding the same group twice leaves a single
	 * entry.
	 */
	public synchronized void addDiskGroup(StructDiskGroup diskGroup) {
		synchronized(lock) {
			// check whether the record has been added
			for(int i = 0; i < vecDiskGroup.size(); i++) {
				if(vecDiskGroup.get(i).getGroupId().isEqual(diskGroup.getGroupId())) {
					return;
				}
			}
			
			count++;
			vecDiskGroup.add(diskGroup);
		}
	}
	
	/**
	 * Removes only the first entry with a matching id and does nothing when no entry matches.
	 */
	public synchronized void deleteDiskGroup(StructRsbGUID diskGroupId) {
		synchronized(lock) {
			StructDiskGroup item = null;
			
			for(int i = 0; i < vecDiskGroup.size(); i++) {
				item = vecDiskGroup.get(i);
				if(item.getGroupId().isEqual(diskGroupId)) {
					count --;
					vecDiskGroup.removeElementAt(i);
					return;
				}
			}
		}
	}
	
	public synchronized void modifyDiskGroup(StructDiskGroup diskGroup) {
		synchronized(lock) {
			StructDiskGroup item = null;
			
			for(int i = 0; i < vecDiskGroup.size(); i++) {
				item = vecDiskGroup.get(i);
				if(item.getGroupId().isEqual(diskGroup.getGroupId())) {
					// Removing and then inserting at the same index keeps the group's position,
					// and count stays unchanged.
					vecDiskGroup.remove(i);
					vecDiskGroup.add(i, diskGroup);
					return;
				}
			}
		}
	}
	
	@Override
	public void readObject(RseInputStream in, int osType, int srvVersion)
			throws IOException {
		count = in.readByte();
		in.skipBytes(3);
		
		StructDiskGroup item = null;
		for(int i = 0; i < count; i++) {
			item = new StructDiskGroup();
			// Each group read from the binary stream gets setBasicDiskType before it reads its own
			// body.
			item.setBasicDiskType();
			item.readObject(in, osType, srvVersion);
			vecDiskGroup.add(item);
		}
	}

	@Override
	public void writeObject(RseOutputStream out, int osType, int srvVersion)
			throws IOException {

	}

    @Override
    public int readObject(ConfigFileInput in) throws IOException {
        int ret = 0;
        
        count = (byte) in.readAttribute(RES_CONFIG_COUNT, 0);
        for(int i = 0; i < count; i++) {
            StructDiskGroup diskGroup = new StructDiskGroup();
            // Reading stops at the first child that returns nonzero, and that code is returned.
            ret = ConfigFileStreamFactory.readConfigFileObject(
                    in, "DiskGroup", diskGroup);
            if(ret != 0)
                break;
            vecDiskGroup.add(diskGroup);
        }
        // Resyncs count to what was actually loaded. For example, a count attribute of 3 with a
        // failure on the second child leaves one new entry and returns the failure code.
        count = (byte) vecDiskGroup.size();
        
        return ret;
    }

    @Override
    public void writeObject(ConfigFileOutput out) throws IOException {
        out.writeAttribute(RES_CONFIG_COUNT, count);
        
        // Writes exactly count child nodes named DiskGroup, which matches the count attribute the
        // reader loops over.
        for(int i = 0; i < count; i++) {
            ConfigFileStreamFactory.writeConfigFileObject(
                    out, "DiskGroup", vecDiskGroup.get(i));
        }
    }
	
}
