/*
 * Renders a desktop dashboard panel with three cards: the account balance, the SIP registration
 * state of each account, and the most recent calls, all read from a WidgetDataRepository.
 * DesktopDashboardContent keeps three nullable state values and refreshes them every five seconds
 * in a LaunchedEffect loop. Compose redraws the cards that read a value once that value is
 * assigned. Each card is framed by DashboardCard, which draws the shared background and title and
 * then calls the card's content. Private helpers turn currency codes into symbols and seconds into
 * m:ss text, and file-level colour constants are shared by both composables.
 */
package com.norravan.softphone.kmp.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.widget.WidgetAccountData
import com.norravan.softphone.core.model.widget.WidgetCallLogData
import com.norravan.softphone.core.model.widget.WidgetSipStatusData
import com.norravan.softphone.core.service.widget.WidgetDataRepository
import kotlinx.coroutines.delay
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.widget_dashboard_balance
import torbeto.composeapp.generated.resources.widget_dashboard_contract
import torbeto.composeapp.generated.resources.widget_dashboard_credit
import torbeto.composeapp.generated.resources.widget_dashboard_missed_call
import torbeto.composeapp.generated.resources.widget_dashboard_missed_count
import torbeto.composeapp.generated.resources.widget_dashboard_no_accounts
import torbeto.composeapp.generated.resources.widget_dashboard_no_calls
import torbeto.composeapp.generated.resources.widget_dashboard_no_data
import torbeto.composeapp.generated.resources.widget_dashboard_recent
import torbeto.composeapp.generated.resources.widget_dashboard_show
import torbeto.composeapp.generated.resources.widget_dashboard_sip_status
import torbeto.composeapp.generated.resources.widget_dashboard_status_error
import torbeto.composeapp.generated.resources.widget_dashboard_status_offline
import torbeto.composeapp.generated.resources.widget_dashboard_status_online
import org.jetbrains.compose.resources.stringResource

/**
 * Reads from the repository only and never writes to it; the header and the three cards sit in one
 * vertically scrolling column.
 */
@Composable
fun DesktopDashboardContent(
    widgetDataRepository: WidgetDataRepository
) {
    // Each value starts as null, so the first frame shows the no-data, no-accounts and no-calls
    // texts until the first poll assigns real values.
    var accountData by remember { mutableStateOf<WidgetAccountData?>(null) }
    var sipStatusData by remember { mutableStateOf<WidgetSipStatusData?>(null) }
    var callLogData by remember { mutableStateOf<WidgetCallLogData?>(null) }

    // Keyed on Unit, the effect starts once when the composable enters composition. Leaving
    // composition cancels the coroutine, which ends the endless loop at its delay.
    LaunchedEffect(Unit) {
        while (true) {
            // The three reads run one after another in this order, so one cycle lasts their
            // combined time plus the 5000 ms pause.
            accountData = widgetDataRepository.getAccountData()
            sipStatusData = widgetDataRepository.getSipStatusData()
            callLogData = widgetDataRepository.getCallLogData()
            delay(5000)
        }
    }

    // Plain labels are resolved to strings here, while the three *Fmt values below stay as
    // resource handles because they need arguments supplied later through stringResource(res,
    // args).
    val dashboardLabel = stringResource(Res.string.widget_dashboard_show)
    val balanceLabel = stringResource(Res.string.widget_dashboard_balance)
    val noDataLabel = stringResource(Res.string.widget_dashboard_no_data)
    val sipStatusLabel = stringResource(Res.string.widget_dashboard_sip_status)
    val noAccountsLabel = stringResource(Res.string.widget_dashboard_no_accounts)
    val recentLabel = stringResource(Res.string.widget_dashboard_recent)
    val noCallsLabel = stringResource(Res.string.widget_dashboard_no_calls)
    val missedCountFmt = Res.string.widget_dashboard_missed_count
    val creditFmt = Res.string.widget_dashboard_credit
    val contractFmt = Res.string.widget_dashboard_contract
    val missedCall = stringResource(Res.string.widget_dashboard_missed_call)
    val statusOnline = stringResource(Res.string.widget_dashboard_status_online)
    val statusError = stringResource(Res.string.widget_dashboard_status_error)
    val statusOffline = stringResource(Res.string.widget_dashboard_status_offline)

    // Modifier order matters here: the gradient and the border are drawn at full size with 16 dp
    // corners, padding then insets the content, and verticalScroll comes last so only the padded
    // content scrolls.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(DarkBg, Color(0xFF1E2430))
                ),
                shape = RoundedCornerShape(16.dp)
            )
            .border(0.5.dp, GlassBorder, RoundedCornerShape(16.dp))
            .padding(16.dp)
            .verticalScroll(rememberScrollState())
    ) {
        // Gradient accent bar
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(2.dp)
                .clip(RoundedCornerShape(1.dp))
                .background(
                    brush = Brush.horizontalGradient(listOf(BrandBlue, SuccessGreen))
                )
        )

        Spacer(Modifier.height(12.dp))

        // Header
        Text(
            text = dashboardLabel,
            color = LightText,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.5.sp
        )

        Spacer(Modifier.height(16.dp))

        // Balance Card
        DashboardCard(
            title = balanceLabel,
            content = {
                val data = accountData
                if (data != null) {
                    // getCurrencySymbol uppercases the code before matching, so a balance of 12.50
                    // with currency "eur" shows as "12.50 €".
                    Text(
                        text = "${data.balance} ${getCurrencySymbol(data.currency)}",
                        color = LightText,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold
                    )

                    val credit = data.credit
                    // The credit chip shows only when the credit text parses to a number above
                    // zero: "15" shows it, while "0", "abc" (parsed to null, then 0.0), null and
                    // "" all hide it.
                    if (!credit.isNullOrEmpty() && (credit.toDoubleOrNull() ?: 0.0) > 0) {
                        Box(
                            modifier = Modifier
                                .background(BrandBlue.copy(alpha = 0.1f), RoundedCornerShape(6.dp))
                                .padding(horizontal = 8.dp, vertical = 2.dp)
                        ) {
                            // The raw credit string is passed as the format argument, not the
                            // parsed number, so "15.0" is shown exactly as "15.0".
                            Text(
                                text = stringResource(creditFmt, credit),
                                color = SecondaryText,
                                fontSize = 11.sp
                            )
                        }
                    }

                    // The contract line is shown whether or not the credit chip appears, filled
                    // with the contract name and account id in that order.
                    Text(
                        text = stringResource(contractFmt, data.contractName, data.accountId),
                        color = SecondaryText,
                        fontSize = 10.sp
                    )
                } else {
                    Text(noDataLabel, color = SecondaryText, fontSize = 12.sp)
                }
            }
        )

        Spacer(Modifier.height(12.dp))

        // SIP Status Card
        DashboardCard(
            title = sipStatusLabel,
            content = {
                val data = sipStatusData
                if (data != null && data.accounts.isNotEmpty()) {
                    data.accounts.forEachIndexed { index, account ->
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // States are matched as exact strings, and both registered variants
                            // count as green. Any other value, including a different letter case,
                            // gets the muted gray.
                            val statusColor = when (account.state) {
                                "REGISTERED_PUSH", "REGISTERED_FOREGROUND" -> SuccessGreen
                                "IN_PROGRESS" -> WarningAmber
                                "ERROR" -> ErrorRed
                                else -> MutedGray
                            }
                            // A 24 dp square tinted at 15% of the status colour, with an 8 dp
                            // solid dot of the same colour centred inside.
                            Box(
                                modifier = Modifier
                                    .size(24.dp)
                                    .background(statusColor.copy(alpha = 0.15f), RoundedCornerShape(6.dp)),
                                contentAlignment = Alignment.Center
                            ) {
                                Box(
                                    modifier = Modifier
                                        .size(8.dp)
                                        .clip(CircleShape)
                                        .background(statusColor)
                                )
                            }
                            Spacer(Modifier.width(8.dp))
                            // weight(1f) gives the name whatever width the icon and the outbound
                            // DID leave over, and it is cut to one ellipsized line so the DID
                            // stays visible.
                            Text(
                                text = account.name,
                                color = LightText,
                                fontSize = 12.sp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                modifier = Modifier.weight(1f)
                            )
                            // The DID is drawn only when it is non-empty and takes its natural
                            // width, since it has no weight.
                            if (account.outboundDid.isNotEmpty()) {
                                Text(
                                    text = account.outboundDid,
                                    color = SecondaryText,
                                    fontSize = 10.sp,
                                    maxLines = 1
                                )
                            }
                        }
                        // Dividers go only between rows: with three accounts, lastIndex is 2, so
                        // dividers follow indices 0 and 1.
                        if (index < data.accounts.lastIndex) {
                            Box(Modifier.fillMaxWidth().height(0.5.dp).background(DarkBorder.copy(alpha = 0.5f)))
                        }
                    }
                } else {
                    Text(noAccountsLabel, color = SecondaryText, fontSize = 12.sp)
                }
            }
        )

        Spacer(Modifier.height(12.dp))

        // Recent Activity Card
        DashboardCard(
            title = recentLabel,
            content = {
                val data = callLogData
                if (data != null && data.recentCalls.isNotEmpty()) {
                    // The missed badge is inside the non-empty branch, so a positive missedCount
                    // with an empty recentCalls list shows the no-calls text and no badge.
                    if (data.missedCount > 0) {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(bottom = 4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(ErrorRed)
                                    .padding(horizontal = 8.dp, vertical = 2.dp),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // The count is passed as the format argument of the missed-count
                                // resource.
                                Text(
                                    text = stringResource(missedCountFmt, data.missedCount),
                                    color = Color.White,
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }

                    // Only the first four calls are shown, in the order the repository returns
                    // them. The divider check below uses recentList, so the last divider falls
                    // before the fourth row even when more calls exist.
                    val recentList = data.recentCalls.take(4)
                    recentList.forEachIndexed { index, call ->
                        val isMissed = call.callType == "MISSED"
                        // A missed call takes the first glyph and red whatever its direction.
                        // Other calls are split only on "OUTGOING" (blue), and every other
                        // direction value gets the third glyph in green.
                        val icon = if (isMissed) "\u2715" else if (call.direction == "OUTGOING") "\u2197" else "\u2199"
                        val iconColor = if (isMissed) ErrorRed else if (call.direction == "OUTGOING") BrandBlue else SuccessGreen

                        Row(
                            modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(24.dp)
                                    .background(iconColor.copy(alpha = 0.15f), RoundedCornerShape(6.dp)),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(icon, color = iconColor, fontSize = 12.sp)
                            }
                            Spacer(Modifier.width(6.dp))
                            // Only a null contactName falls back to the phone number; an empty
                            // name is shown as it is.
                            Text(
                                text = call.contactName ?: call.phoneNumber,
                                color = if (isMissed) ErrorRed else LightText,
                                fontSize = 12.sp,
                                fontWeight = if (isMissed) FontWeight.Bold else FontWeight.Normal,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                modifier = Modifier.weight(1f)
                            )
                            // Missed calls show the missed label in red instead of a duration;
                            // other calls show their length through formatDuration.
                            Text(
                                text = if (isMissed) missedCall else formatDuration(call.duration),
                                color = if (isMissed) ErrorRed else SecondaryText,
                                fontSize = 10.sp
                            )
                        }
                        if (index < recentList.lastIndex) {
                            Box(Modifier.fillMaxWidth().height(0.5.dp).background(DarkBorder.copy(alpha = 0.5f)))
                        }
                    }
                } else {
                    Text(noCallsLabel, color = SecondaryText, fontSize = 12.sp)
                }
            }
        )
    }
}

/**
 * Gives every card the same frame: a full-width gradient panel, a small title and a 6 dp gap, with
 * the caller's content stacked below inside the same Column.
 */
@Composable
private fun DashboardCard(
    title: String,
    content: @Composable () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(DarkCard, Color(0xFF2A2E34))
                ),
                shape = RoundedCornerShape(14.dp)
            )
            .drawBehind {
                // Subtle top border gradient
                drawLine(
                    brush = Brush.horizontalGradient(listOf(BrandBlue.copy(alpha = 0.3f), Color.Transparent)),
                    start = Offset(0f, 0f),
                    end = Offset(size.width * 0.6f, 0f),
                    strokeWidth = 1.dp.toPx()
                )
            }
            .padding(12.dp)
    ) {
        Text(
            text = title,
            color = SecondaryText,
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.5.sp
        )
        Spacer(Modifier.height(6.dp))
        content()
    }
}

/**
 * Colours are ARGB with alpha in the top byte. GlassBorder uses alpha 0x30, which is 48/255 or
 * about 19% white, while the others are fully opaque.
 */
private val BrandBlue = Color(0xFF2A7BA7)
private val SuccessGreen = Color(0xFF47A992)
private val ErrorRed = Color(0xFFEB5757)
private val WarningAmber = Color(0xFFFFA726)
private val MutedGray = Color(0xFF858994)
private val DarkBg = Color(0xFF1A1E24)
private val DarkCard = Color(0xFF262A30)
private val DarkBorder = Color(0xFF333340)
private val GlassBorder = Color(0x30FFFFFF)
private val LightText = Color(0xFFFFFFFF)
private val SecondaryText = Color(0xFFB0B0B0)

/**
 * Matching ignores case because of uppercase(), but an unknown code comes back exactly as given,
 * so "jpy" stays "jpy" and "Usd" becomes "$".
 */
private fun getCurrencySymbol(currency: String): String = when (currency.uppercase()) {
    "USD" -> "$"
    "EUR" -> "\u20AC"
    "GBP" -> "\u00A3"
    "CHF" -> "Fr"
    "HUF" -> "Ft"
    "RUB" -> "\u20BD"
    else -> currency
}

/**
 * Zero and negative values both give "0:00". Minutes are never rolled into hours, so 65 gives
 * "1:05" and 3725 gives "62:05", and seconds are always padded to two digits.
 */
private fun formatDuration(seconds: Int): String {
    if (seconds <= 0) return "0:00"
    val m = seconds / 60
    val s = seconds % 60
    return "$m:${s.toString().padStart(2, '0')}"
}
