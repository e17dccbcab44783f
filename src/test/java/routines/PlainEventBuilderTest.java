/*
 * Checks that buildEvent lifts the fields of a nested object to the top level and hashes id fields
 * at both levels.
 */
package routines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;

public class PlainEventBuilderTest {

	@Test
	public void buildEventFlattensOneLevelAndHashesIds() throws Exception {

		JSONObject plainEvent = PlainEventBuilder.buildEvent(new JSONObject(
				"{\"eventName\":\"collection.play\",\"gooruUId\":\"u1\",\"score\":2,\"context\":{\"contentGooruId\":\"c1\",\"type\":\"start\"}}"));

		assertEquals("collection.play", plainEvent.getString("eventName"));

		assertEquals(DataAnonymizer.anonymize("u1"), plainEvent.getString("gooruUId"));

		// contentGooruId is hashed even though it came from the nested context.
		assertEquals(DataAnonymizer.anonymize("c1"), plainEvent.getString("contentGooruId"));

		assertEquals("start", plainEvent.getString("type"));

		assertEquals(2, plainEvent.getInt("score"));

		assertFalse(plainEvent.has("context"));

		// There are five keys, eventName, gooruUId and score plus contentGooruId and type from
		// context, with the container itself dropped.
		assertEquals(5, plainEvent.length());

	}

}
