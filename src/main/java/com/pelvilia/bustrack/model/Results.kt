/*
 * Wraps only a results list, for JSON that carries nothing else.
 */
package com.pelvilia.bustrack.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Results {
    @SerializedName("results")
    @Expose
    var results: List<Result>? = null

}
