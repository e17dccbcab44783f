/*
 * Tests the value mapping that ExperienceApiBuilder relies on: the verb and activity chosen from
 * event fields, time conversion to ISO text and durations, and random statement ids. Two helpers
 * parse event text and read the single field under test.
 */
package routines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;

public class ExperienceApiValueMapperTest {

	private static String verb(String event) throws Exception {

		// getVerb returns an object, and the chosen verb is held under its verb key.
		return ExperienceApiValueMapper.getVerb(new JSONObject(event)).getString("verb");

	}

	private static String activity(String event) throws Exception {

		return ExperienceApiValueMapper.getActivity(new JSONObject(event)).getString("objectType");

	}

	@Test
	public void verbFollowsEventNameTypeAndAnswer() throws Exception {

		assertEquals("initialized", verb("{\"eventName\":\"collection.play\",\"type\":\"start\"}"));

		// A stop on the dashed collection name gives completed, as a start on collection.play
		// gives initialized.
		assertEquals("completed", verb("{\"eventName\":\"collection-play-dots\",\"type\":\"stop\"}"));

		assertEquals("answered", verb("{\"eventName\":\"collection.resource.play\",\"type\":\"stop\",\"resourceType\":\"question\",\"answerStatus\":\"correct\"}"));

		// For a question stop, answerStatus decides the verb: correct gives answered and skipped
		// gives waived.
		assertEquals("waived", verb("{\"eventName\":\"collection.resource.play\",\"type\":\"stop\",\"resourceType\":\"question\",\"answerStatus\":\"skipped\"}"));

		assertEquals("experienced", verb("{\"eventName\":\"resource.play\",\"type\":\"stop\",\"resourceType\":\"video\"}"));

		assertEquals("responded", verb("{\"eventName\":\"reaction.create\"}"));

		assertEquals("was-assigned", verb("{\"eventName\":\"resource-create-collection-item\"}"));

		// A name that no verb rule covers falls back to invalid-activity.
		assertEquals("invalid-activity", verb("{\"eventName\":\"item.delete\"}"));

	}

	@Test
	public void activityFollowsEventNameAndFormat() throws Exception {

		assertEquals("assessment", activity("{\"eventName\":\"collection.play\",\"collectionType\":\"assessment\"}"));

		assertEquals("media", activity("{\"eventName\":\"collection.play\",\"collectionType\":\"collection\"}"));

		assertEquals("question", activity("{\"eventName\":\"collection.resource.play\",\"resourceType\":\"question\"}"));

		// contentFormat search takes precedence over resourceType video.
		assertEquals("search", activity("{\"eventName\":\"item.search\",\"contentFormat\":\"search\",\"resourceType\":\"video\"}"));

	}

	@Test
	public void timesBecomeIsoAndDuration() throws Exception {

		JSONObject event = ExperienceApiValueMapper.xApiDuration(new JSONObject("{\"startTime\":1420111800000,\"endTime\":1420111865000}"));

		// 1420111865000 minus 1420111800000 is 65000 ms, which is 0 h 1 min 5 s.
		assertEquals("PT0H1M5S", event.getString("ts"));

		event = ExperienceApiValueMapper.formatDateAsIso8601(event);

		// The output is UTC at minute precision, so the end time 65 s later shows as 11:31Z with
		// its seconds dropped.
		assertEquals("2015-01-01T11:30Z", event.getString("startTime"));

		assertEquals("2015-01-01T11:31Z", event.getString("endTime"));

		assertEquals("PT0H0M1S", ExperienceApiValueMapper.xApiDuration(new JSONObject("{\"startTime\":0,\"endTime\":1000}")).getString("ts"));

		// Hours are not folded into days, so 90000000 ms is written as 25 hours.
		assertEquals("PT25H0M0S", ExperienceApiValueMapper.xApiDuration(new JSONObject("{\"startTime\":0,\"endTime\":90000000}")).getString("ts"));

		// A zero duration adds no ts at all.
		assertFalse(ExperienceApiValueMapper.xApiDuration(new JSONObject("{\"startTime\":0,\"endTime\":0}")).has("ts"));

		// 93723000 ms is 26 h 2 min 3 s, and these parts are not zero-padded.
		assertEquals("26:2:3", ExperienceApiValueMapper.timeHrMinSecConvert(93723000));

		// A negative input gives the padded zero string.
		assertEquals("00:00:00", ExperienceApiValueMapper.timeHrMinSecConvert(-1));

	}

	@Test
	public void randomUuidIsNewEachCall() {

		String uuid = ExperienceApiValueMapper.getRandomUuid();

		// The round trip through UUID.fromString checks that the text is in canonical UUID form.
		assertEquals(uuid, UUID.fromString(uuid).toString());

		assertNotEquals(uuid, ExperienceApiValueMapper.getRandomUuid());

	}

}
