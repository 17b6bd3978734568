/*
 * Gson fills these classes from the route answer, matching each field to the snake_case key in its
 * SerializedName. A key missing from the JSON leaves the field null, or false for highlighted.
 * Routes hold stops and stops hold students, and getBusStops and getStudents return the parsed
 * lists themselves. Changes made through the two student setters therefore show in any later read
 * or re-serialisation of the same object.
 */
package com.belbevo.genesistransport.domains;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The server's answer to the route request: the trip that it opened and the route's stops with
 * their students. It is also cached as JSON for offline starts.
 */
public class BusStopData {
    @SerializedName("vehicle_travel_id")
    private String vehicleTravelId;
    @SerializedName("route_title")
    private String routeTitle;
    @SerializedName("bus_stops")
    private ArrayList<BusStopDataDetails> busStops;

    public String getVehicleTravelId() {
        return vehicleTravelId;
    }

    public String getRouteTitle() {
        return routeTitle;
    }

    /**
     * Null when the answer has no bus_stops key; an empty array gives an empty list.
     */
    public ArrayList<BusStopDataDetails> getBusStops() {
        return busStops;
    }

    public static class BusStopDataDetails {
        @SerializedName("stop_name")
        private String stopName;
        /**
         * False when the key is absent.
         */
        @SerializedName("highlighted")
        private boolean highlighted;
        @SerializedName("students")
        private ArrayList<StudentDetails> students;

        public String getStopName() {
            return stopName;
        }

        public ArrayList<StudentDetails> getStudents() {
            return students;
        }

        public boolean isHighlighted() {
            return highlighted;
        }

        /**
         * One student on a stop's list. Ids, names and flags are all kept as strings, as sent.
         */
        public static class StudentDetails {
            @SerializedName("student_route_att_id")
            private String studentRouteAttId;
            @SerializedName("student_name")
            private String studentName;
            @SerializedName("student_class")
            private String studentClass;
            @SerializedName("image_url")
            private String imageUrl;
            /**
             * A string, so a card number's leading zeros survive parsing when the server sends it
             * quoted.
             */
            @SerializedName("rfid_no")
            private String rfidNo;
            /**
             * "1" when the student has boarded.
             */
            @SerializedName("bus_att_flag")
            private String busAttFlag;
            @SerializedName("stop_name")
            private String stopName;

            public String getStudentRouteAttId() {
                return studentRouteAttId;
            }

            public String getStudentName() {
                return studentName;
            }

            public String getStudentClass() {
                return studentClass;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getRfidNo() {
                return rfidNo;
            }

            public String getBusAttFlag() {
                return busAttFlag;
            }

            /**
             * Replaces busAttFlag in place, so the student inside the parsed route changes too.
             */
            public void setBoardedStatus(String boardedStatus) {
                this.busAttFlag = boardedStatus;
            }

            /**
             * Overwrites the stop_name parsed for this student.
             */
            public void setStopName(String stopName) {
                this.stopName = stopName;
            }
        }
    }
}
