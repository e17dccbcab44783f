/*
 * Derives Experience API values from a flattened event and writes them into the same JSONObject:
 * getVerb adds "verb", getActivity adds "objectType", formatDateAsIso8601 rewrites the start and
 * end times, and xApiDuration adds "ts". getVerb and getActivity share the play-event patterns
 * from PatternBuilder, and getVerb falls back to a static table of event names. Each mapper
 * mutates and returns its argument, and the duration must be computed before the times are
 * reformatted.
 */
package routines;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

public class ExperienceApiValueMapper {

	/**
	 * Exact, case-sensitive event name to verb; filled once in the static block and only read
	 * afterwards.
	 */
	private static Map<String, String> xApiVerbs;

	// simple date format with ISO 8601 pattern
	private static DateFormat iso8601DateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'",Locale.ENGLISH);

	static {

		xApiVerbs = new HashMap<String, String>();

		// verbs for searched
		xApiVerbs.put("searchquery-search", "searched");
		xApiVerbs.put("item.search", "searched");
		xApiVerbs.put("standard-search", "searched");
		xApiVerbs.put("scollection-search", "searched");
		xApiVerbs.put("resource-search", "searched");
		xApiVerbs.put("attribution-search", "searched");

		// verbs for edited
		xApiVerbs.put("scollection-metadata-update", "edited");
		xApiVerbs.put("collaborators.update", "edited");
		xApiVerbs.put("scollection-item-metadata-update", "edited");
		xApiVerbs.put("get-collaborators", "edited");
		xApiVerbs.put("item.move", "edited");
		xApiVerbs.put("item.edit", "edited");
		xApiVerbs.put("class.item.move", "edited");
		xApiVerbs.put("question-update", "edited");
		xApiVerbs.put("item.update", "edited");

		// verbs for logged in
		xApiVerbs.put("User-loginAs", "logged-in");
		xApiVerbs.put("User-Signin", "logged-in");
		xApiVerbs.put("user.login", "logged-in");

		// verbs for designed
		xApiVerbs.put("item.create", "designed");

		// verbs for was assigned
		xApiVerbs.put("scollection-item-add", "was-assigned");
		xApiVerbs.put("resource-create-collection-item", "was-assigned");
		xApiVerbs.put("item.add", "was-assigned");

		// Fields initialize in textual order, so the formatter already exists here; UTC makes
		// output independent of the JVM's default zone, e.g. 0 formats as 1970-01-01T00:00Z.
		iso8601DateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

	}

	public static void helloExample(String message){

		if(message == null){

			message = "World";

		}

		System.out.println("Hello " + message + " !");

	}
	
	/**
	 * A new random UUID in its 36-character text form.
	 */
	public static String getRandomUuid(){

		return UUID.randomUUID().toString();

	}
	


	/**
	 * Requires an "eventName" string, since getString throws for an absent key. Collection-play
	 * names are tested before resource-play names; in both, a "type" of start in any case gives
	 * "initialized". Example: "collection.play" with type "stop" gives "completed".
	 */
	public static JSONObject getVerb(JSONObject verbData) throws Exception{

		String verb = null;

		if(PatternBuilder.getCollectionPlayEventNames().matcher(verbData.getString("eventName")).matches()){

			if(!verbData.isNull("type") && ("start").equalsIgnoreCase(verbData.getString("type"))){

				verb = "initialized";

			}else{

				verb = "completed";

			}

		}else if(PatternBuilder.getResourcePlayEventNames().matcher(verbData.getString("eventName")).matches()){

			if(!verbData.isNull("type") && ("start").equalsIgnoreCase(verbData.getString("type"))){

				verb = "initialized";

			}else{

				// A question counts as answered only when answerStatus is present, not "skipped"
				// and not empty; e.g. "correct" gives "answered", while an absent status gives
				// "waived".
				if(!verbData.isNull("resourceType") && verbData.getString("resourceType").equalsIgnoreCase("question")){

					if(!verbData.isNull("answerStatus") && (verbData.isNull("answerStatus") || !verbData.getString("answerStatus").equalsIgnoreCase("skipped") && !verbData.getString("answerStatus").equalsIgnoreCase(""))){

						verb = "answered";

					}else{

						verb = "waived";

					}

				}else{

					verb = "experienced";

				}			 	

			}

		}else if(verbData.getString("eventName").equalsIgnoreCase("reaction.create")){

			verb = "responded";

		}else{		

			// Names outside the table, such as "comment.create", become "invalid-activity".
			verb = (xApiVerbs.containsKey(verbData.getString("eventName")))? xApiVerbs.get(verbData.getString("eventName")): "invalid-activity";

		}

		verbData.put("verb", verb);

		return verbData;

	}

	/**
	 * For collection play, any of three fields equal to "assessment" makes it an assessment, else
	 * media. For other events, the first present of contentFormat, collectionType and resourceType
	 * is taken as is.
	 */
	public static JSONObject getActivity(JSONObject activityData) throws Exception{

		String activity = null;

		if(PatternBuilder.getCollectionPlayEventNames().matcher(activityData.getString("eventName")).matches()){

			if(!activityData.isNull("collectionType") && ("assessment").equalsIgnoreCase(activityData.getString("collectionType"))){

				activity = "assessment";

			}else if(!activityData.isNull("collectionFormat") && ("assessment").equalsIgnoreCase(activityData.getString("collectionFormat"))){

				activity = "assessment";

			}else if(!activityData.isNull("contentFormat") && ("assessment").equalsIgnoreCase(activityData.getString("contentFormat"))){

				activity = "assessment";

			}else {

				activity = "media";

			}

		}else if(PatternBuilder.getResourcePlayEventNames().matcher(activityData.getString("eventName")).matches()){

			if(!activityData.isNull("resourceType") && ("question").equalsIgnoreCase(activityData.getString("resourceType"))){

				activity = "question";

			}else{

				activity = "media";

			}

		}else{

			if(!activityData.isNull("contentFormat")){
				activity = activityData.getString("contentFormat");

			}else if(!activityData.isNull("collectionType")){

				activity = activityData.getString("collectionType");

			}else if(!activityData.isNull("resourceType")){

				activity = activityData.getString("resourceType");

			}

		}

		// If no field supplied a value, activity is null, and org.json's put with a null value
		// removes the key rather than storing null.
		activityData.put("objectType", activity);

		return activityData;

	}


	/**
	 * Both times must be epoch milliseconds; the puts come after both formats, so if either value
	 * is missing or not numeric the event returns with neither rewritten.
	 */
	public static JSONObject formatDateAsIso8601(JSONObject dateData) {

		try{

			String startTime = iso8601DateFormatter.format(dateData.getLong("startTime"));
			String endTime = iso8601DateFormatter.format(dateData.getLong("endTime"));

			dateData.put("startTime", startTime);
			dateData.put("endTime", endTime);

		}catch (Exception e) {
			System.out.println("JUST IGNORE");
		}
		return dateData;
	}

	public static JSONObject xApiDuration(JSONObject durationData) throws Exception {

		StringBuilder xApiDuration = new StringBuilder();
		long milliSeconds = 0l;

		try{
			// A missing or non-numeric time leaves the difference at zero.
			milliSeconds = durationData.getLong("endTime") - durationData.getLong("startTime");
		}catch (Exception e) {
			System.out.println("JUST IGNORE");
		}

		// Zero or negative spans add no "ts". Example: 3,725,000 ms gives sec 3725 % 60 = 5, min
		// 62 % 60 = 2, hr 1, so "PT1H2M5S"; parts are unpadded and leftover milliseconds are
		// dropped.
		if(milliSeconds > 0) {
			long sec = (milliSeconds / 1000) % 60;
			long min = (milliSeconds / (60 * 1000)) % 60;
			long hr = milliSeconds / (60 * 60 * 1000);

			xApiDuration.append("PT").append(hr).append("H").append(min).append("M").append(sec).append("S");
			durationData.put("ts", xApiDuration.toString());
		}
		return durationData;
	}

	/**
	 * Same split as xApiDuration, unpadded: 3,725,000 gives "1:2:5" and 0 gives "0:0:0"; only
	 * negative input yields "00:00:00".
	 */
	public static String timeHrMinSecConvert(long milliSeconds) throws Exception {

		StringBuilder time = new StringBuilder();

		if(milliSeconds >= 0) {
			long sec = (milliSeconds / 1000) % 60;
			long min = (milliSeconds / (60 * 1000)) % 60;
			long hr = milliSeconds / (60 * 60 * 1000);

			time.append(hr).append(":").append(min).append(":").append(sec);
			return time.toString();
		} else {
			return "00:00:00";
		}

	}
}
