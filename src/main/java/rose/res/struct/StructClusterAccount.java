/*
 * Cluster account settings: whether running without arbitration is allowed, the disk id policy,
 * and a nested user account string. In binary form these are an 8-byte header (valid flag, allow
 * flag, policy, five pad bytes) followed by the user account struct. equals(StructClusterAccount)
 * records which fields differ in validFlag, and writeObject emits validFlag as its first byte, so
 * calling equals before writing changes what is written.
 */
package rose.res.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructClusterAccount extends ResAbstractStruct
{
	/**
	 * Values kept in diskIdPolicy.
	 */
	public static final byte CLUSTER_DISKID_POLICY_PAGE80 = 0;
	public static final byte CLUSTER_DISKID_POLICY_PAGE83 = 1;
	public static final byte CLUSTER_DISKID_POLICY_PAGE8083 = 2;
	public static final byte CLUSTER_DISKID_POLICY_PAGE0 = 3;
	/**
	 * Bit masks within validFlag, one per setting.
	 */
	public static final byte CLUSTER_ACCOUNT_BIT_ALLOW_NO_ARBITRAL = 1;
	public static final byte CLUSTER_ACCOUNT_BIT_DISK_ID_POLICY = 2;
	public static final byte CLUSTER_ACCOUNT_BIT_USER_ACCOUNT = 4;
	
	private int			validFlag;
	private byte		allowNoArbitral;
	private int			diskIdPolicy;
	private StructStructString	userAccount;
	
	public StructClusterAccount()
	{
		userAccount = new StructStructString();
	}
	
	public void setAllowNoArbitral( boolean allow )
	{
		if( allow )
			allowNoArbitral = 1;
		else
			allowNoArbitral = 0;
			
	}
	
	public boolean isAllowNoArbitral()
	{
		return allowNoArbitral != 0;
	}
	
	public void setDiskIdPolicy( byte diskIdPolicy )
	{
		this.diskIdPolicy = diskIdPolicy;
	}
	public int getDiskIdPolicy()
	{
		return this.diskIdPolicy;
	}
	
	public void setUserAccount( StructStructString userAccount )
	{
		this.userAccount = userAccount;
	}
	
	public StructStructString getUserAccount()
	{
		return userAccount;
	}
	
	public byte getAllowNoArbitral()
	{
		return allowNoArbitral;
	}
	
	/**
	 * An overload, not an override of Object.equals. It also rewrites validFlag: null sets every
	 * bit, each matching field clears its bit, and each differing field sets it. userAccount is
	 * not compared and its bit is left unchanged. For example, the same allow flag with a
	 * different policy clears bit 1, sets bit 2 and returns false.
	 */
	public boolean equals( StructClusterAccount clusterAccount )
	{
		if( clusterAccount == null ){
			validFlag = 0xFFFFFFFF;
			return false;
		}
		boolean isEqual = true;

		if( allowNoArbitral == clusterAccount.getAllowNoArbitral() )
			validFlag &= ~CLUSTER_ACCOUNT_BIT_ALLOW_NO_ARBITRAL;
		else
		{	
			validFlag |= CLUSTER_ACCOUNT_BIT_ALLOW_NO_ARBITRAL;
			isEqual = false;
		}
		
		if( diskIdPolicy == clusterAccount.getDiskIdPolicy() )
			validFlag &= ~CLUSTER_ACCOUNT_BIT_DISK_ID_POLICY;
		else
		{
			validFlag |= CLUSTER_ACCOUNT_BIT_DISK_ID_POLICY;
			isEqual = false;
		}
		return isEqual;
	}
		
	
	@Override
	public void writeObject(RseOutputStream out, int nOSType, int nVer) throws IOException
	{
		out.writeByte( validFlag );
		out.writeByte( allowNoArbitral );
		out.writeByte( diskIdPolicy );
		out.writePadBytes(5);
		userAccount.writeObject(out, nOSType, nVer);
	}

	@Override
	public void readObject(RseInputStream in, int nOSType, int nVer) throws IOException
	{
		validFlag = in.readByte();
		allowNoArbitral = in.readByte();
		// The policy is read as a signed byte widened to int.
		diskIdPolicy = in.readByte();
		in.skipBytes( 5 );
		userAccount.readObject(in, nOSType, nVer);
	}
	
	@Override
	public int sizeof(int nOSType, int nVer) throws IOException 
	{
		// The 8 counts the three flag bytes plus five pad bytes.
		return 8 + userAccount.sizeof(nOSType, nVer);
	}
	

}
