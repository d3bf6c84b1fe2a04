/*
 * Renders a sheet for setting up a TOTP authenticator: it shows the secret for manual entry, shows
 * a QR image on desktop, and collects a six-digit code. Everything shown comes from the caller.
 * For the QR, the effect passes qrCodeUrl out through onGenerateQrCode, and the image appears once
 * the caller supplies qrCodeBitmap on a later recomposition. Each keystroke passes through
 * totpCodeInput into saveable state. From that state, canConfirm gates both the confirm button and
 * the keyboard's Done action. The sheet never hides itself: cancel, dismiss and confirm only
 * report through callbacks, so the caller must set isVisible to false.
 */
package com.norravan.softphone.kmp.presentation.screens.profileNew.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.norravan.softphone.kmp.platform.ClipboardService
import com.norravan.softphone.kmp.platform.getClipboardService
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.screens.showcase.SuperAppAdaptiveSheet
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.components.DashboardCard
import com.norravan.superapp.designsystem.components.DashboardCardShadow
import com.norravan.superapp.designsystem.components.KitSheetHeader
import com.norravan.superapp.designsystem.components.TextFieldKeyboardType
import com.norravan.superapp.designsystem.components.TextInput
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cancel_btn
import torbeto.composeapp.generated.resources.profile_screen_totp_code_placeholder
import torbeto.composeapp.generated.resources.profile_screen_totp_confirm_btn
import torbeto.composeapp.generated.resources.profile_screen_totp_copy_key_btn
import torbeto.composeapp.generated.resources.profile_screen_totp_enter_6_digits
import torbeto.composeapp.generated.resources.profile_screen_totp_manual_key_title
import torbeto.composeapp.generated.resources.profile_screen_totp_scan_qr

import org.jetbrains.compose.resources.stringResource

/** Number of digits in a TOTP code. */
const val TOTP_CODE_LENGTH = 6

/**
 * Keeps only digits from a keystroke and caps the result at [TOTP_CODE_LENGTH] characters.
 */
fun totpCodeInput(raw: String): String = raw.filter { it.isDigit() }.take(TOTP_CODE_LENGTH)

/**
 * Side length, in dp, of the square QR image drawn on desktop.
 */
private const val QR_SIDE_DP = 200
/**
 * Padding handed to DashboardCard as a plain Int around the QR image, not as a Dp value.
 */
private const val QR_PADDING_DP = 20

/**
 * Bottom sheet prompting for a TOTP code.
 *
 * When [secret] is present it is shown as selectable text with a copy button; on desktop the
 * [qrCodeBitmap] (if any) is shown below it in a [DashboardCard].
 *
 * A digits-only [TextInput] limits the code to [TOTP_CODE_LENGTH] characters, and only a complete
 * code enables [ButtonPrimary]. On desktop the field is auto-focused. [qrCodeUrl] is never
 * displayed; it is only handed to [onGenerateQrCode] to obtain [qrCodeBitmap].
 */
@Composable
fun TotpSetupBottomSheet(
    isVisible: Boolean,
    isDarkTheme: Boolean,
    secret: String?,
    qrCodeUrl: String?,
    qrCodeBitmap: ImageBitmap?,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
    onCopySecret: (() -> Unit)? = null,
    onGenerateQrCode: ((String) -> Unit)? = null,
    clipboardService: ClipboardService = getClipboardService(),
) {
    // Returning here skips everything below, so while the sheet is hidden the remembered code and
    // the effect leave the composition.
    if (!isVisible) return

    // Holds the already filtered code. For example, pasting "12a3-4567" is stored as "123456",
    // because non-digits are dropped before the cut to six characters.
    var totpCode by rememberSaveable { mutableStateOf("") }
    // Recomputed on every recomposition from the filtered code. "12345" gives false and "123456"
    // gives true, and the filter means a longer value can never be stored.
    val canConfirm = totpCode.length == TOTP_CODE_LENGTH
    // Theme colours are read once per composition and shared by the texts below.
    val colors = SuperAppTheme.colors

    // Requesting the bitmap is desktop-only; it is keyed on `qrCodeUrl` + `isVisible` so it is
    // requested again when a new URL arrives or the sheet is re-shown without a bitmap.
    LaunchedEffect(qrCodeUrl, isVisible) {
        // qrCodeBitmap is not a key, so its value is checked only when the effect starts. If a
        // bitmap is already present, nothing is requested.
        if (isVisible && isDesktop() && qrCodeUrl != null && qrCodeBitmap == null) {
            // When no generator callback is given, no request is made and the QR area stays empty.
            onGenerateQrCode?.invoke(qrCodeUrl)
        }
    }

    // Closing the sheet from outside only calls onDismiss, and the caller decides whether
    // isVisible changes.
    SuperAppAdaptiveSheet(onDismissRequest = onDismiss) {
        KitSheetHeader(title = stringResource(Res.string.profile_screen_totp_manual_key_title))

        // weight with fill = false keeps the column no taller than the space left under the header
        // without forcing it to fill that space. verticalScroll lets taller content, such as the
        // QR block, scroll.
        Column(
            modifier = Modifier
                .weight(1f, fill = false)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Secret with copy button, followed by the QR on desktop
            if (secret != null) {
                // Makes the secret selectable, so it can still be copied by hand without the copy
                // button.
                SelectionContainer {
                    // Fills the width so that a long secret wraps instead of running past the
                    // sheet edge.
                    Text(
                        text = secret,
                        modifier = Modifier.fillMaxWidth(),
                        color = colors.basicTextPrimary,
                        style = TypographyTokens.ds16Regular.toTextStyle(),
                    )
                }

                // The secret goes to the clipboard under the label "TOTP secret" first, and the
                // optional onCopySecret callback runs only after that copy call.
                ButtonSecondary(
                    text = stringResource(Res.string.profile_screen_totp_copy_key_btn),
                    onClick = {
                        clipboardService.copyToClipboard(secret, "TOTP secret")
                        onCopySecret?.invoke()
                    },
                    modifier = Modifier.fillMaxWidth(),
                )

                // Only the generated bitmap is displayed, never the raw URL.
                if (isDesktop()) {
                    // Until the caller supplies a bitmap, neither the image nor its caption is
                    // shown.
                    if (qrCodeBitmap != null) {
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.Center,
                        ) {
                            // The card gives the QR a fixed padded frame with rounded corners and
                            // a soft shadow.
                            DashboardCard(
                                spacing = 0,
                                padding = QR_PADDING_DP,
                                cornerRadius = 16.dp,
                                shadow = DashboardCardShadow.Soft,
                            ) {
                                // The scan-QR string doubles as the image's content description
                                // for accessibility.
                                Image(
                                    bitmap = qrCodeBitmap,
                                    contentDescription = stringResource(Res.string.profile_screen_totp_scan_qr),
                                    modifier = Modifier.size(QR_SIDE_DP.dp),
                                )
                            }
                        }

                        // Caption under the QR, in the secondary text colour and centred.
                        Text(
                            text = stringResource(Res.string.profile_screen_totp_scan_qr),
                            modifier = Modifier.fillMaxWidth(),
                            color = colors.basicTextSecondary,
                            textAlign = TextAlign.Center,
                            style = TypographyTokens.ds14Regular.toTextStyle(),
                        )
                    }
                }
            }

            // Digits-only input bounded to TOTP_CODE_LENGTH, auto-focused on desktop. Done on the
            // keyboard confirms the code when it is complete.
            TextInput(
                value = totpCode,
                onValueChange = { totpCode = totpCodeInput(it) },
                modifier = Modifier.fillMaxWidth(),
                placeholder = stringResource(Res.string.profile_screen_totp_code_placeholder),
                label = stringResource(Res.string.profile_screen_totp_enter_6_digits),
                keyboardType = TextFieldKeyboardType.Number,
                imeAction = ImeAction.Done,
                onImeAction = { if (canConfirm) onConfirm(totpCode) },
                autoFocus = isDesktop(),
            )

            // Actions
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Cancel reports through the same onDismiss as closing the sheet, and nothing here
                // clears the typed code.
                ButtonSecondary(
                    text = stringResource(Res.string.cancel_btn),
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f),
                )
                // Passes the current code unchanged. It can only be clicked once canConfirm is
                // true, and the keyboard's Done action applies the same check before calling
                // onConfirm.
                ButtonPrimary(
                    text = stringResource(Res.string.profile_screen_totp_confirm_btn),
                    onClick = { onConfirm(totpCode) },
                    modifier = Modifier.weight(1f),
                    enabled = canConfirm,
                )
            }
        }
    }
}
