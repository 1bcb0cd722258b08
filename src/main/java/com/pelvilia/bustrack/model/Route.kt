/*
 * Holds one route's due, arrival and direction details as plain strings.
 */
package com.pelvilia.bustrack.model

class Route (var route: String, var dueTime: String, var origin: String, var destination: String, var arrivalTime: String, var direction: String)
