/*
 * Holds a 16-byte IPv6 address. It copies the bytes in and out, so callers never share the
 * internal array, and reads or writes them as 16 raw bytes on Rse streams.
 */
package rose.res.struct;

import com.rose.util.RoseTools;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructIpAddrInet6 extends ResAbstractStruct{
	
	private byte[] ipAddr = new byte[16];
	
	public int sizeof(){
		return 16;
	}
	
	/**
	 * The source must hold at least 16 bytes; only the first 16 are taken.
	 */
	public void setIpAddress(byte[] ipAddr){
		System.arraycopy(ipAddr, 0, this.ipAddr, 0, 16);
	}
	
	public byte[] getIpAddress(){
		byte[] add = new byte[16];
		System.arraycopy(ipAddr, 0, add, 0, 16);
		return add;
	}
	
	public String getIpAddrString(){
		return RoseTools.ip62str(ipAddr);
	}
	
	/**
	 * Compares byte by byte against a fresh copy of the other address, stopping at the first
	 * difference.
	 */
	boolean compare(StructIpAddrInet6 ipInet6){
		
		for(int i=0; i<16; ++i){
			if(ipAddr[i] != ipInet6.getIpAddress()[i]){
				return false;
			}
		}
		
		return true;
	}

	@Override
	public void readObject(RseInputStream in, int osType, int srvVersion)
			throws IOException {
		
		in.read(ipAddr, 0, 16);
	}

	@Override
	public void writeObject(RseOutputStream out, int osType, int srvVersion)
			throws IOException {
		
		out.write(ipAddr, 0, 16);
	}

	@Override
	public int sizeof(int osType, int srvVersion) throws IOException {

		return 16;
	}
}
