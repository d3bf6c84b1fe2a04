/*
 * Drives a multi-step import of SIP accounts: the user enters an email, then a password or
 * one-time code, possibly a second-factor code, waits while accounts are fetched, ticks accounts
 * to import, confirms, and leaves the screen once saving ends. The composables only render
 * ImportSipAccountsVM state and turn user actions into ImportSipAccountsVMEvent values, so which
 * step follows which is set by the view model, not here. Every text-entry step reuses
 * SingleFieldStep, the selection step draws one ImportSipAccountItem per account, and error keys
 * carried in the state are mapped to localized text by resolveErrorString.
 */
package com.norravan.softphone.kmp.presentation.screens.manualSip

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.norravan.softphone.core.model.auth.AuthMethods
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.utils.PhoneNumberUtils
import com.norravan.softphone.kmp.presentation.screens.callRecordings.ExtrasCard
import com.norravan.softphone.kmp.presentation.screens.callRecordings.ExtrasErrorBanner
import com.norravan.softphone.kmp.presentation.screens.callRecordings.ExtrasFramedPage
import com.norravan.softphone.kmp.presentation.screens.callRecordings.ExtrasLoading
import com.norravan.softphone.kmp.presentation.screens.callRecordings.ExtrasReadableColumn
import com.norravan.softphone.kmp.presentation.screens.callRecordings.submitOnDesktopEnter
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ConfirmDialog
import com.norravan.superapp.designsystem.components.KitCheckbox
import com.norravan.superapp.designsystem.components.ProfileCard
import com.norravan.superapp.designsystem.components.ProfileRowDivider
import com.norravan.superapp.designsystem.components.ProfileRule
import com.norravan.superapp.designsystem.components.TextFieldKeyboardType
import com.norravan.superapp.designsystem.components.TextInput
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.account_number_label
import torbeto.composeapp.generated.resources.import_sip_2fa_description
import torbeto.composeapp.generated.resources.import_sip_2fa_hint
import torbeto.composeapp.generated.resources.import_sip_confirm_desc
import torbeto.composeapp.generated.resources.import_sip_confirm_title
import torbeto.composeapp.generated.resources.import_sip_continue_btn
import torbeto.composeapp.generated.resources.import_sip_description
import torbeto.composeapp.generated.resources.import_sip_email_hint
import torbeto.composeapp.generated.resources.import_sip_error_auth
import torbeto.composeapp.generated.resources.import_sip_error_network
import torbeto.composeapp.generated.resources.import_sip_fetching
import torbeto.composeapp.generated.resources.import_sip_otp_hint
import torbeto.composeapp.generated.resources.import_sip_password_hint
import torbeto.composeapp.generated.resources.import_sip_save_btn
import torbeto.composeapp.generated.resources.import_sip_select_title
import torbeto.composeapp.generated.resources.import_sip_title
import torbeto.composeapp.generated.resources.import_sip_verify_btn
import torbeto.composeapp.generated.resources.manual_sip_account_number_text
import torbeto.composeapp.generated.resources.manual_sip_server_value
import torbeto.composeapp.generated.resources.manual_sip_sip_account_value
import torbeto.composeapp.generated.resources.no_btn
import torbeto.composeapp.generated.resources.operator_brand_mcn
import torbeto.composeapp.generated.resources.yes_btn
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Caps the width of the single-field forms only; AccountSelectionStep calls ExtrasReadableColumn
 * without a maxWidth, so it gets that component's default width.
 */
private const val FORM_MAX_WIDTH_DP = 520

@Composable
fun ImportSipAccountsScreen(
    navController: NavController,
    vm: ImportSipAccountsVM = koinViewModel(),
) {
    // The state is collected with the lifecycle, so collection pauses while the screen is below
    // the started state and resumes with the latest value.
    val state by vm.state.collectAsStateWithLifecycle()
    // Resolved once per composition and inserted into the email step description as its format
    // argument.
    val operatorBrand = stringResource(Res.string.operator_brand_mcn)
    // Kept across recompositions so the effect below can compare the new step with the one seen
    // before it; it starts at EmailInput, so the first run never looks like a finished save.
    var previousStep by remember { mutableStateOf<ImportStep>(ImportStep.EmailInput) }

    // After saving, close the screen.
    LaunchedEffect(state.step) {
        // Only the Saving to EmailInput transition closes the screen, e.g. EmailInput to
        // PasswordInput or FetchingAccounts to AccountSelection does nothing. The check must run
        // before previousStep is overwritten, or the transition would never be seen.
        if (previousStep is ImportStep.Saving && state.step is ImportStep.EmailInput) {
            navController.navigateUp()
        }
        previousStep = state.step
    }

    // The dialog is driven entirely by state: confirming sends ConfirmSave and dismissing sends
    // DismissConfirmDialog, so the view model decides when it disappears.
    if (state.showConfirmDialog) {
        ConfirmDialog(
            title = stringResource(Res.string.import_sip_confirm_title),
            message = stringResource(Res.string.import_sip_confirm_desc),
            confirmLabel = stringResource(Res.string.yes_btn),
            onConfirm = { vm.obtainEvent(ImportSipAccountsVMEvent.ConfirmSave) },
            onDismiss = { vm.obtainEvent(ImportSipAccountsVMEvent.DismissConfirmDialog) },
            dismissLabel = stringResource(Res.string.no_btn),
        )
    }

    ExtrasFramedPage(
        title = stringResource(Res.string.import_sip_title),
        onBack = { navController.navigateUp() },
    ) {
        // Binding the step to a local lets the branches read step-specific data such as authMethod
        // and accounts through smart casts.
        when (val currentStep = state.step) {
            is ImportStep.EmailInput -> {
                // In each text step ClearError is sent before the submit event, so a banner from
                // an earlier failed attempt is removed before the new request is made.
                SingleFieldStep(
                    description = stringResource(Res.string.import_sip_description, operatorBrand),
                    label = stringResource(Res.string.import_sip_email_hint),
                    keyboardType = TextFieldKeyboardType.Email,
                    isPassword = false,
                    buttonText = stringResource(Res.string.import_sip_continue_btn),
                    isLoading = state.isLoading,
                    errorMessage = state.errorMessage,
                    onSubmit = { email ->
                        vm.obtainEvent(ImportSipAccountsVMEvent.ClearError)
                        vm.obtainEvent(ImportSipAccountsVMEvent.SubmitEmail(email))
                    },
                )
            }

            is ImportStep.PasswordInput -> {
                // A PSW auth method gets a masked text field with the password hint; any other
                // method is treated as a one-time code, shown unmasked with a numeric keyboard and
                // the OTP hint.
                val isPsw = currentStep.authMethod == AuthMethods.PSW
                SingleFieldStep(
                    description = null,
                    label = if (isPsw) {
                        stringResource(Res.string.import_sip_password_hint)
                    } else {
                        stringResource(Res.string.import_sip_otp_hint)
                    },
                    keyboardType = if (isPsw) {
                        TextFieldKeyboardType.Text
                    } else {
                        TextFieldKeyboardType.Number
                    },
                    isPassword = isPsw,
                    buttonText = stringResource(Res.string.import_sip_continue_btn),
                    isLoading = state.isLoading,
                    errorMessage = state.errorMessage,
                    onSubmit = { password ->
                        vm.obtainEvent(ImportSipAccountsVMEvent.ClearError)
                        vm.obtainEvent(ImportSipAccountsVMEvent.SubmitPassword(password))
                    },
                )
            }

            is ImportStep.TwoFAInput -> {
                SingleFieldStep(
                    description = stringResource(Res.string.import_sip_2fa_description),
                    label = stringResource(Res.string.import_sip_2fa_hint),
                    keyboardType = TextFieldKeyboardType.Number,
                    isPassword = false,
                    buttonText = stringResource(Res.string.import_sip_verify_btn),
                    isLoading = state.isLoading,
                    errorMessage = state.errorMessage,
                    onSubmit = { otp ->
                        vm.obtainEvent(ImportSipAccountsVMEvent.ClearError)
                        vm.obtainEvent(ImportSipAccountsVMEvent.Submit2FA(otp))
                    },
                )
            }

            is ImportStep.FetchingAccounts -> {
                ExtrasLoading(
                    message = stringResource(Res.string.import_sip_fetching),
                )
            }

            is ImportStep.AccountSelection -> {
                // Selection lives in state.selectedAccountIds, not in the step, so toggles survive
                // recomposition, and Save only asks for the confirm dialog rather than saving
                // right away.
                AccountSelectionStep(
                    accounts = currentStep.accounts,
                    selectedIds = state.selectedAccountIds,
                    onToggle = { id -> vm.obtainEvent(ImportSipAccountsVMEvent.ToggleAccountSelection(id)) },
                    onSave = { vm.obtainEvent(ImportSipAccountsVMEvent.ShowConfirmDialog) },
                )
            }

            is ImportStep.Saving -> {
                // Saving shows a bare spinner; the effect above closes the screen once the step
                // moves on to EmailInput.
                ExtrasLoading()
            }
        }
    }
}

@Composable
private fun SingleFieldStep(
    description: String?,
    label: String,
    keyboardType: TextFieldKeyboardType,
    isPassword: Boolean,
    buttonText: String,
    isLoading: Boolean,
    errorMessage: String?,
    onSubmit: (String) -> Unit,
) {
    // Keyed on the label, so the field is cleared when the next step has a different label, e.g.
    // going from the email hint to the password hint starts with an empty field. Two steps with
    // the same label would keep the typed text.
    var value by remember(label) { mutableStateOf("") }
    // Whitespace-only input counts as empty, but a valid value is passed on untrimmed.
    val isValid = value.isNotBlank()

    // One guard is shared by the IME Done action, the desktop Enter key and the button, so none of
    // them can submit empty input or submit again while a request is loading.
    val submit = { if (isValid && !isLoading) onSubmit(value) }

    ExtrasReadableColumn(
        modifier = Modifier.submitOnDesktopEnter(isValid && !isLoading, submit),
        maxWidth = FORM_MAX_WIDTH_DP.dp,
    ) {
        if (description != null) {
            StepDescription(description)
        }

        TextInput(
            value = value,
            onValueChange = { value = it },
            modifier = Modifier.fillMaxWidth(),
            label = label,
            isPassword = isPassword,
            keyboardType = keyboardType,
            imeAction = ImeAction.Done,
            onImeAction = submit,
            autoFocus = true,
        )

        // The state carries an error key rather than display text; it is translated here right
        // before showing.
        if (errorMessage != null) {
            ExtrasErrorBanner(resolveErrorString(errorMessage))
        }

        // Enabled only depends on validity; a second tap during loading is stopped by the guard in
        // submit.
        ButtonPrimary(
            text = buttonText,
            onClick = submit,
            modifier = Modifier.fillMaxWidth(),
            enabled = isValid,
            loading = isLoading,
        )
    }
}

@Composable
private fun ColumnScope.StepDescription(text: String) {
    Text(
        text = text,
        color = SuperAppTheme.colors.basicTextSecondary,
        style = TypographyTokens.ds14Regular.toTextStyle(),
    )
}

@Composable
private fun AccountSelectionStep(
    accounts: List<SipAccount>,
    selectedIds: Set<String>,
    onToggle: (String) -> Unit,
    onSave: () -> Unit,
) {
    ExtrasReadableColumn {
        Text(
            text = stringResource(Res.string.import_sip_select_title),
            color = SuperAppTheme.colors.basicTextPrimary,
            style = TypographyTokens.ds16Medium.toTextStyle(),
        )

        // With no accounts the card says there is nothing to import.
        if (accounts.isEmpty()) {
            ExtrasCard(
                horizontalAlignment = Alignment.CenterHorizontally,
                content = ComposableSingletonsImportSipAccountsScreenKt.`lambda$-666077235`,
            )
        } else {
            ProfileCard {
                // A divider is drawn before every item except the first, so n accounts get n minus
                // 1 dividers.
                accounts.forEachIndexed { index, account ->
                    if (index > 0) {
                        ProfileRule(ProfileRowDivider.Card)
                    }
                    // Selection is matched by account id, so ids not in the current list have no
                    // effect here.
                    val isSelected = account.id in selectedIds
                    ImportSipAccountItem(
                        account = account,
                        isSelected = isSelected,
                        onToggle = { onToggle(account.id) },
                    )
                }
            }
        }

        // Disabled while nothing is ticked, which also keeps the confirm dialog from opening with
        // an empty selection.
        ButtonPrimary(
            text = stringResource(Res.string.import_sip_save_btn),
            onClick = onSave,
            modifier = Modifier.fillMaxWidth(),
            enabled = selectedIds.isNotEmpty(),
        )
    }
}

@Composable
private fun ImportSipAccountItem(
    account: SipAccount,
    isSelected: Boolean,
    onToggle: () -> Unit,
) {
    val colors = SuperAppTheme.colors

    // A blank account id becomes null, which later makes the account line show "-".
    val cleanedLk = account.accountId
        .takeIf { it.isNotBlank() }

    // Fallback headline built from outboundDid, with the extension appended when intNumber is
    // present, e.g. intNumber "101" gives the formatted number followed by " (Ext.101)".
    val number = PhoneNumberUtils.formatToInternationalPhoneNumber(account.outboundDid)
        .let { num ->
            if (!account.intNumber.isNullOrBlank()) {
                "$num (Ext.${account.intNumber})"
            } else {
                num
            }
        }

    // The pre-formatted number is preferred, but only if it is non-blank and has at least one
    // digit; otherwise the built number above is shown.
    val formattedNumber = account.formattedOutboundDid
        .takeIf { it.isNotBlank() && it.any { c -> c.isDigit() } }
        ?: number

    // The login is shown when it has text; a blank login falls back to the account name.
    val sipAccountName = account.login.ifBlank { account.name }
    val sipAccount = stringResource(Res.string.manual_sip_sip_account_value, sipAccountName)
    val server = stringResource(Res.string.manual_sip_server_value, account.server)
    // An id that parses as an Int uses the account-number label with the parsed number, so "00123"
    // is shown as 123; an id that does not parse, e.g. "AB-12" or a value beyond the Int range
    // such as "99999999999", is shown as typed with the other template.
    val accountNumberText = cleanedLk
        ?.toIntOrNull()
        ?.let { accountNr ->
            stringResource(Res.string.account_number_label, accountNr)
        }
        ?: cleanedLk?.let { accountNr ->
            stringResource(Res.string.manual_sip_account_number_text, accountNr)
        }
    // With no usable id the line still appears, with "-" in place of the number, so every row has
    // the same three secondary lines.
    val lk = accountNumberText ?: stringResource(Res.string.manual_sip_account_number_text, "-")

    // The whole row is the toggle target with a checkbox role, and the 48 dp minimum height keeps
    // it large enough to tap even when its text is short.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .toggleable(
                value = isSelected,
                role = Role.Checkbox,
                onValueChange = { onToggle() },
            )
            .heightIn(min = 48.dp)
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The checkbox only mirrors isSelected; clicks reach onToggle through the row's toggleable
        // modifier.
        KitCheckbox(isSelected, null)
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = formattedNumber,
                color = colors.basicTextPrimary,
                style = TypographyTokens.ds16Medium.toTextStyle(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // SIP account, server and account number are each cut to one line with an ellipsis so
            // long values cannot change the row height.
            listOf(sipAccount, server, lk).forEach { line ->
                Text(
                    text = line,
                    color = colors.basicTextSecondary,
                    style = TypographyTokens.ds12Regular.toTextStyle(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

@Composable
private fun resolveErrorString(errorKey: String): String {
    // Maps error keys from the view model to localized strings: only "import_sip_error_auth" gets
    // the auth message, while "save_error" and any unknown key show the network error text.
    return when (errorKey) {
        "import_sip_error_auth" -> stringResource(Res.string.import_sip_error_auth)
        "import_sip_error_network" -> stringResource(Res.string.import_sip_error_network)
        "save_error" -> stringResource(Res.string.import_sip_error_network)
        else -> stringResource(Res.string.import_sip_error_network)
    }
}
