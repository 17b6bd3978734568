#!/usr/bin/env python3
"""Stand-in for the school's transport server, which can't be had here.

Answers the four form-encoded POSTs of VehicleTrackingService from routes.json and from what it was
sent: getBusRoute opens a trip, updateBusLocation and updateStudentAttendance are recorded against
the trip and vehicle, endTrip closes the trip. Listens on 127.0.0.1 only.

Usage: python3 transport_server.py PORT [ROUTES_JSON]
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs

routes = {}
trips = {}        # trip id -> {"vehicleid", "routeid", "open", "locations"}
attendance = {}   # student_route_att_id -> statusid


def log(*words):
    print("stand-in:", *words, flush=True)


def open_trip_of(vehicle_id):
    for trip_id, trip in trips.items():
        if trip["open"] and trip["vehicleid"] == vehicle_id:
            return trip_id
    return None


def get_bus_route(form):
    route = routes.get(form.get("routeid"), {"title": "", "stops": []})
    trip_id = str(len(trips) + 1)
    trips[trip_id] = {"vehicleid": form.get("vehicleid"), "routeid": form.get("routeid"),
                      "open": True, "locations": []}
    log("trip", trip_id, "opened: route", form.get("routeid"), "vehicle", form.get("vehicleid"),
        "employee", form.get("employeeid"), "pickup_drop", form.get("pickup_drop"),
        "at", form.get("latitude"), form.get("longitude"))
    stops = []
    for stop in route["stops"]:
        students = [dict(s, bus_att_flag=attendance.get(s["student_route_att_id"], "0"))
                    for s in stop["students"]]
        stops.append({"stop_name": stop["stop_name"], "highlighted": stop["highlighted"],
                      "students": students})
    return {"vehicle_travel_id": trip_id, "route_title": route["title"], "bus_stops": stops}


def update_bus_location(form):
    trip = trips.get(form.get("vehicle_travel_id"))
    if trip is None or not trip["open"] or trip["vehicleid"] != form.get("vehicleid"):
        return {"status": "error", "message": "no open trip for this vehicle"}
    trip["locations"].append((form.get("latitude"), form.get("longitude"), form.get("speed_in_km")))
    log("trip", form.get("vehicle_travel_id"), "location", *trip["locations"][-1], "km/h")
    return {"status": "successfully"}


def update_student_attendance(form):
    trip_id = open_trip_of(form.get("vehicleid"))
    if trip_id is None:
        return {"status": "error", "message": "no open trip for this vehicle"}
    entries = json.loads(form.get("attendance_data", "{}")).get("attendance_array", [])
    for entry in entries:
        attendance[str(entry["student_route_att_id"])] = str(entry["statusid"])
    log("trip", trip_id, "attendance", sorted(attendance.items()))
    return {"status": "successfully"}


def end_trip(form):
    trip = trips.get(form.get("id"))
    if trip is None or not trip["open"]:
        return {"status": "error", "message": "no open trip"}
    trip["open"] = False
    log("trip", form.get("id"), "ended with", len(trip["locations"]), "locations")
    return {"status": "successfully"}


CALLS = {"/getBusRoute": get_bus_route, "/updateBusLocation": update_bus_location,
         "/updateStudentAttendance": update_student_attendance, "/endTrip": end_trip}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        call = CALLS.get(self.path)
        if call is None:
            self.send_error(404)
            return
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode()
        form = {k: v[0] for k, v in parse_qs(body).items()}
        answer = json.dumps(call(form)).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(answer)))
        self.end_headers()
        self.wfile.write(answer)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    data = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), "routes.json")
    with open(data) as f:
        routes = json.load(f)
    log("listening on 127.0.0.1:" + sys.argv[1])
    HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
