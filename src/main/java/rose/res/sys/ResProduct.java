/*
 * Keeps the product flags in static ints that every caller shares, and answers each feature
 * question with a mask test on g_suppportFunc, so the answers change as soon as that int is
 * reassigned.
 */
package rose.res.sys;

/**
 * The product flags given to ResManager.initialize. Every check reads one bit of g_suppportFunc.
 */
public class ResProduct {
	/**
	 * Zero, the start value, makes every check false; 0x05, for example, turns on only
	 * isSupportRestartOther and isSupportDistributedRes.
	 */
	public static int g_suppportFunc = 0;
	public static int g_wizardHidePageFlag = 0;
	public static int g_extendSuppportFunc = 0;

	/** Bit 0x01. */
	public static boolean isSupportRestartOther() {
		return (g_suppportFunc & 0x01) != 0;
	}

	/** Bit 0x02. */
	public static boolean isSupportResDeepinMon() {
		return (g_suppportFunc & 0x02) != 0;
	}

	/** Bit 0x04. */
	public static boolean isSupportDistributedRes() {
		return (g_suppportFunc & 0x04) != 0;
	}

	/** Bit 0x08. */
	public static boolean isSupportShareDiskLock() {
		return (g_suppportFunc & 0x08) != 0;
	}

	/** Bit 0x10. */
	public static boolean isSupportLinuxAutoDisk() {
		return (g_suppportFunc & 0x10) != 0;
	}

	/** Bit 0x20. */
	public static boolean isSupportLinuxDiskLock() {
		return (g_suppportFunc & 0x20) != 0;
	}

	/** Bit 0x40. */
	public static boolean isCheckNicGroup() {
		return (g_suppportFunc & 0x40) != 0;
	}
}
