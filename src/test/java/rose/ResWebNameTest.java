/*
 * Checks web commands 1, 2, 3 and 7 by running each batch once and joining all answers into one
 * string. That string is compared with a single expected value, so one mismatch shows every answer
 * side by side.
 */
package rose;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;

/** J4-J7: server list, default names, name exists, new-resource form data (web commands 1, 2, 3, 7). */
public class ResWebNameTest
{
	static final String G = HostRun.GROUP;

	static String cmd(String host, int cmd, String data)
	{
		// data is inserted as raw JSON text, so it must already be an array, object, quoted string
		// or null.
		return "{\"host\":\"" + host + "\",\"cmdId\":" + cmd + ",\"data\":" + data + "}";
	}

	static String data(List<JsonObject> out, int cmd, int n)
	{
		// toString keeps JSON quoting, so a name comes back as "Disk#1" with its quotes.
		return HostRun.result(out, "cmdId", cmd, n).get("data").toString();
	}

	@Test
	public void serverListKeepsKnownHostsWithTheirOsType() throws Exception
	{
		// 1 returns server entries in the order the hosts were asked, and the unknown HX is left
		// out. Each entry gives host id, osType (1 for the Linux node, 0 for the Windows one),
		// server name and install folder.
		List<JsonObject> out = HostRun.run(cmd("H1", 1, "[\"H2\",\"H1\"]"), cmd("H2", 1, "[\"H1\",\"HX\"]"));
		StringBuilder sb = new StringBuilder();
		for (int n = 0; n < 2; n++)
		{
			for (JsonElement e : HostRun.result(out, "cmdId", 1, n).getAsJsonArray("data"))
			{
				JsonObject s = e.getAsJsonObject();
				sb.append(s.get("hostID").getAsString()).append(s.get("osType").getAsInt())
						.append(s.get("serverName").getAsString()).append(s.get("installBinPath").getAsString()).append('|');
			}
		}
		assertEquals("H21node-linux" + Paths.get("stubs/node-bin").toAbsolutePath() + "/|H10node-winC:\\Cluster\\bin\\|H10node-winC:\\Cluster\\bin\\|",
				sb.toString());
	}

	@Test
	public void defaultNamesAndExistingNamesFollowCreatedGroupsAndResources() throws Exception
	{
		// Creates the disk group "Disk" with only N1, the NIC group "Nic" with only N2 and the
		// alias "Alias#1" in G. The later name commands depend on these being taken.
		String disk = cmd("H1", 21, "{\"diskType\":0,\"groupName\":\"Disk\",\"nodeList\":[{\"serverGuid\":"
				+ "\"0A1B2C3D4E5F60718293A4B5C6D7E801\",\"diskNo\":1,\"diskId\":\"5D1A0C0E000000000000000000000001\"}]}");
		String nic = cmd("H1", 16, "{\"groupName\":\"Nic\",\"nodeList\":[{\"serverGuid\":\"0A1B2C3D4E5F60718293A4B5C6D7E802\","
				+ "\"nicIdList\":[2]}]}");
		String alias = cmd("H2", 4, "{\"resType\":3,\"resourceName\":\"Alias#1\",\"resGroupIdStr\":\"" + G
				+ "\",\"aliasData\":{\"aliasName\":\"A\"}}");
		// Type 0 asks for a disk-group name, 1 a NIC-group name and 2 a resource name for a
		// resType. A name already taken in scope gets #1, e.g. "Disk" for group G. The same base
		// is free for H2, which has no such group. resType 42 gives "res", and type 7 gives an
		// empty name.
		String[] names = { "{\"type\":0,\"groupId\":\"" + G + "\"}", "{\"type\":0,\"hostIDList\":[\"H2\"]}",
				"{\"type\":1,\"groupId\":\"" + G + "\"}", "{\"type\":1,\"hostIDList\":[\"H1\"]}",
				"{\"type\":2,\"groupId\":\"" + G + "\",\"resType\":3}", "{\"type\":2,\"groupId\":\"" + G + "\",\"resType\":11}",
				"{\"type\":2,\"groupId\":\"" + G + "\",\"resType\":42}", "{\"type\":7}" };
		// Exists checks: "Disk" is taken for H1 but not H2, "Nic" and "Alias#1" are taken in G,
		// their #-suffixed forms are not, and type 7 always answers false here.
		String[] exist = { "{\"type\":0,\"name\":\"Disk\",\"hostIDList\":[\"H1\"]}", "{\"type\":0,\"name\":\"Disk\",\"hostIDList\":[\"H2\"]}",
				"{\"type\":1,\"name\":\"Nic\",\"groupId\":\"" + G + "\"}", "{\"type\":1,\"name\":\"Nic#1\",\"groupId\":\"" + G + "\"}",
				"{\"type\":2,\"name\":\"Alias#1\",\"groupId\":\"" + G + "\"}", "{\"type\":2,\"name\":\"Alias#2\",\"groupId\":\"" + G + "\"}",
				"{\"type\":7,\"name\":\"Disk\"}" };
		String[] lines = new String[3 + names.length + exist.length];
		lines[0] = disk;
		lines[1] = nic;
		lines[2] = alias;
		for (int i = 0; i < names.length; i++)
		{
			// The asking host alternates, which shows the answers depend on the group or host list
			// in the data, not on who asked.
			lines[3 + i] = cmd((i % 2 == 0) ? "H1" : "H2", 2, names[i]);
		}
		for (int i = 0; i < exist.length; i++)
		{
			lines[3 + names.length + i] = cmd((i % 2 == 0) ? "H2" : "H1", 3, exist[i]);
		}
		List<JsonObject> out = HostRun.run(lines);
		StringBuilder sb = new StringBuilder();
		for (int n = 0; n < names.length; n++)
		{
			sb.append(data(out, 2, n)).append(' ');
		}
		for (int n = 0; n < exist.length; n++)
		{
			sb.append(data(out, 3, n)).append(' ');
		}
		assertEquals("\"Disk#1\" \"Disk\" \"Nic#1\" \"Nic\" \"Alias#2\" \"Dns#1\" \"res\" \"\" "
				+ "true false true false true false false ", sb.toString());
	}

	@Test
	public void formDataHasEachTypesPartsAndDefaultsOnBothNodes() throws Exception
	{
		// Resource types asked for, first all on H1, then all on H2.
		int[] types = { 0, 1, 3, 4, 5, 6, 7, 9, 11 };
		String[] lines = new String[2 * types.length];
		for (int i = 0; i < lines.length; i++)
		{
			lines[i] = cmd((i < types.length) ? "H1" : "H2", 7, "{\"resGroupIdStr\":\"" + G + "\",\"resType\":"
					+ types[i % types.length] + "}");
		}
		List<JsonObject> out = HostRun.run(lines);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lines.length; i++)
		{
			JsonObject r = HostRun.result(out, "cmdId", 7, i).getAsJsonObject("data");
			sb.append(r.get("resourceName").getAsString());
			for (String part : new String[] { "resParam", "resDepend", "resScript", "deepMonitor" })
			{
				// One '+' or '-' per part, e.g. IP#1's "--+-" means only resScript is present.
				sb.append(r.get(part).isJsonNull() ? '-' : '+');
			}
			if (!r.get("resParam").isJsonNull())
			{
				JsonObject p = r.getAsJsonObject("resParam");
				// The parameters printed are startTimeout, clearErrCount and onlyMonitoring, e.g.
				// 240/3/false for the NT service.
				sb.append(p.get("startTimeout")).append('/').append(p.get("clearErrCount")).append('/').append(p.get("onlyMonitoring"));
			}
			if (!r.get("fsData").isJsonNull())
			{
				sb.append(r.getAsJsonObject("fsData").getAsJsonArray("vecFileShare").get(0).getAsJsonObject().get("sharePath").getAsString());
			}
			// userList holds the node's cluster account name, CLUSTER\admin on H1 and admin on H2.
			sb.append(r.getAsJsonObject("resScript").get("userList")).append('|');
		}
		String win = "IP#1--+-[\"CLUSTER\\\\admin\"]|Volume#1-++-[\"CLUSTER\\\\admin\"]|Alias#1-++-[\"CLUSTER\\\\admin\"]|"
				+ "FileShare#1+++-90/0/falseE:\\data[\"CLUSTER\\\\admin\"]|NT#1++++240/3/false[\"CLUSTER\\\\admin\"]|"
				+ "Process#1++++90/3/false[\"CLUSTER\\\\admin\"]|UserDef#1+++-180/3/false[\"CLUSTER\\\\admin\"]|"
				+ "Arbitral#1--+-[\"CLUSTER\\\\admin\"]|Dns#1+++-90/0/true[\"CLUSTER\\\\admin\"]|";
		// H2 expects the same form data, differing only in the account name and the default share
		// path.
		String linux = win.replace("CLUSTER\\\\admin", "admin").replace("E:\\data", "/srv/data");
		assertEquals(win + linux, sb.toString());
	}
}
