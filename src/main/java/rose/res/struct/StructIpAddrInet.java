/*
 * Holds an IPv4 address as one int and writes it as a single 4-byte int on Rse streams;
 * StructIpAddr places it in the first 4 bytes of its 16-byte address area.
 */
package rose.res.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructIpAddrInet extends ResAbstractStruct{
	
	private int ipAddr;
	
	public int sizeof(){
		return 4;
	}
	
	public void setIpAddress(int ip){
		ipAddr = ip;
	}
	
	public int getIpAddress(){
		return ipAddr;
	}
	
	/**
	 * Package-private; equal only when the int values match.
	 */
	boolean compare(StructIpAddrInet ipInfo){
		if(ipAddr != ipInfo.getIpAddress()){
			return false;
		}
	
		return true;
	}

	@Override
	public void readObject(RseInputStream in, int osType, int srvVersion)
			throws IOException {

		ipAddr = in.readInt();
	}

	@Override
	public void writeObject(RseOutputStream out, int osType, int srvVersion)
			throws IOException {

		out.writeInt(ipAddr);	
	}

	@Override
	public int sizeof(int osType, int srvVersion) throws IOException {

		return 4;
	}
}
