package com.norravan.softphone.core_data.repository

import kotlinx.serialization.Serializable

/** Кэш категории (ndcType). */
@Serializable
data class ServiceNumberCategoryCacheDto(
    val ndcTypeId: Int,
    val count: Int,
    val cities: List<ServiceNumberCityCountCacheDto>,
    val numbers: List<String>,
    val tariffName: String?,
    val tariffPrice: Double?,
    val currency: String,
    val periodKey: String?,
    val activateDate: String?
)
