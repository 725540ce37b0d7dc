/*
 * Carries a command id and an untyped data payload. setCmdId also prints the id to standard output
 * each time it is called.
 */
package rose.res.model;

import com.google.gson.annotations.Expose;

public class ModelWebCmd
{
	@Expose private int cmdId;
	@Expose private Object data;

	public ModelWebCmd()
	{

	}

	public int getCmdId()
	{
		return cmdId;
	}

	public void setCmdId(int cmdId)
	{
		System.out.println("cmdId ===== " + cmdId );
		this.cmdId = cmdId;
	}

	public Object getData()
	{
		return data;
	}

	public void setData(Object obj)
	{
		data = obj;
	}
}
