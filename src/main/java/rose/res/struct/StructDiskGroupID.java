/*
 * Wraps a single disk group GUID. Binary write, read and size all delegate to the held
 * StructRsbGUID, so the layout is exactly that of the GUID. setDiskGroupId replaces the held
 * object, so later reads fill the replacement.
 */
package rose.res.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructDiskGroupID extends ResAbstractStruct
{
	private StructRsbGUID	diskGroupId;
	
	public StructDiskGroupID()
	{
		diskGroupId = new StructRsbGUID();
	}
	
	/**
	 * The reference is stored as given. If it is null, writeObject, readObject and sizeof will
	 * throw.
	 */
	public void setDiskGroupId( StructRsbGUID groupId )
	{
		diskGroupId = groupId;
	}
	
	public StructRsbGUID getDiskGroupId()
	{
		return diskGroupId;
	}

	@Override
	public void writeObject(RseOutputStream out, int nOSType, int nVer) throws IOException 
	{
		diskGroupId.writeObject(out, nOSType, nVer);
	}
	
	@Override
	public void readObject(RseInputStream in, int nOSType, int nVer) throws IOException 
	{
		diskGroupId.readObject(in, nOSType, nVer);
	}
	
	@Override
	public int sizeof(int nOSType, int nVer) throws IOException 
	{	
		return diskGroupId.sizeof(nOSType, nVer);
	}
}
