package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.lk.PackageKind
import com.norravan.softphone.core.model.lk.ServiceNumber
import com.norravan.softphone.core.model.lk.ServiceOption
import com.norravan.softphone.core.repository.LkRepository
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

class LkRepositoryImpl : LkRepository {

    /**
     * defaultServiceTypeId applies only to services lacking serviceTypeId.
     */
    private fun parseServiceNumbers(
        payload: JsonElement,
        phones: Map<String, ParsedPhone>,
        defaultServiceTypeId: Int = 2,
    ): List<ServiceNumber> {
        // Falls back to the payload's data array only when "result" yields no elements.
        val result = payload.asObject()["result"].asArray().ifEmpty { payload.asDataArray() }
        return result.mapNotNull { element ->
            val service = element.asObject()
            // Services with a missing or negative id are dropped rather than failing the whole
            // list.
            val id = service.int("id", -1).takeIf { it >= 0 } ?: return@mapNotNull null
            val did = service.string("name").orEmpty()
            // Without a matching phone, didFormatted shows the raw did and lines is 0.
            val phone = phones[did]
            val tariff = service["tariff"].asObject()
            val packages = service["packages"].asArray()
            // Package groups are told apart by a fragment of their name.
            fun packagesBy(fragment: String, kind: PackageKind) = packages
                .filter { it.asObject().string("name").orEmpty().contains(fragment, ignoreCase = true) }
                .flatMap { it.asObject()["connected"].asArray() }
                .map { parseUsagePackage(it.asObject(), kind) }
            // Text fields equal to "null" in any case count as absent. A comma price like "1,5"
            // parses as 1.5, otherwise the numeric price is used. currentTariffId falls back to
            // the service id.
            ServiceNumber(
                id = id,
                did = did,
                didFormatted = phone?.didFormatted ?: did,
                lines = phone?.callLines ?: 0,
                currentTariffId = tariff.int("currentTariffId", id),
                tariffName = tariff.string("name").orEmpty(),
                futureTariffName = tariff.string("futureName")
                    ?.takeIf { it.isNotBlank() && !it.equals("null", ignoreCase = true) },
                activateDate = tariff.string("activateDate")
                    ?.takeIf { it.isNotBlank() && !it.equals("null", ignoreCase = true) }.orEmpty(),
                futureDate = tariff.string("futureDate")
                    ?.takeIf { it.isNotBlank() && !it.equals("null", ignoreCase = true) },
                currentPrice = tariff.string("price")?.replace(',', '.')?.toDoubleOrNull()
                    ?: tariff.double("price", 0.0),
                periodKey = tariff.string("periodKey") ?: "period_key_2",
                currency = service.string("currency") ?: "RUB",
                tariffChangeAvailable = service.bool("isTariffAddable", false),
                options = service["options"].asArray().mapNotNull { parseOption(it.asObject()) },
                callPackages = packagesBy("звон", PackageKind.CALL),
                smsPackages = packagesBy("смс", PackageKind.SMS),
                internetPackages = packagesBy("интер", PackageKind.INTERNET),
                roamingPackages = emptyList(),
                ndcTypeId = service.int("ndcTypeId", 0),
                serviceTypeId = service.int("serviceTypeId", defaultServiceTypeId),
                displayName = service.string("displayName")?.takeIf { it.isNotBlank() },
                regionName = service.string("regionName")?.takeIf { it.isNotBlank() },
                isDeactivated = service.bool("isDeactivated", false),
            )
        }
    }

    private fun parseOption(option: JsonObject): ServiceOption? {
        // Options with a missing or negative id are skipped.
        val optionId = option.int("id", -1).takeIf { it >= 0 } ?: return null
        val valueElement = option["value"]
        // A boolean value becomes 1 or 0, otherwise the value is read as an int defaulting to 0.
        val current = valueElement.boolOrNull()?.let { if (it) 1 else 0 }
            ?: valueElement.intOrNull(0)
        val isSwitch = option.bool("isSwitch", false)
        // Switches range 0..1, other options 0..9999. needConfirm defaults to true when isShowable
        // is absent.
        return ServiceOption(
            id = optionId,
            name = option.string("name") ?: "Опция $optionId",
            currentValue = current,
            minValue = if (isSwitch) 0 else 0,
            maxValue = if (isSwitch) 1 else 9999,
            isEditable = option.bool("isEditable", false),
            price = option.double("price", 0.0),
            periodKey = option.string("period") ?: "period_key_2",
            isSwitch = isSwitch,
            needConfirm = option.bool("isShowable", true),
        )
    }

}
