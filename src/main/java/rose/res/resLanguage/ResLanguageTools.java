/*
 * Looks up localized strings for four languages from the "resmgr" resource bundles and packs them
 * into ModelLang objects. The bundles are loaded once, when the class is initialized. getResource
 * picks the bundle by language code. The installMsg variants format a message into a ModelLang's
 * description. The installErr variants add an error text, taken first from the bundle under
 * ERROR_<number> and otherwise from the InterfaceServer, and tag it with the number in hex. The
 * Vector-returning variants build one ModelLang per language, in the fixed order Chinese, English,
 * Japanese, Korean.
 */
package rose.res.resLanguage;

import com.velnorel.webShareInterface.InterfaceServer;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import rose.res.model.ModelLang;
import rose.res.util.ResString;
import rose.res.util.ResTools;

public class ResLanguageTools
{

	/**
	 * Language codes taken from the standard locales, "zh", "en", "ja" and "ko"; a ModelLang's
	 * locale string is compared against these.
	 */
	public static String LANG_CHINESE = Locale.CHINA.getLanguage();
	public static String LANG_ENGLISH = Locale.ENGLISH.getLanguage();
	public static String LANG_JAPANESE = Locale.JAPAN.getLanguage();
	public static String LANG_KOREAN = Locale.KOREA.getLanguage();


	/**
	 * This block sits above the bundle fields and still works because those fields have no
	 * initializers; adding "= null" to them would run after this block and wipe the loaded
	 * bundles.
	 */
	static
	{
		loadLanguageResources();
	}

	private static ResourceBundle Chresources;	//中文
	private static ResourceBundle Enresources;	//英文
	private static ResourceBundle Jpresources;  //日文
	private static ResourceBundle Krresources;  //韩文

	//载入国际化资源文件
	private static void loadLanguageResources()
	{
		// getBundle throws MissingResourceException when no resmgr bundle is found, which makes
		// the whole class fail to initialize.
		Chresources = ResourceBundle.getBundle("resmgr", Locale.CHINA);
		Enresources = ResourceBundle.getBundle("resmgr", Locale.ENGLISH);
		Jpresources = ResourceBundle.getBundle("resmgr", Locale.JAPAN);
		Krresources = ResourceBundle.getBundle("resmgr", Locale.KOREA);
	}

	//根据传入的语言类型取得响应的资源文件
	public static String getResource( String lang, String key )
	{
		ResourceBundle resources = null;
		
		// Each matching branch also changes the JVM-wide default locale. A null or unrecognised
		// code matches no branch, leaves the default locale alone and yields an empty string.
		if(ResString.isEqual(lang, LANG_CHINESE))
		{
			resources = Chresources;
			Locale.setDefault(Locale.CHINA);
		}
		else if(ResString.isEqual(lang, LANG_ENGLISH))
		{
			resources = Enresources;
			Locale.setDefault(Locale.ENGLISH);
		}
		else if(ResString.isEqual(lang, LANG_JAPANESE))
		{
			resources = Jpresources;
			Locale.setDefault(Locale.JAPAN);
		}	
		else if(ResString.isEqual(lang, LANG_KOREAN))
		{
			resources = Krresources;
			Locale.setDefault(Locale.KOREA);
		}
		
		if(resources == null)return "";
		try
		{
			return resources.getString(key);
		}
		catch(Exception E)
		{
			System.out.println("Get resource : <"+key+"> failed!");
			return "";
		}
	}

	/**
	 * 取得响应语言的错误提示语
	 */
	private static String getErrorResource(int errorNo, InterfaceServer server,
		String lang )
	{
		// For errorNo 12 the key is ERROR_12; the server is asked only when the bundle gives no
		// usable text.
		String errStr = getResource(lang,"ERROR_"+errorNo);
		if(ResString.isNull(errStr))
		{
			errStr = server.getErrorString(errorNo,lang);
		}
		return errStr;
	}

	public static void installMsg( String key, String[] paramList, ModelLang lang )
	{
		String msg = getResource(lang.getLocale(),key);
		lang.setDesc(ResString.convertFormatString(msg, paramList));
	}

	public static ModelLang installMsg( String key, String[] paramList, String lang )
	{
		ModelLang l = new ModelLang();
		l.setLocale(lang);
		installMsg(key,paramList,l);
		return l;
	}

	public static Vector<ModelLang> installMsg( String key, String[] paramList )
	{
		Vector<ModelLang> list = new Vector<ModelLang>();

		list.add(installMsg(key,paramList,LANG_CHINESE));
		list.add(installMsg(key,paramList,LANG_ENGLISH));
		list.add(installMsg(key,paramList,LANG_JAPANESE));
		list.add(installMsg(key,paramList,LANG_KOREAN));
		return list;
	}

	public static void installErr( InterfaceServer server, int errorNo, String[] paramList,
		ModelLang lang )
	{
		// With no text at all, the entry is just the hex form of the number; otherwise the hex
		// form is appended in brackets with a 0x prefix.
		String errStr = getErrorResource(errorNo, server, lang.getLocale());
        if(ResString.isNull(errStr)){
        	errStr =ResTools.toHexString(errorNo);
        }else{
        	errStr+=" [0x"+ResTools.toHexString(errorNo)+"]";
        }
		lang.addError(errStr);
	}

	public static void installErrMessage(InterfaceServer server,String key,String[] paramList,int errorNo,String[] errParamList,ModelLang lang)
	{
	}

	public static ModelLang installErrMessage( String key, int errorno, InterfaceServer server, String lang )
	{
		ModelLang l = new ModelLang();
		l.setLocale(lang);
		// Both steps get a null parameter list and write into the same ModelLang, which then holds
		// the message and the error together.
		installMsg(key, null, l);
		installErr(server, errorno,null,l);
		return l;
	}

	public static Vector<ModelLang> installErrMessage( String key, int errorno,
		InterfaceServer server )
	{
		Vector<ModelLang> list = new Vector<ModelLang>();
		list.add(installErrMessage(key,errorno,server,LANG_CHINESE));
		list.add(installErrMessage(key,errorno,server,LANG_ENGLISH));
		list.add(installErrMessage(key,errorno,server,LANG_JAPANESE));
		list.add(installErrMessage(key,errorno,server,LANG_KOREAN));
		return list;
	}

	public static Vector<ModelLang> installErr( int errorno, InterfaceServer server )
	{
		Vector<ModelLang> list = new Vector<ModelLang>();
		list.add(installErr(errorno, server, LANG_CHINESE));
		list.add(installErr(errorno, server, LANG_ENGLISH));
		list.add(installErr(errorno, server, LANG_JAPANESE));
		list.add(installErr(errorno, server, LANG_KOREAN));
		return list;
	}

	private static ModelLang installErr( int errorno, InterfaceServer server, String lang )
	{
		ModelLang l = new ModelLang();
		l.setLocale(lang);
		installErr(server,errorno,null,l);
		return l;
	}
}
