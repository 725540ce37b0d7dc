/*
 * Wraps the outcome of a request: an error number, a flag that marks the error as one for the UI,
 * an untyped data payload, a list of ModelLang entries and an untyped parameter object.
 */
package rose.res.model;

import com.google.gson.annotations.Expose;

import java.util.Vector;

public class ModelResult
{
	/**
	 * The error numbers run from 1 to 6, while errorNo defaults to 0 because it has no
	 * initializer.
	 */
	public static final int ERROR_SERVER_BE_NULL                  = 1;
	public static final int ERROR_RES_CACHE_BE_NULL               = 2;
	public static final int ERROR_NOT_FIND_RES_GROUP_STATUS       = 3;
	public static final int ERROR_NOT_FIND_RES_STATUS             = 4;
	public static final int ERROR_DISKGROUP_BE_NULL               = 5;
	public static final int ERROR_PARAM_INVALID                   = 6;
	
	@Expose private boolean                isUIError    = false; 
	@Expose private int                    errorNo;
	@Expose private Object                 data;
	@Expose private Vector<ModelLang>      langList     = new Vector<ModelLang>();
	@Expose private Object                 paramList    = null;
	
	public boolean isUIError()
	{
		return isUIError;
	}

	public void setUIError(boolean isUIError)
	{
		this.isUIError = isUIError;
	}

	public int getErrorNo()
	{
		return errorNo;
	}

	public void setErrorNo(int errorNo)
	{
		this.errorNo = errorNo;
	}
	
	/**
	 * Sets the number and marks it as a UI error in one step. setErrorNo on its own leaves
	 * isUIError as it was, and that flag starts as false.
	 */
	public void setUIErrorNo(int errorNo)
	{
		this.errorNo = errorNo;
		this.isUIError = true;
	}

	public Object getData()
	{
		return data;
	}

	public void setData(Object data)
	{
		this.data = data;
	}

	public Vector<ModelLang> getLangList()
	{
		return langList;
	}

	public void setLangList(Vector<ModelLang> langList)
	{
		this.langList = langList;
	}

	public Object getParamList()
	{
		return paramList;
	}

	public void setParamList(Object paramList)
	{
		this.paramList = paramList;
	}

}
