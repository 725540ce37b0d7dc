package rose.res.model.res;

import com.google.gson.annotations.Expose;

import java.util.Vector;

import rose.res.util.ResString;
import rose.res.util.ResTools;

/* *
 * <b>script typology</b><br>
 * */
public class ModelScript {
	@Expose
	// script path
	private String path;
	@Expose
	// script args
	private String args;
	@Expose
	// specify run as user
	private String specUser;
	@Expose
	// timeout
	private int timeout;
	@Expose
	// true runs in background
	private boolean isBackground;
	@Expose
	private boolean isAlways;

	/**
	 * Defaults are a 20 timeout, running in the background, and always off.
	 */
	public ModelScript() {
		path = "";
		args = "";
		specUser = "";
		timeout = 20;
		isBackground = true;
		isAlways = false;
	}

	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @param path
	 *            the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * @return the args
	 */
	public String getArgs() {
		return args;
	}

	/**
	 * @param args
	 *            the args to set
	 */
	public void setArgs(String args) {
		this.args = args;
	}

	/**
	 * @return the specUser
	 */
	public String getSpecUser() {
		return specUser;
	}

	/**
	 * @param specUser
	 *            the specUser to set
	 */
	public void setSpecUser(String specUser) {
		this.specUser = specUser;
	}

	/**
	 * @return the timeout
	 */
	public int getTimeout() {
		return timeout;
	}

	/**
	 * @param timeout
	 *            the timeout to set
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * @return the isBackground
	 */
	public boolean isBackground() {
		return isBackground;
	}

	/**
	 * @param isBackground
	 *            the isBackground to set
	 */
	public void setBackground(boolean isBackground) {
		this.isBackground = isBackground;
	}

	/**
	 * @return the isAlways
	 */
	public boolean isAlways() {
		return isAlways;
	}

	/**
	 * @param isAlways
	 *            the isAlways to set
	 */
	public void setAlways(boolean isAlways) {
		this.isAlways = isAlways;
	}

	/**
	 * Null or empty input changes nothing. The first parsed token becomes the path and the second
	 * the args, both trimmed. With only one token the old args are kept, and extra tokens are
	 * ignored.
	 */
	public void setScriptPathAndArgs(String script) {
		String path = null;
		String args = null;
		if (!ResString.isNull(script)) {
			Vector<String> vecScript = ResTools.parseQuotationMark(script);
			path = vecScript.get(0);
			this.setPath(path.trim());
			if (vecScript.size() > 1) {
				args = vecScript.get(1);
				this.setArgs(args.trim());
			}
		}
	}

	/**
	 * The path is quoted so spaces survive a later parse. For example, path /opt/a b.sh with args
	 * -x gives "\"/opt/a b.sh\" -x". Args without a path give "".
	 */
	public String getScriptPathAndArgs() {
		StringBuffer buff = new StringBuffer();
		String script = null;
		String args = null;
		script = this.getPath();
		if (!ResString.isNull(script)) {
			buff.append("\"" + script + "\"");
			args = this.getArgs();
			if (!ResString.isNull(args)) {
				buff.append(" " + args);
			}
			return buff.toString();
		} else {
			return "";
		}
	}

}
