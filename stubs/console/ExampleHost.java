// Stand-in for the cluster web console: the example host that the README starts.
package console;

import agent.Cluster;
import agent.Description;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.Expose;
import com.rose.config.ConfigFileStreamFactory;
import com.velnorel.eventCenter.EventDispatch;
import com.velnorel.res.InterfaceExtOperate;
import com.velnorel.webShareInterface.InterfaceCache;
import com.velnorel.webShareInterface.InterfaceEvent;
import com.velnorel.webShareInterface.InterfaceServer;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Vector;
import java.util.function.Supplier;

import rose.ResManager;
import rose.base.InterfaceAppWizard;
import rose.res.struct.ResAbstractStruct;
import rose.res.struct.StructResourceConfig;
import rose.res.struct.StructRsbGUID;
import rose.res.struct.StructResSysCmd;

/**
 * Does the console's part: loads the description, starts the module, connects the nodes, passes
 * the agents' broadcasts to the module, and turns each JSON line of standard input into one call,
 * printing one JSON line for it (plus a line for each thing the module hands back to the console).
 */
public class ExampleHost
{
    /**
     * Models mark what the web page gets with @Expose; structs (no @Expose at all) go out whole,
     * less their constant (final) fields and ResAbstractStruct's length.
     */
    static final Gson GSON = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy()
            {
                public boolean shouldSkipField(FieldAttributes f)
                {
                    if (f.getAnnotation(Expose.class) != null)
                    {
                        return false;
                    }
                    return usesExpose(f.getDeclaringClass()) || f.hasModifier(Modifier.FINAL)
                            || f.getDeclaringClass() == ResAbstractStruct.class;
                }

                public boolean shouldSkipClass(Class<?> c)
                {
                    return InterfaceExtOperate.class.isAssignableFrom(c) || InterfaceCache.class.isAssignableFrom(c);
                }
            })
            .registerTypeHierarchyAdapter(InterfaceServer.class,
                    (JsonSerializer<InterfaceServer>) (s, t, c) -> new JsonPrimitive(s.getHostId()))
            .registerTypeAdapter(StructRsbGUID.class,
                    (JsonSerializer<StructRsbGUID>) (g, t, c) -> new JsonPrimitive(g.getGuidString()))
            .registerTypeAdapter(Color.class, (JsonSerializer<Color>) (v, t, c) -> new JsonPrimitive(v.getRGB()))
            .serializeNulls().disableHtmlEscaping().create();

    private static final Queue<Map.Entry<ConsoleServer, byte[]>> broadcasts = new ArrayDeque<Map.Entry<ConsoleServer, byte[]>>();
    /** Above 0 while a module event runs: broadcasts wait until it has returned. */
    private static int eventDepth;

    private static Description description;
    private static Cluster cluster;
    private static ConsoleExtOperate ext;

    static boolean usesExpose(Class<?> c)
    {
        for (Field f : c.getDeclaredFields())
        {
            if (f.isAnnotationPresent(Expose.class))
            {
                return true;
            }
        }
        return false;
    }

    static synchronized void print(Object... keyValues)
    {
        Map<String, Object> line = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < keyValues.length; i += 2)
        {
            line.put((String) keyValues[i], keyValues[i + 1]);
        }
        System.out.println(GSON.toJson(line));
    }

    public static void main(String[] args) throws Exception
    {
        if (args.length != 1)
        {
            System.err.println("usage: console.ExampleHost <cluster-description.json>  (JSON lines on stdin)");
            System.exit(2);
        }
        description = Description.load(Paths.get(args[0]));
        cluster = new Cluster(description);
        Vector<InterfaceServer> servers = new Vector<InterfaceServer>();
        for (Description.Node n : description.nodes)
        {
            final ConsoleServer s = new ConsoleServer(n, cluster.getAgent(n.hostId));
            s.getAgent().setBroadcaster(b -> broadcasts.add(new AbstractMap.SimpleEntry<ConsoleServer, byte[]>(s, b)));
            servers.add(s);
        }
        ext = new ConsoleExtOperate(description, servers);
        ResManager.initialize(description.supportFunc, description.wizardHidePageFlag, description.extendSupportFunc);
        for (int i = 0; i < servers.size(); i++)
        {
            if (description.nodes.get(i).online)
            {
                print("call", "login", "host", servers.get(i).getHostId(), "result", connect((ConsoleServer) servers.get(i)));
            }
        }
        deliverBroadcasts();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine())
        {
            if (line.trim().isEmpty())
            {
                continue;
            }
            try
            {
                handle(JsonParser.parseString(line).getAsJsonObject());
            }
            catch (Exception e)
            {
                e.printStackTrace();
                print("error", e.toString(), "line", line);
            }
            deliverBroadcasts();
        }
    }

    private static InterfaceEvent event()
    {
        return EventDispatch.getEvent(1);
    }

    /** Runs a module event; broadcasts that arrive meanwhile wait for it. */
    private static <T> T inEvent(Supplier<T> call)
    {
        eventDepth++;
        try
        {
            return call.get();
        }
        finally
        {
            eventDepth--;
        }
    }

    private static boolean connect(ConsoleServer s)
    {
        s.setConnected(true);
        return inEvent(() -> event().initialize(s, null) && event().login(s, null));
    }

    /**
     * Passes each waiting broadcast of a connected node to the module, as the console does when
     * one arrives. ConsoleServer calls it after each command, outside module events.
     */
    static void deliverBroadcasts()
    {
        Map.Entry<ConsoleServer, byte[]> b;
        while (eventDepth == 0 && (b = broadcasts.poll()) != null)
        {
            ConsoleServer s = b.getKey();
            if (s.isConnected())
            {
                StructResSysCmd cmd = s.readCmd(b.getValue());
                try
                {
                    Object ret = inEvent(() -> event().resBoardCast(s, cmd));
                    print("event", "boardCast", "host", s.getHostId(), "cmd", cmd.getCmdID(), "data", ret);
                }
                catch (RuntimeException e)
                {
                    e.printStackTrace();
                    print("error", e.toString(), "host", s.getHostId(), "cmd", cmd.getCmdID());
                }
            }
        }
    }

    private static String str(JsonObject o, String name)
    {
        if (!o.has(name) || o.get(name).isJsonNull())
        {
            throw new IllegalArgumentException("missing \"" + name + "\"");
        }
        return o.get(name).getAsString();
    }

    private static ConsoleServer server(String hostId)
    {
        InterfaceServer s = ext.getServerByHostId(hostId);
        if (s == null)
        {
            throw new IllegalArgumentException("unknown host " + hostId);
        }
        return (ConsoleServer) s;
    }

    private static byte[] guid(String text)
    {
        return StructResourceConfig.parseGUID(text).getGuid();
    }

    private static void handle(JsonObject o) throws Exception
    {
        if (o.has("cmdId"))
        {
            ConsoleServer s = o.has("host") ? server(str(o, "host")) : null;
            JsonObject cmd = new JsonObject();
            cmd.add("cmdId", o.get("cmdId"));
            cmd.add("data", o.get("data"));
            Object result = ResManager.DoCommond(s, cmd.toString(), ext);
            print("host", (s == null) ? null : s.getHostId(), "cmdId", o.get("cmdId"), "result", result);
            return;
        }
        String call = str(o, "call");
        switch (call)
        {
        case "wizard":
        {
            ConsoleServer s = server(str(o, "host"));
            boolean remote = o.has("remoteHost");
            InterfaceAppWizard w = ResManager.getResAppWizardInstance(o.get("wizard").toString(), s,
                    ext.getServerVector(), ext, remote, remote ? server(str(o, "remoteHost")) : null,
                    remote ? guid(str(o, "remoteGroup")) : null);
            int ret = w.commit(guid(str(o, "group")), step -> print("event", "wizardStep", "data", step));
            print("call", call, "result", ret, "localVolumes", w.getLocalVolumeList(),
                    "remoteVolumes", remote ? w.getRemoteVolumeList() : null);
            break;
        }
        case "volumeList":
            print("call", call, "result", ResManager.getVolumeList(server(str(o, "host")), guid(str(o, "group"))));
            break;
        case "resInfo":
            print("call", call, "result", ResManager.getResInfo(server(str(o, "host")), guid(str(o, "group")),
                    o.get("resType").getAsInt()));
            break;
        case "pagePath":
            print("call", call, "result", ResManager.getWebPagePath(o.get("type").getAsInt()));
            break;
        case "reloadSysInfo":
        {
            ConsoleServer s = server(str(o, "host"));
            print("call", call, "host", s.getHostId(), "result", inEvent(() -> event().reloadSysInfo(s)));
            break;
        }
        case "disconnect":
        {
            ConsoleServer s = server(str(o, "host"));
            s.setConnected(false);
            print("call", call, "host", s.getHostId(), "result", inEvent(() -> event().disConnect(s, null)));
            break;
        }
        case "login":
        {
            ConsoleServer s = server(str(o, "host"));
            print("call", call, "host", s.getHostId(), "result", connect(s));
            break;
        }
        case "exportConfig":
        {
            File file = new File(str(o, "file"));
            StructResourceConfig config = new StructResourceConfig(server(str(o, "host")), ext,
                    StructResourceConfig.parseGUID(str(o, "group")));
            ConfigFileStreamFactory.writeConfigFileObject(file, "ResourceConfig", config);
            print("call", call, "file", file.getPath(), "resources", config.getResBaseVec(-1).size(),
                    "diskGroups", config.getDiskGroupList(new Vector<Integer>(Arrays.asList(0, 1, 2))).size(),
                    "nicGroups", config.getNicGroupList().size());
            break;
        }
        case "importConfig":
        {
            StructResourceConfig config = new StructResourceConfig();
            int ret = ConfigFileStreamFactory.readConfigFileObject(new File(str(o, "file")), "ResourceConfig", config);
            print("call", call, "result", ret, "resources", config.getResBaseVec(-1),
                    "diskGroups", config.getDiskGroupList(new Vector<Integer>(Arrays.asList(0, 1, 2))),
                    "nicGroups", config.getNicGroupList());
            break;
        }
        case "createGroup":
        {
            List<String> hosts = new ArrayList<String>();
            for (JsonElement h : o.getAsJsonArray("hosts"))
            {
                hosts.add(server(h.getAsString()).getHostId());
            }
            Description.Group g = new Description.Group();
            g.name = str(o, "name");
            g.hosts = hosts;
            g.guid = cluster.createGroup(g.name, hosts);
            description.groups.add(g);
            print("call", call, "result", g.guid);
            break;
        }
        case "deleteGroup":
        {
            Description.Group g = ext.getGroup(str(o, "group"));
            if (g == null)
            {
                throw new IllegalArgumentException("unknown group " + str(o, "group"));
            }
            cluster.deleteGroup(g.guid);
            description.groups.remove(g);
            print("call", call, "result", g.guid);
            break;
        }
        case "nicState":
        {
            ConsoleServer s = server(str(o, "host"));
            boolean up = !o.has("up") || o.get("up").getAsBoolean();
            s.getAgent().setNicState(o.get("nic").getAsInt(), up, o.has("ip") ? str(o, "ip") : null);
            print("call", call, "host", s.getHostId(), "result", true);
            break;
        }
        case "resFault":
            cluster.fault(str(o, "group"), o.get("resId").getAsInt());
            print("call", call, "result", true);
            break;
        default:
            throw new IllegalArgumentException("unknown call " + call);
        }
    }
}
