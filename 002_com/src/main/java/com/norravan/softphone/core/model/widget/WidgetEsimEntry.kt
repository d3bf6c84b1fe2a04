/*
 * Serializable card record with a required name; balance, currency and deactivateDate are nullable
 * strings.
 */
package com.norravan.softphone.core.model.widget

import kotlinx.serialization.Serializable

@Serializable
data class WidgetEsimEntry(
  val name: String,
  val balance: String?,
  val currency: String?,
  val deactivateDate: String?,
)
