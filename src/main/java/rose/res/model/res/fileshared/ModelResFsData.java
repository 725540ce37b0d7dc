/*
 * Holds a file share's name, path and two ACL byte arrays for a resource, plus the list of shares
 * reported by the server. The server constructor issues command 50 and, on status 0, replaces the
 * empty list with the returned share list; the no-argument constructor leaves it empty. clone and
 * both initFromStruct overloads copy the four share fields from a StructResFsData. saveToStruct
 * builds a new StructResFsData from them and attaches it to the resource as file-shared private
 * data. The share list takes no part in that exchange.
 */
package rose.res.model.res.fileshared;

import com.google.gson.annotations.Expose;
import com.velnorel.webShareInterface.InterfaceServer;

import java.util.Vector;

import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResFsData;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructShareFile;
import rose.res.struct.StructShareFileList;
import rose.res.sys.ResSys;
import rose.res.util.ResObject;

/* *
 * <b>file shared resource model</b><br>
 * */
public class ModelResFsData {
	@Expose
	private String fileShareName;
	@Expose
	private String fileSharePath;
	@Expose
	private byte[] ntfsAcl;
	@Expose
	private byte[] sambaAcl;

	/**
	 * Package-private, unlike the other fields; clone, initFromStruct and saveToStruct neither
	 * read nor write it.
	 */
	@Expose
	Vector<StructShareFile> vecFileShare;

	public ModelResFsData() {
		fileShareName = null;
		fileSharePath = null;
		ntfsAcl = null;
		sambaAcl = null;
		vecFileShare = new Vector<StructShareFile>();
	}

	public ModelResFsData(InterfaceServer server) {
		fileShareName = null;
		fileSharePath = null;
		ntfsAcl = null;
		sambaAcl = null;
		vecFileShare = new Vector<StructShareFile>();

		ResObject out = null;
		out = ResSys.executeCommand(server,
				new StructResSysCmd(50,
						null));
		// On a non-zero status the empty vector created above is kept.
		if (out.tag_i == 0) {
			StructShareFileList shareFileList = (StructShareFileList) out.tag_o;
			vecFileShare = shareFileList.getShareFileList();
		}

	}

	public String getFileShareName() {
		return fileShareName;
	}

	public void setFileShareName(String fileShareName) {
		this.fileShareName = fileShareName;
	}

	public String getFileSharePath() {
		return fileSharePath;
	}

	public void setFileSharePath(String fileSharePath) {
		this.fileSharePath = fileSharePath;
	}

	public byte[] getNtfsAcl() {
		return ntfsAcl;
	}

	public void setNtfsAcl(byte[] ntfsAcl) {
		this.ntfsAcl = ntfsAcl;
	}

	public byte[] getSambaAcl() {
		return sambaAcl;
	}

	public void setSambaAcl(byte[] sambaAcl) {
		this.sambaAcl = sambaAcl;
	}

	public void setVecFileShare(Vector<StructShareFile> vecFileShare) {
		this.vecFileShare = vecFileShare;
	}

	public Vector<StructShareFile> getVecFileShare() {
		return vecFileShare;
	}

	/**
	 * Fills this object from the given struct rather than returning a new copy, and leaves
	 * vecFileShare unchanged.
	 */
	public void clone(StructResFsData fsData) {
		this.fileShareName = fsData.getFileShareName();
		this.fileSharePath = fsData.getFileSharePath();
		this.ntfsAcl = fsData.getNtfsAcl();
		this.sambaAcl = fsData.getSambaAcl();
	}

	public void initFromStruct(StructResBase resource) {
		// The resource's private data must be a StructResFsData, or this cast throws
		// ClassCastException.
		StructResFsData fsData = (StructResFsData) resource.getPrivateData();
		this.fileShareName = fsData.getFileShareName();
		this.fileSharePath = fsData.getFileSharePath();
		this.ntfsAcl = fsData.getNtfsAcl();
		this.sambaAcl = fsData.getSambaAcl();
	}

	public void saveToStruct(StructResBase resource) {
		StructResFsData fsData = new StructResFsData();
		fsData.setFileShareName(this.getFileShareName());
		fsData.setFileSharePath(this.getFileSharePath());
		fsData.setNtfsAcl(this.getNtfsAcl());
		fsData.setSambaAcl(this.getSambaAcl());
		// The RES_FILE_SHARED type code is narrowed to byte to match the setPrivateData parameter.
		resource.setPrivateData(fsData, (byte) StructResBaseInfo.RES_FILE_SHARED);
	}

	/**
	 * Same copy as the StructResBase overload, for callers that already hold the StructResFsData.
	 */
	public void initFromStruct(StructResFsData fsData) {
		this.fileShareName = fsData.getFileShareName();
		this.fileSharePath = fsData.getFileSharePath();
		this.ntfsAcl = fsData.getNtfsAcl();
		this.sambaAcl = fsData.getSambaAcl();
	}

}
