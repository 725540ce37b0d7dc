/*
 * Tests the IP-resource web commands on the sample group. String helpers build the lines: IP
 * creates, generic commands, group/resource id pairs and active-IP queries. HostRun.run sends them
 * in a fixed order, and HostRun.result picks answers by command id and zero-based position. The
 * tests cover host lookup by address (25) and the address-in-use check (32). They also cover the
 * state-changing commands 33 to 36 and 55 traced through group lists (6), and the context-menu
 * state (52).
 */
package rose;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** J16, J17, J23: web commands on the IP resources of the sample group. */
public class ResourceCommandsTest
{
	static final String G = HostRun.GROUP;

	static String ip(String host, String name, String addr)
	{
		return "{\"host\":\"" + host + "\",\"cmdId\":4,\"data\":{\"resourceName\":\"" + name + "\",\"resGroupIdStr\":\"" + G
				+ "\",\"resType\":0,\"ipData\":{\"ipAddr\":{\"isIPv4\":true,\"ipv4Mask\":\"255.255.255.0\",\"ipAddr\":\"" + addr
				+ "\"},\"nicGroupId\":\"\"}}}";
	}

	static String cmd(String host, int cmdId, String data)
	{
		// A null host drops the "host" key and null data drops the "data" key, so cmd(null, 6,
		// null) yields only the command id.
		return "{" + (host == null ? "" : "\"host\":\"" + host + "\",") + "\"cmdId\":" + cmdId + (data == null ? "" : ",\"data\":" + data) + "}";
	}

	static String gidRid(int resId)
	{
		return "{\"groupId\":\"" + G + "\",\"resId\":" + resId + "}";
	}

	static String active(String group, String list, String addr, int modifyResId)
	{
		// group and list are inserted raw, so callers pass quoted JSON or null. Concatenating a
		// null gives the JSON literal null, which is how a query leaves out the group or the host
		// list. modifyResId -1 excludes no resource.
		return "{\"tag_s\":" + group + ",\"list\":" + list + ",\"tag_o\":\"" + addr + "\",\"tag_i\":" + modifyResId + "}";
	}

	/** resId:realStatus of each resource in the n-th group list (web command 6). */
	static List<String> states(List<JsonObject> out, int n)
	{
		// Each entry is "resId:realStatus", in list order, so comparing against List.of also
		// checks the order.
		List<String> s = new ArrayList<String>();
		for (JsonElement e : HostRun.result(out, "cmdId", 6, n).getAsJsonArray("data"))
		{
			JsonObject r = e.getAsJsonObject();
			s.add(r.get("resId").getAsInt() + ":" + r.getAsJsonObject("resStatus").get("realStatus").getAsInt());
		}
		return s;
	}

	@Test
	public void hostOfCommunicationIpAndActiveIpInUse() throws Exception
	{
		String g = "\"" + G + "\"";
		// Answers 0 and 1 to command 25 give the node names for addresses the nodes know, and the
		// unknown third address gets -1. For command 32, errorNo 0 means the address is in use:
		// IP2's address is found, and an unused one is not. A host list that starts with the
		// unknown H9 still finds IP1's address on H2's side.
		List<JsonObject> out = HostRun.run(ip("H1", "IP1", "192.0.2.50"), ip("H2", "IP2", "192.0.2.51"),
				cmd("H1", 25, "\"192.0.2.12\""), cmd("H2", 25, "\"198.51.100.11\""), cmd("H1", 25, "\"203.0.113.9\""),
				cmd("H1", 32, active(g, null, "192.0.2.51", -1)), cmd("H1", 32, active(g, null, "192.0.2.52", -1)),
				cmd("H2", 32, active(null, "[\"H9\",\"H2\"]", "192.0.2.50", -1)));
		assertEquals("node-linux", HostRun.result(out, "cmdId", 25, 0).get("data").getAsString());
		assertEquals("node-win", HostRun.result(out, "cmdId", 25, 1).get("data").getAsString());
		assertEquals(-1, HostRun.result(out, "cmdId", 25, 2).get("errorNo").getAsInt());
		assertEquals(0, HostRun.result(out, "cmdId", 32, 0).get("errorNo").getAsInt());
		assertEquals(-1, HostRun.result(out, "cmdId", 32, 1).get("errorNo").getAsInt());
		assertEquals(0, HostRun.result(out, "cmdId", 32, 2).get("errorNo").getAsInt());
	}

	/** The resource being edited (group and id) is no clash with itself; an empty host list finds nothing. */
	@Test
	public void activeIpSkipsTheEditedResourceOnly() throws Exception
	{
		String g = "\"" + G + "\"";
		// Both IPs live on H1. Excluding resource 1 of the group hides IP1's own address (-1),
		// while excluding resource 2 still finds it (0). With a host list and no group, the id 1
		// is not excluded (0), and an empty host list finds nothing (-1).
		List<JsonObject> out = HostRun.run(ip("H1", "IP1", "192.0.2.50"), ip("H1", "IP2", "192.0.2.51"),
				cmd("H1", 32, active(g, null, "192.0.2.50", 1)), cmd("H1", 32, active(g, null, "192.0.2.50", 2)),
				cmd("H1", 32, active(null, "[\"H1\"]", "192.0.2.50", 1)), cmd("H1", 32, active(null, "[]", "192.0.2.50", -1)));
		assertEquals(-1, HostRun.result(out, "cmdId", 32, 0).get("errorNo").getAsInt());
		assertEquals(0, HostRun.result(out, "cmdId", 32, 1).get("errorNo").getAsInt());
		assertEquals(0, HostRun.result(out, "cmdId", 32, 2).get("errorNo").getAsInt());
		assertEquals(-1, HostRun.result(out, "cmdId", 32, 3).get("errorNo").getAsInt());
	}

	@Test
	public void onlineOfflineDetachClearErrorDelete() throws Exception
	{
		String list = cmd("H1", 6, "\"" + G + "\"");
		// Sequence: online-style command 33 on both, list; 34 on 1 and 35 on 2, list; an injected
		// fault on 1, list; 55 on 1 from H2 and 36 on 2, list; finally 33 on 2 again.
		List<JsonObject> out = HostRun.run(ip("H1", "IP1", "192.0.2.50"), ip("H2", "IP2", "192.0.2.51"),
				cmd("H1", 33, gidRid(1)), cmd("H2", 33, gidRid(2)), list,
				cmd("H1", 34, gidRid(1)), cmd("H2", 35, gidRid(2)), list,
				"{\"call\":\"resFault\",\"group\":\"" + G + "\",\"resId\":1}", list,
				cmd("H2", 55, gidRid(1)), cmd("H1", 36, gidRid(2)), list, cmd("H1", 33, gidRid(2)));
		// Each list snapshot records both resources' realStatus after the commands before it.
		assertEquals(List.of("1:11", "2:11"), states(out, 0));
		assertEquals(List.of("1:6", "2:6"), states(out, 1));
		// 34 and 35 leave the same realStatus, but only resource 2, after 35, shows resourceStatus
		// 2.
		assertEquals(2, HostRun.result(out, "cmdId", 6, 1).getAsJsonArray("data").get(1).getAsJsonObject()
				.getAsJsonObject("resStatus").get("resourceStatus").getAsInt());
		assertEquals(List.of("1:1", "2:6"), states(out, 2));
		// After 55 resource 1 is back at the status it had after 34, and resource 2 is gone from
		// the list, so 36 removed it.
		assertEquals(List.of("1:6"), states(out, 3));
		for (int cmdId : new int[] { 33, 34, 35, 36, 55 })
		{
			assertEquals(0, HostRun.result(out, "cmdId", cmdId, 0).get("errorNo").getAsInt());
		}
		// Command 33 on the removed resource fails and carries a non-empty langList for the
		// message.
		JsonObject missing = HostRun.result(out, "cmdId", 33, 2);
		assertNotEquals(0, missing.get("errorNo").getAsInt());
		assertFalse(missing.getAsJsonArray("langList").isEmpty());
	}

	static JsonObject menu(List<JsonObject> out, int n, String item)
	{
		return HostRun.result(out, "cmdId", 52, n).getAsJsonObject("data").getAsJsonObject(item);
	}

	@Test
	public void menuStatusOfResources() throws Exception
	{
		// menuType 1 asks for a resource menu; the format fills menuType and resId.
		String m = "{\"menuType\":%d,\"gidRid\":" + "{\"groupId\":\"" + G + "\",\"resId\":%d}}";
		List<JsonObject> out = HostRun.run(ip("H1", "IP1", "192.0.2.50"), ip("H2", "IP2", "192.0.2.51"),
				cmd("H1", 33, gidRid(1)), cmd("H1", 52, String.format(m, 1, 1)), cmd("H2", 52, String.format(m, 1, 2)),
				cmd("H1", 52, String.format(m, 2, 1)));
		// After 33 on resource 1, its menu disables online and enables offline, while resource 2,
		// never brought up, enables online and disables detach. menuType 2 on a resource returns
		// null data.
		assertFalse(menu(out, 0, "miOnline").get("enabled").getAsBoolean());
		assertTrue(menu(out, 0, "miOffline").get("enabled").getAsBoolean());
		assertTrue(menu(out, 1, "miOnline").get("enabled").getAsBoolean());
		assertFalse(menu(out, 1, "miDetach").get("enabled").getAsBoolean());
		assertTrue(HostRun.result(out, "cmdId", 52, 2).get("data").isJsonNull());
	}
}
