/*
 * Groups String column-name constants and Uri fields in two static nested classes. Every Uri field
 * is null, and every constructor and URI builder throws RuntimeException, so only the String
 * constants hold usable values.
 */
package com.lge.appwidget.util.calendar;

import android.net.Uri;

public class Andy_CalendarHelper {

    public Andy_CalendarHelper() {
		throw new RuntimeException("Stub!");
	}

	public static class CalendarEvent {

        public CalendarEvent() {
			throw new RuntimeException("Stub!");
		}

		/**
		 * Null, so reading it succeeds during class initialization but yields no URI to pass on.
		 */
		public static final Uri CONTENT_URI = null;
	}

	public static class CalendarInstance {

        public CalendarInstance() {
			throw new RuntimeException("Stub!");
		}

		public static final String EVENT_ID = "event_id";
		public static final String BEGIN = "begin";
		public static final String END = "end";
		public static final String ALL_DAY = "allDay";
		public static final String START_DAY = "startDay";
		public static final String END_DAY = "endDay";
		public static final String START_MINUTE = "startMinute";
		public static final String END_MINUTE = "endMinute";

		public static final String TITLE = "title";
		public static final String EVENT_LOCATION = "eventLocation";

		public static final String COLOR = "color";
		public static final String SELECTED = "selected";

		/**
		 * Concatenates to begin ASC, the BEGIN name plus an ascending suffix; it stays a
		 * compile-time constant because both parts are literals.
		 */
		public static final String DEFAULT_SORT_ORDER = BEGIN + " ASC";

		/**
		 * Takes start and end as longs and throws RuntimeException on every call, as does the
		 * single-argument unlimited variant below, so no per-day URI is produced.
		 */
		public static Uri getCalendarInstanceDayUri(long start, long end) {
			throw new RuntimeException("Stub!");
		}

		public static Uri getUnlimitedCalendarInstanceDayUri(long start) {
			throw new RuntimeException("Stub!");
		}

		/**
		 * Both null like CalendarEvent.CONTENT_URI, so code reading these gets null rather than an
		 * exception.
		 */
		public static final Uri CONTENT_URI = null;
		public static final Uri CONTENT_BY_DAY_URI = null;
	}

}
