/*
 * Runs one raw play event through PlainEventBuilder and then ExperienceApiBuilder, once into a
 * sample template and once from the mapping alone, and checks the xAPI statement. The two tests
 * share RAW_EVENT and MAPPING.
 */
package routines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;

public class ExperienceApiBuilderTest {

	/**
	 * endTime minus startTime is 65000 ms, expected later as PT0H1M5S. sessionId is JSON null, and
	 * user, context and payLoadObject are nested, so their fields must be flattened before
	 * mapping.
	 */
	private static final String RAW_EVENT = "{\"eventName\":\"collection.resource.play\",\"startTime\":0,\"endTime\":65000,\"sessionId\":null,"
			+ "\"user\":{\"gooruUId\":\"u1\"},\"context\":{\"type\":\"stop\",\"resourceType\":\"question\",\"answerStatus\":\"correct\"},\"payLoadObject\":{\"score\":0.5}}";

	/**
	 * Each top-level key names a flattened event field. key is the statement property it fills,
	 * and template, where given, has [actual_value] replaced. ts and score both target result.
	 */
	private static final String MAPPING = "{\"gooruUId\":{\"key\":\"actor\",\"template\":{\"account\":{\"name\":\"[actual_value]\"}}},"
			+ "\"verb\":{\"key\":\"verb\",\"template\":{\"id\":\"verbs/[actual_value]\"}},"
			+ "\"ts\":{\"key\":\"result\",\"template\":{\"duration\":\"[actual_value]\"}},"
			+ "\"score\":{\"key\":\"result\",\"template\":{\"score\":{\"raw\":\"[actual_value]\"}}},"
			+ "\"startTime\":{\"key\":\"timestamp\"},\"sessionId\":{\"key\":\"context\"}}";

	@Test
	public void buildEventFillsSampleTemplate() throws Exception {

		String sampleTemplate = "{\"actor\":{\"objectType\":\"Agent\",\"account\":{\"name\":null}},\"verb\":null,"
				+ "\"result\":{\"duration\":null,\"success\":null,\"score\":null},\"timestamp\":null,\"context\":null}";

		// The raw event must be flattened by PlainEventBuilder first, since the mapping names
		// fields that sit inside nested objects.
		JSONObject statement = ExperienceApiBuilder.buildEvent(PlainEventBuilder.buildEvent(new JSONObject(RAW_EVENT)), sampleTemplate, MAPPING);

		assertEquals("Agent", statement.getJSONObject("actor").getString("objectType"));

		// The actor name is the hashed user id, because flattening anonymizes gooruUId before the
		// mapping applies.
		assertEquals(DataAnonymizer.anonymize("u1"), statement.getJSONObject("actor").getJSONObject("account").getString("name"));

		// The answered verb comes from the question stop with answerStatus correct.
		assertEquals("verbs/answered", statement.getJSONObject("verb").getString("id"));

		assertEquals("PT0H1M5S", statement.getJSONObject("result").getString("duration"));

		// ts and score both fill result, and the test expects both duration and score in it. The
		// raw score 0.5 arrives as the string 0.5, because it was placed in the template text.
		assertEquals("0.5", statement.getJSONObject("result").getJSONObject("score").get("raw"));

		// A sample field left null with no mapped value is removed, such as success here and the
		// top-level context, whose source sessionId is null.
		assertFalse(statement.getJSONObject("result").has("success"));

		assertEquals("1970-01-01T00:00Z", statement.getString("timestamp"));

		assertFalse(statement.has("context"));

	}

	@Test
	public void buildEventFromMappingAlone() throws Exception {

		JSONObject statement = ExperienceApiBuilder.buildEvent(PlainEventBuilder.buildEvent(new JSONObject(RAW_EVENT)), MAPPING);

		assertEquals(DataAnonymizer.anonymize("u1"), statement.getJSONObject("actor").getJSONObject("account").getString("name"));

		assertEquals("verbs/answered", statement.getJSONObject("verb").getString("id"));

		assertEquals("PT0H1M5S", statement.getJSONObject("result").getString("duration"));

		assertEquals("0.5", statement.getJSONObject("result").getJSONObject("score").get("raw"));

		assertEquals("1970-01-01T00:00Z", statement.getString("timestamp"));

		// Without a template, only the mapped properties appear: actor, verb, result and
		// timestamp. The null sessionId adds no context, which makes four keys.
		assertEquals(4, statement.length());

	}

}
