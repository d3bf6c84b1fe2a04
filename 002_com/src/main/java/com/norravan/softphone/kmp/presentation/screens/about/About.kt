/*
 * Renders the About screen as a settings page with a brand card, an update card shown only on
 * desktop, and a card of link rows. About collects AboutVM's state flow and handles one-shot
 * requests (desktop update check, opening the knowledge base, developer navigation) in
 * LaunchedEffect blocks. It then passes the state and an AboutActions bundle of callbacks to the
 * stateless AboutContent tree. The knowledge-base and developer flags are cleared by sending an
 * event back to the view model right after acting on them, so each request takes effect once.
 * DesktopUpdateBlock picks one layout from the update flags in priority order: checking, then
 * downloading, then an idle status with buttons.
 */
package com.norravan.softphone.kmp.presentation.screens.about

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.norravan.softphone.getPlatform
import com.norravan.softphone.kmp.infrastructure.webView.ChromeWebScreen
import com.norravan.softphone.kmp.navigation.moreGraph.ContactDevelopersRoute
import com.norravan.softphone.kmp.navigation.moreGraph.DevRoute
import com.norravan.softphone.kmp.navigation.moreGraph.PushDiagnosticsRoute
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.screens.more.SETTINGS_ROW_VERTICAL_PADDING
import com.norravan.softphone.kmp.presentation.screens.more.SuperAppSettingsPage
import com.norravan.softphone.kmp.presentation.views.BrandLogo
import com.norravan.softphone.update.DesktopUpdateFailureReason
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.components.ListCell
import com.norravan.superapp.designsystem.components.ProfileCard
import com.norravan.superapp.designsystem.components.ProfileRowDivider
import com.norravan.superapp.designsystem.components.ProfileRule
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.about_screen_go_to_knowledge_base
import torbeto.composeapp.generated.resources.about_screen_softphone_description
import torbeto.composeapp.generated.resources.about_screen_softphone_version
import torbeto.composeapp.generated.resources.about_screen_write_to_developers
import torbeto.composeapp.generated.resources.desktop_update_available
import torbeto.composeapp.generated.resources.desktop_update_check
import torbeto.composeapp.generated.resources.desktop_update_checking
import torbeto.composeapp.generated.resources.desktop_update_download
import torbeto.composeapp.generated.resources.desktop_update_downloading
import torbeto.composeapp.generated.resources.desktop_update_error
import torbeto.composeapp.generated.resources.desktop_update_error_invalid_release
import torbeto.composeapp.generated.resources.desktop_update_error_not_configured
import torbeto.composeapp.generated.resources.desktop_update_error_not_published
import torbeto.composeapp.generated.resources.desktop_update_error_unavailable
import torbeto.composeapp.generated.resources.desktop_update_install
import torbeto.composeapp.generated.resources.desktop_update_not_available
import torbeto.composeapp.generated.resources.desktop_update_published_older
import torbeto.composeapp.generated.resources.desktop_update_wait_call
import torbeto.composeapp.generated.resources.more_screen_item_about
import torbeto.composeapp.generated.resources.push_diag_about_button
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Spacing and size values in plain integers, turned into dp with .dp where used; the first four
 * set the gaps in BrandBlock, the last three size the update spinner and progress bar.
 */
private const val BRAND_BLOCK_VERTICAL_DP = 24
private const val LOGO_TO_VERSION_DP = 24
private const val VERSION_TO_DEVICE_DP = 4
private const val DEVICE_TO_DESCRIPTION_DP = 16
private const val UPDATE_SPINNER_DP = 18
private const val UPDATE_SPINNER_STROKE_DP = 2
private const val UPDATE_PROGRESS_HEIGHT_DP = 4

@Composable
fun About(
    navController: NavController,
    viewModel: AboutVM = koinViewModel()
) {
    // collectAsState recomposes on each emission, so every flag read below is the snapshot from
    // the latest state.
    val state by viewModel.state.collectAsState()
    // Keyed on isDesktop(), so on desktop a check is requested once when the screen enters
    // composition and again only if the key changes; on other platforms the effect does nothing.
    LaunchedEffect(isDesktop()) {
        if (isDesktop()) {
            viewModel.obtainEvent(AboutVMEvent.CheckForUpdate)
        }
    }
    // Keyed on the view model, so device info is queried once per view model instance rather than
    // on every recomposition.
    val deviceInfo = remember(viewModel) {
        viewModel.platformInfo.getDeviceInfo()
    }

    // Copied to a local so the null check below smart-casts it to a non-null String for
    // ChromeWebScreen.
    val knowledgeBaseUrl = state.knowledgeBaseUrl
    // The web screen is composed only while the flag is set and a URL exists; with a null URL a
    // click changes the flag but shows nothing.
    if (state.shouldOpenKnowledgeBase && knowledgeBaseUrl != null) {
        ChromeWebScreen(
            knowledgeBaseUrl,
            SuperAppTheme.isDark
        )
        // Runs once when this branch enters composition and asks the view model to clear the flag,
        // so the branch leaves composition on a later state and the next click can set it again.
        LaunchedEffect(Unit) { viewModel.obtainEvent(AboutVMEvent.UpdateKnowledgeBaseState(false)) }
    }

    // Keyed on the flag, so the effect restarts whenever it flips; it navigates only when the flag
    // is true, then requests a reset so that returning to this screen does not relaunch the effect
    // and navigate again.
    LaunchedEffect(state.shouldNavigateToDev) {
        if (state.shouldNavigateToDev) {
            navController.navigate(DevRoute)
            viewModel.obtainEvent(AboutVMEvent.ResetNavigationFlag)
        }
    }

    // versionName is a fixed literal used both in the brand block and as an argument to the update
    // status strings; deviceLine joins model, OS version and manufacturer with single spaces.
    AboutContent(
        versionName = "26.12.01",
        deviceLine = "${deviceInfo.model} ${deviceInfo.osVersion} ${deviceInfo.manufacturer}",
        isNewYear = viewModel.isNewYear(),
        update = state,
        actions = AboutActions(
            onBack = { navController.navigateUp() },
            onVersionClick = { viewModel.obtainEvent(AboutVMEvent.NavigateToDev) },
            onWriteToDevelopers = { navController.navigate(ContactDevelopersRoute) },
            onOpenKnowledgeBase = { viewModel.obtainEvent(AboutVMEvent.UpdateKnowledgeBaseState(true)) },
            onOpenPushDiagnostics = { navController.navigate(PushDiagnosticsRoute) },
            onCheckForUpdate = { viewModel.obtainEvent(AboutVMEvent.CheckForUpdate) },
            onDownloadUpdate = { viewModel.obtainEvent(AboutVMEvent.DownloadUpdate) },
            onInstallUpdate = { viewModel.obtainEvent(AboutVMEvent.InstallUpdate) }
        )
    )
}

/**
 * Holds no state of its own: all data comes from its parameters and every user action goes out
 * through the AboutActions callbacks.
 */
@Composable
private fun AboutContent(
    versionName: String,
    deviceLine: String,
    isNewYear: Boolean,
    update: AboutVMState,
    actions: AboutActions
) {
    // remember without a key reads the platform name once while this content stays in composition;
    // only a name starting with "iOS" adds the push diagnostics row.
    val isIos = remember { getPlatform().name.startsWith("iOS") }
    // Content is capped at 760dp wide inside the settings page, which supplies the title and back
    // handling.
    SuperAppSettingsPage(
        title = stringResource(Res.string.more_screen_item_about),
        onBack = actions.onBack,
        maxContentWidth = 760.dp
    ) {
        ProfileCard {
            BrandBlock(
                versionName = versionName,
                deviceLine = deviceLine,
                isNewYear = isNewYear,
                onVersionClick = actions.onVersionClick
            )
        }

        // The update card is composed only on desktop, the same condition under which About
        // requests update checks.
        if (isDesktop()) {
            ProfileCard {
                DesktopUpdateBlock(
                    versionName = versionName,
                    update = update,
                    actions = actions
                )
            }
        }

        ProfileCard {
            AboutLinkRow(
                title = stringResource(Res.string.about_screen_write_to_developers),
                onClick = actions.onWriteToDevelopers
            )

            // Dividers sit only between rows, so the iOS-only row below adds its own divider
            // before itself.
            ProfileRule(ProfileRowDivider.Card)

            AboutLinkRow(
                title = stringResource(Res.string.about_screen_go_to_knowledge_base),
                onClick = actions.onOpenKnowledgeBase
            )

            if (isIos) {
                ProfileRule(ProfileRowDivider.Card)
                AboutLinkRow(
                    title = stringResource(Res.string.push_diag_about_button),
                    onClick = actions.onOpenPushDiagnostics
                )
            }
        }
    }
}

@Composable
private fun BrandBlock(
    versionName: String,
    deviceLine: String,
    isNewYear: Boolean,
    onVersionClick: () -> Unit
) {
    val colors = SuperAppTheme.colors

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = BRAND_BLOCK_VERTICAL_DP.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BrandLogo(
            tint = colors.iconPrimary,
            isNewYear = isNewYear,
            contentDescription = ""
        )

        Spacer(Modifier.height(LOGO_TO_VERSION_DP.dp))

        // The version text is the only clickable element in the block and sends NavigateToDev;
        // indication is null so no ripple is drawn, Role.Button keeps button semantics for
        // accessibility, and the remembered interaction source survives recomposition.
        Text(
            text = stringResource(
                Res.string.about_screen_softphone_version,
                versionName
            ),
            color = colors.basicTextPrimary,
            style = TypographyTokens.ds16Medium.toTextStyle(),
            textAlign = TextAlign.Center,
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                role = Role.Button,
                onClick = onVersionClick
            )
        )

        Spacer(Modifier.height(VERSION_TO_DEVICE_DP.dp))

        Text(
            text = deviceLine,
            color = colors.basicTextSecondary,
            style = TypographyTokens.ds14Regular.toTextStyle(),
            textAlign = TextAlign.Center
        )

        Spacer(Modifier.height(DEVICE_TO_DESCRIPTION_DP.dp))

        Text(
            text = stringResource(Res.string.about_screen_softphone_description),
            color = colors.basicTextPrimary,
            style = TypographyTokens.ds14Regular.toTextStyle(),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Shows the desktop update status and the buttons that drive the download, install and re-check
 * events.
 */
@Composable
private fun DesktopUpdateBlock(
    versionName: String,
    update: AboutVMState,
    actions: AboutActions
) {
    val colors = SuperAppTheme.colors

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Branch order sets priority: while a check runs, nothing else is shown, even if download
        // flags are also set; status text and buttons appear only when neither a check nor a
        // download is running.
        when {
            update.isCheckingUpdate -> {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spinner(
                        modifier = Modifier.size(UPDATE_SPINNER_DP.dp),
                        strokeWidth = UPDATE_SPINNER_STROKE_DP.dp
                    )
                    UpdateStatus(stringResource(Res.string.desktop_update_checking), secondary = true)
                }
            }
            update.isDownloadingUpdate -> {
                UpdateStatus(stringResource(Res.string.desktop_update_downloading), secondary = true)
                // The bar is hidden while progress is exactly 0f, so a download shows only text
                // until the first progress value arrives; LinearProgressIndicator reads it as a
                // fraction, e.g. 0.25f fills a quarter of the track.
                if (update.downloadProgress > 0f) {
                    LinearProgressIndicator(
                        progress = { update.downloadProgress },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(UPDATE_PROGRESS_HEIGHT_DP.dp),
                        color = colors.accentActivePrimaryBackground,
                        trackColor = colors.trackNeutral
                    )
                }
            }
            else -> {
                // A null result means no status line; otherwise the pair gives the text and
                // whether it uses the secondary colour.
                updateStatusText(versionName, update)?.let { (text, secondary) ->
                    UpdateStatus(text, secondary)
                }
                // Download is offered only for an available update that is not downloaded yet;
                // once it is downloaded, the install button below appears instead.
                if (update.isUpdateAvailable && !update.isUpdateDownloaded) {
                    ButtonPrimary(
                        text = stringResource(Res.string.desktop_update_download),
                        onClick = actions.onDownloadUpdate,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                if (update.isUpdateDownloaded) {
                    // During a call the install button stays visible but disabled, with a line
                    // explaining why; it becomes enabled again when isCallInProgress turns false.
                    if (update.isCallInProgress) {
                        UpdateStatus(stringResource(Res.string.desktop_update_wait_call), secondary = true)
                    }
                    ButtonPrimary(
                        text = stringResource(Res.string.desktop_update_install),
                        onClick = actions.onInstallUpdate,
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !update.isCallInProgress
                    )
                }
                // The check button appears in every idle state, including after an error, so the
                // user can always start a new check.
                ButtonSecondary(
                    text = stringResource(Res.string.desktop_update_check),
                    onClick = actions.onCheckForUpdate,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}

/**
 * Composable only because stringResource is. The checks run in order, so an error wins over
 * everything else: with updateError and isUpdateAvailable both true, the result is the failure
 * message paired with true.
 */
@Composable
private fun updateStatusText(versionName: String, update: AboutVMState): Pair<String, Boolean>? {
    // A missing publish date is passed as an empty argument, so the format calls always get a
    // non-null value.
    val published = update.publishedArtifactDate ?: ""
    return when {
        // The failure message uses the secondary colour, while an available update at the next
        // line is the only case shown in the primary colour.
        update.updateError -> stringResource(update.updateFailureReason.messageRes()) to true
        update.isUpdateAvailable -> stringResource(Res.string.desktop_update_available, published) to false
        update.isNoUpdateAvailable -> stringResource(Res.string.desktop_update_not_available, versionName, published) to true
        update.isPublishedUpdateOlder -> stringResource(Res.string.desktop_update_published_older, versionName, published) to true
        else -> null
    }
}

/**
 * The when over the enum plus null must be exhaustive, so adding a new failure reason fails to
 * compile until it is mapped here; a null reason falls back to the same generic message as
 * UNKNOWN.
 */
private fun DesktopUpdateFailureReason?.messageRes(): StringResource = when (this) {
    DesktopUpdateFailureReason.SOURCE_NOT_CONFIGURED -> Res.string.desktop_update_error_not_configured
    DesktopUpdateFailureReason.RELEASE_NOT_PUBLISHED -> Res.string.desktop_update_error_not_published
    DesktopUpdateFailureReason.SERVICE_UNAVAILABLE -> Res.string.desktop_update_error_unavailable
    DesktopUpdateFailureReason.INVALID_RELEASE -> Res.string.desktop_update_error_invalid_release
    DesktopUpdateFailureReason.UNKNOWN, null -> Res.string.desktop_update_error
}

/**
 * Draws one line of update status text; secondary switches it to the secondary text colour used
 * for progress and neutral messages.
 */
@Composable
private fun UpdateStatus(
    text: String,
    secondary: Boolean
) {
    Text(
        text = text,
        color = if (secondary) {
            SuperAppTheme.colors.basicTextSecondary
        } else {
            SuperAppTheme.colors.basicTextPrimary
        },
        style = TypographyTokens.ds14Regular.toTextStyle()
    )
}

/**
 * Wraps ListCell so every link row in the links card is built the same way from a title and a
 * click handler.
 */
@Composable
private fun AboutLinkRow(
    title: String,
    onClick: () -> Unit
) {
    ListCell(
        title = title,
        onClick = onClick,
    )
}
