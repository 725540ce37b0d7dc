/*
 * Request fields have getters only, so their values come from the JSON fields marked @Expose when
 * Gson fills the object.
 */
package rose.res.model;

import com.google.gson.annotations.Expose;

import java.util.Vector;

/**
 * Name request of web commands 2 and 3. type is 0 disk group, 1 NIC group, 2 resource; resType
 * is the resource type for type 2. Without groupId the hosts of hostIDList are used.
 */
public class ModelName
{
	@Expose private int             type;
	@Expose private String          name;
	@Expose private String          groupId;
	@Expose private int             resType;
	/**
	 * Starts empty, so a request without this field yields an empty list.
	 */
	@Expose private Vector<String>  hostIDList  = new Vector<String>();

	public int getType()
	{
		return type;
	}

	public String getName()
	{
		return name;
	}

	public String getGroupId()
	{
		return groupId;
	}

	public int getResType()
	{
		return resType;
	}

	public Vector<String> getHostIDList()
	{
		return hostIDList;
	}
}
