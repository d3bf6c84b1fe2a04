/*
 * Holds three separate lists of package candidates, one each for call, SMS and internet.
 */
package com.norravan.softphone.core.model.lk

data class ServiceSetupPackages(
    val call: List<PackageCandidate>,
    val sms: List<PackageCandidate>,
    val internet: List<PackageCandidate>
)
