/*
 * Gson fills CalendarData from snake_case keys, and the month grid and year list read it. Only
 * dateVisibleFlag can change after parsing. CalendarData is Serializable because
 * CalendarMonthlyViewFragment passes a month's list through a Bundle with putSerializable.
 */
package com.belbevo.genesistransport.domains.tables;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Calendar entries of the school year.
 */
public class MyCalendar {

    /**
     * One calendar entry. In a month grid, date is the day of the month ("" for a blank cell); in
     * the year list it is a yyyy-MM-dd date.
     */
    public static class CalendarData implements Serializable {
        @SerializedName("date")
        private String date;
        @SerializedName("highlight")
        private String highlight;
        /**
         * 0 when the key is missing, as for monthHeaderFlag.
         */
        @SerializedName("holiday_flag")
        private int holidayFlag;
        /**
         * Null when the entry has no events key. AppLauncher treats only a non-empty list as a day
         * with events.
         */
        @SerializedName("events")
        private List<String> events;
        @SerializedName("month_header_flag")
        private int monthHeaderFlag;
        @SerializedName("description")
        private String description;
        /**
         * Kept as text, unlike the two int flags.
         */
        @SerializedName("date_visible_flag")
        private String dateVisibleFlag;

        public String getDate() {
            return date;
        }

        public String getHighlight() {
            return highlight;
        }

        public int getHolidayFlag() {
            return holidayFlag;
        }

        public List<String> getEvents() {
            return events;
        }

        public int getMonthHeaderFlag() {
            return monthHeaderFlag;
        }

        public String getDescription() {
            return description;
        }

        public String getDateVisibleFlag() {
            return dateVisibleFlag;
        }

        /**
         * The one setter, so code can hide or show an entry's date after parsing.
         */
        public void setDateVisibleFlag(String dateVisibleFlag) {
            this.dateVisibleFlag = dateVisibleFlag;
        }
    }
}
