/*
 * Holds one entry of a Gson-mapped results list and is used inside both Bus and Results. Each
 * field maps the lowercase JSON key named in its SerializedName. @Expose only matters when the
 * Gson instance is built to skip fields that lack it. Every field is a nullable String, so absent
 * keys stay null, and numbers or flags such as lowfloorstatus arrive as text rather than being
 * parsed.
 */
package com.pelvilia.bustrack.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Result {

    @SerializedName("additionalinformation")
    @Expose
    var additionalinformation: String? = null
    /**
     * Date and time values are kept as the raw JSON strings, and nothing here parses them.
     */
    @SerializedName("arrivaldatetime")
    @Expose
    var arrivaldatetime: String? = null
    @SerializedName("departuredatetime")
    @Expose
    var departuredatetime: String? = null
    @SerializedName("departureduetime")
    @Expose
    var departureduetime: String? = null
    @SerializedName("destination")
    @Expose
    var destination: String? = null
    @SerializedName("destinationlocalized")
    @Expose
    var destinationlocalized: String? = null
    @SerializedName("direction")
    @Expose
    var direction: String? = null
    @SerializedName("duetime")
    @Expose
    var duetime: String? = null
    @SerializedName("lowfloorstatus")
    @Expose
    var lowfloorstatus: String? = null
    @SerializedName("monitored")
    @Expose
    var monitored: String? = null
    @SerializedName("operator")
    @Expose
    var operator: String? = null
    @SerializedName("origin")
    @Expose
    var origin: String? = null
    @SerializedName("originlocalized")
    @Expose
    var originlocalized: String? = null
    @SerializedName("route")
    @Expose
    var route: String? = null
    @SerializedName("scheduledarrivaldatetime")
    @Expose
    var scheduledarrivaldatetime: String? = null
    @SerializedName("scheduleddeparturedatetime")
    @Expose
    var scheduleddeparturedatetime: String? = null
    @SerializedName("sourcetimestamp")
    @Expose
    var sourcetimestamp: String? = null
}
