/*
 * Runs the update module's status check and its desktop update manager against a MockEngine HTTP
 * client registered as genericClient. The mock chooses its answer from the packageName query
 * parameter and logs each URL in requests. Both tests share that list through the companion, so
 * the second test compares counts instead of expecting an empty list.
 */
package com.norravan.softphone.update

import com.norravan.softphone.core.service.update.UpdateManager
import com.norravan.softphone.core.service.update.UpdateStates
import com.norravan.softphone.update.di.updateModule
import com.norravan.softphone.update.domain.model.AppStatuses
import com.norravan.softphone.update.domain.model.GetStatusParam
import com.norravan.softphone.update.domain.model.Status
import com.norravan.softphone.update.domain.useCase.CheckUpdateStatusAppUseCase
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class UpdateStatusTest {
    companion object {
        private val requests = mutableListOf<String>()

        /**
         * updateModule as the app loads it (one Koin: a module's singles live in the module), over a
         * status server that answers by package name.
         */
        private val koin = koinApplication {
            modules(
                module {
                    single(named("genericClient")) {
                        HttpClient(MockEngine { request ->
                            requests += request.url.toString()
                            // packageName chooses the response, and any name not listed, such as
                            // "down", gets a 500.
                            val (code, body) = when (request.url.parameters["packageName"]) {
                                "need" -> HttpStatusCode.OK to """{"status":"need_update"}"""
                                "blocked" -> HttpStatusCode.OK to """{"status":"blocked","extra":1}"""
                                "ok" -> HttpStatusCode.OK to """{"status":"ok"}"""
                                "gone" -> HttpStatusCode.NotFound to "{}"
                                else -> HttpStatusCode.InternalServerError to "{}"
                            }
                            respond(body, code, headersOf(HttpHeaders.ContentType, "application/json"))
                        }) { install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true }) } }
                    }
                    // PlatformUpdateHandler comes from here; updateModule supplies the rest.
                    single { PlatformUpdateHandler() }
                },
                updateModule,
            )
        }.koin
    }

    @Test
    fun `server status decides NEED_UPDATE, BLOCKED and OK, 404 means not registered, 500 lets the app run`() = runBlocking {
        val check = koin.get<CheckUpdateStatusAppUseCase>()
        assertEquals(Status.OK(AppStatuses.NEED_UPDATE), check(GetStatusParam("need", 1)))
        assertEquals(Status.OK(AppStatuses.BLOCKED), check(GetStatusParam("blocked", 1)))
        assertEquals(Status.OK(AppStatuses.OK), check(GetStatusParam("ok", 1)))
        // A 404 becomes an Error that carries APP_IS_NOT_REGISTERED_ERROR.
        assertEquals(Status.Error(UpdateManagerImpl.APP_IS_NOT_REGISTERED_ERROR), check(GetStatusParam("gone", 1)))
        // A 500 still gives OK, so a failing server does not stop the app.
        assertEquals(Status.OK(AppStatuses.OK), check(GetStatusParam("down", 1)))
        // The recorded URL shows the base address and the source and versionCode query parameters
        // that the use case adds to the package name.
        assertTrue(
            "https://base.telecom.example/api/public/api/application/getStatus?packageName=need&source=google_play&versionCode=1"
                in requests,
        )
    }

    @Test
    fun `desktop start without the manifest public key reports no update and asks no server`() = runBlocking {
        val manager = koin.get<UpdateManager>()
        // Because requests is shared with the other test, its size before init is the baseline.
        val asked = requests.size
        manager.init()
        assertEquals(UpdateStates.NOT_AVAILABLE, manager.state.value)
        assertEquals(DesktopUpdateStatus.NOT_SUPPORTED, koin.get<PlatformUpdateHandler>().checkForDesktopUpdateAvailable().status)
        // An unchanged count means neither init nor the desktop check sent a request.
        assertEquals(asked, requests.size)
    }
}
