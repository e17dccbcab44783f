/*
 * Turns a flattened event into an Experience API JSON object. Both buildEvent overloads first
 * enrich the event through ExperienceApiValueMapper. They then read a mapping JSON whose entries
 * name a target key and an optional template, and copy or template each mapped value into the
 * output. Templates that share a target key are deep-merged through merge, and excludeNull strips
 * null and empty parts last. The three-argument form starts from a sample template instead of an
 * empty object.
 */
package routines;

import java.util.Iterator;

import org.json.JSONObject;

public class ExperienceApiBuilder {

	public static JSONObject buildEvent(JSONObject plainEvent, String eventTransformerAttribute) throws Exception {
		JSONObject xAPIJson = new JSONObject();

		// Duration runs first because it subtracts the numeric startTime and endTime, which the
		// next step rewrites as ISO 8601 strings.
		plainEvent = ExperienceApiValueMapper.xApiDuration(plainEvent);
		plainEvent = ExperienceApiValueMapper.formatDateAsIso8601(plainEvent);
		plainEvent = ExperienceApiValueMapper.getVerb(plainEvent);
		plainEvent = ExperienceApiValueMapper.getActivity(plainEvent);

		JSONObject eventTransformerAttributeJson = new JSONObject(eventTransformerAttribute);

		Iterator<?> keys = plainEvent.keys();

		while (keys.hasNext()) {

			String key = (String) keys.next();

			// isNull is true for an absent key as well as a JSON null, so event fields with no
			// mapping entry are skipped.
			if (!eventTransformerAttributeJson.isNull(key)) {

				JSONObject xAPIData = eventTransformerAttributeJson.getJSONObject(key);

				String xAPIKey = xAPIData.getString("key");

				String data = plainEvent.getString(key);

				if (!xAPIData.isNull("template")) {

					// The placeholder is replaced in the template's JSON text, every occurrence,
					// before it is parsed again; e.g. {"id":"[actual_value]"} with data abc
					// becomes {"id":"abc"}.
					JSONObject templateJson = new JSONObject(xAPIData.getJSONObject("template").toString().replace("[actual_value]", data));

					// When an earlier field already filled this target key, the new template is
					// deep-merged into it so several event fields can build one nested object; the
					// new template's values win on clashes.
					xAPIJson.put(xAPIKey, xAPIJson.has(xAPIKey) ? merge(templateJson, xAPIJson.getJSONObject(xAPIKey)) : templateJson);

				} else {

					xAPIJson.put(xAPIKey, data);

				}
			}
		}

		// Drops fields whose value prints as "null" and nested objects left empty.
		xAPIJson = excludeNull(xAPIJson, new JSONObject());

		return xAPIJson;
		
	}

	public static JSONObject buildEvent(JSONObject plainEvent, String sampleTemplate, String eventTransformerAttribute) throws Exception {

		plainEvent = ExperienceApiValueMapper.xApiDuration(plainEvent);
		
		plainEvent = ExperienceApiValueMapper.formatDateAsIso8601(plainEvent);
		plainEvent = ExperienceApiValueMapper.getVerb(plainEvent);
		plainEvent = ExperienceApiValueMapper.getActivity(plainEvent);

		JSONObject xAPIJson = new JSONObject(sampleTemplate);
		
		JSONObject eventTransformerAttributeJson = new JSONObject(eventTransformerAttribute);

		Iterator<?> keys = plainEvent.keys();
		
		while (keys.hasNext()) {

			String key = (String) keys.next();

			if (!eventTransformerAttributeJson.isNull(key)) {

				JSONObject xAPIData = eventTransformerAttributeJson.getJSONObject(key);
				
				String xAPIKey = xAPIData.getString("key");
				
				String data = plainEvent.getString(key);
				
				if(!xAPIData.isNull("template")){
					JSONObject templateJson = new JSONObject(xAPIData.getJSONObject("template").toString().replace("[actual_value]", data));

					// get throws JSONException for a key absent from the sample template, so the
					// template must already hold every target key the mapping names; a non-object
					// value there is replaced by the template outright.
					Object actualJsonData = xAPIJson.get(xAPIKey);
					
					xAPIJson.put(xAPIKey, actualJsonData instanceof JSONObject ? merge(templateJson,(JSONObject) actualJsonData) : templateJson);
					
				}else{
					xAPIJson.put(xAPIKey, data);
				}				
			}
		}
		return excludeNull(xAPIJson, new JSONObject());
	}
	
	/**
	 * Deep-merges newJsonObject into existingJsonObject in place and returns the latter: missing
	 * keys are added, clashing object values merge recursively, and any other clash takes the new
	 * value. Exceptions are printed and the partly merged object is returned.
	 */
	public static JSONObject merge(JSONObject newJsonObject, JSONObject existingJsonObject) {

		try {
			for (String key : JSONObject.getNames(newJsonObject)) {
				Object value = newJsonObject.get(key);
				if (!existingJsonObject.has(key)) {
					// new value for "key":
					existingJsonObject.put(key, value);
				} else {
					// existing value for "key" - recursively deep merge:
					if (value instanceof JSONObject && existingJsonObject.get(key) instanceof JSONObject) {
						JSONObject valueJson = (JSONObject) value;
						merge(valueJson, existingJsonObject.getJSONObject(key));
					} else {
						existingJsonObject.put(key, value);
					}
				}
			}

		} catch (Exception e) {
			System.out.println("Error : " + e);
		}
		
		return existingJsonObject;
	}

	
	/**
	 * Copies into result each entry that is not Java null and whose text is not "null" in any
	 * case, so JSON null and the string "NULL" both go. Nested objects are cleaned recursively and
	 * kept only if something remains; arrays are copied untouched. An empty input comes back as
	 * the empty result.
	 */
	public static JSONObject excludeNull(JSONObject newJsonObject, JSONObject result) {

		try {
			for (String key : JSONObject.getNames(newJsonObject)) {
				Object value = newJsonObject.get(key);

				if (value != null && !value.toString().equalsIgnoreCase("null")) {

					if (value instanceof JSONObject) {

						JSONObject valueJson = (JSONObject) value;
						JSONObject subObject = excludeNull(valueJson, new JSONObject());
						if (subObject.length() > 0) {
							result.put(key, subObject);
						}

					} else {
						result.put(key, value);
					}
				}

			}

		} catch (Exception e) {
			System.out.println("Error : " + e);
		}
		
		return result;
	}
  
	

}
