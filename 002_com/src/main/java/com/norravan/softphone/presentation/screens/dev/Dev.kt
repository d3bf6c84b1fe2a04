/*
 * Draws the developer diagnostics screen from the state flow of DevVM and reports every user
 * action back as a DevVMEvent through obtainEvent. While isLoading is set, a spinner replaces all
 * sections, but the snackbar host and the manual SIP dialog stay outside that branch. The copy
 * actions write to the clipboard here first and only then send their event. Toasts flow from state
 * into a snackbar and are cleared by an event once shown.
 */
package com.norravan.softphone.presentation.screens.dev

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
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
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.core_ui.constants.ButtonSizes
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultHeader
import com.norravan.softphone.core_ui.views.DefaultScreen
import com.norravan.softphone.core_ui.views.clickables.DefaultOutlineButton
import org.koin.compose.viewmodel.koinViewModel
import unnamed.KotlinBackgroundHandler

/**
 * Developer screen: what [DevVM] gathers about the app, device, SIP and push, the actions it offers
 * and the filtered log. Texts are the developer's own, not localized.
 */
@Composable
fun Dev(navController: NavController, vm: DevVM = koinViewModel()) {
    // Collection pauses while the lifecycle is below started, so the screen does not track state
    // in the background.
    val state by vm.state.collectAsStateWithLifecycle()
    // The host is remembered so its snackbar queue survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    val clipboard = LocalClipboardManager.current

    // A toast is shown once and then cleared in the VM, so the same text can come again.
    LaunchedEffect(state.toastMessage) {
        // A null toast ends the effect at once; a new text restarts it because the effect is keyed
        // on the message.
        val message = state.toastMessage ?: return@LaunchedEffect
        // showSnackbar suspends until the snackbar goes away, so ClearToast is sent only after it
        // has been seen.
        snackbarHostState.showSnackbar(message)
        vm.obtainEvent(DevVMEvent.ClearToast)
    }

    DefaultScreen(
        header = {
            DefaultHeader(
                title = "Dev",
                isNeedBackBtn = true,
                backAction = navController::navigateUp,
                isDarkTheme = LocalIsDarkTheme.current,
            )
        },
    ) {
        Box(
            modifier = Modifier.fillMaxSize().background(Theme.colors.primaryBackgroundColor),
        ) {
            // Only the sections are swapped for the spinner; the snackbar host below stays in the
            // box either way.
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
                    DevSection("App") {
                        // For example, version "2.1.0" with code 210 shows "2.1.0 (210)".
                        DevRow("Version", "${state.appVersion} (${state.appVersionCode})")
                        DevRow("Build", state.buildType)
                        DevRow("Brand", state.brand)
                        DevRow("Package", state.packageName)
                        DevRow("Session", state.sessionId)
                    }
                    DevSection("Device") {
                        DevRow("Model", "${state.deviceManufacturer} ${state.deviceModel}")
                        DevRow("OS", state.osVersion)
                        DevRow("Platform", state.platform)
                        DevRow("Architecture", state.architecture)
                        // The available amount comes first and the total second, as in "512 / 4096
                        // MB".
                        DevRow("Memory", "${state.availableMemoryMb} / ${state.totalMemoryMb} MB")
                        DevRow("Storage", "${state.availableStorageGb} / ${state.totalStorageGb} GB")
                        // A null level shows "N/A". A level of 80 while charging shows "80%
                        // (charging)", and 80 while not charging shows "80%".
                        DevRow("Battery", state.batteryLevel?.let { "$it%" + if (state.isCharging) " (charging)" else "" } ?: "N/A")
                        DevRow("Network", "${state.networkType}, VPN ${state.vpnStatus}")
                        DevRow("Carrier", state.carrierName ?: "N/A")
                    }
                    DevSection("SIP") {
                        DevRow("Core", state.sipCoreState)
                        DevRow("Active calls", state.activeCalls.toString())
                        // With no accounts a single "none" row stands in. Otherwise there is one
                        // row per account, labelled by the account and valued by the
                        // registration's name.
                        if (state.sipAccounts.isEmpty()) DevRow("Accounts", "none")
                        state.sipAccounts.forEach { (account, registration) -> DevRow(account, registration.name) }
                        DevRow("Services", state.servicesStatus)
                        // The lifecycle diagnostics sit in a selection container, so the text can
                        // be selected and copied.
                        SelectionContainer { Text(state.sipLifecycleDiagnostics, style = Theme.typography.regular12, color = Theme.colors.secondaryTextColor) }
                    }
                    DevSection("Push") {
                        DevRow("Provider", state.pushProvider)
                        // Only the first 24 characters of each token are shown. A null token shows
                        // the text "null".
                        DevRow("FCM token", state.fcmToken?.take(24) ?: "null")
                        DevRow("APNS token", state.apnsToken?.take(24) ?: "null")
                        DevRow("pn-production", state.pnProductionSent)
                        DevRow("Sandbox", state.isSandboxPush.toString())
                    }
                    DevSection("Permissions") {
                        DevRow("Push notifications", state.pushNotificationsPermission)
                        DevRow("Record audio", state.recordAudioPermission)
                        DevRow("Call phone", state.callPhonePermission)
                    }
                    DevSection("Manual SIP") {
                        // The switch ignores the value it is handed and only sends a request, so
                        // it moves only when isManualSipEnabled changes in state.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text("Manual SIP accounts", Modifier.weight(1f), color = Theme.colors.primaryTextColor)
                            // Turning it on asks first; turning it off applies at once.
                            Switch(
                                checked = state.isManualSipEnabled,
                                onCheckedChange = { vm.obtainEvent(DevVMEvent.RequestToggleExperimental) },
                            )
                        }
                    }
                    DevSection("Actions") {
                        DevAction("Refresh") { vm.obtainEvent(DevVMEvent.RefreshData) }
                        DevAction("Copy device info") {
                            // The report is built synchronously and placed on the clipboard before
                            // the event tells the VM about the copy.
                            clipboard.setText(AnnotatedString(vm.generateDeviceReport()))
                            vm.obtainEvent(DevVMEvent.CopyDeviceInfo)
                        }
                        DevAction("Copy push diagnostic") {
                            // The push diagnostic is read from KotlinBackgroundHandler directly,
                            // not from screen state.
                            clipboard.setText(AnnotatedString(KotlinBackgroundHandler.getDiagnosticLog()))
                            vm.obtainEvent(DevVMEvent.CopyPushDiagnostic)
                        }
                        // While an export runs, the button is relabelled and disabled, so taps do
                        // nothing until isExportingLogs clears.
                        DevAction(if (state.isExportingLogs) "Exporting logs..." else "Export logs", enabled = !state.isExportingLogs) {
                            vm.obtainEvent(DevVMEvent.ExportLogs)
                        }
                        DevAction("Send diagnostic report") { vm.obtainEvent(DevVMEvent.SendDiagnosticReport) }
                        DevAction("Clear cache") { vm.obtainEvent(DevVMEvent.ClearCache) }
                        DevAction("Test crash") { vm.obtainEvent(DevVMEvent.TriggerTestCrash) }
                    }
                    // The count in the title covers every entry in state.logs, even those beyond
                    // the rows drawn.
                    DevSection("Logs (${state.logs.size})") {
                        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // One chip is shown per LogCategory entry, and the one equal to
                            // logsCategory is marked selected. A tap sends FilterLogs with that
                            // category.
                            LogCategory.entries.forEach { category ->
                                FilterChip(
                                    selected = category == state.logsCategory,
                                    onClick = { vm.obtainEvent(DevVMEvent.FilterLogs(category)) },
                                    label = { Text(category.label) },
                                )
                            }
                        }
                        DevAction("Clear logs") { vm.obtainEvent(DevVMEvent.ClearLogs) }
                        SelectionContainer {
                            Column {
                                // Newest last, as the log window keeps them; only the tail is drawn.
                                state.logs.takeLast(MAX_LOG_ROWS).forEach { entry ->
                                    Text(
                                        "${entry.timestamp} ${entry.level}/${entry.tag}: ${entry.message}",
                                        style = Theme.typography.regular12,
                                        color = Theme.colors.primaryTextColor,
                                    )
                                }
                            }
                        }
                    }
                }
            }
            SnackbarHost(snackbarHostState, Modifier.align(Alignment.BottomCenter))
        }
    }

    // The dialog is composed outside the screen body while the flag is set. Confirm sends
    // ToggleManualSipEnabled; a dismiss and Cancel both send DismissExperimentalDialog.
    if (state.showExperimentalConfirmDialog) {
        AlertDialog(
            onDismissRequest = { vm.obtainEvent(DevVMEvent.DismissExperimentalDialog) },
            title = { Text("Manual SIP") },
            text = { Text("Enabling manual SIP accounts turns the experimental features off. Continue?") },
            confirmButton = {
                TextButton(onClick = { vm.obtainEvent(DevVMEvent.ToggleManualSipEnabled) }) { Text("Enable") }
            },
            dismissButton = {
                TextButton(onClick = { vm.obtainEvent(DevVMEvent.DismissExperimentalDialog) }) { Text("Cancel") }
            },
        )
    }
}

// Only this many log lines are composed; the export and report carry all of them.
private const val MAX_LOG_ROWS = 300

/**
 * Stacks the title above its content with 6 dp between every child.
 */
@Composable
private fun DevSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(title, style = Theme.typography.medium16, color = Theme.colors.primaryTextColor)
        content()
    }
}

/**
 * Splits the width 40/60 between label and value, so a long value wraps inside its 60 percent.
 */
@Composable
private fun DevRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(label, Modifier.weight(0.4f), style = Theme.typography.regular14, color = Theme.colors.secondaryTextColor)
        Text(value, Modifier.weight(0.6f), style = Theme.typography.regular14, color = Theme.colors.primaryTextColor)
    }
}

/**
 * Draws a full-width secondary outline button; enabled is passed straight to it.
 */
@Composable
private fun DevAction(text: String, enabled: Boolean = true, onClick: () -> Unit) {
    DefaultOutlineButton(
        modifier = Modifier.fillMaxWidth(),
        buttonSize = ButtonSizes.SECONDARY,
        enabled = enabled,
        onClick = onClick,
    ) {
        Text(text, style = Theme.typography.medium14, color = Theme.colors.buttonOutlineContentColor)
    }
}
