/*
 * Holds a group id, a resource id and a list of mount-point name strings for a same-mount-point
 * check, and can turn those names into StructMountPoint objects.
 */
package rose.res.model;

import com.google.gson.annotations.Expose;

import java.util.Vector;

import rose.res.struct.StructMountPoint;

public class ModelCheckSameMountPoint
{
	@Expose private String            groupId;
	@Expose private int               resId;
	@Expose private Vector<String>    vecMountPointList = new Vector<String>();

	public String getGroupId()
	{
		return groupId;
	}

	public void setGroupId(String groupId)
	{
		this.groupId = groupId;
	}

	public int getResId()
	{
		return resId;
	}

	public void setResId(int resId)
	{
		this.resId = resId;
	}

	public Vector<String> getVecMountPointList()
	{
		return vecMountPointList;
	}

	public void setVecMountPointList(Vector<String> vecMountPointList)
	{
		this.vecMountPointList = vecMountPointList;
	}

	/**
	 * Builds a new vector on each call, with one StructMountPoint per name in list order and only
	 * the name set. An empty name list gives an empty vector, and edits to the result don't reach
	 * vecMountPointList.
	 */
	public Vector<StructMountPoint> getStructMountPointList()
	{
		Vector<StructMountPoint> vecMountPoint = new Vector<StructMountPoint>();
		for(int i = 0; i < this.vecMountPointList.size(); ++i)
		{
			StructMountPoint mountPoint = new StructMountPoint();
			mountPoint.setMountPointName(vecMountPointList.get(i));
			vecMountPoint.add(mountPoint);
		}
		return vecMountPoint;
	}
}
