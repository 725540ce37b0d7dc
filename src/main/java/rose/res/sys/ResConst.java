/*
 * Holds compile-time constants for debug output and a new resource's clear-error defaults; readers
 * inline such constants, so changing one means recompiling the classes that read it.
 */
package rose.res.sys;

public class ResConst {
	/** Prints exceptions and traces, and skips the menu check against the cache. */
	public static final boolean IS_DEBUG = false;
	/** Default clear-error count of a new resource. */
	public static final int DEFAULT_CLEAR_ERR_COUNT = 3;
	/** Default clear-error interval of a new resource (fits in a byte). */
	public static final int DEFAULT_CLEAR_ERR_TIME = 10;
}
