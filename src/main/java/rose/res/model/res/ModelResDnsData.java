/*
 * Holds a DNS resource's settings and record list, and copies them between this model and the
 * StructResDnsData kept as a StructResBase's private data. initFromStruct reads the struct's
 * private data into the fields and rebuilds the record list. saveToStruct builds a new struct from
 * the fields and records and sets it as the resource's private data, tagged RES_DNS.
 */
package rose.res.model.res;

import com.google.gson.annotations.Expose;

import java.util.Vector;

import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResDNSRecord;
import rose.res.struct.StructResDnsData;

public class ModelResDnsData {
	@Expose
	private byte dnsType = 1;
	@Expose
	private byte dnsErrCnt = 0;
	@Expose
	private String keyId = "";
	@Expose
	private String keySecret = "";
	@Expose
	private Vector<ModelResDNSRecord> recordList = new Vector<ModelResDNSRecord>();
		
	public byte getDnsType() {
		return dnsType;
	}
	public void setDnsType(byte dnsType) {
		this.dnsType = dnsType;
	}
	public byte getDnsErrCnt() {
		return dnsErrCnt;
	}
	public void setDnsErrCnt(byte dnsErrCnt) {
		this.dnsErrCnt = dnsErrCnt;
	}
	public String getKeyId() {
		return keyId;
	}
	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}
	public String getKeySecret() {
		return keySecret;
	}
	public void setKeySecret(String keySecret) {
		this.keySecret = keySecret;
	}
	public Vector<ModelResDNSRecord> getRecordList() {
		return recordList;
	}
	public void setRecordList(Vector<ModelResDNSRecord> recordList) {
		this.recordList = recordList;
	}
	/**
	 * The private data must be a StructResDnsData, or the cast throws ClassCastException;
	 * ModelResBase calls this only when resType is RES_DNS.
	 */
	public void initFromStruct(StructResBase resource) {
		StructResDnsData dnsData = (StructResDnsData) resource.getPrivateData();
		
		setDnsErrCnt(dnsData.getDnsErrCnt());
		setDnsType(dnsData.getDnsType());
		setKeyId(dnsData.getKeyId());
		setKeySecret(dnsData.getKeySecret());
		
		// Clears the list in place, so loading twice does not duplicate records, and a list
		// obtained earlier from getRecordList shows the new contents.
		recordList.removeAllElements();
		for(int i = 0; i < dnsData.getResDnsRecord().size(); i++)
		{
			ModelResDNSRecord resDNSRecord = new ModelResDNSRecord();
			resDNSRecord.clone(dnsData.getResDnsRecord().get(i));
			recordList.add(resDNSRecord);
		}
	}

	
	public void saveToStruct(StructResBase resource){
		StructResDnsData dnsData = new StructResDnsData();
		dnsData.setDnsErrCnt(getDnsErrCnt());
		dnsData.setDnsType(getDnsType());
		dnsData.setKeyId(getKeyId());
		dnsData.setKeySecret(getKeySecret());
		
		// This local list shadows the field; the loop reads from this.recordList and fills the
		// local list with new struct records.
		Vector<StructResDNSRecord> recordList = new Vector<StructResDNSRecord>();
		
		for(int i = 0; i < this.recordList.size(); i++)
		{
			StructResDNSRecord dnsRecord  = new StructResDNSRecord();
			dnsRecord.setDomainName(this.recordList.get(i).getDomainRecoed());
			dnsRecord.setRecordValue(this.recordList.get(i).getRecordValue());
			dnsRecord.setTTL(this.recordList.get(i).getTTL());
			recordList.add(dnsRecord);
		}
		
		dnsData.setResDnsRecord(recordList);
		resource.setPrivateData(dnsData, (byte) StructResBaseInfo.RES_DNS);
	}
}
