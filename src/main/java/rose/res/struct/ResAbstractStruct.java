/*
 * Bridges the InterfaceDataStruct read, write and size callbacks to subclass methods that work on
 * RseInputStream and RseOutputStream. Each call passes the server's OS type and a protocol version
 * of 0, and the Tag argument is ignored.
 */
package rose.res.struct;

import com.velnorel.dataAbstract.InterfaceDataInput;
import com.velnorel.dataAbstract.InterfaceDataOutput;
import com.velnorel.dataAbstract.InterfaceDataStruct;
import com.velnorel.webShareInterface.InterfaceServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public abstract class ResAbstractStruct implements
		InterfaceDataStruct {

	private int length;

	public int length() {
		return length;
	}

	public void read_object(InterfaceServer server,final InterfaceDataInput in, Object Tag) {
		try {
			this.readObject(new RseInputStream(
					new InputStream() {

						@Override
						public int read() throws IOException {
							// Masks the byte to 0..255 so that a byte holding -1 is not read as
							// end of stream.
							return in.readByte()&0xFF;
						}
			}), server.getOSType(),0);
		} catch (IOException e) {
			// IOExceptions are printed and swallowed, so the caller gets no signal that the read
			// failed.
			e.printStackTrace();
		}
	}

	public void write_object(InterfaceServer server,final InterfaceDataOutput out, Object Tag) {
		try {
			this.writeObject(new RseOutputStream(
					new OutputStream(){

						@Override
						public void write(int b) throws IOException {
							out.writeByte(b);
						}

			}), server.getOSType(), 0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int sizeOf(InterfaceServer server) {
		try {
			return sizeof(server.getOSType(),0);
		} catch (IOException e) {
			e.printStackTrace();
			// A failed size computation reports 0.
			return 0;
		}
	}

	public abstract void writeObject(RseOutputStream osm,int osType,int ClientProctolVer) throws IOException ;
	public abstract void readObject(RseInputStream ism,int osType,int ClientProctolVer) throws IOException;
	public abstract int sizeof(int osType,int ClientProctolVer) throws IOException;


}
