/*
 * Maps a city response to a showcase city, keeping only its id and name.
 */
package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.showcase.ShowcaseCity
import com.norravan.softphone.core_data.network.shopApi.dto.GetCitiesResponse

fun GetCitiesResponse.toCityDomain(): ShowcaseCity = ShowcaseCity(id = cityId, name = cityName)
