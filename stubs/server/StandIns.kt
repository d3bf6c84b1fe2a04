// Stands in for the servers behind the app's fixed *.example host names, on this machine:
// HTTPS on 443 (and 8445) with a certificate made at start, plain HTTP on 80, SIP over UDP on
// 5060, socket.io servers behind the HTTPS port. One command starts them all:
//   mvn -B -q compile exec:exec -Dexec.executable=java -Dexec.args="-cp %classpath stubs.server.StandInsKt"
// The app then runs with -Djdk.net.hosts.file=stubs/hosts and
// -Djavax.net.ssl.trustStore=target/stand-ins/truststore.p12 (-Djavax.net.ssl.trustStorePassword=changeit).
// Lines typed on stdin: "call <sip user> [from number]", "bye [number]", "push <event> <json>", "qr [token]"
// (approve a QR sign-in), "say <text>" (agent writes in the Matrix support room), "client <text>" (a
// contact-centre client writes), "mail <from> <subject> <text>" (a letter comes to the contact centre's
// mailbox), "visit [lk]" (a visitor opens the website widget), "sms <from> <text>" (an incoming SMS), "quit".
package stubs.server

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.Application
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.install
import io.ktor.server.engine.connector
import io.ktor.server.engine.embeddedServer
import io.ktor.server.engine.sslConnector
import io.ktor.server.netty.Netty
import io.ktor.server.request.host
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondText
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.Json
import java.io.File
import java.security.KeyStore
import java.util.concurrent.atomic.AtomicLong
import kotlin.concurrent.thread

const val STORE_PASSWORD = "changeit"
private const val KEY_ALIAS = "stand-in"

val standInDir: File = File("target/stand-ins")
private val ids = AtomicLong(1000)

/** A fresh id, unique for this run. */
fun nextId(): Long = ids.incrementAndGet()

/** Kotlin values to JSON: maps, lists, numbers, strings, booleans, null and JsonElements. */
fun toJson(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Map<*, *> -> JsonObject(value.entries.associate { (k, v) -> k.toString() to toJson(v) })
    is Iterable<*> -> JsonArray(value.map(::toJson))
    is Array<*> -> JsonArray(value.map(::toJson))
    else -> JsonPrimitive(value.toString())
}

fun obj(vararg pairs: Pair<String, Any?>): JsonObject = toJson(mapOf(*pairs)) as JsonObject
fun arr(items: Iterable<Any?>): JsonArray = toJson(items) as JsonArray

/** The platform's envelope. */
fun ok(result: Any?): JsonObject = obj("ok" to true, "result" to result)
fun fail(error: String): JsonObject = obj("ok" to false, "error" to error, "result" to null)

/** A list page as VPBX and the address book answer it. */
fun page(items: List<Any?>, limit: Int = 100, offset: Int = 0): JsonObject =
    obj("data" to items.drop(offset).take(limit), "limit" to limit, "offset" to offset, "totalCount" to items.size)

suspend fun ApplicationCall.reply(body: JsonElement, status: HttpStatusCode = HttpStatusCode.OK) =
    respondText(body.toString(), ContentType.Application.Json, status)

/** The request body as a JSON object; empty when there is none or it is not JSON. */
suspend fun ApplicationCall.bodyObject(): JsonObject =
    runCatching { Json.parseToJsonElement(receiveText()) as JsonObject }.getOrDefault(JsonObject(emptyMap()))

fun JsonObject.str(name: String): String? = (this[name] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content

/** The host the request was sent to, lower-cased, without port. */
val ApplicationCall.hostName: String get() = request.host().lowercase()

/** Every host the hosts file names: the certificate covers them all. */
fun standInHosts(): List<String> =
    File("stubs/hosts").readLines()
        .map { it.substringBefore('#').trim() }
        .filter { it.isNotEmpty() }
        .flatMap { it.split(Regex("\\s+")).drop(1) }
        .distinct()

/**
 * Makes a new key pair and self-signed certificate naming every host (keytool of the running
 * JDK), writes the server key store and the trust store the app is started with.
 */
fun makeCertificate(): KeyStore {
    standInDir.mkdirs()
    val server = File(standInDir, "server.p12")
    val cert = File(standInDir, "stand-in.pem")
    val trust = File(standInDir, "truststore.p12")
    listOf(server, cert, trust).forEach { it.delete() }
    val keytool = File(System.getProperty("java.home"), "bin/keytool").path
    val san = (standInHosts() + "localhost").joinToString(",") { "dns:$it" } + ",ip:127.0.0.1"
    fun run(vararg args: String) {
        val process = ProcessBuilder(keytool, *args).redirectErrorStream(true).start()
        val out = process.inputStream.bufferedReader().readText()
        check(process.waitFor() == 0) { "keytool ${args.first()}: $out" }
    }
    run(
        "-genkeypair", "-alias", KEY_ALIAS, "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
        "-dname", "CN=stand-in", "-ext", "SAN=$san", "-keystore", server.path, "-storetype", "PKCS12",
        "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD,
    )
    run("-exportcert", "-rfc", "-alias", KEY_ALIAS, "-keystore", server.path, "-storepass", STORE_PASSWORD, "-file", cert.path)
    // Certificates stored unprotected, so the trust store also reads without a password.
    run(
        "-J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE", "-J-Dkeystore.pkcs12.macAlgorithm=NONE",
        "-importcert", "-noprompt", "-alias", KEY_ALIAS, "-file", cert.path, "-keystore", trust.path,
        "-storetype", "PKCS12", "-storepass", STORE_PASSWORD,
    )
    return KeyStore.getInstance("PKCS12").apply { server.inputStream().use { load(it, STORE_PASSWORD.toCharArray()) } }
}

fun Application.standInModule() {
    install(WebSockets)
    routing {
        platformRoutes()
        phoneRoutes()
        servicesRoutes()
        lkRoutes()
        realtimeRoutes()
        matrixRoutes()
        backofficeRoutes()
        aiccRoutes()
        liveRoutes()
        webPageRoutes()
    }
}

fun main() {
    // A port already taken (another run still up) ends this run instead of leaving half of it.
    Thread.currentThread().setUncaughtExceptionHandler { _, error ->
        println("[stand-ins] cannot start: $error")
        Runtime.getRuntime().halt(1)
    }
    // SIP binds first, so a second run stops before it rewrites the certificate of the first.
    val sip = SipStandIn(5060)
    val keyStore = makeCertificate()
    startSocketIo()
    sip.start()
    val server = embeddedServer(Netty, configure = {
        connector { port = 80 }
        for (tlsPort in listOf(443, 8445)) {
            sslConnector(keyStore, KEY_ALIAS, { STORE_PASSWORD.toCharArray() }, { STORE_PASSWORD.toCharArray() }) {
                port = tlsPort
            }
        }
    }) { standInModule() }
    server.start(wait = false)
    println("[stand-ins] HTTPS 443/8445, HTTP 80, SIP udp 5060; test account $TEST_LOGIN / $TEST_PASSWORD")
    println("[stand-ins] app: -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=${File(standInDir, "truststore.p12").absolutePath} -Djavax.net.ssl.trustStorePassword=$STORE_PASSWORD")
    thread(name = "stand-in-console") {
        generateSequence(::readLine).forEach { line ->
            val words = line.trim().split(Regex("\\s+"), limit = 3)
            when (words.firstOrNull()) {
                "call" -> println(sip.call(words.getOrNull(1) ?: TEST_SIP_USER, words.getOrNull(2) ?: "74950000002"))
                "bye" -> println(sip.hangUp(words.getOrNull(1)))
                "push" -> println(pushEvent(words.getOrNull(1) ?: "notification_event", words.getOrNull(2) ?: "{}"))
                "qr" -> println(approveQr(words.getOrNull(1)))
                "cabinet" -> println("[qr] the personal cabinet's sign-in code: ${cabinetSignInLink()}")
                "client" -> {
                    val text = line.trim().removePrefix("client").trim().ifEmpty { "Hello" }
                    val name = "Client ${nextId()}"
                    val id = openSubdialog(name, text)
                    println(aiccClientWrites(name, text))
                    println(pushEvent("message_create", obj("subdialog_id" to id, "message_text" to text, "sender_type" to "client").toString()))
                }
                "mail" -> {
                    val mail = line.trim().split(Regex("\\s+"), limit = 4)
                    println(aiccEmailArrives(mail.getOrNull(1) ?: "client@mail.example", mail.getOrNull(2) ?: "Question", mail.getOrNull(3) ?: "Hello"))
                }
                "read" -> println(aiccClientReads(words.getOrNull(1)))
                "visit" -> println(aiccWidgetVisit(words.getOrNull(1) == "lk") ?: "no active website widget")
                "sms" -> println(storeSms(words.getOrNull(1) ?: "74950000002", TEST_PHONE, words.getOrNull(2) ?: "Hello", "in"))
                "say" -> println(matrixSay(supportRoomId(), "@agent:$MATRIX_SERVER", line.trim().removePrefix("say").trim()))
                "quit" -> { server.stop(500, 1000); sip.stop(); stopSocketIo(); kotlin.system.exitProcess(0) }
                "", null -> Unit
                else -> println("call <sip user> [from] | bye [number] | push <event> <json> | qr [token] | cabinet | say <text> | client <text> | read [room] | visit [lk] | mail <from> <subject> <text> | sms <from> <text> | quit")
            }
        }
    }
    Thread.currentThread().join()
}
