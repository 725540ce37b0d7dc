/*
 * Holds one InterfaceDataStruct and returns it through InterfaceRecevDataStruct.getData; setData
 * replaces it, and before any setData call getData returns null.
 */
package rose.res.struct;

import com.velnorel.cmdrecev.InterfaceRecevDataStruct;
import com.velnorel.dataAbstract.InterfaceDataStruct;

/**
数据采集资源的数据结构。
*/
public class StructResRecevData implements InterfaceRecevDataStruct
{
	private InterfaceDataStruct struct;
	
	public StructResRecevData()
	{
		
	}
	
	/* (non-Javadoc)
	 * @see com.velnorel.cmdrecev.InterfaceRecevDataStruct#getData()
	 */
	@Override
	public InterfaceDataStruct getData()
	{
		return struct;
	}

	public void setData(InterfaceDataStruct struct)
	{
		this.struct = struct;
	}
}
