/*
 * Checks how RedirectionVM changes unconditional call forwarding through the real
 * TelephonyRepositoryImpl, VPBXApi and ApiMobile. One MockEngine client serves both APIs: it
 * accepts every request with an empty JSON object and records each one as "METHOD path body" in
 * sent. The failure test swaps in a client whose engine throws on every request. A
 * CommonRepository proxy answers only getUserContragentData, and answers it with null. The success
 * test sends events in order, waits after each until enough requests are recorded and the view
 * model asks for a refresh, then checks the exact request sequence.
 */
package com.norravan.softphone.kmp.presentation.screens

import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.repository.CommonRepository
import com.norravan.softphone.core.useCase.telephony.AddTargetToForwardUseCase
import com.norravan.softphone.core.useCase.telephony.GetEnabledLineMobileCompositeDidsForUserUseCase
import com.norravan.softphone.core.useCase.telephony.GetSmartFeaturesForCompositeDidUseCase
import com.norravan.softphone.core.useCase.telephony.RemoveTargetFromForwardUseCase
import com.norravan.softphone.core.useCase.telephony.SetCallerIdDiversionToForwardUseCase
import com.norravan.softphone.core.useCase.telephony.ToggleForwardUseCase
import com.norravan.softphone.core.useCase.telephony.UpdateTargetToForwardUseCase
import com.norravan.softphone.core.useCase.userContragent.GetUserContragentUseCase
import com.norravan.softphone.core_data.network.apiMobile.ApiMobile
import com.norravan.softphone.core_data.network.vpbxApi.VPBXApi
import com.norravan.softphone.core_data.repository.TelephonyRepositoryImpl
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import com.norravan.softphone.kmp.presentation.screens.redirection.RedirectionVM
import com.norravan.softphone.kmp.presentation.screens.redirection.RedirectionVMEvent
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.TextContent
import io.ktor.http.headersOf
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.time.Duration.Companion.seconds

class RedirectionVMTest {
    /**
     * Code that dispatches to Dispatchers.Main runs on an unconfined test dispatcher during each
     * test.
     */
    @BeforeTest
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @AfterTest
    fun reset() = Dispatchers.resetMain()

    /**
     * The engine's threads append to this list while the polling loop reads its size on
     * Dispatchers.Default, hence a concurrent list. toList takes a snapshot for the comparison.
     */
    private val sent = CopyOnWriteArrayList<String>()

    // The telephony platform: every forwarding change is accepted.
    private val vpbx = HttpClient(MockEngine { request ->
        sent += "${request.method.value} ${request.url.encodedPath} ${(request.body as? TextContent)?.text}"
        // Every request succeeds with an empty object, whatever its path. encodeDefaults in the
        // client's JSON keeps fields that hold their default values in the request bodies.
        respond("{}", HttpStatusCode.OK, headersOf(HttpHeaders.ContentType, "application/json"))
    }) { install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true; encodeDefaults = true }) } }

    // The signed-in user's data is not needed to change forwarding.
    private val noUser = Proxy.newProxyInstance(
        CommonRepository::class.java.classLoader, arrayOf(CommonRepository::class.java)
    ) { _, method, _ -> if (method.name == "getUserContragentData") flowOf(null) else error(method.name) } as CommonRepository

    /**
     * All seven telephony use cases share the one repository passed in, so each test sets the HTTP
     * behaviour through the repository it builds.
     */
    private fun redirectionVM(telephony: TelephonyRepositoryImpl) = RedirectionVM(
        GetUserContragentUseCase(noUser),
        GetEnabledLineMobileCompositeDidsForUserUseCase(telephony),
        GetSmartFeaturesForCompositeDidUseCase(telephony),
        RemoveTargetFromForwardUseCase(telephony),
        AddTargetToForwardUseCase(telephony),
        UpdateTargetToForwardUseCase(telephony),
        ToggleForwardUseCase(telephony),
        SetCallerIdDiversionToForwardUseCase(telephony),
    )

    @Test
    fun `forwarding to a number is set and switched on with the caller id kept`() = runTest {
        // Both APIs share the recording client, so requests from either land in sent in the order
        // they were made.
        val telephony = TelephonyRepositoryImpl(VPBXApi(vpbx, "https://vpbx.telecom.example"), ApiMobile(vpbx, "https://base.telecom.example/api-mobile"))
        val vm = redirectionVM(telephony)

        // Adding a target sends one POST. The wait needs that one request plus the refresh flag.
        vm.obtainEvent(RedirectionVMEvent.AddTarget("did-7", "+79990001122"))
        awaitRefresh(vm, requests = 1)
        // Switching forwarding on is expected to send two requests: the enable, then the caller-id
        // diversion.
        vm.obtainEvent(RedirectionVMEvent.ToggleForward("did-7", true))
        // One earlier request plus two now makes 3. If needRefresh is still set from the add, the
        // count alone keeps this wait going until both PATCH requests are recorded.
        awaitRefresh(vm, requests = 3)

        // The path of the unconditional forward for did-7, shared by all three expected requests.
        val forwards = "/api/protected/phone/composite-dids/did-7/smart-features/forwards/uncond"
        // An exact match on the order (POST target, PATCH enabled, PATCH callerIdDiversion) and on
        // the bodies as serialized. No further request may appear.
        assertEquals(
            listOf(
                """POST $forwards/targets {"value":"+79990001122"}""",
                """PATCH $forwards {"enabled":true}""",
                """PATCH $forwards {"callerIdDiversion":true}""",
            ),
            sent.toList(),
        )
        // A run in which every request succeeded leaves no toast.
        assertNull(vm.viewState.value.toastNotification)
    }

    @Test
    fun `a failed switch of forwarding ends loading`() = runTest {
        // Every request fails with an IOException before any answer arrives.
        val down = HttpClient(MockEngine { throw java.io.IOException("unreachable") }) { install(ContentNegotiation) { json() } }
        val telephony = TelephonyRepositoryImpl(VPBXApi(down, "https://vpbx.telecom.example"), ApiMobile(down, "https://base.telecom.example/api-mobile"))
        val vm = redirectionVM(telephony)

        // Only the toggle is sent in this test.
        vm.obtainEvent(RedirectionVMEvent.ToggleForward("did-7", true))
        // Polls every 10 ms in real time, for up to 10 seconds, until loading is back at LOADED.
        // The view model must reach that state even though the request failed.
        withContext(Dispatchers.Default) {
            withTimeout(10.seconds) { while (vm.viewState.value.loadingState != LoadingStates.LOADED) delay(10) }
        }
        // The transport failure shows as the SERVER_ERROR toast.
        assertEquals(ToastNotificationTypes.SERVER_ERROR, vm.viewState.value.toastNotification)
    }

    // A change that went through asks the screen to reload the numbers.
    private suspend fun awaitRefresh(vm: RedirectionVM, requests: Int) = withContext(Dispatchers.Default) {
        // Loops until at least the given number of requests are recorded and needRefresh is set. A
        // timeout after 10 seconds fails the test.
        withTimeout(10.seconds) { while (sent.size < requests || !vm.needRefresh) delay(10) }
    }
}
