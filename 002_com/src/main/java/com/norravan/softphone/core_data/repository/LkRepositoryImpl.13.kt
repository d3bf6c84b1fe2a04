package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.lk.EnvironmentConfig
import com.norravan.softphone.core.model.lk.MainSnapshot
import com.norravan.softphone.core.model.lk.PackageKind
import com.norravan.softphone.core.model.lk.PriceListItem
import com.norravan.softphone.core.model.lk.ServiceSetupPackages
import com.norravan.softphone.core.repository.LkRepository
import io.ktor.http.HttpMethod
import io.ktor.http.appendPathSegments
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class LkRepositoryImpl(
    private val environmentConfig: EnvironmentConfig,
) : LkRepository {
    private val setupCache = mutableMapOf<Int, ServiceSetupPackages>()

    override suspend fun getPackagePriceList(priceListId: String, type: String?): List<PriceListItem> {
        val url = urlBuilder(environmentConfig.servicesBaseApiUrl).appendPathSegments(
            "tariffs",
            "pricelists",
            priceListId,
        ).apply {
            // A null or blank type leaves out the query parameter entirely instead of sending an
            // empty value.
            if (!type.isNullOrBlank()) {
                parameters.append("type", type)
            }
        }.buildString()
        val root = requestJson(url, HttpMethod.Get)
        return root.asDataArray().mapNotNull { item ->
            val obj = item.asObject()
            // Items without a numeric price are dropped rather than shown, so the result can be
            // shorter than the server's array.
            val price = obj.doubleNullable("price") ?: return@mapNotNull null
            val name = obj.string("name") ?: "Пакет"
            PriceListItem(name = name, price = price)
        }
    }

    override suspend fun connectPackage(serviceId: Int, packageId: Int): MainSnapshot {
        // A cached setup for this service is reused; otherwise the setup is fetched before looking
        // up the package.
        val setup = setupCache[serviceId] ?: getServiceSetupPackages(serviceId)
        // The id is matched across call, SMS and internet packages together; no match throws
        // IllegalStateException before any request is sent.
        val pkg = (setup.call + setup.sms + setup.internet).find { it.id == packageId } ?: error("Пакет для подключения не найден")
        // Package service type codes expected by the services API
        val packageServiceType = when (pkg.kind) {
            PackageKind.CALL -> 3
            PackageKind.SMS -> 17
            PackageKind.INTERNET -> 31
        }
        val body = buildJsonObject {
            put("packageId", pkg.id)
            put("serviceId", serviceId)
            put("tariffPeriodId", pkg.periodId)
            put("packageServiceType", packageServiceType)
        }
        val response = requestJson(joinUrl(environmentConfig.servicesBaseApiUrl, "services/2/package"), HttpMethod.Put, body)
        // The snapshot is refreshed only after the mutation check returns, so the returned state
        // follows the change.
        ensureMutationOk(response, "Ошибка подключения пакета")
        return refreshSnapshotAfterMutation()
    }

    override suspend fun disconnectPackage(serviceId: Int, packageId: Int): MainSnapshot {
        val body = buildJsonObject {
            put("id", packageId)
        }
        val response = requestJson(joinUrl(environmentConfig.servicesBaseApiUrl, "services/2/cancel"), HttpMethod.Patch, body)
        ensureMutationOk(response, "Ошибка отключения пакета")
        return refreshSnapshotAfterMutation()
    }

    override suspend fun restorePackage(serviceId: Int, packageId: Int): MainSnapshot {
        val body = buildJsonObject {
            put("id", packageId)
        }
        val response = requestJson(joinUrl(environmentConfig.servicesBaseApiUrl, "services/2/restoring"), HttpMethod.Patch, body)
        ensureMutationOk(response, "Ошибка восстановления пакета")
        return refreshSnapshotAfterMutation()
    }

}
