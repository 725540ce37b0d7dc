/*
 * Checks that a group's configuration written by the "exportConfig" call and read back by
 * "importConfig" matches what the host had. ApplicationWizardTest supplies the wizard lines that
 * fill the group, the group list request and the helpers that pull and sort name fields. The
 * exporter reports counts of what it wrote, and the importer returns the parsed resources, disk
 * groups and NIC groups. These are compared with the counts, the listed names and the cross
 * references between resources and disk groups. Further tests cover process arguments, a group the
 * host lacks, a partial file and a wrong root element.
 */
package rose;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** J31: a group's configuration written to a file through com.rose.config and read back. */
public class ResourceConfigTest
{
	@Test
	public void exportedGroupReadsBackAsWritten() throws Exception
	{
		// Each test writes to its own temporary file, removed when the JVM exits.
		File file = File.createTempFile("group", ".xml");
		file.deleteOnExit();
		// Two wizard runs fill the group, H1 exports it, the file is imported, and the group is
		// listed last, giving answer 0 to command 6.
		List<JsonObject> out = HostRun.run(ApplicationWizardTest.wizard(HostRun.GROUP, ApplicationWizardTest.APP),
				ApplicationWizardTest.wizard(HostRun.GROUP, ApplicationWizardTest.OTHER),
				"{\"call\":\"exportConfig\",\"host\":\"H1\",\"group\":\"" + HostRun.GROUP + "\",\"file\":\"" + file + "\"}",
				"{\"call\":\"importConfig\",\"file\":\"" + file + "\"}", ApplicationWizardTest.groupList());
		JsonObject written = HostRun.lines(out, "call", "exportConfig").get(0);
		JsonObject read = HostRun.lines(out, "call", "importConfig").get(0);
		assertEquals(0, read.get("result").getAsInt());
		JsonArray resources = read.getAsJsonArray("resources");
		// The importer must return as many resources as the exporter says it wrote.
		assertEquals(written.get("resources").getAsInt(), resources.size());
		// Names are sorted on both sides so that only the set of names is compared, not the order.
		assertEquals(ApplicationWizardTest.sorted(ApplicationWizardTest.values(
				HostRun.result(out, "cmdId", 6, 0).getAsJsonArray("data"), "resName")),
				ApplicationWizardTest.sorted(ApplicationWizardTest.values(resources, "resName")));
		// disk groups by name; the resources' disk-group ids come back in the recv fields
		Map<String, String> disks = new HashMap<String, String>();
		for (JsonElement d : read.getAsJsonArray("diskGroups"))
		{
			JsonObject g = d.getAsJsonObject().getAsJsonObject("diskGroup");
			disks.put(g.get("groupName").getAsString(), g.get("groupId").getAsString());
		}
		// The map holds one entry per distinct disk-group name, so this also checks that the names
		// are distinct.
		assertEquals(written.get("diskGroups").getAsInt(), disks.size());
		assertEquals(List.of("NicA", "NicB"), ApplicationWizardTest.values(read.getAsJsonArray("nicGroups"), "nicGroupName"));
		for (JsonElement e : resources)
		{
			// Only the resources named below get type-specific checks; any other resource only
			// takes part in the name comparison above.
			JsonObject r = e.getAsJsonObject(), data = r.getAsJsonObject("privateData");
			switch (r.get("resName").getAsString())
			{
			case "web-Volume#1":
				// The volume's disk group is given back as an id in recvDiskGroupId, which must
				// equal the id of the disk group named DiskA in the same file.
				assertEquals(disks.get("DiskA"), data.get("recvDiskGroupId").getAsString());
				assertEquals("E:", data.getAsJsonArray("vecMountPointList").get(0).getAsJsonObject().get("m_str").getAsString());
				break;
			case "db-Arbitral#1":
				assertEquals(disks.get("Quorum"), data.get("recvGroupID").getAsString());
				break;
			case "db-Dns#1":
				// the key lengths follow the keys read, as the binary layout needs
				assertEquals("k", data.get("keyId").getAsString());
				// The one-character key "k" reads back with length 2, one more than its
				// characters.
				assertEquals(2, data.get("keyIdLen").getAsInt());
				assertEquals(2, data.get("keySecretLen").getAsInt());
				assertEquals(600, data.getAsJsonArray("recordList").get(0).getAsJsonObject().get("TTL").getAsInt());
				break;
			case "db-FileShare#1":
				assertEquals(2, data.get("ntfsAclLen").getAsInt());
				break;
			default:
				break;
			}
		}
	}

	@Test
	public void processArgumentsAreExportedAndReadBack() throws Exception
	{
		File file = File.createTempFile("group", ".xml");
		file.deleteOnExit();
		// A single process resource with a Windows path and one argument; the file gets only this
		// resource.
		List<JsonObject> out = HostRun.run("{\"host\":\"H1\",\"cmdId\":4,\"data\":{\"resType\":6,\"resId\":-1,\"resourceName\":\"Billing\","
				+ "\"resGroupIdStr\":\"" + HostRun.GROUP + "\",\"processData\":{\"vecProcessInfoList\":[{\"path\":\"D:\\\\app\\\\billd.exe\",\"args\":\"/svc\"}]}}}",
				"{\"call\":\"exportConfig\",\"host\":\"H1\",\"group\":\"" + HostRun.GROUP + "\",\"file\":\"" + file + "\"}",
				"{\"call\":\"importConfig\",\"file\":\"" + file + "\"}");
		JsonObject process = HostRun.lines(out, "call", "importConfig").get(0).getAsJsonArray("resources").get(0).getAsJsonObject()
				.getAsJsonObject("privateData").getAsJsonArray("vecProcessInfoList").get(0).getAsJsonObject();
		// The export joins the entry into one string: the path in double quotes, a space, then the
		// arguments.
		assertEquals("\"D:\\app\\billd.exe\" /svc", process.get("m_str").getAsString());
	}

	@Test
	public void groupThatTheHostLacksExportsNoResources() throws Exception
	{
		File file = File.createTempFile("group", ".xml");
		file.deleteOnExit();
		// The new group has only H2 as host; the createGroup result is its id, which the export
		// step reads from the printed lines.
		List<JsonObject> out = HostRun.steps(HostRun.SAMPLE, p -> "{\"call\":\"createGroup\",\"name\":\"G2\",\"hosts\":[\"H2\"]}",
				p -> "{\"call\":\"exportConfig\",\"host\":\"H1\",\"group\":\"" + HostRun.lines(p, "call", "createGroup").get(0).get("result").getAsString()
						+ "\",\"file\":\"" + file + "\"}");
		// H1 is asked to export a group it does not hold, and writes zero resources.
		assertEquals(0, HostRun.lines(out, "call", "exportConfig").get(0).get("resources").getAsInt());
	}

	@Test
	public void missingEntriesAreSkippedAndWrongRootFails() throws Exception
	{
		File file = File.createTempFile("group", ".xml");
		file.deleteOnExit();
		// resCnt claims two resources but one is there, and the disk and NIC group lists are absent
		Files.writeString(file.toPath(), "<ResourceConfig resCnt=\"2\"><resbase resName=\"only\" resType=\"6\" resId=\"3\">"
				+ "<ProcessData processCount=\"0\"/></resbase></ResourceConfig>");
		File other = File.createTempFile("other", ".xml");
		other.deleteOnExit();
		Files.writeString(other.toPath(), "<Other/>");
		// A file with a claimed count larger than its content still imports, with result 0. A root
		// element other than ResourceConfig fails with 501.
		List<JsonObject> out = HostRun.run("{\"call\":\"importConfig\",\"file\":\"" + file + "\"}",
				"{\"call\":\"importConfig\",\"file\":\"" + other + "\"}");
		JsonObject read = HostRun.lines(out, "call", "importConfig").get(0);
		assertEquals(0, read.get("result").getAsInt());
		assertEquals(List.of("only"), ApplicationWizardTest.values(read.getAsJsonArray("resources"), "resName"));
		// Absent disk and NIC group lists come back as empty arrays, not as null.
		assertEquals(0, read.getAsJsonArray("diskGroups").size() + read.getAsJsonArray("nicGroups").size());
		assertEquals(501, HostRun.lines(out, "call", "importConfig").get(1).get("result").getAsInt());
	}
}
