package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.access.ClientAccount
import com.norravan.softphone.core.model.access.ClientContext
import com.norravan.softphone.core.model.access.ClientContract
import com.norravan.softphone.core.model.access.ClientContragent
import com.norravan.softphone.core.model.access.PlatformProductId
import com.norravan.softphone.core.model.access.ProductAvailability
import com.norravan.softphone.core.model.access.ProductKey
import com.norravan.softphone.core.model.access.ProductRole
import com.norravan.softphone.core.model.contragent.ContragentTypes
import com.norravan.softphone.core.model.contragent.VerificationStatuses
import com.norravan.softphone.core.model.profile.OnlineStatus
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import java.util.Locale

private const val CONTACT_THE_ADMIN: String = "contact_the_admin"
/**
 * Each set holds both the role name and its numeric code, compared after trimming and lowercasing.
 */
private val OWNER: Set<String> = setOf("owner", "31")
private val ADMIN: Set<String> = setOf("admin", "20")
private val USER: Set<String> = setOf("user", "41")

/**
 * Client info → [ClientContext]; null when there is no current account or the
 * request was refused.
 *
 * [products] supply per-product availability. An empty list yields an empty
 * product map.
 */
fun clientContextOf(
    authInfo: JsonElement,
    products: List<DashboardProduct>,
): ClientContext? {
    val result = envelopeObject(authInfo) ?: return null
    val account = result.objectAt("currentAccount")
    val contract = result.objectAt("currentContract")
    val contragent = contract.objectAt("contragent")

    // A blank id or "0" means there is no current account, so no context is built.
    val accountId = account.textAt("accountId")?.takeIf { it.isNotBlank() && it != "0" } ?: return null

    val contractId = contract.textAt("contractId").orEmpty()
    val contragentId = contragent.textAt("contragentId").orEmpty()
    val shortName = contragent.textAt("shortName")
    val types =
        ContragentTypes.from(
            orgType = contragent.textAt("orgType")?.normalized(),
            legalType = contragent.textAt("legalType")?.normalized(),
        )
    val status =
        contragent.textAt("status")?.normalized()?.let(::verificationOf) ?: VerificationStatuses.UNKNOWN

    // Roles per product key; entries whose roles are not an array are skipped.
    val rolesByProduct =
        result.objectAt("userRolesInContract").mapNotNull { (title, roles) ->
            val list = (roles as? JsonArray) ?: return@mapNotNull null
            ProductKey(raw = title) to
                list
                    .mapNotNull(JsonElement::textOrNull)
                    .map(::roleOf)
                    .toSet()
        }.toMap()

    return ClientContext(
        contragent =
            ClientContragent(
                id = contragentId,
                shortName = shortName,
                type = types,
                verification = status,
            ),
        contract =
            ClientContract(
                id = contractId,
                roles = rolesByProduct,
            ),
        account =
            ClientAccount(
                id = accountId,
                contractId = contractId,
                balance = account.textAt("balance"),
                credit = account.textAt("credit"),
                currency = account.textAt("currency"),
            ),
        products =
            products.associate { product ->
                PlatformProductId(raw = product.platformProductId) to availability(product)
            },
    )
}

/**
 * Dashboard permissions → the displayed dashboard products.
 * Null when the request was refused or the product list is missing. Malformed entries are skipped.
 */
fun dashboardProductsOf(payload: JsonElement): List<DashboardProduct>? {
    val root = payload as? JsonObject ?: return null
    // A missing or unparseable `ok` counts as refused, not as success.
    if (root.boolAt("ok") != true) return null
    val displayed = (root["displayedProducts"] as? JsonArray) ?: return null
    return displayed.mapNotNull { entry ->
        val product = (entry as? JsonObject) ?: return@mapNotNull null
        val productId = product.textAt("platform_product_id")?.trim()?.takeIf(String::isNotEmpty) ?: return@mapNotNull null
        DashboardProduct(
            platformProductId = productId,
            isEnabled = product.boolAt("is_enabled") == true,
            errors = (product["errors"] as? JsonArray)?.mapNotNull(JsonElement::textOrNull).orEmpty(),
        )
    }
}

/** Availability is a predicate over the product's errors. */
private fun availability(product: DashboardProduct): ProductAvailability =
    when {
        // This check comes first, so "contact_the_admin" yields NO_ROLE even for an enabled
        // product.
        product.errors.contains(CONTACT_THE_ADMIN) -> ProductAvailability.NO_ROLE
        // Any other error, or a disabled product, falls through to NOT_CONNECTED.
        product.isEnabled && product.errors.isEmpty() -> ProductAvailability.AVAILABLE
        else -> ProductAvailability.NOT_CONNECTED
    }

/** Role codes and names are interchangeable; anything else stays unknown with its raw value. */
private fun roleOf(raw: String): ProductRole {
    val value = raw.normalized()
    return when {
        value in OWNER -> ProductRole.Owner
        value in ADMIN -> ProductRole.Admin
        value in USER -> ProductRole.User
        else -> ProductRole.Unknown(raw)
    }
}

/** User info → the user's current online status, if present and well-formed. */
fun currentOnlineStatusOf(userInfo: JsonElement): OnlineStatus? =
    (envelopeObject(userInfo)?.get("online_status") as? JsonObject)?.onlineStatus()

/**
 * Online statuses list; null when the request was refused.
 * Rows are read from `result`, falling back to `data`. Malformed rows are skipped.
 */
fun onlineStatusesOf(payload: JsonElement): List<OnlineStatus>? {
    val root = payload as? JsonObject ?: return null
    if (root.boolAt("ok") != true) return null
    // When neither array is present the result is an empty list, not null.
    val rows = root["result"] as? JsonArray ?: (root["data"] as? JsonArray) ?: JsonArray(emptyList())
    return rows.mapNotNull { row ->
        (row as? JsonObject)?.onlineStatus()
    }
}

/** True unless the payload is an object with `ok` set to false, or a non-object element. */
fun isNotRefused(payload: JsonElement?): Boolean {
    // A null payload counts as not refused, while any non-object element counts as refused.
    val root = payload as? JsonObject ?: return payload == null
    // A missing `ok` is treated as not refused.
    return root.boolAt("ok") != false
}

// ─── helpers ─────────────────────────────────────────────────────────────────

private fun verificationOf(status: String): VerificationStatuses =
    VerificationStatuses.entries.firstOrNull {
        it != VerificationStatuses.UNKNOWN && it.key == status
    } ?: VerificationStatuses.UNKNOWN

private fun JsonObject.onlineStatus(): OnlineStatus? {
    // A row whose id is not an integer after trimming is dropped.
    val id = textAt("id")?.trim()?.toLongOrNull() ?: return null
    val name = textAt("name")?.takeIf { it.isNotBlank() } ?: return null
    val color = textAt("color")?.trim()?.takeIf { it.isNotEmpty() }
    return OnlineStatus(id, name, color, boolAt("isSystem") == true)
}

/** Unwraps `result` when it is an object; null when the response is refused. */
private fun envelopeObject(element: JsonElement): JsonObject? {
    val root = element as? JsonObject ?: return null
    // Only an explicit false refuses here; a missing `ok` still unwraps, unlike the list mappers,
    // which need `ok` to be true.
    if (root.boolAt("ok") == false) return null
    // When `result` is absent or not an object, the root itself is read, so unwrapped responses
    // map the same way.
    return root["result"] as? JsonObject ?: root
}

/**
 * Missing or non-object members become empty objects, so chained lookups yield null fields instead
 * of failing.
 */
private fun JsonObject.objectAt(name: String): JsonObject =
    this[name] as? JsonObject ?: JsonObject(emptyMap())

private fun JsonObject.textAt(name: String): String? =
    this[name]?.textOrNull()

/** Reads a boolean, accepting numeric strings where non-zero means true. */
private fun JsonObject.boolAt(name: String): Boolean? {
    val primitive = this[name] as? JsonPrimitive ?: return null
    // JsonNull is itself a JsonPrimitive, so it is excluded explicitly and an explicit null counts
    // as absent.
    if (primitive is JsonNull) return null
    // Booleans are tried first, then integer content, so "1" reads as true, "0" as false, and
    // "yes" as null.
    return primitive.booleanOrNull ?: primitive.content.toIntOrNull()?.let { it != 0 }
}

private fun JsonElement.textOrNull(): String? =
    (this as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content

private fun String.normalized(): String =
    trim().lowercase(Locale.ROOT)
