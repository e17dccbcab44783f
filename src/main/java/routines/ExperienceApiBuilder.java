package routines;

import java.util.Iterator;

import org.json.JSONObject;

public class ExperienceApiBuilder {

	public static JSONObject buildEvent(JSONObject plainEvent, String eventTransformerAttribute) throws Exception {
		JSONObject xAPIJson = new JSONObject();

		plainEvent = ExperienceApiValueMapper.xApiDuration(plainEvent);
		plainEvent = ExperienceApiValueMapper.formatDateAsIso8601(plainEvent);
		plainEvent = ExperienceApiValueMapper.getVerb(plainEvent);
		plainEvent = ExperienceApiValueMapper.getActivity(plainEvent);

		JSONObject eventTransformerAttributeJson = new JSONObject(eventTransformerAttribute);

		Iterator<?> keys = plainEvent.keys();

		while (keys.hasNext()) {

			String key = (String) keys.next();

			if (!eventTransformerAttributeJson.isNull(key)) {

				JSONObject xAPIData = eventTransformerAttributeJson.getJSONObject(key);

				String xAPIKey = xAPIData.getString("key");

				String data = plainEvent.getString(key);

				if (!xAPIData.isNull("template")) {

					JSONObject templateJson = new JSONObject(xAPIData.getJSONObject("template").toString().replace("[actual_value]", data));

					xAPIJson.put(xAPIKey, xAPIJson.has(xAPIKey) ? ExperienceApiBuilder2.merge(templateJson, xAPIJson.getJSONObject(xAPIKey)) : templateJson);

				} else {

					xAPIJson.put(xAPIKey, data);

				}
			}
		}

		xAPIJson = ExperienceApiBuilder2.excludeNull(xAPIJson, new JSONObject());

		return xAPIJson;
		
	}

}
