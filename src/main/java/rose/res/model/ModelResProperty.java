/*
 * Wraps a ModelResBase together with two flags, isEnModify and isEnUpdate, for Gson serialisation.
 * The class stores the values without checking them. The accessors drop the "is" prefix:
 * setEnModify and setEnUpdate.
 */
package rose.res.model;

import com.google.gson.annotations.Expose;

import rose.res.model.res.ModelResBase;

public class ModelResProperty
{
	@Expose private boolean isEnModify;
	@Expose private boolean isEnUpdate;
	@Expose private ModelResBase resBase;
	public boolean isEnModify() {
		return isEnModify;
	}
	public void setEnModify(boolean isEnModify) {
		this.isEnModify = isEnModify;
	}
	public ModelResBase getResBase() {
		return resBase;
	}
	public void setResBase(ModelResBase resBase) {
		this.resBase = resBase;
	}
	public boolean isEnUpdate() {
		return isEnUpdate;
	}
	public void setEnUpdate(boolean isEnUpdate) {
		this.isEnUpdate = isEnUpdate;
	}
}
