/*
 * Draws a centred title and then one row per SIP line, each with its name, its number with a
 * status label, and a check mark plus tint on the active line. Selection state is not kept here:
 * the caller passes the active id and receives the tapped line's id through onLineClick, so the
 * marked row changes only when the caller passes a new activeLineId. Which rows accept taps
 * follows one of two rules, chosen by tappableRegisteredLines.
 */
package com.norravan.softphone.kmp.presentation.screens.main.superapp

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import kotlinx.collections.immutable.ImmutableList
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sp_sip_line_selected
import torbeto.composeapp.generated.resources.sip_selector_status_error
import torbeto.composeapp.generated.resources.sip_selector_status_in_progress
import torbeto.composeapp.generated.resources.sip_selector_status_not_registered
import torbeto.composeapp.generated.resources.sip_selector_status_registered
import torbeto.composeapp.generated.resources.sip_selector_title

/**
 * Sheet body listing the SIP lines with their registration status; the [activeLineId] row is
 * marked. A row can be picked unless it is the active one; with [tappableRegisteredLines] only
 * registered lines can be picked, as a call can go out only through those.
 */
@Composable
fun SipLinePicker(
    lines: ImmutableList<SipLineUi>,
    activeLineId: String?,
    onLineClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    title: String = stringResource(Res.string.sip_selector_title),
    tappableRegisteredLines: Boolean = false,
) {
    // The theme colours are read once and shared by the title, the row tint, both text lines and
    // the check icon.
    val colors = SuperAppTheme.colors
    Column(modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        Text(
            text = title,
            style = TypographyTokens.Medium16.toTextStyle(),
            color = colors.textPrimary,
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            textAlign = TextAlign.Center,
        )
        // Rows follow the list's order; an empty list leaves only the title.
        lines.forEach { line ->
            val isActive = line.id == activeLineId
            // The two rules differ for the active line and for unregistered lines. With
            // tappableRegisteredLines true, an active REGISTERED row stays tappable and a FAILED
            // row never is. With false, every row but the active one is tappable, whatever its
            // registration.
            val enabled = if (tappableRegisteredLines) {
                line.registration == SipLineRegistrationStatus.REGISTERED
            } else {
                !isActive
            }
            // Clipping comes before the background and the click handler, so the tint and the
            // press ripple both get the 12 dp rounded corners. The padding comes after clickable,
            // so the whole row is the tap target, and the row is at least 52 dp tall.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (isActive) colors.buttonTextAccent.copy(alpha = 0.12f) else Color.Transparent)
                    .clickable(enabled = enabled) { onLineClick(line.id) }
                    .defaultMinSize(minHeight = 52.dp)
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weight gives the texts all width left after the icon, so a long name is cut
                // with an ellipsis instead of pushing the check mark off the row.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = line.name,
                        style = TypographyTokens.Medium14.toTextStyle(),
                        color = colors.textPrimary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // The second line joins the display number and a status label with a middle
                    // dot.
                    Text(
                        text = line.displayNumber + " · " + stringResource(
                            when (line.registration) {
                                // The when covers all four statuses with no else, so a new status
                                // in SipLineRegistrationStatus must get a label here before this
                                // compiles.
                                SipLineRegistrationStatus.REGISTERED -> Res.string.sip_selector_status_registered
                                SipLineRegistrationStatus.REGISTERING -> Res.string.sip_selector_status_in_progress
                                SipLineRegistrationStatus.UNREGISTERED -> Res.string.sip_selector_status_not_registered
                                SipLineRegistrationStatus.FAILED -> Res.string.sip_selector_status_error
                            },
                        ),
                        style = TypographyTokens.regular12.toTextStyle(),
                        color = colors.textSecondary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // Only the active row gets the icon; its contentDescription lets screen readers
                // announce which line is selected, since the tint alone is not read out.
                if (isActive) {
                    Icon(
                        imageVector = SoftphoneIcons.Check,
                        contentDescription = stringResource(Res.string.sa_sp_sip_line_selected),
                        tint = colors.buttonTextAccent,
                        modifier = Modifier.size(20.dp),
                    )
                }
            }
        }
    }
}
