// Stands in for the account's connected services and tariffs (services.* hosts), the number shop
// (shop.*: showcase, countries, cities, numbers, tariffs, cart, checkout, SIM delivery), the AI
// agents API (base.*: /api/protected/agents, voices) and the contact centre operator API
// (contactcenter.*: sidebar, subdialogs and their messages, status changes, representations).
// Data lives in memory. Checkout never completes: every item comes back unpaid.
package stubs.server

import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.patch
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

// ── services ──

private val serviceOptions = ConcurrentHashMap<Int, Boolean>(mapOf(801 to true, 802 to false))

private fun option(id: Int, name: String) = obj(
    "id" to id, "name" to name, "isSwitch" to true, "value" to serviceOptions[id], "price" to 50, "period" to "month",
    "isEditable" to true, "isShowable" to true, "tariffResourceId" to id, "futureDate" to null,
)

/** The service's options as the service records carry them. */
fun serviceOptionList() = listOf(option(801, "Call recording"), option(802, "Voicemail"))

/** Monthly cost of the options switched on. */
fun enabledOptionsCost(): Double = serviceOptions.count { it.value } * OPTION_PRICE

private const val OPTION_PRICE = 50.0

private fun service(type: String) = obj(
    "id" to 701, "name" to if (type == "sim") "SIM $TEST_PHONE" else "Telephony $TEST_PHONE", "isNameEditable" to false,
    "isCanceled" to false, "deactivateDate" to null, "isEditable" to true, "currency" to "RUB", "tariffHeader" to "Business",
    "isTariffAddable" to false,
    "tariff" to obj("name" to "Business", "activateDate" to "2026-01-01", "deactivateDate" to null, "currentTariffId" to 11,
        "futureName" to null, "futureDate" to null, "periodKey" to "month", "price" to 490),
    "priceLevel" to 1, "options" to serviceOptionList(), "packages" to emptyList<Any>(),
    "data" to if (type == "sim") obj("card" to obj("iccid" to "8970100000000000001", "type" to obj("id" to 1, "name" to "eSIM"),
        "imsies" to obj("1" to obj("imsi" to 250990000000001L, "isDefault" to 1, "profile" to obj("id" to 1, "name" to "Home"),
            "status" to obj("id" to 1, "name" to "active")))), "balance" to "120.00") else null,
)

// ── shop ──

private class CartItem(val id: Int, val body: JsonObject, val createdAt: String = Instant.now().toString())
private val cart = CopyOnWriteArrayList<CartItem>()
private val simDeliveries = CopyOnWriteArrayList<JsonObject>()

private fun cartJson() = obj(
    "id" to 9001,
    "totalAbonentPrice" to cart.sumOf { it.body.str("chargePeriodPrice")?.toDoubleOrNull() ?: 0.0 },
    "totalConnectionPrice" to cart.sumOf { it.body.str("connectionPrice")?.toDoubleOrNull() ?: 0.0 },
    "items" to cart.map { item ->
        obj("id" to item.id, "cartId" to 9001, "tariffPeriodId" to (item.body.str("tariffPeriodId")?.toIntOrNull() ?: 0),
            "connectionParams" to item.body["connectionParams"], "displayParams" to obj(),
            "abonentPrice" to (item.body.str("chargePeriodPrice")?.toDoubleOrNull() ?: 0.0), "connectionErrorMessage" to null,
            "connectionPrice" to (item.body.str("connectionPrice")?.toDoubleOrNull() ?: 0.0),
            "statProductId" to (item.body.str("statProductId")?.toIntOrNull() ?: 0),
            "chargePeriodType" to (item.body.str("chargePeriodType")?.toIntOrNull() ?: 0),
            "chargePeriodPrice" to (item.body.str("chargePeriodPrice")?.toDoubleOrNull() ?: 0.0),
            "status" to "new", "lastConnectionRequestId" to null, "createdAt" to item.createdAt, "updatedAt" to item.createdAt)
    },
    "status" to "new", "isAnonym" to false, "createdAt" to "2026-01-01T00:00:00Z", "updatedAt" to Instant.now().toString(),
)

/** A city of the shop with the subscriber numbers on sale there. */
private class ShopCity(val id: Int, val name: String, val nameLatin: String, val region: Int, val ndc: Int, val subscribers: List<String>)

/** Numbers on sale by country code: the country prefix and its cities. */
private val shopNumbers = mapOf(
    643 to (7 to listOf(ShopCity(7495, "Москва", "Moscow", 77, 495, listOf("1234567", "2345618", "1234777", "1230000", "1299999", "1000000")))),
    276 to (49 to listOf(ShopCity(4930, "Berlin", "Berlin", 11, 30, listOf("12345678", "23456781", "55512000", "12340000")))),
)

/**
 * A number's beauty level from the run of one digit it ends with: 6 or more platinum (1), 5 gold (2),
 * 4 silver (3), 3 bronze (4), else standard (0).
 */
private fun beautyLevel(subscriber: String): Int =
    when (subscriber.length - subscriber.dropLastWhile { it == subscriber.last() }.length) { in 6..99 -> 1; 5 -> 2; 4 -> 3; 3 -> 4; else -> 0 }

private val beautyPrices = mapOf(0 to 0.0, 4 to 1000.0, 3 to 3000.0, 2 to 10000.0, 1 to 30000.0)

private fun shopNumber(prefix: Int, city: ShopCity, subscriber: String, ndcType: Int) = obj(
    "number" to "$prefix${city.ndc}$subscriber".toLong(), "voip_number" to "$prefix${city.ndc}$subscriber".toLong(),
    "beauty_level" to beautyLevel(subscriber), "price" to beautyPrices.getValue(beautyLevel(subscriber)),
    "origin_price" to beautyPrices.getValue(beautyLevel(subscriber)).toInt(), "price2" to null, "currency" to "RUB", "origin_currency" to "RUB", "region" to city.region, "city_id" to city.id,
    "ndc_type_id" to ndcType, "country_prefix" to prefix, "ndc" to city.ndc, "common_ndc" to "${city.ndc}", "number_subscriber" to subscriber,
    "common_number_subscriber" to subscriber, "hasWord" to false, "isValidAddress" to true, "isVerified" to true,
    "contragentId" to TEST_CONTRAGENT_ID, "calls_per_month" to null, "did_group_id" to 1, "source" to "stand-in", "default_tariff" to null,
)

// ── AI agents ──

private val voices = listOf(obj("id" to "alloy", "name" to "Alloy", "forSupport" to true), obj("id" to "verse", "name" to "Verse", "forSupport" to false))
private val agents = ConcurrentHashMap<String, JsonObject>()

private fun agentFrom(id: String, body: JsonObject, old: JsonObject? = null): JsonObject {
    val voiceId = (body["stsConfig"] as? JsonObject)?.str("voiceId") ?: ((old?.get("stsConfig") as? JsonObject)?.get("voice") as? JsonObject)?.str("id")
    return obj(
        "id" to id, "name" to (body.str("name") ?: old?.str("name") ?: "Agent"), "description" to (body.str("description") ?: old?.str("description")),
        "instructions" to (body.str("instructions") ?: old?.str("instructions") ?: ""), "isTrash" to false, "status" to "active",
        "stsConfig" to obj("voice" to voices.firstOrNull { it.str("id") == voiceId }),
        "createdAt" to (old?.str("createdAt") ?: Instant.now().toString()), "updatedAt" to Instant.now().toString(),
    )
}

fun agentName(id: String): String? = agents[id]?.str("name")

// ── contact centre operator ──

private class Subdialog(val id: Long, val name: String, var status: String, val messages: MutableList<JsonObject> = CopyOnWriteArrayList())
private val subdialogs = ConcurrentHashMap<Long, Subdialog>()

private fun ccMessage(text: String, sender: String) =
    obj("id" to nextId(), "message_text" to text, "created_at" to Instant.now().toString(), "sender_type" to sender, "message_type" to "text")

/** A new client conversation in the contact centre (also pushed over socket.io as message_create). */
fun openSubdialog(name: String, text: String): Long {
    val sub = Subdialog(nextId(), name, "open")
    sub.messages += ccMessage(text, "client")
    subdialogs[sub.id] = sub
    return sub.id
}

private fun subdialogJson(sub: Subdialog) = obj(
    "id" to sub.id, "queue_id" to 1, "state" to if (sub.status == "closed") "closed" else "active", "status" to sub.status,
    "display_name" to sub.name, "dialog" to obj("external_id" to "ext-${sub.id}", "platform" to "telegram"),
    "last_message" to sub.messages.lastOrNull()?.let {
        obj("message_data" to obj("text" to it.str("message_text")), "sender_type" to it.str("sender_type"), "created_at" to it.str("created_at"))
    },
)

fun Route.servicesRoutes() {
    openSubdialog("Anna (Telegram)", "Hello, I need help with my order")

    get("/api/services/{type}") {
        guarded { call.reply(obj("result" to listOf(service(call.parameters["type"]!!)), "count" to 1)) }
    }
    patch("/api/services/{type}/resources/{resourceId}") {
        guarded {
            val id = call.parameters["resourceId"]?.toIntOrNull()
            if (id == null || !serviceOptions.containsKey(id)) return@guarded call.reply(fail("resource_not_found"), HttpStatusCode.NotFound)
            serviceOptions[id] = call.bodyObject().str("amount").let { it == "true" || it == "1" }
            call.reply(obj("amount_use" to 0.0, "amount_free" to 0.0, "amount_overhead" to 0.0, "price_per_unit" to 50.0,
                "coefficient" to 1.0, "price" to 50.0, "actual_from" to Instant.now().toString(), "actual_to" to null))
        }
    }
    // A switch costs its monthly price when on and nothing when off.
    get("/api/services/{type}/resources/{resourceId}/price") {
        guarded {
            val id = call.parameters["resourceId"]?.toIntOrNull()
            if (id == null || !serviceOptions.containsKey(id)) return@guarded call.reply(fail("resource_not_found"), HttpStatusCode.NotFound)
            val amount = call.request.queryParameters["amount"]?.toIntOrNull() ?: 0
            call.reply(ok(obj("price" to if (amount > 0) OPTION_PRICE else 0.0)))
        }
    }
    get("/api/tariffsv2/stat-tariff-periods") {
        guarded { call.reply(page(listOf(obj("id" to "tp-1", "statPeriod" to 1, "currency" to "RUB"), obj("id" to "tp-3", "statPeriod" to 3, "currency" to "RUB")))) }
    }
    // Topping up a SIM balance is a payment: refused, the balance stays.
    post("/api/sim/balance/credit") { guarded { call.reply(fail("payment_required"), HttpStatusCode.PaymentRequired) } }

    get("/api/protected/showcase/official") {
        guarded { call.reply(arr(listOf(obj("countryId" to 643, "currency" to "RUB", "link" to "https://shop.telecom.example/ru", "name" to "Official")))) }
    }
    get("/api/protected/showcase/info") {
        guarded {
            call.reply(obj("actualLink" to "https://shop.telecom.example/ru", "anonymAccountId" to 0, "cartId" to 9001,
                "commonLink" to "https://shop.telecom.example", "countryId" to 643, "createdAt" to "2026-01-01T00:00:00Z",
                "updatedAt" to "2026-01-01T00:00:00Z", "currency" to "RUB", "domain" to "shop.telecom.example", "entryPoint" to "/",
                "hasNumberPorting" to false, "homepageUrl" to "https://shop.telecom.example", "id" to 1, "isActive" to true,
                "isDefault" to true, "isOfficial" to true, "name" to "Official", "orgType" to "business", "shopSessionId" to "shop-${nextId()}",
                "partnerId" to 0))
        }
    }
    get("/api/protected/showcase/countries") {
        guarded {
            call.reply(obj("defaultCountryCode" to 643, "defaultCurrency" to "RUB", "defaultNdcType" to 1, "countries" to listOf(obj(
                "country_code" to 643, "country_title" to "Russia", "country_rus" to "Россия", "country_rus_full" to "Российская Федерация",
                "country_lang" to "ru", "country_currency" to "RUB", "country_weight" to 1, "country_prefix" to 7, "country_alpha_3" to "RUS",
                "country_site" to "shop.telecom.example", "regions" to listOf("77"), "ndc_type_ids" to listOf(1, 2), "translated_name" to "Russia",
            ), obj(
                "country_code" to 276, "country_title" to "Germany", "country_rus" to "Германия", "country_rus_full" to "Федеративная Республика Германия",
                "country_lang" to "de", "country_currency" to "EUR", "country_weight" to 2, "country_prefix" to 49, "country_alpha_3" to "DEU",
                "country_site" to "shop.telecom.example", "regions" to listOf("11"), "ndc_type_ids" to listOf(1), "translated_name" to "Germany",
            ))))
        }
    }
    get("/api/protected/showcase/cities") {
        guarded {
            val cities = shopNumbers[call.request.queryParameters["countryCode"]?.toIntOrNull()]?.second.orEmpty()
            call.reply(arr(cities.map { city ->
                obj("city_id" to city.id, "city_name" to city.name, "city_name_translit" to city.nameLatin, "free_numbers_count" to city.subscribers.size,
                    "weight" to 1, "region" to obj("id" to city.region, "name" to city.nameLatin), "ndcs" to listOf("${city.ndc}"),
                    "ndc_type_ids" to obj("1" to "geographic"), "translated_name" to city.nameLatin)
            }))
        }
    }
    get("/api/protected/showcase/numbers") {
        guarded {
            // The country's numbers, of the city and beauty level asked for when they are.
            val q = call.request.queryParameters
            val pageNumber = q["pageNumber"]?.toIntOrNull() ?: 1
            val limit = q["limitPerPage"]?.toIntOrNull() ?: 20
            val (prefix, cities) = shopNumbers[q["countryCode"]?.toIntOrNull()] ?: (0 to emptyList())
            val beauty = q["beautyLvl"]?.toIntOrNull()
            val all = cities.filter { q["cities"] == null || it.id.toString() == q["cities"] }.flatMap { city ->
                city.subscribers.filter { beauty == null || beautyLevel(it) == beauty }.map { shopNumber(prefix, city, it, q["ndcType"]?.toIntOrNull() ?: 1) }
            }
            call.reply(obj("totalNumbers" to all.size, "numbers" to all.drop((pageNumber - 1) * limit).take(limit)))
        }
    }
    get("/api/protected/tariff") {
        guarded {
            val business = obj("id" to 11, "name" to "Business", "currency" to "RUB", "periodKey" to "month", "isCancelable" to true,
                "chargePeriodId" to 1, "price" to "490", "fields" to listOf(obj("label" to "Minutes", "value" to 500, "type" to "number")),
                "periodId" to 1, "periodPriceSetup" to 0.0, "tags" to listOf(obj("id" to 1, "name" to "popular")))
            // SIM cards (stat product 39) also come as eSIM profiles, tagged esim (tag 20).
            val esim = obj("id" to 12, "name" to "eSIM Travel", "currency" to "RUB", "periodKey" to "month", "isCancelable" to true,
                "chargePeriodId" to 1, "price" to "199", "fields" to listOf(obj("label" to "Internet, GB", "value" to 5, "type" to "number")),
                "periodId" to 1, "periodPriceSetup" to 0.0, "tags" to listOf(obj("id" to 20, "name" to "esim")))
            call.reply(arr(if (call.request.queryParameters["statProductId"] == "39") listOf(business, esim) else listOf(business)))
        }
    }
    post("/api/protected/cart/items") {
        guarded {
            (call.bodyObject()["items"] as? JsonArray)?.forEach { cart += CartItem(nextId().toInt(), it as JsonObject) }
            call.reply(cartJson())
        }
    }
    post("/api/protected/cart/item") { guarded { cart += CartItem(nextId().toInt(), call.bodyObject()); call.reply(cartJson()) } }
    delete("/api/protected/cart/items") { guarded { cart.clear(); call.reply(cartJson()) } }
    get("/api/protected/cart") { guarded { call.reply(cartJson()) } }
    post("/api/protected/checkout") {
        guarded {
            call.reply(arr(cart.map { obj("cartItemId" to it.id, "statResponse" to obj("status" to "unpaid"), "type" to "error",
                "message" to "The order was not paid") }))
        }
    }
    post("/api/protected/simcard") { guarded { simDeliveries += call.bodyObject(); call.respondText("", status = HttpStatusCode.Created) } }

    get("/api/protected/agents") {
        guarded {
            val trash = call.request.queryParameters["isTrash"] == "true"
            call.reply(page(agents.values.filter { (it.str("isTrash") == "true") == trash }.sortedBy { it.str("createdAt") }))
        }
    }
    get("/api/protected/agents/{id}") {
        guarded {
            agents[call.parameters["id"]]?.let { call.reply(it) } ?: call.reply(fail("agent_not_found"), HttpStatusCode.NotFound)
        }
    }
    post("/api/protected/agents") {
        guarded { val id = "agent-${nextId()}"; agents[id] = agentFrom(id, call.bodyObject()); call.reply(agents[id]!!) }
    }
    patch("/api/protected/agents/{id}") {
        guarded {
            val id = call.parameters["id"]!!
            val old = agents[id] ?: return@guarded call.reply(fail("agent_not_found"), HttpStatusCode.NotFound)
            agents[id] = agentFrom(id, call.bodyObject(), old)
            call.reply(agents[id]!!)
        }
    }
    get("/api/protected/providers/sts/openai/realtime/voices") { guarded { call.reply(page(voices)) } }

    post("/api/protected/api/get_my_sidebar") {
        guarded {
            val items = subdialogs.values.sortedByDescending { it.id }.map { sub ->
                obj("id" to sub.id, "state" to "active", "status" to sub.status, "display_name" to sub.name, "sort_by" to sub.messages.last().str("created_at"),
                    "dialog" to obj("id" to sub.id, "platform" to "telegram"),
                    "last_message" to sub.messages.last().let { obj("message_text" to it.str("message_text"), "created_at" to it.str("created_at"), "sender_type" to it.str("sender_type")) })
            }
            call.reply(obj("ok" to true, "data" to items, "limit" to 50, "offset" to 0, "totalCount" to items.size.toString()))
        }
    }
    get("/api/protected/api/subdialogs") {
        guarded {
            val list = subdialogs.values.sortedByDescending { it.id }.map(::subdialogJson)
            call.reply(obj("ok" to true, "data" to list, "limit" to 50, "offset" to 0, "totalCount" to list.size))
        }
    }
    get("/api/protected/api/subdialogs/{id}/messages") {
        guarded { call.reply(obj("ok" to true, "data" to subdialogs[call.parameters["id"]?.toLongOrNull()]?.messages.orEmpty(), "next_id" to null)) }
    }
    post("/api/protected/api/subdialogs/{id}/send_message") {
        guarded {
            val sub = subdialogs[call.parameters["id"]?.toLongOrNull()] ?: return@guarded call.reply(obj("ok" to false), HttpStatusCode.NotFound)
            val message = ccMessage(call.bodyObject().str("text").orEmpty(), "operator")
            sub.messages += message
            call.reply(obj("ok" to true, "data" to message))
        }
    }
    put("/manager/protected/api/status-manager/update_subdialog_status") {
        guarded {
            val body = call.bodyObject()
            val sub = subdialogs[body.str("subdialog_id")?.toLongOrNull()] ?: return@guarded call.reply(obj("ok" to false))
            sub.status = when (body.str("action")) { "close" -> "closed"; "take", "accept" -> "in_work"; else -> body.str("action") ?: sub.status }
            call.reply(obj("ok" to true, "updated" to subdialogJson(sub)))
        }
    }
    get("/api/protected/api/representations") {
        guarded { call.reply(JsonObject(page(listOf(obj("id" to 1, "name" to "Default", "operator_id" to TEST_USER_ID.toLong(), "group_id" to 1, "data" to obj(), "deleted_at" to null))) + ("ok" to toJson(true)))) }
    }
    get("/api/protected/api/representations/groups") {
        guarded {
            call.reply(JsonObject(page(listOf(obj("id" to 1, "name" to "Support", "operator_id" to TEST_USER_ID.toLong(), "deleted_at" to null,
                "representations" to listOf(obj("id" to 1, "name" to "Default", "group_id" to 1))))) + ("ok" to toJson(true))))
        }
    }
}
