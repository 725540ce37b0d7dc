/*
 * Holds the set of NIC groups, keyed by group GUID, together with a byte count. The binary
 * readObject fills the set from a one-byte count, three padding bytes and that many StructNicGroup
 * records. The config-file methods store the same count as an attribute followed by "NicGroup"
 * child nodes. addNicGroup, deleteNicGroup and modifyNicGroup change the vector under lock and
 * keep count equal to its size. Both readObject methods append to the vector without clearing it
 * first, so each should be called on a fresh instance.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructNicGroupList extends ResAbstractStruct implements
		ConfigFileObject {

	public static final String RES_CONFIG_NODE = "NicGroupList";

	public static final String RES_CONFIG_COUNT = "count";

	/**
	 * Kept equal to vecNicGroup.size() by add and delete. Being a byte, it wraps to a negative
	 * value after 127 groups.
	 */
	private byte count = 0;
	
	private Vector<StructNicGroup> vecNicGroup = new Vector<StructNicGroup>();

	/**
	 * Guards count and vecNicGroup in the mutators. getNicGroupCnt takes only this lock, while the
	 * mutators also hold the instance monitor.
	 */
	private Object lock = new Object();
	
	public StructNicGroupList() {
	}

	public int sizeof(int osType, int srvVersion) {
		// The four bytes are the count byte plus the three padding bytes that readObject skips.
		// For example, two groups of 20 bytes each give 44.
		int len = 4;
		
		StructNicGroup ng;
		
		for(Iterator<StructNicGroup> it = vecNicGroup.iterator(); it.hasNext();) {
			ng = it.next();
			len += ng.sizeof(osType, srvVersion);
		}
		
		return len;
	}

	public Vector<StructNicGroup> getNicGroupList() {
		// Returns a copy, so callers can iterate over it or change it without affecting this list.
		return new Vector<StructNicGroup>(vecNicGroup);
	}

	/**
	 * Finds the first group whose isThis matches, or returns null when none does. The lookup by
	 * name below works the same way.
	 */
	public StructNicGroup getNicGroup(StructRsbGUID nicGroupId) {
		StructNicGroup item = null;

		for (int i = 0; i < vecNicGroup.size(); i++) {
			item = vecNicGroup.get(i);
			if (item.isThis(nicGroupId))
				return item;
		}

		return null;
	}

	public StructNicGroup getNicGroup(String nicGroupName) {
		StructNicGroup item = null;

		for (int i = 0; i < vecNicGroup.size(); i++) {
			item = vecNicGroup.get(i);
			if (item.isThis(nicGroupName))
				return item;
		}

		return null;
	}
	
	public byte getNicGroupCnt() {
		synchronized (lock) {
			return count;
		}
	}
	
	/**
	 * A null list adds nothing. Each element goes through addNicGroup, so GUIDs already present
	 * are skipped silently.
	 */
	public void addNicGroupList(Vector<StructNicGroup> nicGroupList){
		
		if (nicGroupList == null) {
			return;
		}
		
		for (int i = 0; i < nicGroupList.size(); i++) {
			addNicGroup(nicGroupList.elementAt(i));
		}
	}
	
	public synchronized void addNicGroup(StructNicGroup nicGroup) {
		synchronized (lock) {
			
			for (int i = 0; i < vecNicGroup.size(); i++) {
				// Duplicates are detected by group GUID only. A second group with the same GUID is
				// dropped, and count is not touched.
				if (vecNicGroup.get(i).getGroupId().isEqual(nicGroup.getGroupId())) {
					return;
				}
			}
			
			count++;
			vecNicGroup.add(nicGroup);
		}
	}

	public synchronized void deleteNicGroup(StructRsbGUID nicGroupId) {
		synchronized (lock) {
			StructNicGroup item = null;

			for (int i = 0; i < vecNicGroup.size(); i++) {
				item = vecNicGroup.get(i);
				// Only the first group with a matching GUID is removed. An unknown GUID leaves
				// both the list and count unchanged.
				if (item.getGroupId().isEqual(nicGroupId)) {
					count--;
					vecNicGroup.removeElementAt(i);
					return;
				}
			}
		}
	}

	public synchronized void modifyNicGroup(StructNicGroup nicGroup) {
		synchronized (lock) {
			StructNicGroup item = null;

			for (int i = 0; i < vecNicGroup.size(); i++) {
				item = vecNicGroup.get(i);
				if (item.getGroupId().isEqual(nicGroup.getGroupId())) {
					// The replacement goes back in at the same index, so list order and count stay
					// the same. If the GUID is not found, the new group is ignored.
					vecNicGroup.remove(i);
					vecNicGroup.add(i, nicGroup);
					return;
				}
			}
		}
	}

	public void readObject(RseInputStream in, int osType, int srvVersion)
			throws IOException {

		// The wire layout is a one-byte count, three padding bytes, then count group records. A
		// negative count byte makes the loop read no records.
		count = in.readByte();

		in.skipBytes(3);

		StructNicGroup item = null;

		for (int i = 0; i < count; i++) {
			item = new StructNicGroup();
			item.readObject(in, osType, srvVersion);
			vecNicGroup.add(item);
		}

	}

	public void writeObject(RseOutputStream out, int osType, int srvVersion)
			throws IOException {

	}

	public int readObject(ConfigFileInput in) throws IOException {
		int ret = 0;

		// A missing count attribute defaults to 0, and in that case no child nodes are read.
		count = (byte) in.readAttribute(RES_CONFIG_COUNT, 0);

		for (int i = 0; i < count; i++) {
			StructNicGroup nicGroup = new StructNicGroup();

			ret = ConfigFileStreamFactory.readConfigFileObject(in,
					"NicGroup", nicGroup);

			if (ret == 0) {
				vecNicGroup.add(nicGroup);
			} else if (501 == ret) {
				ret = 0;
			} else {
				return ret;
			}
		}
		// count is reset to the number of groups actually loaded.
		count = (byte) vecNicGroup.size();

		return ret;
	}

	public void writeObject(ConfigFileOutput out) throws IOException {
		// Writes count rather than the vector size, which is correct because the config read
		// realigns count with the groups actually loaded.
		out.writeAttribute(RES_CONFIG_COUNT, count);

		for (int i = 0; i < count; i++) {
			ConfigFileStreamFactory.writeConfigFileObject(out,
					"NicGroup", vecNicGroup.get(i));
		}
	}
}
