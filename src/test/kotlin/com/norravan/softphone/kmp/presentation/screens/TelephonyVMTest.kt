/*
 * Checks TelephonyVM's line toggle through the real use cases over proxy repositories.
 * sipRepository serves the lines from a MutableStateFlow that updateSipAccounts overwrites, so the
 * view model sees its own saves come back, and registration records the last registration status
 * set. The unconfined test dispatcher as Main runs each event eagerly, so state can be read right
 * after obtainEvent. The manual-line, common repository and SipManager proxies answer only the
 * calls needed here and fail on any other.
 */
package com.norravan.softphone.kmp.presentation.screens

import com.norravan.softphone.core.model.sipAccount.Products
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.model.sipAccount.SipAccountsRegistrationStatus
import com.norravan.softphone.core.model.sipAccount.UsageTypes
import com.norravan.softphone.core.repository.CommonRepository
import com.norravan.softphone.core.repository.ManualSipRepository
import com.norravan.softphone.core.repository.SipRepository
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.useCase.account.GetCurrentAccountUseCase
import com.norravan.softphone.core.useCase.sip.manual.GetManualSipAccountsUseCase
import com.norravan.softphone.core.useCase.sip.manual.SetCurrentManualSipAccountUseCase
import com.norravan.softphone.core.useCase.sip.manual.UpdateManualSipAccountEnabledUseCase
import com.norravan.softphone.core.useCase.sip.manual.UpdateManualSipAccountRingtonesUseCase
import com.norravan.softphone.core.useCase.sip.manual.UpdateManualSipAccountUseCase
import com.norravan.softphone.core.useCase.sipAccount.GetAllSipAccountsUseCase
import com.norravan.softphone.core.useCase.sipAccount.SetSipAccountsRegistrationStatusUseCase
import com.norravan.softphone.core.useCase.sipAccount.UpdateSipAccountsUseCase
import com.norravan.softphone.kmp.platform.RingtoneManagers
import com.norravan.softphone.kmp.presentation.screens.telephony.TelephonyVM
import com.norravan.softphone.kmp.presentation.screens.telephony.TelephonyVMEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import java.lang.reflect.Proxy
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals

/**
 * Each test gets a new instance, so lines and registration start from the stored three-line setup.
 */
class TelephonyVMTest {
    @BeforeTest
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @AfterTest
    fun reset() = Dispatchers.resetMain()

    /**
     * Answers by method name with the part from the first '-' on removed, so a name that Kotlin
     * mangles with a hash suffix, as it does for methods taking or returning inline classes such
     * as Result, still matches its plain name. A call with no arguments gets an empty array
     * instead of null.
     */
    private inline fun <reified T> stub(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name.substringBefore('-'), args ?: emptyArray())
        } as T

    /**
     * Builds a contract line whose outbound number ends in its id; isDefault is always false, and
     * only current and enabled vary.
     */
    private fun line(id: String, current: Boolean, enabled: Boolean = true) = SipAccount(
        id = id, name = "user$id", accountId = "100", usageType = UsageTypes.REGULAR, product = Products.VPBX,
        server = "sip.example", password = "secret", outboundDid = "7495000000$id", formattedOutboundDid = "",
        intNumber = null, isEnabled = enabled, isDefault = false, isCurrent = current,
    )

    // The contract's lines as stored; what the view model saves replaces them, as the repository does.
    private val lines = MutableStateFlow(listOf(line("1", current = true), line("2", current = false), line("3", current = false, enabled = false)))
    /**
     * Stays null until the view model sets a registration status; the test expects NEED_REGISTER
     * after the toggle.
     */
    private var registration: SipAccountsRegistrationStatus? = null

    /**
     * getAllSipAccounts returns the same flow each time, so a later save shows up in every
     * collector.
     */
    private val sipRepository = stub<SipRepository> { name, args ->
        when (name) {
            "getAllSipAccounts" -> lines
            "updateSipAccounts" -> {
                // The saved list replaces all stored lines at once, not just the changed line.
                @Suppress("UNCHECKED_CAST")
                lines.value = args[0] as List<SipAccount>
                // A suspend function hands its Result back unboxed: success is the bare value.
                Unit
            }
            "setCommonSipAccountsRegistrationState" -> { registration = args[0] as SipAccountsRegistrationStatus; Unit }
            else -> error(name)
        }
    }
    /**
     * No manual lines exist, so the view model works only on the three contract lines.
     */
    private val manualRepository = stub<ManualSipRepository> { name, _ ->
        if (name == "getAll") flowOf(emptyList<SipAccount>()) else error(name)
    }
    /**
     * No current account is signed in.
     */
    private val commonRepository = stub<CommonRepository> { name, _ ->
        if (name == "getCurrentAccount") flowOf(null) else error(name)
    }

    /**
     * Arguments follow TelephonyVM's constructor order. SetCurrentManualSipAccountUseCase gets
     * both repositories, and SipManager fails on any call.
     */
    private fun telephony() = TelephonyVM(
        GetAllSipAccountsUseCase(sipRepository),
        GetManualSipAccountsUseCase(manualRepository),
        GetCurrentAccountUseCase(commonRepository),
        UpdateSipAccountsUseCase(sipRepository),
        UpdateManualSipAccountUseCase(manualRepository),
        UpdateManualSipAccountEnabledUseCase(manualRepository),
        UpdateManualSipAccountRingtonesUseCase(manualRepository),
        SetCurrentManualSipAccountUseCase(manualRepository, sipRepository),
        SetSipAccountsRegistrationStatusUseCase(sipRepository),
        stub<SipManager> { name, _ -> error(name) },
        RingtoneManagers(),
    )

    @Test
    fun `switching off the current line hands current to the next enabled line and asks to register again`() = runTest {
        val vm = telephony()
        // The line is taken from the view model's own state, which the unconfined dispatcher has
        // already filled from the lines flow at construction.
        vm.obtainEvent(TelephonyVMEvent.ToggleSipAccount(vm.state.value.sipAccounts.first { it.id == "1" }))

        // Read straight after the event, with no waiting; the saved list has already been emitted
        // back through lines.
        val shown = vm.state.value.sipAccounts.associateBy { it.id }
        assertEquals(false, shown.getValue("1").isEnabled)
        assertEquals(false, shown.getValue("1").isCurrent)
        assertEquals(true, shown.getValue("2").isCurrent)
        assertEquals(false, shown.getValue("3").isCurrent)
        assertEquals(SipAccountsRegistrationStatus.NEED_REGISTER, registration)
    }
}
