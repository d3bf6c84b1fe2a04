/*
 * Compose pieces for showing and choosing a catalog group's icon. CatalogGroupPicture turns the
 * stored icon string into bytes with groupIconBytes and then into a bitmap with decodeImageBitmap,
 * and falls back to a vector icon when that yields nothing. CatalogGroupIconField puts that
 * picture in a bordered clickable box, shows a spinner instead while loading, and shows an error
 * hint mapped through GroupIconProblem.resource(). The caller owns the icon, problem and loading
 * state and changes them in response to onPick and onReset.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.norravan.softphone.kmp.platform.decodeImageBitmap
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.elementSub

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_icon
import torbeto.composeapp.generated.resources.bo_cat_icon_reset
import torbeto.composeapp.generated.resources.bo_grp_icon_err_read
import torbeto.composeapp.generated.resources.bo_grp_icon_err_size
import torbeto.composeapp.generated.resources.bo_grp_icon_err_type

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Sizes are plain Ints turned into Dp with .dp at each use site.
 */
private const val PICTURE_CORNER_DP = 3
private const val ICON_BUTTON_DP = 48
private const val ICON_PREVIEW_DP = 32
private const val SPINNER_DP = 20
private const val FIELD_BORDER_DP = 1

/**
 * A group's picture: the decoded uploaded image (rounded, scaled with [ContentScale.Crop]
 * so it fills the box), with [fallback] used when no decodable icon is set.
 */
@Composable
fun CatalogGroupPicture(
    icon: String?,
    size: Dp,
    modifier: Modifier = Modifier,
    fallback: ImageVector = CatalogTreeIcons.folder,
    tint: Color = SuperAppTheme.elementSub,
) {
    // Keyed on icon, so decoding runs again only when the icon string changes, not on every
    // recomposition. When groupIconBytes returns null, return@let makes the whole expression null,
    // so the fallback icon is drawn.
    val bitmap = remember(icon) { icon?.let { decodeImageBitmap(groupIconBytes(it) ?: return@let null) } }

    // Both branches apply the caller's modifier before size, so outer layout modifiers behave the
    // same whether a bitmap or the fallback is shown.
    if (bitmap != null) {
        Image(
            bitmap = bitmap,
            contentDescription = null,
            modifier = modifier
                .size(size)
                .clip(RoundedCornerShape(PICTURE_CORNER_DP.dp)),
            contentScale = ContentScale.Crop,
        )
    } else {
        Icon(
            imageVector = fallback,
            contentDescription = null,
            modifier = modifier.size(size),
            tint = tint,
        )
    }
}

/** String resource describing a [GroupIconProblem]. */
fun GroupIconProblem.resource(): StringResource = when (this) {
    // The when is an expression body, so it must cover every GroupIconProblem value; adding a
    // problem kind without a string here will not compile.
    GroupIconProblem.TYPE -> Res.string.bo_grp_icon_err_type
    GroupIconProblem.SIZE -> Res.string.bo_grp_icon_err_size
    GroupIconProblem.READ -> Res.string.bo_grp_icon_err_read
}

/**
 * The Create/Edit-group icon picker: a clickable thumbnail that calls [onPick], a "Reset"
 * button once an icon is set, an inline reason why the last pick was rejected ([problem]),
 * and a spinner while the picked file is still being processed ([loading]).
 */
@Composable
fun CatalogGroupIconField(
    icon: String?,
    problem: GroupIconProblem?,
    loading: Boolean,
    enabled: Boolean,
    onPick: () -> Unit,
    onReset: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // One label serves as the visible field label, the click label and the box's content
    // description.
    val iconLabel = stringResource(Res.string.bo_cat_icon)
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        CatalogFieldLabel(iconLabel, Modifier.padding(bottom = 8.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val shape = RoundedCornerShape(12.dp)
            // Clip comes before border and clickable, so the press indication stays inside the
            // rounded shape. Clicks are off while loading, which blocks a second pick while the
            // first file is still being processed.
            Box(
                modifier = Modifier
                    .size(ICON_BUTTON_DP.dp)
                    .clip(shape)
                    .border(FIELD_BORDER_DP.dp, SuperAppTheme.colors.basicBorderPrimary, shape)
                    .clickable(
                        enabled = enabled && !loading,
                        role = Role.Button,
                        onClickLabel = iconLabel,
                        onClick = onPick,
                    )
                    .semantics { contentDescription = iconLabel },
                contentAlignment = Alignment.Center,
            ) {
                // While loading, the spinner replaces the preview, so the old icon is hidden until
                // processing ends.
                if (loading) {
                    Spinner(modifier = Modifier.size(SPINNER_DP.dp), strokeWidth = 2.dp)
                } else {
                    CatalogGroupPicture(icon, ICON_PREVIEW_DP.dp)
                }
            }
            // Reset needs a set icon and enabled, but not !loading, so it can still show while a
            // new pick is being processed.
            if (icon != null && enabled) {
                TextButton(stringResource(Res.string.bo_cat_icon_reset), onClick = onReset)
            }
        }
        if (problem != null) {
            // The hint depends only on problem, so it stays visible until the caller clears
            // problem, even during a new load.
            CatalogHint(stringResource(problem.resource()), modifier = Modifier.padding(top = 4.dp), isError = true)
        }
    }
}
