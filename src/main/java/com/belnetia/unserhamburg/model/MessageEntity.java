/*
 * Holds one message and its read mark, and gives messages their order through compareTo.
 */
package com.belnetia.unserhamburg.model;

import java.util.Date;

/**
 * One message of the portal. Messages sort newest first; one without a date comes last.
 */
public class MessageEntity implements Comparable<MessageEntity> {

	private int id;
	private String title;
	private Date date;
	private String link;
	private String details;
	/**
	 * Only changed through setRead; nothing in this class derives it from the other fields.
	 */
	private boolean read;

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

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	@Override
	public int compareTo(MessageEntity another) {
		// Null dates come last. No date against a dated message gives 1, a dated message against
		// no date gives -1, and two undated messages give 0.
		if (date == null || another.date == null) {
			return date == null ? (another.date == null ? 0 : 1) : -1;
		}
		// The operands are swapped so the sort runs newest first. For this dated 02.03.26 and
		// another dated 15.04.26, the result is positive, so the other comes first. Equal dates
		// compare as 0 whatever the title or id.
		return another.date.compareTo(date);
	}
}
