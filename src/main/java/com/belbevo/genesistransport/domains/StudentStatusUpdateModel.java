/*
 * Each StudentStatusUpdateDetails is an immutable record of one change: the student's route
 * attendance id, the new status, and whether the change belongs to pickup or drop, all as strings.
 */
package com.belbevo.genesistransport.domains;

/**
 * Attendance changes that wait to be sent to the server.
 */
public class StudentStatusUpdateModel {

    public static class StudentStatusUpdateDetails {
        private String studentRouteAttId;
        private String statusId;
        private String pickupDrop;

        /**
         * All three values are stored as given; nothing here checks them for null or format.
         */
        public StudentStatusUpdateDetails(String studentRouteAttId, String statusId, String pickupDrop) {
            this.studentRouteAttId = studentRouteAttId;
            this.statusId = statusId;
            this.pickupDrop = pickupDrop;
        }

        public String getStudentRouteAttId() {
            return studentRouteAttId;
        }

        public String getStatusId() {
            return statusId;
        }

        public String getPickupDrop() {
            return pickupDrop;
        }
    }
}
