/*
 * Holds a from/to pair as strings, with no parsing or ordering check.
 */
package com.norravan.softphone.core.model.lk

data class DateRange(
    val from: String,
    val to: String,
)
