/*
 * Checks that resource and group changes broadcast by the agents update the cache and reach every
 * host. The main session runs through HostRun.steps. Each step is a function of the output so far,
 * so a later command can reuse an id returned earlier, such as the n-th answer of 16 or 21. cast
 * then finds, per host, the broadcast line with a given code. Finally the test reads the cache
 * back through web commands 9, 20, 6, 56 and 19. The second test checks that reloadSysInfo emits
 * one NIC broadcast per node.
 */
package rose;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;


import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

/** J2: the agents' broadcasts reach ResourceCacheImpl.dealMsg, change the cache and reach the host; J3 reloadSysInfo. */
public class ResBoardCastTest
{
	static final String G = HostRun.GROUP;
	/**
	 * N1 and N2 are the two server guids put in every nodeList; diskGroup pairs N1 with host H1
	 * and N2 with H2.
	 */
	static final String N1 = "0A1B2C3D4E5F60718293A4B5C6D7E801";
	static final String N2 = "0A1B2C3D4E5F60718293A4B5C6D7E802";



	/** The string data of the n-th result of a web command. */
	static String data(List<JsonObject> out, int cmdId, int n)
	{
		// Create commands return the new id as string data, which later steps pass back in.
		return HostRun.result(out, "cmdId", cmdId, n).get("data").getAsString();
	}

	static Function<List<JsonObject>, String> line(String text)
	{
		// Wraps fixed text as a step that ignores the output so far.
		return o -> text;
	}

	static String nicGroup(String id, String name, int nic1, int nic2)
	{
		// A null id makes a create (16) with an empty groupID; otherwise it makes a modify (17) of
		// that group. Each node contributes one NIC id.
		return "{\"host\":\"H1\",\"cmdId\":" + (id == null ? 16 : 17) + ",\"data\":{\"groupID\":\"" + (id == null ? "" : id)
				+ "\",\"groupName\":\"" + name + "\",\"nodeList\":[{\"serverGuid\":\"" + N1 + "\",\"nicIdList\":[" + nic1
				+ "]},{\"serverGuid\":\"" + N2 + "\",\"nicIdList\":[" + nic2 + "]}]}}";
	}

	static String diskGroup(int cmdId, String id, String name, int disk, int timeout)
	{
		// The disk number is appended as the last digit, so DG1 and DG2 get different disk ids.
		String diskId = "5D1A0C0E00000000000000000000000" + disk;
		return "{\"host\":\"H1\",\"cmdId\":" + cmdId + ",\"data\":{\"diskType\":0,\"groupName\":\"" + name + "\",\"groupID\":\""
				+ (id == null ? "" : id) + "\",\"checkTimeOut\":" + timeout + ",\"nodeList\":[{\"serverGuid\":\"" + N1
				+ "\",\"serverHostID\":\"H1\",\"diskNo\":" + disk + ",\"partitionCnt\":1,\"diskId\":\"" + diskId
				+ "\"},{\"serverGuid\":\"" + N2 + "\",\"serverHostID\":\"H2\",\"diskNo\":" + disk + ",\"partitionCnt\":1,\"diskId\":\""
				+ diskId + "\",\"devName\":\"/dev/sd" + (char) ('a' + disk) + "\"}]}}";
	}

	static String ntService(String host, String group, int resId, String name, String service)
	{
		// A negative resId makes a create (4); otherwise it makes a modify (5) of that resource.
		// resType 5 is the NT service type used throughout.
		return "{\"host\":\"" + host + "\",\"cmdId\":" + (resId < 0 ? 4 : 5) + ",\"data\":{\"resourceName\":\"" + name
				+ "\",\"resGroupIdStr\":\"" + group + "\",\"resId\":" + resId + ",\"resType\":5,\"ntServiceData\":{\"serviceName\":\""
				+ service + "\"}}}";
	}

	static String gidRid(int cmdId, int resId)
	{
		return "{\"host\":\"H1\",\"cmdId\":" + cmdId + ",\"data\":{\"groupId\":\"" + G + "\",\"resId\":" + resId + "}}";
	}

	/**
	 * Returns the first broadcast with this code sent to host, and fails if its data is null or no
	 * such line exists.
	 */
	private static JsonObject cast(List<JsonObject> out, int cmd, String host)
	{
		for (JsonObject o : HostRun.lines(out, "cmd", cmd))
		{
			if (o.get("host").getAsString().equals(host))
			{
				assertFalse(o.get("data").isJsonNull(), cmd + " on " + host);
				return o.getAsJsonObject("data");
			}
		}
		throw new AssertionError("no broadcast " + cmd + " on " + host);
	}

	@Test
	public void everyBroadcastUpdatesTheCacheAndReachesTheHost() throws Exception
	{
		// Script: create NG1 and NG2, move NG1 to NIC 2 and delete NG2 (18), then list NIC groups.
		// Create DG1 and DG2, set DG1's timeout to 90 and delete DG2 (24), then list disk groups.
		// Create NT1 and NT2, rename NT2 to NT2b, send 33 on resource 1 and 36 on resources 2 and
		// 7, then list resources. Take NIC 1 down on H1 and give H2 an address. Finally create
		// group G2 holding NT3, then delete the sample group.
		List<JsonObject> out = HostRun.steps(HostRun.SAMPLE, line(nicGroup(null, "NG1", 1, 1)), line(nicGroup(null, "NG2", 2, 2)),
				o -> nicGroup(data(o, 16, 0), "NG1", 2, 2),
				o -> "{\"host\":\"H1\",\"cmdId\":18,\"data\":{\"groupID\":\"" + data(o, 16, 1) + "\",\"groupName\":\"NG2\",\"nodeList\":[{\"serverGuid\":\""
						+ N1 + "\"},{\"serverGuid\":\"" + N2 + "\"}]}}",
				line("{\"host\":\"H2\",\"cmdId\":9,\"data\":[\"H1\",\"H2\"]}"),
				line(diskGroup(21, null, "DG1", 1, 120)), line(diskGroup(21, null, "DG2", 2, 120)),
				o -> diskGroup(22, data(o, 21, 0), "DG1", 1, 90), o -> diskGroup(24, data(o, 21, 1), "DG2", 2, 120),
				line("{\"host\":\"H2\",\"cmdId\":20,\"data\":[\"H1\",\"H2\"]}"),
				line(ntService("H1", G, -1, "NT1", "Spooler")), line(ntService("H1", G, -1, "NT2", "MSSQLSERVER")),
				line(ntService("H1", G, 2, "NT2b", "MSSQLSERVER")), line(gidRid(33, 1)), line(gidRid(36, 2)), line(gidRid(36, 7)),
				line("{\"host\":\"H2\",\"cmdId\":6,\"data\":\"" + G + "\"}"),
				line("{\"call\":\"nicState\",\"host\":\"H1\",\"nic\":1,\"up\":false}"),
				line("{\"call\":\"nicState\",\"host\":\"H2\",\"nic\":2,\"ip\":\"203.0.113.7/24\"}"),
				line("{\"host\":\"H1\",\"cmdId\":56}"), line("{\"host\":\"H2\",\"cmdId\":19}"),
				line("{\"call\":\"createGroup\",\"name\":\"G2\",\"hosts\":[\"H1\",\"H2\"]}"),
				o -> ntService("H2", HostRun.lines(o, "call", "createGroup").get(0).get("result").getAsString(), -1, "NT3", "Spooler"),
				o -> "{\"host\":\"H2\",\"cmdId\":6,\"data\":\"" + HostRun.lines(o, "call", "createGroup").get(0).get("result").getAsString() + "\"}",
				line("{\"call\":\"deleteGroup\",\"group\":\"" + G + "\"}"), line("{\"host\":\"H1\",\"cmdId\":6,\"data\":\"" + G + "\"}"));
		for (String h : new String[] { "H1", "H2" })
		{
			// Every listed code must reach both hosts. The checks pick a field that shows which
			// step caused each broadcast: the new group id, DG1's name, the 90-second timeout,
			// NT2b's new name, and so on.
			assertEquals(0, cast(out, 4100, h).get("boardCastType").getAsInt());
			assertEquals(1, cast(out, 4101, h).get("boardCastType").getAsInt());
			assertEquals(data(out, 16, 1), cast(out, 4102, h).get("groupId").getAsString());
			assertEquals("DG1", cast(out, 4105, h).getAsJsonObject("msg").get("groupName").getAsString());
			assertEquals(90, cast(out, 4106, h).getAsJsonObject("msg").get("checkTimeOut").getAsInt());
			assertEquals(data(out, 21, 1), cast(out, 4107, h).get("groupId").getAsString());
			assertEquals("NT1", cast(out, 4114, h).getAsJsonObject("msg").get("resName").getAsString());
			assertEquals("NT2b", cast(out, 4115, h).getAsJsonObject("msg").get("resName").getAsString());
			assertEquals(5, cast(out, 4116, h).getAsJsonObject("msg").get("resType").getAsInt());
			assertEquals(G, cast(out, 4124, h).get("groupId").getAsString());
			assertEquals(h, cast(out, 4131, h).get("hostId").getAsString());
			assertEquals(G, cast(out, 4132, h).get("groupId").getAsString());
		}
		assertEquals(2, HostRun.lines(out, "cmd", 4116).size()); // resource 7 is refused, no broadcast
		// The second answer to 36, the refused resource 7, carries this nonzero error number.
		assertEquals(285212698, HostRun.result(out, "cmdId", 36, 1).get("errorNo").getAsInt());
		// The H1-only broadcast with type 3 is checked on H1 alone.
		assertEquals(3, cast(out, 4122, "H1").get("boardCastType").getAsInt());
		// The mask suffix /24 sent with nicState is not part of the broadcast address.
		assertEquals("203.0.113.7", cast(out, 4110, "H2").getAsJsonObject("msg").get("ipAddr").getAsString());
		// the cache as the web commands read it afterwards
		JsonArray nics = HostRun.result(out, "cmdId", 9, 0).getAsJsonArray("data");
		// NG2 was deleted, so one group remains, and its first node holds NIC 2 from the modify
		// step.
		assertEquals(1, nics.size());
		assertEquals("[2]", nics.get(0).getAsJsonObject().getAsJsonArray("nodeList").get(0).getAsJsonObject().get("nicIdList").toString());
		JsonArray disks = HostRun.result(out, "cmdId", 20, 0).getAsJsonArray("data");
		assertEquals(1, disks.size());
		assertEquals(90, disks.get(0).getAsJsonObject().get("checkTimeOut").getAsInt());
		// NT2b was deleted by 36, leaving only resource 1, which 33 left online.
		JsonArray res = HostRun.result(out, "cmdId", 6, 0).getAsJsonArray("data");
		assertEquals(1, res.size());
		assertTrue(res.get(0).getAsJsonObject().getAsJsonObject("resStatus").get("isOnline").getAsBoolean());
		assertEquals(1, HostRun.result(out, "cmdId", 56, 0).getAsJsonObject("data").getAsJsonArray("vecNicStatusList")
				.get(0).getAsJsonObject().get("nicStatus").getAsInt());
		assertEquals("203.0.113.7", HostRun.result(out, "cmdId", 19, 0).getAsJsonArray("data").get(1).getAsJsonObject()
				.get("ipAddr").getAsString());
		// The second 6 reads the created group G2, the third reads the deleted sample group and
		// finds it empty.
		assertEquals("NT3", HostRun.result(out, "cmdId", 6, 1).getAsJsonArray("data").get(0).getAsJsonObject().get("resName").getAsString());
		assertEquals(0, HostRun.result(out, "cmdId", 6, 2).getAsJsonArray("data").size());
	}

	@Test
	public void reloadSysInfoBroadcastsTheNodesNics() throws Exception
	{
		// H2's first NIC gets a new address before the reloads, so H2's broadcast must carry it.
		List<JsonObject> out = HostRun.run("{\"call\":\"nicState\",\"host\":\"H2\",\"nic\":1,\"ip\":\"203.0.113.9/24\"}",
				"{\"call\":\"reloadSysInfo\",\"host\":\"H1\"}", "{\"call\":\"reloadSysInfo\",\"host\":\"H2\"}");
		List<JsonObject> casts = HostRun.lines(out, "event", "nicInfoBroadcast");
		// One broadcast per reloadSysInfo call, in call order: H1's first, then H2's.
		assertEquals(2, casts.size());
		JsonObject h1 = casts.get(0).getAsJsonObject("data");
		assertEquals("H1", h1.get("hostId").getAsString());
		assertEquals(4, h1.get("resType").getAsInt());
		assertEquals("Heartbeat", h1.getAsJsonArray("msg").get(1).getAsJsonObject().get("displayName").getAsString());
		JsonArray h2 = casts.get(1).getAsJsonObject("data").getAsJsonArray("msg");
		assertEquals(2, h2.size());
		assertEquals("203.0.113.9", h2.get(0).getAsJsonObject().get("ipAddr").getAsString());
		assertTrue(HostRun.lines(out, "call", "reloadSysInfo").get(1).get("result").getAsBoolean());
	}
}
