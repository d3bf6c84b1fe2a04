package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogDialogScaffold
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import kotlinx.coroutines.delay

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_related_confirm_cancel
import torbeto.composeapp.generated.resources.aicc_context_related_confirm_main_text
import torbeto.composeapp.generated.resources.aicc_context_related_confirm_main_title
import torbeto.composeapp.generated.resources.aicc_context_related_confirm_move_text
import torbeto.composeapp.generated.resources.aicc_context_related_confirm_move_title
import torbeto.composeapp.generated.resources.aicc_context_related_make_main
import torbeto.composeapp.generated.resources.aicc_context_related_move_here
import torbeto.composeapp.generated.resources.aicc_context_related_moved
import torbeto.composeapp.generated.resources.aicc_context_related_open_room

import org.jetbrains.compose.resources.stringResource

// ─────────────────────────────────────────────────────────────────────────────
// Related-answers overlays.
//
// The confirm dialog reuses `CatalogDialogScaffold` for the make-main / move
// confirmation. The moved notice is a transient card that dismisses itself
// after `MOVED_NOTICE_MS`; only the explicit `Open` action hands off to the
// party's room.
// ─────────────────────────────────────────────────────────────────────────────

/** How long the "Moved" notice shows before retracting, ms. */
private const val MOVED_NOTICE_MS = 7_000L

/**
 * Plain ints in dp units, converted with .dp where used.
 */
private const val MOVED_NOTICE_MAX_WIDTH_DP = 320
private const val MOVED_NOTICE_RADIUS_DP = 12
private const val MOVED_NOTICE_ELEVATION_DP = 6

/**
 * Make-main / move confirmation: a titled card with a consequence note and
 * [Cancel]/[Go] actions. [Go] confirms the staged intent; [Cancel] clears it.
 *
 * @param confirm The staged intent.
 * @param onCancel Clears the intent (also used as the dialog's dismiss).
 * @param onConfirm Confirms the intent.
 */
@Composable
public fun AiccRelatedConfirmDialog(
    confirm: AiccRelatedConfirm,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Every kind other than MAKE_MAIN takes the move texts and button label.
    val isMakeMain = confirm.kind == AiccRelatedActionKind.MAKE_MAIN
    val title =
        if (isMakeMain) {
            stringResource(Res.string.aicc_context_related_confirm_main_title, confirm.label)
        } else {
            stringResource(Res.string.aicc_context_related_confirm_move_title, confirm.label)
        }
    // Dismissing the dialog from outside is routed to onCancel, so it behaves exactly like
    // pressing Cancel.
    CatalogDialogScaffold(
        title = title,
        onDismiss = onCancel,
        actions = {
            ButtonSecondary(
                onClick = onCancel,
                text = stringResource(Res.string.aicc_context_related_confirm_cancel),
            )
            ButtonPrimary(
                onClick = onConfirm,
                text =
                    stringResource(
                        if (isMakeMain) {
                            Res.string.aicc_context_related_make_main
                        } else {
                            Res.string.aicc_context_related_move_here
                        },
                    ),
            )
        },
    ) {
        Text(
            text =
                stringResource(
                    if (isMakeMain) {
                        Res.string.aicc_context_related_confirm_main_text
                    } else {
                        Res.string.aicc_context_related_confirm_move_text
                    },
                ),
            modifier = Modifier.padding(bottom = 8.dp),
            style = TextStyle(fontSize = 14.sp),
            color = SuperAppTheme.colors.textPrimary,
        )
    }
}

/**
 * The "Moved" notice: a floating card with `Moved to <party>` and, when the
 * party is known, a clickable `Open room` that opens that party's room and
 * dismisses the notice. Dismisses itself after [MOVED_NOTICE_MS].
 *
 * @param notice The notice to show.
 * @param onOpen Opens the room of the given party id.
 * @param onDismiss Retracts the notice.
 * @param modifier Caller-owned positioning.
 */
@Composable
public fun AiccRelatedMovedNotice(
    notice: AiccContextNotice,
    onOpen: (String) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Auto-retract the notice; restarts for each new notice serial.
    LaunchedEffect(notice.serial) {
        // The timer is keyed on the serial, so a new notice restarts the full 7s. It is cancelled
        // if the notice leaves composition, and onDismiss is never called after that.
        delay(MOVED_NOTICE_MS)
        onDismiss()
    }
    val pillShape = RoundedCornerShape(MOVED_NOTICE_RADIUS_DP.dp)
    // Modifier order matters here: the outer 16dp padding is a margin outside the card, shadow
    // comes before clip so the shadow is not clipped away, and clip comes before background so the
    // fill takes the rounded shape. The 320dp cap covers the card including its inner padding, so
    // text gets at most 320 - 2×16 = 288dp.
    Column(
        modifier =
            modifier
                .padding(16.dp)
                .widthIn(max = MOVED_NOTICE_MAX_WIDTH_DP.dp)
                .shadow(elevation = MOVED_NOTICE_ELEVATION_DP.dp, shape = pillShape)
                .clip(pillShape)
                .background(SuperAppTheme.cardSurface)
                .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // A missing party name still supplies a format argument, so the string always receives its
        // placeholder.
        Text(
            text = stringResource(Res.string.aicc_context_related_moved, notice.party ?: ""),
            style = TypographyTokens.ds14Regular.toTextStyle(),
            color = SuperAppTheme.colors.textPrimary,
        )
        // The Open room action is shown only when a party id is present. A notice without one can
        // only retire through the timer or the caller.
        notice.partyId?.let { partyId ->
            Text(
                text = stringResource(Res.string.aicc_context_related_open_room),
                modifier =
                    Modifier.clickable(role = Role.Button) {
                        // Opening the room comes before dismissing. Both run on one click, so the
                        // notice retracts without waiting for the timer.
                        onOpen(partyId)
                        onDismiss()
                    },
                style = TypographyTokens.ds14Medium.toTextStyle(),
                color = SuperAppTheme.elementBrand,
            )
        }
    }
}
