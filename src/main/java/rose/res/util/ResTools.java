/*
 * Low-level helpers for the wire and network code: unsigned widening, 4-byte alignment, IPv4 and
 * IPv6 subnet text, MAC address formatting and parsing, and splitting command lines into a program
 * and its arguments.
 */
package rose.res.util;

import com.rose.swing.IPEditor;
import com.rose.util.RoseTools;

import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

import rose.res.struct.StructIpAddr;

/**
 * IPv4 addresses and masks are ints with the first octet in the high byte (as
 * StructIpAddr.getBoradcast reads them): 192.168.1.2 is 0xC0A80102, /24 is 0xFFFFFF00.
 */
public class ResTools {

	public static int byteToUByte(byte b) {
		// Masking removes sign extension: byte -1 becomes 255.
		return b & 0xFF;
	}

	public static int shortToUShort(short s) {
		return s & 0xFFFF;
	}

	public static long intToUInt(int i) {
		return i & 0xFFFFFFFFL;
	}

	/**
	 * len rounded up to a multiple of 4.
	 */
	public static int getAlignedLen(int len) {
		return len + getPadCount(len);
	}

	/**
	 * Bytes needed after len bytes to reach a multiple of 4.
	 */
	public static int getPadCount(int len) {
		// The outer % 4 turns the exact-multiple case from 4 into 0: len 5 needs 3, len 8 needs 0.
		return (4 - len % 4) % 4;
	}

	public static int IPStringToInt(String ip) {
		return IPEditor.IPStringToInt(ip);
	}

	public static String IPIntToString(int ip) {
		return IPEditor.IPIntToString(ip);
	}

	public static String toIPString(int ip) {
		// The first octet uses >>> so that a high byte such as 192 is not sign-extended into a
		// negative number; the other octets are masked with 0xFF.
		return (ip >>> 24) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + (ip & 0xFF);
	}

	public static int prefix2mask(int prefix) {
		// Both ends are guarded because Java takes the shift count mod 32: without the guard,
		// prefix 0 would give -1 << 32, which is -1 and not 0. Prefix 24 gives -1 << 8, which is
		// 0xFFFFFF00.
		return prefix <= 0 ? 0 : (prefix >= 32 ? -1 : -1 << (32 - prefix));
	}

	/**
	 * Counts the set bits, so a contiguous mask gives its prefix length.
	 */
	public static byte mask2prefix(int mask) {
		return (byte) Integer.bitCount(mask);
	}

	/**
	 * The subnet of the address with its prefix, e.g. "192.168.1.0/24".
	 */
	public static String getIpSubnetStr(StructIpAddr ip) {
		int prefix = ip.getPrefixLen() & 0xFF;
		if (ip.getFamily() == StructIpAddr.IP_TYPE_INET) {
			return toIPString(ip.getActiveIp4Address() & prefix2mask(prefix)) + "/" + prefix;
		}
		byte[] addr = ip.getInet6().getIpAddress();
		for (int i = 0; i < addr.length; i++) {
			// bits is how many bits of byte i lie inside the prefix, from 0 to 8; 0xFF00 >> bits,
			// cut to a byte, keeps that many high bits: 8 gives 0xFF, 4 gives 0xF0, 0 gives 0x00.
			// With prefix 64 the first 8 bytes stay and the last 8 are cleared.
			int bits = Math.max(0, Math.min(8, prefix - i * 8));
			addr[i] &= (byte) (0xFF00 >> bits);
		}
		return RoseTools.ip62str(addr) + "/" + prefix;
	}

	/**
	 * "00-1A-2B-3C-4D-5E" on Windows (osType 0), "00:1A:2B:3C:4D:5E" elsewhere.
	 */
	public static String getMacAddress(int osType, byte[] mac) {
		StringBuilder buff = new StringBuilder();
		for (int i = 0; i < mac.length; i++) {
			if (i > 0) {
				buff.append(osType == 0 ? '-' : ':');
			}
			buff.append(String.format("%02X", mac[i] & 0xFF));
		}
		return buff.toString();
	}

	/**
	 * A random unicast, locally administered address.
	 */
	public static String getRandomMacAddress(int osType) {
		byte[] mac = new byte[6];
		new Random().nextBytes(mac);
		// & 0xFE clears the low bit of the first byte, making the address unicast, and | 0x02 sets
		// the next bit, marking it locally administered, whatever the random bits were.
		mac[0] = (byte) ((mac[0] & 0xFE) | 0x02);
		return getMacAddress(osType, mac);
	}

	/**
	 * Parses six hex bytes separated by '-' or ':'; null when the text is not such an address.
	 */
	public static byte[] getByteArrayMacAddressByString(String mac, int osType) {
		if (mac == null) {
			return null;
		}
		// Separators may be mixed and a part may be a single digit, so "0-1a:2-3-4-5" parses.
		String[] parts = mac.trim().split("[-:]");
		if (parts.length != 6) {
			return null;
		}
		byte[] b = new byte[6];
		for (int i = 0; i < 6; i++) {
			if (!parts[i].matches("[0-9A-Fa-f]{1,2}")) {
				return null;
			}
			b[i] = (byte) Integer.parseInt(parts[i], 16);
		}
		return b;
	}

	public static String toHexString(int n) {
		return Integer.toHexString(n).toUpperCase();
	}

	/**
	 * Byte-wise comparison (the data may hold NULs); two nulls are equal.
	 */
	public static boolean isEqual(byte[] b1, byte[] b2) {
		return Arrays.equals(b1, b2);
	}

	/**
	 * Splits a command line into the program and the rest: a leading double-quoted part (quotes
	 * removed) or the text before the first space is element 0; the trimmed rest, if any, is
	 * element 1. Never empty.
	 */
	public static Vector<String> parseQuotationMark(String str) {
		Vector<String> list = new Vector<String>();
		// Null is treated as empty text, which gives [""].
		String s = str == null ? "" : str.trim();
		int end;
		// For a quoted program the closing quote ends it even without a space after it: "\"a b\"c"
		// gives ["a b", "c"]. An unclosed quote makes the whole rest the program.
		if (s.startsWith("\"")) {
			end = s.indexOf('"', 1);
			if (end < 0) {
				end = s.length();
			}
			list.add(s.substring(1, end));
			// Steps past the closing quote; for an unclosed quote this lands beyond the end, which
			// the length check below treats as having no rest.
			end++;
		} else {
			end = s.indexOf(' ');
			if (end < 0) {
				end = s.length();
			}
			list.add(s.substring(0, end));
		}
		if (end < s.length() && s.substring(end).trim().length() > 0) {
			list.add(s.substring(end).trim());
		}
		return list;
	}

	/**
	 * Splits arguments at white space outside double quotes; the quotes are removed.
	 */
	public static Vector<String> parseParam(String str) {
		Vector<String> list = new Vector<String>();
		StringBuilder buff = new StringBuilder();
		boolean inQuote = false;
		boolean hasToken = false;
		for (int i = 0; str != null && i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '"') {
				inQuote = !inQuote;
				// Setting hasToken on a quote lets "" produce an empty argument: a "b c" "" gives
				// ["a", "b c", ""].
				hasToken = true;
			} else if (Character.isWhitespace(c) && !inQuote) {
				if (hasToken) {
					list.add(buff.toString());
					buff.setLength(0);
					hasToken = false;
				}
			} else {
				buff.append(c);
				hasToken = true;
			}
		}
		// Flushes the last argument, since the text need not end with white space; after an
		// unclosed quote, everything that follows stays in this one argument.
		if (hasToken) {
			list.add(buff.toString());
		}
		return list;
	}
}
