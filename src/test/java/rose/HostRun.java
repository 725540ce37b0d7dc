package rose;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import console.ExampleHost;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the README's example host on a description with the given input lines and returns every
 * JSON line it printed, so that tests go through ResManager and ResEvent as the host joins them.
 */
public class HostRun
{
	public static final String SAMPLE = "stubs/sample-cluster.json";
	public static final String GROUP = "6A7B8C9D0E1F20314253647586970A01";

	public static List<JsonObject> run(String... lines) throws Exception
	{
		return runOn(SAMPLE, lines);
	}

	public static List<JsonObject> runOn(String description, String... lines) throws Exception
	{
		InputStream oldIn = System.in;
		PrintStream oldOut = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try
		{
			ExampleHost.main(new String[] { description });
		}
		finally
		{
			System.setIn(oldIn);
			System.setOut(oldOut);
		}
		List<JsonObject> printed = new ArrayList<JsonObject>();
		for (String line : out.toString("UTF-8").split("\n"))
		{
			printed.add(JsonParser.parseString(line).getAsJsonObject());
		}
		return printed;
	}

	/** The printed lines whose member key has the given value, in order. */
	public static List<JsonObject> lines(List<JsonObject> printed, String key, Object value)
	{
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject o : printed)
		{
			JsonElement e = o.get(key);
			if (e != null && !e.isJsonNull() && e.isJsonPrimitive() && e.getAsString().equals(String.valueOf(value)))
			{
				found.add(o);
			}
		}
		return found;
	}

	/** The "result" of the n-th line (from 0) with the given member value. */
	public static JsonObject result(List<JsonObject> printed, String key, Object value, int n)
	{
		return lines(printed, key, value).get(n).getAsJsonObject("result");
	}
}
