/*
 * Describes one package option with its service, kind, period and currency.
 */
package com.norravan.softphone.core.model.lk

/**
 * The period is held both as a numeric id and as a string key.
 */
data class PackageCandidate(
    val id: Int,
    val serviceId: Int,
    val name: String,
    val kind: PackageKind,
    val periodId: Int,
    val periodKey: String,
    val currency: String,
    val fields: List<PackageField>,
)
