/*
 * Serializable snapshot holding a WidgetEsimEntry list together with a lastUpdated Long.
 */
package com.norravan.softphone.core.model.widget

import kotlinx.serialization.Serializable

@Serializable
data class WidgetEsimData(
  val cards: List<WidgetEsimEntry>,
  val lastUpdated: Long,
)
