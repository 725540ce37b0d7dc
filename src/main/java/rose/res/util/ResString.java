package rose.res.util;

import java.nio.charset.StandardCharsets;

public class ResString {

	/**
	 * True for null or "".
	 */
	public static boolean isNull(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Two nulls are equal; null and a string are not.
	 */
	public static boolean isEqual(String str1, String str2) {
		return isEqual(str1, str2, false);
	}

	public static boolean isEqual(String str1, String str2, boolean ignoreCase) {
		if (str1 == null || str2 == null) {
			// Reached only when at least one side is null, so this is true just when both are.
			return str1 == str2;
		}
		return ignoreCase ? str1.equalsIgnoreCase(str2) : str1.equals(str2);
	}

	/**
	 * UTF-8 byte length plus the NUL, or 0 for null or "" (the wire streams write nothing then).
	 */
	public static int strLenIncludeEnd(String str) {
		if (isNull(str)) {
			return 0;
		}
		// Counts bytes, not chars: "é" is 2 UTF-8 bytes, so the result is 3.
		return str.getBytes(StandardCharsets.UTF_8).length + 1;
	}

	/**
	 * Replaces {0}, {1}... in msg by params[0], params[1]...; null params leave msg as it is.
	 */
	public static String convertFormatString(String msg, String[] params) {
		if (msg == null || params == null) {
			return msg;
		}
		for (int i = 0; i < params.length; i++) {
			// Placeholders are replaced in index order, so text put in by one param can be
			// replaced again: "{0}" with params {"{1}", "x"} ends as "x".
			msg = msg.replace("{" + i + "}", params[i] == null ? "" : params[i]);
		}
		return msg;
	}

	/**
	 * Escapes every non-ASCII character as \\uXXXX.
	 */
	public static String chinaToUnicode(String str) {
		if (str == null) {
			return null;
		}
		StringBuilder buff = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c > 0x7F) {
				buff.append(String.format("\\u%04x", (int) c));
			} else {
				buff.append(c);
			}
		}
		return buff.toString();
	}

	/**
	 * Turns the \\uXXXX escapes back into characters (the reverse of chinaToUnicode).
	 */
	public static String UnicodeToUTF8(String str) {
		if (str == null) {
			return null;
		}
		StringBuilder buff = new StringBuilder();
		int i = 0;
		while (i < str.length()) {
			if (str.startsWith("\\u", i) && i + 6 <= str.length()) {
				try {
					buff.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				} catch (NumberFormatException e) {
				}
			}
			buff.append(str.charAt(i++));
		}
		return buff.toString();
	}
}
