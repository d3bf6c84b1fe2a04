package stubs.server

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.setCookie
import kotlinx.coroutines.runBlocking

/** Signs the test account in on the stand-in's platform routes at [base], as the app does, and gives the session cookie. */
fun standInSession(base: String): String = runBlocking {
    var session = ""
    val client = HttpClient(OkHttp) { defaultRequest { header(HttpHeaders.Cookie, "sdcs=$session") } }
    for ((step, body) in listOf("" to """{"login":"$TEST_LOGIN"}""", "/confirm" to """{"password":"$TEST_PASSWORD"}""")) {
        session = client.post("$base/api/public/api/auth/authorization$step") { contentType(ContentType.Application.Json); setBody(body) }
            .setCookie().first { it.name == "sdcs" }.value
    }
    session
}

/** An HTTP client that sends the [session] as its [cookie] with every request, with any further [config]. */
fun signedInClient(session: String, cookie: String = "sdcs", config: HttpClientConfig<*>.() -> Unit = {}): HttpClient = HttpClient(OkHttp) {
    defaultRequest { header(HttpHeaders.Cookie, "$cookie=$session") }
    config()
}
