// Stands in for the web sites the app opens as pages (in the system browser or its embedded page):
// the knowledge base (handbook.example), the public sites' pages (base.example: eSIM, terms, number
// porting; business.example), the acquiring's payment page and ESIA's sign-in and data check
// (esia.example). Each answers a small HTML page naming the page it stands for and its path. The
// payment page takes no payment: the order it shows stays unpaid. ESIA's "sign in as the test user"
// hands out a session cookie of its own (mcn_uid) that the platform stand-in takes as signed in.
package stubs.server

import io.ktor.http.ContentType
import io.ktor.http.Cookie
import io.ktor.http.CookieEncoding
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.path
import io.ktor.server.response.respondRedirect
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.host
import kotlinx.serialization.json.JsonObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** mcn_uid values handed out by ESIA's sign-in; the platform stand-in takes each as a session. */
val esiaSessions: MutableSet<String> = ConcurrentHashMap.newKeySet()

/** Payment orders opened through acquiring/init: order id -> (amount, payment method id). None is ever paid. */
private val paymentOrders = ConcurrentHashMap<String, Pair<Int, Int>>()

private fun String.escaped(): String = replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

/** The page's name from its site and path: the path's segments in words ("terms › phone numbers"). */
private fun pageName(site: String, path: String): String {
    val segments = path.split('/').filter { it.isNotBlank() }.map { it.replace('-', ' ') }
    return if (segments.isEmpty()) site else "$site: ${segments.joinToString(" › ")}"
}

private suspend fun ApplicationCall.page(title: String, vararg paragraphs: String, status: HttpStatusCode = HttpStatusCode.OK) {
    val path = request.path()
    val body = paragraphs.joinToString("") { "<p>$it</p>" }
    respondText(
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${title.escaped()}</title></head>" +
            "<body style=\"font-family:sans-serif;margin:2em\"><h1>${title.escaped()}</h1>" +
            "<p>Stand-in page for <code>https://${hostName.escaped()}${path.escaped()}</code>.</p>$body</body></html>",
        ContentType.Text.Html,
        status,
    )
}

private suspend fun ApplicationCall.sitePage(site: String) = page(pageName(site, request.path()))

/** A new unpaid order for acquiring/init's body, and the link of its payment page on the acquiring host that was asked. */
fun ApplicationCall.openPaymentOrder(body: JsonObject): String {
    val order = nextId().toString()
    paymentOrders[order] = (body.str("amount")?.toIntOrNull() ?: 0) to (body.str("paymentMethodId")?.toIntOrNull() ?: 0)
    return "https://$hostName/payment-form/$order"
}

fun Route.webPageRoutes() {
    host("handbook.example") {
        get("{...}") { call.sitePage("Knowledge base") }
    }
    host("business.example") {
        get("{...}") { call.sitePage("Business site") }
    }
    host("base.example") {
        get("/") { call.sitePage("Public site") }
        get("/esim") { call.sitePage("Public site") }
        get("/terms/{...}") { call.sitePage("Public site") }
        get("/number-porting") { call.sitePage("Public site") }
    }

    // ── acquiring: the payment page of an order; nothing can be paid here ──
    get("/payment-form/{order}") {
        val order = call.parameters["order"].orEmpty()
        val (amount, method) = paymentOrders[order]
            ?: return@get call.page("Payment page", "No such order.", status = HttpStatusCode.NotFound)
        call.page(
            "Payment page: order $order",
            "Top-up of $amount RUB by payment method $method.",
            "No payment can be made on this page: the order stays unpaid. Go back to the app.",
        )
    }

    // ── ESIA: sign-in and the check of a contragent's data ──
    host("esia.example") {
        get("/login") {
            call.page("ESIA sign-in", "<a href=\"/login/test-user\">Sign in as the test user</a> ($TEST_LOGIN)")
        }
        get("/login/test-user") {
            val session = UUID.randomUUID().toString()
            esiaSessions += session
            call.response.cookies.append(Cookie("mcn_uid", session, path = "/", secure = true, httpOnly = true, encoding = CookieEncoding.RAW))
            call.respondRedirect("/dashboard")
        }
        get("/dashboard") {
            if (call.request.cookies["mcn_uid"].orEmpty() !in esiaSessions) return@get call.respondRedirect("/login")
            call.page("ESIA: signed in", "Signed in as the test user ($TEST_LOGIN).")
        }
        get("/verify/{contragent}") {
            val contragent = call.parameters["contragent"].orEmpty()
            call.page(
                "ESIA: data check of contragent $contragent",
                "<a href=\"/contragents/${contragent.escaped()}\">Confirm the data</a>",
            )
        }
        get("/contragents/{contragent}") {
            call.page("ESIA: data of contragent ${call.parameters["contragent"].orEmpty()} confirmed")
        }
    }
}
