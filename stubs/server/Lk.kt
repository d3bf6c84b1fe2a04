// Stands in for the personal-cabinet calls beside the typed APIs (services.*/api: services v2 list
// and records, numbers summary, packages, tariff change; base.*/api-mobile getCountriesNew, the
// ledger (getStatement) and this month's charges (getCurrentStatementResult), both summed from the calls,
// SMS, tariff, packages and options of the account; the
// profile avatar on base.*, also by user id under /api/public; product images) and for the voice-clone server
// (voiceclone.example:8445/voice: clone, reinforce, preview, delete; the post-call analysis under /session/analysis
// is the plain stand-in of CallAnalysis.kt) and for the realtime transcription and translation server on the same
// host (a plain stand-in that recognises nothing; see realtimeRoutes below). Data lives in memory.
package stubs.server

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.PartData
import io.ktor.http.content.forEachPart
import io.ktor.server.request.receiveMultipart
import io.ktor.server.response.respondBytes
import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.patch
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import io.ktor.server.websocket.DefaultWebSocketServerSession
import io.ktor.server.websocket.webSocket
import io.ktor.utils.io.jvm.javaio.toInputStream
import io.ktor.websocket.Frame
import io.ktor.websocket.readBytes
import kotlinx.serialization.json.JsonObject
import stubs.audio.monoSamples
import stubs.audio.resampled
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO

@Volatile private var avatar: Pair<ByteArray, ContentType>? = null
private val packages = CopyOnWriteArrayList<JsonObject>()
@Volatile private var futureTariffPeriod: Int? = null
private val voiceSamples = ConcurrentHashMap<String, MutableList<ByteArray>>()

/** Package catalogue by package service type (3 calls, 17 SMS, 31 internet) and the names the groups go under. */
private val packageCatalogue = mapOf(
    3 to obj("id" to 31, "name" to "100 minutes", "price" to 150.0, "periodId" to 31, "periodKey" to "month", "currency" to "RUB", "amount" to 100),
    17 to obj("id" to 32, "name" to "500 SMS", "price" to 200.0, "periodId" to 32, "periodKey" to "month", "currency" to "RUB", "amount" to 500),
    31 to obj("id" to 33, "name" to "5 GB", "price" to 300.0, "periodId" to 33, "periodKey" to "month", "currency" to "RUB", "amount" to 5120),
)
private val packageGroups = mapOf(3 to "Пакеты звонков", 17 to "Пакеты СМС", 31 to "Пакеты интернета")

/** The connected packages in groups; what is used comes from this month's calls and SMS. */
private fun connectedPackages(): List<JsonObject> {
    val usage = monthUsage()
    return packageGroups.map { (type, name) ->
        val catalogue = packageCatalogue.getValue(type)
        obj("name" to name, "connected" to packages.filter { it.str("packageServiceType") == "$type" }.map { p ->
            obj("id" to p.str("id")?.toIntOrNull(), "name" to catalogue.str("name"), "amount" to catalogue.str("amount")?.toInt(),
                "consumed" to when (type) { 3 -> usage.getValue("minutes"); 17 -> usage.getValue("smsCount"); else -> 0.0 }.toInt(),
                "periodKey" to "month", "isCanceled" to (p.str("state") == "cancelled"), "isCancelable" to true,
                "activatePastDate" to p.str("connectedAt"), "fields" to emptyList<Any>())
        })
    }
}

private fun telephonyItem() = obj(
    "id" to "701", "name" to TEST_PHONE, "displayName" to "Telephony $TEST_PHONE", "number" to TEST_PHONE, "serviceTypeId" to 2,
    "ndcTypeId" to 1, "currency" to "RUB", "isDeactivated" to false,
    "tariff" to obj("name" to "Business", "price" to TARIFF_PRICE, "periodKey" to "month", "activateDate" to "2026-01-01",
        "currentTariffId" to 11, "futureName" to futureTariffPeriod?.let { "Business+" }, "futureDate" to futureTariffPeriod?.let { "2027-01-01" }),
    "tariffEntity" to obj("resources" to listOf(obj("name" to "Minutes", "isShowable" to true, "type" to "number"))),
    "options" to serviceOptionList(),
    "packages" to connectedPackages(),
)

internal const val TARIFF_PRICE = 490.0

/** Price lists by id (the tariffs' ids): what a unit beyond the tariff costs, by type. */
private val priceLists = mapOf(
    "11" to listOf(obj("type" to "calls", "name" to "Calls within the country", "price" to 1.2), obj("type" to "sms", "name" to "SMS", "price" to 2.5)),
    "12" to listOf(obj("type" to "calls", "name" to "Calls within the country", "price" to 0.9), obj("type" to "sms", "name" to "SMS", "price" to 2.0)),
)

/** Charges of this month so far, as the current statement sums them. */
private fun currentStatement(): JsonObject {
    val usage = monthUsage()
    val packagesCost = packages.filter { it.str("state") == "active" }
        .sumOf { p -> packageCatalogue[p.str("packageServiceType")?.toIntOrNull()]?.str("price")?.toDouble() ?: 0.0 }
    return obj("callsResult" to usage["calls"], "smsResult" to usage["sms"], "internetResult" to 0.0, "subscriptionFeeResult" to TARIFF_PRICE,
        "guaranteedPaymentResult" to 0.0, "bonusResult" to 0.0, "otherResult" to packagesCost + enabledOptionsCost(), "currentDayResult" to usage["today"])
}

/**
 * The test account's ledger: the opening top-up behind the seeded balance, then a bill for each month's
 * charges. Nothing is ever paid through the app, so no other payment appears.
 */
internal fun accountLedger(): List<JsonObject> {
    val month = java.time.YearMonth.now(java.time.ZoneOffset.UTC)
    val charges = currentStatement().let { c -> c.keys.filter { it != "currentDayResult" }.sumOf { c.str(it)?.toDouble() ?: 0.0 } }
    return listOf(
        obj("type" to "payment", "date" to "2026-01-01", "outcome_sum" to Account.balance, "sum" to Account.balance),
        obj("type" to "bill", "date" to "${month}-01", "outcome_sum" to charges, "sum" to -charges),
    )
}

/** The test account's services, as the services list gives them. */
internal fun accountServices(): List<JsonObject> = listOf(telephonyItem())

/** A square PNG in a colour taken from [seed]. */
private fun png(seed: Int): ByteArray {
    val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
    image.createGraphics().apply { color = Color(Color.HSBtoRGB((seed % 12) / 12f, 0.5f, 0.9f)); fillRect(0, 0, 64, 64); dispose() }
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}

/** Multipart fields as text and files as bytes. */
private suspend fun io.ktor.server.application.ApplicationCall.parts(): Pair<Map<String, String>, Map<String, Pair<ByteArray, ContentType?>>> {
    val fields = mutableMapOf<String, String>()
    val files = mutableMapOf<String, Pair<ByteArray, ContentType?>>()
    receiveMultipart().forEachPart { part ->
        when (part) {
            is PartData.FormItem -> fields[part.name.orEmpty()] = part.value
            is PartData.FileItem -> files[part.name.orEmpty()] = part.provider().toInputStream().readBytes() to part.contentType
            else -> Unit
        }
        part.dispose()
    }
    return fields to files
}

fun Route.lkRoutes() {
    get("/api/servicesv2/list") {
        guarded { call.reply(ok(listOf(obj("serviceTypeId" to 2, "itemsCount" to 1, "items" to listOf(telephonyItem()))))) }
    }
    get("/api/servicesv2") {
        guarded {
            val q = call.request.queryParameters
            val limit = q["limit"]?.toIntOrNull() ?: 200
            val offset = q["offset"]?.toIntOrNull() ?: 0
            val items = listOf(telephonyItem()).filter { item ->
                item.str("serviceTypeId") == q["serviceType"] && (q["ndcTypeId"] == null || item.str("ndcTypeId") == q["ndcTypeId"])
            }
            call.reply(obj("data" to items.drop(offset).take(limit), "totalCount" to items.size, "limit" to limit, "offset" to offset))
        }
    }
    get("/api-mobile/protected/api/getStatement") { guarded { call.reply(ok(accountLedger())) } }
    get("/api-mobile/protected/api/getCurrentStatementResult/{accountId}") {
        guarded {
            if (call.parameters["accountId"] != TEST_ACCOUNT_ID.toString()) return@guarded call.reply(fail("account_not_found"), HttpStatusCode.NotFound)
            call.reply(ok(currentStatement()))
        }
    }
    get("/api/numbers/summary") {
        guarded {
            call.reply(ok(obj("hasNumbers" to true, "cards" to listOf(obj(
                "ndcTypeId" to 1, "count" to 1, "cities" to listOf(obj("name" to "Moscow", "count" to 1)), "numbers" to listOf(TEST_PHONE),
                "service" to obj("tariffName" to "Business", "price" to 490, "currency" to "RUB", "periodKey" to "month", "activateDate" to "2026-01-01"),
            )))))
        }
    }
    get("/api/tariffs/{serviceId}/packages") {
        guarded { call.reply(ok(listOfNotNull(packageCatalogue[call.request.queryParameters["serviceType"]?.toIntOrNull()]))) }
    }
    put("/api/services/2/package") {
        guarded {
            val body = call.bodyObject()
            packages += obj("id" to (body.str("packageId") ?: "0"), "serviceId" to body.str("serviceId"), "tariffPeriodId" to body.str("tariffPeriodId"),
                "packageServiceType" to body.str("packageServiceType"), "state" to "active", "connectedAt" to java.time.LocalDate.now().toString())
            call.reply(obj("ok" to true))
        }
    }
    for ((action, state) in listOf("cancel" to "cancelled", "restoring" to "active")) patch("/api/services/2/$action") {
        guarded {
            val id = call.bodyObject().str("id")
            val found = packages.any { it.str("id") == id }
            packages.replaceAll { if (it.str("id") == id) JsonObject(it + ("state" to toJson(state))) else it }
            call.reply(if (found) obj("ok" to true) else fail("package_not_found"))
        }
    }
    get("/api/tariffs/2") {
        guarded {
            call.reply(ok(listOf(obj("id" to 11, "name" to "Business", "periodId" to 11, "periodKey" to "month", "currency" to "RUB", "price" to "490",
                "fields" to listOf(obj("label" to "Minutes", "value" to 500, "type" to "number"))),
                obj("id" to 12, "name" to "Business+", "periodId" to 12, "periodKey" to "month", "currency" to "RUB", "price" to "790",
                    "fields" to listOf(obj("label" to "Minutes", "value" to 1500, "type" to "number"))))))
        }
    }
    get("/api/tariffs/pricelists/{id}") {
        guarded {
            val list = priceLists[call.parameters["id"]] ?: return@guarded call.reply(fail("pricelist_not_found"), HttpStatusCode.NotFound)
            val type = call.request.queryParameters["type"]
            call.reply(ok(list.filter { type == null || it.str("type") == type }))
        }
    }
    put("/api/services/2/tariff") {
        guarded { futureTariffPeriod = call.bodyObject().str("futureTariffPeriodId")?.toIntOrNull(); call.reply(obj("ok" to true)) }
    }
    get("/api-mobile/protected/api/getCountriesNew") {
        guarded {
            call.reply(ok(listOf(obj("id" to 1, "name_rus" to "Россия", "name_eng" to "Russia", "alfa2" to "RU"),
                obj("id" to 2, "name_rus" to "Германия", "name_eng" to "Germany", "alfa2" to "DE"))))
        }
    }
    get("/api/protected/api/product/platform/image/stat/{id}") {
        call.respondBytes(png(call.parameters["id"]?.toIntOrNull() ?: 0), ContentType.Image.PNG)
    }
    get("/api/protected/api/user/avatar") {
        guarded {
            val (bytes, type) = avatar ?: return@guarded call.reply(fail("avatar_not_found"), HttpStatusCode.NotFound)
            call.respondBytes(bytes, type)
        }
    }
    post("/api/protected/api/user/avatar") {
        guarded {
            val file = call.parts().second.values.firstOrNull()
                ?: return@guarded call.reply(fail("file_required"), HttpStatusCode.BadRequest)
            avatar = file.first to (file.second ?: ContentType.Image.PNG)
            call.reply(obj("ok" to true))
        }
    }
    // Avatars of the organisation's users by user id (the contact centre's people lists).
    get("/api/public/api/user/{userId}/avatar") {
        val (bytes, type) = avatar?.takeIf { call.parameters["userId"] == TEST_USER_ID }
            ?: return@get call.reply(fail("avatar_not_found"), HttpStatusCode.NotFound)
        call.respondBytes(bytes, type)
    }
    delete("/api/protected/api/user/avatar") { guarded { avatar = null; call.reply(obj("ok" to true)) } }

    // ── voice clone: the preview plays back the voice's own samples ──
    post("/voice/clone") {
        val (fields, files) = call.parts()
        val audio = files["audio"]?.first ?: return@post call.reply(obj("error" to "audio required"), HttpStatusCode.BadRequest)
        val id = "voice-${nextId()}"
        voiceSamples[id] = CopyOnWriteArrayList(listOf(audio))
        call.reply(obj("voice_id" to id, "name" to fields["name"], "provider" to fields["provider"]))
    }
    post("/voice/{id}/reinforce") {
        val samples = voiceSamples[call.parameters["id"]] ?: return@post call.reply(obj("error" to "unknown voice"), HttpStatusCode.NotFound)
        call.parts().second["audio"]?.first?.let(samples::add)
        call.reply(obj("voice_id" to call.parameters["id"], "samples" to samples.size))
    }
    post("/voice/{id}/preview") {
        val samples = voiceSamples[call.parameters["id"]] ?: return@post call.reply(obj("error" to "unknown voice"), HttpStatusCode.NotFound)
        call.respondBytes(samples.last(), ContentType("audio", "wav"))
    }
    delete("/voice/{id}") {
        if (voiceSamples.remove(call.parameters["id"]) == null) call.reply(obj("error" to "unknown voice"), HttpStatusCode.NotFound)
        else call.reply(obj("ok" to true))
    }

    // ── post-call analysis of a recording (stubs/server/CallAnalysis.kt): segments measured from the audio ──
    callAnalysisRoutes()
}

// ── realtime transcription and translation (/session/create, websocket /realtime/{sessionId}) ──
// A plain stand-in: it recognises and translates nothing. Each voiced stretch of the PCM16 24 kHz mono audio
// it receives gets a text saying what was measured (length, level, languages); a translating session answers
// with that stretch's audio, or with the stored sample of the cloned voice the session names.

/** A session made by /session/create and not yet ended by its socket. */
private class RealtimeSession(val source: String, val target: String, val profile: String?, val voiceId: String?)
private val realtimeSessions = ConcurrentHashMap<String, RealtimeSession>()

private const val RT_RATE = 24_000
private const val RT_FRAME_BYTES = RT_RATE / 50 * 2 // 20 ms
private const val RT_VOICED_DBFS = -45.0
private const val RT_END_FRAMES = 25 // 500 ms of silence ends a stretch
private const val RT_MAX_BYTES = RT_RATE * 2 * 15 // a stretch longer than 15 s is answered in parts

/** RMS level of PCM16 little-endian mono, in dBFS. */
private fun dbfs(pcm: ByteArray): Double {
    var sum = 0.0
    for (i in 0 until pcm.size / 2) {
        val s = ((pcm[2 * i + 1].toInt() shl 8) or (pcm[2 * i].toInt() and 0xFF)).toDouble()
        sum += s * s
    }
    return 20 * kotlin.math.log10(kotlin.math.sqrt(sum / (pcm.size / 2).coerceAtLeast(1)) / 32768)
}

/** A WAV (any rate, channels, PCM) as PCM16 mono at 24 kHz; null when Java Sound cannot read it. */
private fun wavAt24k(wav: ByteArray): ByteArray? = runCatching {
    val (rate, mono) = monoSamples(javax.sound.sampled.AudioSystem.getAudioInputStream(wav.inputStream()))
    val samples = resampled(mono, rate, RT_RATE.toFloat())
    ByteArray(samples.size * 2) { i -> (samples[i / 2].toInt() shr (8 * (i % 2))).toByte() }
}.getOrNull()

/** Answers one voiced stretch: its transcript, and for a translating session the translation's text and audio. */
private suspend fun DefaultWebSocketServerSession.answerStretch(id: String, session: RealtimeSession, pcm: ByteArray) {
    suspend fun event(vararg pairs: Pair<String, Any?>) = send(Frame.Text(obj(*pairs).toString()))
    val level = kotlin.math.round(dbfs(pcm)).toInt()
    val measured = "speech ${"%.1f".format(java.util.Locale.ROOT, pcm.size / 2.0 / RT_RATE)} s, ${if (level < 0) "−" else ""}${kotlin.math.abs(level)} dBFS"
    event("type" to "conversation.item.input_audio_transcription.completed", "transcript" to "$measured (${session.source})")
    if (session.source == session.target) {
        println("[realtime] $id ${session.source}: $measured")
        return
    }
    val text = "$measured (${session.source}→${session.target})"
    text.split(' ').forEachIndexed { i, word -> event("type" to "response.output_audio_transcript.delta", "delta" to if (i == 0) word else " $word") }
    event("type" to "response.output_audio_transcript.done", "transcript" to text)
    val voice = session.voiceId?.let { voiceSamples[it]?.lastOrNull() }?.let(::wavAt24k)
    val audio = voice ?: pcm
    audio.toList().chunked(RT_RATE / 10 * 2).forEach { chunk ->
        event("type" to "response.output_audio.delta", "delta" to java.util.Base64.getEncoder().encodeToString(chunk.toByteArray()))
    }
    event("type" to "response.done")
    println("[realtime] $id $text${session.profile?.let { ", profile $it" }.orEmpty()}; audio back: ${if (voice != null) "sample of ${session.voiceId}" else "the stretch"}, " +
        "%.1f s".format(java.util.Locale.ROOT, audio.size / 2.0 / RT_RATE))
}

fun Route.realtimeRoutes() {
    post("/session/create") {
        val body = call.bodyObject()
        val source = body.str("sourceLanguage") ?: return@post call.reply(obj("error" to "sourceLanguage required"), HttpStatusCode.BadRequest)
        val voiceId = body.str("voiceId")?.takeIf { it.isNotBlank() }
        if (voiceId != null && !voiceSamples.containsKey(voiceId)) return@post call.reply(obj("error" to "unknown voice $voiceId"), HttpStatusCode.NotFound)
        val id = "rt-${nextId()}"
        realtimeSessions[id] = RealtimeSession(source, body.str("targetLanguage") ?: source, body.str("modelProfile"), voiceId)
        println("[realtime] $id created: ${body.str("sourceLanguage")}→${body.str("targetLanguage")}, voice ${voiceId ?: "none"}")
        call.reply(obj("sessionId" to id))
    }
    webSocket("/realtime/{sessionId}") {
        val id = call.parameters["sessionId"].orEmpty()
        val session = realtimeSessions[id]
            ?: return@webSocket send(Frame.Text(obj("type" to "error", "error" to obj("message" to "unknown session $id")).toString()))
        send(Frame.Text(obj("type" to "connection.established", "sessionId" to id).toString()))
        val stretch = ByteArrayOutputStream()
        val gap = ByteArrayOutputStream()
        var pending = ByteArray(0)
        try {
            for (frame in incoming) {
                if (frame !is Frame.Binary) continue
                pending += frame.readBytes()
                while (pending.size >= RT_FRAME_BYTES) {
                    val piece = pending.copyOf(RT_FRAME_BYTES)
                    pending = pending.copyOfRange(RT_FRAME_BYTES, pending.size)
                    when {
                        dbfs(piece) > RT_VOICED_DBFS -> { gap.writeTo(stretch); gap.reset(); stretch.write(piece) }
                        stretch.size() > 0 -> gap.write(piece)
                    }
                    if (stretch.size() > 0 && (gap.size() >= RT_END_FRAMES * RT_FRAME_BYTES || stretch.size() >= RT_MAX_BYTES)) {
                        answerStretch(id, session, stretch.toByteArray())
                        stretch.reset(); gap.reset()
                    }
                }
            }
        } finally {
            realtimeSessions.remove(id)
            println("[realtime] $id ended")
        }
    }
}
