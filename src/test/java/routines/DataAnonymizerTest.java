/*
 * Checks three static helpers: the anonymizer's hash of a fixed input against a stored expected
 * string, the field-name pattern, and the console output of three helloExample methods.
 */
package routines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class DataAnonymizerTest {

	@Test
	public void anonymizeGivesBase64OfSha1() throws Exception {

		assertEquals("qZk+NkcGgWq6PiVxeFDCbJzQ2J0=", DataAnonymizer.anonymize("abc"));

		// A null input passes through as null instead of being hashed.
		assertNull(DataAnonymizer.anonymize(null));

	}

	@Test
	public void anonymizeFieldsMatchWholeIdNames() {

		assertTrue(DataAnonymizer.getAnonymizeFields().matcher("gooruUId").matches());

		// matches() needs the whole name to fit the pattern, so a longer name that starts with
		// gooruUId is rejected.
		assertFalse(DataAnonymizer.getAnonymizeFields().matcher("gooruUIdList").matches());

		assertFalse(DataAnonymizer.getAnonymizeFields().matcher("eventName").matches());

	}

	@Test
	public void helloExampleGreetsWorldForNull() {

		PrintStream out = System.out;

		ByteArrayOutputStream printed = new ByteArrayOutputStream();

		// The second argument makes the stream flush on each println, so the buffer holds every
		// line by the time it is read.
		System.setOut(new PrintStream(printed, true));

		try {
			DataAnonymizer.helloExample(null);

			PatternBuilder.helloExample(null);

			ExperienceApiValueMapper.helloExample("Talend");
		} finally {
			System.setOut(out);
		}

		// %n gives the platform line separator, as println does; a null name gives World, and a
		// given name is greeted as is.
		assertEquals(String.format("Hello World !%nHello World !%nHello Talend !%n"), printed.toString());

	}

}
