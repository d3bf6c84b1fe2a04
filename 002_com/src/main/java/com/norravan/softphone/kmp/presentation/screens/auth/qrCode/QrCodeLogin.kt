package com.norravan.softphone.kmp.presentation.screens.auth.qrCode

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.norravan.softphone.core.useCase.app.ResolveWhatsNewGateUseCase
import com.norravan.softphone.kmp.navigation.rootNavHost.AuthGraphRoute
import com.norravan.softphone.kmp.navigation.rootNavHost.OperatorSoftphonRoute
import com.norravan.softphone.kmp.presentation.screens.auth.login.LoginVM
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.AuthScreenFrame
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.formatResendCountdown
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.isAuthCardLayout
import com.norravan.softphone.kmp.presentation.screens.whatsNew.resolvePostAuthRoute
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.qr_code_login_confirm_hint
import torbeto.composeapp.generated.resources.qr_code_login_error_connection_lost
import torbeto.composeapp.generated.resources.qr_code_login_error_refused
import torbeto.composeapp.generated.resources.qr_code_login_error_session
import torbeto.composeapp.generated.resources.qr_code_login_error_unreachable
import torbeto.composeapp.generated.resources.qr_code_login_expired
import torbeto.composeapp.generated.resources.qr_code_login_expires_in
import torbeto.composeapp.generated.resources.qr_code_login_image_description
import torbeto.composeapp.generated.resources.qr_code_login_instruction
import torbeto.composeapp.generated.resources.qr_code_login_lk_hint
import torbeto.composeapp.generated.resources.qr_code_login_lk_title
import torbeto.composeapp.generated.resources.qr_code_login_refresh
import torbeto.composeapp.generated.resources.qr_code_login_requesting
import torbeto.composeapp.generated.resources.qr_code_login_signing_in
import torbeto.composeapp.generated.resources.qr_code_login_title
import torbeto.composeapp.generated.resources.qr_desktop_option_open_image
import torbeto.composeapp.generated.resources.qr_desktop_option_paste_capture
import torbeto.composeapp.generated.resources.superapp_auth_or
import torbeto.composeapp.generated.resources.superapp_auth_otp_submitting
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/** Maximum side of the square QR tile. */
private const val QR_TILE_MAX_DP = 280

/** Pixel size the QR bitmap is rendered at before the UI scales it down to the tile. */
private const val QR_BITMAP_PX = 720

/**
 * SuperApp QR login: shows a QR code to scan and, once signed in, enters the app.
 */
@Composable
fun QrCodeLogin(
    navController: NavController,
    loginVm: LoginVM?,
    vm: QrCodeLoginVM = koinViewModel(),
) {
    val phase by vm.phase.collectAsStateWithLifecycle()
    val whatsNewGate: ResolveWhatsNewGateUseCase = koinInject()
    // One entry path, shared by QR sign-in and the LK desktop import.
    val enterApp: suspend (Boolean) -> Unit = { toOperatorSoftphone ->
        navController.enterApp(toOperatorSoftphone, whatsNewGate)
    }
    // The LK variant of this screen supplies the LoginVM so a desktop QR can be imported as well.
    val lkImport = loginVm?.let { rememberLkQrImport(it, enterApp) }
    // Keyed on phase, so this re-runs on every phase change. If the phase changes while enterApp
    // is suspended, that call is cancelled and navigation does not happen.
    LaunchedEffect(phase) {
        val signedIn = phase as? QrCodeLoginPhase.SignedIn ?: return@LaunchedEffect
        enterApp(signedIn.toOperatorSoftphone)
    }
    QrCodeLoginContent(
        phase = phase,
        onRefresh = vm::refresh,
        onBack = { navController.navigateUp() },
        lkImport = lkImport,
    )
}

/** Enters the app after a QR sign-in and clears the auth graph from the back stack. */
private suspend fun NavController.enterApp(
    toOperatorSoftphone: Boolean,
    whatsNewGate: ResolveWhatsNewGateUseCase,
) {
    if (toOperatorSoftphone) {
        navigate(OperatorSoftphonRoute) {
            // launchSingleTop keeps a second SignedIn emission from stacking another copy of the
            // destination.
            popUpTo(AuthGraphRoute::class) { inclusive = true }
            launchSingleTop = true
        }
        return
    }
    // Only the non-operator path goes through the what's-new gate. The operator softphone route is
    // entered directly.
    val route = resolvePostAuthRoute(whatsNewGate)
    // Clear the whole auth graph (not just the QR route) so Back can't return to login.
    navigate(route) {
        popUpTo(AuthGraphRoute::class) { inclusive = true }
        launchSingleTop = true
    }
}

/**
 * QR login screen inside the shared auth frame: title, QR tile, status, hints, Refresh and the
 * optional LK import section.
 */
@Composable
fun QrCodeLoginContent(
    phase: QrCodeLoginPhase,
    onRefresh: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    lkImport: LkQrImport? = null,
) {
    // SignedIn counts too, because navigation is still pending. Both phases hide Back and the LK
    // import section.
    val enteringApp = phase is QrCodeLoginPhase.SigningIn || phase is QrCodeLoginPhase.SignedIn
    // The control column scrolls, except on the card layout.
    val scroll = if (isAuthCardLayout()) Modifier else Modifier.verticalScroll(rememberScrollState())
    // No Back once we're signing in / entering the app.
    AuthScreenFrame(
        onBack = if (enteringApp) null else onBack,
        modifier = modifier,
    ) {
        // Scrolling is applied before padding, so the 16dp inset scrolls with the content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(scroll)
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(
                    Res.string.qr_code_login_title,
                ),
                color = SuperAppTheme.colors.basicTextPrimary,
                textAlign = TextAlign.Center,
                style = TypographyTokens.ds20Medium.toTextStyle(),
            )

            Spacer(Modifier.height(16.dp))

            QrCodeTile(phase = phase)

            Spacer(Modifier.height(16.dp))

            QrCodeStatus(phase = phase)

            if (phase.isListening) {
                Spacer(Modifier.height(8.dp))
                // The brand name goes in as a format argument, so translations don't need to
                // repeat it.
                QrCodeHint(stringResource(Res.string.qr_code_login_instruction, brandName()))
                QrCodeHint(stringResource(Res.string.qr_code_login_confirm_hint))
            }

            if (phase.canRefresh) {
                Spacer(Modifier.height(16.dp))
                ButtonPrimary(
                    text = stringResource(
                        Res.string.qr_code_login_refresh,
                    ),
                    onClick = onRefresh,
                    modifier = Modifier.fillMaxWidth(),
                )
            }

            // Desktop-QR-from-image import, only when an LK import is supplied.
            if (lkImport != null && !enteringApp) {
                LkQrImportSection(lkImport = lkImport)
            }
        }
    }
}

@Composable
private fun LkQrImportSection(lkImport: LkQrImport) {
    // "or" divider, title and hint, both import buttons in one row, and a status line while the
    // import is running.
    Spacer(Modifier.height(24.dp))
    // The "or" divider reuses the secondary hint style.
    QrCodeHint(stringResource(Res.string.superapp_auth_or))
    Spacer(Modifier.height(16.dp))
    Text(
        // fillMaxWidth so the center alignment actually centers the line.
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(Res.string.qr_code_login_lk_title),
        color = SuperAppTheme.colors.basicTextPrimary,
        textAlign = TextAlign.Center,
        style = TypographyTokens.ds14Medium.toTextStyle(),
    )
    QrCodeHint(stringResource(Res.string.qr_code_login_lk_hint))
    Spacer(Modifier.height(8.dp))
    // Equal weights split the row in half. Top alignment keeps the buttons level when one label
    // wraps.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Both buttons are disabled while busy, so a second import can't start while one is
        // running.
        ButtonSecondary(
            text = stringResource(
                Res.string.qr_desktop_option_paste_capture,
            ),
            onClick = lkImport.onPaste,
            modifier = Modifier.weight(1f),
            enabled = !lkImport.busy,
        )
        ButtonSecondary(
            text = stringResource(
                Res.string.qr_desktop_option_open_image,
            ),
            onClick = lkImport.onOpenImage,
            modifier = Modifier.weight(1f),
            enabled = !lkImport.busy,
        )
    }
    // The status line appears only while an import runs, and its space is freed afterwards.
    if (lkImport.busy) {
        Spacer(Modifier.height(8.dp))
        QrCodeHint(stringResource(Res.string.superapp_auth_otp_submitting))
    }
}

@Composable
private fun QrCodeTile(phase: QrCodeLoginPhase) {
    val payload = (phase as? QrCodeLoginPhase.Showing)?.payload

    // Render the payload off the main thread and remember the result keyed to that payload.
    val rendered by produceState<Pair<String, ImageBitmap>?>(null, payload) {
        if (payload == null) {
            value = null
            return@produceState
        }
        val bitmap = withContext(Dispatchers.Default) { generateQrCodeBitmap(payload) }
        // A null render leaves the state null, so while the payload is set the tile keeps showing
        // the spinner instead of an image.
        value = bitmap?.let { payload to it }
    }

    // Only reuse the bitmap for the CURRENT payload — after a refresh `payload` changes before the
    // new bitmap renders, so a stale pair isn't shown for the wrong code.
    val bitmap = rendered?.takeIf { it.first == payload }?.second

    // The tile caps at 280dp but shrinks on narrow screens. For example, a 300dp column minus
    // 2×16dp padding gives a 268dp square.
    Box(
        modifier = Modifier
            .widthIn(max = QR_TILE_MAX_DP.dp)
            .fillMaxWidth()
            .aspectRatio(1f)
            .clip(RoundedCornerShape(12.dp))
            .background(
                if (bitmap != null) {
                    // White only under a drawn code, so the dark modules stay on a light
                    // background whatever the theme. Otherwise the tile uses the secondary
                    // background color.
                    Color.White
                } else {
                    SuperAppTheme.colors.basicBackgroundSecondary
                },
            ),
        contentAlignment = Alignment.Center,
    ) {
        // With no else branch, Expired, Failed and SignedIn without a bitmap leave the tile empty.
        when {
            bitmap != null -> Image(
                bitmap = bitmap,
                contentDescription = stringResource(
                    Res.string.qr_code_login_image_description,
                ),
                modifier = Modifier.fillMaxSize(),
                // Nearest-neighbour scaling keeps the modules crisp.
                filterQuality = FilterQuality.None,
            )

            // Spinner while the payload renders, while requesting, and while signing in; otherwise
            // the tile stays blank.
            payload != null || phase is QrCodeLoginPhase.Requesting ||
                phase is QrCodeLoginPhase.SigningIn ->
                Spinner(color = SuperAppTheme.colors.accentActivePrimaryForeground)
        }
    }
}

@Composable
private fun QrCodeStatus(phase: QrCodeLoginPhase) {
    val failure = (phase as? QrCodeLoginPhase.Failed)?.failure
    // This expression must cover every phase, so a new phase fails to compile until it gets a
    // status text here.
    val text = when (phase) {
        is QrCodeLoginPhase.Requesting ->
            stringResource(
                Res.string.qr_code_login_requesting,
            )

        is QrCodeLoginPhase.Showing ->
            // The time count is formatted in code; the surrounding words are localized.
            stringResource(
                Res.string.qr_code_login_expires_in,
                formatResendCountdown(phase.secondsLeft),
            )

        QrCodeLoginPhase.Expired ->
            stringResource(
                Res.string.qr_code_login_expired,
            )

        // SignedIn keeps the signing-in text because the screen stays visible until navigation
        // completes.
        QrCodeLoginPhase.SigningIn, is QrCodeLoginPhase.SignedIn ->
            stringResource(
                Res.string.qr_code_login_signing_in,
            )

        is QrCodeLoginPhase.Failed -> stringResource(phase.failure.message())
    }
    Text(
        // fillMaxWidth so the center alignment actually centers the line.
        modifier = Modifier.fillMaxWidth(),
        text = text,
        color = if (failure != null) {
            SuperAppTheme.colors.accentErrorPrimary
        } else {
            SuperAppTheme.colors.basicTextPrimary
        },
        textAlign = TextAlign.Center,
        style = TypographyTokens.ds14Medium.toTextStyle(),
    )
}

@Composable
private fun QrCodeHint(text: String) {
    // fillMaxWidth so the center alignment actually centers the line.
    Text(
        modifier = Modifier.fillMaxWidth(),
        text = text,
        color = SuperAppTheme.colors.basicTextSecondary,
        textAlign = TextAlign.Center,
        style = TypographyTokens.ds14Regular.toTextStyle(),
    )
}

/** A user-facing message per [QrCodeLoginFailure] case. */
private fun QrCodeLoginFailure.message(): StringResource = when (this) {
    QrCodeLoginFailure.UNREACHABLE -> Res.string.qr_code_login_error_unreachable
    QrCodeLoginFailure.CONNECTION_LOST -> Res.string.qr_code_login_error_connection_lost
    QrCodeLoginFailure.REFUSED -> Res.string.qr_code_login_error_refused
    QrCodeLoginFailure.SESSION_NOT_INSTALLED -> Res.string.qr_code_login_error_session
}

/** The brand name shown in the instruction. */
private fun brandName(): String = "MCN"
