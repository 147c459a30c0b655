/*
 * Builds an XML string for one twitter4j User, or for a list of them, by string concatenation.
 * convertUser resets the shared userXMLString field and then runs a fixed sequence of private add
 * methods. Each of those appends one element, tags and value together, before the closing </user>
 * is added, and convertUserList wraps the output of convertUser for each user inside <Users>.
 * Free-text fields pass through StringProcessor.forXML, while counts, booleans and colours are
 * appended as they are. Each convertUser call also records the id, name and screen name of that
 * user for the getters, so calls on one instance must not overlap.
 */
package ie.garlabex.sixth.adaptor.twitterv2.utils;

import java.util.List;

import twitter4j.User;

/**
 * The UserToXMLConverter accepts a user object and/or list of user objects and converts them to a 
 * XML format.
 *
 */
public class UserToXMLConverter {
		// the user list
		private List<User> userList;
		// XMl user string
		private String userXMLString = "";
		// holds the user id
		private String userId = "";
		// StringProcessor instance for handling reserved XML characters
		private StringProcessor processor;
		
		/**
		 * Display name of the user converted most recently, set by addName; it stays null until
		 * convertUser has run.
		 */
		private String userName;
		// screen name
		private String screenName;
		
		/**
		 * Constructor
		 */
		public UserToXMLConverter() {
			
			// userList is left null here, so on an instance built this way only convertUser works;
			// convertUserList would throw NullPointerException when it iterates.
			this.processor = new StringProcessor();
		}
		
		/**
		 * Constructor
		 * @param users the user list
		 */
		public UserToXMLConverter(List<User> users) {
			
			// The list is stored by reference, so convertUserList converts whatever the list holds
			// when it is called, not when the converter was built.
			this.userList = users;
			
			this.processor = new StringProcessor();
		}
		
		/**
		 * Converts a list of users to a XML list
		 * @return String representing a XML list
		 */
		public String convertUserList( ) {
			
			// For two users the result is "<Users><user>...</user><user>...</user></Users>", and
			// an empty list gives "<Users></Users>".
			String userListString = "<Users>";
			
			// convertUser overwrites the userXMLString field on every call, so the list result
			// builds up in this local string; after the loop, the getters reflect the last user in
			// the list.
			for (User u : userList) 
				userListString += this.convertUser(u);
			
			userListString += "</Users>";
			
			return userListString;
		}
		
		/**
		 * Converts a user object to a XML user node
		 * @param user
		 * @return String representing a user XML node
		 */
		public String convertUser(User user) {
			
			// Assigning rather than appending clears the output of the previous user; without it,
			// each user's XML would carry every earlier user with it.
			this.userXMLString = "<user>";
			// The order of these calls fixes the order of child elements in the output, from
			// createdAt first to isVerified last; readers that depend on position need the same
			// order.
			this.addCreatedAt(user);
			this.addDescription(user);
			this.addFavouritesCount(user);
			this.addFollowersCount(user);
			this.addFriendsCount(user);
			// Besides writing the element, addUserId stores the id for getUserId.
			this.addUserId(user);
			this.addPreferredLanguage(user);
			this.addListedCount(user);
			this.addUserLocation(user);
			this.addName(user);
			this.addProfileBackgroundColor(user);
			this.addProfileImageURL(user);
			this.addProfileLinkColor(user);
			this.addProfileSidebarBorderColor(user);
			this.addProfileSidebarFillColor(user);
			this.addProfileTextColor(user);
			this.addScreenName(user);
			// Only the status text is written, and the element is left empty when the user has no
			// current status.
			this.addCurrentStatus(user);
			this.addStatusCount(user);
			this.addTimeZone(user);
			this.addUtcOffset(user);
			this.addIsContributorsEnabled(user);
			this.addIsFollowRequestSent(user);
			this.addIsGeoEnabled(user);
			this.addIsProfileBackgroundTiled(user);
			this.addIsProfileUseBackgroundImage(user);
			this.addIsProtected(user);
			this.addIsShowAllInlineMedia(user);
			this.addIstranslator(user);
			this.adIsVerified(user);
			
			// adding user object level tag
			
			userXMLString += "</user>";
			
			// This returns the same field that the closing tag was just appended to, so it holds
			// the complete user node.
			return this.userXMLString;
		}
		
		/**
		 * A boolean joined to a String becomes "true" or "false", so every is-element holds one of
		 * those two words.
		 */
		private void adIsVerified(User user) {
			this.userXMLString = userXMLString + "<isVerified>";
			this.userXMLString = userXMLString + user.isVerified();
			this.userXMLString = userXMLString + "</isVerified>";
			
		}

		private void addIstranslator(User user) {
				this.userXMLString = userXMLString + "<isTranslator>";
				this.userXMLString = userXMLString + user.isTranslator();
				this.userXMLString = userXMLString + "</isTranslator>";
		}

		private void addIsShowAllInlineMedia(User user) {
			
			this.userXMLString = userXMLString + "<isShowAllInlineMedia>";
			this.userXMLString = userXMLString + user.isShowAllInlineMedia();
			this.userXMLString = userXMLString + "</isShowAllInlineMedia>";
		}

		private void addIsProtected(User user) {
				this.userXMLString = userXMLString + "<isProtected>";
				this.userXMLString = userXMLString + user.isProtected();
				this.userXMLString = userXMLString + "</isProtected>";
		}

		private void addIsProfileBackgroundTiled(User user) {
				this.userXMLString = userXMLString + "<isProfileBackgroundTiled>";
				this.userXMLString = userXMLString + user.isProfileBackgroundTiled();
				this.userXMLString = userXMLString + "</isProfileBackgroundTiled>";
		}

		private void addIsProfileUseBackgroundImage(User user) {
			// The tag written is isProfileBackgroundImage, not the accessor's name, and consumers
			// must match the tag as written here.
			this.userXMLString = userXMLString + "<isProfileBackgroundImage>";
			this.userXMLString = userXMLString + user.isProfileUseBackgroundImage();
			this.userXMLString = userXMLString + "</isProfileBackgroundImage>";
		}

		private void addIsGeoEnabled(User user) {
			this.userXMLString = userXMLString + "<isGeoEnabled>";
			this.userXMLString = userXMLString + user.isGeoEnabled();
			this.userXMLString = userXMLString + "</isGeoEnabled>";
		}

		private void addIsFollowRequestSent(User user) {
			this.userXMLString = userXMLString + "<isFollowRequestSent>";
			this.userXMLString = userXMLString + user.isFollowRequestSent();
			this.userXMLString = userXMLString + "</isFollowRequestSent>";
		}

		private void addIsContributorsEnabled(User user) {
			this.userXMLString = userXMLString + "<isContributorsEnabled>";
			this.userXMLString = userXMLString + user.isContributorsEnabled();
			this.userXMLString = userXMLString + "</isContributorsEnabled>";
		}

		private void addUtcOffset(User user) {
			this.userXMLString = userXMLString + "<UtcOffset>";
			// The offset is written as a signed decimal integer, so a value of -18000 gives
			// "<UtcOffset>-18000</UtcOffset>".
			this.userXMLString = userXMLString + Integer.toString(user.getUtcOffset());
			this.userXMLString = userXMLString + "</UtcOffset>";
		}

		private void addUserURL(User user) {
			this.userXMLString = userXMLString + "<userURL>";
			// getURL is dereferenced without a check, so this throws NullPointerException for a
			// user with no URL.
			this.userXMLString = userXMLString + user.getURL().toString();
			this.userXMLString = userXMLString + "</userURL>";
		}

		private void addTimeZone(User user) {
			this.userXMLString = userXMLString + "<timeZone>";
			
			// A null time zone still produces an empty <timeZone></timeZone>, which keeps the set
			// of elements the same for every user.
			if (user.getTimeZone() != null)
				this.userXMLString = userXMLString + this.processor.forXML(user.getTimeZone());
			
			this.userXMLString = userXMLString + "</timeZone>";
		}

		private void addStatusCount(User user) {
			this.userXMLString = userXMLString + "<statusCount>";
			this.userXMLString = userXMLString + Integer.toString(user.getStatusesCount());
			this.userXMLString = userXMLString + "</statusCount>";
		}

		private void addCurrentStatus(User user) {
			this.userXMLString = userXMLString + "<currentStatus>";
			
			// getStatus is checked first, because getText would otherwise be called on null.
			if (user.getStatus() != null)
				this.userXMLString = userXMLString + this.processor.forXML(user.getStatus().getText());
			
			this.userXMLString = userXMLString + "</currentStatus>";
			
		}

		private void addProfileTextColor(User user) {
			this.userXMLString = userXMLString + "<profileTextColor>";
			// Colour strings are appended without escaping, unlike the free-text fields.
			this.userXMLString = userXMLString + user.getProfileTextColor();
			this.userXMLString = userXMLString + "</profileTextColor>";
		}

		private void addScreenName(User user) {
			this.userXMLString = userXMLString + "<screenName>";
			// The escaped screen name goes into the XML, but the raw value is kept for
			// getScreenName.
			this.userXMLString = userXMLString + this.processor.forXML(user.getScreenName());
			this.userXMLString = userXMLString + "</screenName>";
			this.screenName = user.getScreenName();
		}

		private void addProfileSidebarFillColor(User user) {
			this.userXMLString = userXMLString + "<profileSidebarFillColor>";
			this.userXMLString = userXMLString + user.getProfileSidebarFillColor();
			this.userXMLString = userXMLString + "</profileSidebarFillColor>";
		}

		private void addProfileLinkColor(User user) {
			this.userXMLString = userXMLString + "<profileLinkColor>";
			this.userXMLString = userXMLString + user.getProfileLinkColor();
			this.userXMLString = userXMLString + "</profileLinkColor>";
		}

		private void addProfileSidebarBorderColor(User user) {
			this.userXMLString = userXMLString + "<profileSidebarBorderColor>";
			this.userXMLString = userXMLString + user.getProfileSidebarBorderColor();
			this.userXMLString = userXMLString + "</profileSidebarBorderColor>";
		}

		private void addProfileImageURL(User user) {
				this.userXMLString = userXMLString + "<profileImageURL>";
				// There is no null check here, so the user must have a profile image URL or this
				// throws NullPointerException.
				this.userXMLString = userXMLString + user.getProfileImageURL().toString();
				this.userXMLString = userXMLString + "</profileImageURL>";
		}

		private void addProfileBackgroundColor(User user) {
				this.userXMLString = userXMLString + "<profileBackgroundColor>";
				this.userXMLString = userXMLString + user.getProfileBackgroundColor();
				this.userXMLString = userXMLString + "</profileBackgroundColor>";
		}

		private void addName(User user) {
				this.userXMLString = userXMLString + "<Name>";
				// As with the screen name, the escaped form goes into the XML and the raw form is
				// kept for getUserName.
				this.userXMLString = userXMLString + this.processor.forXML(user.getName());
				this.userXMLString = userXMLString + "</Name>";
				this.userName = user.getName();
		}

		private void addUserLocation(User user) {
			this.userXMLString = userXMLString + "<userLocation>";
			
			if (user.getLocation() != null)
				this.userXMLString = userXMLString + this.processor.forXML(user.getLocation());
			
			this.userXMLString = userXMLString + "</userLocation>";
			
		}

		private void addListedCount(User user) {
				this.userXMLString = userXMLString + "<listedCount>";
				// The int count is joined to the string in decimal form.
				this.userXMLString = userXMLString + user.getListedCount();
				this.userXMLString = userXMLString + "</listedCount>";
		}

		private void addUserId(User user) {
				this.userXMLString = userXMLString + "<userID>";
				this.userXMLString = userXMLString + user.getId();
				this.userXMLString = userXMLString + "</userID>";
				// Concatenating "" with the long id gives its decimal text, so an id of 12345 is
				// stored as "12345".
				this.userId = "" + user.getId();
		}

		private void addPreferredLanguage(User user) {
				this.userXMLString = userXMLString + "<preferredLanguage>";
				this.userXMLString = userXMLString + this.processor.forXML(user.getLang());
				this.userXMLString = userXMLString + "</preferredLanguage>";
		}

		private void addFriendsCount(User user) {
				this.userXMLString = userXMLString + "<friendsCount>";
				this.userXMLString = userXMLString + user.getFriendsCount();
				this.userXMLString = userXMLString + "</friendsCount>";
		}

		private void addFollowersCount(User user) {
				this.userXMLString = userXMLString + "<followersCount>";
				this.userXMLString = userXMLString + user.getFollowersCount();
				this.userXMLString = userXMLString + "</followersCount>";
		}

		private void addDescription(User user) {	
			this.userXMLString = userXMLString + "<description>";
			
			// A null description yields an empty element, so the element is always present.
			if (user.getDescription() != null)
				this.userXMLString = userXMLString + this.processor.forXML(user.getDescription());
			
			this.userXMLString = userXMLString + "</description>";
			
		}

		private void addFavouritesCount(User user) {
				this.userXMLString = userXMLString + "<favouritesCount>";
				this.userXMLString = userXMLString + user.getFavouritesCount();
				this.userXMLString = userXMLString + "</favouritesCount>";
		}

		private void addCreatedAt(User user) {
				this.userXMLString = userXMLString + "<createdAt>";
				// The creation Date is rendered with Date.toString, whose text depends on the JVM
				// default time zone, and the result is passed through forXML.
				this.userXMLString = userXMLString + this.processor.forXML(user.getCreatedAt().toString());
				this.userXMLString = userXMLString + "</createdAt>";
		}
		
		/**
		 * Convenience method for retrieving the user id
		 * @return user id
		 */
		public String getUserId() {
			// This returns "" before the first conversion and, after that, the id of the user
			// converted last as decimal text.
			return this.userId;
		}
		
		/**
		 * Convenience method for retrieving the user name
		 * @return user name
		 */
		public String getUserName() {
			
			// This is null until convertUser has run; the value is not escaped for XML.
			return this.userName;
		}
		
		/**
		 * Convenience method for retrieving the screen name
		 * @return screen name
		 */
		public String getScreenName() {
			// The screen name returned here is the unescaped value, and it is null before any
			// conversion.
			return this.screenName;
		}
}
