/*
 * Connects the shop API to the showcase domain: catalogue reads, cart changes, checkout and SIM
 * card delivery. Most catalogue reads turn only IOException into a failure, so other errors reach
 * the caller. Every cart change runs through mutateCart under basketMutex, which checks a blocking
 * rule, sends the write and then always re-reads the cart. buy and createSimCardDelivery cache
 * their last non-refused outcome and return it on repeat calls; resetCart clears the checkout
 * cache, and an accepted checkout clears the delivery cache. When both locks are needed,
 * basketMutex is taken first.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.showcase.Cart
import com.norravan.softphone.core.model.showcase.CartItemParam
import com.norravan.softphone.core.model.showcase.Showcase
import com.norravan.softphone.core.model.showcase.ShowcaseBeauties
import com.norravan.softphone.core.model.showcase.ShowcaseCartUpdate
import com.norravan.softphone.core.model.showcase.ShowcaseCheckoutLine
import com.norravan.softphone.core.model.showcase.ShowcaseCheckoutOutcome
import com.norravan.softphone.core.model.showcase.ShowcaseCity
import com.norravan.softphone.core.model.showcase.ShowcaseCountries
import com.norravan.softphone.core.model.showcase.ShowcaseInfo
import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumbersPage
import com.norravan.softphone.core.model.showcase.ShowcaseSimDeliveryOutcome
import com.norravan.softphone.core.model.showcase.SimCardDeliveryParam
import com.norravan.softphone.core.model.showcase.TariffShowcase
import com.norravan.softphone.core.repository.ShowcaseRepository
import com.norravan.softphone.core_data.mappers.toCartDomain
import com.norravan.softphone.core_data.mappers.toCityDomain
import com.norravan.softphone.core_data.mappers.toCountriesDomain
import com.norravan.softphone.core_data.mappers.toPurchasedPhoneNumberDomain
import com.norravan.softphone.core_data.mappers.toShowcaseDomain
import com.norravan.softphone.core_data.mappers.toTariffDomain
import com.norravan.softphone.core_data.network.shopApi.ShopApi
import com.norravan.softphone.core_data.network.shopApi.dto.AddItemsBody
import com.norravan.softphone.core_data.network.shopApi.dto.CheckoutResponse
import com.norravan.softphone.core_data.network.shopApi.dto.ConnectionParamsDto
import com.norravan.softphone.core_data.network.shopApi.dto.CreateSimCardDeliveryBody
import com.norravan.softphone.core_data.network.shopApi.dto.ItemDto
import com.norravan.softphone.core_data.network.shopApi.dto.ItemTagDto
import com.norravan.softphone.core_data.network.shopApi.dto.statStatus
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.math.ceil
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Searches the whole text, ignoring case, for an opening html tag or an HTML doctype; it marks a
 * 2xx answer that carries a web page instead of an API result.
 */
private fun String.looksLikeHtmlPage(): Boolean =
    contains("<html", ignoreCase = true) || contains("<!doctype html", ignoreCase = true)

/**
 * The outcome caches are plain fields of this instance, read and written only while the matching
 * mutex is held, and they start empty in each new instance.
 */
class ShowcaseRepositoryImpl(private val shopApi: ShopApi, private val json: Json) : ShowcaseRepository {

    /**
     * Serialises cart reads together with its mutations and the checkout.
     */
    private val basketMutex = Mutex()
    // Guards deliveryOutcome. createSimCardDelivery holds only this lock, and buy takes it inside
    // basketMutex, so the two locks are always taken in the same order.
    private val deliveryMutex = Mutex()
    // Holds the last checkout outcome other than Refused. While it is set, buy returns it without
    // a request and both add methods are blocked. Only a successful resetCart sets it back to
    // null, and resetCart is itself blocked while the value is Undescribed or Unresolved.
    private var checkoutOutcome: ShowcaseCheckoutOutcome? = null
    // Holds the last delivery outcome other than Refused; an Accepted checkout clears it, so a new
    // delivery can be requested after each purchase.
    private var deliveryOutcome: ShowcaseSimDeliveryOutcome? = null

    override suspend fun getShowcases(): Result<List<Showcase>> {
        return try {
            // Only IOException becomes a failure here and in the other reads that catch it; any
            // other exception from the call or the mapper is thrown to the caller.
            Result.success(shopApi.getShowcases().map { it.toShowcaseDomain() })
        } catch (_: IOException) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun getShowcaseInfo(link: String?): Result<ShowcaseInfo> {
        return try {
            val response = shopApi.getShowcasesInfo(link)
            Result.success(
                ShowcaseInfo(
                    // The info response names no city.
                    cityId = null,
                    cartId = response.cartId,
                    currency = response.currency
                )
            )
        } catch (_: IOException) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun getCountries(): Result<ShowcaseCountries> {
        return try {
            Result.success(shopApi.getCountries().toCountriesDomain())
        } catch (_: IOException) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun getCities(countryCode: Int, ndcTypeId: Int): Result<List<ShowcaseCity>> {
        return try {
            Result.success(shopApi.getCities(countryCode, ndcTypeId).map { it.toCityDomain() })
        } catch (_: IOException) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun getPurchasedPhoneNumbersData(
        countryCode: Int,
        cityId: Int?,
        ndcTypeId: Int,
        beauty: ShowcaseBeauties,
        page: Int
    ): Result<ShowcasePhoneNumbersPage> {
        return try {
            val response = shopApi.getNumbers(countryCode, ndcTypeId, cityId, beauty.beautyId, page)
            // count is the number of pages, not of numbers: totalNumbers is divided by 20 and
            // rounded up, so 45 gives ceil(2.25) = 3, 40 gives 2 and 0 gives 0.
            val pages = ceil(response.totalNumbers.toDouble() / 20).toInt()
            val numbers = response.numbers.map { it.toPurchasedPhoneNumberDomain() }
            Result.success(ShowcasePhoneNumbersPage(count = pages, numbers = numbers))
        } catch (_: IOException) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun getShowcasePhoneNumbers(
        countryCode: Int,
        cityId: Int?,
        ndcTypeId: Int,
        beauty: ShowcaseBeauties,
        page: Int
    ): Result<ShowcasePhoneNumbersPage> {
        // Sends the same request and computes pages the same way as getPurchasedPhoneNumbersData,
        // but any Exception becomes a failure that keeps its cause.
        return try {
            val response = shopApi.getNumbers(
                countryCode = countryCode,
                ndcType = ndcTypeId,
                cities = cityId,
                beautyLvl = beauty.beautyId,
                pageNumber = page
            )
            val pages = ceil(response.totalNumbers.toDouble() / 20).toInt()
            val numbers = response.numbers.map { it.toPurchasedPhoneNumberDomain() }
            Result.success(ShowcasePhoneNumbersPage(count = pages, numbers = numbers))
        } catch (exception: Exception) {
            Result.failure(Exception("Failed to get showcase phone numbers", exception))
        }
    }

    override suspend fun getTariffs(
        countryCode: Int?,
        statProductId: Int,
        voipNumber: Long?,
        cityId: Int?
    ): Result<List<TariffShowcase>> {
        return try {
            // Drops tariffs whose name equals IOT exactly, with case counting, then maps the rest
            // and sorts them by period; sortedWith is stable, so tariffs with equal periods keep
            // the service's order.
            val tariffs = shopApi.getTariffs(
                countryCode = countryCode,
                statProductId = statProductId,
                voipNumber = voipNumber,
                cityId = cityId
            ).filter { it.name != IOT }.map { it.toTariffDomain() }.sortedWith(TariffShowcasePeriodComparator())
            Result.success(tariffs)
        } catch (_: IOException) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun addItemsToCart(cartItems: List<CartItemParam>): ShowcaseCartUpdate {
        // An item gets SIM-only connection params only when both cityId and voipNumber are null.
        // If either is set, it gets phone-number params, which also carry ndcTypeId, and the other
        // field may still be null.
        val items = cartItems.map {
            val connectionParams =
                if (it.cityId == null && it.voipNumber == null) {
                    ConnectionParamsDto.ConnectionParamsForSim
                } else {
                    ConnectionParamsDto.ConnectionParamsForPhoneNumber(
                        cityId = it.cityId,
                        voipNumber = it.voipNumber,
                        ndcTypeId = it.ndcTypeId
                    )
                }

            // The SIM tag is attached only when the item asks for a SIM card; otherwise tags is
            // empty.
            ItemDto(
                chargePeriodPrice = it.chargePeriodPrice,
                chargePeriodType = it.chargePeriodType.id,
                connectionPrice = it.connectionPrice,
                statProductId = it.statProductId,
                tariffPeriodId = it.tariffPeriodId,
                connectionParams = connectionParams,
                tags = if (it.needToAddSimCard) listOf(ItemTagDto(id = 18, name = "SIM")) else emptyList()
            )
        }
        // Adding is refused while any checkout outcome is cached, Accepted included, so a cart
        // already sent to checkout takes no new items until resetCart succeeds. The check runs
        // inside basketMutex, so it sees what buy wrote, and the current cart is still returned
        // when the add is refused.
        return mutateCart(
            failureMessage = "Failed to add items to cart",
            blockedReason = {
                if (checkoutOutcome != null) "A new cart must be started before adding products" else null
            },
            request = {
                val response = shopApi.addItems(
                    dto = AddItemsBody(items)
                )
                requireSuccessfulCartMutation(response)
            },
        )
    }

    // Builds one item with the same connection-param and tag rules and the same checkout block as
    // addItemsToCart, but writes it through addItem.
    override suspend fun addItemToCart(cartItem: CartItemParam): ShowcaseCartUpdate {
        val connectionParams =
            if (cartItem.cityId == null && cartItem.voipNumber == null) {
                ConnectionParamsDto.ConnectionParamsForSim
            } else {
                ConnectionParamsDto.ConnectionParamsForPhoneNumber(
                    cityId = cartItem.cityId,
                    voipNumber = cartItem.voipNumber,
                    ndcTypeId = cartItem.ndcTypeId
                )
            }

        val item = ItemDto(
            chargePeriodPrice = cartItem.chargePeriodPrice,
            chargePeriodType = cartItem.chargePeriodType.id,
            connectionPrice = cartItem.connectionPrice,
            statProductId = cartItem.statProductId,
            tariffPeriodId = cartItem.tariffPeriodId,
            connectionParams = connectionParams,
            tags = if (cartItem.needToAddSimCard) listOf(ItemTagDto(id = 18, name = "SIM")) else emptyList()
        )
        return mutateCart(
            failureMessage = "Failed to add item to cart",
            blockedReason = {
                if (checkoutOutcome != null) "A new cart must be started before adding products" else null
            },
            request = {
                val response = shopApi.addItem(item)
                requireSuccessfulCartMutation(response)
            },
        )
    }

    override suspend fun createSimCardDelivery(param: SimCardDeliveryParam): ShowcaseSimDeliveryOutcome =
        deliveryMutex.withLock {
            // A cached Accepted or Unresolved answer is returned without sending a new request.
            deliveryOutcome?.let { return@withLock it }
            try {
                val response = shopApi.createSimCardDelivery(
                    dto = CreateSimCardDeliveryBody(
                        accountId = param.accountId,
                        fio = param.fio,
                        deliveryAddress = param.deliveryAddress,
                        contactPhone = param.contactPhone,
                        deliveryMethod = param.deliveryMethod
                    )
                )
                // The status decides first: 404 gives Refused(404), 503 gives Unresolved(503), and
                // only a 2xx reaches the body check.
                val status = response.status.value
                val outcome = when {
                    /* 4xx: the service refused the submission. */
                    status in 400..499 -> ShowcaseSimDeliveryOutcome.Refused(status)

                    /* Any other non-2xx answer leaves the outcome unknown. */
                    status !in 200..299 -> ShowcaseSimDeliveryOutcome.Unresolved(status)
                    else -> {
                        // The body is read only for a 2xx status; any body that is not an HTML
                        // page, an empty one included, counts as Accepted.
                        val responseBody = response.bodyAsText()
                        if (responseBody.looksLikeHtmlPage()) {
                            /* An HTML page in a 2xx answer is treated as an expired session. */
                            ShowcaseSimDeliveryOutcome.Refused(HttpStatusCode.Unauthorized.value)
                        } else {
                            ShowcaseSimDeliveryOutcome.Accepted
                        }
                    }
                }
                /* A refusal is not remembered, so a later attempt may succeed. */
                if (outcome !is ShowcaseSimDeliveryOutcome.Refused) {
                    deliveryOutcome = outcome
                }
                outcome
            } catch (e: CancellationException) {
                /* The request may already have reached the service, so it is not sent again. */
                deliveryOutcome = ShowcaseSimDeliveryOutcome.Unresolved()
                // This clause must stay before the generic Exception catch, which would otherwise
                // swallow the cancellation; rethrowing lets the coroutine finish cancelling while
                // the cached Unresolved prevents a resend.
                throw e
            } catch (_: Exception) {
                /* The error may have come after the service handled the request, so the outcome stays unknown. */
                ShowcaseSimDeliveryOutcome.Unresolved().also { deliveryOutcome = it }
            }
        }

    override suspend fun resetCart(): ShowcaseCartUpdate {
        // Clearing is allowed while checkoutOutcome is null or Accepted, since Refused is never
        // cached. The onWriteSuccess hook clears the cache only after removeAllItems succeeds, so
        // after a failed clear, buy still returns the earlier outcome and adds stay blocked.
        return mutateCart(
            failureMessage = "Failed to clear cart",
            blockedReason = {
                val outcome = checkoutOutcome
                if (outcome is ShowcaseCheckoutOutcome.Undescribed || outcome is ShowcaseCheckoutOutcome.Unresolved) {
                    "Checkout result is unknown; the cart was retained"
                } else null
            },
            onWriteSuccess = {
                checkoutOutcome = null
            },
            request = {
                val response = shopApi.removeAllItems()
                requireSuccessfulCartMutation(response)
            },
        )
    }

    override suspend fun getCart(): Result<Cart> {
        // Takes basketMutex so the read cannot interleave with a cart write or a checkout.
        return basketMutex.withLock { readCartUnlocked() }
    }

    // Runs one cart write and its follow-up read as a single locked step. blockedReason and
    // onWriteSuccess run inside the lock, so they can read and write checkoutOutcome safely with
    // respect to buy. The write result and the cart read can each fail independently.
    private suspend fun mutateCart(
        failureMessage: String,
        blockedReason: () -> String? = { null },
        onWriteSuccess: () -> Unit = {},
        request: suspend () -> Unit,
    ): ShowcaseCartUpdate = basketMutex.withLock {
        // A non-null reason becomes a failure carrying that text, and the request is skipped.
        val writeResult = blockedReason()
            ?.let { Result.failure(Exception(it)) }
            ?: try {
                request()
                // Runs only after request returned without throwing, so state changes follow a
                // confirmed write.
                onWriteSuccess()
                Result.success(Unit)
            } catch (exception: CancellationException) {
                // Cancellation is rethrown unwrapped, and the cart is then not re-read.
                throw exception
            } catch (exception: Exception) {
                // Any other error, including the IllegalStateException raised by
                // requireSuccessfulCartMutation, is wrapped with the caller's message.
                Result.failure(Exception(failureMessage, exception))
            }
        // The cart is re-read even after a blocked or failed write, so the caller sees the
        // service's current cart either way.
        ShowcaseCartUpdate(
            write = writeResult,
            cart = readCartUnlocked(),
        )
    }

    // Expects its caller to hold basketMutex already; a kotlinx Mutex is not reentrant, so calling
    // getCart from inside mutateCart would suspend forever.
    private suspend fun readCartUnlocked(): Result<Cart> {
        return try {
            Result.success(shopApi.getCart().toCartDomain())
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            Result.failure(Exception("Failed to load cart", exception))
        }
    }

    private suspend fun requireSuccessfulCartMutation(
        response: io.ktor.client.statement.HttpResponse,
    ) {
        // Only the status identifies a rejected mutation.
        val body = response.bodyAsText()
        // Any 2xx status counts as success, whatever the body says.
        val requestSucceeded = response.status.value in 200..299
        if (!requestSucceeded) {
            // At most 512 characters of the body go into the message, and a blank body adds
            // nothing. For example, status 409 with body conflict gives "Cart mutation failed with
            // HTTP 409: conflict".
            val detail = body.take(512).ifBlank { null }
            error(
                buildString {
                    append("Cart mutation failed with HTTP ")
                    append(response.status.value)
                    detail?.let { append(": ").append(it) }
                }
            )
        }
    }

    // Runs under basketMutex, so a checkout cannot overlap a cart write or read, and it checks the
    // cache before sending anything.
    override suspend fun buy(): ShowcaseCheckoutOutcome = basketMutex.withLock {
        checkoutOutcome?.let { return@withLock it }
        val outcome = try {
            val response = shopApi.checkout()
            // 409 gives Refused(409) and 500 gives Unresolved(500); only a 2xx reaches body
            // parsing.
            val result = when (val status = response.status.value) {
                /* 4xx: the service refused the checkout. */
                in 400..499 -> ShowcaseCheckoutOutcome.Refused(status)

                /* Any other non-2xx answer leaves the outcome unknown. */
                !in 200..299 -> ShowcaseCheckoutOutcome.Unresolved(status)
                else -> {
                    /* A 2xx may still carry the shop's HTML page instead of a checkout result. */
                    val body = response.bodyAsText().trim()
                    // The checks go in this order: an empty trimmed body gives Undescribed, an
                    // HTML page gives Refused(401), and anything else must decode as a JSON array
                    // of CheckoutResponse. An empty array [] also gives Undescribed, and a body
                    // that fails to decode gives Unresolved with the 2xx status.
                    when {
                        /* An empty body confirms nothing. */
                        body.isEmpty() -> ShowcaseCheckoutOutcome.Undescribed

                        /* An HTML page in a 2xx answer is treated as an expired session. */
                        body.looksLikeHtmlPage() -> ShowcaseCheckoutOutcome.Refused(HttpStatusCode.Unauthorized.value)
                        else -> try {
                            // Each decoded entry is copied field by field into a
                            // ShowcaseCheckoutLine, keeping the service's order.
                            val lines = json.decodeFromString(ListSerializer(CheckoutResponse.serializer()), body).map {
                                ShowcaseCheckoutLine(
                                    cartItemId = it.cartItemId,
                                    type = it.type,
                                    message = it.message,
                                    statStatus = it.statStatus
                                )
                            }
                            /* A result that lists no lines confirms nothing. */
                            if (lines.isEmpty()) ShowcaseCheckoutOutcome.Undescribed
                            else ShowcaseCheckoutOutcome.Accepted(lines)
                        } catch (_: Exception) {
                            /* A body that cannot be decoded leaves the outcome unknown. */
                            ShowcaseCheckoutOutcome.Unresolved(status)
                        }
                    }
                }
            }
            /* A refusal is not remembered, so the checkout can be tried again. */
            if (result !is ShowcaseCheckoutOutcome.Refused) checkoutOutcome = result
            /* A new purchase allows a new SIM card delivery. */
            if (result is ShowcaseCheckoutOutcome.Accepted) {
                // deliveryMutex is taken while basketMutex is held, which keeps the lock order
                // fixed; the clear waits until any running delivery attempt has finished.
                deliveryMutex.withLock { deliveryOutcome = null }
            }
            result
        } catch (e: CancellationException) {
            /* The request may already have reached the service, so the outcome stays unknown. */
            checkoutOutcome = ShowcaseCheckoutOutcome.Unresolved()
            // Like any cached Unresolved, this also keeps resetCart and later adds blocked.
            throw e
        } catch (_: Exception) {
            /* The error may have come after the service handled the request, so the outcome stays unknown. */
            ShowcaseCheckoutOutcome.Unresolved().also { checkoutOutcome = it }
        }
        outcome
    }

    companion object {
        /**
         * Compared with tariff names exactly, with case counting, in getTariffs.
         */
        private const val IOT ="IoT"
    }
}
