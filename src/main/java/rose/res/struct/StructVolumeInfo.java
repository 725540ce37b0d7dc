/*
 * Reads one volume entry: a fixed 8-byte volume name, then a 4-byte word whose top bit flags NTFS
 * and whose other bits give the label length, then the label. The getters depend on the osType
 * field set by setOSType, not the osType passed to readObject, and return empty strings unless
 * that field is 0.
 */
package rose.res.struct;

import java.io.IOException;

import rose.res.util.ResString;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructVolumeInfo extends ResAbstractStruct {
	private static final int VOLUME_LEN = 8;
	private String volume = null;
	private int volumeLabelLen = 0;
	private String volumeLabel = null;	

	private int osType = 0;
	private boolean isNTFS = false;

	public void setOSType(int type) {
		osType = type;
	}
	
	public String getVolumeLabel() {
		return (osType == 0)? volumeLabel : "";
	}
	
	public String getVolumeName() {
		return (osType == 0)? volume : "";
	}
	
	public boolean isNtfs() {
		return isNTFS;
	}
	
	public String toString() {
		if (osType == 0 && !ResString.isNull(volumeLabel)) {
			return volumeLabel + " (" + volume + ")";
		} else {
			return volume;
		}
	}
	
	public void readObject(RseInputStream in, int osType, int srvVersion) throws IOException {		
		volume = in.readAnsiString(VOLUME_LEN);
		volumeLabelLen = in.readInt();
		
		// the high bit of the label length marks an NTFS volume
		if ((volumeLabelLen & 0x80000000) != 0) {
			isNTFS = true;
		}
		
		// Clearing the flag bit leaves the real length; for example, 0x80000005 sets isNTFS and
		// reads a 5-byte label.
		volumeLabelLen &= 0x7FFFFFFF;
		
		volumeLabel = in.readAnsiString(volumeLabelLen);
	}
	
	public void writeObject(RseOutputStream out, int osType, int srvVersion) throws IOException {}
	
	public int  sizeof(int osType, int srvVersion) throws IOException {
		return 0;
	}
}
