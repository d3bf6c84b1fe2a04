/*
 * Immutable tariff option holding its period id and key, currency, optional price text and package
 * fields.
 */
package com.norravan.softphone.core.model.lk

data class TariffCandidate(
    val id: Int,
    val name: String,
    val periodId: Int,
    val periodKey: String,
    val currency: String,
    val price: String = "",
    val fields: List<PackageField>
)
