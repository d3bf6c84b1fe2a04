/*
 * Turns ServicesApi calls for connected services, resource updates, tariff periods and SIM balance
 * charges into Result values. Each method makes one API call inside try, maps DTOs through mapper
 * extensions, and wraps any thrown Exception in a failure that has a fixed message and keeps the
 * cause. A null payload becomes a failure, while an empty list succeeds. Only getConnectedServices
 * logs.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.services.Service
import com.norravan.softphone.core.model.simCard.StatTariffPeriod
import com.norravan.softphone.core.repository.ServicesRepository
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.core_data.mappers.toServiceDomain
import com.norravan.softphone.core_data.mappers.toStatTariffPeriodDomain
import com.norravan.softphone.core_data.network.servicesApi.ServicesApi
import com.norravan.softphone.core_data.network.servicesApi.dto.UpdateResourceDto

class ServicesRepositoryImpl(
    private val servicesApi: ServicesApi
) : ServicesRepository {
    override suspend fun getConnectedServices(
        serviceType: Int,
        phoneNumber: String?
    ): Result<List<Service>> {
        return try {
            // phoneNumber is sent to the API as voipNumberMask, and a null value is passed on
            // unchanged.
            val apiResponse = servicesApi.getConnectedServices(
                serviceType = serviceType,
                voipNumberMask = phoneNumber
            )
            // The logged count reads 0 both for a null result and for an empty list.
            log.i("ServicesRepository") { "getConnectedServices type=$serviceType phone=$phoneNumber resultCount=${apiResponse.result?.size ?: 0}" }
            val result = apiResponse.result ?: return Result.failure(Exception("Result is null"))
            // The requested serviceType is handed to each mapper call, so every Service carries
            // the type that was asked for.
            Result.success(result.map { it.toServiceDomain(serviceType) })
        } catch (e: Exception) {
            log.e("ServicesRepository") { "getConnectedServices exception type=$serviceType phone=$phoneNumber: ${e.message}" }
            Result.failure(Exception("Failed to get connected services", e))
        }
    }

    override suspend fun updateResource(
        serviceType: Int,
        resourceId: Int,
        serviceId: Int,
        amount: Boolean
    ): Result<Unit> {
        return try {
            // The response is not read, here or in chargeSimBalance; success only means the call
            // returned without throwing.
            servicesApi.updateResource(
                serviceType,
                resourceId,
                UpdateResourceDto(
                    amount,
                    serviceId,
                )
            )
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("Failed to update resource", e))
        }
    }

    override suspend fun getStatTariffPeriods(): Result<List<StatTariffPeriod>> {
        return try {
            val apiResponse = servicesApi.getStatTariffPeriods()
            // Null data is a failure, while an empty list maps to success with no periods.
            val result = apiResponse.data ?: return Result.failure(Exception("Data is null"))
            Result.success(result.map { it.toStatTariffPeriodDomain() })
        } catch (e: Exception) {
            Result.failure(Exception("Failed to get stat tariff periods", e))
        }
    }

    override suspend fun chargeSimBalance(statId: String, tariffPeriodId: String): Result<Unit> {
        return try {
            servicesApi.chargeSimBalance(
                statId = statId,
                tariffPeriodId = tariffPeriodId
            )
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("Failed to charge sim balance", e))
        }
    }
}
