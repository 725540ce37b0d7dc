/*
 * Test harness that swaps System.in and System.out, runs ExampleHost.main on a cluster
 * description, feeds it input lines built on demand, and collects the JSON it prints; lines and
 * result then pick printed objects by a member value. The streams are global and are restored in
 * finally, so tests that use it must not run in parallel.
 */
package rose;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import console.ExampleHost;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Runs the README's example host on a description with the given input lines and returns every
 * JSON line it printed, so that tests go through ResManager and ResEvent as the host joins them.
 */
public class HostRun
{
	public static final String SAMPLE = "stubs/sample-cluster.json";
	/**
	 * Resource group id that the tests' resource, wizard and group-list commands use.
	 */
	public static final String GROUP = "6A7B8C9D0E1F20314253647586970A01";

	public static List<JsonObject> run(String... lines) throws Exception
	{
		return runOn(SAMPLE, lines);
	}

	/** The sample description with the given change, written as cluster.json into dir; its path. */
	public static String sampleWith(Path dir, Consumer<JsonObject> change) throws IOException
	{
		JsonObject d = JsonParser.parseString(Files.readString(Paths.get(SAMPLE))).getAsJsonObject();
		change.accept(d);
		// writeString returns the path it wrote, whose text is then passed to the host as the
		// description argument.
		return Files.writeString(dir.resolve("cluster.json"), d.toString()).toString();
	}

	@SuppressWarnings("unchecked")
	public static List<JsonObject> runOn(String description, String... lines) throws Exception
	{
		Function<List<JsonObject>, String>[] steps = new Function[lines.length];
		for (int i = 0; i < lines.length; i++)
		{
			String line = lines[i];
			// Each lambda captures its own line and ignores the output so far, so runOn feeds
			// fixed text through the same on-demand path as steps.
			steps[i] = printed -> line;
		}
		return steps(description, steps);
	}

	/**
	 * Like runOn, but each line is made only when the host asks for it, from the lines printed so
	 * far, so that it can use an id that an earlier line returned.
	 */
	@SafeVarargs
	public static List<JsonObject> steps(String description, Function<List<JsonObject>, String>... steps) throws Exception
	{
		InputStream oldIn = System.in;
		PrintStream oldOut = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setIn(new InputStream()
		{
			private byte[] line = new byte[0];
			private int pos;
			private int next;

			public int read(byte[] b, int off, int len)
			{
				// A new line is built only after the previous one has been read in full, so
				// whatever the host printed for earlier lines is already in out when parse(out)
				// runs.
				if (pos == line.length)
				{
					if (next == steps.length)
					{
						// Signals end of input to the host once every step is used.
						return -1;
					}
					line = (steps[next++].apply(parse(out)) + "\n").getBytes(StandardCharsets.UTF_8);
					pos = 0;
				}
				// Copies at most len bytes; the rest of the line stays for the next read.
				int n = Math.min(len, line.length - pos);
				System.arraycopy(line, pos, b, off, n);
				pos += n;
				return n;
			}

			public int read()
			{
				byte[] b = new byte[1];
				// Single-byte reads go through the same buffer, and the mask keeps byte values 128
				// to 255 from looking like -1.
				return (read(b, 0, 1) < 0) ? -1 : (b[0] & 0xff);
			}

			public int available()
			{
				return line.length - pos;
			}
		});
		// Autoflush makes each println reach the buffer at once, which the lazy steps rely on when
		// they parse it.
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
		return parse(out);
	}

	private static List<JsonObject> parse(ByteArrayOutputStream out)
	{
		List<JsonObject> printed = new ArrayList<JsonObject>();
		for (String line : out.toString(StandardCharsets.UTF_8).split("\n"))
		{
			if (line.startsWith("{")) // the module's own notes on standard output are left out
			{
				printed.add(JsonParser.parseString(line).getAsJsonObject());
			}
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
			// Values are compared as strings, so 6 and "6" both match; objects and arrays never
			// match.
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
		// Throws IndexOutOfBoundsException when fewer than n + 1 lines match, which fails the
		// test.
		return lines(printed, key, value).get(n).getAsJsonObject("result");
	}
}
