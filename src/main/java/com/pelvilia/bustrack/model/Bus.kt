/*
 * Holds one Gson-mapped response for a stop: an error code and message, the result count, a list
 * of Result entries and a timestamp. numberofresults stays 0 when the key is missing.
 */
package com.pelvilia.bustrack.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Bus {

    @SerializedName("errorcode")
    @Expose
    var errorcode: String? = null
    @SerializedName("errormessage")
    @Expose
    var errormessage: String? = null
    @SerializedName("numberofresults")
    @Expose
    var numberofresults: Int = 0
    @SerializedName("results")
    @Expose
    var results: List<Result>? = null
    @SerializedName("stopid")
    @Expose
    var stopid: String? = null
    @SerializedName("timestamp")
    @Expose
    var timestamp: String? = null

}
