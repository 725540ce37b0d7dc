/*
 * Reads the service list as a short count, two padding bytes and that many StructNtServiceInfo
 * records. Each record is inserted in display-name order, so getNtServiceInfoList returns services
 * sorted by name. setNtServiceInfoList can replace the vector directly, without any sorting.
 */
package rose.res.struct;

import java.io.IOException;
import java.util.Vector;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructNtServiceList extends ResAbstractStruct {
	private short ntServiceCnt = 0;
	private Vector<StructNtServiceInfo> vecNTServiceList = new Vector<StructNtServiceInfo>();

	/**
	 * Null becomes an empty list with a count of 0. A non-null list is stored by reference, not
	 * copied, and its order is kept.
	 */
	public void setNtServiceInfoList(Vector<StructNtServiceInfo> list) {
		if (list == null) {
			ntServiceCnt = 0;
			vecNTServiceList = new Vector<StructNtServiceInfo>();
			return;
		}

		ntServiceCnt = (short) list.size();
		vecNTServiceList = list;
	}

	public Vector<StructNtServiceInfo> getNtServiceInfoList() {
		return vecNTServiceList;
	}

	public void readObject(RseInputStream in, int osType, int srvVersion)
			throws IOException {
		ntServiceCnt = in.readShort();
		// Two padding bytes follow the short count. Records are added to any services already
		// held, without clearing them.
		in.skipBytes(2);

		StructNtServiceInfo item = null;

		for (int i = 0; i < ntServiceCnt; i++) {
			item = new StructNtServiceInfo();

			item.readObject(in, osType, srvVersion);

			Add2SortByName(item);
		}
	}

	public void writeObject(RseOutputStream out, int osType, int srvVersion)
			throws IOException {

	}

	/**
	 * Inserts svc before the first entry whose display name compares greater under
	 * String.compareTo, so equal names keep their arrival order. For example, adding B to [A, C]
	 * puts it at index 1. A null display name throws, and building the list this way takes time
	 * quadratic in the number of services.
	 */
	public void Add2SortByName(StructNtServiceInfo svc) {
		StructNtServiceInfo item = null;

		if (vecNTServiceList.size() <= 0) {
			vecNTServiceList.add(svc);
			return;
		}

		for (int i = 0; i < vecNTServiceList.size(); i++) {
			item = vecNTServiceList.get(i);

			if (svc.getDisplayName().compareTo(item.getDisplayName()) < 0) {
				vecNTServiceList.insertElementAt(svc, i);
				return;
			}
		}

		vecNTServiceList.add(svc);
		return;
	}

	public int sizeof(int osType, int srvVersion) throws IOException {

		return 0;
	}
}
