/*
 * Plain holder for one shared folder's name and path. Both fields start null and carry @Expose so
 * Gson includes them.
 */
package rose.res.model.res.fileshared;

import com.google.gson.annotations.Expose;

/* *
 * <b>shared folder info</b><br>
 * */
public class ModelShareFile {
	@Expose
	private String shareName;
	@Expose
	private String sharePath;

	public ModelShareFile() {
		this.shareName = null;
		this.sharePath = null;
	}

	public String getShareName() {
		return shareName;
	}

	public void setShareName(String shareName) {
		this.shareName = shareName;
	}

	public String getSharePath() {
		return sharePath;
	}

	public void setSharePath(String sharePath) {
		this.sharePath = sharePath;
	}

}
