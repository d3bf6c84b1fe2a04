/*
 * Declares suspend calls for connected services, filtered by an integer serviceType and an
 * optional phone number, for resource updates, for stat tariff periods and for charging a SIM
 * balance, each returning kotlin Result.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.services.Service
import com.norravan.softphone.core.model.simCard.StatTariffPeriod
import kotlin.Result
import kotlin.Unit

interface ServicesRepository {
    suspend fun getConnectedServices(serviceType: Int, phoneNumber: String?): Result<List<Service>>
    /**
     * amount is a Boolean, not a quantity.
     */
    suspend fun updateResource(serviceType: Int, resourceId: Int, serviceId: Int, amount: Boolean): Result<Unit>
    suspend fun getStatTariffPeriods(): Result<List<StatTariffPeriod>>
    suspend fun chargeSimBalance(statId: String, tariffPeriodId: String): Result<Unit>
}
