/*
 * Replaces identifying values in event data with one-way hashes: anonymize hashes one value, and
 * getAnonymizeFields supplies the field-name pattern PlainEventBuilder checks before hashing.
 */
package routines;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.regex.Pattern;

public class DataAnonymizer {

	public static void helloExample(String message) {

		if (message == null) {

			message = "World";

		}

		System.out.println("Hello " + message + " !");

	}

	/**
	 * Null comes back as null; otherwise SHA-1 over the UTF-8 bytes gives 20 bytes, which Base64
	 * turns into 28 characters, identical for identical inputs.
	 */
	public static String anonymize(String str) throws Exception {

		if (str != null) {

			MessageDigest md = MessageDigest.getInstance("SHA-1");

			md.update(str.getBytes(StandardCharsets.UTF_8));

			byte[] digest = md.digest();

			return Base64.getEncoder().encodeToString(digest);

		}
		return null;
	}

	public static Pattern getAnonymizeFields() {

		// PlainEventBuilder tests whole names with matches(), case-sensitively, so each spelling
		// variant is listed separately.
		Pattern pattern = Pattern
				.compile("organizationUId|organizationUid|apiKey|gooruOid|gooruOId|userUid|contentGooruId|gooruUId|gooruUid|"
						+ "contentGooruOId|contentGooruOid|courseGooruId|unitGooruId|lessonGooruId");

		return pattern;

	}

}
