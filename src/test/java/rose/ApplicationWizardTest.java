/*
 * Tests the application wizard end to end: each test builds a wizard call in single-quoted JSON
 * for H1 with H2 as the remote host, runs it through HostRun followed by listing commands, and
 * checks the call's result code, the wizardStep events in order, and the resources or disk groups
 * left behind.
 */
package rose;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** J27: the application wizard's commit through getResAppWizardInstance, as the example host calls it. */
public class ApplicationWizardTest
{
	/**
	 * Server GUIDs of the two nodes; NicGroupJobsTest uses the same pair as W and L.
	 */
	static final String S1 = "0A1B2C3D4E5F60718293A4B5C6D7E801", S2 = "0A1B2C3D4E5F60718293A4B5C6D7E802";

	static String nic(String name, int nic)
	{
		// Both nodes put the same NIC number into the group.
		return "{'groupName':'" + name + "','nodeList':[{'serverGuid':'" + S1 + "','nicIdList':[" + nic
				+ "]},{'serverGuid':'" + S2 + "','nicIdList':[" + nic + "]}]}";
	}

	static String disk(String name, int type, int no)
	{
		// The disk number becomes the last digit of diskId, so disks 1 to 9 get distinct ids.
		String node = "'diskNo':" + no + ",'diskId':'5D1A0C0E00000000000000000000000" + no + "','partitionCnt':1}";
		// Type 2 gets only the S1 node; other types also get an S2 node with devName /dev/sdb.
		return "{'diskType':" + type + ",'groupName':'" + name + "','nodeList':[{'serverGuid':'" + S1 + "'," + node
				+ (type == 2 ? "" : ",{'serverGuid':'" + S2 + "','devName':'/dev/sdb'," + node) + "]}";
	}

	/** Two NIC groups with an IP each (the first with an alias), two disk groups with a volume each, two processes. */
	static final String APP = "'appName':'web','applicationIP':{'nicGroupList':[" + nic("NicA", 1) + "," + nic("NicB", 2)
			+ "],'IPResList':[{'ipAddr':{'ipAddr':'192.0.2.100','ipv4Mask':'255.255.255.0'}},"
			+ "{'ipAddr':{'ipAddr':'198.51.100.100','ipv4Mask':'255.255.255.0'}}],'aliasList':[{'aliasName':'webhost'},null]},"
			+ "'applicationVolume':{'diskGroupList':[" + disk("DiskA", 0, 1) + "," + disk("DiskB", 0, 2)
			+ "],'volumeResList':[{'vecMountPointList':['E:']},{'vecMountPointList':['F:']}]},"
			+ "'applicationProcess':{'procList':[{'vecProcessInfoList':[{'path':'app1'}]},{'vecProcessInfoList':[{'path':'app2'}]}]}";

	/** Arbitral disk group, NT service, file share, user-defined and DNS parts. */
	static final String OTHER = "'appName':'db','applicationArbitral':{'diskGroupList':[" + disk("Quorum", 2, 3) + "]},"
			+ "'applicationNT':[{'resBase':{'resType':5,'ntServiceData':{'serviceName':'MSSQLSERVER'}}},{'serviceName':'x'}],"
			+ "'applicationFileShare':{'fsList':[{'fileShareName':'data','fileSharePath':'E:\\\\data','ntfsAcl':[1,0],'sambaAcl':[]}]},"
			+ "'applicationUserDef':{'userDefList':[{'resourceName':'MyAgent','resType':7,'userDefData':{'startScript':{'path':'s.bat'}}}]},"
			+ "'applicationDNS':{'dnsList':[{'keyId':'k','keySecret':'s','recordList':[{'domainRecord':'www.example.com','recordValue':'192.0.2.100','TTL':600}]}]}";

	static String wizard(String group, String parts)
	{
		// Quotes are swapped to double quotes only after the whole text is built, so the parts can
		// be written with single quotes; an apostrophe inside a value would be swapped too.
		return ("{'call':'wizard','host':'H1','group':'" + group + "','remoteHost':'H2','remoteGroup':'" + HostRun.GROUP
				+ "','wizard':{" + parts + "}}").replace('\'', '"');
	}

	static String groupList()
	{
		// Sent after the wizard lines, so its result lists what the commits made.
		return "{\"host\":\"H1\",\"cmdId\":6,\"data\":\"" + HostRun.GROUP + "\"}";
	}

	static List<String> values(JsonArray list, String key)
	{
		List<String> found = new ArrayList<String>();
		for (JsonElement e : list)
		{
			found.add(e.getAsJsonObject().get(key).getAsString());
		}
		return found;
	}

	static List<String> sorted(List<String> list)
	{
		// Sorts in place in natural order and returns the same list, so comparisons do not depend
		// on the order in which the host lists things.
		list.sort(null);
		return list;
	}

	@Test
	public void commitCreatesEveryPartAndReportsEachStep() throws Exception
	{
		List<JsonObject> out = HostRun.run(wizard(HostRun.GROUP, APP), groupList());
		JsonObject done = HostRun.lines(out, "call", "wizard").get(0);
		assertEquals(0, done.get("result").getAsInt());
		// The same volumes come back as E:\ for the local host and E:/ for the remote one.
		assertEquals("[\"E:\\\\\",\"F:\\\\\"]", done.get("localVolumes").toString());
		assertEquals("[\"E:/\",\"F:/\"]", done.get("remoteVolumes").toString());
		List<String> steps = new ArrayList<String>();
		for (JsonObject step : HostRun.lines(out, "event", "wizardStep"))
		{
			assertEquals(0, step.getAsJsonObject("data").get("errorNo").getAsInt());
			steps.add(step.getAsJsonObject("data").get("data").getAsString());
		}
		// Steps run NIC groups first, then each IP followed by its alias when it has one, then
		// disk groups, volumes and processes; IP#2 has no alias because its aliasList entry is
		// null.
		assertEquals(List.of("NIC group NicA", "NIC group NicB", "IP resource web-IP#1", "Alias resource web-Alias#1",
				"IP resource web-IP#2", "Disk group DiskA", "Disk group DiskB", "Volume resource web-Volume#1",
				"Volume resource web-Volume#2", "Process resource web-Process#1", "Process resource web-Process#2"), steps);
		JsonArray res = HostRun.result(out, "cmdId", 6, 0).getAsJsonArray("data");
		assertEquals(List.of("web-Alias#1", "web-IP#1", "web-IP#2", "web-Process#1", "web-Process#2", "web-Volume#1",
				"web-Volume#2"), sorted(values(res, "resName")));
	}

	@Test
	public void otherPartsAndDefaultNamesAcrossCommits() throws Exception
	{
		// The same parts are committed twice before the listings; the cmd 20 line lists H1's disk
		// groups.
		List<JsonObject> out = HostRun.run(wizard(HostRun.GROUP, OTHER), wizard(HostRun.GROUP, OTHER), groupList(),
				"{\"host\":\"H1\",\"cmdId\":20,\"data\":[\"H1\"]}");
		assertEquals(0, HostRun.lines(out, "call", "wizard").get(1).get("result").getAsInt());
		JsonArray res = HostRun.result(out, "cmdId", 6, 0).getAsJsonArray("data");
		// Default names count on across commits (#1, then #2), while the given name MyAgent
		// repeats; each commit makes five resources, so the NT list's second entry adds none.
		assertEquals(List.of("MyAgent", "MyAgent", "db-Arbitral#1", "db-Arbitral#2", "db-Dns#1", "db-Dns#2", "db-FileShare#1",
				"db-FileShare#2", "db-NT#1", "db-NT#2"), sorted(values(res, "resName")));
		// Types sort as strings, so "11" comes before "4".
		assertEquals(List.of("11", "11", "4", "4", "5", "5", "7", "7", "9", "9"), sorted(values(res, "resType")));
		// each arbitral resource sits on the arbitral disk group its own commit made
		List<String> arbitral = new ArrayList<String>();
		for (JsonElement r : res)
		{
			if (r.getAsJsonObject().has("arbitralData") && !r.getAsJsonObject().get("arbitralData").isJsonNull())
			{
				arbitral.add(r.getAsJsonObject().getAsJsonObject("arbitralData").get("diskGroupID").getAsString());
			}
		}
		// The arbitral resources' diskGroupIDs must match the listed disk groups one for one.
		assertEquals(sorted(values(HostRun.result(out, "cmdId", 20, 0).getAsJsonArray("data"), "groupID")), sorted(arbitral));
	}

	@Test
	public void failingStepStopsTheCommitWithItsCode() throws Exception
	{
		// an unknown resource group: the NIC groups are made, the first resource fails and nothing follows
		List<JsonObject> out = HostRun.run(wizard("6A7B8C9D0E1F20314253647586970AFF", APP), groupList(),
				"{\"host\":\"H1\",\"cmdId\":20,\"data\":[\"H1\",\"H2\"]}");
		List<JsonObject> steps = HostRun.lines(out, "event", "wizardStep");
		assertEquals(3, steps.size());
		JsonObject failed = steps.get(2).getAsJsonObject("data");
		assertEquals("IP resource web-IP#1", failed.get("data").getAsString());
		assertNotEquals(0, failed.get("errorNo").getAsInt());
		// The wizard call returns the failing step's own errorNo.
		assertEquals(failed.get("errorNo").getAsInt(), HostRun.lines(out, "call", "wizard").get(0).get("result").getAsInt());
		// No resources and no disk groups are left; the NIC groups made before the failure are not
		// checked here.
		assertEquals(0, HostRun.result(out, "cmdId", 6, 0).getAsJsonArray("data").size());
		assertEquals(0, HostRun.result(out, "cmdId", 20, 0).getAsJsonArray("data").size());
	}
}
