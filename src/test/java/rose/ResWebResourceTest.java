/*
 * Builds JSON command lines as strings, feeds them one at a time to the example host, and checks
 * the answers it prints for resource create (4), modify (5), list (6) and property (8). The
 * helpers NIC, IP, diskGroup, res and volume build the lines. live and fill send each line only
 * after the lines before it have printed, so a "$N" placeholder picks up the GUID from an earlier
 * result. err, values and HostRun.result then pick one answer by its command id and its zero-based
 * position among the answers to that command. The last test bypasses the host and round-trips
 * StructResBase through both binary layouts using write.
 */
package rose;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;


import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import rose.res.model.res.ModelResBase;
import rose.res.struct.StructResBase;
import rose.res.util.GsonUtil;
import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/** J8-J11: create, modify, list and property of resources (web commands 4, 5, 6, 8). */
public class ResWebResourceTest
{
	/**
	 * Every resource line and list request targets this one group id, so all resources created in
	 * a run share a group.
	 */
	static final String G = HostRun.GROUP;
	/**
	 * Web command 16 creates NIC group "Nic" over both node GUIDs with NIC id 1; the data of its
	 * result is the new group's GUID, which IP and later lines take in through "$16".
	 */
	static final String NIC = "{\"host\":\"H1\",\"cmdId\":16,\"data\":{\"groupName\":\"Nic\",\"nodeList\":["
			+ "{\"serverGuid\":\"0A1B2C3D4E5F60718293A4B5C6D7E801\",\"nicIdList\":[1]},"
			+ "{\"serverGuid\":\"0A1B2C3D4E5F60718293A4B5C6D7E802\",\"nicIdList\":[1]}]}}";
	/**
	 * Created right after NIC in most runs, this IP becomes the group's first resource, which is
	 * why later lines address it as resId 1 and the property test expects the name IP#1.
	 */
	static final String IP = res("H1", 4, 0, -1, "IP#1", "ipData", "{\"ipAddr\":{\"ipAddr\":\"192.0.2.100\","
			+ "\"ipv4Mask\":\"255.255.255.0\"},\"nicGroupId\":\"$16\",\"arpIpList\":[]}");

	/** A disk group of disk n on both nodes (diskType 0) or on H1 alone (2). */
	static String diskGroup(String name, int n, int type)
	{
		// The digit n is appended as the last character of the disk id, so n is expected to be a
		// single digit.
		String id = "\"diskId\":\"5D1A0C0E00000000000000000000000" + n + "\",\"partitionCnt\":1";
		// Type 2 leaves out the H2 entry, so only H1 is listed. Otherwise H2 gets the same disk
		// with devName "/dev/sd" plus the letter n places after 'a'; for n = 1 that gives
		// /dev/sdb. The H1 entry never carries a devName.
		String h2 = (type == 2) ? "" : ",{\"serverGuid\":\"0A1B2C3D4E5F60718293A4B5C6D7E802\",\"diskNo\":" + n + ","
				+ id + ",\"devName\":\"/dev/sd" + (char) ('a' + n) + "\"}";
		// Web command 21 creates the disk group; its result data is the GUID that later lines
		// insert through "$21", always the disk group created most recently.
		return "{\"host\":\"H1\",\"cmdId\":21,\"data\":{\"diskType\":" + type + ",\"groupName\":\"" + name
				+ "\",\"nodeList\":[{\"serverGuid\":\"0A1B2C3D4E5F60718293A4B5C6D7E801\",\"diskNo\":" + n + "," + id
				+ "}" + h2 + "]}}";
	}

	/** A create (4) or modify (5) line of one resource with its private part. */
	static String res(String host, int cmd, int type, int resId, String name, String part, String data)
	{
		// resId is -1 for a create and the target id for a modify. part is the JSON key of the
		// type's private data, and data is inserted raw, so it must already be valid JSON. Text
		// after its closing brace lands as extra keys inside "data".
		return "{\"host\":\"" + host + "\",\"cmdId\":" + cmd + ",\"data\":{\"resType\":" + type + ",\"resId\":" + resId
				+ ",\"resourceName\":\"" + name + "\",\"resGroupIdStr\":\"" + G + "\",\"" + part + "\":" + data + "}}";
	}

	/**
	 * Volume (type 1) on the latest disk group; mounts is the inside of the mount-point array, for
	 * example "E:" and "H:" as two quoted strings joined by a comma.
	 */
	static String volume(String host, int cmd, int resId, String name, String mounts)
	{
		return res(host, cmd, 1, resId, name, "volumeData", "{\"diskGroupId\":\"$21\",\"vecMountPointList\":[" + mounts + "]}");
	}

	/**
	 * Runs the example host, giving it each line only once the one before has printed, and with
	 * every "$N" replaced by the data of the latest result of web command N (a new group's GUID).
	 */
	@SuppressWarnings("unchecked")
	static List<JsonObject> live(String... lines) throws Exception
	{
		// Java cannot create a generic array directly, which is why the raw array and the
		// unchecked suppression are needed.
		Function<List<JsonObject>, String>[] steps = new Function[lines.length];
		for (int i = 0; i < lines.length; i++)
		{
			// Copied into a per-iteration local so the lambda captures this line rather than the
			// loop variable.
			String line = lines[i];
			// Each step is evaluated only when the host is ready for it, with everything printed
			// so far, so a placeholder resolves against results that exist at that moment rather
			// than when live is called.
			steps[i] = printed -> fill(line, printed);
		}
		return HostRun.steps(HostRun.SAMPLE, steps);
	}


	static String fill(String line, List<JsonObject> printed)
	{
		// Each "$" followed by digits is a placeholder, and its digits (group 1) are the web
		// command id whose result is wanted.
		Matcher m = Pattern.compile("\\$(\\d+)").matcher(line);
		StringBuffer sb = new StringBuffer();
		while (m.find())
		{
			// The last matching line is used, so a placeholder refers to the newest result of that
			// command; at least one such result must already have printed.
			List<JsonObject> found = HostRun.lines(printed, "cmdId", m.group(1));
			m.appendReplacement(sb, found.get(found.size() - 1).getAsJsonObject("result").get("data").getAsString());
		}
		// appendTail copies the text after the last match, so a line without placeholders comes
		// back unchanged.
		return m.appendTail(sb).toString();
	}

	/**
	 * errorNo of the n-th answer (counting from 0) to web command cmd over the whole run.
	 */
	static int err(List<JsonObject> out, int cmd, int n)
	{
		return HostRun.result(out, "cmdId", cmd, n).get("errorNo").getAsInt();
	}

	/** name -> display value of web command 6's n-th answer. */
	static String values(List<JsonObject> out, int n)
	{
		StringBuilder sb = new StringBuilder();
		// Entries are appended in the order the answer lists them, so the expected strings also
		// fix the listing order.
		for (JsonElement e : HostRun.result(out, "cmdId", 6, n).getAsJsonArray("data"))
		{
			JsonObject r = e.getAsJsonObject();
			sb.append(r.get("resName").getAsString()).append('=').append(r.get("resValue").getAsString()).append('|');
		}
		return sb.toString();
	}

	@Test
	public void createsEveryTypeAndRefusesUsedDiskGroupAndMountPoint() throws Exception
	{
		// Creates, in order, number 0 to 11: IP, Arbitral#1 on the H1-only disk group Arb,
		// Volume#1 on Disk, Volume#2 (G:) on Disk again, Volume#2 (E:) on Disk#1, Volume#2 on H2
		// with its own mount, and then Alias, FileShare, NT service, Process, UserDef and Dns. The
		// group is then listed from H2.
		List<JsonObject> out = live(NIC, IP, diskGroup("Arb", 3, 2),
				res("H1", 4, 9, -1, "Arbitral#1", "arbitralData", "{\"diskGroupID\":\"$21\"}"),
				diskGroup("Disk", 1, 0), volume("H1", 4, -1, "Volume#1", "\"E:\""),
				volume("H1", 4, -1, "Volume#2", "\"G:\""),
				diskGroup("Disk#1", 2, 0), volume("H1", 4, -1, "Volume#2", "\"E:\""),
				volume("H2", 4, -1, "Volume#2", "\"/mnt/data\""),
				res("H1", 4, 3, -1, "Alias#1", "aliasData", "{\"aliasName\":\"APPSRV\"}"),
				res("H1", 4, 4, -1, "FileShare#1", "fsData", "{\"fileShareName\":\"data\",\"fileSharePath\":\"E:\\\\data\","
						+ "\"ntfsAcl\":[1,0,4,-128,0,0,0,0,0,0,0,0],\"sambaAcl\":[]}"),
				res("H1", 4, 5, -1, "NT#1", "ntServiceData", "{\"serviceName\":\"Spooler\"}"),
				res("H2", 4, 6, -1, "Process#1", "processData", "{\"vecProcessInfoList\":[{\"path\":\"/usr/bin/app\","
						+ "\"args\":\"-d\",\"isBackground\":true}]}"),
				res("H2", 4, 7, -1, "UserDef#1", "userDefData", "{\"startScript\":{\"path\":\"/opt/start.sh\"},"
						+ "\"stopScript\":{\"path\":\"/opt/stop.sh\"},\"agentScript\":{\"path\":\"\"}}"),
				res("H2", 4, 11, -1, "Dns#1", "dnsData", "{\"recordList\":[{\"domainRecord\":\"app.example.com\","
						+ "\"recordValue\":\"192.0.2.100\",\"TTL\":60}]}"),
				"{\"host\":\"H2\",\"cmdId\":6,\"data\":\"" + G + "\"}");
		// Create 3 fails because Disk is already taken by Volume#1, and create 4 fails because E:
		// belongs to Volume#1. Create 5 reuses the name Volume#2 with another mount and succeeds,
		// so a refused create keeps neither the name nor the disk group.
		int[] expected = { 0, 0, 0, -1, -1, 0, 0, 0, 0, 0, 0, 0 };
		for (int i = 0; i < expected.length; i++)
		{
			assertEquals(expected[i], err(out, 4, i), "create " + i);
		}
		assertTrue(HostRun.result(out, "cmdId", 4, 3).toString().contains("Disk group Disk is in use by resource(s) Volume#1"));
		assertTrue(HostRun.result(out, "cmdId", 4, 4).toString().contains("Mount point E: is already used by volume resource Volume#1"));
		// Twelve creates minus the two refused ones leave ten resources, and the list from the
		// other node sees all of them.
		assertEquals(10, HostRun.result(out, "cmdId", 6, 0).getAsJsonArray("data").size());
		assertEquals(20, HostRun.lines(out, "cmd", 4114).size());
	}

	@Test
	public void modifiesVolumeWithItsOwnMountPointsAndRefusesClashes() throws Exception
	{
		// Modifies, numbered 0 to 4: Volume#1 adds H: while keeping its own E:, which is no clash.
		// Volume#1 moves to Disk#1, which Volume#2 holds. Volume#2 takes E:, which Volume#1 holds.
		// The IP is renamed and readdressed. Finally resId 7 is modified, and no such resource
		// exists.
		List<JsonObject> out = live(NIC, IP, diskGroup("Disk", 1, 0), volume("H1", 4, -1, "Volume#1", "\"E:\""),
				volume("H1", 5, 2, "Volume#1", "\"E:\",\"H:\""),
				diskGroup("Disk#1", 2, 0), volume("H2", 4, -1, "Volume#2", "\"/mnt/data\""),
				volume("H1", 5, 2, "Volume#1", "\"E:\""), volume("H2", 5, 3, "Volume#2", "\"E:\""),
				res("H1", 5, 0, 1, "IP-public", "ipData", "{\"ipAddr\":{\"ipAddr\":\"192.0.2.101\",\"ipv4Mask\":\"255.255.255.0\"},"
						+ "\"nicGroupId\":\"$16\",\"arpIpList\":[]}"),
				res("H1", 5, 3, 7, "Alias#9", "aliasData", "{\"aliasName\":\"X\"}"),
				"{\"host\":\"H1\",\"cmdId\":6,\"data\":\"" + G + "\"}");
		assertEquals(0, err(out, 5, 0));
		assertTrue(HostRun.result(out, "cmdId", 5, 1).toString().contains("Disk group Disk#1 is in use by resource(s) Volume#2"));
		assertTrue(HostRun.result(out, "cmdId", 5, 2).toString().contains("Mount point E: is already used by volume resource Volume#1"));
		assertEquals(0, err(out, 5, 3));
		assertTrue(err(out, 5, 4) != 0);
		// Volume#1 still shows Disk with E: and H:, which proves that the two refused modifies
		// left both volumes as they were; the IP's value runs its address and mask straight into
		// the NIC group name.
		assertEquals("IP-public=192.0.2.101 / 255.255.255.0Nic|Volume#1=Disk; E:  ; H:  ; |Volume#2=Disk#1; /mnt/data  ; |",
				values(out, 0));
	}

	@Test
	public void listsGroupResourcesWithValueAndStatusOnBothNodes() throws Exception
	{
		String list = "{\"host\":\"%s\",\"cmdId\":6,\"data\":\"" + G + "\"}";
		// Alias is added after IP, command 33 is sent for the IP, and the group is listed from H1,
		// then from H2, then for the id "00", which names no group.
		List<JsonObject> out = live(NIC, IP, res("H1", 4, 3, -1, "Alias#1", "aliasData", "{\"aliasName\":\"APPSRV\"}"),
				"{\"host\":\"H1\",\"cmdId\":33,\"data\":{\"groupId\":\"" + G + "\",\"resId\":1}}",
				String.format(list, "H1"), String.format(list, "H2"), "{\"host\":\"H2\",\"cmdId\":6,\"data\":\"00\"}");
		for (int n = 0; n < 2; n++)
		{
			// Both nodes give the same names and values, in the same order.
			assertEquals("IP#1=192.0.2.100 / 255.255.255.0Nic|Alias#1=APPSRV|", values(out, n));
			// The first entry is the IP. Besides its display value, it carries its status and its
			// full ipData object.
			JsonObject ip = HostRun.result(out, "cmdId", 6, n).getAsJsonArray("data").get(0).getAsJsonObject();
			assertTrue(ip.getAsJsonObject("resStatus").get("isOnline").getAsBoolean());
			assertEquals("192.0.2.100", ip.getAsJsonObject("ipData").getAsJsonObject("ipAddr").get("ipAddr").getAsString());
		}
		// Listing an unknown group id answers with an empty array rather than an error.
		assertEquals(0, HostRun.result(out, "cmdId", 6, 2).getAsJsonArray("data").size());
	}

	@Test
	public void propertyAllowsModifyOfflineAndUpdateOnlineOnOwner() throws Exception
	{
		String prop = "{\"host\":\"%s\",\"cmdId\":8,\"data\":{\"groupId\":\"" + G + "\",\"resId\":%d}}";
		// Property of the IP from H1 before command 33 and from H1 after it. Then from H2, which
		// does not run it. Then from H1 for resId 42, which does not exist.
		List<JsonObject> out = live(NIC, IP, String.format(prop, "H1", 1),
				"{\"host\":\"H1\",\"cmdId\":33,\"data\":{\"groupId\":\"" + G + "\",\"resId\":1}}",
				String.format(prop, "H1", 1), String.format(prop, "H2", 1), String.format(prop, "H1", 42));
		// Rows match the first three property answers: before command 33 it can be modified but
		// not updated; afterwards, on H1, it can be updated but not modified; from H2 it can be
		// neither.
		boolean[][] expected = { { true, false }, { false, true }, { false, false } };
		for (int i = 0; i < expected.length; i++)
		{
			JsonObject p = HostRun.result(out, "cmdId", 8, i).getAsJsonObject("data");
			assertEquals(expected[i][0], p.get("isEnModify").getAsBoolean(), "modify " + i);
			assertEquals(expected[i][1], p.get("isEnUpdate").getAsBoolean(), "update " + i);
			assertEquals("IP#1", p.getAsJsonObject("resBase").get("resourceName").getAsString());
		}
		JsonObject unknown = HostRun.result(out, "cmdId", 8, 3);
		// The fourth answer for an unknown resId is a UI error with errorNo 4 instead of a
		// property.
		assertTrue(unknown.get("isUIError").getAsBoolean());
		assertEquals(4, unknown.get("errorNo").getAsInt());
	}

	/** Clear-error count and interval 4/12 of a file share (type defaults 0/0) show, and a modify keeps them. */
	@Test
	public void clearErrorSettingsShowAndSurviveAModify() throws Exception
	{
		String prop = "{\"host\":\"H1\",\"cmdId\":8,\"data\":{\"groupId\":\"" + G + "\",\"resId\":1}}";
		// The fsData text closes its own object and then adds "resParam", so resParam lands as a
		// sibling of fsData inside data. HostRun.steps is used directly because the third step
		// needs an earlier answer.
		List<JsonObject> out = HostRun.steps(HostRun.SAMPLE, p -> res("H1", 4, 4, -1, "FileShare#1", "fsData",
				"{\"fileShareName\":\"data\",\"fileSharePath\":\"E:\\\\data\",\"ntfsAcl\":[1,0],\"sambaAcl\":[]},"
						+ "\"resParam\":{\"clearErrCount\":4,\"clearErrInterval\":12}"),
				p -> prop, p -> {
					// The resBase shown by the first property answer is resent whole as a modify
					// with only clearErrCount raised to 5, so every other field, including the
					// interval, comes from what the host reported.
					JsonObject base = HostRun.result(p, "cmdId", 8, 0).getAsJsonObject("data").getAsJsonObject("resBase");
					base.getAsJsonObject("resParam").addProperty("clearErrCount", 5);
					return "{\"host\":\"H1\",\"cmdId\":5,\"data\":" + base + "}";
				}, p -> prop);
		JsonObject shown = HostRun.result(out, "cmdId", 8, 0).getAsJsonObject("data").getAsJsonObject("resBase").getAsJsonObject("resParam");
		assertTrue(shown.get("isNeedClearErr").getAsBoolean());
		assertEquals(4, shown.get("clearErrCount").getAsInt());
		assertEquals(0, err(out, 5, 0));
		// The second property answer, read after the modify, must show the raised count while the
		// untouched interval of 12 survives.
		JsonObject kept = HostRun.result(out, "cmdId", 8, 1).getAsJsonObject("data").getAsJsonObject("resBase").getAsJsonObject("resParam");
		assertEquals(5, kept.get("clearErrCount").getAsInt());
		assertEquals(12, kept.get("clearErrInterval").getAsInt());
	}

	/** Every private-data layout: sizeof equals the bytes written, and they read back the same. */
	@Test
	public void resourceOfEachTypeRoundTripsWithItsSize() throws Exception
	{
		// Each entry is "resType:privateDataKey:json", covering IPv4, IPv6 and every other
		// private-data type once.
		String[] parts = { "0:ipData:{\"ipAddr\":{\"ipAddr\":\"192.0.2.9\",\"ipv4Mask\":\"255.255.0.0\"},\"nicGroupId\":\"\",\"arpIpList\":[\"192.0.2.1\"]}",
				"0:ipData:{\"ipAddr\":{\"isIPv4\":false,\"ipv6Addr\":\"2001:db8::5\",\"ipv6Mask\":64},\"nicGroupId\":\"\",\"arpIpList\":[]}",
				"1:volumeData:{\"diskGroupId\":\"\",\"vecMountPointList\":[\"E:\",\"/mnt/a\"]}", "3:aliasData:{\"aliasName\":\"ABC\"}",
				"4:fsData:{\"fileShareName\":\"s\",\"fileSharePath\":\"E:\\\\s\",\"ntfsAcl\":[1,2,3],\"sambaAcl\":[4]}",
				"5:ntServiceData:{\"serviceName\":\"Spooler\"}", "6:processData:{\"isSetProt\":true,\"tcpPortList\":\"80;81\",\"udpPortList\":\"\","
						+ "\"vecProcessInfoList\":[{\"path\":\"a\",\"args\":\"b\",\"specUser\":\"u\"},{\"path\":\"c\",\"isBackground\":true}]}",
				"7:userDefData:{\"tcpPortList\":\"80\",\"udpPortList\":\"53;54\",\"startScript\":{\"path\":\"s\"},\"stopScript\":{\"path\":\"t\"},"
						+ "\"agentScript\":{\"path\":\"a\"},\"agentLicense\":\"L\",\"agentRestart\":2}",
				"9:arbitralData:{\"diskGroupID\":\"0A1B2C3D4E5F60718293A4B5C6D7E801\"}",
				"11:dnsData:{\"keyId\":\"k\",\"keySecret\":\"s\",\"recordList\":[{\"domainRecord\":\"a.b\",\"recordValue\":\"1.2.3.4\",\"TTL\":9}]}" };
		for (String part : parts)
		{
			// The limit of 3 keeps colons inside the JSON, such as in IPv6 addresses or "E:", in
			// p[2].
			String[] p = part.split(":", 3);
			// Each model carries a two-entry dependency list, so the dependency part of the layout
			// is exercised together with the private data.
			ModelResBase model = (ModelResBase) GsonUtil.json2Object(JsonParser.parseString("{\"resType\":" + p[0]
					+ ",\"resourceName\":\"R\",\"resGroupIdStr\":\"" + G + "\",\"resDepend\":{\"vecResourceId\":[1,2]},\"" + p[1]
					+ "\":" + p[2] + "}"), ModelResBase.class);
			StructResBase res = new StructResBase();
			model.saveToStruct(res);
			// Both os layouts must report a sizeof equal to the bytes written, and must rewrite
			// identically after being read back.
			for (int os = 0; os < 2; os++)
			{
				byte[] bytes = write(res, os);
				assertEquals(bytes.length, res.sizeof(os, 0), part + " os " + os);
				StructResBase back = new StructResBase();
				back.readObject(new RseInputStream(new ByteArrayInputStream(bytes)), os, 0);
				assertArrayEquals(bytes, write(back, os), part + " os " + os);
				// A read must rebuild the private data for the type, not only the common header.
				assertFalse(back.getPrivateData() == null, part);
			}
		}
	}

	/**
	 * Serialises res in the given os layout with flag 0, the same flag sizeof and readObject are
	 * called with.
	 */
	static byte[] write(StructResBase res, int os) throws Exception
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		res.writeObject(new RseOutputStream(b), os, 0);
		return b.toByteArray();
	}
}
