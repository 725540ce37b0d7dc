/*
 * Runs the node-settings web commands through HostRun and checks each answer. Every test sends its
 * command lines in order, and later lines see state left by earlier ones, such as an account set
 * by 41 or file-share resources created by 4. It then picks the n-th answer of a given cmdId with
 * result. Most tests use the sample cluster description. runWith instead writes a variant into the
 * temporary folder, with extra shares and H2's install folder pointed at a chosen directory.
 */
package rose;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;


import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J19, J20, J21, J22, J25: commands that read or set a node's own settings. */
public class NodeInfoCommandsTest
{
	/**
	 * JUnit's per-test folder: sampleWith writes the altered description here, and runWith may
	 * also use it as H2's install bin folder.
	 */
	@TempDir
	Path tmp;

	static String cmd(String host, int cmdId, String data)
	{
		return ResourceCommandsTest.cmd(host, cmdId, data);
	}

	static JsonObject result(List<JsonObject> out, int cmdId, int n)
	{
		// n counts only answers with this cmdId, so result(out, 38, 2) is the third answer to 38
		// whatever other commands ran between.
		return HostRun.result(out, "cmdId", cmdId, n);
	}

	/**
	 * The sample with a second share on each node and H2's installBinPath set to binDir; then as
	 * HostRun.run on that description.
	 */
	List<JsonObject> runWith(Path binDir, String... lines) throws Exception
	{
		// The lambda edits the parsed description before it is written. Node 0 gets a Windows-path
		// share carrying an NTFS ACL hex string, and node 1 gets a Linux-path share carrying a
		// Samba ACL hex string. Commands 49 and 50 later list and read these shares.
		return HostRun.runOn(HostRun.sampleWith(tmp, d -> {
			JsonArray nodes = d.getAsJsonArray("nodes");
			nodes.get(0).getAsJsonObject().getAsJsonArray("shares").add(JsonParser.parseString(
					"{\"name\":\"logs\",\"path\":\"F:\\\\logs\",\"ntfsAcl\":\"0100048000000000AABB\",\"sambaAcl\":\"\"}"));
			nodes.get(1).getAsJsonObject().getAsJsonArray("shares").add(JsonParser.parseString(
					"{\"name\":\"logs\",\"path\":\"/srv/logs\",\"ntfsAcl\":\"\",\"sambaAcl\":\"0200FF\"}"));
			// A "/" is appended so the folder ends with a separator, the same form the sample's
			// own installBinPath values have.
			nodes.get(1).getAsJsonObject().addProperty("installBinPath", binDir + "/");
		}), lines);
	}

	static String account(int validFlag, int allowNoArbitral, int policy, String user)
	{
		// m_strlen is the length after each escaped double backslash is collapsed to one, plus
		// one. For example, CLUSTER\\\\admin in source becomes CLUSTER\admin, 13 characters, so
		// m_strlen is 14; "root" gives 5.
		return "{\"validFlag\":" + validFlag + ",\"allowNoArbitral\":" + allowNoArbitral + ",\"diskIdPolicy\":" + policy
				+ ",\"userAccount\":{\"m_strlen\":" + (user.replace("\\\\", "\\").length() + 1) + ",\"m_str\":\"" + user + "\"}}";
	}

	/** What 41 sends: the account with its name alone; the module takes the length from it. */
	static String send(int validFlag, int allowNoArbitral, int policy, String user)
	{
		// Dropping the "m_strlen":N pair leaves only m_str inside userAccount, e.g.
		// "userAccount":{"m_str":"root"}.
		return account(validFlag, allowNoArbitral, policy, user).replaceFirst("\"m_strlen\":\\d+,", "");
	}

	@Test
	public void allServersWithoutArbitration() throws Exception
	{
		String both = "[\"H1\",\"H2\"]";
		// Trace: 38 is false before any change and stays false after only H1 allows running
		// without arbitration. The list H1, H9 is already true, so the unknown H9 does not make it
		// false. Once H2 also sends allowNoArbitral 1 with validFlag 1, the full list is true.
		List<JsonObject> out = HostRun.run(cmd("H1", 38, both), cmd("H1", 41, send(0, 1, 0, "CLUSTER\\\\admin")),
				cmd("H1", 38, both), cmd("H1", 38, "[\"H1\",\"H9\"]"), cmd("H2", 41, send(1, 1, 0, "root")),
				cmd("H1", 38, both));
		assertFalse(result(out, 38, 0).get("data").getAsBoolean());
		assertFalse(result(out, 38, 1).get("data").getAsBoolean());
		assertTrue(result(out, 38, 2).get("data").getAsBoolean());
		assertTrue(result(out, 38, 3).get("data").getAsBoolean());
	}

	@Test
	public void ntServiceInstalledAndList() throws Exception
	{
		// 39 answers which node has the named NT service installed, giving that node's server name
		// or null. Only H1 knows W3SVC; H2 and a command with no host give null. 48 lists the
		// node's NT services.
		List<JsonObject> out = HostRun.run(cmd("H1", 39, "\"spooler\""), cmd("H1", 39, "\"W3SVC\""),
				cmd("H2", 39, "\"W3SVC\""), cmd(null, 39, "\"W3SVC\""), cmd("H1", 48, null), cmd("H2", 48, null));
		assertTrue(result(out, 39, 0).get("data").isJsonNull());
		assertEquals("node-win", result(out, 39, 1).get("data").getAsString());
		assertTrue(result(out, 39, 2).get("data").isJsonNull());
		assertTrue(result(out, 39, 3).get("data").isJsonNull());
		JsonArray services = result(out, 48, 0).getAsJsonArray("data");
		assertEquals(2, services.size());
		assertEquals("MSSQLSERVER", services.get(1).getAsJsonObject().get("serviceName").getAsString());
		// The dependency list of the second service serialises as a one-element array holding 0.
		assertEquals("[0]", services.get(1).getAsJsonObject().get("dependList").toString());
		assertEquals(0, result(out, 48, 1).getAsJsonArray("data").size());
	}

	@Test
	public void clusterAccountSetThenGet() throws Exception
	{
		// Order matters: each 40 reads the account left by the 41 before it. H1 starts as
		// CLUSTER\admin and H2 as admin, both with zero flags and policy.
		List<JsonObject> out = HostRun.run(cmd("H1", 40, null), cmd("H1", 41, send(0, 1, 1, "CLUSTER\\\\svc")),
				cmd("H1", 40, null), cmd("H2", 41, send(2, 1, 3, "root")), cmd("H2", 40, null));
		assertEquals(account(0, 0, 0, "CLUSTER\\\\admin"), result(out, 40, 0).get("data").toString());
		// With validFlag 0 every field sent by 41 is taken, including allowNoArbitral and
		// diskIdPolicy.
		assertEquals(account(0, 1, 1, "CLUSTER\\\\svc"), result(out, 40, 1).get("data").toString());
		// validFlag bit 2 sets the disk id policy only
		assertEquals(account(0, 0, 3, "admin"), result(out, 40, 2).get("data").toString());
	}

	@Test
	public void fileSharesAclAndUpdate() throws Exception
	{
		// The four empty script hooks that each created resource carries.
		String s = "\"resScript\":{\"beforeOnline\":{},\"beforeOffline\":{},\"afterOnline\":{},\"afterOffline\":{}}";
		// Template for a file-share resource (resType 4) in the sample group. %d fills the
		// resource-name number and the two %s fill share name and path. The [9] ACLs are
		// placeholders that 51 should overwrite.
		String fs = "{\"resourceName\":\"FS%d\",\"resGroupIdStr\":\"" + HostRun.GROUP + "\",\"resType\":4,\"fsData\":"
				+ "{\"fileShareName\":\"%s\",\"fileSharePath\":\"%s\",\"ntfsAcl\":[9],\"sambaAcl\":[9]},\"resParam\":{},"
				+ "\"resDepend\":{\"vecResourceId\":[]}," + s + "}";
		// groupId/resId body shared by 51, which updates a file share's ACLs from the node, and 8,
		// which reads the resource back.
		String prop = "{\"groupId\":\"" + HostRun.GROUP + "\",\"resId\":%d}";
		// Sequence: list shares on both nodes (49), then read three shares by name and path (50),
		// the last unknown. Next create FS1 on share data and FS2 on share logs (4), which get ids
		// 1 and 2. Then update ACLs from H1 for id 2, from H2 for id 1 and for the missing id 7
		// (51), and finally read ids 2 and 1 back (8).
		List<JsonObject> out = runWith(tmp, cmd("H1", 49, null), cmd("H2", 49, null),
				cmd("H1", 50, "{\"shareName\":\"logs\",\"sharePath\":\"F:\\\\logs\"}"),
				cmd("H2", 50, "{\"shareName\":\"logs\",\"sharePath\":\"/srv/logs\"}"),
				cmd("H1", 50, "{\"shareName\":\"nope\",\"sharePath\":\"X:\\\\\"}"),
				cmd("H1", 4, String.format(fs, 1, "data", "E:\\\\data")), cmd("H1", 4, String.format(fs, 2, "logs", "F:\\\\logs")),
				cmd("H1", 51, String.format(prop, 2)), cmd("H2", 51, String.format(prop, 1)), cmd("H1", 51, String.format(prop, 7)),
				cmd("H1", 8, String.format(prop, 2)), cmd("H1", 8, String.format(prop, 1)));
		assertEquals("[{\"shareName\":\"data\",\"sharePath\":\"E:\\\\data\"},{\"shareName\":\"logs\",\"sharePath\":\"F:\\\\logs\"}]",
				result(out, 49, 0).get("data").toString());
		assertEquals("/srv/logs", result(out, 49, 1).getAsJsonArray("data").get(1).getAsJsonObject().get("sharePath").getAsString());
		// The hex string set in runWith arrives as signed bytes, e.g. 80 becomes -128, AA becomes
		// -86 and BB becomes -69.
		assertEquals("[1,0,4,-128,0,0,0,0,-86,-69]", result(out, 50, 0).getAsJsonObject("data").get("ntfsAcl").toString());
		// Likewise H2's Samba ACL hex string 0200FF becomes 2, 0, -1.
		assertEquals("[2,0,-1]", result(out, 50, 1).getAsJsonObject("data").get("sambaAcl").toString());
		assertFalse(result(out, 50, 2).get("errorNo").getAsInt() == 0);
		assertEquals(0, result(out, 51, 0).get("errorNo").getAsInt());
		assertEquals(0, result(out, 51, 1).get("errorNo").getAsInt());
		assertFalse(result(out, 51, 2).get("errorNo").getAsInt() == 0);
		// FS2 now holds H1's NTFS bytes for the logs share instead of the [9] placeholder.
		JsonObject fs2 = result(out, 8, 0).getAsJsonObject("data").getAsJsonObject("resBase").getAsJsonObject("fsData");
		assertEquals("[1,0,4,-128,0,0,0,0,-86,-69]", fs2.get("ntfsAcl").toString());
		JsonObject fs1 = result(out, 8, 1).getAsJsonObject("data").getAsJsonObject("resBase").getAsJsonObject("fsData");
		// FS1 was updated through H2, so its Samba ACL is what H2 reports for its data share.
		assertEquals("[1,0]", fs1.get("sambaAcl").toString());
	}

	@Test
	public void postgreSqlInstanceNames() throws Exception
	{
		// 64 lists PostgreSQL instance names: the sample H2 has two, while H1 and a command with
		// no host get empty arrays.
		List<JsonObject> out = HostRun.run(cmd("H2", 64, null), cmd("H1", 64, null), cmd(null, 64, null));
		assertEquals("[\"main\",\"reports\"]", result(out, 64, 0).get("data").toString());
		assertEquals("[]", result(out, 64, 1).get("data").toString());
		assertEquals("[]", result(out, 64, 2).get("data").toString());
		// another node's install folder: the shipped script beside that node's own instance list
		Files.copy(Paths.get("stubs/node-bin/ha_functions.sh"), tmp.resolve("ha_functions.sh"));
		// Surrounding spaces are trimmed (" pg2 " gives pg2), and the trailing newline adds no
		// empty name.
		Files.writeString(tmp.resolve("pg_instances"), "pg1\n pg2 \n");
		// runWith points H2's install folder at tmp, so the names now come from the files just
		// copied and written there.
		assertEquals("[\"pg1\",\"pg2\"]", result(runWith(tmp, cmd("H2", 64, null)), 64, 0).get("data").toString());
	}
}
