/*
 * Tests NIC group jobs and per-NIC information through HostRun: builders write web commands as
 * JSON text, session feeds them one at a time with "$R<n>" filled in from earlier results, and the
 * tests read errorNo, messages and lists from the printed results, chosen by command number and
 * order.
 */
package rose;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;


import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J12 (web cmds 9, 16, 17, 18) and J13 (19, 56, 57), through the example host. */
public class NicGroupJobsTest
{
	/**
	 * Server GUIDs of the two sample nodes: W for H1 and L for H2.
	 */
	static final String W = "0A1B2C3D4E5F60718293A4B5C6D7E801", L = "0A1B2C3D4E5F60718293A4B5C6D7E802";

	/**
	 * Like HostRun.run, but hands the host one line at a time, so that "$R<n>" in a line can stand
	 * for the data of the n-th web command's result printed so far (a GUID the module made).
	 */
	static List<JsonObject> session(String... lines) throws Exception
	{
		return sessionOn(HostRun.SAMPLE, lines);
	}

	@SuppressWarnings("unchecked")
	static List<JsonObject> sessionOn(String description, String... lines) throws Exception
	{
		Function<List<JsonObject>, String>[] steps = new Function[lines.length];
		for (int n = 0; n < lines.length; n++)
		{
			String text = lines[n];
			// The line is rebuilt each time the host asks for it, from the lines printed so far,
			// so $R can only name results printed before it.
			steps[n] = printed -> {
				String line = text;
				int i = 0;
				for (JsonObject o : printed)
				{
					// i counts only printed lines that have a cmdId, so events do not shift the
					// numbers; after two creates, "$R1" becomes the data of the second create's
					// result.
					if (o.has("cmdId") && line.contains("$R" + i++))
					{
						// i was already advanced, so i - 1 is the index just matched.
						line = line.replace("$R" + (i - 1), o.getAsJsonObject("result").get("data").getAsString());
					}
				}
				return line;
			};
		}
		return HostRun.steps(description, steps);
	}

	static final String IP = "{\"host\":\"H1\",\"cmdId\":4,\"data\":{\"resourceName\":\"IP1\",\"resGroupIdStr\":\"" + HostRun.GROUP
			+ "\",\"resType\":0,\"ipData\":{\"ipAddr\":{\"isIPv4\":true,\"ipv4Mask\":\"255.255.255.0\",\"ipAddr\":\"192.0.2.50\"},\"nicGroupId\":\"$R0\"}}}";


	static String nicGroup(int cmd, String host, String id, String name, String nodes)
	{
		// Creates pass an empty id; modify and delete lines pass $R<n>.
		return "{\"host\":\"" + host + "\",\"cmdId\":" + cmd + ",\"data\":{\"groupID\":\"" + id + "\",\"groupName\":\""
				+ name + "\",\"nodeList\":[" + nodes + "]}}";
	}

	static String node(String guid, int... nics)
	{
		// Arrays.toString writes [1, 2], which is valid JSON; with no NICs it gives [], which the
		// delete lines use.
		return "{\"serverGuid\":\"" + guid + "\",\"nicIdList\":" + java.util.Arrays.toString(nics) + "}";
	}

	static String list(String host, int cmd, String hosts)
	{
		return "{\"host\":\"" + host + "\",\"cmdId\":" + cmd + ",\"data\":" + hosts + "}";
	}

	@Test
	public void nicGroupsCreateListModifyDelete() throws Exception
	{
		// $R0 is Nic1's id and $R1 is Nic2's; the modify leaves Nic2 with H1 alone, using NICs 1
		// and 2, and the delete removes Nic1 through H2.
		List<JsonObject> out = session(nicGroup(16, "H1", "", "Nic1", node(W, 1) + "," + node(L, 1)),
				nicGroup(16, "H1", "", "Nic2", node(W, 2) + "," + node(L, 2)),
				list("H2", 9, "[\"H1\",\"H2\"]"),
				nicGroup(17, "H1", "$R1", "Nic2", node(W, 1, 2)),
				list("H1", 9, "[\"H1\"]"),
				nicGroup(18, "H2", "$R0", "Nic1", node(W) + "," + node(L)),
				list("H1", 9, "[\"H1\",\"H2\"]"));
		JsonArray groups = HostRun.result(out, "cmdId", 9, 0).getAsJsonArray("data");
		assertEquals(2, groups.size());
		JsonObject nic1 = groups.get(0).getAsJsonObject();
		assertEquals("Nic1", nic1.get("groupName").getAsString());
		// H2's node in Nic1 shows its NIC by name, eth0.
		assertEquals("eth0", nic1.getAsJsonArray("nodeList").get(1).getAsJsonObject().get("value").getAsString());
		assertEquals(0, HostRun.result(out, "cmdId", 17, 0).get("errorNo").getAsInt());
		// H2 left Nic2, H1 has NICs 1 and 2 in it
		JsonArray h1 = HostRun.result(out, "cmdId", 9, 1).getAsJsonArray("data");
		assertEquals(1, h1.size());
		// Two NICs in one node are shown as their names joined by " ; ".
		assertEquals("Public ; Heartbeat", h1.get(0).getAsJsonObject().getAsJsonArray("nodeList").get(0).getAsJsonObject().get("value").getAsString());
		assertEquals(0, HostRun.result(out, "cmdId", 18, 0).get("errorNo").getAsInt());
		// Nic1 is gone, and Nic2, now on H1 alone, is not in the list for both hosts, so the list
		// is empty.
		assertEquals(0, HostRun.result(out, "cmdId", 9, 2).getAsJsonArray("data").size());
	}

	@Test
	public void failedCreateRollsBackAndInUseGroupIsKept() throws Exception
	{
		List<JsonObject> out = session(nicGroup(16, "H1", "", "Nic1", node(W, 1) + "," + node(L, 1)),
				// H2 has no NIC 7: its create fails after H1's
				nicGroup(16, "H1", "", "Nic3", node(W, 1) + "," + node(L, 7)),
				IP,
				nicGroup(18, "H1", "$R0", "Nic1", node(W) + "," + node(L)),
				nicGroup(17, "H1", "$R0", "Nic1", node(W, 1)),
				list("H1", 9, "[\"H1\",\"H2\"]"));
		assertTrue(HostRun.result(out, "cmdId", 16, 1).get("errorNo").getAsInt() != 0);
		// Exactly one cmd 4102 line is printed, and it names H1, the node whose part of Nic3 was
		// made.
		assertEquals(1, HostRun.lines(out, "cmd", 4102).size());
		assertEquals("H1", HostRun.lines(out, "cmd", 4102).get(0).get("host").getAsString());
		assertEquals(0, HostRun.result(out, "cmdId", 4, 0).get("errorNo").getAsInt());
		// i 0 reads the delete (18) and i 1 the modify (17); both are refused with -1 and a
		// message naming IP1, which uses Nic1.
		for (int i = 0; i < 2; i++)
		{
			JsonObject refused = HostRun.result(out, "cmdId", i == 0 ? 18 : 17, 0);
			assertEquals(-1, refused.get("errorNo").getAsInt());
			assertTrue(refused.getAsJsonArray("langList").get(0).getAsJsonObject().get("desc").getAsString().contains("IP1"));
		}
		JsonArray groups = HostRun.result(out, "cmdId", 9, 0).getAsJsonArray("data");
		assertEquals(1, groups.size());
		// Nic1 keeps both of its nodes, since the refused modify changed nothing.
		assertEquals(2, groups.get(0).getAsJsonObject().getAsJsonArray("nodeList").size());
	}

	@Test
	public void modifyAddsThenRemovesANodeWhoseNicsStay() throws Exception
	{
		// The last two lines list H1 alone, then both hosts, after H2 has left the group.
		List<JsonObject> out = session(nicGroup(16, "H1", "", "Nic1", node(W, 1)),
				nicGroup(17, "H1", "$R0", "Nic1", node(W, 1) + "," + node(L, 1)),
				list("H1", 9, "[\"H1\",\"H2\"]"),
				nicGroup(17, "H1", "$R0", "Nic1", node(W, 1)),
				list("H1", 9, "[\"H1\"]"), list("H1", 9, "[\"H1\",\"H2\"]"));
		assertEquals(0, HostRun.result(out, "cmdId", 17, 0).get("errorNo").getAsInt());
		assertEquals(2, HostRun.result(out, "cmdId", 9, 0).getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("nodeList").size());
		assertEquals(0, HostRun.result(out, "cmdId", 17, 1).get("errorNo").getAsInt());
		assertEquals(1, HostRun.result(out, "cmdId", 9, 1).getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("nodeList").size());
		// With only H1's node left, the list for both hosts is empty.
		assertEquals(0, HostRun.result(out, "cmdId", 9, 2).getAsJsonArray("data").size());
	}

	@Test
	public void removingANodeThatCannotBeReachedFails() throws Exception
	{
		// The disconnect line cuts H2 off before the modify tries to take it out of Nic1.
		List<JsonObject> out = session(nicGroup(16, "H1", "", "Nic1", node(W, 1) + "," + node(L, 1)),
				"{\"call\":\"disconnect\",\"host\":\"H2\"}", nicGroup(17, "H1", "$R0", "Nic1", node(W, 1)));
		JsonObject failed = HostRun.result(out, "cmdId", 17, 0);
		assertEquals(-1, failed.get("errorNo").getAsInt());
		assertEquals("Failed to delete the NIC group.", failed.getAsJsonArray("langList").get(0).getAsJsonObject().get("desc").getAsString());
	}

	@Test
	public void nicChangeRefusedWhileIpIsOnlineNamesServerResourceAndGroup() throws Exception
	{
		// The cmd 33 line targets resId 1, the IP1 resource made just before it.
		List<JsonObject> out = session(nicGroup(16, "H1", "", "Nic1", node(W, 1) + "," + node(L, 1)), IP,
				"{\"host\":\"H1\",\"cmdId\":33,\"data\":{\"groupId\":\"" + HostRun.GROUP + "\",\"resId\":1}}",
				nicGroup(17, "H1", "$R0", "Nic1", node(W, 2) + "," + node(L, 1)));
		JsonObject refused = HostRun.result(out, "cmdId", 17, 0);
		assertEquals(-1, refused.get("errorNo").getAsInt());
		// The refusal names the group, the IP resource and the server node-win.
		assertEquals("NIC group Nic1 is in use by IP resource(s) IP1 on server node-win.",
				refused.getAsJsonArray("langList").get(0).getAsJsonObject().get("desc").getAsString());
	}

	@Test
	public void nicInfoStatusAndCheckParams() throws Exception
	{
		// NIC 2 on H1 gets new check values and two thirdIPList entries, NIC 9 on H2 is refused,
		// and the nicState line marks H2's NIC 2 down before the status queries.
		List<JsonObject> out = HostRun.run("{\"host\":\"H2\",\"cmdId\":19}",
				"{\"host\":\"H1\",\"cmdId\":57,\"data\":{\"nicId\":2,\"pingTimeout\":4,\"maxMissCount\":6,\"checkInterval\":9,"
						+ "\"thirdIPList\":[\"198.51.100.1\",\"198.51.100.2\"]}}",
				"{\"host\":\"H2\",\"cmdId\":57,\"data\":{\"nicId\":9,\"pingTimeout\":2,\"maxMissCount\":5,\"checkInterval\":7}}",
				"{\"call\":\"nicState\",\"host\":\"H2\",\"nic\":2,\"up\":false}",
				"{\"host\":\"H1\",\"cmdId\":19}", "{\"host\":\"H2\",\"cmdId\":56}", "{\"host\":\"H1\",\"cmdId\":56}");
		JsonArray h2 = HostRun.result(out, "cmdId", 19, 0).getAsJsonArray("data");
		assertEquals("eth1", h2.get(1).getAsJsonObject().get("displayName").getAsString());
		assertEquals(0, HostRun.result(out, "cmdId", 57, 0).get("errorNo").getAsInt());
		assertTrue(HostRun.result(out, "cmdId", 57, 1).get("errorNo").getAsInt() != 0);
		// H1's second NIC now carries the values set by the first cmd 57 line.
		JsonObject param = HostRun.result(out, "cmdId", 19, 1).getAsJsonArray("data").get(1).getAsJsonObject().getAsJsonObject("param");
		assertEquals(9, param.get("checkInterval").getAsInt());
		assertEquals(2, param.getAsJsonArray("thirdIPList").size());
		JsonArray down = HostRun.result(out, "cmdId", 56, 0).getAsJsonObject("data").getAsJsonArray("vecNicStatusList");
		// H2's second NIC, which was set down, reports nicStatus 1; H1's second NIC reports 0.
		assertEquals(1, down.get(1).getAsJsonObject().get("nicStatus").getAsInt());
		assertEquals(0, HostRun.result(out, "cmdId", 56, 1).getAsJsonObject("data").getAsJsonArray("vecNicStatusList")
				.get(1).getAsJsonObject().get("nicStatus").getAsInt());
	}

	@Test
	public void nicNamedWith64CharactersOrMoreIsListed(@TempDir Path tmp) throws Exception
	{
		// The name is 66 characters long, so it crosses the 64 that the test is about.
		String name = "Ethernet Adapter - Virtual Switch Team Member Port For Cluster #02";
		List<JsonObject> out = HostRun.runOn(HostRun.sampleWith(tmp, d -> d.getAsJsonArray("nodes").get(0).getAsJsonObject()
				.getAsJsonArray("nics").get(0).getAsJsonObject().addProperty("name", name)), "{\"host\":\"H1\",\"cmdId\":19}");
		JsonArray nics = HostRun.result(out, "cmdId", 19, 0).getAsJsonArray("data");
		// The full name comes back, and the next NIC's name is not disturbed.
		assertEquals(name, nics.get(0).getAsJsonObject().get("displayName").getAsString());
		assertEquals("Heartbeat", nics.get(1).getAsJsonObject().get("displayName").getAsString());
	}
}
