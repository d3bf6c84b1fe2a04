/*
 * Holds a stat id and a tariff period id, both plain strings.
 */
package com.norravan.softphone.core.model.simCard

data class ChargeSimBalanceParam(
  val statId: String,
  val tariffPeriodId: String,
)
