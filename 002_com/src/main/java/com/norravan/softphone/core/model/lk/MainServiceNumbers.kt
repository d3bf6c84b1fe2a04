/*
 * Bundles service-number categories and the service-number records as two separate lists.
 */
package com.norravan.softphone.core.model.lk

data class MainServiceNumbers(
    val categories: List<ServiceNumberCategory>,
    val records: List<ServiceNumber>,
)
