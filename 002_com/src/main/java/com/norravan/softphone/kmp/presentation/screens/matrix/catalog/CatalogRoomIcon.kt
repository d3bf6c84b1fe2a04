/*
 * Builds the catalog's vector glyphs and draws a room icon. strokeVector parses SVG-style path
 * data into a 24×24 black icon with round caps and joins. glyph maps each relation type to one of
 * the CatalogIcons vectors. CatalogRoomIcon draws the emoji if one is given, or else an optional
 * tinted default glyph, then overlays a mode badge. The whole icon is dimmed together when it is
 * inactive.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Forum
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.softphone.core.model.matrix.BackofficeRoomMode
import com.norravan.softphone.core.model.matrix.TopicRelationType
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementSub

// ───────────────────────────────────────────────────────────────────────────
//  中繼類型圖示（純 stroke 向量）、房間圖示 emoji + 模式標記。
// ───────────────────────────────────────────────────────────────────────────

// 房間圖示預設大小（dp）。
private const val DEFAULT_ICON_DP = 20

// emoji 房間圖示字級（sp）。
private const val DEFAULT_FONT_SP = 15

// 模式小鎖／眼睛角標大小（dp）：貼在房間圖示右下角。
private const val STICKER_DP = 9

// 整顆房間圖示（含角標）的透明度，用於表達「停用／非作用中」狀態。
private const val DIMMED_ALPHA = 0.55f

// 自定義向量圖示（strokeVector / TopicRelationType.glyph）的畫布與 viewport。
private const val VECTOR_DP = 24
/**
 * The viewport equals the dp size, so one path unit maps to 1dp at the default size.
 */
private const val VECTOR_VIEWPORT = 24f
/**
 * Stroke width is in viewport units, so it scales with the icon when the icon is drawn larger.
 */
private const val VECTOR_STROKE = 2.2f

// 以 24dp/24vp 畫布建出統一風格的圓角描邊圖示。
internal fun strokeVector(name: String, path: String): ImageVector =
    ImageVector.Builder(
        name = name,
        defaultWidth = VECTOR_DP.dp,
        defaultHeight = VECTOR_DP.dp,
        viewportWidth = VECTOR_VIEWPORT,
        viewportHeight = VECTOR_VIEWPORT,
    ).addPath(
        pathData = addPathNodes(path),
        stroke = SolidColor(Color.Black),
        strokeLineWidth = VECTOR_STROKE,
        strokeLineCap = StrokeCap.Round,
        strokeLineJoin = StrokeJoin.Round,
    ).build()

// 中繼類型對應的自定義向量圖示（一對一與多對多共用同層圖示）。
internal fun TopicRelationType.glyph(): ImageVector = when (this) {
    // ONE_TO_MANY points down to subtopic, and MANY_TO_ONE points up to broader.
    TopicRelationType.ONE_TO_MANY -> CatalogIcons.subtopic
    TopicRelationType.MANY_TO_ONE -> CatalogIcons.broader
    // ONE_TO_ONE and MANY_TO_MANY both map to sameLevel, so the icon alone does not tell them
    // apart.
    TopicRelationType.ONE_TO_ONE, TopicRelationType.MANY_TO_MANY -> CatalogIcons.sameLevel
}

// 房間圖示繪製：有 emoji → 直接繪字（無底色/框線）；省略 → showDefault 時才畫預設向量。
// ink 預設 SuperAppTheme.elementSub；語意色由呼叫端透過 ink 微調。
@Composable
internal fun CatalogRoomIcon(
    icon: String?,
    mode: BackofficeRoomMode,
    modifier: Modifier = Modifier,
    size: Dp = DEFAULT_ICON_DP.dp,
    fontSize: TextUnit = DEFAULT_FONT_SP.sp,
    showDefault: Boolean = false,
    dimmed: Boolean = false,
    ink: Color = SuperAppTheme.elementSub,
    defaultGlyph: ImageVector = Icons.Rounded.Forum,
) {
    // 非作用／停用態整個半透明。
    Box(modifier = modifier.size(size).alpha(if (dimmed) DIMMED_ALPHA else 1f), contentAlignment = Alignment.Center) {
        // A non-null icon takes precedence over showDefault. ink is not applied to the emoji text.
        if (icon != null) {
            Text(icon, fontSize = fontSize)
        } else if (showDefault) {
            // The default glyph is drawn at 80% of the box, e.g. 16dp inside the default 20dp,
            // leaving room for the corner badge.
            Icon(
                imageVector = defaultGlyph,
                contentDescription = null,
                modifier = Modifier.size(size * 0.8f),
                tint = ink,
            )
        }
        // 模式標記（有 emoji 或預設向量時顯示）：REQUEST／SECRET 疊右下角；OPEN 則不加。
        val sticker = when (mode) {
            BackofficeRoomMode.REQUEST -> Icons.Rounded.Lock
            BackofficeRoomMode.SECRET -> Icons.Rounded.Visibility
            BackofficeRoomMode.OPEN -> null
        }
        // The badge is skipped when nothing was drawn under it, e.g. when icon is null and
        // showDefault is false, so a bare badge never appears.
        if (sticker != null && (icon != null || showDefault)) {
            // The badge is aligned bottom-end at 9dp and overlaps the main glyph. It shares ink
            // and the Box alpha, so dimming covers it too.
            Icon(
                imageVector = sticker,
                contentDescription = null,
                modifier = Modifier.align(Alignment.BottomEnd).size(STICKER_DP.dp),
                tint = ink,
            )
        }
    }
}
