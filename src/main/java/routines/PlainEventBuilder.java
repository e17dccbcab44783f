package routines;

import java.util.Iterator;

import org.json.JSONObject;

public class PlainEventBuilder {

	public static JSONObject buildEvent(JSONObject eventString) throws Exception {

		JSONObject plainEvent = new JSONObject();

		Iterator<?> keys = eventString.keys();

		while (keys.hasNext()) {

			String key = (String) keys.next();

			Object data = eventString.get(key);

			if (data.toString().startsWith("{")) {

				JSONObject subEventString = new JSONObject(data.toString());

				Iterator<?> subKeys = subEventString.keys();

				while (subKeys.hasNext()) {

					String subKey = (String) subKeys.next();

					Object subData = subEventString.get(subKey);

					if (DataAnonymizer.getAnonymizeFields().matcher(subKey).matches()) {
						plainEvent.put(subKey, DataAnonymizer.anonymize(subData.toString()));
					} else {
						plainEvent.put(subKey, subData);
					}
				}

			} else if (DataAnonymizer.getAnonymizeFields().matcher(key).matches()) {
				plainEvent.put(key, DataAnonymizer.anonymize(data.toString()));
			} else {
				plainEvent.put(key, data);
			}
		}

		return plainEvent;
	}
}
