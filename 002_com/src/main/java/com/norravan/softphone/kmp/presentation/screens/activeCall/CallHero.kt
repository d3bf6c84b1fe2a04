/*
 * Builds the Compose pieces of the active-call screen and a few pure helpers that feed them.
 * SuperAppCallSurface applies the theme and a padded full-screen background. CallHeroScaffold
 * stacks an optional banner, a scrolling CallHeroHeader and a pinned action row. HeldCallBanner,
 * CallHeroToggleRow and DesktopAudioDevicePicker (which calls DeviceSection once for outputs and
 * once for inputs) fill those slots. All data and callbacks come in as parameters, and the only
 * state kept here is the hero's remembered scroll position. The mappers turn audio units and SIP
 * call states into UI values, and formatCallHeroElapsed produces the timer text.
 */
package com.norravan.softphone.kmp.presentation.screens.activeCall

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.app.AudioDevice
import com.norravan.softphone.core.model.sip.AudioUnit
import com.norravan.softphone.core.model.sip.AudioUnitTypes
import com.norravan.softphone.core.model.sip.SipCallStates
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneCardSurface
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneContextMenuBox
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneMenuItem
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.AudioRouteUi
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.audio_settings_input_section
import torbeto.composeapp.generated.resources.audio_settings_no_devices
import torbeto.composeapp.generated.resources.audio_settings_output_section

import org.jetbrains.compose.resources.stringResource

/**
 * Sizes are kept as plain Ints and turned into dp with `.dp` where they are used, so each constant
 * is a count of density-independent pixels.
 */
private const val AVATAR_CIRCLE_DP = 120
private const val AVATAR_ICON_DP = 48
/**
 * Used only by formatCallHeroElapsed to split a second count into minutes and remaining seconds.
 */
private const val SECONDS_PER_MINUTE = 60
private const val DEVICE_ROW_MIN_HEIGHT_DP = 52
private const val DEVICE_CHECK_ICON_DP = 20
private const val HELD_ICON_BOX_DP = 36
private const val HELD_ICON_DP = 20
private const val DEVICE_ROW_ICON_DP = 24

/** Call-specific wiring for the shared super-app shell. */
@Composable
fun SuperAppCallSurface(content: @Composable BoxScope.() -> Unit) {
    // The light or dark palette is chosen from LocalIsDarkTheme, and SuperAppTheme.colors inside
    // this block reads that palette.
    SuperAppTheme(LocalIsDarkTheme.current) {
        // The order of the modifiers matters: background comes before safeDrawingPadding, so the
        // fill reaches behind system bars. The 24dp padding is then added inside the safe area, so
        // content never sits under the bars or at the screen edge.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(SuperAppTheme.colors.background)
                .safeDrawingPadding()
                .padding(24.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            content()
        }
    }
}

/**
 * Shows a circular avatar, a title line, an optional number line and a phase line in one centered
 * column. A long-press style context menu wraps the whole column.
 */
@Composable
fun CallHeroHeader(
    peer: CallHeroPeer,
    phaseLabel: String,
    modifier: Modifier = Modifier,
    phaseIsError: Boolean = false,
    menuItems: List<SoftphoneMenuItem> = emptyList(),
) {
    val colors = SuperAppTheme.colors
    // True only when the name is non-blank and differs from the number. For example, name "101"
    // with number "101" gives false, so only one line with "101" is shown.
    val hasName = peer.name?.isNotBlank() == true && peer.name != peer.number
    // The menu is turned on only when items are supplied, so with the default empty list the
    // header acts like a plain column.
    SoftphoneContextMenuBox(
        items = menuItems,
        modifier = modifier,
        enabled = menuItems.isNotEmpty(),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier
                    .size(AVATAR_CIRCLE_DP.dp)
                    .clip(CircleShape)
                    .background(colors.textFieldContainer),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = SoftphoneIcons.Person,
                    contentDescription = null,
                    modifier = Modifier.size(AVATAR_ICON_DP.dp),
                    tint = colors.iconPrimary,
                )
            }
            // Uses the same test as hasName: a usable name becomes the title; otherwise the number
            // does. This way the number never appears twice.
            Text(
                text = peer.name?.takeIf { it.isNotBlank() && it != peer.number } ?: peer.number,
                modifier = Modifier.padding(top = 24.dp),
                style = TypographyTokens.Medium24.toTextStyle(),
                color = colors.textPrimary,
                textAlign = TextAlign.Center,
            )
            // The number is shown as a second line only when the title above is the name.
            if (hasName) {
                Text(
                    text = peer.number,
                    modifier = Modifier.padding(top = 4.dp),
                    style = TypographyTokens.Regular16.toTextStyle(),
                    color = colors.textSecondary,
                    textAlign = TextAlign.Center,
                )
            }
            // When phaseIsError is set, only this line's color changes, to the theme's danger
            // color; the text stays the caller's label.
            Text(
                text = phaseLabel,
                modifier = Modifier.padding(top = 16.dp),
                style = TypographyTokens.Regular16.toTextStyle(),
                color = if (phaseIsError) colors.danger else colors.textSecondary,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Call screen frame: optional top banner (e.g. held call) + centered hero that scrolls
 * vertically when needed + action row.
 */
@Composable
fun CallHeroScaffold(
    peer: CallHeroPeer,
    phaseLabel: String,
    modifier: Modifier = Modifier,
    phaseIsError: Boolean = false,
    menuItems: List<SoftphoneMenuItem> = emptyList(),
    banner: (@Composable ColumnScope.() -> Unit)? = null,
    actions: @Composable () -> Unit,
) {
    // The caller's modifier is merged before fillMaxSize, so callers can add padding or other
    // modifiers but the scaffold always fills the space it is given.
    Column(modifier = modifier.fillMaxSize()) {
        // The banner runs with this Column as its receiver, so it can use ColumnScope modifiers.
        // With a null banner, the hero starts at the top.
        banner?.invoke(this)
        // The hero takes the remaining height and scrolls when space is tight.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            contentAlignment = Alignment.TopCenter,
        ) {
            // The 32dp top padding sits inside the scrolling box, so it scrolls away with the
            // header instead of staying fixed.
            CallHeroHeader(
                peer = peer,
                phaseLabel = phaseLabel,
                modifier = Modifier.padding(top = 32.dp),
                phaseIsError = phaseIsError,
                menuItems = menuItems,
            )
        }
        // Action row stays pinned below the scrolling hero.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 32.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.Top,
        ) {
            // The row places the caller's actions with 24dp gaps and centers the group
            // horizontally.
            actions()
        }
    }
}

/** Lays out call toggles in a centered, wrapping row. */
@Composable
fun CallHeroToggleRow(content: @Composable () -> Unit) {
    // When the toggles don't fit one line they wrap onto new lines. Each line is centered, with
    // 24dp between items and 16dp between lines.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterHorizontally),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) { content() }
}

/**
 * Shows a tappable card for a call on hold. While isSwitching is true, the card shows progress and
 * ignores taps.
 */
@Composable
fun HeldCallBanner(
    name: String,
    statusLabel: String,
    actionLabel: String,
    isSwitching: Boolean,
    onSwitch: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = SuperAppTheme.colors
    // The bottom padding is applied to the card's modifier, which sets it apart from the hero
    // below it in the scaffold column.
    SoftphoneCardSurface(modifier = modifier.padding(bottom = 16.dp)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = !isSwitching, onClick = onSwitch)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(HELD_ICON_BOX_DP.dp)
                    .clip(CircleShape)
                    .background(colors.textFieldContainer),
                contentAlignment = Alignment.Center,
            ) {
                // The spinner takes the place of the pause icon and uses the same size, so the row
                // keeps its layout while switching.
                if (isSwitching) {
                    Spinner(modifier = Modifier.size(HELD_ICON_DP.dp))
                } else {
                    Icon(
                        imageVector = SoftphoneIcons.Pause,
                        contentDescription = null,
                        modifier = Modifier.size(HELD_ICON_DP.dp),
                        tint = colors.warning,
                    )
                }
            }
            // weight(1f) gives the texts whatever width the icon and action label leave. A long
            // name then ends in an ellipsis instead of pushing the action label off the row.
            Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(
                    text = name,
                    style = TypographyTokens.Medium16.toTextStyle(),
                    color = colors.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = statusLabel,
                    style = TypographyTokens.Regular14.toTextStyle(),
                    color = colors.textSecondary,
                    maxLines = 1,
                )
            }
            // The action label is hidden while switching, so the text area grows to fill the freed
            // width.
            if (!isSwitching) {
                Text(
                    text = actionLabel,
                    style = TypographyTokens.Medium14.toTextStyle(),
                    color = colors.buttonTextAccent,
                )
            }
        }
    }
}

// region Audio devices
//
// `DesktopAudioDevicePicker` shows the output section first, then the input section;
// each section has a label followed by selectable device rows.

@Composable
fun DesktopAudioDevicePicker(
    outputDevices: List<AudioDevice>,
    selectedOutputId: String?,
    inputDevices: List<AudioDevice>,
    selectedInputId: String?,
    onSelectOutput: (String) -> Unit,
    onSelectInput: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both sections go into this one Column, because DeviceSection emits its label and rows
    // straight into the caller's layout.
    Column(modifier = modifier.fillMaxWidth().padding(bottom = 16.dp)) {
        DeviceSection(
            title = stringResource(Res.string.audio_settings_output_section),
            devices = outputDevices,
            selectedId = selectedOutputId,
            onSelect = onSelectOutput,
            isOutput = true,
        )
        DeviceSection(
            title = stringResource(Res.string.audio_settings_input_section),
            devices = inputDevices,
            selectedId = selectedInputId,
            onSelect = onSelectInput,
            isOutput = false,
        )
    }
}

/**
 * Has no container of its own: the title, the empty message or the device rows stack in the
 * enclosing Column. isOutput only picks the row icon.
 */
@Composable
private fun DeviceSection(
    title: String,
    devices: List<AudioDevice>,
    selectedId: String?,
    onSelect: (String) -> Unit,
    isOutput: Boolean,
) {
    val colors = SuperAppTheme.colors
    Text(
        text = title,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        style = TypographyTokens.Regular14.toTextStyle(),
        color = colors.textSecondary,
    )
    // An empty list shows a single "no devices" line in place of rows, so the section never
    // appears as a bare title.
    if (devices.isEmpty()) {
        Text(
            text = stringResource(Res.string.audio_settings_no_devices),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            style = TypographyTokens.Medium14.toTextStyle(),
            color = colors.textSecondary,
        )
    } else {
        // A row is marked selected when its id equals selectedId. A null selectedId matches no
        // row, and two devices with the same id would both be marked.
        devices.forEach { device ->
            val isSelected = device.id == selectedId
            // The click lambda is remembered per onSelect and device, so the same instance is
            // reused across recompositions until one of them changes. defaultMinSize comes before
            // padding, so the 52dp minimum covers the padded row as a whole.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = remember(onSelect, device) { { onSelect(device.id) } })
                    .defaultMinSize(minHeight = DEVICE_ROW_MIN_HEIGHT_DP.dp)
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = if (isOutput) SoftphoneIcons.VolumeUp else SoftphoneIcons.Mic,
                    contentDescription = null,
                    modifier = Modifier.size(DEVICE_ROW_ICON_DP.dp),
                    tint = colors.iconPrimary,
                )
                Text(
                    text = device.name,
                    modifier = Modifier.weight(1f).padding(start = 8.dp),
                    style = TypographyTokens.Medium14.toTextStyle(),
                    color = colors.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Only the selected row draws the check icon. Other rows leave that spot empty,
                // and the weighted name takes up the width.
                if (isSelected) {
                    Icon(
                        imageVector = SoftphoneIcons.Check,
                        contentDescription = null,
                        modifier = Modifier.size(DEVICE_CHECK_ICON_DP.dp),
                        tint = colors.buttonTextAccent,
                    )
                }
            }
        }
    }
}

// endregion

/** Maps the native audio unit to the shared audio-route vocabulary; other types map to null. */
fun AudioUnit.toAudioRouteUi(): AudioRouteUi? = when (type) {
    // Earpiece and headphones share the EARPIECE route, and both Bluetooth variants share
    // BLUETOOTH. Any type not listed here gives null.
    AudioUnitTypes.EARPIECE,
    AudioUnitTypes.HEADPHONES,
    -> AudioRouteUi.EARPIECE
    AudioUnitTypes.SPEAKER -> AudioRouteUi.SPEAKER
    AudioUnitTypes.BLUETOOTH,
    AudioUnitTypes.BLUETOOTHA2DP,
    -> AudioRouteUi.BLUETOOTH
    AudioUnitTypes.HEADSET -> AudioRouteUi.WIRED_HEADSET
    else -> null
}

/** Maps the SIP call state to the hero phase; unknown or missing states count as connected. */
fun activeCallPhaseOf(state: SipCallStates?): ActiveCallPhase = when (state) {
    // Only PAUSED is treated as held and only ERROR as failed. Every other state, null included,
    // falls to CONNECTED unless it is listed as ended.
    SipCallStates.PAUSED -> ActiveCallPhase.HELD
    SipCallStates.ERROR -> ActiveCallPhase.FAILED
    // Both ENDED and RELEASED count as the ended phase.
    SipCallStates.ENDED,
    SipCallStates.RELEASED,
    -> ActiveCallPhase.ENDED
    else -> ActiveCallPhase.CONNECTED
}

/** Formats elapsed seconds as `m:ss`; negative values are shown as zero. */
fun formatCallHeroElapsed(elapsedSeconds: Int): String {
    // Negative input is clamped first, so -7 gives "0:00" instead of a negative minute count.
    val safe = elapsedSeconds.coerceAtLeast(0)
    // There is no hour field, so minutes keep growing: 125 gives 2 and 5, shown as "2:05", and
    // 3725 gives "62:05".
    val minutes = safe / SECONDS_PER_MINUTE
    val seconds = safe % SECONDS_PER_MINUTE
    return "$minutes:${seconds.toString().padStart(2, '0')}"
}
