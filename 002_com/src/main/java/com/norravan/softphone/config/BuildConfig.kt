/*
 * Holds compile-time constants: a numeric flavor code and app type.
 */
package com.norravan.softphone.config

object BuildConfig {

    const val FLAVOR_CODE = 2
    const val APP_TYPE = "mcn"

}
