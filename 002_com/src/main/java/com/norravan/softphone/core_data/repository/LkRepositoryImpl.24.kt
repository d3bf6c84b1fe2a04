package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.lk.AccountOption
import com.norravan.softphone.core.model.lk.AccountOverview
import com.norravan.softphone.core.model.lk.ContractOption
import com.norravan.softphone.core.model.lk.DateRange
import com.norravan.softphone.core.model.lk.DetailedBalanceOverview
import com.norravan.softphone.core.model.lk.DirectionStat
import com.norravan.softphone.core.model.lk.EnvironmentConfig
import com.norravan.softphone.core.model.lk.FieldVisualType
import com.norravan.softphone.core.model.lk.MainSnapshot
import com.norravan.softphone.core.model.lk.NodeEnv
import com.norravan.softphone.core.model.lk.PackageField
import com.norravan.softphone.core.model.lk.PackageKind
import com.norravan.softphone.core.model.lk.PackageLifecycle
import com.norravan.softphone.core.model.lk.PriceListItem
import com.norravan.softphone.core.model.lk.ServiceNumber
import com.norravan.softphone.core.model.lk.ServiceNumberCategory
import com.norravan.softphone.core.model.lk.ServiceNumberCityCount
import com.norravan.softphone.core.model.lk.ServiceOption
import com.norravan.softphone.core.model.lk.ServiceProductCategory
import com.norravan.softphone.core.model.lk.Source
import com.norravan.softphone.core.model.lk.UsagePackage
import com.norravan.softphone.core.model.lk.UserProfile

import io.ktor.http.URLBuilder

import kotlin.math.abs

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

private const val DETAIL_SEGMENT_CALLS = "calls"
private const val DETAIL_SEGMENT_SMS = "sms"
private const val DETAIL_SEGMENT_INTERNET = "internet"

private fun MainSnapshot.toCacheDto(): MainSnapshotCacheDto = MainSnapshotCacheDto(
    user = UserProfileCacheDto(
        shortName = user.shortName,
        email = user.email,
        isVerified = user.isVerified,
        isCoreOwner = user.isCoreOwner,
        twoFaEnabled = user.twoFaEnabled,
        canManageServices = user.canManageServices,
    ),
    currentAccount = AccountOverviewCacheDto(
        accountId = currentAccount.accountId,
        contractId = currentAccount.contractId,
        currency = currentAccount.currency,
        balance = currentAccount.balance,
        credit = currentAccount.credit,
    ),
    contracts = contracts.map { contract ->
        ContractOptionCacheDto(
            contractId = contract.contractId,
            accounts = contract.accounts.map { account ->
                AccountOptionCacheDto(
                    accountId = account.accountId,
                    balance = account.balance,
                    credit = account.credit,
                    currency = account.currency,
                    isActive = account.isActive,
                )
            },
        )
    },
    detailedBalance = detailedBalance?.let { balance ->
        DetailedBalanceCacheDto(
            refill = balance.refill,
            bonus = balance.bonus,
            calls = balance.calls,
            sms = balance.sms,
            internet = balance.internet,
            subscriptionFee = balance.subscriptionFee,
            other = balance.other,
            currentDay = balance.currentDay,
        )
    },
    serviceNumbers = serviceNumbers.map { number ->
        ServiceNumberCacheDto(
            id = number.id,
            phone = number.phone,
            didFormatted = number.didFormatted,
            callLines = number.callLines,
            tariffId = number.tariffId,
            tariffName = number.tariffName,
            tariffFutureName = number.tariffFutureName,
            tariffConnectedDate = number.tariffConnectedDate,
            tariffFutureDate = number.tariffFutureDate,
            tariffPrice = number.tariffPrice,
            tariffPeriodKey = number.tariffPeriodKey,
            currency = number.currency,
            isTariffAddable = number.isTariffAddable,
            options = number.options.map { option ->
                ServiceOptionCacheDto(
                    id = option.id,
                    name = option.name,
                    currentValue = option.currentValue,
                    minValue = option.minValue,
                    maxValue = option.maxValue,
                    isEditable = option.isEditable,
                    pricePerStep = option.pricePerStep,
                    periodKey = option.periodKey,
                    isSwitch = option.isSwitch,
                    isShowable = option.isShowable,
                )
            },
            callPackages = number.callPackages.map(UsagePackage::toCacheDto),
            smsPackages = number.smsPackages.map(UsagePackage::toCacheDto),
            internetPackages = number.internetPackages.map(UsagePackage::toCacheDto),
            directionStats = number.directionStats.map { stat ->
                DirectionStatCacheDto(
                    title = stat.title,
                    count = stat.count,
                    billedTime = stat.billedTime,
                    sumCost = stat.sumCost,
                )
            },
            ndcTypeId = number.ndcTypeId,
            serviceTypeId = number.serviceTypeId,
            displayName = number.displayName,
            regionName = number.regionName,
            isDeactivated = number.isDeactivated,
        )
    },
    serviceProducts = serviceProducts.map { category ->
        ServiceProductCategoryCacheDto(
            serviceTypeId = category.serviceTypeId,
            name = category.name,
            count = category.count,
            tariffName = category.tariffName,
            price = category.price,
            currency = category.currency,
            periodKey = category.periodKey,
            activateDate = category.activateDate,
            iconUrl = category.iconUrl,
            badges = category.badges,
        )
    },
    serviceNumberCategories = serviceNumberCategories.map { category ->
        ServiceNumberCategoryCacheDto(
            ndcTypeId = category.ndcTypeId,
            count = category.count,
            cities = category.cities.map { city ->
                ServiceNumberCityCountCacheDto(
                    name = city.name,
                    count = city.count,
                )
            },
            numbers = category.numbers,
            tariffName = category.tariffName,
            tariffPrice = category.tariffPrice,
            currency = category.currency,
            periodKey = category.periodKey,
            activateDate = category.activateDate,
        )
    },
    billingPeriodFrom = billingPeriod?.from,
    billingPeriodTo = billingPeriod?.to,
)

private fun UsagePackage.toCacheDto(): UsagePackageCacheDto = UsagePackageCacheDto(
    id = id,
    name = name,
    kind = kind.name,
    usedAmount = usedAmount,
    totalAmount = totalAmount,
    unit = unit,
    period = period,
    lifecycle = lifecycle.name,
    canCancel = canCancel,
    canRestore = canRestore,
    priceList = priceList.map { item ->
        PriceListItemCacheDto(
            name = item.name,
            price = item.price,
        )
    },
    fields = fields.map { field ->
        PackageFieldCacheDto(
            label = field.label,
            value = field.value,
            type = field.type.name,
            sourceType = field.sourceType,
            priceListId = field.priceListId,
            unit = field.unit,
        )
    },
    activatePastDate = activatePastDate,
    activateFutureDate = activateFutureDate,
    deactivateFutureDate = deactivateFutureDate,
)

private fun MainSnapshotCacheDto.toDomain(): MainSnapshot {
    // A period is rebuilt only when both dates were cached. If either is missing, the whole period
    // is null.
    val billingPeriod = billingPeriodFrom?.let { from ->
        billingPeriodTo?.let { to -> DateRange(from, to) }
    }
    return MainSnapshot(
        user = UserProfile(
            shortName = user.shortName,
            email = user.email,
            isVerified = user.isVerified,
            isCoreOwner = user.isCoreOwner,
            twoFaEnabled = user.twoFaEnabled,
            canManageServices = user.canManageServices,
        ),
        currentAccount = AccountOverview(
            accountId = currentAccount.accountId,
            contractId = currentAccount.contractId,
            currency = currentAccount.currency,
            balance = currentAccount.balance,
            credit = currentAccount.credit,
        ),
        contracts = contracts.map { contract ->
            ContractOption(
                contractId = contract.contractId,
                accounts = contract.accounts.map { account ->
                    AccountOption(
                        accountId = account.accountId,
                        balance = account.balance,
                        credit = account.credit,
                        currency = account.currency,
                        isActive = account.isActive,
                    )
                },
            )
        },
        detailedBalance = detailedBalance?.let { overview ->
            DetailedBalanceOverview(
                refill = overview.refill,
                bonus = overview.bonus,
                calls = overview.calls,
                sms = overview.sms,
                internet = overview.internet,
                subscriptionFee = overview.subscriptionFee,
                other = overview.other,
                currentDay = overview.currentDay,
            )
        },
        serviceNumbers = serviceNumbers.map { number ->
            ServiceNumber(
                id = number.id,
                phone = number.phone,
                didFormatted = number.didFormatted,
                callLines = number.callLines,
                tariffId = number.tariffId,
                tariffName = number.tariffName,
                tariffFutureName = number.tariffFutureName,
                tariffConnectedDate = number.tariffConnectedDate,
                tariffFutureDate = number.tariffFutureDate,
                tariffPrice = number.tariffPrice,
                tariffPeriodKey = number.tariffPeriodKey,
                currency = number.currency,
                isTariffAddable = number.isTariffAddable,
                options = number.options.map { option ->
                    ServiceOption(
                        id = option.id,
                        name = option.name,
                        currentValue = option.currentValue,
                        minValue = option.minValue,
                        maxValue = option.maxValue,
                        isEditable = option.isEditable,
                        pricePerStep = option.pricePerStep,
                        periodKey = option.periodKey,
                        isSwitch = option.isSwitch,
                        isShowable = option.isShowable,
                    )
                },
                callPackages = number.callPackages.map(UsagePackageCacheDto::toDomain),
                smsPackages = number.smsPackages.map(UsagePackageCacheDto::toDomain),
                internetPackages = number.internetPackages.map(UsagePackageCacheDto::toDomain),
                directionStats = number.directionStats.map { stat ->
                    DirectionStat(
                        title = stat.title,
                        count = stat.count,
                        billedTime = stat.billedTime,
                        sumCost = stat.sumCost,
                    )
                },
                ndcTypeId = number.ndcTypeId,
                serviceTypeId = number.serviceTypeId,
                displayName = number.displayName,
                regionName = number.regionName,
                isDeactivated = number.isDeactivated,
            )
        },
        serviceProducts = serviceProducts.map { category ->
            ServiceProductCategory(
                serviceTypeId = category.serviceTypeId,
                name = category.name,
                count = category.count,
                tariffName = category.tariffName,
                price = category.price,
                currency = category.currency,
                periodKey = category.periodKey,
                activateDate = category.activateDate,
                iconUrl = category.iconUrl,
                badges = category.badges,
            )
        },
        serviceNumberCategories = serviceNumberCategories.map { category ->
            ServiceNumberCategory(
                ndcTypeId = category.ndcTypeId,
                count = category.count,
                cities = category.cities.map { city ->
                    ServiceNumberCityCount(
                        name = city.name,
                        count = city.count,
                    )
                },
                numbers = category.numbers,
                tariffName = category.tariffName,
                tariffPrice = category.tariffPrice,
                currency = category.currency,
                periodKey = category.periodKey,
                activateDate = category.activateDate,
            )
        },
        billingPeriod = billingPeriod,
    )
}

/**
 * Enum names stored by the cache are parsed back with valueOf. A name that no longer exists falls
 * back to CALL, ACTIVE or TEXT instead of failing, so renaming a constant silently changes what
 * older cached packages read as.
 */
private fun UsagePackageCacheDto.toDomain(): UsagePackage = UsagePackage(
    id = id,
    name = name,
    kind = runCatching { PackageKind.valueOf(kind) }.getOrDefault(PackageKind.CALL),
    usedAmount = usedAmount,
    totalAmount = totalAmount,
    unit = unit,
    period = period,
    lifecycle = runCatching { PackageLifecycle.valueOf(lifecycle) }.getOrDefault(PackageLifecycle.ACTIVE),
    canCancel = canCancel,
    canRestore = canRestore,
    priceList = priceList.map { item ->
        PriceListItem(
            name = item.name,
            price = item.price,
        )
    },
    fields = fields.map { field ->
        PackageField(
            label = field.label,
            value = field.value,
            type = runCatching { FieldVisualType.valueOf(field.type) }.getOrDefault(FieldVisualType.TEXT),
            sourceType = field.sourceType,
            priceListId = field.priceListId,
            unit = field.unit,
        )
    },
    activatePastDate = activatePastDate,
    activateFutureDate = activateFutureDate,
    deactivateFutureDate = deactivateFutureDate,
)

/**
 * The when has no else, so adding a Source constant fails to compile until it gets a value here.
 */
internal fun Source.toApiValue(): String = when (this) {
    Source.FTP -> "ftp"
    Source.RU_STORE -> "rustore"
    Source.GOOGLE_PLAY -> "google_play"
    Source.APP_GALLERY -> "app_gallery"
    Source.APP_STORE -> "app_store"
    // Maps to the same value as FTP, so the value cannot be turned back into a Source.
    Source.DESKTOP -> "ftp"
}

internal fun joinUrl(base: String, path: String): String {
    return base.removeSuffix("/") + "/" + path.trimStart('/')
}

internal fun urlBuilder(base: String): URLBuilder = URLBuilder(base.removeSuffix("/"))

/**
 * Every NodeEnv other than STAGE and KOMPAAS, including the default MCN_GOOGLE_PLAY, takes the
 * else branch, which keeps the passed value as profile.
 */
fun environmentConfigFor(nodeEnv: NodeEnv): EnvironmentConfig = when (nodeEnv) {
    NodeEnv.STAGE -> EnvironmentConfig(
        profile = NodeEnv.STAGE,
        baseNodeUrl = "https://base-stage.carrier-test.example/api",
        baseNodeAppUrl = "https://base-stage.carrier-test.example/api-mobile",
        baseApi2Url = "https://services-stage.carrier-test.example/api",
        baseVpbxApiUrl = "https://vpbx-stage.carrier-test.example/api",
        baseAcquiringApiUrl = "https://acquiring-stage.carrier-test.example/apiv2",
    )

    NodeEnv.KOMPAAS -> EnvironmentConfig(
        profile = NodeEnv.KOMPAAS,
        baseNodeUrl = "https://base.partner-cloud.example/api",
        baseNodeAppUrl = "https://base.partner-cloud.example/api-mobile",
        baseApi2Url = "https://services.partner-cloud.example/api",
        baseVpbxApiUrl = "https://vpbx.partner-cloud.example/api",
        baseAcquiringApiUrl = "https://acquiring.partner-cloud.example/apiv2",
    )

    else -> EnvironmentConfig(
        profile = nodeEnv,
        baseNodeUrl = "https://base.carrier.example/api",
        baseNodeAppUrl = "https://base.carrier.example/api-mobile",
        baseApi2Url = "https://services.carrier.example/api",
        baseVpbxApiUrl = "https://vpbx.carrier.example/api",
        baseAcquiringApiUrl = "https://acquiring.carrier.example/apiv2",
    )
}

/**
 * Возвращает конфигурацию окружения по умолчанию.
 */
fun defaultEnvironmentConfig(): EnvironmentConfig = environmentConfigFor(NodeEnv.MCN_GOOGLE_PLAY)

/**
 * Список доступных окружений.
 */
fun availableEnvironmentConfigs(): List<EnvironmentConfig> = listOfNotNull(
    defaultEnvironmentConfig(),
    // The stage environment is built but never offered.
    environmentConfigFor(NodeEnv.STAGE).takeIf { false },
)

/**
 * Non-objects become an empty object so field reads return their defaults instead of throwing.
 */
internal fun JsonElement.asObject(): JsonObject = (this as? JsonObject) ?: JsonObject(emptyMap())

/**
 * Also takes null, so a missing key reads as an empty array.
 */
internal fun JsonElement?.asArray(): JsonArray = (this as? JsonArray) ?: JsonArray(emptyList())

/**
 * Accepts a bare array or one wrapped under "result" or "data", and "result" wins when both are
 * arrays. Any other shape gives an empty array, never an exception.
 */
internal fun JsonElement.asDataArray(): JsonArray = when (this) {
    is JsonArray -> this
    is JsonObject -> when {
        this["result"] is JsonArray -> this["result"].asArray()
        this["data"] is JsonArray -> this["data"].asArray()
        else -> JsonArray(emptyList())
    }
    else -> JsonArray(emptyList())
}

/**
 * JsonNull is itself a JsonPrimitive whose content is the text "null", so an explicit JSON null
 * yields that string rather than Kotlin null. Quoted and unquoted primitives both give their raw
 * text.
 */
internal fun JsonElement?.stringOrNull(): String? = ((this as? JsonPrimitive)?.content)

internal fun JsonObject.string(name: String): String? = this[name].stringOrNull()

internal fun JsonObject.int(name: String, default: Int = 0): Int = this[name].intOrNull(default)

internal fun JsonObject.double(name: String, default: Double = 0.0): Double = this[name].doubleOrNull(default)

internal fun JsonObject.doubleNullable(name: String): Double? = this[name].doubleNullable()

/**
 * Missing or unrecognised values use default. See boolOrNull for the accepted spellings.
 */
internal fun JsonObject.bool(name: String, default: Boolean = false): Boolean = this[name].boolOrNull() ?: default

internal fun JsonObject.boolOrNull(name: String): Boolean? = this[name].boolOrNull()

/**
 * Quoted numbers such as "42" parse too. Fractions like "4.5", JSON null and missing values fall
 * back to default.
 */
internal fun JsonElement?.intOrNull(default: Int = 0): Int = ((this as? JsonPrimitive)?.content

    ?.toIntOrNull()) ?: default

/**
 * Accepts a decimal comma, so "12,5" gives 12.5, but not group separators: "1 234" falls back to
 * default.
 */
private fun JsonElement?.doubleOrNull(default: Double = 0.0): Double = ((this as? JsonPrimitive)?.content

    ?.replace(',', '.')

    ?.toDoubleOrNull()) ?: default

/**
 * Strips no-break space, narrow no-break space and plain space, used as digit-group separators,
 * before turning a decimal comma into a point: "1 234,50" becomes 1234.5. A text with points as
 * group separators, such as "1.234,50", yields null. Missing or non-primitive input is null, never
 * zero.
 */
private fun JsonElement?.doubleNullable(): Double? {
    val primitive = this as? JsonPrimitive ?: return null
    return primitive.content
        .replace("\u00A0", "")
        .replace("\u202F", "")
        .replace(" ", "")
        .replace(',', '.')
        .toDoubleOrNull()
}

/**
 * Any integer text is read first, so "2" and "-1" are true and "0" is false. After lowercasing,
 * "true", "yes" and "ok" are true, and "false" and "no" are false. Everything else, and a missing
 * element, gives null so callers choose the default.
 */
internal fun JsonElement?.boolOrNull(): Boolean? {
    val primitive = this as? JsonPrimitive ?: return null
    val content = primitive.content.lowercase()
    content.toIntOrNull()?.let { return it != 0 }
    return when (content) {
        "1", "true", "yes", "ok" -> true
        "0", "false", "no" -> false
        else -> null
    }
}

/**
 * fallback is evaluated lazily and runs only when the object has no entries.
 */
internal fun JsonObject.ifEmpty(fallback: () -> JsonObject): JsonObject = if (isEmpty()) {
    fallback()
} else {
    this
}

/**
 * The sign is kept apart so the fraction never carries a minus, and cents are padded to two
 * digits: 3.05 gives "3.05", -1234.5 gives "-1234.50". kotlin.math.round sends halves to the even
 * neighbour, so 0.125 gives "0.12". Any negative input keeps the sign, so -0.004 gives "-0.00".
 */
internal fun Double.money(): String {
    val sign = if (this < 0) "-" else ""
    val cents = kotlin.math.round(abs(this) * 100).toLong()
    val whole = cents / 100
    val fraction = (cents % 100).toString().padStart(2, '0')
    return "$sign$whole.$fraction"
}

/**
 * Truncates toward zero with no rounding: 2.9 gives "2", -1.7 gives "-1". Values outside the Int
 * range clamp to Int.MAX_VALUE or Int.MIN_VALUE, and NaN gives "0".
 */
internal fun Double.money0(): String = toInt().toString()
