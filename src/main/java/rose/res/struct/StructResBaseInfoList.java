/*
 * Keeps resource base records in a Vector ordered by level, then type level, then resource ID,
 * with at most one record per ID, and fills it from the binary stream. All access to the vector
 * and to resCount goes through the lock object, and add, delete and modify keep resCount equal to
 * the vector's size. Modify removes and re-adds a record, so a changed level or type moves it to
 * its sorted position. The group ID is held separately and is set only through its setter.
 */
package rose.res.struct;

import java.io.IOException;
import java.util.Vector;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructResBaseInfoList extends ResAbstractStruct {

	// 当前包含的资源基础数据个数
	private int resCount;
	private Vector<StructResBaseInfo> vecResInfoList;
	/**
	 * Guards vecResInfoList and resCount. Methods that call each other while holding it rely on
	 * Java monitors being reentrant.
	 */
	Object lock = new Object();
	// 资源组ID
	private StructRsbGUID mResGroupID;

	public StructResBaseInfoList() {
		super();
		resCount = 0;
		vecResInfoList = new Vector<StructResBaseInfo>();
	}

	public void setResInfoList(Vector<StructResBaseInfo> vecResInfoList) {
		synchronized (lock) {
			this.vecResInfoList.clear();
			resCount = 0;
			if (vecResInfoList == null) {
				return;
			}
			for (StructResBaseInfo res : vecResInfoList) {
				addResourceBaseInfo(res);
			}
		}
	}

	/**
	 * 获取当前包含的所有资源基础数据列表。
	 * @return 资源基础数据列表
	 */
	public Vector<StructResBaseInfo> getResInfoList() {
		synchronized (lock) {
			// Returns a copy, so callers can iterate without holding the lock; the records
			// themselves are shared.
			return new Vector<StructResBaseInfo>(vecResInfoList);
		}
	}
	
	public int getResBaseCount() {
		synchronized(lock){
			return resCount;
		}
	}
	
	public Vector<String> getAllResourceList() {
		StructResBaseInfo item = null;
		Vector<String> vecResource = new Vector<String>();
		synchronized(lock) {
			for (int i = 0; i < vecResInfoList.size(); i++) {
				item = vecResInfoList.get(i);
				vecResource.add(item.getResourceName());
			}
		}
		return vecResource;
	}

	/**
	 * 获取ID为iResId的资源基本信息。
	 * @param iResId 指定的资源ID
	 * @return 资源信息，如果没有iResId指定的资源，则返回null
	 */
	public StructResBaseInfo getResBaseInfo(int iResId) {
		StructResBaseInfo item = null;
		synchronized (lock) {
			for (int i = 0; i < resCount; i++) {
				item = vecResInfoList.get(i);
				if (item.isThis(iResId)) {
					return item;
				}
			}
			return null;
		}
	}

	/**
	 * 获取索引为idx的资源基本信息。
	 * @param idx 索引
	 * @return 资源基础信息
	 */
	public StructResBaseInfo getResBaseInfoIndex(int idx) {
		synchronized (lock) {
			return vecResInfoList.get(idx);
		}
	}

	/**
	 * 添加一条资源基础信息。
	 * @param resourceInfo 资源基础信息
	 */
	public void addResourceBaseInfo(StructResBaseInfo resourceInfo) {
		synchronized(lock){
			// A record whose ID is already present is ignored, and the existing entry stays in
			// place.
			StructResBaseInfo resource = findResource(resourceInfo.getResourceId());
			if(resource == null){
				resCount ++;
				vecResInfoList.insertElementAt(resourceInfo, getInsertIndex(resourceInfo));
			}
		}
	}

	/**
	 * 获取应该插入资源resourceInfo的位置。
	 * @param resourceInfo 资源信息
	 * @return 位置
	 */
	private int getInsertIndex(StructResBaseInfo resourceInfo) {
		// Must be called with lock held. Returns the index of the first entry that sorts after the
		// new one, or the end of the list. For example, with entries (level 0, type level 1, ID 5)
		// and (level 0, type level 3, ID 3), a level-0 volume with ID 7 has type level 2, so the
		// loop passes index 0 and stops at index 1.
		StructResBaseInfo res = null;
		int iResLevel = resourceInfo.getLevel();
		int iResTypeLevel = resourceInfo.getTypeLevel();
		int index = vecResInfoList.size();
		for (int i = 0; i < vecResInfoList.size(); i++) {
			res = vecResInfoList.get(i);
			if (res.getLevel() > iResLevel) {
				index = i;
				break;
			} else if (res.getLevel() == iResLevel) {
				if (res.getTypeLevel() > iResTypeLevel) {
					index = i;
					break;
				}else if (res.getTypeLevel() == iResTypeLevel){
					if (res.getResourceId() > resourceInfo.getResourceId()) {
						index = i;
						break;
					}
				}
			}
		}
		return index;
	}
 
	/**
	 * 根据ID删除一条资源基础信息。
	 * @param iResourceId 资源ID
	 * @return 删除成功则返回true
	 */
	public boolean deleteResourceBaseInfo(int iResourceId) {
		synchronized(lock){
			StructResBaseInfo resource = findResource(
					iResourceId);
			if (resource != null) {
				vecResInfoList.remove(resource);
				resCount --;
				return true;
			}
			return false;
		}
	}

	/**
	 * 修改一条资源基础信息。
	 * @param resourceInfo 要修改的资源基础信息
	 * @return 如果修改成功则返回true，ID在本列表中不存在则返回false
	 */
	public boolean modifyResourceBaseInfo(StructResBaseInfo resourceInfo) {
		synchronized(lock){
			StructResBaseInfo resource = findResource(resourceInfo.getResourceId());
			if(resource != null){
				vecResInfoList.remove(resource);
				resCount --;
				// Re-adding puts the new record at the position that its possibly changed level
				// and type now call for.
				addResourceBaseInfo(resourceInfo);
				return true;
			}
			return false;
		}
	}

	/**
	 * 查找ID为iResId的资源信息。
	 * @param iResId 指定的资源ID
	 * @return 资源信息，如果没有ID为iResId的资源，则返回null
	 */
	public StructResBaseInfo findResource(int iResId) {
		synchronized(lock){
			if (vecResInfoList == null || vecResInfoList.size() == 0) {
				return null;
			}
			StructResBaseInfo resource = null;
			for (int i = 0; i < vecResInfoList.size(); i++) {
				resource = vecResInfoList.get(i);
				if (resource.getResourceId() == iResId) {
					return resource;
				}
			}
			return null;
		}
	}

	public void readObject(RseInputStream in, int iOsType, int iServerVersion)
			throws IOException {
		StructResBaseInfo mResInfo = null;
		// The count is one unsigned byte followed by three padding bytes. Records are added on top
		// of any already held, and when IDs repeat the first one read is kept.
		int count = in.readUnsignedByte();
		in.skipBytes(3);
		for(int i = 0; i < count; i++){
			mResInfo = new StructResBaseInfo();
			mResInfo.readObject(in, iOsType, iServerVersion);
			addResourceBaseInfo(mResInfo);
		}
	}

	public void writeObject(RseOutputStream out, int iOsType, int iServerVersion)
			throws IOException {
		//not used
	}

	public StructRsbGUID getResGroupID() {
		return mResGroupID;
	}

	public void setResGroupID(StructRsbGUID mResGroupID) {
		this.mResGroupID = mResGroupID;
	}

	@Override
	public int sizeof(int iOsType, int iServerVersion) throws IOException {
		return 0;
	}
}
