/*
 * Carries the DNS entries gathered for an application and copies the first one, with its records,
 * into the private data of a resource struct. getDnsResource reads only index 0, so any further
 * entries in the list have no effect on the result.
 */
package rose.res.model.wizard;

import com.google.gson.annotations.Expose;

import java.util.Vector;

import rose.res.model.res.ModelResDNSRecord;
import rose.res.model.res.ModelResDnsData;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResDNSRecord;
import rose.res.struct.StructResDnsData;

public class ModelApplicationDNS {
	@Expose
	private Vector<ModelResDnsData> dnsList = new Vector<ModelResDnsData>();

	public Vector<ModelResDnsData> getDnsList() {
		return dnsList;
	}

	public void setDnsList(Vector<ModelResDnsData> dnsList) {
		this.dnsList = dnsList;
	}
	
	
	/**
	 * Returns nothing: it writes into the passed resource, and leaves that resource untouched when
	 * the list is empty.
	 */
	public void getDnsResource(StructResBase resource){
		StructResDnsData dnsData = new StructResDnsData();
		if(dnsList.size()>0){
			ModelResDnsData dns = dnsList.get(0);
			dnsData.setDnsErrCnt(dns.getDnsErrCnt());
			dnsData.setKeyId(dns.getKeyId());
			dnsData.setKeySecret(dns.getKeySecret());
			dnsData.setDnsType(dns.getDnsType());
			Vector<ModelResDNSRecord> list = dns.getRecordList();
			// This local vector shadows the field, so the field itself is never altered here.
			Vector<StructResDNSRecord> dnsList = new Vector<StructResDNSRecord>();
			for(int i=0; i<list.size(); i++){
				StructResDNSRecord record = new StructResDNSRecord();
				ModelResDNSRecord modelRecord = list.get(i);
				record.setDomainName(modelRecord.getDomainRecoed());
				record.setRecordValue(modelRecord.getRecordValue());
				record.setTTL(modelRecord.getTTL());
				dnsList.add(record);
			}
			dnsData.setResDnsRecord(dnsList);
			// 11 = DNS resource type
			resource.setPrivateData(dnsData, (byte) StructResBaseInfo.RES_DNS);
		}
		
	}
	
}
