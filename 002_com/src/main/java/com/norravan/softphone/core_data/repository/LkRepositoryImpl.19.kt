package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.lk.FieldVisualType
import com.norravan.softphone.core.model.lk.PackageCandidate
import com.norravan.softphone.core.model.lk.PackageField
import com.norravan.softphone.core.model.lk.PackageKind
import com.norravan.softphone.core.model.lk.PackageLifecycle
import com.norravan.softphone.core.model.lk.PriceListItem
import com.norravan.softphone.core.model.lk.UsagePackage
import com.norravan.softphone.core.repository.LkRepository
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

class LkRepositoryImpl(
) : LkRepository {

    private fun parseUsagePackage(item: JsonObject, kind: PackageKind): UsagePackage {
        val fields = parseFields(item["fields"].asArray())
        val consumed = int(item, "consumed", 0)
        val amount = int(item, "amount", 0)
        // Unit comes from a text field labelled with a unit, then any "unit" field, then a default per kind
        val unit = fields.firstOrNull { it.type == FieldVisualType.TEXT && it.label.contains("ед", ignoreCase = true) }
            ?.value
            ?: fields.firstOrNull { it.label.contains("unit", ignoreCase = true) }?.value
            ?: when (kind) {
                PackageKind.CALL -> "мин"
                PackageKind.SMS -> "sms"
                PackageKind.INTERNET -> "MB"
            }

        val periodKey = string(item, "periodKey") ?: "month"
        val isCanceled = bool(item, "isCanceled", false)
        val lifecycle = when {
            // Cancellation wins over a pending future activation date, so a canceled package is
            // never reported as scheduled to enable.
            isCanceled -> PackageLifecycle.SCHEDULED_DISABLE
            !string(item, "activateFutureDate").isNullOrBlank() -> PackageLifecycle.SCHEDULED_ENABLE
            else -> PackageLifecycle.ACTIVE
        }
        val isCancelable = bool(item, "isCancelable", false)

        val priceList = fields
            .filter { it.type == FieldVisualType.PRICE }
            .mapNotNull { field ->
                val value = field.value.filter { it.isDigit() || it == '.' || it == ',' }
                    .replace(',', '.')
                    .toDoubleOrNull()
                if (value == null) null else PriceListItem(label = field.label, value = value)
            }

        // Activation and deactivation are mutually exclusive: a cancelable package may be
        // deactivated only while active and activated only otherwise. Dates that are blank or the
        // literal text "null" count as absent.
        return UsagePackage(
            id = int(item, "id", 0),
            name = string(item, "name") ?: "Пакет",
            kind = kind,
            consumed = consumed,
            amount = amount,
            unit = unit,
            periodKey = periodKey,
            lifecycle = lifecycle,
            canDeactivate = isCancelable && lifecycle == PackageLifecycle.ACTIVE,
            canActivate = isCancelable && lifecycle != PackageLifecycle.ACTIVE,
            priceList = priceList,
            fields = fields,
            activationLabel = string(item, "activatePastDate")?.takeIf { it.isNotBlank() && !it.equals("null", true) },
            scheduledActivationTime = string(item, "activateFutureDate")?.takeIf { it.isNotBlank() && !it.equals("null", true) },
            scheduledDeactivationTime = string(item, "deactivateFutureDate")?.takeIf { it.isNotBlank() && !it.equals("null", true) },
        )
    }

    private fun parsePackageCandidates(payload: JsonElement, kind: PackageKind, serviceId: Int): List<PackageCandidate> {
        return payload.asDataArray().mapNotNull { element ->
            val item = element.asObject()
            val id = int(item, "id", -1)
            // A missing id falls back to -1, so candidates without a non-negative id are skipped.
            if (id < 0) return@mapNotNull null
            PackageCandidate(
                id = id,
                serviceId = serviceId,
                name = string(item, "name") ?: "Пакет $id",
                kind = kind,
                periodId = int(item, "periodId", id),
                periodKey = string(item, "periodKey") ?: "month",
                currency = string(item, "currency") ?: "RUB",
                fields = parseFields(item["fields"].asArray())
            )
        }
    }

    private fun parseFields(payload: JsonArray): List<PackageField> {
        return payload.mapNotNull { element ->
            val field = element.asObject()
            // Fields without a label are dropped entirely.
            val label = string(field, "label") ?: return@mapNotNull null
            // A price field may carry its amount in "requiredPrice" instead of "value"; with
            // neither, the value is an empty string.
            val value = string(field, "value") ?: string(field, "requiredPrice") ?: ""
            val type = string(field, "type").orEmpty()
            PackageField(
                label = label,
                value = value,
                type = when (type) {
                    "price_per_period", "price" -> FieldVisualType.PRICE
                    "linkButton" -> FieldVisualType.LINK
                    else -> FieldVisualType.TEXT
                },
                rawType = type,
                // Non-string ids are taken from the raw JSON text without quotes
                pricelistId = string(field, "pricelistId") ?: field["pricelistId"]?.toString()?.trim('"'),
                unit = string(field, "unit")
            )
        }
    }

}
