// Does what a Talend job does with the routines: raw events in, one xAPI statement a line out.
// Arguments: [events file] [sample xAPI template] [event transformer attribute mapping]

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

import routines.ExperienceApiBuilder;
import routines.ExperienceApiValueMapper;
import routines.PatternBuilder;
import routines.PlainEventBuilder;

public class XapiJob {

	public static void main(String[] args) throws Exception {

		// Each input line must hold one whole JSON event; the file is read in full before any
		// output.
		String events = args.length > 0 ? args[0] : "example/events.jsonl";

		String sampleTemplate = Files.readString(Paths.get(args.length > 1 ? args[1] : "example/sample-template.json"));

		String eventTransformerAttribute = Files.readString(Paths.get(args.length > 2 ? args[2] : "example/event-transformer-attribute.json"));

		for (String line : Files.readAllLines(Paths.get(events), StandardCharsets.UTF_8)) {

			JSONObject event = PatternBuilder.convertStringJson(line);

			// Lines that are not JSON go to stderr, so stdout carries only statements.
			if (event == null) {

				System.err.println("Skipped, not JSON: " + line);

			} else if (PatternBuilder.getEventsToBuild().matcher(event.optString("eventName")).matches()) {

				// The plain event is built first so nested ids are already hashed when mapped.
				JSONObject statement = ExperienceApiBuilder.buildEvent(PlainEventBuilder.buildEvent(event), sampleTemplate, eventTransformerAttribute);

				// Every statement gets a fresh id, replacing any id the template holds.
				statement.put("id", ExperienceApiValueMapper.getRandomUuid());

				System.out.println(statement);

			}
		}
	}
}
