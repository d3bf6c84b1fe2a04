/*
 * Derives SIM subscriptions and an EsimCard view from a Service, giving an empty list or null when
 * it has no card data.
 */
package com.norravan.softphone.core.model.simCard

import com.norravan.softphone.core.model.services.Service

/**
 * A tariff name containing "SP12" yields the label "eSIM SP12"; without a match the whole tariff
 * name is kept.
 */
private val ESIM_NAME_PATTERN = Regex("(SGR|SP|S)\\d+")
private const val STAGE_BALANCE_STUB = "100.50"
private const val STAGE_ESIM_TOKEN_STUB = "stage-esim-activation-token-stub"

fun Service.getSubscriptions(): List<SimSubscriptions> {
  return data?.card?.imsies?.values?.mapNotNull { it.profile } ?: emptyList()
}

fun Service.toEsimCard(): EsimCard? {
  val rawCard = data?.card ?: return null

  val isEsim = rawCard.type == SimTypes.ESIM
  val hasProfile = rawCard.imsies.values.any { it.profile != null }

  // Only the card type decides whether the service is accepted as an eSIM.
  if (!isEsim) return null

  // The token comes from the first IMSI entry in map iteration order.
  val token = rawCard.imsies.values.firstOrNull()?.token

  return EsimCard(
    serviceId = id,
    name = ESIM_NAME_PATTERN.find(tariff.name)?.value
      ?.let { "eSIM $it" } ?: tariff.name,
    activateDate = tariff.activateDate,
    deactivateDate = tariff.deactivateDate,
    iccid = rawCard.iccid,
    activationToken = token,
    balance = data?.balance,
    currency = currency,
  )
}
