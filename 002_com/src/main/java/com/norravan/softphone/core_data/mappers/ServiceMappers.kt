/*
 * Converts a service response from the services API into domain models, descending from the
 * service to its tariff and its optional data, then to the SIM card inside that data and each IMSI
 * on the card. Codes become domain enums through their from functions, and only the balance is
 * reformatted.
 */
package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.services.Imsi
import com.norravan.softphone.core.model.services.Periods
import com.norravan.softphone.core.model.services.Service
import com.norravan.softphone.core.model.services.ServiceCard
import com.norravan.softphone.core.model.services.ServiceData
import com.norravan.softphone.core.model.services.StatProducts
import com.norravan.softphone.core.model.services.Status
import com.norravan.softphone.core.model.services.Tariff
import com.norravan.softphone.core.model.simCard.SimSubscriptions
import com.norravan.softphone.core.model.simCard.SimTypes
import com.norravan.softphone.core.utils.toPriceString
import com.norravan.softphone.core_data.network.servicesApi.dto.CardDto
import com.norravan.softphone.core_data.network.servicesApi.dto.CardTypeDto
import com.norravan.softphone.core_data.network.servicesApi.dto.ImsiDto
import com.norravan.softphone.core_data.network.servicesApi.dto.ProfileDto
import com.norravan.softphone.core_data.network.servicesApi.dto.ServiceDataDto
import com.norravan.softphone.core_data.network.servicesApi.dto.ServiceDto
import com.norravan.softphone.core_data.network.servicesApi.dto.StatusDto
import com.norravan.softphone.core_data.network.servicesApi.dto.TariffDto

/**
 * The service type is not read from the DTO; the caller supplies it and StatProducts.from maps it.
 * tariff is always mapped, while data may be absent.
 */
fun ServiceDto.toServiceDomain(serviceType: Int) = Service(
    id = id,
    currency = currency,
    serviceType = StatProducts.from(serviceType),
    priceLevel = priceLevel,
    tariff = tariff.toTariffDomain(),
    data = data?.toServiceDataDomain()
)

/**
 * An unrecognised period key falls back to PER_DAY.
 */
fun TariffDto.toTariffDomain() = Tariff(
    name = name,
    currentTariffId = currentTariffId,
    period = Periods.from(periodKey) ?: Periods.PER_DAY,
    activateDate = activateDate,
    deactivateDate = deactivateDate
)

fun ServiceDataDto.toServiceDataDomain() = ServiceData(
    card = card?.toServiceCardDomain(),
    // Numeric balances are formatted as a price; anything else is passed through unchanged
    balance = balance?.let {
        // For example, "12.5" goes through toPriceString, "n/a" stays as given, and a null balance
        // stays null.
        it.toDoubleOrNull()?.toPriceString() ?: it
    }
)

/**
 * imsies keeps its keys and maps only each value, so the domain map has the same keys as the
 * response.
 */
fun CardDto.toServiceCardDomain() = ServiceCard(
    iccid = iccid,
    type = type.toSimTypesDomain(),
    imsies = imsies.mapValues { it.value.toImsiDomain() }
)

fun CardTypeDto.toSimTypesDomain() = SimTypes.from(id)

fun ImsiDto.toImsiDomain() = Imsi(
    imsi = imsi,
    isDefault = isDefault,
    token = token,
    profile = profile?.toSimSubscriptionsDomain(),
    status = status?.toStatusDomain()
)

fun ProfileDto.toSimSubscriptionsDomain() = SimSubscriptions.from(id)

fun StatusDto.toStatusDomain() = Status(
    id = id,
    name = name
)
