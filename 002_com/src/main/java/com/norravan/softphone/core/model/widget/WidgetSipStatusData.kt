/*
 * Bundles WidgetSipAccountStatus entries with a Long lastUpdated value; serializes together since
 * both classes are @Serializable.
 */
package com.norravan.softphone.core.model.widget

import kotlinx.serialization.Serializable

@Serializable
data class WidgetSipStatusData(
    val accounts: List<WidgetSipAccountStatus>,
    val lastUpdated: Long,
)
