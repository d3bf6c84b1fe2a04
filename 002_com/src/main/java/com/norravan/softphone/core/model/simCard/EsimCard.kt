package com.norravan.softphone.core.model.simCard

import androidx.compose.runtime.Immutable

/**
 * Uses: Normalized model for eSIM cards.
 *
 * Stability:
 * - @Immutable: all fields are value fields, so structural sharing is safe and easier for Compose to skip recomposition.
 *
 * @param serviceId Backend service identifier.
 * @param name Human-readable card label derived from tariff.
 * @param activateDate Activation date string if present.
 * @param deactivateDate Deactivation date string if present.
 * @param iccid Card ICCID for identification.
 * @param activationToken Activation payload/QR source if present.
 * @param balance Card balance if present.
 * @param currency Card currency.
 */
@Immutable
data class EsimCard(
  val serviceId: Int,
  val name: String,
  val activateDate: String?,
  val deactivateDate: String?,
  val iccid: String?,
  val activationToken: String?,
  val balance: String?,
  val currency: String?,
)
