// Stands in for the platform's account REST service (base.*, notificator.*, acquiring.*,
// a2p-sms-api.* hosts): two-step sign-in with the sdcs / mcn_uid cookies (password or one-time
// code, printed on the console), QR sign-in completion, registration, TOTP, user, account,
// contract and client access (/auth/info, dashboard products), profile changes, online statuses,
// support tickets, in-app notifications, legacy A2P SMS, the update status and payment.
// Everything posted is kept in memory for this run. Payment always answers unpaid.
package stubs.server

import io.ktor.http.Cookie
import io.ktor.http.CookieEncoding
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.PartData
import io.ktor.http.content.forEachPart
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.path
import io.ktor.server.request.receiveMultipart
import io.ktor.server.routing.Route
import io.ktor.server.routing.RoutingContext
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.patch
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import kotlinx.serialization.json.JsonObject
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** The fixed test account. */
const val TEST_LOGIN = "tester@softphone.example"
const val TEST_PASSWORD = "Stand-in-2026"
const val TEST_PHONE = "79990000001"
const val TEST_USER_ID = "5001"
const val TEST_ACCOUNT_ID = 100501
const val TEST_CONTRACT_ID = 20501
const val TEST_CONTRAGENT_ID = 30501
const val TEST_SIP_USER = "100501"
const val TEST_SIP_SECRET = "sip-stand-in-501"
const val TEST_SIP_DOMAIN = "sip.operator.example"
/** The second test account: the same user under another login (same password), its contract with no product connected. */
const val UNCONNECTED_LOGIN = "newcomer@softphone.example"

/** A second sign-in (same password): a support user of account 47197, a pilot account of the room-knowledge gate. */
const val KNOWLEDGE_LOGIN = "knowledge@softphone.example"
const val KNOWLEDGE_ACCOUNT_ID = 47197

/** A third sign-in (same password): the same user as a call-centre operator (role 66), whom sign-in takes to the operator softphone. */
const val OPERATOR_LOGIN = "operator@softphone.example"

/** Sessions signed in with [KNOWLEDGE_LOGIN]; every other session is the test account's. */
private val knowledgeSessions = ConcurrentHashMap.newKeySet<String>()

/** The account of the call's session. */
private fun ApplicationCall.accountId(): Int = if (request.cookies["sdcs"].orEmpty() in knowledgeSessions) KNOWLEDGE_ACCOUNT_ID else TEST_ACCOUNT_ID

/** The signed-in user, as edited through the profile calls. */
object Account {
    @Volatile var fullName: String? = "Test User"
    @Volatile var email: String = TEST_LOGIN
    @Volatile var phone: String? = TEST_PHONE
    @Volatile var password: String = TEST_PASSWORD
    @Volatile var pendingPhone: String? = null
    @Volatile var onlineStatusId: Long = 1
    @Volatile var authMethod: String = "psw"
    /** Channels a two-factor code may come by, as user/verificationCodeChannels sets them. */
    @Volatile var verificationCodeChannels: List<String> = listOf("email", "phone")
    /** Per-user contact-centre settings (the consultation view), as saved through user/update. */
    @Volatile var contactCenterSettings: JsonObject = JsonObject(emptyMap())
    val balance = 1250.50
    val credit = 0.0

    fun knows(login: String): Boolean =
        login.trim().equals(email, ignoreCase = true) || login.filter(Char::isDigit) == phone ||
            login.trim().equals(KNOWLEDGE_LOGIN, ignoreCase = true) || login.trim().equals(OPERATOR_LOGIN, ignoreCase = true)
}

/** Registered applications: package name -> lowest version still allowed, newest version. */
private val applications = mapOf("com.norravan.softphone" to (1 to 1))

/** Session cookie values handed out at sign-in; a pending one only knows its login. */
private val sessions = ConcurrentHashMap<String, Boolean>()
/** Pending session cookie -> its login, so several clients can sign in at once. */
private val pendingLogins = ConcurrentHashMap<String, String>()

private fun ApplicationCall.pendingLogin(): String? = request.cookies["sdcs"]?.let(pendingLogins::get)

/** Pending sessions of a "2fa" sign-in whose password was right: they wait for the one-time code. */
private val passwordPassed = ConcurrentHashMap.newKeySet<String>()

/** Sessions signed in with [UNCONNECTED_LOGIN]. */
private val unconnectedSessions = ConcurrentHashMap.newKeySet<String>()

private fun ApplicationCall.unconnected(): Boolean = request.cookies["sdcs"].orEmpty() in unconnectedSessions

/** Sessions signed in with [OPERATOR_LOGIN]. */
private val operatorSessions = ConcurrentHashMap.newKeySet<String>()

private fun ApplicationCall.operator(): Boolean = request.cookies["sdcs"].orEmpty() in operatorSessions

/**
 * The user's role ids in each contract, keyed by contract id: owner (31) and telephony admin (59);
 * the owner only without products; a plain user (41) with the operator softphone role (66) for the operator.
 */
private fun ApplicationCall.contractRoles(): Map<String, List<String>> = mapOf(TEST_CONTRACT_ID.toString() to when {
    operator() -> listOf("41", "66")
    unconnected() -> listOf("31")
    else -> listOf("31", "59")
})

/** One-time codes "sent" by SMS or e-mail: printed on the stand-in's console. key -> code. */
private val codes = ConcurrentHashMap<String, Int>()

/** A code of [digits] digits; sign-in codes have 4, as the app's sign-in code entry takes. */
private fun sendCode(key: String, to: String?, digits: Int = if (key == "login") 4 else 6): Int {
    val lowest = "1".padEnd(digits, '0').toInt()
    return (lowest + java.security.SecureRandom().nextInt(9 * lowest)).also { codes[key] = it; println("[auth] code for $to: $it") }
}

private fun codeMatches(key: String, value: String?): Boolean = value != null && codes[key]?.toString() == value && codes.remove(key) != null

/** RFC 6238 code (30 s step, 6 digits, HMAC-SHA1) of a base32 [secret] at [step]. */
private fun totp(secret: String, step: Long): String {
    val alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
    val bits = secret.uppercase().filter { it in alphabet }.map { alphabet.indexOf(it).toString(2).padStart(5, '0') }.joinToString("")
    val key = bits.chunked(8).filter { it.length == 8 }.map { it.toInt(2).toByte() }.toByteArray()
    val mac = javax.crypto.Mac.getInstance("HmacSHA1").apply { init(javax.crypto.spec.SecretKeySpec(key, "HmacSHA1")) }
    val hash = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(step).array())
    val offset = hash.last().toInt() and 0x0f
    val binary = java.nio.ByteBuffer.wrap(hash, offset, 4).int and 0x7fffffff
    return (binary % 1_000_000).toString().padStart(6, '0')
}

@Volatile private var totpSecret: String? = null

val onlineStatuses = listOf(
    obj("id" to 1, "name" to "Online", "color" to "#2EB82E", "isSystem" to true),
    obj("id" to 2, "name" to "Busy", "color" to "#E03C31", "isSystem" to true),
    obj("id" to 3, "name" to "Away", "color" to "#F5A623", "isSystem" to false),
)

private val tickets = ConcurrentHashMap<String, JsonObject>()
private fun notification(id: Long, title: String, text: String) =
    obj("id" to id, "eventId" to UUID.randomUUID().toString(), "title" to title, "text" to text, "content" to text, "status" to "new",
        "product" to "backoffice", "eventTs" to Instant.now().toString())

private val notifications = mutableListOf(notification(1, "Welcome", "Your stand-in account is ready"))

/** Adds a notification (the notificator socket pushes the same). */
fun addNotification(title: String, text: String): JsonObject =
    notification(nextId(), title, text).also { synchronized(notifications) { notifications.add(0, it) } }

/** The notificator's "field||\$eq||value" / "field||\$not||value" filters of a query. */
private fun ApplicationCall.notificationsFiltered(): List<JsonObject> {
    val filters = request.queryParameters.getAll("filter[]").orEmpty().map { it.split("||") }.filter { it.size == 3 }
    return synchronized(notifications) { notifications.toList() }.filter { row ->
        filters.all { (field, op, value) -> if (op == "\$not") row.str(field) != value else row.str(field) == value }
    }.sortedByDescending { it.str("eventTs") }
}

private fun markRead(which: (JsonObject) -> Boolean) = synchronized(notifications) {
    notifications.replaceAll { if (which(it)) JsonObject(it + ("status" to toJson("read"))) else it }
}

/** True when the request carries a session cookie this run handed out (ESIA's mcn_uid too). */
fun ApplicationCall.signedIn(): Boolean = request.cookies["sdcs"]?.let { sessions[it] } == true || request.cookies["mcn_uid"].orEmpty() in esiaSessions

/**
 * Protected paths answer 401 without a live session, as the platform does; [block] runs
 * otherwise.
 */
suspend fun RoutingContext.guarded(block: suspend RoutingContext.() -> Unit) {
    if (!call.signedIn()) {
        call.reply(obj("ok" to false, "error" to "unauthorized"), HttpStatusCode.Unauthorized)
    } else {
        block()
    }
}

/** A QR sign-in's session: the test account's cookies. */
private fun ApplicationCall.startQrSession() {
    val session = UUID.randomUUID().toString()
    sessions[session] = true
    setSessionCookie("sdcs", session)
    setSessionCookie("mcn_uid", TEST_USER_ID)
}

/** Cookies go to the whole parent domain (base.telecom.example -> telecom.example). */
private fun ApplicationCall.setSessionCookie(name: String, value: String, maxAge: Int = 30 * 24 * 3600) {
    val labels = hostName.split('.')
    val domain = if (labels.size >= 3) labels.drop(1).joinToString(".") else null
    response.cookies.append(Cookie(name, value, maxAge = maxAge, domain = domain, path = "/", secure = true, httpOnly = true, encoding = CookieEncoding.RAW))
}

private fun userInfo(accountId: Int = TEST_ACCOUNT_ID): JsonObject = obj(
    "id" to TEST_USER_ID,
    "account_id" to accountId.toString(),
    "email" to if (accountId == KNOWLEDGE_ACCOUNT_ID) KNOWLEDGE_LOGIN else Account.email,
    "full_name" to Account.fullName,
    "is_blocked" to false,
    "is_support" to (accountId == KNOWLEDGE_ACCOUNT_ID),
    "phone" to Account.phone,
    "auth_method" to Account.authMethod,
    "avatar" to null,
    "verification_code_channels" to Account.verificationCodeChannels,
    "online_status" to onlineStatuses.first { it.str("id") == Account.onlineStatusId.toString() },
    "contact_center_settings" to Account.contactCenterSettings,
)

private fun contragent() = obj(
    "contragentId" to TEST_CONTRAGENT_ID, "shortName" to "Stand-in LLC", "status" to "verified",
    "orgType" to "business", "legalType" to "legal",
)

private fun authInfo(accountId: Int, connected: Boolean, operator: Boolean = false) = obj(
    "currentContract" to obj("contractId" to TEST_CONTRACT_ID, "contragent" to contragent()),
    "currentAccount" to obj(
        "accountId" to accountId, "balance" to Account.balance.toString(), "currency" to "RUB",
        "credit" to Account.credit.toString(),
    ),
    "userRolesInContract" to if (connected) obj("core" to listOf("owner"), "backoffice" to listOf("admin"),
        "contact_center" to listOf("admin"), "ai_agent" to listOf("admin")) else obj("core" to listOf(if (operator) "user" else "owner")),
    "isShowLoginMethods" to true,
)

/** Products shown on the dashboard: back office, contact centre and AI agent are connected (none for [UNCONNECTED_LOGIN]). */
private val dashboardProducts = listOf(
    obj("platform_product_id" to "70", "is_enabled" to true, "errors" to emptyList<String>()),
    obj("platform_product_id" to "28", "is_enabled" to true, "errors" to emptyList<String>()),
    obj("platform_product_id" to "55", "is_enabled" to true, "errors" to emptyList<String>()),
)

private val cardIcon = java.util.Base64.getEncoder().encodeToString(
    ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"48\" height=\"32\" viewBox=\"0 0 48 32\">" +
        "<rect width=\"48\" height=\"32\" rx=\"4\" fill=\"#3A6EA5\"/><rect y=\"7\" width=\"48\" height=\"6\" fill=\"#1E3A5F\"/>" +
        "<rect x=\"6\" y=\"20\" width=\"16\" height=\"4\" rx=\"1\" fill=\"#FFFFFF\"/></svg>").toByteArray(),
)

private val organization = obj("id" to 1, "statId" to TEST_CONTRAGENT_ID, "name" to "Stand-in LLC",
    "createdAt" to "2026-01-01T00:00:00Z", "updatedAt" to "2026-01-01T00:00:00Z")

private val paymentMethods = listOf(
    obj("id" to 1, "name" to "Bank card", "iconBase64" to cardIcon, "organizations" to listOf(organization)),
)

private fun issue(id: String, summary: String, description: String, status: String = "Open") = obj(
    "id" to id, "summary" to summary, "description" to description, "userEmail" to Account.email,
    "status" to obj("id" to "1", "name" to status, "statusCategory" to obj("id" to 2, "name" to status, "key" to "new", "colorName" to "blue-gray")),
    "assignee" to null, "createdAt" to Instant.now().toString(), "updatedAt" to Instant.now().toString(), "isEditable" to true,
)

fun Route.platformRoutes() {
    // ── sign-in ──
    post("/api/public/api/auth/authorization") {
        val login = call.bodyObject().str("login").orEmpty()
        if (!Account.knows(login) && !login.trim().equals(UNCONNECTED_LOGIN, ignoreCase = true)) return@post call.reply(fail("user_not_found"))
        if (Account.authMethod == "otp") sendCode("login", login)
        val pending = UUID.randomUUID().toString()
        sessions[pending] = false
        pendingLogins[pending] = login
        call.setSessionCookie("sdcs", pending)
        // "2fa" signs in with the password first, then a code: the login step tells a password
        // sign-in with two-factor on.
        val twoFa = Account.authMethod == "2fa"
        call.reply(ok(obj(
            "authMethod" to if (twoFa) "psw" else Account.authMethod, "type" to if ('@' in login) "email" else "phone",
            "uid" to TEST_USER_ID, "twoFa" to obj("active" to twoFa, "step" to 1),
        )))
    }
    post("/api/public/api/auth/authorization/confirm") {
        val body = call.bodyObject()
        val login = call.pendingLogin() ?: return@post call.reply(fail("session_expired"))
        val pending = call.request.cookies["sdcs"]!!
        val byCode = Account.authMethod == "otp" || (Account.authMethod == "2fa" && pending in passwordPassed)
        val passed = if (byCode) codeMatches("login", body.str("confirmCode") ?: body.str("code"))
        else body.str("password") == Account.password
        if (!passed) return@post call.reply(fail(if (byCode) "confirm_code_is_incorrect" else "password_is_incorrect"))
        if (Account.authMethod == "2fa" && !byCode) {
            // The password is right: the second step asks for a code sent by the user's channels.
            passwordPassed += pending
            sendCode("login", login)
            return@post call.reply(ok(obj("is2Fa" to true, "authType" to "2fa", "step" to 1,
                "verificationCodeChannels" to Account.verificationCodeChannels)))
        }
        passwordPassed.remove(pending)
        val unconnected = call.pendingLogin()!!.trim().equals(UNCONNECTED_LOGIN, ignoreCase = true)
        call.request.cookies["sdcs"]?.let { sessions.remove(it); pendingLogins.remove(it) }
        val session = UUID.randomUUID().toString()
        sessions[session] = true
        if (unconnected) unconnectedSessions += session
        if (login.trim().equals(KNOWLEDGE_LOGIN, ignoreCase = true)) knowledgeSessions += session
        if (login.trim().equals(OPERATOR_LOGIN, ignoreCase = true)) operatorSessions += session
        call.setSessionCookie("sdcs", session)
        call.setSessionCookie("mcn_uid", TEST_USER_ID)
        call.reply(ok(obj("is2Fa" to false, "authType" to Account.authMethod, "step" to 2,
            "authData" to obj("phone" to Account.phone, "email" to Account.email), "verificationCodeChannels" to emptyList<String>())))
    }
    get("/api/public/api/auth/authorization/resend") {
        val login = call.pendingLogin()
        if (login != null) sendCode("login", login)
        call.reply(obj("ok" to (login != null)))
    }
    // A new permanent password goes to the login's e-mail (the console).
    get("/api/public/api/auth/authorization/set-perm-password") {
        val login = call.pendingLogin() ?: return@get call.reply(obj("ok" to false))
        Account.password = "Reset-${sendCode("reset", login)}"
        println("[auth] new password for $login: ${Account.password}")
        call.reply(obj("ok" to true))
    }
    get("/api/public/api/auth/registration") { call.reply(ok(obj("step" to "0"))) }
    post("/api/public/api/auth/registration/email") {
        val email = call.bodyObject().str("email").orEmpty()
        if (Account.knows(email)) return@post call.reply(fail("user_already_exists"))
        sendCode("registration", email)
        call.reply(ok(obj("step" to "1")))
    }
    post("/api/public/api/auth/registration/check-email") {
        call.reply(if (codeMatches("registration", call.bodyObject().str("code"))) ok(obj("step" to "2")) else fail("confirm_code_is_incorrect"))
    }
    patch("/api/public/api/auth/registration/setOrgType") { call.reply(obj("ok" to (call.bodyObject().str("orgType") != null))) }
    post("/api/public/api/auth/login/mobile") {
        val token = call.bodyObject().str("token")
        if (token == null || !cabinetQrTokens.remove(token)) return@post call.reply(fail("qr_session_not_found"))
        call.startQrSession()
        call.reply(ok(obj("status" to "success")))
    }
    post("/api/public/api/auth/complete-qr-session") {
        val token = call.bodyObject().str("accessToken")
        if (token == null || !qrAccessTokens.remove(token)) return@post call.reply(fail("session_not_found"), HttpStatusCode.Unauthorized)
        call.startQrSession()
        call.reply(obj("ok" to true))
    }
    // A signed-in device confirms another device's QR sign-in: only a token a QR session is waiting with.
    post("/api/protected/api/auth/login/ws") {
        guarded {
            val token = call.bodyObject().str("token")
            if (token == null || !qrSessionWaits(token)) return@guarded call.reply(obj("ok" to false, "result" to obj("status" to "not_found")))
            approveQr(token)
            call.reply(ok(obj("status" to "success")))
        }
    }
    post("/api/protected/api/auth/totp") {
        guarded {
            val secret = (1..16).map { "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"[java.security.SecureRandom().nextInt(32)] }.joinToString("")
            totpSecret = secret
            call.reply(ok(obj("secret" to secret, "qrCodeUrl" to "otpauth://totp/stand-in:${Account.email}?secret=$secret")))
        }
    }
    post("/api/protected/api/auth/totp/activate") {
        guarded {
            val body = call.bodyObject()
            val secret = body.str("secret")?.takeIf { it == totpSecret }
            val step = System.currentTimeMillis() / 30_000
            val valid = secret != null && (step - 1..step + 1).any { totp(secret, it) == body.str("token") }
            call.reply(obj("ok" to valid))
        }
    }
    get("/api/protected/api/auth/account/{accountId}") {
        guarded { call.reply(if (call.parameters["accountId"] == call.accountId().toString()) obj("ok" to true) else fail("account_not_found")) }
    }

    // ── user, account, contract, access ──
    post("/api/protected/api/user/getInfo") { guarded { call.reply(ok(userInfo(call.accountId()))) } }
    get("/api/protected/api/user/info") { guarded { call.reply(ok(userInfo(call.accountId()))) } }
    get("/api/protected/api/user/authInfo") { guarded { call.reply(ok(authInfo(call.accountId(), !call.unconnected() && !call.operator(), call.operator()))) } }
    get("/api/protected/api/auth/info") { guarded { call.reply(ok(authInfo(call.accountId(), !call.unconnected() && !call.operator(), call.operator()))) } }
    get("/api/protected/api/product/get_dashboard_product") {
        guarded {
            val products = if (call.unconnected() || call.operator()) dashboardProducts.map { JsonObject(it + ("is_enabled" to toJson(false))) } else dashboardProducts
            call.reply(obj("ok" to true, "displayedProducts" to products))
        }
    }
    get("/api/protected/api/account/info") {
        guarded { call.reply(ok(obj("accountId" to call.accountId(), "countryId" to 643, "businessId" to 2, "priceLevel" to 1, "showcaseId" to 1))) }
    }
    get("/api/protected/api/user/accountList") {
        guarded {
            call.reply(arr(listOf(obj("name" to "Stand-in LLC", "is_active" to true, "contracts" to listOf(obj(
                "id" to TEST_CONTRACT_ID, "number" to "$TEST_CONTRACT_ID", "is_active" to true, "accounts" to listOf(obj(
                    "number" to call.accountId(), "balance" to Account.balance, "credit" to Account.credit, "currency" to "RUB",
                    "is_active" to true, "is_blocked" to false, "is_disabled" to false, "is_finance_block" to false,
                )),
            ))))))
        }
    }
    get("/api/protected/api/contragent/for-current-user/{id}") {
        guarded {
            call.reply(ok(obj("contragentId" to TEST_CONTRAGENT_ID, "orgType" to "business", "legalType" to "legal",
                "executiveAuthorityName" to "Director", "signatoryFullName" to Account.fullName, "regAddressIp" to null,
                "contactPhone" to Account.phone, "dataResponse" to null, "esiaResponse" to null)))
        }
    }
    // The default account and contract of the user, and its contact-centre settings.
    post("/api/protected/api/user/update") {
        guarded {
            val body = call.bodyObject()
            if (body.str("userId") != TEST_USER_ID) return@guarded call.reply(fail("user_not_found"))
            val accountId = body.str("accountId")
            if (accountId != null && (accountId != call.accountId().toString() || body.str("contractId") != TEST_CONTRACT_ID.toString())) {
                return@guarded call.reply(fail("account_not_found"))
            }
            (body["contactCenterSettings"] as? JsonObject)?.let { Account.contactCenterSettings = JsonObject(Account.contactCenterSettings + it) }
            call.reply(ok(call.accountId()))
        }
    }
    post("/api/protected/api/user/getRoles") {
        guarded { call.reply(ok(if (call.bodyObject().str("user_id") == TEST_USER_ID) call.contractRoles() else emptyMap())) }
    }
    post("/api/protected/api/user/update/card") {
        guarded {
            val body = call.bodyObject()
            body.str("email")?.let { Account.email = it }
            (body.str("fullName") ?: body.str("full_name") ?: body.str("name"))?.let { Account.fullName = it }
            call.reply(ok(userInfo(call.accountId())))
        }
    }
    post("/api/protected/api/user/updatePhoneStart") {
        guarded {
            Account.pendingPhone = call.bodyObject().str("phone")?.also { sendCode("phone", it) }
            call.reply(obj("ok" to (Account.pendingPhone != null)))
        }
    }
    post("/api/protected/api/user/updatePhoneFinish") {
        guarded {
            val body = call.bodyObject()
            val done = Account.pendingPhone != null && body.str("phone") == Account.pendingPhone && codeMatches("phone", body.str("code"))
            if (done) Account.phone = Account.pendingPhone
            call.reply(obj("ok" to done))
        }
    }
    post("/api/protected/api/user/setPassword") {
        guarded {
            val password = call.bodyObject().str("pass")?.takeIf { it.isNotBlank() }
            password?.let { Account.password = it }
            call.reply(obj("ok" to (password != null)))
        }
    }
    patch("/api/protected/api/user/verificationCodeChannels") {
        guarded {
            val channels = (call.bodyObject()["verificationCodeChannels"] as? kotlinx.serialization.json.JsonArray)?.map { it.toString().trim('"') }
            val known = channels != null && channels.all { it in listOf("email", "mobile_push", "phone", "totp") }
            if (known) Account.verificationCodeChannels = channels!!.distinct()
            call.reply(obj("ok" to known))
        }
    }
    post("/api/protected/api/user/changeAuthMethod") {
        guarded {
            val method = call.bodyObject().str("method")?.takeIf { it == "psw" || it == "otp" || it == "2fa" }
            method?.let { Account.authMethod = it }
            call.reply(obj("ok" to (method != null)))
        }
    }
    get("/api/protected/api/online-status") { guarded { call.reply(ok(onlineStatuses)) } }
    patch("/api/protected/api/online-status/user/{id}/status") {
        guarded {
            val id = call.parameters["id"]?.toLongOrNull()
            if (id == null || onlineStatuses.none { it.str("id") == id.toString() }) return@guarded call.reply(fail("status_not_found"))
            Account.onlineStatusId = id
            call.reply(ok(userInfo()["online_status"]))
        }
    }

    // ── support tickets, notifications ──
    get("/api/protected/api/support/jira/issues") { guarded { call.reply(ok(tickets.values.toList())) } }
    post("/api/protected/api/support/jira/v2/issue") {
        guarded {
            // A multipart form: the text fields by name (the files are not kept).
            val form = HashMap<String, String>()
            call.receiveMultipart().forEachPart { part ->
                if (part is PartData.FormItem) part.name?.let { form[it] = part.value }
                part.dispose()
            }
            val id = "SUP-${nextId()}"
            tickets[id] = issue(id, form["summary"].orEmpty(), form["description"].orEmpty())
            call.reply(ok(id))
        }
    }
    patch("/api/protected/api/support/jira/issue/{name}/status") {
        guarded {
            val id = call.parameters["name"]!!
            val old = tickets[id] ?: return@guarded call.reply(obj("ok" to false))
            tickets[id] = issue(id, old.str("summary").orEmpty(), old.str("description").orEmpty(), call.bodyObject().str("status") ?: "Done")
            call.reply(obj("ok" to true))
        }
    }
    get("/api/protected/api/in-app-notification") {
        guarded {
            val limit = call.request.queryParameters["limit"]?.toIntOrNull() ?: 20
            val offset = call.request.queryParameters["offset"]?.toIntOrNull() ?: 0
            call.reply(page(call.notificationsFiltered(), limit, offset))
        }
    }
    get("/api/protected/api/in-app-notification/count") {
        guarded { call.reply(obj("count" to call.notificationsFiltered().size)) }
    }
    patch("/api/protected/api/in-app-notification/status") {
        guarded {
            val ids = (call.bodyObject()["notificationIds"] as? kotlinx.serialization.json.JsonArray)?.map { it.toString().trim('"') }.orEmpty()
            markRead { it.str("id") in ids }
            call.reply(obj("ok" to true))
        }
    }
    patch("/api/protected/api/in-app-notification/status/all") { guarded { markRead { true }; call.reply(obj("ok" to true)) } }

    // ── update status from the registry of applications ──
    for (path in listOf("/public/api/application/getStatus", "/api/public/api/application/getStatus", "/api-mobile/public/api/application/getStatus")) get(path) {
        val q = call.request.queryParameters
        val (lowest, newest) = applications[q["packageName"]]
            ?: return@get call.reply(obj("status" to null, "error" to "application_not_registered"), HttpStatusCode.NotFound)
        val version = q["versionCode"]?.toIntOrNull() ?: 0
        call.reply(obj("status" to when {
            version < lowest -> "need_update"
            version < newest -> "update_available"
            else -> "ok"
        }))
    }

    // ── acquiring: never paid ──
    // A bare list, integer ids, each method with its organizations and an SVG icon in Base64.
    get("/apiv2/protected/payment-methods") {
        guarded { call.reply(arr(paymentMethods)) }
    }
    // The link goes to a stand-in payment page (WebPages.kt) where nothing can be paid.
    post("/apiv2/protected/acquiring/init") {
        guarded { call.reply(obj("paymentUrl" to call.openPaymentOrder(call.bodyObject()))) }
    }

    // ── legacy A2P SMS ──
    post("/api/a2p_sms/api/v1.1/send_lk2p_sms_v2") {
        guarded {
            val body = call.bodyObject()
            val sms = storeSms(body.str("sender") ?: TEST_PHONE, body.str("receiver").orEmpty(), body.str("msgdata").orEmpty(), "out")
            call.reply(obj("id" to sms.str("id")?.toLong(), "msg" to "sent"))
        }
    }
}
