/*
 * Groups three lists into one object for Gson serialisation: resources, NIC groups and disk
 * groups. Each list starts as an empty Vector, so the getters return a non-null list unless a
 * setter has stored null. The setters replace the list object itself and don't copy elements into
 * the existing one.
 */
package rose.res.model;

import com.google.gson.annotations.Expose;

import java.util.Vector;

import rose.res.model.disk.ModelDiskGroup;
import rose.res.model.nic.ModelNicGroup;

public class ModelResourceManager
{
	@Expose private Vector<ModelResInfo>    resList       = new Vector<ModelResInfo>();
	@Expose private Vector<ModelNicGroup>   nicGroupList  = new Vector<ModelNicGroup>();
	@Expose private Vector<ModelDiskGroup>  diskGroupList = new Vector<ModelDiskGroup>();

	public Vector<ModelResInfo> getResList()
	{
		return resList;
	}

	public void setResList(Vector<ModelResInfo> resList)
	{
		this.resList = resList;
	}

	public Vector<ModelNicGroup> getNicGroupList()
	{
		return nicGroupList;
	}

	public void setNicGroupList(Vector<ModelNicGroup> nicGroupList)
	{
		this.nicGroupList = nicGroupList;
	}

	public Vector<ModelDiskGroup> getDiskGroupList()
	{
		return diskGroupList;
	}

	public void setDiskGroupList(Vector<ModelDiskGroup> diskGroupList)
	{
		this.diskGroupList = diskGroupList;
	}
}
