/*
 * Holds one DNS record as a name, a value and a TTL; clone copies all three from a
 * StructResDNSRecord, with the struct's domain name going into domainRecord. A new record starts
 * with empty strings and a TTL of 600.
 */
package rose.res.model.res;

import com.google.gson.annotations.Expose;

import rose.res.struct.StructResDNSRecord;

public class ModelResDNSRecord{
	public ModelResDNSRecord(){
		domainRecord = "";
		recordValue = "";
		TTL = 600;		
	}
	
	public String getDomainRecoed() {
		return domainRecord;
	}

	public void setDomainRecoed(String domainRecoed) {
		this.domainRecord = domainRecoed;
	}
	public String getRecordValue() {
		return recordValue;
	}
	public void setRecordValue(String recordValue) {
		this.recordValue = recordValue;
	} 
	public int getTTL() {
		return TTL;
	}
	public void setTTL(int tTL) {
		TTL = tTL;
	}
	public void clone(StructResDNSRecord resDNSRecord) {
		domainRecord = resDNSRecord.getDomainName();
		recordValue = resDNSRecord.getRecordValue();
		TTL = resDNSRecord.getTTL();
	}

	@Expose
	private String domainRecord;
	@Expose
	private String recordValue;
	@Expose
	private int TTL;
}
