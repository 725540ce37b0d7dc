/*
 * Stores a mount point name as the string value of its StructStructString base and compares names,
 * optionally adding a missing trailing slash on non-Windows systems first.
 */
package rose.res.struct;

import rose.res.util.ResString;

/**
 * <pre>
 * StructMountPoint （挂载点名称）
 * </pre>
 */
public class StructMountPoint extends StructStructString{
	
	public void setMountPointName(String  mountPoint){
		setStringValue(mountPoint);
	}
	
	public String getMountPointName(){
		return getStringValue();
	}
	
	/*
	 * 非Windows下，挂载点名称统一以"/"结尾，缺少时在末尾加上"/"
	 */
	public String getMountPointName(boolean isWindows) {
		// E.g. "/data" becomes "/data/" when isWindows is false; "/data/", Windows names and
		// values that ResString.isNull reports are returned unchanged.
		String value = getStringValue();
		if (!isWindows && !ResString.isNull(value)
				&& value.charAt(value.length() - 1) != '/') {
			value += '/';
		}
		return value;
	}

	public boolean compare(StructMountPoint mountPoint) {
		if (mountPoint == null) {
			return false;
		}

		return ResString.isEqual(getMountPointName(), mountPoint
				.getMountPointName());
	}

	/**
	 * With the slash added on both sides, "/mnt" and "/mnt/" compare equal off Windows, while the
	 * one-argument compare treats them as different.
	 */
	public boolean compare(StructMountPoint mountPoint, boolean isWindows) {
		if (mountPoint == null) {
			return false;
		}

		String mountPointValue = getMountPointName(isWindows);
		String otherMountPointValue = mountPoint
				.getMountPointName(isWindows);

		return ResString.isEqual(mountPointValue, otherMountPointValue);
	}
}
