/*
 * Pairs a resource group id string with an integer resource id, both marked for Gson
 * serialisation.
 */
package rose.res.model;

import com.google.gson.annotations.Expose;

public class ModelGidRid
{
	@Expose private String  groupId;
	@Expose private int  resId;
	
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
	
}
