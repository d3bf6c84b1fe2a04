/*
 * Shared Compose pieces for the Matrix chat screens: outlined field colors, initial-or-image
 * avatars with a presence dot, media byte loaders, a sync banner, send-status glyphs, a typing
 * indicator and an unread pill. Message media flows from rememberMatrixMessageMediaLoad to
 * matrixMessageMediaBytes. That function walks the ordered sources from matrixMediaSources and
 * asks MatrixVM for each until one yields bytes. The loader composables keep their results in
 * remembered state keyed by the room, message or URI, and a LaunchedEffect refills that state when
 * a key changes. Decoded avatar bitmaps are shared across calls through MatrixBitmapCache under
 * the caller's cacheKey.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.kmp.platform.decodeImageBitmap
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material.icons.rounded.DoneAll
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.softphone.core.model.matrix.BackofficeMessageContent
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core_ui.theme.Theme

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.matrix_sync_connecting
import torbeto.composeapp.generated.resources.matrix_sync_offline
import torbeto.composeapp.generated.resources.matrix_sync_syncing

import org.jetbrains.compose.resources.stringResource

/**
 * Maps theme colors onto outlined text field slots. Both containers are transparent, so the field
 * shows whatever is behind it. In the error state the text keeps the primary color, and only the
 * cursor, border and label switch to the error accent.
 */
@Composable
internal fun matrixTextFieldColors(): TextFieldColors {
    val colors = Theme.colors
    return OutlinedTextFieldDefaults.colors(
        focusedTextColor = colors.primaryTextColor,
        unfocusedTextColor = colors.primaryTextColor,
        errorTextColor = colors.primaryTextColor,
        focusedContainerColor = Color.Transparent,
        unfocusedContainerColor = Color.Transparent,
        cursorColor = colors.focusAccentColor,
        errorCursorColor = colors.errorAccentColor,
        focusedBorderColor = colors.focusAccentColor,
        unfocusedBorderColor = colors.borderColorPrimary,
        errorBorderColor = colors.errorAccentColor,
        focusedLabelColor = colors.focusAccentColor,
        unfocusedLabelColor = colors.secondaryTextColor,
        errorLabelColor = colors.errorAccentColor,
        focusedPlaceholderColor = colors.secondaryTextColor,
        unfocusedPlaceholderColor = colors.secondaryTextColor,
    )
}

/**
 * Circular avatar. Displays [imageBytes] when provided, otherwise falls
 * back to a color derived from [seedId] plus the initial of [name].
 * Optional presence dot at the bottom-end corner — skipped when null or
 * UNKNOWN.
 *
 * Decoded bitmaps are stored in the shared [MatrixBitmapCache] under
 * [cacheKey] so recompositions don't re-decode.
 */
@Composable
internal fun MatrixAvatar(
    name: String,
    seedId: String? = name,
    size: Dp = 48.dp,
    presence: MatrixPresence? = null,
    ringColor: Color = Theme.colors.primaryBackgroundColor,
    imageBytes: ByteArray? = null,
    cacheKey: String? = null,
    modifier: Modifier = Modifier,
) {
    // The outer box is exactly the avatar size, so the presence dot aligned to BottomEnd overlaps
    // the circle's corner instead of enlarging the layout.
    Box(modifier = modifier.size(size), contentAlignment = Alignment.TopStart) {
        // The seeded color is painted behind both the image and the initial. It also shows while a
        // bitmap is still loading or when decoding fails.
        Box(
            modifier = Modifier
                .size(size)
                .clip(CircleShape)
                .background(avatarColorForId(seedId ?: name)),
            contentAlignment = Alignment.Center,
        ) {
            // A synchronous cache read seeds produceState, so a bitmap that is already cached
            // appears on the first frame without waiting for the producer coroutine.
            val cached = cacheKey?.let { MatrixBitmapCache.get(it) }
            // The producer restarts whenever cached, imageBytes or cacheKey changes. A cache hit
            // wins; otherwise missing bytes clear the value, and only then are bytes decoded on
            // Dispatchers.Default.
            val bitmap by produceState(cached, imageBytes, cacheKey) {
                cacheKey?.let { MatrixBitmapCache.get(it) }?.let { value = it; return@produceState }
                // Clearing the value here stops a previously decoded avatar from lingering after
                // the caller drops its bytes.
                val bytes = imageBytes ?: run { value = null; return@produceState }
                val decoded = withContext(Dispatchers.Default) { decodeImageBitmap(bytes) }
                // Only successful decodes that have a key are cached. A null decode leaves the
                // initial showing, and decoding is tried again the next time the producer
                // restarts.
                if (decoded != null && cacheKey != null) MatrixBitmapCache.put(cacheKey, decoded)
                value = decoded
            }
            if (bitmap != null) {
                Image(
                    bitmap = bitmap!!,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize().clip(CircleShape),
                    contentScale = ContentScale.Crop,
                )
            } else {
                // The initial is scaled to 36% of the diameter, so a 48.dp avatar gets about
                // 17.3.sp text and a 24.dp avatar about 8.6.sp.
                Text(
                    text = avatarInitialFor(name),
                    color = Color.White,
                    fontSize = (size.value * 0.36f).sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
        // Both a null presence and UNKNOWN mean no dot is drawn at all.
        if (presence != null && presence != MatrixPresence.UNKNOWN) {
            // The dot takes 30% of the avatar with a floor of 10.dp. For example, 48.dp gives
            // 14.4.dp, while 24.dp would give 7.2.dp and is raised to 10.dp.
            val dotSize = (size * 0.3f).coerceAtLeast(10.dp)
            // The outer circle is filled with ringColor, and the inner dot is 4.dp smaller. This
            // leaves a 2.dp ring that separates the presence color from the avatar beneath it.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(dotSize)
                    .clip(CircleShape)
                    .background(ringColor),
                contentAlignment = Alignment.Center,
            ) {
                Box(
                    Modifier
                        .size(dotSize - 4.dp)
                        .clip(CircleShape)
                        .background(MatrixUiColors.presenceDot(presence)),
                )
            }
        }
    }
}

/**
 * Resolves [mxcUri] to raw bytes via the view model. Returns null for
 * blank or non-mxc URIs and while loading.
 */
@Composable
fun rememberMatrixMedia(viewModel: MatrixVM, mxcUri: String?): ByteArray? {
    // Null, blank and non-mxc URIs return null before any state or effect is created, so no load
    // starts for them.
    if (mxcUri.isNullOrBlank() || !mxcUri.startsWith("mxc://")) return null
    // Keying the state on mxcUri resets it to null when the URI changes, so bytes for the old URI
    // are never returned for a new one.
    val bytes = remember(mxcUri) { mutableStateOf<ByteArray?>(null) }
    LaunchedEffect(mxcUri) {
        bytes.value = viewModel.mediaBytes(mxcUri)
    }
    return bytes.value
}

@Composable
internal fun rememberMatrixMessageMedia(
    viewModel: MatrixVM,
    message: MatrixMessage,
): ByteArray? = rememberMatrixMessageMediaLoad(viewModel, message).bytes

@Composable
internal fun rememberMatrixMessageMediaLoad(
    viewModel: MatrixVM,
    message: MatrixMessage,
    enabled: Boolean = true,
): MatrixMediaLoad {
    // All three states are keyed on room and message id, so each message starts fresh. A change to
    // mxcUrl alone keeps the current bytes while the effect reloads.
    val bytes = remember(message.roomId, message.id) { mutableStateOf<ByteArray?>(null) }
    val failed = remember(message.roomId, message.id) { mutableStateOf(false) }
    val attempt = remember(message.roomId, message.id) { mutableStateOf(0) }
    // Local echoes without an mxc URL have nothing to load yet.
    val pendingEcho = message.id.startsWith("local_") && message.mxcUrl == null
    // attempt.value is a key so that retry relaunches the effect. When enabled is false or the
    // message is a pending echo, the effect returns early and leaves any earlier bytes and failure
    // flag untouched.
    LaunchedEffect(message.roomId, message.id, message.mxcUrl, attempt.value, enabled) {
        if (!enabled || pendingEcho) return@LaunchedEffect
        // The failure flag is reset before loading, so during a retry the caller sees a loading
        // state rather than the previous error.
        failed.value = false
        val loaded = try {
            matrixMessageMediaBytes(viewModel, message)
        } catch (error: CancellationException) {
            throw error
        } catch (e: Exception) {
            null
        }
        // A thrown exception and an empty result from every source both end up as null bytes with
        // failed set to true.
        bytes.value = loaded
        failed.value = loaded == null
    }
    return MatrixMediaLoad(
        bytes = bytes.value,
        failed = failed.value,
        retry = { attempt.value += 1 },
    )
}

/**
 * Decides which places to fetch a message's media from, in the order they should be tried.
 */
internal fun matrixMediaSources(message: MatrixMessage): List<MatrixMediaSource> {
    // A URL that does not use the mxc scheme is treated as absent, which leaves only the event
    // source.
    val directMxc = message.mxcUrl?.takeIf { value -> value.startsWith("mxc://") }
    val content = BackofficeMessageContent.parse(message.backofficeContent)
    val raw = content?.raw
    val encrypted = message.isMediaEncrypted ||
        (raw?.containsKey("file") == true && raw.containsKey("url").not())
    // Encrypted media can only be resolved from the event; plain media tries
    // the direct mxc URL first and falls back to the event.
    return if (encrypted || directMxc == null) {
        listOf(MatrixMediaSource.Event)
    } else {
        listOf(MatrixMediaSource.Mxc(directMxc), MatrixMediaSource.Event)
    }
}

/**
 * firstNotNullOfOrNull runs the sources lazily and in order, so the event lookup happens only if
 * the direct mxc fetch returned null. forSave reaches both lookups, and exceptions propagate to
 * the caller.
 */
internal suspend fun matrixMessageMediaBytes(
    viewModel: MatrixVM,
    message: MatrixMessage,
    forSave: Boolean = false,
): ByteArray? = matrixMediaSources(message).firstNotNullOfOrNull { source ->
    when (source) {
        is MatrixMediaSource.Mxc -> viewModel.mediaBytes(source.uri, forSave)
        MatrixMediaSource.Event -> viewModel.eventMediaBytes(message.roomId, message.id, forSave)
    }
}

/**
 * Resolves avatar bytes: the room avatar mxc when given and loadable,
 * otherwise the user's own avatar.
 */
@Composable
internal fun rememberMatrixUserAvatar(
    viewModel: MatrixVM,
    userId: String?,
    roomAvatarMxc: String? = null,
): ByteArray? {
    // A missing or blank user id returns null without creating state.
    if (userId.isNullOrBlank()) return null
    // Keying on the view model, user and room mxc clears the old avatar whenever any of them
    // changes.
    val bytes = remember(viewModel, userId, roomAvatarMxc) { mutableStateOf<ByteArray?>(null) }
    LaunchedEffect(viewModel, userId, roomAvatarMxc) {
        // A blank room mxc is skipped. A room mxc that loads to null falls through to the user's
        // own avatar.
        val fromRoom = roomAvatarMxc?.takeIf { it.isNotBlank() }?.let { viewModel.mediaBytes(it) }
        if (fromRoom != null) {
            bytes.value = fromRoom
            return@LaunchedEffect
        }
        val userAvatar = viewModel.userAvatarMxc(userId)
        // Without a user avatar URL, the state is cleared so the caller falls back to its
        // initial-based avatar.
        if (userAvatar == null) {
            bytes.value = null
            return@LaunchedEffect
        }
        bytes.value = viewModel.mediaBytes(userAvatar)
    }
    return bytes.value
}

/**
 * Top banner for the sync state: a small strip with an icon + label.
 * Renders nothing for HIDDEN.
 */
@Composable
fun MatrixSyncBanner(state: MatrixSyncBannerState) {
    // HIDDEN returns before any layout is emitted, so the banner takes no space.
    if (state == MatrixSyncBannerState.HIDDEN) return
    // The when expression destructures into background, foreground and label. The foreground tints
    // both the leading glyph and the text.
    val (bg, fg, text) = when (state) {
        MatrixSyncBannerState.CONNECTING -> Triple(
            Color(0xFFFFF4E0),
            Color(0xFF9A6B12),
            stringResource(Res.string.matrix_sync_connecting),
        )
        MatrixSyncBannerState.SYNCING -> {
            // The SYNCING strip uses the theme focus accent, with its background at 12% alpha of
            // the same color.
            val accent = Theme.colors.focusAccentColor
            Triple(
                accent.copy(alpha = 0.12f),
                accent,
                stringResource(Res.string.matrix_sync_syncing),
            )
        }
        MatrixSyncBannerState.OFFLINE -> Triple(
            Color(0xFFFDE7E7),
            Theme.colors.errorAccentColor,
            stringResource(Res.string.matrix_sync_offline),
        )
        // The when expression must cover every state to produce a value, so HIDDEN also returns
        // here.
        MatrixSyncBannerState.HIDDEN -> return
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(bg)
            .padding(vertical = 5.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // OFFLINE shows a static error glyph; CONNECTING and SYNCING both show an indeterminate
        // spinner.
        if (state == MatrixSyncBannerState.OFFLINE) {
            Icon(
                imageVector = Icons.Rounded.ErrorOutline,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = fg,
            )
        } else {
            CircularProgressIndicator(
                modifier = Modifier.size(13.dp),
                strokeWidth = 2.dp,
                color = fg,
            )
        }
        Spacer(Modifier.width(8.dp))
        Text(
            text = text,
            color = fg,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * Send-status glyph for one of our own outgoing messages. [pendingTint]
 * colors the sending/sent/delivered states and [readTint] the READ state;
 * both fall back to theme colors when unspecified. FAILED always uses the
 * error accent.
 */
@Composable
fun MatrixSendStatusIcon(
    status: MatrixSendStatus,
    modifier: Modifier = Modifier,
    pendingTint: Color = Color.Unspecified,
    readTint: Color = Color.Unspecified,
) {
    // Color.Unspecified serves as the "use theme" marker for both tints.
    val pending = if (pendingTint != Color.Unspecified) pendingTint else Theme.colors.secondaryTextColor
    val read = if (readTint != Color.Unspecified) readTint else Theme.colors.focusAccentColor
    when (status) {
        // The SENDING clock is drawn at 13.dp, while the check and error glyphs use 15.dp.
        MatrixSendStatus.SENDING -> Icon(
            imageVector = Icons.Rounded.Schedule,
            contentDescription = null,
            modifier = modifier.size(13.dp),
            tint = pending,
        )
        MatrixSendStatus.SENT -> Icon(
            imageVector = Icons.Rounded.Done,
            contentDescription = null,
            modifier = modifier.size(15.dp),
            tint = pending,
        )
        MatrixSendStatus.DELIVERED -> Icon(
            imageVector = Icons.Rounded.DoneAll,
            contentDescription = null,
            modifier = modifier.size(15.dp),
            tint = pending,
        )
        // DELIVERED and READ share the double-check glyph and differ only in tint.
        MatrixSendStatus.READ -> Icon(
            imageVector = Icons.Rounded.DoneAll,
            contentDescription = null,
            modifier = modifier.size(15.dp),
            tint = read,
        )
        MatrixSendStatus.FAILED -> Icon(
            imageVector = Icons.Rounded.ErrorOutline,
            contentDescription = null,
            modifier = modifier.size(15.dp),
            tint = Theme.colors.errorAccentColor,
        )
    }
}

/**
 * Typing indicator row: a small avatar for [name], the [label] text and
 * three pulsing dots.
 */
@Composable
internal fun MatrixTypingRow(name: String, label: String, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Only the name is passed, so the color is seeded from the name and no image or presence
        // dot appears.
        MatrixAvatar(name = name, size = 24.dp)
        Text(
            text = label,
            color = Theme.colors.secondaryTextColor,
            fontSize = 12.sp,
        )
        TypingDots()
    }
}

@Composable
private fun TypingDots() {
    // A single infinite transition drives all three dots.
    val transition = rememberInfiniteTransition(label = "typing")
    Row(
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each dot's fade is offset by i * 200 ms (0, 200 and 400 ms), so the dots pulse in
        // sequence rather than together. Reverse mode swings alpha between 0.3 and 1.
        repeat(3) { i ->
            val alpha by transition.animateFloat(
                initialValue = 0.3f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(600, delayMillis = i * 200, easing = LinearEasing),
                    repeatMode = RepeatMode.Reverse,
                ),
                label = "dot$i",
            )
            // Alpha is applied before clip and background, so the whole dot fades.
            Box(
                modifier = Modifier
                    .size(5.dp)
                    .alpha(alpha)
                    .clip(CircleShape)
                    .background(Theme.colors.secondaryTextColor),
            )
        }
    }
}

/**
 * Unread-count pill. Hidden when [count] is 0 or less; counts above 99
 * show as "99+".
 */
@Composable
internal fun MatrixBadge(count: Int, modifier: Modifier = Modifier, color: Color = Theme.colors.focusAccentColor) {
    // Zero and negative counts render nothing.
    if (count <= 0) return
    Box(
        modifier = modifier
            .clip(CircleShape)
            .background(color)
            .padding(horizontal = 5.dp, vertical = 1.dp),
        contentAlignment = Alignment.Center,
    ) {
        // For example, 7 shows as "7", 99 as "99", and 100 or more as "99+", which keeps the pill
        // narrow.
        Text(
            text = if (count > 99) "99+" else count.toString(),
            color = Color.White,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
