/*
 * Holds a process resource's process list, per-process foreground flags and TCP and UDP port
 * lists, and converts them to and from the StructResProcessData kept as a StructResBase's private
 * data. The model keeps ports as ';'-separated strings, while the struct keeps them as vectors of
 * short. The model keeps foreground flags on each ModelScript, while the struct keeps them as one
 * bitmask. initFromStruct expands both forms; saveToStruct packs them back and sets a new struct
 * on the resource, tagged RES_PROCESS.
 */
package rose.res.model.res;

import com.google.gson.annotations.Expose;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import rose.res.struct.StructProcessInfo;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResProcessData;
import rose.res.util.ResString;
import rose.res.util.ResTools;

public class ModelResProcessData {
	@Expose
	private boolean isSetProt;
	@Expose
	private short dataForeground;
	@Expose
	private String tcpPortList;
	@Expose
	private String udpPortList;
	@Expose
	private Vector<ModelScript> vecProcessInfoList;
	
	public short getDataForeground() {
		return dataForeground;
	}

	public void setDataForeground(short dataForeground) {
		this.dataForeground = dataForeground;
	}


	public String getTcpPortList() {
		return tcpPortList;
	}

	public void setTcpPortList(String tcpPortList) {
		this.tcpPortList = tcpPortList;
	}

	public boolean isSetProt() {
		return isSetProt;
	}

	public void setSetProt(boolean isSetProt) {
		this.isSetProt = isSetProt;
	}

	public String getUdpPortList() {
		return udpPortList;
	}

	public void setUdpPortList(String udpPortList) {
		this.udpPortList = udpPortList;
	}
	public Vector<ModelScript> getVecProcessInfoList() {
		return vecProcessInfoList;
	}

	public void setVecProcessInfoList(Vector<ModelScript> vecProcessInfoList) {
		this.vecProcessInfoList = vecProcessInfoList;
	}

	public ModelResProcessData(){
		isSetProt=false;
		dataForeground=0x00;
		tcpPortList=new String("");
		udpPortList=new String("");
		vecProcessInfoList=new Vector<ModelScript>();
	}

	/**
	 * Rebuilds the list in place from the struct's entries, and a process's position i picks its
	 * bit in the mask; for example, a mask of 0x05 makes processes 0 and 2 foreground and process
	 * 1 background.
	 */
	private void initializeProcessList(Vector<StructProcessInfo> vecProcesslist, short dataForeground) {
		Iterator<StructProcessInfo> it = vecProcesslist.iterator();
		vecProcessInfoList.clear();
		StructProcessInfo item = null;
		int i = 0 ;
		while (it.hasNext()) {
			item = it.next();
			ModelScript script=new ModelScript();
			script.setPath(item.getProcessName());
			script.setArgs(item.getArgs());
			// bit i of dataForeground set means process i runs in the foreground
			script.setBackground((dataForeground & (1 << i)) == 0);
			script.setSpecUser(item.getSpecUser());
			vecProcessInfoList.add(script);
			i++;
		}
	}
	
	/**
	 * Each port is passed through ResTools.shortToUShort and followed by a ';', so ports 80 and
	 * 443 give "80;443;", and an empty vector gives an empty string.
	 */
	private String getPortList(Vector<Short> vecPortList)
	{
		StringBuffer buff=new StringBuffer();
		for(int i=0;i<vecPortList.size();i++)
		{
			buff.append(ResTools.shortToUShort(vecPortList.elementAt(i))+";");
		}
		return buff.toString();
	}
	
	public void initFromStruct(StructResBase resource) {
		StructResProcessData process=(StructResProcessData)resource.getPrivateData();
		dataForeground=process.getDataForeground();
		tcpPortList=getPortList(process.getTCPPortList());
		udpPortList=getPortList(process.getUDPPortList());
		// isSetProt is false only when ResString.isNull holds for both port strings.
		isSetProt=!(ResString.isNull(tcpPortList)&&ResString.isNull(udpPortList));
		initializeProcessList(process.getProcessInfoList(), process.getDataForeground());
	}

	private Vector<Short> getVecPort(String portList) {
		Vector<Short> vecPort=new Vector<Short>();
		if (ResString.isNull(portList)) {
			return vecPort;
		}
		StringTokenizer st=new StringTokenizer(portList,";");
		while(st.hasMoreTokens())
		{
			// StringTokenizer skips empty tokens, so the trailing ';' adds nothing.
			// Integer.parseInt throws NumberFormatException on a non-numeric token, and the cast
			// keeps only the low 16 bits, so 65535 becomes -1.
			short port=(short) Integer.parseInt(st.nextToken().trim());
			vecPort.add(port);
		}
		return vecPort;
	}

	public void saveToStruct(StructResBase resource) {
		StructResProcessData process= new StructResProcessData();
		process.setDataForeground(getDataForeground());
		// When isSetProt is false, no port lists are set on the struct, whatever the strings hold.
		if(isSetProt){
			process.setTCPPortList(getVecPort(tcpPortList));
			process.setUDPPortList(getVecPort(udpPortList));
		}
		
		Vector<StructProcessInfo> processList = new Vector<StructProcessInfo>();
		short foreground=0;
		for (int i = 0; i < vecProcessInfoList.size(); i++) {
			StructProcessInfo processInfo = new StructProcessInfo();
			ModelScript procInfo=vecProcessInfoList.get(i);
			if(!procInfo.isBackground())
			{
				// The compound assignment narrows the result to short, so only processes 0 to 15
				// can be marked foreground; at i = 16 the bit value 65536 is dropped.
				foreground |= (1 << i);
			}
			// Path and args are written back joined through getScriptPathAndArgs as the process
			// name, whereas loading set them separately from getProcessName and getArgs.
			processInfo.setProcessName(procInfo.getScriptPathAndArgs());
			processInfo.setSpecUser(procInfo.getSpecUser());
			processList.add(processInfo);
		}
		// This rebuilt mask replaces the value set from dataForeground above, so the struct keeps
		// the flags held by the scripts.
		process.setDataForeground(foreground);
		process.setProcessInfoList(processList);
		resource.setPrivateData(process, (byte) StructResBaseInfo.RES_PROCESS);
	}

}
