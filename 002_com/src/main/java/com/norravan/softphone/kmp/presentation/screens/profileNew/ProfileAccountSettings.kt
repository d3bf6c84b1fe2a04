/*
 * Renders the account-security part of the profile: editable phone and e-mail fields, two-factor
 * channel controls, a TOTP setup sheet, update dialogs and an identity-data button. The top-level
 * composable collects ProfileVM's view state and sends user actions back as ProfileVMEvent values
 * through obtainEvent; only back navigation and the ESIA button go to caller callbacks instead.
 * Its LaunchedEffects react to state changes with follow-up events, such as refetching contragent
 * data, checking whether the phone is an MCN number, or resetting flags. profileEventState is a
 * one-shot signal shared by an effect, the notice dialogs and the content switch: certain values
 * cause a reload or a dialog and are then set back to NONE. The private cards hold no state and
 * only turn UI callbacks into events.
 */
package com.norravan.softphone.kmp.presentation.screens.profileNew

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.enums.FetchingDataState
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.model.auth.AuthMethods
import com.norravan.softphone.core.model.auth.TfaCodeChannels
import com.norravan.softphone.core.model.contract.ContractUserRoles
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.core_ui.views.DefaultTextInput
import com.norravan.softphone.kmp.presentation.ToastNotificationResolver
import com.norravan.softphone.kmp.presentation.screens.more.SuperAppSettingsPage
import com.norravan.softphone.kmp.presentation.screens.profile.ProfileVMEvent
import com.norravan.softphone.kmp.presentation.screens.profileNew.views.DifferentEntryModes
import com.norravan.softphone.kmp.presentation.screens.profileNew.views.TotpSetupBottomSheet
import com.norravan.softphone.kmp.presentation.screens.profileNew.views.UpdatePhoneNumber
import com.norravan.softphone.kmp.presentation.views.EsiaOrSumsubOutlineButton
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ConfirmDialog
import com.norravan.superapp.designsystem.components.ProfileCard
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.phone_number_input_placeholder
import torbeto.composeapp.generated.resources.profile_screen_change_email_alert_btn_title
import torbeto.composeapp.generated.resources.profile_screen_change_email_alert_desc
import torbeto.composeapp.generated.resources.profile_screen_change_email_alert_title
import torbeto.composeapp.generated.resources.profile_screen_change_phone_alert_btn_title
import torbeto.composeapp.generated.resources.profile_screen_change_phone_alert_desc
import torbeto.composeapp.generated.resources.profile_screen_change_phone_alert_title
import torbeto.composeapp.generated.resources.profile_screen_email_input_label
import torbeto.composeapp.generated.resources.profile_screen_phone_input_label
import torbeto.composeapp.generated.resources.profile_screen_update_personal_data_title
import torbeto.composeapp.generated.resources.profile_security_details
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

private const val KOMPAAS_PHONE_PLACEHOLDER = "+_ (___) ___-__-__"

/**
 * Hosts the page. vm defaults to a Koin-provided ProfileVM. The lambdas given to children are
 * wrapped in remember(vm), so they keep their identity across recompositions for as long as the VM
 * instance stays the same.
 */
@Composable
fun ProfileAccountSettingsSection(
    onBack: (() -> Unit)?,
    onOpenEsia: (contragentId: String) -> Unit,
    modifier: Modifier = Modifier,
    bottomPadding: Dp = 0.dp,
    vm: ProfileVM = koinViewModel()
) {
    val viewState by vm.profileViewState.collectAsState()
    // Survives recreation through rememberSaveable. It holds the last phone an MCN check was sent
    // for, so an unchanged number is not checked again; it starts empty.
    val savablePhoneNumber = rememberSaveable { mutableStateOf("") }
    // Last auth method the effect below has seen. It starts null, so the first run with TFA
    // enabled always counts as a change and triggers a check.
    val savableAuthMethod = rememberSaveable { mutableStateOf<AuthMethods?>(null) }

    // Keyed on Unit, so the contragent fetch runs once when the section enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        vm.obtainEvent(ProfileVMEvent.FetchUserContragentData)
    }

    // When the phone or auth method changes while 2FA is enabled, check whether the phone is an MCN number.
    LaunchedEffect(viewState.userContragent?.user?.phone, viewState.authInfo.authMethod) {
        val userPhone = viewState.userContragent?.user?.phone
        val is2faEnabled = viewState.authInfo.authMethod == AuthMethods.TFA
        val currentAndSavedPhoneNumbersDifferent = userPhone != savablePhoneNumber.value

        val currentAndSavedAuthMethodsDifferent = viewState.authInfo.authMethod != savableAuthMethod.value
        // A new check needs TFA plus a change in either value. Example: the phone equals the saved
        // one, but the method has just become TFA while the saved method is something else, so the
        // methods differ and CheckMcnPhone is sent again for the same number.
        if ((currentAndSavedPhoneNumbersDifferent || currentAndSavedAuthMethodsDifferent) && is2faEnabled) {
                // A null or empty phone sends no check and leaves the saved phone unchanged.
                if (!userPhone.isNullOrEmpty()) {
                    savablePhoneNumber.value = userPhone
                    vm.obtainEvent(ProfileVMEvent.CheckMcnPhone(userPhone))
                }
        }

        /* Without 2FA the MCN phone flag is reset */
        if (!is2faEnabled) {
            // Sent on every run of this effect while TFA is off, including the first run after
            // composition.
            vm.obtainEvent(ProfileVMEvent.SetIsMcnPhone(false))
        }
        // Set unconditionally at the end, so the next run compares against this run's method
        // whether or not a check was sent.
        savableAuthMethod.value = viewState.authInfo.authMethod
    }

    // Read once per composition. It serves as the key of the effect below and as the input of
    // ProfileUpdatedNotices.
    val profileEventState = viewState.profileEventState

    // Restarts whenever the event state changes. Setting it back to NONE after the fetch makes the
    // effect run once more with NONE, which does nothing, and lets the same state trigger a reload
    // again later.
    LaunchedEffect(profileEventState) {
        // Password and auth status updates require reloading contragent data
        val shouldFetchUserContragent = viewState.profileEventState == ProfileEventState.PASSWORD_CALL_UPDATED || viewState.profileEventState == ProfileEventState.AUTH_STATUS_CHANGED
        if (shouldFetchUserContragent) {
            vm.obtainEvent(ProfileVMEvent.FetchUserContragentData)
            vm.obtainEvent(ProfileVMEvent.SetProfileEventState(ProfileEventState.NONE))
        }
    }

    // Shown only when the VM has a secret and also marks the sheet visible. onConfirm and
    // onGenerateQrCode pass the sheet's argument unchanged into their events.
    TotpSetupBottomSheet(
        isVisible = viewState.toptSecret != null && viewState.isTotpSheetVisible,
        isDarkTheme = LocalIsDarkTheme.current,
        secret = viewState.toptSecret,
        qrCodeUrl = viewState.totpQrCodeUrl,
        qrCodeBitmap = viewState.qrCodeBitmap,
        onDismiss = remember(vm) { {vm.obtainEvent(ProfileVMEvent.DismissTotpSetupSheet)} },
        onConfirm = remember(vm) { {vm.obtainEvent(ProfileVMEvent.ConfirmTotpActivation(it))} },
        onCopySecret = remember(vm) { {vm.obtainEvent(ProfileVMEvent.TotpSecretCopied)} },
        onGenerateQrCode = remember(vm) { {vm.obtainEvent(ProfileVMEvent.GenerateQrCode(it))} }
    )

    // Shows the pending toast from the state and asks the VM to clear it through
    // ResetToastNotification.
    ToastNotificationResolver(
        toast = viewState.toastNotification,
        resetNotification = remember(vm) { { vm.obtainEvent(ProfileVMEvent.ResetToastNotification) } }
    )

    ProfileUpdatedNotices(
        state = profileEventState,
        onDismiss = remember(vm) {
            { shouldResetProfileEventState ->
                if (shouldResetProfileEventState) {
                    // Only the phone dialog passes true, so only a confirmed phone change reloads
                    // contragent data before the state is cleared. Both paths clear it.
                    vm.obtainEvent(ProfileVMEvent.FetchUserContragentData)
                }
                vm.obtainEvent(ProfileVMEvent.SetProfileEventState(ProfileEventState.NONE))
            }
        }
    )

    SuperAppSettingsPage(
        title = stringResource(Res.string.profile_security_details),
        onBack = onBack,
        modifier = modifier,
        bottomPadding = bottomPadding
    ) {
        // While a phone change waits for its confirmation code, the code entry replaces every
        // other card on the page. Its error flag comes from a NONE_CRITICAL_ERROR init state.
        if (viewState.profileEventState == ProfileEventState.CHANGE_PHONE_REQUEST_SENT) {
            UpdatePhoneNumber(
                error = viewState.initState == InitStates.NONE_CRITICAL_ERROR,
                onDone = remember(vm) {
                    { code ->
                        vm.obtainEvent(ProfileVMEvent.ConfirmPhone(code))
                    }
                },
                callback = remember(vm) {
                    {
                        // Asks the VM to send the phone-change code again without leaving the code
                        // entry.
                        vm.obtainEvent(ProfileVMEvent.ResendCodeForUpdatePhone)
                    }
                }
            )
        } else {
            // While the common fetch is PENDING, both contact inputs are disabled.
            val isRefreshing = viewState.commonFetchingDataState == FetchingDataState.PENDING
            // Every change reported by an input is forwarded at once as UpdatePhone or UpdateEmail
            // carrying the new text; this card keeps no local copy.
            ProfileContactsCard(
                isRefreshing = isRefreshing,
                phone = viewState.userContragent?.user?.phone,
                email = viewState.userContragent?.user?.email,
                onUpdatePhone = remember(vm) {
                    { phoneNumber ->
                        vm.obtainEvent(ProfileVMEvent.UpdatePhone(phoneNumber))
                    }
                },
                onUpdateEmail = remember(vm) {
                    { email ->
                        vm.obtainEvent(ProfileVMEvent.UpdateEmail(email))
                    }
                }
            )

            if (viewState.canManageTwoFactorChannels) {
                // The remembered bound reference lets the card raise any event itself instead of
                // taking one lambda per action. The mode selector is hidden in this section.
                val onEvent = remember(vm) { vm::obtainEvent }
                ProfileEntryModesCard(viewState, onEvent, showModeSelector = false)
            }

            /* ESIA Button (only for Owner) */
            val isUserOwner = viewState.currentContract?.userRoles?.contains(ContractUserRoles.CORE_OWNER) ?: false
            // The ESIA card needs a non-null contragent id, because it is captured into the
            // caller's onOpenEsia.
            val contragentId = viewState.userContragent?.contragent?.id
            // All three checks must pass. isUserOwner is false when the contract or its roles are
            // missing, so the card is hidden in that case.
            if (vm.isEsiaEnable() && isUserOwner && contragentId != null) {
                // Keyed on onOpenEsia and contragentId, so a changed id yields a new click lambda
                // instead of a stale capture.
                ProfileEsiaCard(
                    onClick = remember(onOpenEsia, contragentId) {
                        { onOpenEsia(contragentId) }
                    }
                )
            }
        }
    }
}

@Composable
private fun ProfileUpdatedNotices(
    state: ProfileEventState,
    onDismiss: (resetState: Boolean) -> Unit,
) {
    // States other than the two update notices render nothing, so the dialog disappears as soon as
    // the state is reset to NONE.
    when (state) {
        // Confirming and dismissing behave the same: onDismiss(false) clears the state without
        // refetching.
        ProfileEventState.EMAIL_WAS_UPDATE -> {
            ConfirmDialog(
                title = stringResource(Res.string.profile_screen_change_email_alert_title),
                message = stringResource(Res.string.profile_screen_change_email_alert_desc),
                confirmLabel = stringResource(Res.string.profile_screen_change_email_alert_btn_title),
                onConfirm = remember(onDismiss) { { onDismiss(false) } },
                onDismiss = remember(onDismiss) { { onDismiss(false) } },
            )
        }

        // Both buttons pass true, so the contragent data is reloaded after a phone update.
        ProfileEventState.PHONE_WAS_UPDATE -> {
            ConfirmDialog(
                title = stringResource(Res.string.profile_screen_change_phone_alert_title),
                message = stringResource(Res.string.profile_screen_change_phone_alert_desc),
                confirmLabel = stringResource(Res.string.profile_screen_change_phone_alert_btn_title),
                onConfirm = remember(onDismiss) { { onDismiss(true) } },
                onDismiss = remember(onDismiss) { { onDismiss(true) } },
            )
        }

        else -> {}
    }
}

@Composable
private fun ProfileContactsCard(
    isRefreshing: Boolean,
    phone: String?,
    email: String?,
    onUpdatePhone: (String) -> Unit,
    onUpdateEmail: (String) -> Unit,
) {
    // A null phone or e-mail is shown as an empty field through orEmpty. The second argument of
    // onChangeValue is ignored.
    ProfileCard {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            DefaultTextInput(
                value = phone.orEmpty(),
                onChangeValue = { value, _ -> onUpdatePhone(value) },
                label = stringResource(Res.string.profile_screen_phone_input_label),
                placeholderText = stringResource(Res.string.phone_number_input_placeholder),
                enabled = !isRefreshing,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                phoneNumberValidation = true,
                withCleanTrailingIcon = true
            )

            DefaultTextInput(
                value = email.orEmpty(),
                onChangeValue = { value, _ -> onUpdateEmail(value) },
                label = stringResource(Res.string.profile_screen_email_input_label),
                enabled = !isRefreshing,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                emailValidation = true,
                withCleanTrailingIcon = true
            )
        }
    }
}

/**
 * Checkbox flags are derived from whether each channel is in tfaCodeChannels. Each toggle sends
 * the requested flag together with the current channel list.
 */
@Composable
private fun ProfileEntryModesCard(
    viewState: ProfileVMState,
    onEvent: (ProfileVMEvent) -> Unit,
    showModeSelector: Boolean
) {
    val tfaCodeChannels = viewState.authInfo.tfaCodeChannels

    ProfileCard {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The toggle lambdas are keyed on tfaCodeChannels, so they capture the latest list.
            // Without that key, a toggle would send the list from an earlier composition.
            DifferentEntryModes(
                selectedMode = viewState.authInfo.authMethod,
                isMcnPhone = viewState.isMcnPhone,
                isPasswordCallChecked = tfaCodeChannels.contains(TfaCodeChannels.PHONE),
                isPushChecked = tfaCodeChannels.contains(TfaCodeChannels.PUSH),
                isTotpChecked = tfaCodeChannels.contains(TfaCodeChannels.TOTP),
                isDarkTheme = LocalIsDarkTheme.current,
                onClick = remember(onEvent) {
                    { authMethod -> onEvent(ProfileVMEvent.ChangeAuthMethod(authMethod)) }
                },
                enablePasswordCall2FaChannel = remember(onEvent, tfaCodeChannels) {
                    { enabled -> onEvent(ProfileVMEvent.EnablePasswordCall2FaChannel(enabled, tfaCodeChannels)) }
                },
                enablePush2FaChannel = remember(onEvent, tfaCodeChannels) {
                    { enabled -> onEvent(ProfileVMEvent.EnablePush2FaChannel(enabled, tfaCodeChannels)) }
                },
                enableTotp2FaChannel = remember(onEvent, tfaCodeChannels) {
                    { enabled -> onEvent(ProfileVMEvent.EnableTotp2FaChannel(enabled, tfaCodeChannels)) }
                },
                onSetupTotpKey = remember(onEvent) { { onEvent(ProfileVMEvent.SetupTotpKey) } },
                showModeSelector = showModeSelector
            )
        }
    }
}

/**
 * Shows a centered title above a full-width button. onClick is passed straight through, so this
 * card never touches the VM.
 */
@Composable
private fun ProfileEsiaCard(onClick: () -> Unit) {
    ProfileCard {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(Res.string.profile_screen_update_personal_data_title),
                modifier = Modifier.fillMaxWidth(),
                color = SuperAppTheme.colors.basicTextPrimary,
                textAlign = TextAlign.Center,
                style = TypographyTokens.ds14Regular.toTextStyle()
            )

            EsiaOrSumsubOutlineButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = onClick
            )
        }
    }
}
