/*
 * Lists the login modes the profile can offer. Each mode maps one AuthMethods value to a title
 * resource and a description resource. Declaration order (OTP, PSW, TFA) fixes the order of
 * entries, and therefore the order in which these modes are listed.
 */
package com.norravan.softphone.kmp.presentation.screens.profileNew

import com.norravan.softphone.core.model.auth.AuthMethods
import org.jetbrains.compose.resources.StringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_settings_login_mode_2fa
import torbeto.composeapp.generated.resources.sa_settings_login_mode_2fa_description
import torbeto.composeapp.generated.resources.sa_settings_login_mode_otp
import torbeto.composeapp.generated.resources.sa_settings_login_mode_otp_description
import torbeto.composeapp.generated.resources.sa_settings_login_mode_psw
import torbeto.composeapp.generated.resources.sa_settings_login_mode_psw_description

/** The login modes offered on the profile, each with its title and description. */
enum class EntryModeItems(
    val authMethod: AuthMethods,
    val titleResourceId: StringResource,
    val descriptionResourceId: StringResource,
) {
    /**
     * Maps to AuthMethods.OTP.
     */
    OTP(AuthMethods.OTP, Res.string.sa_settings_login_mode_otp, Res.string.sa_settings_login_mode_otp_description),
    /**
     * Maps to AuthMethods.PSW.
     */
    PSW(AuthMethods.PSW, Res.string.sa_settings_login_mode_psw, Res.string.sa_settings_login_mode_psw_description),
    /**
     * Maps to AuthMethods.TFA; its resources are the 2fa strings.
     */
    TFA(AuthMethods.TFA, Res.string.sa_settings_login_mode_2fa, Res.string.sa_settings_login_mode_2fa_description),
}
