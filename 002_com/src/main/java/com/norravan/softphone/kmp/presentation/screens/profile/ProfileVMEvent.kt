/*
 * Defines the closed set of actions a profile screen can send to its view model. Each action is
 * either a data object with no payload or a data class carrying the value the action needs.
 * Because the base class is sealed, a `when` over it can be exhaustive, so any new subtype must be
 * handled wherever such a `when` exists.
 */
package com.norravan.softphone.kmp.presentation.screens.profile

import com.norravan.softphone.core.model.auth.AuthMethods
import com.norravan.softphone.core.model.auth.TfaCodeChannels
import com.norravan.softphone.kmp.presentation.screens.profileNew.ProfileEventState

sealed class ProfileVMEvent {
    data object FetchUserContragentData : ProfileVMEvent()
    data class SetProfileEventState(val value: ProfileEventState) : ProfileVMEvent()
    data class SetIsMcnPhone(val value: Boolean) : ProfileVMEvent()
    data class CheckMcnPhone(val phone: String) : ProfileVMEvent()
    data class ChangeAuthMethod(val authMethod: AuthMethods) : ProfileVMEvent()
    /**
     * The payload is nullable, so handlers must accept null as well as a string.
     */
    data class UpdateEmail(val email: String?) : ProfileVMEvent()
    data class UpdatePhone(val phone: String?) : ProfileVMEvent()
    data object ResendCodeForUpdatePhone : ProfileVMEvent()
    data class ConfirmPhone(val code: String) : ProfileVMEvent()
    /**
     * The three channel toggles share one shape, a Boolean plus a list of channels, and differ
     * only in their type.
     */
    data class EnablePasswordCall2FaChannel(
        val value: Boolean,
        val tfaCodeChannels: List<TfaCodeChannels>
    ) : ProfileVMEvent()

    data class EnablePush2FaChannel(
        val value: Boolean,
        val tfaCodeChannels: List<TfaCodeChannels>
    ) : ProfileVMEvent()

    data class EnableTotp2FaChannel(
        val value: Boolean,
        val tfaCodeChannels: List<TfaCodeChannels>
    ) : ProfileVMEvent()

    data object SetupTotpKey : ProfileVMEvent()
    data class ConfirmTotpActivation(val token: String) : ProfileVMEvent()
    data object DismissTotpSetupSheet : ProfileVMEvent()
    data object TotpSecretCopied : ProfileVMEvent()
    data object ResetToastNotification : ProfileVMEvent()
    data class GenerateQrCode(val qrCodeUrl: String) : ProfileVMEvent()
}
