/*
 * Checks that PaymentVM, built over the real PaymentRepositoryImpl and PaymentApi, turns an unpaid
 * acquiring answer into a server-error toast with no payment link. A Ktor MockEngine plays the
 * acquiring HTTP service: it records each request in sent and answers by path. A reflective proxy
 * supplies a CommonRepository that answers only getCurrentAccount. The test sends its events in
 * order (load the methods, set the amount, ask for the link) and waits for each resulting state on
 * Dispatchers.Default. It then checks both the recorded request and the final state.
 */
package com.norravan.softphone.kmp.presentation.screens

import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.repository.CommonRepository
import com.norravan.softphone.core.useCase.account.GetCurrentAccountUseCase
import com.norravan.softphone.core.useCase.payment.GetPaymentLinkUseCase
import com.norravan.softphone.core.useCase.payment.GetPaymentMethodsUseCase
import com.norravan.softphone.core_data.network.paymentApi.PaymentApi
import com.norravan.softphone.core_data.repository.PaymentRepositoryImpl
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import com.norravan.softphone.kmp.presentation.screens.payment.PaymentVM
import com.norravan.softphone.kmp.presentation.screens.payment.PaymentVMEvent
import com.norravan.softphone.kmp.presentation.screens.payment.PaymentVMState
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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import java.lang.reflect.Proxy
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlin.time.Duration.Companion.seconds

class PaymentVMTest {
    /**
     * Code that dispatches to Dispatchers.Main runs on an unconfined test dispatcher during each
     * test.
     */
    @BeforeTest
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    /**
     * Undoes setMain so the replaced Main dispatcher does not carry over into other test classes.
     */
    @AfterTest
    fun reset() = Dispatchers.resetMain()

    /**
     * Each request the engine gets, in arrival order, as "METHOD path body". The body part is
     * empty when the body is not TextContent.
     */
    private val sent = mutableListOf<String>()

    // The acquiring service: one card method; a started payment is answered unpaid, without a link.
    private val acquiring = HttpClient(MockEngine { request ->
        val body = (request.body as? TextContent)?.text.orEmpty()
        sent += "${request.method.value} ${request.url.encodedPath} $body"
        // The answer depends on the encoded path only, so the host given to PaymentApi never
        // affects it. Every path other than the payment-methods list gets the unpaid answer with a
        // null paymentUrl, and that includes the acquiring init call.
        val answer = when (request.url.encodedPath) {
            "/apiv2/protected/payment-methods" ->
                """[{"id":7,"name":"Card","iconBase64":"iVBORw0K","organizations":[]},{"id":8,"name":"No icon","iconBase64":null,"organizations":[]}]"""
            else -> """{"status":"unpaid","paymentUrl":null}"""
        }
        // The JSON content type lets the client's ContentNegotiation decode the body. Every answer
        // is HTTP 200, so the expected error comes from the unpaid status in the body and not from
        // the transport.
        respond(answer, HttpStatusCode.OK, headersOf(HttpHeaders.ContentType, "application/json"))
    }) { install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true }) } }

    // No account is signed in; the payment screen only shows it.
    private val noAccount = Proxy.newProxyInstance(
        CommonRepository::class.java.classLoader, arrayOf(CommonRepository::class.java)
    ) { _, method, _ -> if (method.name == "getCurrentAccount") flowOf(null) else error(method.name) } as CommonRepository

    @Test
    fun `a payment started for an amount is answered unpaid - no payment link, a server error toast`() = runTest {
        // The base URL only supplies a host. The engine and the recorded lines look at the path
        // alone.
        val repository = PaymentRepositoryImpl(PaymentApi(acquiring, "https://acquiring.telecom.example"))
        val vm = PaymentVM(GetPaymentMethodsUseCase(repository), GetPaymentLinkUseCase(repository), GetCurrentAccountUseCase(noAccount))

        vm.obtainEvent(PaymentVMEvent.GetPaymentMethods)
        // Both conditions must hold, so a state that is INIT but still loading is skipped. The
        // value returned is the first state that matches.
        val methods = vm.awaitState { it.initState == InitStates.INIT && it.loadingState == LoadingStates.LOADED }
        // The server lists ids 7 and 8, yet only 7 is expected. So, somewhere between the
        // repository and the state, the entry whose iconBase64 is null must be dropped.
        assertEquals(listOf(7), methods.paymentMethods.map { it.id })

        // The amount goes in as the string "500". The request check below expects it in the JSON
        // body as the number 500.
        vm.obtainEvent(PaymentVMEvent.SetAmount("500", false))
        vm.obtainEvent(PaymentVMEvent.GetPaymentLink(7))

        val state = vm.awaitState { it.toastNotificationType != null }
        // Finds the init call by its method and path prefix, and by the amount and method id in
        // its JSON body. The recorded list is the failure message, so a miss shows every request
        // that was sent.
        assertTrue(sent.any { it.startsWith("POST /apiv2/protected/acquiring/init") && "\"amount\":500" in it && "\"paymentMethodId\":7" in it }, "$sent")
        // An unpaid status leaves the link null and raises a SERVER_ERROR toast, even though the
        // HTTP call itself returned 200.
        assertNull(state.paymentLink)
        assertEquals(ToastNotificationTypes.SERVER_ERROR, state.toastNotificationType)
        // This is a separate wait for LOADED. awaitState returns at once when the current state
        // already matches, so this also covers a toast and LOADED arriving together.
        assertEquals(LoadingStates.LOADED, vm.awaitState { it.loadingState == LoadingStates.LOADED }.loadingState)
    }

    // The HTTP engine answers on its own threads, so the state is awaited in real time.
    private suspend fun PaymentVM.awaitState(done: (PaymentVMState) -> Boolean): PaymentVMState =
        withContext(Dispatchers.Default) { withTimeout(10.seconds) { state.first(done) } }
}
