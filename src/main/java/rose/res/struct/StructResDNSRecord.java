/*
 * Holds one DNS record, made up of a domain name, a record value and a TTL, and moves it between
 * the binary stream and the configuration file. The binary form is a one-byte length for each
 * string, two padding bytes, a four-byte TTL, and then the two padded strings. setDomainName and
 * setRecordValue keep the lengths in step, and the config reader uses them too, so sizeof and
 * writeObject see current sizes.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;

import java.io.IOException;

import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructResDNSRecord extends ResAbstractStruct implements ConfigFileObject {

    public static final String RES_STRUCT_DNS_RECORD_NODE = "StructResDNSRecord";

    private static final String RES_STRUCT_DNS_RECORD_TTL = "TTL";
    private static final String RES_STRUCT_DNS_RECORD_DOMAIN_NAME = "domainName";
    private static final String RES_STRUCT_DNS_RECORD_RECORD_VALUE = "recordValue";

    private int domainNameLen;
    private int recordValueLen;
    private int TTL;
    private String domainName;
    private String recordValue;

    /*
     * 向后台写资源记录数据
     */
    public void writeObject(RseOutputStream out, int iOsType, int iServerVersion)
            throws IOException {
        // Order must match readObject and sizeof: the two lengths, two padding bytes, the TTL, the
        // domain name, then the record value.
        out.writeByte(domainNameLen);
        out.writeByte(recordValueLen);
        out.writePadBytes(2);
        out.writeInt(TTL);
        out.writeANSIStringByPad(domainName);
        out.writeANSIStringByPad(recordValue);
    }

    /* 
     * 读取资源记录数据
     */
    public void readObject(RseInputStream in, int iOsType, int iServerVersion)
            throws IOException {
        // Lengths are read unsigned, so each string can declare up to 255 bytes.
        domainNameLen = in.readUnsignedByte();
        recordValueLen = in.readUnsignedByte();
        in.skipBytes(2);
        TTL = in.readInt();
        domainName = in.readAnsiString(domainNameLen);
        recordValue = in.readAnsiString(recordValueLen);
    }

    public int getTTL() {
        return TTL;
    }

    public void setTTL(int tTL) {
        TTL = tTL;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
        // The length is recomputed with ResString.strLenIncludeEnd on every change, so the
        // stream's length byte matches the string.
        this.domainNameLen = ResString.strLenIncludeEnd(domainName);
    }

    public String getRecordValue() {
        return recordValue;
    }

    public void setRecordValue(String recordValue) {
        this.recordValue = recordValue;
        this.recordValueLen = ResString.strLenIncludeEnd(recordValue);
    }

    /**
     * Compares the TTL and both strings through ResString.isEqual; the stored lengths are left out
     * because they follow from the strings.
     */
    public boolean compare(StructResDNSRecord resDNSRecord) {
        if (null == resDNSRecord) {
            return false;
        }
        if (TTL != resDNSRecord.TTL) {
            return false;
        }
        if (!ResString.isEqual(domainName, resDNSRecord.domainName)) {
            return false;
        }
        if (!ResString.isEqual(recordValue, resDNSRecord.recordValue)) {
            return false;
        }
        return true;
    }

    public int readObject(ConfigFileInput in) throws IOException {
        // The current values serve as defaults, so an attribute missing from the file leaves that
        // field as it was.
        TTL = in.readAttribute(RES_STRUCT_DNS_RECORD_TTL, TTL);
        setDomainName(in.readAttribute(RES_STRUCT_DNS_RECORD_DOMAIN_NAME, domainName));
        setRecordValue(in.readAttribute(RES_STRUCT_DNS_RECORD_RECORD_VALUE, recordValue));
        return 0;
    }

    public void writeObject(ConfigFileOutput out) throws IOException {
        out.writeAttribute(RES_STRUCT_DNS_RECORD_TTL, TTL);
        out.writeAttribute(RES_STRUCT_DNS_RECORD_DOMAIN_NAME, domainName);
        out.writeAttribute(RES_STRUCT_DNS_RECORD_RECORD_VALUE, recordValue);
    }

	@Override
	public int sizeof(int iOsType, int iServerVersion) throws IOException {
		// The 8 covers the two length bytes, the two padding bytes and the 4-byte TTL; each string
		// then adds its aligned length.
		return 8 + ResTools.getAlignedLen(recordValueLen) 
				+ ResTools.getAlignedLen(domainNameLen);
	}
}
