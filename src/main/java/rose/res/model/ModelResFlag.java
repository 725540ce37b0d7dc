/*
 * Holds three integer flag words: supported functions, extended supported functions and
 * not-supported resource flags. Each defaults to 0 and is marked for Gson. The class only stores
 * and returns these values and does not read their bits itself.
 */
package rose.res.model;

import com.google.gson.annotations.Expose;

public class ModelResFlag
{
	@Expose public int supportFunc    = 0;
	@Expose public int extendSupportFunc = 0;
	@Expose public int notSupportResFlag = 0;

	public int getSupportFunc()
	{
		return supportFunc;
	}
	
	public void setSupportFunc(int supportFunc)
	{
		this.supportFunc = supportFunc;
	}
	
	public int getExtendSupportFunc()
	{
		return this.extendSupportFunc;
	}
	
	public void setExtendSupportFunc(int extendSupportFunc)
	{
		this.extendSupportFunc = extendSupportFunc;
	}

	public int getNotSupportResFlag()
	{
		return notSupportResFlag;
	}

	public void setNotSupportResFlag(int notSupportResFlag)
	{
		this.notSupportResFlag = notSupportResFlag;
	}
}
