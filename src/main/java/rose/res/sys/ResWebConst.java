/*
 * Maps numeric page flags to view paths; getPath pairs each FLAG_PAGE_ constant with its
 * PATH_PAGE_ string, so a new page needs both constants plus a switch case.
 */
package rose.res.sys;

public class ResWebConst {
	public static final String PATH_PAGE_RESLIST      = "resmgr/jsp/ResourceManager";
	public static final String PATH_PAGE_RESRELATION  = "resmgr/jsp/res/ResRelation";
	public static final String PATH_PAGE_NICGROUP    = "resmgr/jsp/wizard/nicgroup/NicGroupWizard";
	
	public static final int FLAG_PAGE_RESLIST      = 1;
	public static final int FLAG_PAGE_NICGROUP   = 2;
	public static final int FLAG_PAGE_RESRELATION  = 3;
	
	public static String getPath(int pageFlag) {
		switch (pageFlag) {
		case FLAG_PAGE_RESLIST:     return PATH_PAGE_RESLIST;
		case FLAG_PAGE_NICGROUP:    return PATH_PAGE_NICGROUP;
		case FLAG_PAGE_RESRELATION: return PATH_PAGE_RESRELATION;
		// Unknown flags yield an empty path, not null.
		default:                    return "";
		}
	}
}
