/*
 * Builds one shared session in @BeforeAll and lets several tests only read its lines, so their
 * order does not matter. The session creates two disk groups, a NIC group, three volumes (the
 * third refused), an NT service and an IP. It puts two resources online and then records
 * volumeList and resInfo calls. The last two tests start their own runs: one with support flags
 * written into the description, the other asking for web page paths.
 */
package rose;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rose.ResBoardCastTest.G;
import static rose.ResBoardCastTest.data;
import static rose.ResBoardCastTest.diskGroup;
import static rose.ResBoardCastTest.gidRid;
import static rose.ResBoardCastTest.line;
import static rose.ResBoardCastTest.nicGroup;
import static rose.ResBoardCastTest.ntService;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J24 support flags (web 54), J28 getVolumeList, J29 getResInfo, J30 getWebPagePath. */
public class ResManagerCallsTest
{
	/** Two volumes (E: on DG1; F:, G: on DG2), one refused on DG2 in use, an NT service and an IP; 1 and 4 online. */
	private static List<JsonObject> out;

	private static String volume(String name, String diskGroup, String points)
	{
		// A volume resource (resType 1) bound to a disk group. points is raw JSON array content
		// such as "F:","G:".
		return "{\"host\":\"H1\",\"cmdId\":4,\"data\":{\"resourceName\":\"" + name + "\",\"resGroupIdStr\":\"" + G
				+ "\",\"resType\":1,\"volumeData\":{\"diskGroupId\":\"" + diskGroup + "\",\"vecMountPointList\":[" + points + "]}}}";
	}

	private static String call(String call, String host, String group, int resType)
	{
		return "{\"call\":\"" + call + "\",\"host\":\"" + host + "\",\"group\":\"" + group + "\",\"resType\":" + resType + "}";
	}

	@BeforeAll
	static void group() throws Exception
	{
		// A group id that the sample does not contain, so calls on it see an empty group.
		String none = "00000000000000000000000000000001";
		// Ids 21 answers 0 and 1 are DG1 and DG2, which are fed into the volumes; the IP resource
		// takes the id of the first NIC group created by 16. V3 asks for DG2, which V2 already
		// uses.
		out = HostRun.steps(HostRun.SAMPLE, line(diskGroup(21, null, "DG1", 1, 120)), line(diskGroup(21, null, "DG2", 2, 120)),
				line(nicGroup(null, "NG1", 1, 1)),
				o -> volume("V1", data(o, 21, 0), "\"E:\""), o -> volume("V2", data(o, 21, 1), "\"F:\",\"G:\""),
				o -> volume("V3", data(o, 21, 1), "\"H:\""), line(ntService("H1", G, -1, "NT1", "Spooler")),
				o -> "{\"host\":\"H1\",\"cmdId\":4,\"data\":{\"resourceName\":\"IP1\",\"resGroupIdStr\":\"" + G + "\",\"resType\":0,"
						+ "\"ipData\":{\"ipAddr\":{\"isIPv4\":true,\"ipv4Mask\":\"255.255.255.0\",\"ipAddr\":\"192.0.2.50\"},\"nicGroupId\":\""
						+ data(o, 16, 0) + "\",\"arpIpList\":[]}}}",
				line(gidRid(33, 1)), line(gidRid(33, 4)),
				line(call("volumeList", "H1", G, 0)), line(call("volumeList", "H2", G, 0)), line(call("volumeList", "H1", none, 0)),
				line(call("resInfo", "H1", G, 12)), line(call("resInfo", "H2", G, 1)), line(call("resInfo", "H1", G, 0)),
				line(call("resInfo", "H1", none, 12)));
		// The third create (V3) is refused.
		assertEquals(-1, HostRun.result(out, "cmdId", 4, 2).get("errorNo").getAsInt());
	}

	private static JsonObject resInfo(int n)
	{
		return HostRun.lines(out, "call", "resInfo").get(n).getAsJsonObject("result");
	}

	@Test
	public void volumeListGivesTheGroupsMountPointsForTheOs() throws Exception
	{
		List<JsonObject> lists = HostRun.lines(out, "call", "volumeList");
		// H1 answers with Windows mount points ending in a backslash and H2 with "/". Only V1 and
		// V2 contribute, since V3 was refused.
		assertEquals("[\"E:\\\\\",\"F:\\\\\",\"G:\\\\\"]", lists.get(0).get("result").toString());
		assertEquals("[\"E:/\",\"F:/\",\"G:/\"]", lists.get(1).get("result").toString());
		assertEquals(0, lists.get(2).getAsJsonArray("result").size());
	}

	@Test
	public void resInfoCountsTheGroupsResourcesOfAType() throws Exception
	{
		JsonObject all = resInfo(0);
		// resType 12 counts all four created resources in the group.
		assertEquals(4, all.get("mResCount").getAsInt());
		assertEquals(2, all.get("mOnlineResCnt").getAsInt());
		assertEquals(0, all.get("status").getAsInt()); // whole group online
		JsonObject volumes = resInfo(1);
		assertEquals(2, volumes.get("mResCount").getAsInt());
		assertEquals(1, volumes.get("mOnlineResCnt").getAsInt());
		// The H2 volume list inside resInfo matches the plain volumeList answer for H2.
		assertEquals("[\"E:/\",\"F:/\",\"G:/\"]", volumes.get("volumnList").toString());
		JsonObject ip = resInfo(2);
		assertEquals(1, ip.get("mResCount").getAsInt());
		assertEquals("192.0.2.50", ip.get("firstActiveIp").getAsString());
		JsonObject none = resInfo(3);
		assertEquals(0, none.get("mResCount").getAsInt());
		// An unknown group reports zero resources without being in error.
		assertFalse(none.get("mIsErrorStatus").getAsBoolean());
	}

	@Test
	public void supportFlagsAreTheOnesGivenToInitialize(@TempDir Path tmp) throws Exception
	{
		// The same sample with three flag values added before initialize reads it.
		String file = HostRun.sampleWith(tmp, d -> {
			d.addProperty("supportFunc", 5);
			d.addProperty("wizardHidePageFlag", 6);
			d.addProperty("extendSupportFunc", 3);
		});
		JsonObject flags = HostRun.steps(file, line("{\"host\":\"H2\",\"cmdId\":54,\"data\":null}"))
				.stream().filter(o -> o.has("cmdId")).findFirst().get().getAsJsonObject("result").getAsJsonObject("data");
		assertEquals(5, flags.get("supportFunc").getAsInt());
		// The description's wizardHidePageFlag comes back under the name notSupportResFlag.
		assertEquals(6, flags.get("notSupportResFlag").getAsInt());
		assertEquals(3, flags.get("extendSupportFunc").getAsInt());
	}

	@Test
	public void pagePathForEachPageFlag() throws Exception
	{
		// Page flags 1, 2 and 3 map to page paths, and the unmapped 7 gives an empty string; for 2
		// only the end of the path is checked.
		List<JsonObject> paths = HostRun.lines(HostRun.run("{\"call\":\"pagePath\",\"type\":1}", "{\"call\":\"pagePath\",\"type\":2}",
				"{\"call\":\"pagePath\",\"type\":3}", "{\"call\":\"pagePath\",\"type\":7}"), "call", "pagePath");
		assertEquals("resmgr/jsp/ResourceManager", paths.get(0).get("result").getAsString());
		assertTrue(paths.get(1).get("result").getAsString().endsWith("/NicGroupWizard"));
		assertEquals("resmgr/jsp/res/ResRelation", paths.get(2).get("result").getAsString());
		assertEquals("", paths.get(3).get("result").getAsString());
	}
}
