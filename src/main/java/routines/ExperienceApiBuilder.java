package routines;

import org.json.JSONObject;

public class ExperienceApiBuilder {

	public static JSONObject buildEvent(JSONObject plainEvent, String eventTransformerAttribute) throws Exception {
		JSONObject xAPIJson = new JSONObject();

		plainEvent = ExperienceApiValueMapper.xApiDuration(plainEvent);
		plainEvent = ExperienceApiValueMapper.formatDateAsIso8601(plainEvent);
		plainEvent = ExperienceApiValueMapper.getVerb(plainEvent);
		plainEvent = ExperienceApiValueMapper.getActivity(plainEvent);

		JSONObject eventTransformerAttributeJson = new JSONObject(eventTransformerAttribute);

		return xAPIJson;
		
	}

}
