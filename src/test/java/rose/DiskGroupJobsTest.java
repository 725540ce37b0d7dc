/*
 * Tests disk group jobs through HostRun: builders write the web commands as JSON text,
 * NicGroupJobsTest.session feeds them one at a time so that "$R<n>" can name a group id from an
 * earlier result, and the tests read errorNo and lists from the printed results by command number
 * and order.
 */
package rose;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J14 (web cmds 20, 21, 22, 24, 53), J15 (23), J18 (37) and J26 (65), through the example host. */
public class DiskGroupJobsTest
{
	/**
	 * Same server GUIDs as the NIC tests: W is H1's node and L is H2's.
	 */
	static final String W = NicGroupJobsTest.W, L = NicGroupJobsTest.L;

	/** A node of disk n: by number and id on H1 (Windows), with /dev/sd? on H2 (Linux). */
	static String node(String guid, int n)
	{
		// Disk n on L gets /dev/sd followed by 'a' + n, so disk 1 is /dev/sdb and disk 2 is
		// /dev/sdc; its diskId ends in n.
		return "{\"serverGuid\":\"" + guid + "\",\"diskNo\":" + n + ",\"diskId\":\"5D1A0C0E00000000000000000000000" + n
				+ "\",\"partitionCnt\":1" + (guid.equals(L) ? ",\"devName\":\"/dev/sd" + (char) ('a' + n) + "\"}" : "}");
	}

	static String group(int cmd, String id, String name, int type, String extra, String... nodes)
	{
		// extra is spliced in right after diskType, so it must start with a comma; create lines
		// pass an empty id, and later lines refer to the group made as $R<n>.
		return "{\"host\":\"H1\",\"cmdId\":" + cmd + ",\"data\":{\"groupID\":\"" + id + "\",\"groupName\":\"" + name
				+ "\",\"diskType\":" + type + extra + ",\"nodeList\":[" + String.join(",", nodes) + "]}}";
	}

	static String volume(String name, String diskGroup, String mountPoint)
	{
		// A volume resource (resType 1) in HostRun.GROUP on the given disk group and mount point.
		return "{\"host\":\"H1\",\"cmdId\":4,\"data\":{\"resourceName\":\"" + name + "\",\"resGroupIdStr\":\"" + HostRun.GROUP
				+ "\",\"resType\":1,\"volumeData\":{\"diskGroupId\":\"" + diskGroup + "\",\"vecMountPointList\":[\"" + mountPoint + "\"]}}}";
	}

	static String cmd(String host, int cmd, String data)
	{
		return "{\"host\":\"" + host + "\",\"cmdId\":" + cmd + ",\"data\":" + data + "}";
	}

	static int err(List<JsonObject> out, int cmd, int n)
	{
		// n counts only the printed results of that command, from 0.
		return HostRun.result(out, "cmdId", cmd, n).get("errorNo").getAsInt();
	}

	@Test
	public void diskGroupsCreateListModifyCheckDelete() throws Exception
	{
		// $R indices count every printed result in order: $R0 is Disk1's id and $R1 is Disk2's;
		// the cmd 20 line is $R2.
		List<JsonObject> out = NicGroupJobsTest.session(group(21, "", "Disk1", 0, "", node(W, 1), node(L, 1)),
				group(21, "", "Disk2", 0, "", node(W, 2), node(L, 2)),
				cmd("H2", 20, "[\"H1\",\"H2\"]"),
				group(22, "$R1", "Disk2", 0, ",\"checkTimeOut\":90", node(W, 2)),
				group(53, "", "Disk4", 0, "", node(W, 2)),
				group(53, "", "Disk4", 0, "", node(W, 3)),
				group(24, "$R0", "Disk1", 0, "", node(W, 1), node(L, 1)),
				cmd("H1", 20, "[\"H1\"]"));
		JsonArray groups = HostRun.result(out, "cmdId", 20, 0).getAsJsonArray("data");
		assertEquals(2, groups.size());
		// The second group's H2 node carries disk 2's device, /dev/sdc.
		assertEquals("/dev/sdc", groups.get(1).getAsJsonObject().getAsJsonArray("nodeList").get(1).getAsJsonObject().get("devName").getAsString());
		assertEquals(0, err(out, 22, 0));
		// disk 2 is Disk2's: found (0, with disk and host); disk 3 is free (-1)
		assertEquals("node-win", HostRun.result(out, "cmdId", 53, 0).getAsJsonArray("paramList").get(1).getAsString());
		assertEquals(-1, err(out, 53, 1));
		assertEquals(0, err(out, 24, 0));
		// After the delete only Disk2 is left, and only its H1 node, with the checkTimeOut that
		// the modify set.
		JsonArray h1 = HostRun.result(out, "cmdId", 20, 1).getAsJsonArray("data");
		assertEquals(1, h1.size());
		assertEquals(90, h1.get(0).getAsJsonObject().get("checkTimeOut").getAsInt());
		// the modify took Disk2 off H2
		assertEquals("H2", HostRun.lines(out, "cmd", 4107).get(0).get("host").getAsString());
	}

	@Test
	public void failedCreateRollsBackAndInUseGroupIsKept() throws Exception
	{
		// $R0 is Disk1's id; the failed Disk3 create takes $R1, but no line refers to it.
		List<JsonObject> out = NicGroupJobsTest.session(group(21, "", "Disk1", 0, "", node(W, 1), node(L, 1)),
				// H2 has no disk 3: its create fails after H1's
				group(21, "", "Disk3", 0, "", node(W, 3), node(L, 3)),
				volume("Vol1", "$R0", "/data"),
				group(24, "$R0", "Disk1", 0, "", node(W, 1), node(L, 1)),
				group(22, "$R0", "Disk1", 0, "", node(W, 1)),
				cmd("H1", 20, "[\"H1\",\"H2\"]"));
		assertTrue(err(out, 21, 1) != 0);
		// H1, whose create had worked, is the host named by the first cmd 4107 line.
		assertEquals("H1", HostRun.lines(out, "cmd", 4107).get(0).get("host").getAsString());
		assertEquals(0, err(out, 4, 0));
		// cmd takes only 22 and 24: the modify and the delete are both refused with -1 and a
		// message naming Vol1, which sits on Disk1.
		for (int cmd = 22; cmd <= 24; cmd += 2)
		{
			assertEquals(-1, err(out, cmd, 0));
			assertTrue(HostRun.result(out, "cmdId", cmd, 0).getAsJsonArray("langList").get(0).getAsJsonObject().get("desc").getAsString().contains("Vol1"));
		}
		JsonArray groups = HostRun.result(out, "cmdId", 20, 0).getAsJsonArray("data");
		assertEquals(1, groups.size());
		// Disk1 keeps both nodes because the refused modify changed nothing.
		assertEquals(2, groups.get(0).getAsJsonObject().getAsJsonArray("nodeList").size());
	}

	/** Two Linux nodes: H1 becomes Linux with disk 1 as /dev/sdx, and H2's disk 2 has 3 partitions. */
	@Test
	public void modifyOnLinuxGivesTheMovedNodeItsNewDiskIdAndPartitions(@TempDir Path tmp) throws Exception
	{
		// The lambda edits the parsed sample in place before sampleWith writes it out.
		String desc = HostRun.sampleWith(tmp, d -> {
			JsonObject h1 = d.getAsJsonArray("nodes").get(0).getAsJsonObject();
			h1.addProperty("osType", 1);
			h1.getAsJsonArray("disks").get(0).getAsJsonObject().addProperty("devName", "/dev/sdx");
			d.getAsJsonArray("nodes").get(1).getAsJsonObject().getAsJsonArray("disks").get(1).getAsJsonObject().addProperty("partitions", 3);
		});
		// as 20 gives them back, with disk number 0 on Linux
		String first = node(W, 1).replace("\"diskNo\":1", "\"diskNo\":0").replace("}", ",\"devName\":\"/dev/sdx\"}");
		// This H2 node names disk 2, so the modify moves H2 from disk 1 to disk 2.
		String moved = node(L, 2).replace("\"diskNo\":2", "\"diskNo\":0").replace("\"partitionCnt\":1", "\"partitionCnt\":3");
		List<JsonObject> out = NicGroupJobsTest.sessionOn(desc, group(21, "", "Disk1", 0, "", first, node(L, 1)),
				group(22, "$R0", "Disk1", 0, "", first, moved),
				cmd("H1", 20, "[\"H1\",\"H2\"]"));
		assertEquals(0, err(out, 22, 0));
		JsonObject h2 = HostRun.result(out, "cmdId", 20, 0).getAsJsonArray("data").get(0).getAsJsonObject()
				.getAsJsonArray("nodeList").get(1).getAsJsonObject();
		assertEquals("/dev/sdc", h2.get("devName").getAsString());
		// The request sent the id in upper case, so the lowercase value shows that the stored id
		// was not copied from the request.
		assertEquals("5d1a0c0e000000000000000000000002", h2.get("diskId").getAsString());
		assertEquals(3, h2.get("partitionCnt").getAsInt());
	}

	@Test
	public void diskListOfEachNode() throws Exception
	{
		// H1 asks with every flag false and H2 with every flag true; each answer is read by its
		// order among the cmd 23 results.
		List<JsonObject> out = HostRun.run(cmd("H1", 23, "{\"isGetDynamic\":false,\"isUpdate\":false,\"isCluDisk\":false}"),
				cmd("H2", 23, "{\"isGetDynamic\":true,\"isUpdate\":true,\"isCluDisk\":true}"));
		JsonArray win = HostRun.result(out, "cmdId", 23, 0).getAsJsonObject("data").getAsJsonArray("diskInfoList");
		assertEquals(3, win.size());
		assertEquals("Disk3", win.get(2).getAsJsonObject().get("value").getAsString());
		assertEquals("Q", win.get(2).getAsJsonObject().get("driverLetter").getAsString());
		JsonArray linux = HostRun.result(out, "cmdId", 23, 1).getAsJsonObject("data").getAsJsonArray("diskInfoList");
		assertEquals(2, linux.size());
		assertEquals("/dev/sdc", linux.get(1).getAsJsonObject().get("devName").getAsString());
	}

	@Test
	public void appVolumePageFiltersByTypeAndId() throws Exception
	{
		// Three groups: Disk1 and Disk2 across both hosts, and the type 2 group Arb on H1 alone.
		List<JsonObject> out = NicGroupJobsTest.session(group(21, "", "Disk1", 0, "", node(W, 1), node(L, 1)),
				group(21, "", "Disk2", 0, "", node(W, 2), node(L, 2)),
				group(21, "", "Arb", 2, "", node(W, 3)),
				cmd("H1", 37, "{\"hostIDList\":[\"H1\",\"H2\"],\"filterDiskGroupID\":[\"$R0\"],\"diskType\":0}"),
				cmd("H1", 37, "{\"hostIDList\":[\"H1\",\"H9\"],\"diskType\":2}"),
				cmd("H2", 37, "{\"hostIDList\":[\"H2\"]}"));
		JsonArray basic = HostRun.result(out, "cmdId", 37, 0).getAsJsonArray("data");
		// The filter drops Disk1 ($R0), leaving Disk2 with both of its nodes.
		assertEquals(1, basic.size());
		assertEquals("Disk2", basic.get(0).getAsJsonObject().get("groupName").getAsString());
		assertEquals(2, basic.get(0).getAsJsonObject().getAsJsonArray("nodeList").size());
		JsonArray arbitral = HostRun.result(out, "cmdId", 37, 1).getAsJsonArray("data");
		// H9 is in the host list, yet the call still answers, with Arb as the only type 2 group.
		assertEquals(1, arbitral.size());
		assertEquals("Arb", arbitral.get(0).getAsJsonObject().get("groupName").getAsString());
		assertEquals(2, HostRun.result(out, "cmdId", 37, 2).getAsJsonArray("data").size());
	}

	@Test
	public void mountPointClashWithOtherVolumes() throws Exception
	{
		// Vol1 holds /data on Disk1 and Vol2 holds G: on Disk2; the four mount point checks
		// follow.
		List<JsonObject> out = NicGroupJobsTest.session(group(21, "", "Disk1", 0, "", node(W, 1), node(L, 1)),
				group(21, "", "Disk2", 0, "", node(W, 2), node(L, 2)),
				volume("Vol1", "$R0", "/data"), volume("Vol2", "$R1", "G:"),
				cmd("H2", 65, "{\"vecMountPointList\":[\"/srv\",\"/data/app\"]}"),
				cmd("H2", 65, "{\"groupId\":\"" + HostRun.GROUP + "\",\"resId\":1,\"vecMountPointList\":[\"/data\"]}"),
				cmd("H1", 65, "{\"vecMountPointList\":[\"G:\"]}"),
				cmd("H1", 65, "{\"vecMountPointList\":[\"H:\"]}"));
		// a clash answers 0 with the message, none answers -1
		assertEquals(0, err(out, 65, 0));
		assertTrue(HostRun.result(out, "cmdId", 65, 0).toString().contains("overlaps mount point /data of volume resource Vol1"));
		// Naming groupId and resId 1 (the first resource the session made, Vol1) with /data itself
		// answers -1, so the named resource is left out of the check.
		assertEquals(-1, err(out, 65, 1));
		assertTrue(HostRun.result(out, "cmdId", 65, 2).toString().contains("Vol2"));
		// H: clashes with nothing on H1, so -1 comes with no message.
		assertEquals(-1, err(out, 65, 3));
		assertTrue(HostRun.result(out, "cmdId", 65, 3).getAsJsonArray("langList").isEmpty());
	}
}
