package com.belnetia.unserhamburg.util;

public class Constants {
	/**
	 * These are the server endpoints for each content section. The portal's address is the
	 * system property portal.url.
	 */
	private static final String PORTAL_URL = System.getProperty("portal.url", "http://app-portal.example");
	public static final String EVENTS_URL = PORTAL_URL + "/app/veranstaltungsplaner_json.php";
    public static final String MESSAGES_URL = PORTAL_URL + "/app/nachrichten_json.php";
    public static final String TIPS_URL = PORTAL_URL + "/app/tipps.php";
    public static final String BOOKING_URL = PORTAL_URL + "/app/buchungsanfrage.php";
    public static final String AHOI_URL = PORTAL_URL + "/app/ahoi.php";

	// Database specific
	public static final String TYPE_INTEGER_MID = " integer, ";
	/**
	 * These fragments, like the integer one above, start with a space and end with a comma so they
	 * can be concatenated into a column list.
	 */
	public static final String TYPE_TEXT_MID = " text, ";
	public static final String TYPE_REAL_MID = " real, ";
	
	// events
	public static final String EVENTS_ID = "Id";
	public static final String EVENTS_TITLE = "Titel";
	public static final String EVENTS_START_TIME = "Start";
	public static final String EVENTS_END_TIME = "Ende";
	public static final String EVENTS_LINK = "Link";
	public static final String EVENTS_DETAILS = "Details";
	
	// messages
	public static final String MESSAGE_ID = "Id";
	/**
	 * Message keys must match the server's JSON field names exactly, including case, because
	 * parseJson reads them.
	 */
	public static final String MESSAGE_TITLE = "Titel";
	public static final String MESSAGE_DATE = "Datum";
	public static final String MESSAGE_LINK = "Link";
	public static final String MESSAGE_DETAILS = "Details";
	
	// misc
	public static final String DATE_FORMAT = "dd.MM.yy";
}
