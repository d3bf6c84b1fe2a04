/*
 * Renders a push-notification diagnostics screen driven by the state flow of a
 * `PushDiagnosticsVM`. Each recomposition reads one state snapshot, which the private section
 * composables turn into status rows, info rows and action buttons. The `isFullModeEnabled` flag
 * decides whether the token, SIP and log sections and the extra actions appear. Button clicks go
 * straight to view-model methods. One-shot messages come back through `toastMessage`, which the
 * screen shows in a snackbar and then clears on the view model. Message enums become text only
 * through `pushDiagnosticsMessageText`, so toasts and the inline last-action line are worded the
 * same way.
 */
package com.norravan.softphone.kmp.presentation.screens.pushDiagnostics

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Error
import androidx.compose.material.icons.rounded.PhoneInTalk
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.SettingsInputAntenna
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.norravan.softphone.core_ui.constants.ButtonSizes
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultHeader
import com.norravan.softphone.core_ui.views.DefaultScreen
import com.norravan.softphone.core_ui.views.clickables.DefaultButton
import com.norravan.softphone.core_ui.views.clickables.DefaultOutlineButton
import torbeto.composeapp.generated.resources.*
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * The view model defaults to Koin injection, so callers normally pass only the nav controller.
 * Back navigation and the header's refresh button are wired to `navigateUp` and `vm.refresh`.
 */
@Composable
fun PushDiagnosticsScreen(navController: NavController, vm: PushDiagnosticsVM = koinViewModel()) {
    // The state is collected with lifecycle awareness, so collection pauses while the screen is
    // below the started state.
    val state by vm.state.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    val clipboardManager = LocalClipboardManager.current
    // The toast text is built with `lastActionDetail`, the same detail the inline last-action line
    // uses. A non-blank detail is therefore folded into the snackbar as well.
    val toastMessage = state.toastMessage?.let { pushDiagnosticsMessageText(it, state.lastActionDetail) }
    // The string is resolved here, during composition, because the `onTestCallKit` lambda runs
    // later in a click handler, where `stringResource` cannot be called.
    val testCallContact = stringResource(Res.string.push_diag_test_call_contact)

    // The effect is keyed on the resolved text, so a different message cancels the pending
    // snackbar and starts over. `showSnackbar` suspends until the snackbar is dismissed or times
    // out, and only then is `clearToast` called. The same text arriving again while the key is
    // unchanged does not restart the effect.
    LaunchedEffect(toastMessage) {
        if (toastMessage != null) {
            snackbarHostState.showSnackbar(toastMessage)
            vm.clearToast()
        }
    }

    DefaultScreen(
        header = {
            DefaultHeader(
                title = stringResource(Res.string.more_screen_item_push_diagnostics),
                isNeedBackBtn = true,
                backAction = navController::navigateUp,
                isDarkTheme = LocalIsDarkTheme.current,
                rightItem = {
                    IconButton(onClick = vm::refresh) {
                        Icon(imageVector = Icons.Rounded.Refresh, contentDescription = null)
                    }
                },
            )
        },
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Theme.colors.primaryBackgroundColor),
            contentAlignment = Alignment.TopStart,
        ) {
            // While loading, the spinner replaces all sections. The snackbar host stays outside
            // this branch, so toasts still show during a reload.
            if (state.isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = Theme.colors.circularProgressIndicatorColor,
                )
            } else {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(
                            horizontal = Defaults.primaryScreenHorizontalPadding,
                            vertical = Defaults.primaryScreenVerticalPadding,
                        ),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                ) {
                    PushHealthSection(state)
                    // The contact and SIP sections are gated by full mode. The health section and
                    // the actions always render.
                    if (state.isFullModeEnabled) {
                        PushContactSection(state)
                        SipSection(state)
                    }
                    // Full mode is passed as its own argument even though it is also in `state`.
                    // Inside `ActionSection`, only this argument decides which buttons and text
                    // appear.
                    ActionSection(
                        state = state,
                        isFullModeEnabled = state.isFullModeEnabled,
                        onForcePushRegister = vm::forcePushRegister,
                        onTestCallKit = { vm.testCallKit(testCallContact) },
                        onEndTestCall = vm::endTestCall,
                        onCopyReport = {
                            clipboardManager.setText(AnnotatedString(vm.buildReport()))
                            vm.notifyReportCopied()
                        },
                    )
                    if (state.isFullModeEnabled) {
                        DiagnosticSection(state)
                    }
                    Spacer(Modifier.height(20.dp))
                }
            }
            // The host is the last child of the `Box`, so it draws above the scrolling content,
            // anchored at the bottom center.
            SnackbarHost(snackbarHostState, modifier = Modifier.align(Alignment.BottomCenter))
        }
    }
}

@Composable
private fun PushHealthSection(state: PushDiagnosticsVMState) {
    // The build-type label resolved here is appended to the build info row further down.
    val buildType = if (state.isDebugBuild) {
        stringResource(Res.string.push_diag_status_debug_build)
    } else {
        stringResource(Res.string.push_diag_status_release_build)
    }
    Section(title = stringResource(Res.string.push_diag_section_status)) {
        // The token counts as present when `tokenPreview` is non-blank. A preview of only spaces
        // is treated as blank and shows the error icon with the no-token text.
        StatusRow(
            label = stringResource(Res.string.push_diag_section_token),
            value = if (state.tokenPreview.isBlank()) {
                stringResource(Res.string.push_diag_status_no_token)
            } else {
                stringResource(Res.string.push_diag_status_token_ready)
            },
            ok = state.tokenPreview.isNotBlank(),
        )
        // Readiness is judged from `contactParamsFull`, while the contact section shows
        // `contactParamsPreview`. These are separate fields, so they can disagree.
        StatusRow(
            label = stringResource(Res.string.push_diag_label_contact_sip),
            value = if (state.contactParamsFull.isBlank()) {
                stringResource(Res.string.push_diag_status_no_pn_prid)
            } else {
                stringResource(Res.string.push_diag_status_pn_prid_ready)
            },
            ok = state.contactParamsFull.isNotBlank(),
        )
        // This is an exact, case-sensitive comparison with "iOS". Any other platform string,
        // including "ios", shows the iOS-only text with the error icon.
        StatusRow(
            label = stringResource(Res.string.push_diag_label_callkit_local),
            value = if (state.platform == "iOS") {
                stringResource(Res.string.push_diag_status_available)
            } else {
                stringResource(Res.string.push_diag_status_ios_only)
            },
            ok = state.platform == "iOS",
        )
        // `ifBlank` is inline, so calling `stringResource` inside its lambda stays within
        // composition. The fallback text is used for an empty or whitespace-only value.
        InfoRow(
            label = stringResource(Res.string.push_diag_label_push_permission),
            value = state.pushNotificationsPermission.ifBlank { stringResource(Res.string.push_diag_status_not_available) },
        )
        // The three values are joined with single spaces and no blank check. A blank brand leaves
        // a leading space, for example " 2.1 release".
        InfoRow(
            label = stringResource(Res.string.push_diag_label_build),
            value = "${state.brand} ${state.appVersion} $buildType",
        )
    }
}

@Composable
private fun PushContactSection(state: PushDiagnosticsVMState) {
    Section(title = stringResource(Res.string.push_diag_section_token)) {
        InfoRow(
            label = stringResource(Res.string.push_diag_label_provider),
            value = state.pushProvider.ifBlank { stringResource(Res.string.push_diag_status_no_token) },
        )
        InfoRow(
            label = stringResource(Res.string.push_diag_label_token),
            value = state.tokenPreview.ifBlank { stringResource(Res.string.push_diag_status_no_token) },
        )
        // The length is shown as a raw number even when no token exists, for example "0".
        InfoRow(
            label = stringResource(Res.string.push_diag_label_length),
            value = state.tokenLength.toString(),
        )
        InfoRow(
            label = stringResource(Res.string.push_diag_label_contact),
            value = state.contactParamsPreview.ifBlank { stringResource(Res.string.push_diag_status_no_pn_prid) },
        )
        // A blank `pnProductionSent` shows the release-default label instead of an empty value.
        InfoRow(
            label = stringResource(Res.string.push_diag_label_pn_production),
            value = state.pnProductionSent.ifBlank { stringResource(Res.string.push_diag_status_release_default) },
        )
        InfoRow(
            label = stringResource(Res.string.push_diag_label_sandbox),
            value = if (state.isSandboxPush) {
                stringResource(Res.string.push_diag_status_enabled)
            } else {
                stringResource(Res.string.push_diag_status_disabled)
            },
        )
    }
}

@Composable
private fun SipSection(state: PushDiagnosticsVMState) {
    Section(title = stringResource(Res.string.push_diag_section_sip)) {
        InfoRow(
            label = stringResource(Res.string.push_diag_label_core),
            value = state.sipCoreState.ifBlank { stringResource(Res.string.push_diag_status_not_available) },
        )
        // An empty account list shows a single "none" row and no per-account rows.
        if (state.sipAccounts.isEmpty()) {
            InfoRow(
                label = stringResource(Res.string.push_diag_label_active_accounts),
                value = stringResource(Res.string.push_diag_status_none),
            )
        } else {
            InfoRow(
                label = stringResource(Res.string.push_diag_label_active_accounts),
                value = state.sipAccounts.size.toString(),
            )
            // Only the first four accounts are listed; the rest are summarized as a count.
            state.sipAccounts.take(4).forEach { account ->
                val states = state.sipStates[account.substringBefore("@")]
                InfoRow(
                    label = account,
                    value = states?.name ?: stringResource(Res.string.push_diag_status_no_state),
                )
            }
            // With seven accounts, four rows are listed, followed by a "+3" row.
            if (state.sipAccounts.size > 4) {
                InfoRow(
                    label = stringResource(Res.string.push_diag_label_more_accounts),
                    value = "+${state.sipAccounts.size - 4}",
                )
            }
        }
    }
}

@Composable
private fun ActionSection(
    state: PushDiagnosticsVMState,
    isFullModeEnabled: Boolean,
    onForcePushRegister: () -> Unit,
    onTestCallKit: () -> Unit,
    onEndTestCall: () -> Unit,
    onCopyReport: () -> Unit,
) {
    // The last-action text is resolved even outside full mode, but it is only displayed when full
    // mode is on.
    val lastActionText = state.lastActionMessage?.let { pushDiagnosticsMessageText(it, state.lastActionDetail) }
    Section(title = stringResource(Res.string.push_diag_section_tests)) {
        if (isFullModeEnabled) {
            // Force-register is disabled while `isActionRunning` is set, and its label switches to
            // the testing text. This keeps a second registration from being started while one is
            // running.
            DefaultButton(
                onClick = onForcePushRegister,
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.isActionRunning,
            ) {
                Icon(
                    imageVector = Icons.Rounded.SettingsInputAntenna,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                )
                Spacer(Modifier.size(8.dp))
                Text(
                    text = if (state.isActionRunning) {
                        stringResource(Res.string.push_diag_action_testing)
                    } else {
                        stringResource(Res.string.push_diag_action_force_register)
                    },
                )
            }
            Spacer(Modifier.height(8.dp))
        }

        // A single button toggles between creating and ending the test call, based on whether
        // `activeTestCallId` is null. Unlike force-register, it is not disabled while an action is
        // running.
        DefaultOutlineButton(
            onClick = if (state.activeTestCallId == null) onTestCallKit else onEndTestCall,
            modifier = Modifier.fillMaxWidth(),
            buttonSize = ButtonSizes.SECONDARY,
        ) {
            Icon(
                imageVector = Icons.Rounded.PhoneInTalk,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
            Spacer(Modifier.size(8.dp))
            Text(
                text = if (state.activeTestCallId == null) {
                    stringResource(Res.string.push_diag_action_create_callkit)
                } else {
                    stringResource(Res.string.push_diag_action_end_test_call)
                },
            )
        }

        if (isFullModeEnabled) {
            Spacer(Modifier.height(8.dp))
            // The copy-report button appears only in full mode.
            DefaultOutlineButton(
                onClick = onCopyReport,
                modifier = Modifier.fillMaxWidth(),
                buttonSize = ButtonSizes.SECONDARY,
            ) {
                Text(stringResource(Res.string.push_diag_action_copy_report))
            }
        }

        // Both full mode and a resolved message are required; if either is missing, no spacer or
        // text is emitted.
        if (isFullModeEnabled && lastActionText != null) {
            Spacer(Modifier.height(10.dp))
            Text(
                text = lastActionText,
                style = Theme.typography.regular12,
                color = Theme.colors.secondaryTextColor,
            )
        }
    }
}

@Composable
private fun DiagnosticSection(state: PushDiagnosticsVMState) {
    Section(title = stringResource(Res.string.push_diag_section_log)) {
        // A blank log is replaced by the no-events label, so the card is never empty.
        Text(
            text = state.diagnosticLog.ifBlank { stringResource(Res.string.push_diag_status_no_events) },
            style = Theme.typography.regular12,
            color = Theme.colors.secondaryTextColor,
        )
    }
}

/**
 * `Section` puts the title above a flat, rounded card. Caller content is laid out in a column with
 * 14 dp padding and 8 dp spacing between children.
 */
@Composable
private fun Section(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = title,
            modifier = Modifier.padding(bottom = 8.dp),
            color = Theme.colors.primaryTextColor,
            style = Theme.typography.medium16,
        )
        // Both elevations are zero, so the card is distinguished only by `cardBackgroundColor`.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            color = Theme.colors.cardBackgroundColor,
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
        ) {
            Column(
                modifier = Modifier.padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = content,
            )
        }
    }
}

/**
 * The label and value share the width left after the 12 dp gap, split by weights 0.42 and 0.58.
 * Long values wrap within their column and stay aligned to the top.
 */
@Composable
private fun InfoRow(label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(0.42f),
            color = Theme.colors.secondaryTextColor,
            style = Theme.typography.regular12,
        )
        Text(
            text = value,
            modifier = Modifier.weight(0.58f),
            color = Theme.colors.primaryTextColor,
            style = Theme.typography.medium12,
        )
    }
}

/**
 * The icon and tint depend on `ok`: a check in the success color, or an error mark in the error
 * color.
 */
@Composable
private fun StatusRow(label: String, value: String, ok: Boolean) {
    val color = if (ok) Theme.colors.successAccentColor else Theme.colors.errorAccentColor
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Icon(
            imageVector = if (ok) Icons.Rounded.CheckCircle else Icons.Rounded.Error,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = color,
        )
        Column(modifier = Modifier.weight(1f)) {
            Text(text = label, color = Theme.colors.primaryTextColor, style = Theme.typography.medium14)
            Text(text = value, color = Theme.colors.secondaryTextColor, style = Theme.typography.regular12)
        }
    }
    // The divider is emitted after the row, directly in the caller's column. Each status row is
    // therefore followed by a faint line at 35% of the border color's alpha.
    HorizontalDivider(
        color = Theme.colors.borderColorPrimary.copy(alpha = 0.35f),
    )
}

/**
 * Every `PushDiagnosticsMessage` constant maps to its own string resource. The `when` is used as
 * an expression, so adding an enum constant without a branch stops compilation.
 */
@Composable
private fun pushDiagnosticsMessageText(message: PushDiagnosticsMessage, detail: String?): String {
    val base = when (message) {
        PushDiagnosticsMessage.NO_APNS_TOKEN -> stringResource(Res.string.push_diag_msg_no_apns_token)
        PushDiagnosticsMessage.NO_SIP_ACCOUNTS -> stringResource(Res.string.push_diag_msg_no_sip_accounts)
        PushDiagnosticsMessage.REGISTER_PUSH_SENT -> stringResource(Res.string.push_diag_msg_register_push_sent)
        PushDiagnosticsMessage.REGISTER_PUSH_FAILED -> stringResource(Res.string.push_diag_msg_register_push_failed)
        PushDiagnosticsMessage.REGISTER_PUSH_ERROR -> stringResource(Res.string.push_diag_msg_register_push_error)
        PushDiagnosticsMessage.CALLKIT_CREATED -> stringResource(Res.string.push_diag_msg_callkit_created)
        PushDiagnosticsMessage.CALLKIT_FAILED -> stringResource(Res.string.push_diag_msg_callkit_failed)
        PushDiagnosticsMessage.TEST_CALL_CLOSED -> stringResource(Res.string.push_diag_msg_test_call_closed)
        PushDiagnosticsMessage.LOAD_ERROR -> stringResource(Res.string.push_diag_msg_load_error)
        PushDiagnosticsMessage.REPORT_COPIED -> stringResource(Res.string.push_diag_msg_report_copied)
    }
    // A null or blank detail returns the base text alone. Otherwise, both are passed as arguments
    // to the with-detail format resource.
    return if (detail.isNullOrBlank()) base else stringResource(Res.string.push_diag_msg_with_detail, base, detail)
}
