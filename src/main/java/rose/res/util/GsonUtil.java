/*
 * Wraps one shared Gson instance so that every caller parses with the same Color handling, from
 * either a JSON tree or text, into the class the caller names.
 */
package rose.res.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.awt.Color;

/**
 * Reads the web pages' JSON into the module's classes. All fields are read, not only @Expose ones,
 * because some inputs (StructClusterAccount of command 41) have no @Expose. Color, a field of
 * ResObject, cannot be read by reflection on newer JDKs, so it is read as an RGB int.
 */
public class GsonUtil {

	/**
	 * The Color adapter passes hasalpha true, so the top byte of the int becomes alpha: 0x80FF0000
	 * gives red at about half opacity.
	 */
	private static final Gson gson = new GsonBuilder()
			.registerTypeAdapter(Color.class, (JsonDeserializer<Color>) (json, type, context) -> new Color(json.getAsInt(), true))
			.create();

	public static Object json2Object(JsonElement json, Class<?> cls) {
		return gson.fromJson(json, cls);
	}

	public static Object json2Object(String json, Class<?> cls) {
		return gson.fromJson(json, cls);
	}
}
