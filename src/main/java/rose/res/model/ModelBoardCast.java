/*
 * Carries one broadcast message as a bean for Gson: the target server GUID strings, host and group
 * ids, a broadcast kind, a resource kind and an untyped payload. Only fields marked @Expose take
 * part when Gson is set up to require that annotation. installSrvGuid adds GUID strings to the
 * existing list instead of replacing it.
 */
package rose.res.model;

import com.google.gson.annotations.Expose;

import java.util.Vector;

import rose.res.struct.StructRsbGUID;

public class ModelBoardCast
{
	public static final int INVALID_TYPE = -1;
	public static final int ADD_TYPE     = 0;


	public static final int RES_TYPE_RES                = 0;
	public static final int RES_TYPE_NIC                = 1;
	public static final int RES_TYPE_DISK               = 2;
	public static final int RES_TYPE_NIC_INFO_STATUS    = 3;
	public static final int RES_TYPE_NIC_INFO           = 4;

	@Expose private Vector<String>          srvGuidList      = new Vector<String>();
	@Expose private String                  hostId           = ""; 
	@Expose private String                  groupId          = ""; 
	/**
	 * Starts at INVALID_TYPE (-1), so an unset broadcast kind can be told apart from ADD_TYPE (0).
	 */
	@Expose private int                     boardCastType    = INVALID_TYPE;
	@Expose private int                     resType          = RES_TYPE_RES;
	@Expose private Object                  msg              = null;

	public int getBoardCastType()
	{
		return this.boardCastType;
	}

	public void setBoardCastType(int boardCastType)
	{
		this.boardCastType = boardCastType;
	}

	public int getResType()
	{
		return resType;
	}

	public void setResType(int resType)
	{
		this.resType = resType;
	}

	public Object getMsg()
	{
		return msg;
	}

	public void setMsg(Object msg)
	{
		this.msg = msg;
	}

	public String getHostId()
	{
		return hostId;
	}

	public void setHostId(String hostId)
	{
		this.hostId = hostId;
	}

	public String getGroupId()
	{
		return groupId;
	}

	public void setGroupId(String groupId)
	{
		this.groupId = groupId;
	}

	public Vector<String> getSrvGuidList()
	{
		return srvGuidList;
	}

	public void setSrvGuidList(Vector<String> srvGuidList)
	{
		this.srvGuidList = srvGuidList;
	}

	/**
	 * Appends without clearing first, so calling it twice with the same two-node list leaves four
	 * entries. A null nodeList throws NullPointerException at size().
	 */
	public void installSrvGuid(Vector<StructRsbGUID> nodeList)
	{
		for(int i = 0; i < nodeList.size(); ++i)
		{
			StructRsbGUID guid = nodeList.get(i);
			this.srvGuidList.add(guid.getGuidString());
		}
	}
}
