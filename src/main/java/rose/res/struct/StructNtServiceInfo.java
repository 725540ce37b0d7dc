/*
 * Describes one Windows-style service: its index, start type, status, the indexes of the services
 * it depends on, and its service and display names. readObject decodes these from a fixed header,
 * a padded dependency list and two ANSI strings. The selection flags, existence flag, timeouts and
 * priority are not in the binary form and are set only through setters.
 */
package rose.res.struct;

import java.io.IOException;

import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructNtServiceInfo extends ResAbstractStruct {
	/**
	 * Stays -1 until it is read or set.
	 */
	private short index = -1; // 该服务的索引
	private byte startType = -1;
	private byte status = -1;
	private short dependCount = 0;
	private byte serviceNameLen = 0;
	private byte displayNameLen = 0;
	private short[] dependList = null;
	private String serviceName = null;
	private String displayName = null;
	private boolean isSelect = false;
	private boolean isAutoSelect = false;
	private boolean isExist = true; // 服务是否存在

	private short stopTimeout = 0; // 停止服务超时时间
	private short startTimeout = 0; // 启动服务超时时间
	private int priority = 0; // 启动服务优先级

	private final int STATUS_CONTINUE_PENDING = 0;
	private final int STATUS_PAUSE_PENDING = 1;
	private final int STATUS_PAUSED = 2;
	private final int STATUS_RUNNING = 3;
	private final int STATUS_START_PENDING = 4;
	private final int STATUS_STOP_PENDING = 5;
	private final int STATUS_STOPPED = 6;

	private final int TYPE_AUTO = 0;
	private final int TYPE_DEMAND_START = 1;
	private final int TYPE_DISABLED = 2;

	public void setIndex(short index) {
		this.index = index;
	}

	public short getIndex() {
		return index;
	}

	public void setStartType(byte startType) {
		this.startType = startType;
	}

	public byte getStartType() {
		return startType;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public boolean isAutoStart() {
		return startType == TYPE_AUTO;
	}

	public void setDependServiceList(short[] dependList) {
		this.dependList = dependList;

		// dependCount is kept at the array length, or 0 for null, so the two stay consistent.
		if (dependList == null)
			dependCount = 0;
		else
			dependCount = (short) dependList.length;
	}

	public Short[] getDependServiceList() {
		// Boxes each entry into a new array. It throws if no list has been read or set.
		Short[] l = new Short[dependList.length];
		for (int i = 0; i < dependList.length; i++)
			l[i] = dependList[i];

		return l;
	}

	public short getDependServiceCnt() {
		return dependCount;
	}

	public void setServiceName(String name) {
		serviceName = name;

		if (serviceName == null)
			serviceNameLen = 0;
		else {
			byte[] value = serviceName.getBytes();
			// Stored as the byte length plus one and cast to byte. A 200-byte name gives 201,
			// which wraps to -55, and readObject reads such values back through
			// ResTools.byteToUByte.
			serviceNameLen = (byte) (value.length + 1);
		}
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setDisplayName(String name) {
		displayName = name;

		if (displayName == null)
			displayNameLen = 0;
		else {
			byte[] value = displayName.getBytes();
			displayNameLen = (byte) (value.length + 1);
		}
	}

	public String getDisplayName() {
		return displayName;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public boolean isAutoSelect() {
		return isAutoSelect;
	}

	public void setAutoSelect(boolean auto) {
		isAutoSelect = auto;
	}

	public boolean isExist() {
		return isExist;
	}

	public void setExist(boolean b) {
		isExist = b;
	}

	public String toString() {
		return displayName;
	}

	public String toStatus() {
		switch (status) {
		default:
			return "";
		}
	}

	public String toStartType() {
		switch (startType) {
		default:
			return "";
		}
	}

	public void readObject(RseInputStream in, int osType, int srvVersion)
			throws IOException {
		// The eight-byte header is short index, byte startType, byte status, short dependCount,
		// then the two name-length bytes.
		index = in.readShort();
		startType = in.readByte();
		status = in.readByte();
		dependCount = in.readShort();
		serviceNameLen = in.readByte();
		displayNameLen = in.readByte();

		// Rejecting a negative count here stops the array allocation below from throwing
		// NegativeArraySizeException.
		if (dependCount < 0)
			throw new IOException("Invalid dependency count: " + dependCount);

		dependList = new short[dependCount];

		for (int i = 0; i < dependCount; i++)
			dependList[i] = in.readShort();

		// pad the dependency list to a 4-byte boundary
		if ((dependCount % 2) != 0)
			in.readShort();

		// The length bytes are converted to unsigned before use, so 201 stored as -55 still reads
		// 201 bytes.
		serviceName = in.readAnsiString(ResTools
				.byteToUByte(serviceNameLen));
		displayName = in.readAnsiString(ResTools
				.byteToUByte(displayNameLen));

	}

	public void writeObject(RseOutputStream out, int osType, int srvVersion)
			throws IOException {

	}

	public int sizeof(int osType, int srvVersion) throws IOException {

		return 0;
	}

	public short getStartTimeout() {
		return startTimeout;
	}

	public void setStartTimeout(short startTimeout) {
		this.startTimeout = startTimeout;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public short getStopTimeout() {
		return stopTimeout;
	}

	public void setStopTimeout(short stopTimeout) {
		this.stopTimeout = stopTimeout;
	}
}
