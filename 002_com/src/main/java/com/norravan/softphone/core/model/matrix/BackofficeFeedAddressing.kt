/*
 * Groups three compile-time string constants used as feed addressing values.
 */
package com.norravan.softphone.core.model.matrix

object BackofficeFeedAddressing {
    const val ALL = "all"
    const val OTHERS = "others"
    const val EVERYONE = "everyone"
}
