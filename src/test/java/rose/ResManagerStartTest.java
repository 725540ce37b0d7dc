/*
 * Checks that disconnect empties the cached NIC list and login fills it again. One run lists H1's
 * NICs (19), disconnects, lists, logs in and lists again. Three notifyChange events are expected
 * in that run, and the lists hold 2, 0 and 2 NICs.
 */
package rose;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** J1: initialize registers ResEvent, login loads the cache, disConnect clears it, login reloads it. */
public class ResManagerStartTest
{
	@Test
	public void loginLoadsCacheAndDisconnectClearsIt() throws Exception
	{
		String list = "{\"host\":\"H1\",\"cmdId\":19}";
		List<JsonObject> out = HostRun.run(list, "{\"call\":\"disconnect\",\"host\":\"H1\"}", list,
				"{\"call\":\"login\",\"host\":\"H1\"}", list);
		assertEquals(3, HostRun.lines(out, "event", "notifyChange").size());
		assertEquals(2, HostRun.result(out, "cmdId", 19, 0).getAsJsonArray("data").size());
		assertEquals(0, HostRun.result(out, "cmdId", 19, 1).getAsJsonArray("data").size());
		assertEquals(2, HostRun.result(out, "cmdId", 19, 2).getAsJsonArray("data").size());
		assertTrue(HostRun.lines(out, "call", "disconnect").get(0).get("result").getAsBoolean());
	}
}
