/*
 * Renders one DID as a collapsible Compose card for editing its unconditional call forwarding. A
 * clickable header shows a status-colored forwarding icon, the formatted number and a rotating
 * arrow, and tapping it expands a section with a phone input, an on/off switch, a save-or-update
 * button and a remove button. The card never changes `compositeDid` itself: every edit, toggle and
 * removal is passed up through the callbacks, and the caller is expected to supply new `status`,
 * `compositeDid` and `refreshing` values. Local input state is keyed on `refreshing`, so flipping
 * that flag resets the typed value, the error flag and the saved target.
 */
package com.norravan.softphone.kmp.presentation.screens.redirection.views

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.telephony.CompositeDid
import com.norravan.softphone.core.model.telephony.DidTypes
import com.norravan.softphone.core.model.telephony.Forward
import com.norravan.softphone.core.model.telephony.Forwards
import com.norravan.softphone.core.model.telephony.NdcTypes
import com.norravan.softphone.core.model.telephony.RedirectionInfo
import com.norravan.softphone.core_ui.constants.ButtonSizes
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultTextInput
import com.norravan.softphone.core_ui.views.clickables.DefaultButton
import com.norravan.softphone.core_ui.views.clickables.DefaultOutlineButton
import com.norravan.softphone.core_ui.views.clickables.DefaultSwitch
import com.norravan.softphone.kmp.presentation.screens.redirection.RedirectionStatuses
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_arrow
import torbeto.composeapp.generated.resources.forwarding_icon
import torbeto.composeapp.generated.resources.ic_arrow
import torbeto.composeapp.generated.resources.phone_number_input_placeholder
import torbeto.composeapp.generated.resources.redirection_screen_input_label
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Draws the card for a single DID and reports the user's actions through four callbacks: `onSave`
 * when no target is saved yet, `onUpdate` when one exists, `onRemove`, and `onToggle` with the
 * switch's requested state. `status` only drives colors and the switch position; it is never
 * changed here.
 */
@Composable
internal fun RedirectionCard(
    refreshing: Boolean,
    status: RedirectionStatuses,
    compositeDid: CompositeDid,
    onSave: (String) -> Unit,
    onUpdate: (String) -> Unit,
    onRemove: () -> Unit,
    onToggle: (Boolean) -> Unit,
    isDarkTheme: Boolean,
) {
    // Uses `rememberSaveable` without a key, so the expanded state survives configuration changes
    // and stays as it is when `refreshing` changes.
    val isExpanded = rememberSaveable { mutableStateOf(false) }
    // Keyed on `refreshing`: whenever that flag changes value, a fresh state is created and the
    // validation error is cleared.
    val isError = remember(refreshing) { mutableStateOf(false) }
    // Seeded with the first unconditional-forward number, or null when the list is null or empty.
    // Because the key is only `refreshing`, a new `compositeDid` passed in with the same
    // `refreshing` value keeps the earlier seed.
    val targetPhoneNumber = remember(refreshing) {
        mutableStateOf(compositeDid.redirectInformation.didForwards.uncond.numbers?.firstOrNull())
    }
    // Holds the number the user has typed. It stays null until the input reports a change, which
    // keeps the save button disabled until then.
    val nextTargetPhoneNumber = remember(refreshing) { mutableStateOf<String?>(null) }
    // Passed to `DefaultTextInput`, which reports each value together with its validation result.
    // Both are stored at once so the save button's enabled state follows them together.
    val onValueChange: (String, Boolean) -> Unit = { value, hasError ->
        nextTargetPhoneNumber.value = value
        isError.value = hasError
    }

    // Swings the arrow between -90° and 90°, a 180° turn over 300 ms at a constant rate.
    val rotationState by animateFloatAsState(
        targetValue = if (isExpanded.value) 90f else -90f,
        animationSpec = tween(300, easing = LinearEasing),
        label = "animated arrow"
    )

    // `animateContentSize` uses the same 300 ms linear tween as the arrow, so the height change
    // and the arrow turn run in step.
    Card(
        modifier = Modifier.fillMaxWidth().animateContentSize(
            animationSpec = tween(
                durationMillis = 300,
                easing = LinearEasing
            )
        ),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Theme.colors.cardBackgroundColor),
        content = {
            Column {
                // The whole header row toggles expansion. `clip` comes before `clickable` so the
                // click ripple stays inside the rounded shape.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(Defaults.primaryShape))
                        .clickable { isExpanded.value = !isExpanded.value }
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // Reads the raw list, not `targetPhoneNumber`, so the header colors follow
                        // the latest `compositeDid` even when the remembered target is stale.
                        val numbers = compositeDid.redirectInformation.didForwards.uncond.numbers
                        // With no forward numbers the disabled colors win whatever the status is.
                        // For example, an empty list with `ON` still gives the disabled
                        // background; only a non-empty list lets `OFF`/`ON` choose.
                        val iconBackground = if (numbers.isNullOrEmpty()) {
                            Theme.colors.disabledBackgroundRedirectionColor
                        } else {
                            when (status) {
                                RedirectionStatuses.OFF -> Theme.colors.offBackgroundRedirectionColor
                                RedirectionStatuses.ON -> Theme.colors.onBackgroundRedirectionColor
                            }
                        }

                        Box(modifier = Modifier
                            .background(iconBackground, shape = RoundedCornerShape(4.dp))
                        ) {
                            // The tint follows the same rule as the background, so the icon and
                            // its box always come from the same state set.
                            val iconFilter = if (numbers.isNullOrEmpty()) {
                                Theme.colors.disabledIconRedirectionColor
                            } else {
                                when (status) {
                                    RedirectionStatuses.OFF -> Theme.colors.offIconRedirectionColor
                                    RedirectionStatuses.ON -> Theme.colors.onIconRedirectionColor
                                }
                            }

                            Icon(
                                painter = painterResource(Res.drawable.forwarding_icon),
                                contentDescription = stringResource(Res.string.cd_arrow),
                                modifier = Modifier
                                    .padding(6.dp)
                                    .size(20.dp),
                                tint = iconFilter
                            )
                        }

                        Spacer(modifier = Modifier.width(8.dp))

                        Text(
                            text = compositeDid.didFormatted,
                            color = Theme.colors.primaryTextColor,
                            style = Theme.typography.medium16
                        )
                    }

                    // Turned by `rotationState`: -90° while collapsed and 90° while expanded.
                    Icon(
                        painter = painterResource(Res.drawable.ic_arrow),
                        contentDescription = stringResource(Res.string.cd_arrow),
                        modifier = Modifier
                            .size(20.dp)
                            .rotate(rotationState),
                        tint = Theme.colors.primaryIconColor
                    )
                }
            }

            if (isExpanded.value) {
                // Inside the Card's column content, this section stacks below the header and
                // exists only while expanded, so its input state is not shown while collapsed.
                Column(
                    modifier = Modifier
                        .padding(
                            start = 16.dp,
                            top = 0.dp,
                            end = 16.dp,
                            bottom = 20.dp,
                        )
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Shows the saved target, or an empty string when there is none. Typed
                        // text goes only into `nextTargetPhoneNumber` through `onValueChange`, and
                        // is read back when save is pressed.
                        DefaultTextInput(
                            layoutColumnWeight = 0.75f,
                            inputLabel = stringResource(Res.string.redirection_screen_input_label),
                            hint = stringResource(Res.string.phone_number_input_placeholder),
                            value = targetPhoneNumber.value ?: "",
                            onValueChange = onValueChange,
                            isValueFromServer = refreshing,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                            singleLine = true,
                            supportValidation = true,
                        )

                        Column {
                            // The height is 10 dp plus the bare number 14 from `14.sp` read as dp,
                            // 24 dp in total. Font scaling does not change it, because `.value`
                            // drops the sp unit.
                            Spacer(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(10.dp + 14.sp.value.dp)
                            )

                            // Can only be toggled once a saved target exists. `checked` mirrors
                            // `status`, and a toggle is reported through `onToggle` rather than
                            // stored locally.
                            DefaultSwitch(
                                modifier = Modifier.align(Alignment.End),
                                enabled = !targetPhoneNumber.value.isNullOrEmpty(),
                                checked = status == RedirectionStatuses.ON,
                                onCheckedChange = onToggle,
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(12.dp))

                    Row(
                        modifier = Modifier.fillMaxWidth(0.75f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Enabled only when there is no validation error and the typed number is
                        // non-empty. The `!!` reads in the click handlers below depend on this
                        // condition.
                        val isEnabled =
                            !isError.value && !nextTargetPhoneNumber.value.isNullOrEmpty()
                        // The dark theme gets the outline style and the light theme the filled
                        // style. Both branches run the same save-or-update logic.
                        if (isDarkTheme) {
                            DefaultOutlineButton(
                                modifier = Modifier.weight(1f),
                                style = ButtonSizes.SECONDARY,
                                enabled = isEnabled,
                                onClick = {
                                    if (targetPhoneNumber.value.isNullOrEmpty()) {
                                        // The choice depends on whether a target was already
                                        // saved, not on what was typed. For example, with no saved
                                        // number, typing "5551234" calls `onSave("5551234")`; with
                                        // "1111111111" saved, the same input calls
                                        // `onUpdate("5551234")`.
                                        onSave(nextTargetPhoneNumber.value!!)
                                    } else {
                                        onUpdate(nextTargetPhoneNumber.value!!)
                                    }
                                },
                                content = {},
                            )
                        } else {
                            DefaultButton(
                                modifier = Modifier.weight(1f),
                                style = ButtonSizes.SECONDARY,
                                enabled = isEnabled,
                                onClick = {
                                    if (targetPhoneNumber.value.isNullOrEmpty()) {
                                        // Same branch as in the dark-theme button: `onSave` when
                                        // nothing is saved, `onUpdate` otherwise.
                                        onSave(nextTargetPhoneNumber.value!!)
                                    } else {
                                        onUpdate(nextTargetPhoneNumber.value!!)
                                    }
                                },
                                content = {},
                            )
                        }

                        Spacer(modifier = Modifier.width(12.dp))

                        // Enabled only when a saved target exists, so there is always something to
                        // remove. The click goes straight to `onRemove`.
                        DefaultOutlineButton(
                            modifier = Modifier.weight(1f),
                            style = ButtonSizes.SECONDARY,
                            enabled = !targetPhoneNumber.value.isNullOrEmpty(),
                            onClick = onRemove,
                            content = {}
                        )
                    }
                }
            }
        }
    )
}

/**
 * Sample data for the preview. The unconditional forward holds one number, so the card shows
 * status colors instead of disabled ones and seeds the input with "1111111111". The `Forward`
 * arguments after `numbers` are positional.
 */
private val GetCompositeDidsDataMock = CompositeDid(
    did = "123456",
    active = true,
    phoneNumberOrig = "1234567890",
    didFormatted = "+1 (123) 456-7890",
    didType = DidTypes.LINE,
    ndcType = NdcTypes.MOBILE,
    redirectInformation = RedirectionInfo(
        cause = null,
        didForwards = Forwards(
            uncond = Forward(
                active = true,
                numbers = listOf("1111111111"),
                null,
                30,
                true,
            ),
            cfb = Forward(
                active = true,
                numbers = listOf("2222222222"),
                null,
                30,
                true,
            ),
            cfnr = Forward(
                active = true,
                numbers = emptyList(),
                null,
                30,
                true,
            ),
            cfur = Forward(
                active = true,
                numbers = listOf("4444444444"),
                null,
                30,
                true,
            ),
            cfu = Forward(
                active = true,
                numbers = listOf("5555555555"),
                null,
                30,
                true,
            ),
        )
    )
)

@Preview(showBackground = true)
@Composable
fun PreviewRedirectionCard() {
    // Previews the collapsed card in the light theme with status `OFF`. Because the sample's
    // unconditional forward has a number, the header uses the `OFF` background and tint, and the
    // callbacks do nothing.
    RedirectionCard(
        refreshing = false,
        status = RedirectionStatuses.OFF,
        compositeDid = GetCompositeDidsDataMock,
        onSave = {},
        onUpdate = {},
        onRemove = {},
        onToggle = {},
        isDarkTheme = false,
    )
}
