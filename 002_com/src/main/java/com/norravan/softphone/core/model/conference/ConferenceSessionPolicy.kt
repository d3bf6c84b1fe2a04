/*
 * Immutable thresholds that default minHumans to 2 and endGraceMs to 90000.
 */
package com.norravan.softphone.core.model.conference

data class ConferenceSessionPolicy(val minHumans: Int = 2, val endGraceMs: Long = 90000)
