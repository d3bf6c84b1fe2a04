/*
 * A stateless dial pad: the caller owns the number, and every key, call, copy, contact and
 * backspace action leaves through a callback. In DIAL mode it shows the formatted number, a
 * metadata line, the current SIP line, twelve keys and the call row. In DTMF mode it shows the
 * keys only, and each key sends its character through onChar. The compact desktop flag shrinks the
 * keys and the call buttons together.
 */
package com.norravan.softphone.kmp.presentation.screens.main.superapp

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.CallActionButton
import com.norravan.superapp.designsystem.components.CallActionButtonStyle
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sp_call_log_action_add_contact
import torbeto.composeapp.generated.resources.sa_sp_call_log_action_copy
import torbeto.composeapp.generated.resources.sa_sp_dialpad_backspace
import torbeto.composeapp.generated.resources.sa_sp_dialpad_call_sip
import torbeto.composeapp.generated.resources.sa_sp_ic_backspace
import torbeto.composeapp.generated.resources.type_fixed_line
import torbeto.composeapp.generated.resources.type_fixed_line_or_mobile
import torbeto.composeapp.generated.resources.type_mobile
import torbeto.composeapp.generated.resources.type_toll_free
import torbeto.composeapp.generated.resources.type_voip

/** Key rows of the pad; a long press on 0 types '+'. */
private val DIAL_PAD_ROWS = listOf("123", "456", "789", "*0#")

/**
 * Dial pad: the dialed number with its metadata and line, the twelve keys and, in [DialPadMode.DIAL],
 * the call row. In [DialPadMode.DTMF] only the keys are shown and each tap goes to [onChar].
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SuperAppDialPad(
    phoneNumber: String,
    formattedNumber: String,
    meta: DialPadNumberMeta?,
    currentAccount: SipLineUi?,
    isEnableSipAccountsSelector: Boolean,
    hasSipAccount: Boolean,
    hasMcnSim: Boolean,
    onChar: (Char) -> Unit,
    onRemoveOne: () -> Unit,
    onRemoveAll: () -> Unit,
    onSaveContact: () -> Unit,
    onCopy: () -> Unit,
    onPaste: () -> Unit,
    onCall: () -> Unit,
    onMobileCall: () -> Unit,
    onChangeSipAccount: () -> Unit,
    isAndroidForMobileMenu: Boolean,
    isDesktopCompact: Boolean,
    modifier: Modifier = Modifier,
    mode: DialPadMode = DialPadMode.DIAL,
) {
    val colors = SuperAppTheme.colors
    // The key size is shared by the key circles and both call buttons, so the call row scales with
    // the pad: 52 dp on compact desktop and 68 dp elsewhere.
    val keySize = if (isDesktopCompact) 52.dp else 68.dp
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // In DTMF mode the header is skipped entirely, so no number, metadata or line is drawn.
        if (mode == DialPadMode.DIAL) {
            // The number can be copied from its context menu; paste goes through the keyboard.
            SoftphoneContextMenuBox(
                items = listOf(
                    SoftphoneMenuItem(stringResource(Res.string.sa_sp_call_log_action_copy), onCopy, SoftphoneIcons.contentCopy),
                ),
                enabled = phoneNumber.isNotEmpty(),
            ) {
                // The start ellipsis cuts the front of a long number, so the digits typed last
                // stay in view. The 48 dp minimum height keeps the layout from jumping when the
                // number is empty.
                Text(
                    text = formattedNumber,
                    modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
                    color = colors.textPrimary,
                    style = TypographyTokens.medium24.toTextStyle(),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.StartEllipsis,
                    maxLines = 1,
                )
            }
            // Region, number type and price, each only when known.
            // Types without a label (premium, shared cost, unknown) are left out, as the dial field does.
            val typeLabel = when (meta?.numberType) {
                DialPadNumberType.FIXED_LINE -> Res.string.type_fixed_line
                DialPadNumberType.MOBILE -> Res.string.type_mobile
                DialPadNumberType.FIXED_LINE_OR_MOBILE -> Res.string.type_fixed_line_or_mobile
                DialPadNumberType.VOIP -> Res.string.type_voip
                DialPadNumberType.TOLL_FREE -> Res.string.type_toll_free
                else -> null
            }?.let { stringResource(it) }
            // listOfNotNull drops each missing part before joining. For example, a flag code and a
            // price with no type label give those two joined by a single " · ". When meta is null,
            // the text is empty but still laid out.
            val metaLine = listOfNotNull(meta?.flagAlpha2, typeLabel, meta?.price).joinToString(" · ")
            Text(
                text = metaLine,
                color = colors.textSecondary,
                style = TypographyTokens.regular12.toTextStyle(),
                maxLines = 1,
            )
            // The line in use; a tap opens the line picker when there is more than one line.
            if (currentAccount != null) {
                Text(
                    // A line without a name of its own is named by its number, which then shows once.
                    text = currentAccount.name.takeIf { currentAccount.displayNumber in it }
                        ?: "${currentAccount.name} · ${currentAccount.displayNumber}",
                    modifier = Modifier
                        .padding(vertical = 8.dp)
                        .clip(CircleShape)
                        .clickable(enabled = isEnableSipAccountsSelector, onClick = onChangeSipAccount)
                        .padding(horizontal = 12.dp, vertical = 4.dp),
                    color = colors.textSecondary,
                    style = TypographyTokens.regular14.toTextStyle(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // Four rows of three characters give the twelve keys. Both modes use the same keys and
        // send through the same onChar.
        DIAL_PAD_ROWS.forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // Iterating a String yields Chars, which is the type onChar takes, so each key
                // passes its own symbol.
                row.forEach { symbol ->
                    Box(
                        modifier = Modifier
                            .padding(vertical = 4.dp)
                            .size(keySize)
                            .clip(CircleShape)
                            .combinedClickable(
                                onClick = { onChar(symbol) },
                                onLongClick = if (symbol == '0' && mode == DialPadMode.DIAL) ({ onChar('+') }) else null,
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = symbol.toString(),
                            color = colors.textPrimary,
                            style = TypographyTokens.medium24.toTextStyle(),
                        )
                    }
                }
            }
        }
        // The call row belongs to DIAL mode alone, like the header.
        if (mode == DialPadMode.DIAL) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val addContactLabel = stringResource(Res.string.sa_sp_call_log_action_add_contact)
                // The add-contact action is disabled while the number is empty, the same condition
                // that turns off copy and backspace.
                IconButton(onClick = onSaveContact, enabled = phoneNumber.isNotEmpty()) {
                    Icon(SoftphoneIcons.personAdd, contentDescription = addContactLabel, tint = colors.textSecondary)
                }
                val callLabel = stringResource(Res.string.sa_sp_dialpad_call_sip)
                // The button has no visible label, so contentDescription carries its meaning for
                // screen readers.
                CallActionButton(
                    icon = SoftphoneIcons.call,
                    label = null,
                    contentDescription = callLabel,
                    style = CallActionButtonStyle.ACCEPT,
                    onClick = { if (hasSipAccount) onCall() },
                    size = keySize,
                )
                // The SIM call is offered only where the mobile menu exists and a SIM is present.
                if (isAndroidForMobileMenu && hasMcnSim) {
                    // The SIM call sends onMobileCall directly, without the hasSipAccount check
                    // that guards the SIP call.
                    CallActionButton(
                        icon = SoftphoneIcons.callFill,
                        label = null,
                        style = CallActionButtonStyle.NEUTRAL,
                        onClick = onMobileCall,
                        size = keySize,
                    )
                }
                // Tap removes the last symbol, long press clears the number.
                val backspaceLabel = stringResource(Res.string.sa_sp_dialpad_backspace)
                // The backspace target is a fixed 48 dp, not the key size. Disabling it on an
                // empty number turns off the tap and the long press together.
                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .clip(CircleShape)
                        .combinedClickable(
                            enabled = phoneNumber.isNotEmpty(),
                            onClick = onRemoveOne,
                            onLongClick = onRemoveAll,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.sa_sp_ic_backspace),
                        contentDescription = backspaceLabel,
                        tint = colors.textSecondary,
                    )
                }
            }
        }
    }
}
