/*
 * Turns twitter4j Status objects into XML text, either one status at a time or a whole list
 * wrapped in a StatusResults element. convertStatus resets a shared buffer and then calls the
 * private add methods in a fixed order; each appends one element, escaping free text through
 * StringProcessor.forXML. While a status is converted, addInReplyToScreenName, addUser and
 * addUserMentionEntities also store the reply target, the author's id and names, and a map of
 * mentions in fields that the public getters return. Those fields and the buffer are shared per
 * instance, so the getters always describe the most recent conversion.
 */
package ie.garlabex.sixth.adaptor.twitterv2.utils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import twitter4j.GeoLocation;
import twitter4j.HashtagEntity;
import twitter4j.Place;
import twitter4j.Scopes;
import twitter4j.Status;
import twitter4j.URLEntity;
import twitter4j.UserMentionEntity;

public class StatusToXMLConverter {

	/**
	 * Buffer that the add methods append to; convertStatus resets it first, so those methods only
	 * make sense between that reset and the closing tag.
	 */
	private String xmlStatusString = "";

	// Input
	private List<Status> statusList;

	// Outputs
	private String userId = "";
	private StringProcessor processor;
	private String userName;
	private String screenName;
	private String inReplyToScreenName;
	/**
	 * A primitive, so it reads 0 before any conversion, while the reply screen name, user name and
	 * screen name read null and userId reads the empty string.
	 */
	private long inReplyToUserId;

	// Keys are the Ids, values are the mentioned screen names
	private HashMap<Long, String> mentionsMap;

	/**
	 * statusList stays null here, so convertStatusList needs the list given to the other
	 * constructor.
	 */
	public StatusToXMLConverter() {
		processor = new StringProcessor();
	}

	/**
	 * Constructor to take in a list of statuses to convert
	 * 
	 * @param statusList
	 */
	public StatusToXMLConverter(List<Status> statusList) {
		this.statusList = statusList;
		this.processor = new StringProcessor();
	}

	/**
	 * Method to convert a list of statuses into one string in XML format
	 * 
	 * @return XML string
	 */
	public String convertStatusList() {
		// Each status's XML is appended in list order, so an empty list gives just the opening and
		// closing StatusResults tags. Afterwards the getters describe the last status in the list.
		String result = "<StatusResults>";
		for (Status s : statusList) {
			result += convertStatus(s);
		}
		result += "</StatusResults>";
		return result;
	}

	/**
	 * Method to take a given Twitter4j status and return it in string XML
	 * format
	 * 
	 * @param s
	 *            Status
	 * @return XML String
	 */
	public String convertStatus(Status s) {

		// Reset the string to the status element that TwitterInfoResponseParser reads
		xmlStatusString = "<Status>";

		// Add the data

		addContributors(s);

		// Tags are emitted in this fixed order, and every step except geolocation and the mentions
		// (kept for getMentions only) writes its element even when the value is absent.
		addCreatedAt(s);

		addCurrentUserRetweetId(s);

		addgeoLocation(s);

		addStatusID(s);

		addInReplyToScreenName(s);

		addInReplyToStatusId(s);

		addInReplyToUserID(s);

		addLanguage(s);

		addPlace(s);

		addRetweetCount(s);

		addScopes(s);

		addSource(s);

		addText(s);

		// The user converter's output is appended as it is, with no wrapping element added here.
		addUser(s);

		addUserMentionEntities(s);

		addIsFavourited(s);

		addIsPossiblySensitive(s);

		xmlStatusString += "</Status>";

		// From here the reply, user id, user name, screen name and mentions getters describe this
		// status until the next conversion.
		return xmlStatusString;
	}

	/**
	 * Writes the flag as the text true or false inside its element, the same pattern as the other
	 * boolean add methods.
	 */
	private void addIsRetweeted(Status s) {
		xmlStatusString += "<isRetweeted>";
		if (s.isRetweeted()) {
			xmlStatusString += "true";
		} else {
			xmlStatusString += "false";
		}
		xmlStatusString += "</isRetweeted>";
	}

	private void addIsPossiblySensitive(Status s) {
		xmlStatusString += "<isPossiblySensitive>";
		if (s.isPossiblySensitive()) {
			// Appending a boolean literal to a String goes through String.valueOf, so the text is
			// the same true or false that the quoted forms produce.
			xmlStatusString += true;
		} else {
			xmlStatusString += false;
		}
		xmlStatusString += "</isPossiblySensitive>";
	}

	private void addScopes(Status s) {
		xmlStatusString += "<scopes>";

		Scopes scopes = s.getScopes();
		if (scopes != null) {
			// Writes one escaped placeId element per id; with no scopes the element is left empty,
			// as in <scopes></scopes>.
			for (String placeId : scopes.getPlaceIds()) {
				xmlStatusString += "<placeId>" + processor.forXML(placeId)
						+ "</placeId>";
			}
		}
		xmlStatusString += "</scopes>";
	}

	private void addLanguage(Status s) {
		xmlStatusString += "<language>";
		String language = s.getLang();
		// Testing for null leaves the element empty, where plain concatenation would write the
		// text null.
		xmlStatusString += language == null ? "" : processor
				.forXML(language);
		xmlStatusString += "</language>";
	}

	private void addFavouriteCount(Status s) {
		xmlStatusString += "<favouriteCount>";
		xmlStatusString += s.getFavoriteCount();
		xmlStatusString += "</favouriteCount>";
	}

	private void addCurrentUserRetweetId(Status s) {
		xmlStatusString += "<currentUserRetweetId>";
		xmlStatusString += s.getCurrentUserRetweetId();
		xmlStatusString += "</currentUserRetweetId>";
	}

	private void addCreatedAt(Status status) {
		xmlStatusString += "<createdAt>";
		Date date = status.getCreatedAt();
		if (date != null) {
			// Date.toString formats in the JVM's default time zone, so the text depends on where
			// this runs.
			xmlStatusString += date.toString();
		}
		xmlStatusString += "</createdAt>";
	}

	private void addContributors(Status status) {
		xmlStatusString += "<contributors>";
		long contributors[] = status.getContributors();
		if (contributors != null) {
			for (int i = 0; i < contributors.length; i++) {
				// Each id is followed by an apostrophe, so contributors 5 and 7 give
				// <contributors>5'7'</contributors>.
				xmlStatusString += contributors[i] + "'";
			}
		}
		xmlStatusString += "</contributors>";
	}

	private void addgeoLocation(Status status) {
		GeoLocation geolocation = status.getGeoLocation();
		if (geolocation != null) {
			double latitude = geolocation.getLatitude();
			double longitude = geolocation.getLongitude();
			// The doubles are written with Java's default formatting, so 53.35 and -6.26 give
			// <latitude>53.35</latitude><longitude>-6.26</longitude>. No element at all is written
			// when there is no location.
			String coordsString = "<latitude>" + latitude + "</latitude>"
					+ "<longitude>" + longitude + "</longitude>";
			xmlStatusString += coordsString;
		}
	}

	private void addHashTagEntities(Status status) {
		xmlStatusString += "<hashTagEntities>";
		HashtagEntity tags[] = status.getHashtagEntities();

		// Each escaped tag is followed by a comma, so tags a and b give a,b, inside the element.
		for (int i = 0; i < tags.length; i++) {
			String tag = tags[i].getText();
			tag = processor.forXML(tag);
			xmlStatusString += tag + ",";
		}
		xmlStatusString += "</hashTagEntities>";
	}

	private void addStatusID(Status status) {
		xmlStatusString += "<statusID>";
		xmlStatusString += status.getId();
		xmlStatusString += "</statusID>";
	}

	private void addInReplyToScreenName(Status status) {
		xmlStatusString += "<inReplyToScreenName>";
		if (status.getInReplyToScreenName() != null) {
			xmlStatusString += processor.forXML(status.getInReplyToScreenName());
		}
		xmlStatusString += "</inReplyToScreenName>";
		// Stored unescaped for the getters and overwritten on every conversion, even when the
		// status is not a reply.
		inReplyToScreenName = status.getInReplyToScreenName();
		inReplyToUserId = status.getInReplyToUserId();
	}

	private void addInReplyToStatusId(Status status) {
		xmlStatusString += "<inReplyToStatusID>";
		xmlStatusString += Long.toString(status.getInReplyToStatusId());
		xmlStatusString += "</inReplyToStatusID>";
	}

	private void addInReplyToUserID(Status status) {
		xmlStatusString += "<inReplyToUserID>";
		xmlStatusString += Long.toString(status.getInReplyToUserId());
		xmlStatusString += "</inReplyToUserID>";
	}

	private void addPlace(Status status) {
		xmlStatusString += "<place>";
		Place place = status.getPlace();
		if (place != null) {
			// Only the place's country is written; the other place details are left out.
			xmlStatusString += processor.forXML(place.getCountry());
		}
		xmlStatusString += "</place>";
	}

	private void addRetweetCount(Status status) {
		xmlStatusString += "<retweetCount>";
		xmlStatusString += Long.toString(status.getRetweetCount());
		xmlStatusString += "</retweetCount>";
	}

	private void addSource(Status status) {
		xmlStatusString += "<source>";
		String source = status.getSource();
		xmlStatusString += source == null ? "" : processor.forXML(source);
		xmlStatusString += "</source>";
	}

	private void addText(Status status) {
		xmlStatusString += "<text>";
		try {
			// If getting or escaping the text throws, the exception is swallowed and the text
			// element is written empty.
			xmlStatusString += processor.forXML(status.getText());
		} catch (Exception e) {
		}
		xmlStatusString += "</text>";
	}

	private void addURLEntities(Status status) {
		xmlStatusString += "<URLEntities>";
		URLEntity urls[] = status.getURLEntities();
		for (int i = 0; i < urls.length; i++) {
			// Each entity's toString is appended unescaped, followed by a comma.
			xmlStatusString += urls[i].toString() + ",";
		}
		xmlStatusString += "</URLEntities>";
	}

	private void addUser(Status status) {
		// A new converter for each status; its getters are read only after convertUser has filled
		// them.
		UserToXMLConverter conv = new UserToXMLConverter();
		// Convert the status' user
		xmlStatusString += conv.convertUser(status.getUser());

		// Store user id
		userId = conv.getUserId();

		// Store the user attributes
		userName = conv.getUserName();
		screenName = conv.getScreenName();
	}

	private void addUserMentionEntities(Status status) {
		UserMentionEntity mentions[] = status.getUserMentionEntities();
		// Replaced on each conversion; a repeated mention id keeps the last screen name seen, and
		// getMentions returns null until a status is converted.
		mentionsMap = new HashMap<Long, String>();
		// Ids become Long keys. A status without mentions leaves an empty map, not null.
		for (int i = 0; i < mentions.length; i++) {
			String screenName = mentions[i].getScreenName();
			long id = mentions[i].getId();
			mentionsMap.put(id, screenName);
		}
	}

	private void addIsFavourited(Status status) {
		xmlStatusString += "<isFavourited>";
		if (status.isFavorited()) {
			xmlStatusString += "true";
		} else {
			xmlStatusString += "false";
		}
		xmlStatusString += "</isFavourited>";
	}

	private void addIsRetweet(Status status) {
		xmlStatusString += "<isRetweet>";
		if (status.isRetweet()) {
			xmlStatusString += "true";
		} else {
			xmlStatusString += "false";
		}
		xmlStatusString += "</isRetweet>";
	}

	private void addIsRetweetedByMe(Status status) {
		xmlStatusString += "<isRetweetedByME>";
		if (status.isRetweetedByMe()) {
			xmlStatusString += "true";
		} else {
			xmlStatusString += "false";
		}
		xmlStatusString += "</isRetweetedByME>";
	}

	private void addIsTruncated(Status status) {
		xmlStatusString += "<isTruncated>";
		if (status.isTruncated()) {
			xmlStatusString += "true";
		} else {
			xmlStatusString += "false";
		}
		xmlStatusString += "</isTruncated>";
	}

	public long getInReplyToUserId() {
		return inReplyToUserId;
	}

	public String getInReplyToScreenName() {
		return inReplyToScreenName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getScreenName() {
		return screenName;
	}

	public HashMap<Long, String> getMentions() {
		return mentionsMap;
	}

}
