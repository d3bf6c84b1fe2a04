/*
 * Groups service numbers by ndcTypeId with counts, cities and number strings; its tariff fields
 * are nullable and have no defaults.
 */
package com.norravan.softphone.core.model.lk

data class ServiceNumberCategory(
    val ndcTypeId: Int,
    val count: Int,
    val cities: List<ServiceNumberCityCount>,
    val numbers: List<String>,
    val tariffName: String?,
    val tariffPrice: Double?,
    val currency: String,
    val periodKey: String?,
    val activateDate: String?
)
