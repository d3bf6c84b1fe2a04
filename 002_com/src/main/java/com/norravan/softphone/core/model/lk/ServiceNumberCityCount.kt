/*
 * Holds a city name paired with an integer count as immutable data.
 */
package com.norravan.softphone.core.model.lk

data class ServiceNumberCityCount(
    val name: String,
    val count: Int,
)
