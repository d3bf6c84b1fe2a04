/*
 * Builds the Compose views for a conference participant: a camera tile with an overlaid caption, a
 * list row, a playback volume control and a screen-share caption pill. The tile, row, caption and
 * track-owner label all get display names from conferenceParticipantLabel, so a participant is
 * named the same way everywhere. Tile and row each read one ConferenceTile and draw a brand
 * outline while the participant speaks. Both append ConferenceParticipantVolume only for remote
 * participants whose playback volume can be adjusted, and send changes back through onVolumeChange
 * keyed by participant identity. The only local state is the slider position held inside the
 * volume control.
 */
package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.conference.ConferenceParticipant
import com.norravan.softphone.core.model.conference.ConferencePlaybackVolume
import com.norravan.softphone.core.model.conference.ConferenceVideoTrackHandle
import com.norravan.softphone.kmp.platform.conference.ConferenceVideoRenderer
import com.norravan.softphone.kmp.platform.conference.ConferenceVideoTransform
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.kitTextTertiary
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.Avatar
import com.norravan.superapp.designsystem.components.AvatarShape
import com.norravan.superapp.designsystem.components.avatarColorFor
import com.norravan.superapp.designsystem.components.avatarInitials
import com.norravan.superapp.designsystem.icons.ConferenceIcons
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import kotlin.math.roundToInt
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_cf_expand_video
import torbeto.composeapp.generated.resources.sa_cf_participant_hand_raised
import torbeto.composeapp.generated.resources.sa_cf_participant_muted
import torbeto.composeapp.generated.resources.sa_cf_participant_unmuted
import torbeto.composeapp.generated.resources.sa_cf_participant_volume_name
import torbeto.composeapp.generated.resources.sa_cf_volume_percent
import torbeto.composeapp.generated.resources.sa_cf_you
import org.jetbrains.compose.resources.stringResource

/** Corner radius of conference tiles. */
internal const val CONFERENCE_TILE_CORNER_DP = 12

/** Badge icon size in conference tiles. */
internal const val CONFERENCE_BADGE_ICON_DP = 16

/**
 * Width-to-height ratio of the video box: a box 300dp wide is 225dp tall.
 */
private const val TILE_ASPECT_RATIO = 4f / 3f
/**
 * Outline width shared by tile and row. The border is always drawn and is only transparent when
 * the participant is silent, so the layout does not shift when speaking starts.
 */
private const val SPEAKING_BORDER_DP = 2
private const val ROW_AVATAR_DP = 36
/**
 * Microphone icon size in list rows; the tile caption uses the smaller CONFERENCE_BADGE_ICON_DP.
 */
private const val MIC_MARK_DP = 20

private const val CAPTION_CORNER_DP = 14
private const val CAPTION_VERTICAL_PADDING_DP = 2
/**
 * Alpha applied to black behind the caption so inverse-colored text stays readable over any video
 * frame.
 */
private const val CAPTION_SCRIM_ALPHA = 0.55f
private const val PLATFORM_BADGE_DP = 14

private const val READOUT_ICON_DP = 20
/**
 * Minimum width of the percent readout, so the readout keeps at least this width whatever value it
 * shows.
 */
private const val PERCENT_WIDTH_DP = 48
/**
 * ARGB fill for the screen-share pill; its alpha byte is replaced by SHARE_CAPTION_FILL_ALPHA
 * through copy.
 */
private const val SHARE_CAPTION_FILL = 0xFF444444
private const val SHARE_CAPTION_FILL_ALPHA = 0.95f
private const val SHARE_CAPTION_ICON_DP = 24

/**
 * Returns the localized "you" string for the local participant; otherwise it returns the part of
 * the name before '@'.
 */
@Composable
fun conferenceParticipantLabel(participant: ConferenceParticipant): String =
    if (participant.isLocal) {
        stringResource(Res.string.sa_cf_you)
    } else {
        // Example: name "anna@host" gives "anna". A blank name, or one like "@host" whose prefix
        // is empty, falls back to identity "bob@host", giving "bob". A value with no '@' is
        // returned whole.
        participant.name.substringBefore('@').ifBlank { participant.identity.substringBefore('@') }
    }

/** Labels a track by its owner, falling back to the track's identity when the owner is not listed. */
@Composable
fun conferenceTrackOwnerLabel(
    track: ConferenceVideoTrackHandle,
    participants: List<ConferenceParticipant>,
): String =
    participants.firstOrNull { it.identity == track.participantIdentity }
        ?.let { conferenceParticipantLabel(it) }
        ?: track.participantIdentity.substringBefore('@')

/**
 * Camera tile with the caption at the bottom-start, a speaking outline and a click target to open
 * the video; adjustable remote participants get a volume slider below it.
 */
@Composable
fun ConferenceParticipantTile(tile: ConferenceTile, onVolumeChange: (String, Int) -> Unit, onOpen: () -> Unit) {
    // A tile is shown only for participants with a camera track; without one, nothing is emitted.
    val camera = tile.camera ?: return
    val participant = tile.participant
    // One shape is shared by clip and border so the speaking outline follows the clipped corners.
    val tileShape = RoundedCornerShape(8.dp)

    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(SuperAppTheme.cardSurface)
            .padding(4.dp),
    ) {
        // fillMaxWidth then aspectRatio derives the height from the width. clickable comes last,
        // so the whole box, caption included, opens the video.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(TILE_ASPECT_RATIO)
                .clip(tileShape)
                .background(SuperAppTheme.colors.textFieldContainer)
                .border(
                    width = SPEAKING_BORDER_DP.dp,
                    color = if (participant.isSpeaking) SuperAppTheme.elementBrand else Color.Transparent,
                    shape = tileShape,
                )
                .clickable(onClickLabel = stringResource(Res.string.sa_cf_expand_video), onClick = onOpen),
        ) {
            // The renderer is declared first, so the caption declared after it is drawn on top of
            // the video.
            ConferenceVideoRenderer(
                camera,
                participant.isLocal,
                Modifier.fillMaxSize(),
                false,
                ConferenceVideoTransform.None,
            )
            ConferenceTileCaption(
                participant = participant,
                modifier = Modifier.align(Alignment.BottomStart),
            )
        }

        // The local participant never gets a slider for its own playback; the row applies the same
        // condition.
        if (participant.canAdjustPlaybackVolume && !participant.isLocal) {
            // The tile uses the speaker-icon readout to stay compact; the row shows percent text
            // instead.
            ConferenceParticipantVolume(
                name = conferenceParticipantLabel(participant),
                percent = participant.playbackVolumePercent,
                readout = VolumeReadout.SPEAKER_ICON,
                onChange = { onVolumeChange(participant.identity, it) },
            )
        }
    }
}

/** List row with avatar, label, platform badge, raised hand and microphone state, plus a volume slider. */
@Composable
fun ConferenceParticipantRow(tile: ConferenceTile, onVolumeChange: (String, Int) -> Unit) {
    val participant = tile.participant
    // The label is computed once and used both for the visible text and for the slider's
    // accessibility name.
    val label = conferenceParticipantLabel(participant)
    val rowShape = RoundedCornerShape(12.dp)
    // The row uses the same always-drawn outline as the tile, on the whole card. Padding comes
    // after the border, so the content sits inside the outline.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(rowShape)
            .background(SuperAppTheme.cardSurface)
            .border(
                width = SPEAKING_BORDER_DP.dp,
                color = if (participant.isSpeaking) SuperAppTheme.elementBrand else Color.Transparent,
                shape = rowShape,
            )
            .padding(horizontal = 8.dp, vertical = 4.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The avatar is seeded from the raw name or identity, not the label. The local
            // participant's avatar therefore reflects their own name rather than the "you" string.
            val identityKey = participant.name.ifBlank { participant.identity }
            Avatar(
                initials = avatarInitials(identityKey),
                color = avatarColorFor(identityKey),
                size = ROW_AVATAR_DP.dp,
                shape = AvatarShape.SQUIRCLE,
            )
            // weight(1f) gives the label the remaining width, so the badges stay at the row end
            // and long names ellipsize.
            Text(
                text = label,
                style = TypographyTokens.ds14Medium.toTextStyle(),
                color = SuperAppTheme.colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            ConferencePlatformBadge(participant, SuperAppTheme.colors.textSecondary, PLATFORM_BADGE_DP.dp)
            // The hand icon is emitted only while the hand is raised; no space is reserved
            // otherwise.
            if (participant.isHandRaised) {
                Icon(
                    imageVector = ConferenceIcons.backHand,
                    contentDescription = stringResource(Res.string.sa_cf_participant_hand_raised),
                    tint = SuperAppTheme.elementBrand,
                    modifier = Modifier.size(CONFERENCE_BADGE_ICON_DP.dp),
                )
            }
            MicrophoneMark(participant.isAudioEnabled)
        }
        if (participant.canAdjustPlaybackVolume && !participant.isLocal) {
            ConferenceParticipantVolume(
                name = label,
                percent = participant.playbackVolumePercent,
                readout = VolumeReadout.PERCENT_TEXT,
                onChange = { onVolumeChange(participant.identity, it) },
            )
        }
    }
}

/**
 * Microphone state icon for list rows. It is brand-tinted when audio is on and danger-tinted with
 * the off glyph when muted, with a matching spoken description.
 */
@Composable
private fun MicrophoneMark(isEnabled: Boolean) {
    Icon(
        imageVector = if (isEnabled) SoftphoneIcons.mic else SoftphoneIcons.micOff,
        contentDescription = if (isEnabled) {
            stringResource(Res.string.sa_cf_participant_unmuted)
        } else {
            stringResource(Res.string.sa_cf_participant_muted)
        },
        tint = if (isEnabled) SuperAppTheme.elementBrand else SuperAppTheme.colors.danger,
        modifier = Modifier.size(MIC_MARK_DP.dp),
    )
}

/**
 * Caption pill over a dark scrim holding the microphone state, the raised hand, the single-line
 * label and the platform badge.
 */
@Composable
private fun ConferenceTileCaption(
    participant: ConferenceParticipant,
    modifier: Modifier = Modifier,
) {
    // The first padding keeps the pill off the tile edge before clipping. The scrim sits between
    // clip and inner padding, so it also covers the inner padding.
    Row(
        modifier = modifier
            .padding(4.dp)
            .clip(RoundedCornerShape(CAPTION_CORNER_DP.dp))
            .background(Color.Black.copy(alpha = CAPTION_SCRIM_ALPHA))
            .padding(
                horizontal = 4.dp,
                vertical = CAPTION_VERTICAL_PADDING_DP.dp,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Same mic logic as MicrophoneMark, but tinted inverse for contrast on the scrim. Because
        // size comes before padding, the 4dp gap is taken from the 16dp box, leaving a 12dp glyph.
        Icon(
            imageVector = if (participant.isAudioEnabled) SoftphoneIcons.mic else SoftphoneIcons.micOff,
            contentDescription = if (participant.isAudioEnabled) {
                stringResource(Res.string.sa_cf_participant_unmuted)
            } else {
                stringResource(Res.string.sa_cf_participant_muted)
            },
            tint = if (participant.isAudioEnabled) {
                SuperAppTheme.colors.basicTextInverse
            } else {
                SuperAppTheme.colors.danger
            },
            modifier = Modifier
                .size(CONFERENCE_BADGE_ICON_DP.dp)
                .padding(end = 4.dp),
        )
        // This uses the same size-then-padding order as the mic icon, so both glyphs render at the
        // same size.
        if (participant.isHandRaised) {
            Icon(
                ConferenceIcons.backHand,
                contentDescription = stringResource(Res.string.sa_cf_participant_hand_raised),
                tint = SuperAppTheme.elementBrand,
                modifier = Modifier
                    .size(CONFERENCE_BADGE_ICON_DP.dp)
                    .padding(end = 4.dp),
            )
        }
        // The label is kept to one line and ellipsized; the pill grows with it up to the tile
        // width.
        Text(
            text = conferenceParticipantLabel(participant),
            style = TypographyTokens.regular12.toTextStyle(),
            color = SuperAppTheme.colors.basicTextInverse,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        ConferencePlatformBadge(
            participant = participant,
            tint = SuperAppTheme.colors.basicTextInverse,
            size = PLATFORM_BADGE_DP.dp,
            modifier = Modifier.padding(start = 4.dp),
        )
    }
}

/** Playback volume slider, 0-150, followed by a speaker icon or a percent readout. */
@Composable
fun ConferenceParticipantVolume(
    name: String,
    percent: Int,
    readout: VolumeReadout,
    onChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The state is keyed on percent, so a new percent from the caller resets the slider. Between
    // updates, dragging moves the thumb at once, without waiting for the caller to echo the value
    // back.
    var value by remember(percent) { mutableFloatStateOf(ConferencePlaybackVolume.coercePercent(percent).toFloat()) }
    // The displayed integer: 87.6 is shown as 88.
    val shown = value.roundToInt()
    // The accessibility description sits on the slider itself, not on the readout.
    val sliderDescription = stringResource(Res.string.sa_cf_participant_volume_name, name)
    // The muted glyph appears once the rounded value reaches 0. For example, 0.4 rounds to 0 and
    // shows the off icon.
    val volumeIcon = if (shown <= 0) ConferenceGlyphs.volumeOff else SoftphoneIcons.volumeUp
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // onValueChange fires on every drag step, so onChange receives a stream of rounded values
        // that may repeat. For example, both 87.6 and 88.2 report 88.
        Slider(
            value = value,
            onValueChange = {
                value = it
                onChange(it.roundToInt())
            },
            valueRange = 0f..150f,
            colors = SliderDefaults.colors(
                thumbColor = SuperAppTheme.elementBrand,
                activeTrackColor = SuperAppTheme.elementBrand,
                inactiveTrackColor = SuperAppTheme.kitTextTertiary,
            ),
            modifier = Modifier.weight(1f).semantics { contentDescription = sliderDescription },
        )
        // The readout only mirrors the slider; neither variant is interactive.
        when (readout) {
            // No description here, since the slider already carries the spoken name.
            VolumeReadout.SPEAKER_ICON -> Icon(
                imageVector = volumeIcon,
                contentDescription = null,
                tint = SuperAppTheme.elementBrand,
                modifier = Modifier.size(READOUT_ICON_DP.dp),
            )
            // Shows the rounded value, so the text matches what onChange last reported.
            VolumeReadout.PERCENT_TEXT -> Text(
                text = stringResource(Res.string.sa_cf_volume_percent, shown),
                style = TypographyTokens.ds14Medium.toTextStyle(),
                color = SuperAppTheme.colors.basicTextPrimary,
                modifier = Modifier.widthIn(min = PERCENT_WIDTH_DP.dp),
            )
        }
    }
}

/** Screen-share caption: an icon and a single-line label in a pill over a dark fill. */
@Composable
fun ConferenceScreenShareCaption(text: String, modifier: Modifier = Modifier, icon: ImageVector = ConferenceIcons.screenShare) {
    // One tint is shared by the icon and the text.
    val tint = SuperAppTheme.colors.basicTextInverse
    // CircleShape on a wide row gives fully rounded pill ends. Padding comes after the background,
    // so the fill includes the padding.
    Row(
        modifier = modifier
            .background(
                color = Color(SHARE_CAPTION_FILL).copy(alpha = SHARE_CAPTION_FILL_ALPHA),
                shape = CircleShape,
            )
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no description because the adjacent text carries the meaning.
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = tint,
            modifier = Modifier.size(SHARE_CAPTION_ICON_DP.dp),
        )
        // The caption text is kept to one line and ellipsized when the pill is constrained.
        Text(
            text = text,
            style = TypographyTokens.ds14Medium.toTextStyle(),
            color = tint,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
