/*
 * Checks the event-name pattern that picks which events get converted, and that non-JSON text
 * converts to null instead of throwing.
 */
package routines;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PatternBuilderTest {

	@Test
	public void eventsToBuildKeepOnlyWholeKnownNames() {

		assertTrue(PatternBuilder.getEventsToBuild().matcher("resource-create-collection-item").matches());

		assertTrue(PatternBuilder.getEventsToBuild().matcher("collection.play").matches());

		// resource is only a prefix of an accepted name, and matches() rejects it because the
		// whole name must fit.
		assertFalse(PatternBuilder.getEventsToBuild().matcher("resource").matches());

		assertFalse(PatternBuilder.getEventsToBuild().matcher("item.delete").matches());

	}

	@Test
	public void convertStringJsonGivesNullForText() throws Exception {

		assertNull(PatternBuilder.convertStringJson("not json"));

	}

}
