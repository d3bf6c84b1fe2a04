/*
 * Pairs a package name with a display label for one email app choice.
 */
package com.norravan.softphone.kmp.platform

data class EmailAppOption(
    val packageName: String,
    val label: String,
)
