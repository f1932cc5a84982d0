/*
 * Plain holder for one event's fields, with a getter and setter each. It does no parsing or
 * checking, so the start and end texts are kept exactly as given.
 */
package com.belnetia.unserhamburg.model;

/**
 * One event of the portal's events list; start and end are kept as the portal's dd.MM.yy text.
 */
public class EventEntity {

	private int id;
	private String title;
	/**
	 * Kept as text rather than a date, so sorting or filtering events by time needs parsing first.
	 */
	private String timeStart;
	private String timeEnd;
	private String details;
	private String link;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTimeStart() {
		return timeStart;
	}

	public void setTimeStart(String timeStart) {
		this.timeStart = timeStart;
	}

	public String getTimeEnd() {
		return timeEnd;
	}

	public void setTimeEnd(String timeEnd) {
		this.timeEnd = timeEnd;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
