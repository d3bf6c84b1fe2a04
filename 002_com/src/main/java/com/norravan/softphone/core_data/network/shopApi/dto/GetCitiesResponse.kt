/*
 * Holds one city entry decoded from JSON, with its free number count, region and code mappings.
 */
package com.norravan.softphone.core_data.network.shopApi.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property lacks a default, so a missing key fails decoding; unannotated keys match the
 * property name, and duplicate ndcs entries collapse into one.
 */
@Serializable
data class GetCitiesResponse(
    @SerialName("city_id")
    val cityId: Int,
    @SerialName("city_name")
    val cityName: String,
    @SerialName("city_name_translit")
    val cityNameTranslit: String,
    @SerialName("free_numbers_count")
    val freeNumbersCount: Int,
    val weight: Int,
    val region: RegionDto,
    val ndcs: Set<String>,
    @SerialName("ndc_type_ids")
    val ndcTypeIds: HashMap<String, String>,
    @SerialName("translated_name")
    val translatedName: String
)
