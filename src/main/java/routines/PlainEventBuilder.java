/*
 * Flattens an event one level and anonymizes it: each value whose text starts with "{" is parsed
 * and its entries lifted to the top level, and any key, top-level or lifted, matching
 * DataAnonymizer's field pattern has its value replaced by the hash.
 */
package routines;

import java.util.Iterator;

import org.json.JSONObject;

public class PlainEventBuilder {

	public static JSONObject buildEvent(JSONObject event) throws Exception {

		JSONObject plainEvent = new JSONObject();

		Iterator<?> keys = event.keys();

		while (keys.hasNext()) {

			String key = (String) keys.next();

			Object data = event.get(key);

			// A string beginning with "{" is parsed too, and throws if not valid JSON; a lifted
			// key and a top-level key of the same name overwrite each other, the later put
			// winning.
			if (data.toString().startsWith("{")) {

				JSONObject subEvent = new JSONObject(data.toString());

				Iterator<?> subKeys = subEvent.keys();

				while (subKeys.hasNext()) {

					String subKey = (String) subKeys.next();

					Object subData = subEvent.get(subKey);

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
