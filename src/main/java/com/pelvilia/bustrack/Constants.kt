/*
 * Gathers the fixed values the app shares: pieces of the real-time bus data address, direction
 * labels, font asset paths, minute choices held as text, and the Realm schema version.
 */
package com.pelvilia.bustrack

/**
 * Class to hold all constants used for code clarity
 */

class Constants {
    val BASE_URL = "http://data.dublinked.ie/cgi-bin/rtpi/"
    val REALTIME_URL = "realtimebusinformation"
    val OUTBOUND = "OUTBOUND"
    val INBOUND = "INBOUND"
    val MULTI = "MULTI"

    val SEARCH_TAG = "btnSearch"

    val FONT_PATH = "fonts/ubuntu_regular.ttf"
    val FONT_PATH_BOLD = "fonts/ubuntu_bold.ttf"

    val FIVE_MINUTES = "5"
    val TEN_MINUTES = "10"
    val FIFTEEN_MINUTES = "15"
    val TWENTY_MINUTES = "20"
    val TWENTY_FIVE_MINUTES = "25"
    val THIRTY_MINUTES = "30"

    val REALM_SCHEME_VERSION = 3L

    val IS_FAVOURITE = "isFavourite"

    val BACK = "back"

}
