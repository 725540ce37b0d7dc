/*
 * Holds one DNS resolution resource and moves it between a packed binary layout on
 * RseInputStream/RseOutputStream and attribute-based config files. The binary layout is five
 * single-byte fields, three reserved bytes, the key id and key secret strings, then recordCnt
 * nested StructResDNSRecord entries, and readObject, writeObject and sizeof must walk them in that
 * same order. recordCnt, keyIdLen and keySecretLen sit alongside the strings and the list they
 * describe. The setters refresh them, and the writers and sizeof rely on these counts rather than
 * on the list or the strings.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.Vector;

import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * 功能: DNS解析资源的数据信息
 *   双向通信协议定义：
 *       struct RseResDnsData {
 *           byte     dnsType;            //DNS资源类型
 *           byte     dnsErrCnt;          //检测异常的次数
 *           byte     keyIdLen;           //kayId的长度
 *           byte     keySecretLen;       //keySecret的长度
 *           byte     recordCnt;          //解析记录数目
 *           byte     Reserved[3];        //预留字段
 *           char     keyId[0];           //key id
 *           char     keySecret[0];       //key secret
 *           RseResDNSRecord     record[recordCnt];  //dns记录数据信息
 *       }
 */
public class StructResDnsData extends ResAbstractStruct implements ConfigFileObject {
    /**
     * Dns资源配置结点名称
     */
    public static final String RES_STRUCT_DNS_DATA_NODE      = "DnsData";
    /**
     * Dns资源对象参数-dns记录类型
     */
    private static final String RES_STRUCT_DNS_DATA_DNS_TYPE  = "dnsType";
    /**
     * Dns资源对象参数-keyId
     */
    private static final String RES_STRUCT_DNS_DATA_KEY_ID = "keyId";
    /**
     * Dns资源对象参数-keySecret
     */
    private static final String RES_STRUCT_DNS_DATA_KEY_SECRET  = "keySecret";
    /**
     * Dns资源对象参数-dns->record 个数
     */
    private static final String RES_STRUCT_DNS_DATA_RECORD_CNT  = "recordCnt";

    //DNS解析资源-dns记录类型
    private byte dnsType;
    //检测异常的次数
    private byte dnsErrCnt;
    //kayId的长度
    private byte keyIdLen;
    //keySecret的长度
    private byte keySecretLen;
    //解析记录数目
    private byte recordCnt;
    //key id
    private String keyId;
    //key secret
    private String keySecret;
    //dns记录数据信息
    private Vector<StructResDNSRecord> recordList = new Vector<StructResDNSRecord>();

    /**
     * 功能：读取二进制数据为对象
     *
     * @param in 接收数据或字节流
     * @throws IOException 操作流读写异常
     */
    @Override
    public void readObject(RseInputStream in, int osType, int srvVersion) throws IOException {
        // Fields are read in wire order; the three reserved bytes after recordCnt are skipped so
        // the strings start after the fixed 8-byte header.
        dnsType = in.readByte();
        dnsErrCnt = in.readByte();
        keyIdLen = in.readByte();
        keySecretLen = in.readByte();
        recordCnt = in.readByte();
        in.skipBytes(3);
        // keyIdLen and keySecretLen, as read from the header, tell readAnsiString how many bytes
        // each string takes.
        keyId = in.readAnsiString(keyIdLen);
        keySecret = in.readAnsiString(keySecretLen);
        // Clearing first keeps records from an earlier read from mixing with the new ones.
        recordList.clear();
        // recordCnt is a signed byte, so a header value of 128 or more reads as negative and this
        // loop runs zero times.
        for (int i = 0; i < recordCnt; i++) {
            StructResDNSRecord record = new StructResDNSRecord();
            record.readObject(in, osType, srvVersion);
            recordList.add(record);
        }
    }

    /**
     * 功能：写对象成二进制数据
     *
     * @param out 接收数据或字节流
     * @throws IOException 操作流读写异常
     */
    @Override
    public void writeObject(RseOutputStream out, int osType, int srvVersion) throws IOException {
        // Mirrors readObject field for field; dnsErrCnt is sent here but is not part of the
        // config-file form.
        out.writeByte(dnsType);
        out.writeByte(dnsErrCnt);
        out.writeByte(keyIdLen);
        out.writeByte(keySecretLen);
        out.writeByte(recordCnt);
        out.writePadBytes(3);
        // sizeof counts each key string as ResTools.getAlignedLen of its length byte, so the
        // length bytes must agree with the strings written here.
        out.writeANSIStringByPad(keyId);
        out.writeANSIStringByPad(keySecret);
        // Iterates by recordCnt, not by the list size, so recordCnt must not exceed
        // recordList.size().
        for (int i = 0; i < recordCnt; i++) {
            recordList.get(i).writeObject(out, osType, srvVersion);
        }
    }

    /**
     * 功能：对象比较
     *
     * @param dnsResource dns资源信息
     * @return true 两对象一致，否则不一致
     */
    public boolean compare(StructResDnsData dnsResource) {
        // A null argument never matches.
        if (dnsResource == null) {
            return false;
        }

        if (this.dnsType != dnsResource.dnsType) {
            return false;
        }
        if (this.dnsErrCnt != dnsResource.dnsErrCnt) {
            return false;
        }
        if (this.dnsType != dnsResource.dnsType) {
            return false;
        }
        if (this.dnsErrCnt != dnsResource.dnsErrCnt) {
            return false;
        }
        // Key strings go through ResString.isEqual rather than String.equals; the key length bytes
        // are not compared on their own.
        if (!ResString.isEqual(this.keyId, dnsResource.keyId)) {
            return false;
        }
        if (!ResString.isEqual(this.keySecret, dnsResource.keySecret)) {
            return false;
        }
        if (this.recordCnt != dnsResource.recordCnt) {
            return false;
        }
        // Each record here must match some record in the other list by StructResDNSRecord.compare,
        // in any order; matching is not one-to-one, so with equal counts [A, A] matches [A, B].
        for (int i = 0; i < this.recordCnt; i++) {
            boolean isFind = false;
            for (int j = 0; j < dnsResource.recordCnt; j++) {
                if (this.recordList.get(i).compare(dnsResource.recordList.get(j))) {
                    isFind = true;
                    break;
                }
            }
            if (!isFind) {
                return false;
            }
        }

        return true;
    }

    /**
     * 获取dns记录类型
     * @return
     */
    public byte getDnsType() {
        return dnsType;
    }

    /**
     * 设置dns记录类型
     * @param dnsType
     */
    public void setDnsType(byte dnsType) {
        this.dnsType = dnsType;
    }


    /**
     * 获取检测异常的次数
     * @return
     */
    public byte getDnsErrCnt() {
        return dnsErrCnt;
    }

    /**
     * 设置检测异常的次数
     * @param dnsErrCnt
     */
    public void setDnsErrCnt(byte dnsErrCnt) {
        this.dnsErrCnt = dnsErrCnt;
    }

    /**
     * 获取key id
     * @return
     */
    public String getKeyId() {
        return keyId;
    }

    /**
     * 设置key id
     * @param keyId
     */
    public void setKeyId(String keyId) {
        this.keyId = keyId;
        // Recomputes the length byte that the binary form relies on; the cast keeps only the low 8
        // bits of what ResString.strLenIncludeEnd returns.
        this.keyIdLen = (byte)ResString.strLenIncludeEnd(keyId);
    }

    /**
     * 获取key secret
     * @return
     */
    public String getKeySecret() {
        return keySecret;
    }

    /**
     * 设置key secret
     * @param keySecret
     */
    public void setKeySecret(String keySecret) {
        this.keySecret = keySecret;
        // Same as setKeyId: the secret's length byte follows the new string and is cut to 8 bits.
        this.keySecretLen = (byte)ResString.strLenIncludeEnd(keySecret);
    }

    /**
     * 获取解析记录
     * @return
     */
    public Vector<StructResDNSRecord> getResDnsRecord() {
        // Returns the live vector; adding or removing entries through it does not update
        // recordCnt, so call setResDnsRecord afterwards to keep the count in step.
        return recordList;
    }

    /**
     * 设置解析记录
     * @param recordList
     */
    public void setResDnsRecord(Vector<StructResDNSRecord> recordList) {
        // A null list is ignored, leaving the previous list and count; otherwise the caller's
        // vector itself is stored, not a copy.
        if (recordList != null) {
            this.recordList = recordList;
            this.recordCnt = (byte)recordList.size();
        }
    }


    /**
     * 功能：通过配置文件流读写对象
     *
     * @param in 配置文件读流
     * @return 0成功，否则失败
     * @throws IOException 操作流读写异常
     */
    public int readObject(ConfigFileInput in) throws IOException {
        // Each attribute falls back to the field's current value when absent; key id and secret go
        // through the setters so their length bytes follow.
        dnsType  = in.readAttribute(RES_STRUCT_DNS_DATA_DNS_TYPE, dnsType);
        setKeyId(in.readAttribute(RES_STRUCT_DNS_DATA_KEY_ID, keyId));
        setKeySecret(in.readAttribute(RES_STRUCT_DNS_DATA_KEY_SECRET, keySecret));
        recordCnt = in.readAttribute(RES_STRUCT_DNS_DATA_RECORD_CNT, recordCnt);
        recordList.clear();
        // Reads recordCnt nested records; a record whose read returns nonzero is dropped.
        for (int i = 0; i < recordCnt; i++) {
            StructResDNSRecord record = new StructResDNSRecord();
            int ret = ConfigFileStreamFactory.readConfigFileObject(in, "StructResDNSRecord", record);
            if (ret == 0) {
                recordList.add(record);
            }
        }
        // The count is reset to what was actually loaded: with recordCnt 3 and one failed record
        // read, the list holds 2 and recordCnt becomes 2.
        recordCnt = (byte)recordList.size();
        return 0;
    }

    /**
     * Writes the same attributes readObject reads, then recordCnt records under the name
     * StructResDNSRecord; dnsErrCnt is not written.
     */
    public void writeObject(ConfigFileOutput out) throws IOException {
        out.writeAttribute(RES_STRUCT_DNS_DATA_DNS_TYPE, dnsType);
        out.writeAttribute(RES_STRUCT_DNS_DATA_KEY_ID, keyId);
        out.writeAttribute(RES_STRUCT_DNS_DATA_KEY_SECRET, keySecret);
        out.writeAttribute(RES_STRUCT_DNS_DATA_RECORD_CNT, recordCnt);
        for (int i = 0; i < recordCnt; i++) {
            ConfigFileStreamFactory.writeConfigFileObject(out, "StructResDNSRecord", recordList.get(i));
        }
    }

    /**
     * 功能：获取结构体所占Byte数据大小
     *
     * @return 数量大小
     * @throws IOException 操作流读写异常
     */
    @Override
    public int sizeof(int osType, int srvVersion) throws IOException {
        // 8 covers the five header bytes and three reserved bytes; each key string adds its length
        // byte passed through ResTools.getAlignedLen, then each record adds its own sizeof.
        int size = 8 + ResTools.getAlignedLen(keyIdLen) + ResTools.getAlignedLen(keySecretLen);

        for (int i = 0; i < recordCnt; i++) {
            size += recordList.get(i).sizeof(osType, srvVersion);
        }
        return size;
    }
}
