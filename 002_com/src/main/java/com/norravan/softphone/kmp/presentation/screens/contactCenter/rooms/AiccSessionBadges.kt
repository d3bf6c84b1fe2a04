/*
 * Composables and helpers that turn contact-center session data into small row decorations: a
 * direction badge, a geo flag or city label, localized missed-reason and work-status strings, a
 * work glyph, and per-kind colors for service rooms. Each one maps a domain value (direction, geo
 * label, missed reason, work view, communal kind) to string resources, or to a drawn shape whose
 * palette is picked by SuperAppTheme.isDark. AiccGeoFlag hands country codes to the private
 * FlagOf. AiccDirectionBadge draws arrow vectors that arrow() builds lazily, and aiccWorkHint
 * falls back to aiccWorkText when there is no one to name.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.softphone.core.model.aicc.rooms.AiccCommunalKind
import com.norravan.softphone.core.model.aicc.rooms.AiccGeoLabel
import com.norravan.softphone.core.model.aicc.rooms.AiccMissedReason
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionDirection
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionMarks
import com.norravan.softphone.core.model.aicc.rooms.aiccCountryName
import com.norravan.softphone.core.model.aicc.rooms.AiccWorkView
import com.norravan.softphone.kmp.LocalAppLanguage
import com.norravan.softphone.kmp.presentation.screens.contactCenter.aiccServerName
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme

import dev.carlsen.flagkit.FlagKit

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_rooms_missed_reason_away
import torbeto.composeapp.generated.resources.aicc_rooms_missed_reason_offline
import torbeto.composeapp.generated.resources.aicc_rooms_missed_reason_silent
import torbeto.composeapp.generated.resources.aicc_rooms_missed_reason_unanswered
import torbeto.composeapp.generated.resources.aicc_rooms_missed_short_away
import torbeto.composeapp.generated.resources.aicc_rooms_missed_short_offline
import torbeto.composeapp.generated.resources.aicc_rooms_missed_short_silent
import torbeto.composeapp.generated.resources.aicc_rooms_missed_short_unanswered
import torbeto.composeapp.generated.resources.aicc_rooms_session_direction_in
import torbeto.composeapp.generated.resources.aicc_rooms_session_direction_out
import torbeto.composeapp.generated.resources.aicc_rooms_session_work_in
import torbeto.composeapp.generated.resources.aicc_rooms_session_work_in_by
import torbeto.composeapp.generated.resources.aicc_rooms_session_work_free
import torbeto.composeapp.generated.resources.aicc_session_work
import torbeto.composeapp.generated.resources.aicc_srv_name_operator

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Diameter of the direction badge circle; the 8dp arrow is centered in it, leaving 1dp per side,
 * which is the border width.
 */
private const val BADGE_DP = 10

private const val ARROW_DP = 8

/**
 * Stroke width in units of the 16-unit arrow viewport; drawn at ARROW_DP (8dp) it scales by 0.5,
 * so it shows as about 1.1dp.
 */
private const val ARROW_STROKE = 2.2f

/**
 * Width and height (18 by 13.5) keep a 4:3 ratio for the flag frame.
 */
private const val FLAG_WIDTH_DP = 18f

private const val FLAG_HEIGHT_DP = 13.5f

private const val FLAG_RADIUS_DP = 2

/**
 * Used as both font size and line height, so the fallback code text stays within the 13.5dp flag
 * frame.
 */
private const val FLAG_CODE_SP = 8

private const val CITY_SP = 13

private const val CITY_LINE_SP = 18

private const val WORK_GLYPH_DP = 14

/**
 * Packed ARGB value; the glyph uses it in both themes, since AiccWorkGlyph does not check dark
 * mode.
 */
private const val WORK_TINT = 0xFF2A7BA7

/**
 * Цвета круга поверх аватара для сервисных комнат — отдельно под светлую и тёмную тему;
 * [AiccServiceRoomColors] отдаёт набор под активную. Без вида комнаты (null) — без круга.
 */
public fun aiccServiceRoomColors(kind: AiccCommunalKind?, dark: Boolean): AiccServiceRoomColors? =
    when (kind) {
        // This when is an expression with no else, so a new communal kind will not compile until
        // it gets a branch here.
        AiccCommunalKind.SHOWCASE -> if (dark) {
            // Arguments go in the order background, border, hover, matching the serviceColors
            // parameters.
            serviceColors(0xFF3A2724, 0xFF6E3F37, 0xFF4A2F2B)
        } else {
            serviceColors(0xFFFDF0EE, 0xFFF3C5BD, 0xFFF9DCD7)
        }
        AiccCommunalKind.INTERNAL -> if (dark) {
            serviceColors(0xFF2A2340, 0xFF4B3D72, 0xFF342B50)
        } else {
            serviceColors(0xFFF3EEFC, 0xFFD8C9F3, 0xFFE6DCF8)
        }
        AiccCommunalKind.UNIDENTIFIED -> if (dark) {
            serviceColors(0xFF332B12, 0xFF6B5A20, 0xFF40361A)
        } else {
            serviceColors(0xFFFFF8E1, 0xFFF2D98A, 0xFFFDEDB9)
        }
        AiccCommunalKind.SYSTEM -> if (dark) {
            serviceColors(0xFF1F2A31, 0xFF3A464E, 0xFF24313A)
        } else {
            serviceColors(0xFFF2F4F7, 0xFFD0D5DD, 0xFFE4E7EC)
        }
        // Returning null tells the caller to draw no circle.
        null -> null
    }

/**
 * Wraps the packed ARGB Long values in Color objects, keeping the background, border, hover order.
 */
private fun serviceColors(background: Long, border: Long, hover: Long): AiccServiceRoomColors =
    AiccServiceRoomColors(Color(background), Color(border), Color(hover))

/**
 * Бейдж направления вызова для строки сессии: кружок со стрелкой и подсказкой.
 */
@Composable
public fun AiccDirectionBadge(
    direction: AiccSessionDirection,
    modifier: Modifier = Modifier,
) {
    // The same label feeds both the tooltip and the circle's content description, so the tooltip
    // and the screen reader say the same text.
    val label =
        stringResource(
            when (direction) {
                AiccSessionDirection.IN -> Res.string.aicc_rooms_session_direction_in
                AiccSessionDirection.OUT -> Res.string.aicc_rooms_session_direction_out
            },
        )
    // Read during composition, so a theme switch recomposes the badge with the other palette.
    val dark = SuperAppTheme.isDark
    // Внешний Box держит modifier, сам кружок — внутри подсказки.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        BackofficeTooltip(text = label) {
            // Semantics sit on the circle and the Icon below has a null description, so the badge
            // is announced once, as an image.
            Box(
                modifier =
                    Modifier
                        .size(BADGE_DP.dp)
                        .clip(CircleShape)
                        .background(Color(if (dark) 0xFF1A242B else 0xFFFFFFFF))
                        .border(
                            width = 1.dp,
                            color = Color(if (dark) 0xFF3A464E else 0xFFE4E7EC),
                            shape = CircleShape,
                        ).semantics {
                            contentDescription = label
                            role = Role.Image
                        },
                contentAlignment = Alignment.Center,
            ) {
                // The arrow is chosen again from direction. The when above picks only the label
                // text.
                Icon(
                    imageVector = if (direction == AiccSessionDirection.IN) directionInIcon else directionOutIcon,
                    contentDescription = null,
                    modifier = Modifier.size(ARROW_DP.dp),
                    tint = Color(if (dark) 0xFF8A9AA4 else 0xFF667085),
                )
            }
        }
    }
}

/**
 * Гео-метка: флаг страны (FlagKit), а без кода страны и при [cityText] — название города.
 * Ничего не рисует, если показать нечего.
 */
@Composable
public fun AiccGeoFlag(
    label: AiccGeoLabel,
    cityText: Boolean = false,
    modifier: Modifier = Modifier,
) {
    val code = label.code
    val city = label.city
    // Draws nothing when there is no code and a city is either not allowed or missing. With a null
    // code and cityText false, it returns at once. With a null code, cityText true and city null,
    // it also returns. With any non-null code, it goes on whatever cityText is.
    if (code == null && (!cityText || city == null)) return
    val lang = LocalAppLanguage.current.code
    // Remembered by label and language, so the title is rebuilt when the app language changes; the
    // country name is looked up only when there is a code.
    val title = remember(label, lang) { AiccSessionMarks.geoTitle(label, code?.let { aiccCountryName(it, lang) }) }
    val dark = SuperAppTheme.isDark
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        BackofficeTooltip(text = title) {
            when {
                // A non-null code always wins. The else branch is reached only when cityText is
                // true and city is non-null, so orEmpty only satisfies the type.
                code != null -> FlagOf(code, title, dark)
                else ->
                    Text(
                        text = city.orEmpty(),
                        modifier = Modifier.semantics { contentDescription = title },
                        color = Color(if (dark) 0xFF8A9AA4 else 0xFF667085),
                        fontSize = CITY_SP.sp,
                        lineHeight = CITY_LINE_SP.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
            }
        }
    }
}

/** Расшифровка причины пропущенного вызова, полная или короткая. */
@Composable
public fun aiccMissedReasonText(
    reason: AiccMissedReason,
    short: Boolean = false,
): String =
    stringResource(
        when (reason) {
            // Each reason has a full and a short string, and short picks the short one.
            AiccMissedReason.UNANSWERED ->
                if (short) Res.string.aicc_rooms_missed_short_unanswered else Res.string.aicc_rooms_missed_reason_unanswered
            AiccMissedReason.SILENT ->
                if (short) Res.string.aicc_rooms_missed_short_silent else Res.string.aicc_rooms_missed_reason_silent
            AiccMissedReason.OFFLINE ->
                if (short) Res.string.aicc_rooms_missed_short_offline else Res.string.aicc_rooms_missed_reason_offline
            AiccMissedReason.AWAY ->
                if (short) Res.string.aicc_rooms_missed_short_away else Res.string.aicc_rooms_missed_reason_away
        },
    )

/** «в работе» / «свободен» — статус работы над сессией. */
@Composable
public fun aiccWorkText(work: AiccWorkView): String =
    stringResource(if (work.inWork) Res.string.aicc_rooms_session_work_in else Res.string.aicc_rooms_session_work_free)

/** Подзаголовок плашки: кто взял диалог либо тот же статус. */
@Composable
public fun aiccWorkHint(work: AiccWorkView): String {
    // Copied to a local so the null check below can smart-cast it to non-null.
    val by = work.by
    if (!work.inWork || by == null) return aiccWorkText(work)
    // A null name falls back to the generic operator string; a non-null name goes through
    // aiccServerName first.
    val name = by.name?.let { aiccServerName(it) } ?: stringResource(Res.string.aicc_srv_name_operator)
    // The resolved name is formatted into the in-work-by template.
    return stringResource(Res.string.aicc_rooms_session_work_in_by, name)
}

/** Тихая иконка «в работе». */
@Composable
public fun AiccWorkGlyph(modifier: Modifier = Modifier) {
    // Decorative icon with a null description; the caller's modifier comes first and the fixed
    // size is added after it.
    Icon(
        painter = painterResource(Res.drawable.aicc_session_work),
        contentDescription = null,
        modifier = modifier.size(WORK_GLYPH_DP.dp),
        tint = Color(WORK_TINT),
    )
}

/**
 * Флаг страны 18×13.5dp (FlagKit) со скруглением и тонкой рамкой.
 * ISO-код неизвестен самой FlagKit → тихий код-плейсхолдер.
 */
@Composable
private fun FlagOf(
    code: String,
    title: String,
    dark: Boolean,
) {
    // Remembered per code. A null result means FlagKit has no flag for this code, and the text
    // fallback below is used.
    val flag = remember(code) { FlagKit.getFlag(code) }
    val shape = RoundedCornerShape(FLAG_RADIUS_DP.dp)
    // Both branches share this frame, so the fallback has the same size, clipping and border as a
    // real flag.
    val frame =
        Modifier
            .width(FLAG_WIDTH_DP.dp)
            .height(FLAG_HEIGHT_DP.dp)
            .clip(shape)
            .border(1.dp, Color(if (dark) 0x33FFFFFF else 0x1A101828), shape)
    if (flag != null) {
        Image(
            imageVector = flag,
            contentDescription = title,
            modifier = frame,
            contentScale = ContentScale.Crop,
        )
    } else {
        // The description goes on the Box because the Text inside shows only the raw code, not the
        // title.
        Box(
            modifier = frame.semantics { contentDescription = title },
            contentAlignment = Alignment.Center,
        ) {
            // Line height equals font size, so the single line fits the frame with no extra
            // leading.
            Text(
                text = code,
                color = Color(if (dark) 0xFF8A9AA4 else 0xFF667085),
                fontSize = FLAG_CODE_SP.sp,
                lineHeight = FLAG_CODE_SP.sp,
                maxLines = 1,
            )
        }
    }
}

/**
 * Builds a 16 by 16 viewport vector whose path is stroked, never filled. The black stroke is
 * replaced by the tint when the vector is shown through Icon, and the caller's draw lambda
 * supplies the path commands.
 */
private fun arrow(
    name: String,
    draw: PathBuilder.() -> Unit,
): ImageVector =
    ImageVector
        .Builder(name = name, defaultWidth = 16.dp, defaultHeight = 16.dp, viewportWidth = 16f, viewportHeight = 16f)
        .addPath(
            pathData = PathBuilder().apply(draw).nodes,
            pathFillType = PathFillType.NonZero,
            stroke = SolidColor(Color.Black),
            strokeLineWidth = ARROW_STROKE,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Round,
        ).build()

// Стрелки бейджа направления: только линии без заливки, кружок под ними рисует Box.

private val directionInIcon: ImageVector by lazy {
    // Diagonal from (12,4) to (4,12), then a head drawn from (4,5.5) down to (4,12) and right 6.5
    // to (10.5,12), forming a corner at the bottom-left end.
    arrow("AiccDirectionIn") {
        moveTo(12f, 4f)
        lineTo(4f, 12f)
        moveTo(4f, 5.5f)
        verticalLineTo(12f)
        horizontalLineToRelative(6.5f)
    }
}

/**
 * Built once, on first access.
 */
private val directionOutIcon: ImageVector by lazy {
    // Mirror of the in-arrow: diagonal from (4,12) to (12,4), then a head from (5.5,4) right to
    // (12,4) and down 6.5 to (12,10.5), forming a corner at the top-right end.
    arrow("AiccDirectionOut") {
        moveTo(4f, 12f)
        lineTo(12f, 4f)
        moveTo(5.5f, 4f)
        horizontalLineTo(12f)
        verticalLineToRelative(6.5f)
    }
}
