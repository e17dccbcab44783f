/*
 * Supplies the event-name patterns the mapper and builders test with matches(); each call compiles
 * a fresh Pattern. Dots are unescaped, so "." matches any character, e.g. "collection-play" also
 * matches collection.play.
 */
package routines;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class PatternBuilder {
	
	

	public static void helloExample(String message){

		if(message == null){

			message = "World";

		}

		System.out.println("Hello " + message + " !");
		
		

	}

	public static Pattern getResourcePlayEventNames() {
		
		Pattern pattern = Pattern.compile("collection.resource.play|resource.play|"
				+ "collection-resource-play-dots|resource-play-dots");
		
		return pattern;

	}

	public static Pattern getCollectionPlayEventNames() {

		Pattern pattern = Pattern.compile("collection.play|collection-play-dots");
		
		return pattern;

	}

	/**
	 * Split strings concatenate, so "resource-" and "create-collection-item" form the single name
	 * resource-create-collection-item.
	 */
	public static Pattern getEventsToBuild() {
		
		Pattern pattern = Pattern.compile("searchquery-search|item.search|standard-search|scollection-search|resource-search|"
				+ "attribution-search|class.item.move|question-update|item.update|item.edit|item.move|get-collaborators|"
				+ "scollection-item-metadata-update|collaborators.update|scollection-metadata-update|user.login|"
				+ "anonymous-login|User-Signin|User-loginAs|item.create|scollection-item-add|resource-"
				+ "create-collection-item|item.add|comment.create|item.share|user.register|OauthClient-Register|user.logout|"
				+ "collection.resource.play|resource.play|collection.play|reaction.create|collection-resource-play-dots|"
				+ "resource-play-dots|collection-play-dots");
		
		return pattern;
	}

	/**
	 * Unparseable text prints its stack trace and yields null, so callers must check for null.
	 */
	public static JSONObject convertStringJson(String jsonString) throws Exception{

		try {
			return new JSONObject(jsonString);
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
}
