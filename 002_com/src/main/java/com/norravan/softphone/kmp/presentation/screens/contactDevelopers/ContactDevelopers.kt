/*
 * Shows a screen for sending diagnostic logs to developers, with all of its content driven by one
 * view model's state and events. The composable collects the state, sends Init once, and draws
 * three overlays: a toast, a sheet for choosing an email app and a dialog showing where logs were
 * saved. These sit above a page with a disclaimer card, log switches and a send button. Each user
 * action is forwarded as a ContactDevelopersVMEvent, and the screen keeps no state of its own, so
 * what appears next depends on how the view model updates its state. Both send buttons stay
 * disabled unless initState is INIT.
 */
package com.norravan.softphone.kmp.presentation.screens.contactDevelopers

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.kmp.presentation.ToastNotificationResolver
import com.norravan.softphone.kmp.presentation.screens.more.SuperAppSettingsPage
import com.norravan.softphone.kmp.presentation.screens.showcase.SuperAppAdaptiveSheet
import com.norravan.softphone.kmp.presentation.views.BrandLogo
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ConfirmDialog
import com.norravan.superapp.designsystem.components.KitSheetHeader
import com.norravan.superapp.designsystem.components.KitSheetRow
import com.norravan.superapp.designsystem.components.ProfileCard
import com.norravan.superapp.designsystem.components.ProfileRowDivider
import com.norravan.superapp.designsystem.components.ProfileRule
import com.norravan.superapp.designsystem.components.ProfileSwitchRow
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.contact_developers_include_app_logcat
import torbeto.composeapp.generated.resources.contact_developers_screen_choose_email_app
import torbeto.composeapp.generated.resources.contact_developers_screen_disclaimer
import torbeto.composeapp.generated.resources.contact_developers_screen_log_section_description
import torbeto.composeapp.generated.resources.contact_developers_screen_logs_saved_at
import torbeto.composeapp.generated.resources.contact_developers_screen_send_button
import torbeto.composeapp.generated.resources.contact_developers_screen_title
import torbeto.composeapp.generated.resources.ok_btn
import torbeto.composeapp.generated.resources.sa_contact_dev_logcat_caption
import torbeto.composeapp.generated.resources.sa_contact_dev_sip_logs_title
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * The navController is used only to go back, and the view model is resolved through Koin unless a
 * caller passes one in.
 */
@Composable
fun ContactDevelopers(
    navController: NavController,
    viewModel: ContactDevelopersVM = koinViewModel(),
) {
    // Any new state emitted by the view model recomposes the whole screen, including the overlays.
    val viewState by viewModel.state.collectAsState()

    // The Unit key makes Init run once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.obtainEvent(ContactDevelopersVMEvent.Init) }

    // The toast is cleared by sending an event, so a toast is hidden only after the view model
    // removes it from its state.
    ToastNotificationResolver(
        toast = viewState.toastNotification,
        resetNotification = { viewModel.obtainEvent(ContactDevelopersVMEvent.ResetToastNotification) },
    )

    // When isEmailChooserOpen is false, takeIf yields null and no sheet is drawn. When it is true
    // with an empty list, the sheet still opens, showing only the header and the send button.
    viewState.availableEmailApps
        .takeIf { viewState.isEmailChooserOpen }
        ?.let { availableEmailApps ->
            SuperAppAdaptiveSheet(
                onDismissRequest = { viewModel.obtainEvent(ContactDevelopersVMEvent.DismissEmailAppChooser) },
            ) {
                KitSheetHeader(title = stringResource(Res.string.contact_developers_screen_choose_email_app))
                // The weight of 1f with fill set to false lets the list shrink to its content but
                // never take more than the space left, so the button below stays on screen when
                // there are many apps.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().weight(1f, fill = false),
                ) {
                    // A tap only records the selection through SelectEmailApp, and the row is
                    // highlighted by comparing it with selectedEmailAppForChooser using equals.
                    // Nothing is sent until the button below is pressed.
                    itemsIndexed(
                        items = availableEmailApps,
                    ) { index, app ->
                        KitSheetRow(
                            title = app.label,
                            selected = app == viewState.selectedEmailAppForChooser,
                            first = index == 0,
                            onClick = {
                                viewModel.obtainEvent(
                                    ContactDevelopersVMEvent.SelectEmailApp(app),
                                )
                            },
                        )
                    }
                }
                // The button needs both an INIT state and a selected app. The click handler also
                // checks for null, so SendLogsWithPackage is never sent without a package name.
                ButtonPrimary(
                    text = stringResource(Res.string.contact_developers_screen_send_button),
                    onClick = {
                        viewState.selectedEmailAppForChooser?.let { app ->
                            viewModel.obtainEvent(ContactDevelopersVMEvent.SendLogsWithPackage(app.packageName))
                        }
                    },
                    enabled = viewState.initState == InitStates.INIT && viewState.selectedEmailAppForChooser != null,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 16.dp),
                )
            }
        }

    // The dialog stays open while savedZipPath is non-null. Confirming it and dismissing it send
    // the same event, which gives the view model one path for closing it.
    viewState.savedZipPath
        ?.let { savedZipPath ->
            ConfirmDialog(
                title = stringResource(Res.string.contact_developers_screen_title),
                message = stringResource(Res.string.contact_developers_screen_logs_saved_at, savedZipPath),
                confirmLabel = stringResource(Res.string.ok_btn),
                onDismiss = { viewModel.obtainEvent(ContactDevelopersVMEvent.DismissSavedDialog) },
                onConfirm = { viewModel.obtainEvent(ContactDevelopersVMEvent.DismissSavedDialog) },
            )
        }

    // Back navigation only pops this destination, and the content width is capped at 760 dp on
    // wide screens.
    SuperAppSettingsPage(
        title = stringResource(Res.string.contact_developers_screen_title),
        onBack = { navController.navigateUp() },
        maxContentWidth = 760.dp,
    ) {
        ProfileCard {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = BRAND_BLOCK_VERTICAL_DP.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                BrandLogo(
                    tint = SuperAppTheme.colors.iconPrimary,
                    isNewYear = viewState.isNewYear,
                    contentDescription = "",
                )
                Spacer(modifier = Modifier.height(LOGO_TO_TEXT_DP.dp))
                Text(
                    text = stringResource(Res.string.contact_developers_screen_disclaimer),
                    modifier = Modifier.fillMaxWidth(),
                    color = SuperAppTheme.colors.basicTextPrimary,
                    textAlign = TextAlign.Start,
                    style = TypographyTokens.ds14Regular.toTextStyle(),
                )
            }
        }

        // The switch shows isSipLogRecordingEnabled from the state. A toggle only sends an event,
        // so the switch moves only after the view model updates that flag.
        ProfileCard {
            ProfileSwitchRow(
                title = stringResource(Res.string.sa_contact_dev_sip_logs_title),
                supporting = stringResource(Res.string.contact_developers_screen_log_section_description),
                checked = viewState.isSipLogRecordingEnabled,
                onCheckedChange = { enabled ->
                    viewModel.obtainEvent(ContactDevelopersVMEvent.ChangeSipLogRecording(enabled))
                },
            )

            // The divider and the logcat switch appear together, so the SIP row never has a
            // trailing divider when logcat cannot be included.
            if (viewState.canIncludeAppLogcat) {
                ProfileRule(ProfileRowDivider.Card)
                ProfileSwitchRow(
                    title = stringResource(Res.string.contact_developers_include_app_logcat),
                    supporting = stringResource(Res.string.sa_contact_dev_logcat_caption),
                    checked = viewState.isAppLogcatIncluded,
                    onCheckedChange = { enabled ->
                        viewModel.obtainEvent(ContactDevelopersVMEvent.ChangeAppLogcatIncluded(enabled))
                    },
                )
            }
        }

        // This button sends SendLogs without naming a package. The view model decides what
        // follows, for example opening the chooser by setting isEmailChooserOpen or setting
        // savedZipPath, which opens the dialog above.
        ButtonPrimary(
            text = stringResource(Res.string.contact_developers_screen_send_button),
            onClick = { viewModel.obtainEvent(ContactDevelopersVMEvent.SendLogs) },
            enabled = viewState.initState == InitStates.INIT,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * Both values are plain integers that become dp at the point of use: this one pads the brand block
 * above and below.
 */
private const val BRAND_BLOCK_VERTICAL_DP = 24
/**
 * This is the gap between the logo and the disclaimer text.
 */
private const val LOGO_TO_TEXT_DP = 16
