/*
 * Holds an int menuType and a ModelGidRid, both Gson-exposed, alongside three MENU_TYPE constants
 * valued 1 to 3.
 */
package rose.res.model.menu;

import com.google.gson.annotations.Expose;

import rose.res.model.ModelGidRid;

public class ModelGetMenuStatus {
	public static final int MENU_TYPE_RESOURCE = 1;
	public static final int MENU_TYPE_DISK_GROUP = 2;
	public static final int MENU_TYPE_NIC_GROUP = 3;
	
	/**
	 * With no initializer, menuType starts at 0, which matches none of the constants, and gidRid
	 * is null until set.
	 */
	@Expose
	private int menuType;
	@Expose
	private ModelGidRid gidRid;
	
	public int getMenuType() {
		return menuType;
	}
	public void setMenuType(int menuType) {
		this.menuType = menuType;
	}
	
	public ModelGidRid getGidRid() {
		return gidRid;
	}
	public void setGidRid(ModelGidRid gidRid) {
		this.gidRid = gidRid;
	}
}
