/*
 * Checks switchLoginMethod on the sign-in state. On the first step with phone enabled, it changes
 * the login type and resets the form to its defaults; past the first step, or with phone off, it
 * returns the very same state object.
 */
package com.norravan.softphone.kmp.presentation.screens

import com.norravan.softphone.kmp.presentation.screens.auth.login.AuthState
import com.norravan.softphone.kmp.presentation.screens.auth.login.FormState
import com.norravan.softphone.kmp.presentation.screens.auth.login.LoginTypes
import com.norravan.softphone.kmp.presentation.screens.auth.login.LoginVMState
import com.norravan.softphone.kmp.presentation.screens.auth.login.Stages
import com.norravan.softphone.kmp.presentation.screens.auth.login.switchLoginMethod
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertSame

/** Sign-in: switching between e-mail and phone on the first step (LoginVM's ChangeAuthType). */
class LoginMethodSwitchTest {

    /**
     * The form holds a typed login and password with the validation error set; the auth state is
     * the default, which the first test treats as the first step.
     */
    private val typed = LoginVMState(formState = FormState(login = "user@mail.example", password = "x", validationError = true))

    @Test
    fun switchOnFirstStepResetsTheForm() {
        val switched = typed.switchLoginMethod(LoginTypes.PHONE, phoneEnabled = true)
        assertEquals(LoginTypes.PHONE, switched.authState.loginType)
        // The reset clears the typed login, the password and the error flag all at once.
        assertEquals(FormState(), switched.formState)
    }

    @Test
    fun switchIsIgnoredPastTheFirstStepOrWhenPhoneIsOff() {
        val secondStep = typed.copy(authState = AuthState(loginStage = Stages.PASSWORD))
        // assertSame checks identity rather than equality, so the receiver itself must come back,
        // not an equal copy.
        assertSame(secondStep, secondStep.switchLoginMethod(LoginTypes.PHONE, phoneEnabled = true))
        assertSame(typed, typed.switchLoginMethod(LoginTypes.PHONE, phoneEnabled = false))
    }
}
