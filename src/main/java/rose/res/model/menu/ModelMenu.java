/*
 * Two flags of one menu item, set at construction and changed through the setters; there are no
 * getters, and the @Expose marks carry them into Gson output.
 */
package rose.res.model.menu;

import com.google.gson.annotations.Expose;

/**
 * State of one menu item.
 */
public class ModelMenu {
	@Expose
	private boolean visible;
	@Expose
	private boolean enabled;

	public ModelMenu(boolean visible, boolean enabled) {
		this.visible = visible;
		this.enabled = enabled;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
