// Stands in for the telephony REST services: VPBX (vpbx.* hosts: composite DIDs, forwards, SIP
// devices = SIP credentials, phone and FMC numbers, SMS, SIM cards), the mobile API
// (base.*/api-mobile: number check, roaming, prices, devices, DIDs with forwards) and the address
// book (addressbook.*: /api/protected/v3/contacts) and the billing detail (services.*/api/detailing/v2:
// calls from the SIP stand-in's call log, SMS, internet). Data lives in memory for this run.
package stubs.server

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

private const val DID_ID = "did-$TEST_PHONE"

/** Unconditional forward of the test DID: enabled flag, caller-id diversion, targets. */
private object UncondForward {
    @Volatile var enabled = false
    @Volatile var callerIdDiversion = false
    val targets = CopyOnWriteArrayList<JsonObject>()
}

@Volatile private var didOwner: String? = TEST_USER_ID
@Volatile private var aiAgentForward: String? = null
@Volatile private var aiAgentTypes: List<String> = listOf("mob_app")
private val smsMessages = CopyOnWriteArrayList<JsonObject>()
private val contacts = ConcurrentHashMap<Long, JsonObject>()
private val simCards = ConcurrentHashMap<String, JsonObject>().apply {
    put("sim-1", obj("id" to "sim-1", "iccid" to "8970100000000000001", "imei" to null, "did" to TEST_PHONE, "isActive" to true,
        "accountId" to TEST_ACCOUNT_ID, "statusId" to 1, "regionId" to 77, "regionName" to "Moscow", "simTypeId" to 1, "msisdn" to TEST_PHONE,
        "isVirtual" to false, "imsies" to listOf(obj("id" to "imsi-1", "statSimCardId" to "sim-1", "msisdn" to TEST_PHONE, "did" to TEST_PHONE,
            "isAntiCli" to false, "isRoaming" to false, "actualFrom" to null, "isActive" to true, "statusId" to 1, "actualTo" to null,
            "partnerId" to 1, "isDefault" to true, "profileId" to 1))))
}
/** Push devices registered by the app: device uuid -> the createUserDevice body. */
private val userDevices = ConcurrentHashMap<String, JsonObject>()

private val callLog = CopyOnWriteArrayList<JsonObject>()

/** Puts a finished call in the call log; outgoing answered calls cost 1.20 a started minute. */
fun recordCall(from: String, to: String, direction: String, startedAt: Instant, seconds: Long) {
    val cost = if (direction == "out" && seconds > 0) ((seconds + 59) / 60) * 1.2 else 0.0
    callLog += obj("connect_time" to startedAt.toString(), "direction" to direction,
        "direction_text" to if (direction == "out") "Outgoing" else "Incoming", "fixedNumA" to from, "fixedNumB" to to,
        "num" to TEST_PHONE, "billed_time" to "%d:%02d".format(seconds / 60, seconds % 60), "billed_seconds" to seconds, "cost" to cost)
}

/**
 * This month's charges and use read from the call log and the SMS kept: "calls" and "sms" (cost),
 * "minutes" and "smsCount" (outgoing), "today" (cost of today's calls and SMS).
 */
fun monthUsage(): Map<String, Double> {
    val month = java.time.YearMonth.now(java.time.ZoneOffset.UTC).toString()
    val today = java.time.LocalDate.now(java.time.ZoneOffset.UTC).toString()
    val calls = callLog.filter { it.str("connect_time").orEmpty().startsWith(month) }
    val sms = smsMessages.filter { it.str("direction") == "outgoing" && it.str("sentTime").orEmpty().startsWith(month) }
    return mapOf(
        "calls" to calls.sumOf { it.str("cost")?.toDouble() ?: 0.0 },
        "sms" to sms.size * SMS_PRICE,
        "minutes" to calls.filter { it.str("direction") == "out" }.sumOf { ((it.str("billed_seconds")?.toLong() ?: 0) + 59) / 60 }.toDouble(),
        "smsCount" to sms.size.toDouble(),
        "today" to calls.filter { it.str("connect_time").orEmpty().startsWith(today) }.sumOf { it.str("cost")?.toDouble() ?: 0.0 } +
            sms.count { it.str("sentTime").orEmpty().startsWith(today) } * SMS_PRICE,
    )
}

private const val SMS_PRICE = 2.5

/**
 * Roaming prices by country id of the roaming list: network, incoming, outgoing mobile/fixed/premium
 * within the country, SMS, MB, outgoing to another country.
 */
private val roamingPrices = mapOf(
    1 to listOf("Stand-in Mobile", 0.0, 1.2, 1.2, 9.0, 2.5, 0.1, 25.0),
    2 to listOf("Stand-in Roaming DE", 2.0, 3.0, 3.0, 9.0, 5.0, 1.5, 12.0),
    3 to listOf("Stand-in Roaming TR", 4.0, 5.0, 5.0, 15.0, 6.0, 4.0, 18.0),
)

private val roamingCountries = listOf(
    obj("id" to 1, "country_filter" to 643, "mcc_filter" to listOf("250"), "name_rus" to "Россия", "name_eng" to "Russia", "region" to 1, "alfa2" to "RU"),
    obj("id" to 2, "country_filter" to 276, "mcc_filter" to listOf("262"), "name_rus" to "Германия", "name_eng" to "Germany", "region" to 1, "alfa2" to "DE"),
    obj("id" to 3, "country_filter" to 792, "mcc_filter" to listOf("286"), "name_rus" to "Турция", "name_eng" to "Turkey", "region" to 2, "alfa2" to "TR"),
)

/** Per-minute price of a VoIP call by the called number's prefix, longest first: price, what it covers. */
private val voipPrices = listOf("79" to (1.2 to "Russia, mobile"), "49" to (3.0 to "Germany"), "7" to (0.9 to "Russia, landline"))

/** Rows of [rows] whose [field] (an ISO time) falls within the from/to days of the query. */
private fun inDays(rows: List<JsonObject>, field: String, from: String?, to: String?) = rows.filter { row ->
    val day = row.str(field).orEmpty().take(10)
    (from == null || day >= from) && (to == null || day <= to)
}

/** Keeps an SMS; [direction] is "in" or "out", stored as the app reads it ("incoming" / "outgoing"). */
fun storeSms(from: String, to: String, text: String, direction: String): JsonObject =
    obj("id" to nextId(), "clientAccountId" to TEST_ACCOUNT_ID.toString(), "direction" to if (direction == "in") "incoming" else "outgoing",
        "dstNumber" to to, "srcNumber" to from, "message" to text, "sentTime" to Instant.now().toString(), "type" to "p2p")
        .also(smsMessages::add)

private fun smartForward(enabled: Boolean = false, targets: List<JsonObject> = emptyList(), diversion: Boolean = false) =
    obj("enabled" to enabled, "targets" to targets, "timeout" to 20, "calleridDiversion" to diversion)

private fun didForward(enabled: Boolean = false, numbers: List<String> = emptyList(), diversion: Boolean = false) =
    obj("enabled" to enabled, "numbers" to numbers, "timeout" to 20, "calleridDiversion" to diversion)

private fun compositeDid() = obj(
    "id" to DID_ID, "accountId" to TEST_ACCOUNT_ID, "did" to TEST_PHONE, "didFormatted" to "+7 999 000-00-01",
    // A line number of the mobile range (NDC type 2), as +7 9xx numbers are.
    "callLines" to 2, "enabled" to true, "type" to "line", "ndcTypeId" to 2, "countryName" to "Russia", "cityName" to "Moscow",
    "baseUser" to didOwner, "usageDescription" to "Main number", "alpha3" to "RUS",
    "redirectInformation" to obj("alias" to null, "didForwards" to obj(
        "uncond" to didForward(UncondForward.enabled, UncondForward.targets.mapNotNull { it.str("value") }, UncondForward.callerIdDiversion),
        "busy" to didForward(), "cond" to didForward(), "unavail" to didForward(), "noanswer" to didForward(),
    )),
    "linkedDid" to null, "isRobocallEnabled" to false, "isGeoSubstitute" to false, "isSmart" to true, "isFmcActive" to false,
    "trunkId" to null, "vpbxId" to "vpbx-1", "enabledAt" to "2026-01-01T00:00:00Z", "disabledAt" to null,
)

/** The account's numbers as VPBX lists them (the contact centre's call connectors use them). */
fun accountDids(): List<JsonObject> = listOf(compositeDid())

private fun smartFeatures() = obj(
    "id" to DID_ID, "accountId" to TEST_ACCOUNT_ID, "did" to TEST_PHONE, "baseUser" to didOwner, "callLines" to 2,
    "type" to "line", "ndcTypeId" to 2, "aliasDidId" to null, "aliasDid" to null, "linkedDidId" to null, "linkedDid" to null,
    "ds" to null, "isSmart" to true, "timeout" to 20, "timezone" to "Europe/Moscow", "diversionEnabled" to UncondForward.callerIdDiversion,
    "diversionNumber" to null, "isGeoSubstitute" to false, "sipStrategy" to null, "mainStrategy" to "parallel", "timecondition" to null,
    "resources" to emptyList<Any>(), "extraInfo" to emptyMap<String, Any>(), "devices" to emptyList<Any>(),
    "forwards" to obj(
        "busy" to smartForward(), "cond" to smartForward(),
        "uncond" to smartForward(UncondForward.enabled, UncondForward.targets.toList(), UncondForward.callerIdDiversion),
        "unavail" to smartForward(), "noanswer" to smartForward(),
    ),
)

private fun sipDevice() = obj(
    "id" to 7001, "name" to TEST_SIP_USER, "secret" to TEST_SIP_SECRET, "usageType" to "mobile", "server" to TEST_SIP_DOMAIN,
    "outboundDid" to TEST_PHONE, "intNumberName" to "101", "product" to "vpbx", "phoneId" to DID_ID, "fmcId" to null, "vpbxId" to "vpbx-1",
)

private fun contactView(c: JsonObject) = JsonObject(c.filterKeys { it != "isDeleted" })

/** Turns the posted contact into the stored one (phones under "phoneNumbers" as the list reads them). */
private fun contactOf(id: Long, body: JsonObject, old: JsonObject? = null) = obj(
    "id" to id, "name" to (body.str("name") ?: ""), "surname" to body.str("surname"),
    "company" to body.str("company"), "department" to body.str("department"), "position" to body.str("position"),
    "notes" to body.str("notes"), "emails" to (body["email"] ?: JsonArray(emptyList())),
    "phoneNumbers" to (body["phones"] ?: JsonArray(emptyList())), "socialMedias" to (body["socialMedias"] ?: JsonArray(emptyList())),
    "isFavorite" to (old?.str("isFavorite") == "true"), "isDeleted" to false,
)

fun Route.phoneRoutes() {
    // ── VPBX ──
    get("/api/protected/phone/composite-dids") { guarded { call.reply(page(listOf(compositeDid()))) } }
    patch("/api/protected/phone/composite-dids/{id}") {
        guarded { didOwner = call.bodyObject().str("baseUser"); call.reply(ok(compositeDid())) }
    }
    get("/api/protected/phone/composite-dids/{id}/smart-features") { guarded { call.reply(smartFeatures()) } }
    patch("/api/protected/phone/composite-dids/{id}/smart-features/forwards/uncond") {
        guarded {
            val body = call.bodyObject()
            body.str("enabled")?.let { UncondForward.enabled = it == "true" }
            body.str("calleridDiversion")?.let { UncondForward.callerIdDiversion = it == "true" }
            call.reply(smartFeatures())
        }
    }
    post("/api/protected/phone/composite-dids/{id}/smart-features/forwards/uncond/targets") {
        guarded {
            val target = obj("id" to nextId().toInt(), "value" to call.bodyObject().str("value").orEmpty(), "priority" to UncondForward.targets.size + 1)
            UncondForward.targets.add(target)
            call.reply(target)
        }
    }
    patch("/api/protected/phone/composite-dids/{id}/smart-features/forwards/uncond/targets/{targetId}") {
        guarded {
            val value = call.bodyObject().str("value").orEmpty()
            UncondForward.targets.replaceAll { if (it.str("id") == call.parameters["targetId"]) JsonObject(it + ("value" to toJson(value))) else it }
            call.reply(smartFeatures())
        }
    }
    delete("/api/protected/phone/composite-dids/{id}/smart-features/forwards/uncond/targets/{targetId}") {
        guarded { UncondForward.targets.removeIf { it.str("id") == call.parameters["targetId"] }; call.reply(smartFeatures()) }
    }
    get("/api/protected/equipment/devices") { guarded { call.reply(page(listOf(sipDevice()))) } }
    get("/api/protected/vpbx/phone-numbers") {
        guarded { call.reply(page(listOf(obj("id" to DID_ID, "number" to TEST_PHONE, "did" to TEST_PHONE, "vpbxId" to "vpbx-1", "baseUser" to didOwner)))) }
    }
    get("/api/protected/vpbx/fmc-numbers") { guarded { call.reply(page(emptyList())) } }
    get("/api/protected/phone/sms-messages") {
        guarded {
            val numbers = call.request.queryParameters.getAll("phoneNumbers[]").orEmpty()
            val from = call.request.queryParameters["periodStart"]
            val to = call.request.queryParameters["periodEnd"]
            val found = smsMessages.filter { sms ->
                (numbers.isEmpty() || sms.str("srcNumber") in numbers || sms.str("dstNumber") in numbers) &&
                    (from == null || sms.str("sentTime")!! >= from) && (to == null || sms.str("sentTime")!!.take(to.length) <= to)
            }.sortedByDescending { it.str("sentTime") }
            call.reply(page(found, call.request.queryParameters["limit"]?.toIntOrNull() ?: 100, call.request.queryParameters["offset"]?.toIntOrNull() ?: 0))
        }
    }
    get("/api/protected/phone/sim-cards") {
        guarded {
            call.reply(page(simCards.values.toList(), call.request.queryParameters["limit"]?.toIntOrNull() ?: 100,
                call.request.queryParameters["offset"]?.toIntOrNull() ?: 0))
        }
    }
    get("/api/protected/phone/sim-cards/dids") {
        // The number is offered only while no card holds it; a held number is listed with its cards.
        guarded {
            val free = simCards.values.none { it.str("msisdn") == TEST_PHONE }
            call.reply(page(if (free) listOf(obj("id" to DID_ID, "did" to TEST_PHONE, "didFormatted" to "+7 999 000-00-01", "baseUser" to didOwner, "regionId" to 77)) else emptyList()))
        }
    }
    patch("/api/protected/phone/sim-cards/{id}") {
        guarded {
            val id = call.parameters["id"]!!
            val card = simCards[id] ?: return@guarded call.reply(fail("sim_card_not_found"), io.ktor.http.HttpStatusCode.NotFound)
            // The card's number (did and msisdn, which the app reads) becomes the chosen DID, on the card and its default IMSI; an empty didId unlinks it.
            val didId = call.bodyObject().str("didId").orEmpty()
            if (didId.isNotEmpty() && didId != DID_ID) return@guarded call.reply(fail("did_not_found"), io.ktor.http.HttpStatusCode.NotFound)
            val did = toJson(if (didId.isEmpty()) null else TEST_PHONE)
            val imsies = (card["imsies"] as JsonArray).map { imsi ->
                if ((imsi as JsonObject).str("isDefault") == "true") JsonObject(imsi + ("did" to did)) else imsi
            }
            simCards[id] = JsonObject(card + mapOf("did" to did, "msisdn" to did, "imsies" to JsonArray(imsies)))
            call.reply(simCards[id]!!)
        }
    }

    // ── billing detail: 1 calls, 2 internet, 3 SMS ──
    get("/api/detailing/v2/{kind}") {
        guarded {
            val q = call.request.queryParameters
            val phone = q["advancedFilters"]?.let { Regex("\"field\":\"num\"[^}]*\"value\":\"(\\d+)\"").find(it)?.groupValues?.get(1) }
                ?: q["number"]?.removePrefix("usage_99_")
            val onlyPaid = q["advancedFilters"]?.contains("\"cost\"") == true
            val rows: List<JsonObject> = when (call.parameters["kind"]) {
                "1" -> inDays(callLog, "connect_time", q["from"], q["to"])
                    .filter { phone == null || it.str("num") == phone }.filter { !onlyPaid || it.str("cost") != "0.0" }
                "3" -> inDays(smsMessages.map { sms ->
                    obj("setup_time" to sms.str("sentTime"), "src_number" to sms.str("srcNumber"), "dst_number" to sms.str("dstNumber"),
                        "count" to 1, "cost" to if (sms.str("direction") == "outgoing") SMS_PRICE else 0.0)
                }, "setup_time", q["from"], q["to"]).filter { phone == null || it.str("src_number") == phone || it.str("dst_number") == phone }
                else -> emptyList()
            }
            val result = if (q["groupBy"] != null) rows.groupBy { it.str("direction_text").orEmpty() }.map { (direction, group) ->
                val seconds = group.sumOf { it.str("billed_seconds")?.toLong() ?: 0 }
                obj("value" to direction, "count" to group.size, "sumBilledTime" to "%d:%02d".format(seconds / 60, seconds % 60),
                    "sumCost" to group.sumOf { it.str("cost")?.toDouble() ?: 0.0 })
            } else rows.sortedByDescending { it.str("connect_time") ?: it.str("setup_time") }
            val limit = q["limitPerPage"]?.toIntOrNull() ?: 50
            val pageNumber = q["pageNumber"]?.toIntOrNull() ?: 1
            call.reply(page(result, limit, (pageNumber - 1) * limit))
        }
    }

    // ── mobile API ──
    get("/api-mobile/protected/api/nnp/checkMcnNumber") {
        guarded { call.reply(obj("ok" to (call.request.queryParameters["number"]?.filter(Char::isDigit) == TEST_PHONE))) }
    }
    get("/api-mobile/protected/api/roaming/countries") {
        guarded {
            call.reply(ok(roamingCountries))
        }
    }
    // The network and rates of the country the caller is in (from, a country code); calls to another
    // country (to) cost that network's rate abroad.
    get("/api-mobile/protected/api/roaming/getPrices") {
        guarded {
            val q = call.request.queryParameters
            fun idOf(code: String?) = roamingCountries.firstOrNull { it.str("country_filter") == code }?.str("id")?.toInt()
            val row = roamingPrices[idOf(q["from"])]
            if (row == null || idOf(q["to"]) == null) return@guarded call.reply(obj("ok" to false, "result" to emptyList<Any>(), "message" to "country_not_found"))
            fun out(i: Int) = if (q["to"] == q["from"]) row[i] else row[7]
            call.reply(ok(listOf(obj("network" to row[0], "subscriptionName" to "Travel", "incoming" to row[1], "outgoingMobile" to out(2),
                "outgoingGeographic" to out(3), "outgoingPremium" to row[4], "sms" to row[5], "data" to row[6]))))
        }
    }
    // Each roaming country but home with its rate of the asked price type (data when none is asked).
    get("/api-mobile/protected/api/roaming/getBestSubscriptions") {
        guarded {
            val column = mapOf("data" to 6, "incoming_calls" to 1, "outgoing_calls" to 2, "sms" to 5)[call.request.queryParameters["priceType"] ?: "data"]
                ?: return@guarded call.reply(obj("ok" to false, "result" to emptyList<Any>(), "message" to "price_type_not_found"))
            call.reply(ok(roamingCountries.filter { it.str("country_filter") != "643" }.map { c ->
                obj("price" to roamingPrices.getValue(c.str("id")!!.toInt())[column], "subscriptionName" to "Travel",
                    "country" to obj("id" to c.str("id")?.toInt(), "region" to c.str("region")?.toInt(), "nameRu" to c.str("name_rus"),
                        "nameEng" to c.str("name_eng"), "ncc" to c.str("country_filter")?.toInt(), "alfa2" to c.str("alfa2")))
            }))
        }
    }
    // The price of a minute from the account's number (from) to the called one (to), under the from
    // number as the app reads it; a call to the own number is free.
    get("/api-mobile/protected/api/getVoipPrice") {
        guarded {
            val from = call.request.queryParameters["from"].orEmpty()
            val to = call.request.queryParameters["to"].orEmpty().filter(Char::isDigit)
            if (from.filter(Char::isDigit) != TEST_PHONE) return@guarded call.reply(obj("ok" to false, "result" to obj(), "message" to "number_not_found"))
            val (price, covers) = if (to == TEST_PHONE) 0.0 to "Own number"
                else voipPrices.firstOrNull { to.startsWith(it.first) }?.second
                    ?: return@guarded call.reply(obj("ok" to false, "result" to obj(), "message" to "direction_not_found"))
            call.reply(ok(obj(from to price, "orig_filter_b_$from" to covers)))
        }
    }
    get("/api-mobile/protected/api/getPriceNew") {
        guarded {
            val to = call.request.queryParameters["to"]?.toIntOrNull()
            val row = roamingPrices[to] ?: return@guarded call.reply(obj("ok" to false, "message" to "country_not_found"))
            fun price(i: Int) = obj("price1" to row[i], "price2" to null)
            call.reply(ok(listOf(obj("network" to row[0], "callsIn" to price(1),
                "callsOut" to obj("mobile" to price(2), "fix" to price(3), "premium" to price(4)), "smsOut" to price(5), "data" to price(6)))))
        }
    }
    // Person-to-person SMS: only from the account's own number.
    post("/api-mobile/protected/api/sms/sendP2P") {
        guarded {
            val body = call.bodyObject()
            val sender = body.str("sender").orEmpty().filter(Char::isDigit)
            val recipient = body.str("recipient").orEmpty().filter(Char::isDigit)
            if (sender != TEST_PHONE || recipient.length < 10 || body.str("text").isNullOrEmpty()) {
                return@guarded call.reply(obj("ok" to false, "error" to obj("type" to "sms_rejected", "status" to 403,
                    "detail" to if (sender != TEST_PHONE) "The sender is not a number of the account" else "Recipient and text are required")))
            }
            storeSms(sender, recipient, body.str("text")!!, "out")
            call.reply(ok(obj("destinationRoute" to "p2p", "deliveryMethod" to "sms")))
        }
    }
    get("/api-mobile/protected/api/checkAuth") { guarded { call.reply(obj("ok" to true)) } }
    get("/api-mobile/protected/api/sumsub/getToken") { guarded { call.reply(ok(obj("token" to "sumsub-${nextId()}", "userId" to TEST_USER_ID))) } }
    post("/api-mobile/protected/api/device/createUserDevice") {
        guarded {
            val body = call.bodyObject()
            userDevices[body.str("deviceUuid").orEmpty()] = body
            println("[device] registered ${body.str("deviceUuid")} (${body.str("platform")}, ${body.str("packageName")})")
            call.reply(obj("ok" to true, "status" to "created"))
        }
    }
    post("/api-mobile/protected/api/device/deactivateUserDevice") {
        guarded { call.bodyObject().str("deviceUuid")?.let(userDevices::remove); call.reply(obj("ok" to true, "message" to null)) }
    }
    // Signing out takes off the devices of the app (the package's last part) on the OS named.
    post("/api-mobile/protected/api/removeDevice") {
        guarded {
            val body = call.bodyObject()
            val gone = userDevices.values.filter { d ->
                d.str("packageName")?.substringAfterLast('.') == body.str("app") && d.str("platform").equals(body.str("OS"), ignoreCase = true)
            }.mapNotNull { it.str("deviceUuid") }
            gone.forEach { userDevices.remove(it); println("[device] removed $it") }
            call.reply(obj("ok" to true))
        }
    }
    get("/api-mobile/protected/api/telephony/getDidsWithForwards") {
        guarded {
            val agent = aiAgentForward
            val toAgent = obj("enabled" to true, "targets" to listOf(obj("type" to "ai_agent", "agentId" to agent, "name" to agent?.let(::agentName))))
            val forwards = aiAgentTypes.filter { agent != null }.associateWith { toAgent } +
                ("uncond" to (if (agent != null && "uncond" in aiAgentTypes) toAgent else obj("enabled" to UncondForward.enabled)))
            call.reply(ok(listOf(obj("id" to DID_ID, "did" to TEST_PHONE, "didFormatted" to "+7 999 000-00-01", "type" to "common",
                "enabled" to true, "redirectInformation" to forwards))))
        }
    }
    // The number's calls of the given forward types (the app's own by default) go to an AI agent; a
    // blank agent id takes the forward off.
    post("/api-mobile/protected/api/telephony/setForwardToAiAgent") {
        guarded {
            val body = call.bodyObject()
            val agent = body.str("aiAgentId")?.takeIf { it.isNotBlank() }
            when {
                body.str("didId") != DID_ID -> call.reply(obj("ok" to false, "message" to "did_not_found"))
                agent != null && agentName(agent) == null -> call.reply(obj("ok" to false, "message" to "agent_not_found"))
                else -> {
                    aiAgentForward = agent
                    aiAgentTypes = (body["types"] as? JsonArray)?.map { it.toString().trim('"') }?.takeIf { it.isNotEmpty() } ?: listOf("mob_app")
                    call.reply(obj("ok" to true, "message" to null))
                }
            }
        }
    }

    // ── address book ──
    get("/api/protected/v3/contacts") {
        guarded {
            val q = call.request.queryParameters
            val search = q["searchString"]?.lowercase()
            val phones = q.getAll("phoneNumbers").orEmpty().map { p -> p.filter(Char::isDigit) }
            val found = contacts.values.filter { c ->
                c.str("isDeleted") == (q["isDeleted"] ?: "false") &&
                    (q["isFavorite"] == null || c.str("isFavorite") == q["isFavorite"]) &&
                    (search == null || "${c.str("name")} ${c.str("surname")} ${c["phoneNumbers"]}".lowercase().contains(search)) &&
                    (phones.isEmpty() || (c["phoneNumbers"] as JsonArray).any { p -> (p as JsonObject).str("value")?.filter(Char::isDigit) in phones })
            }.sortedBy { it.str("name") }.map(::contactView)
            val limit = q["limitPerPage"]?.toIntOrNull() ?: 100
            val pageNumber = q["pageNumber"]?.toIntOrNull() ?: 1
            call.reply(page(found, limit, (pageNumber - 1).coerceAtLeast(0) * limit))
        }
    }
    post("/api/protected/v3/contacts") {
        guarded {
            val id = nextId()
            contacts[id] = contactOf(id, call.bodyObject())
            call.reply(obj("id" to id))
        }
    }
    get("/api/protected/v3/contacts/{id}") {
        guarded { call.reply(page(listOfNotNull(contacts[call.parameters["id"]?.toLongOrNull()]?.let(::contactView)))) }
    }
    put("/api/protected/v3/contacts/{id}") {
        guarded {
            val id = call.parameters["id"]?.toLongOrNull() ?: -1
            val old = contacts[id]
            if (old != null) contacts[id] = contactOf(id, call.bodyObject(), old)
            call.reply(page(listOfNotNull(contacts[id]?.let(::contactView))))
        }
    }
    delete("/api/protected/v3/contacts/{id}") {
        guarded {
            val id = call.parameters["id"]?.toLongOrNull() ?: -1
            contacts.computeIfPresent(id) { _, c -> JsonObject(c + ("isDeleted" to toJson(true))) }
            call.reply(page(listOfNotNull(contacts[id]?.let(::contactView))))
        }
    }
    patch("/api/protected/v3/contacts/{id}/favorite") {
        guarded {
            val id = call.parameters["id"]?.toLongOrNull() ?: -1
            val favorite = call.bodyObject().str("isFavorite") == "true"
            contacts.computeIfPresent(id) { _, c -> JsonObject(c + ("isFavorite" to toJson(favorite))) }
            call.reply(page(listOfNotNull(contacts[id]?.let(::contactView))))
        }
    }
}
