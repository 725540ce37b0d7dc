/*
 * One localized message whose fields are marked @Expose for Gson: setters fill locale and desc,
 * and addError appends lines in call order, keeping duplicates.
 */
package rose.res.model;

import com.google.gson.annotations.Expose;

import java.util.Vector;

/**
 * One message in one language: the locale code, the text and the error lines added after it.
 */
public class ModelLang
{
	@Expose private String          locale;
	@Expose private String          desc;
	@Expose private Vector<String>  errorList  = new Vector<String>();

	public String getLocale()
	{
		return locale;
	}

	public void setLocale(String locale)
	{
		this.locale = locale;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
	}

	public void addError(String error)
	{
		errorList.add(error);
	}
}
