package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.KitRadio
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_no_matches
import org.jetbrains.compose.resources.stringResource

// Lists move targets (at most 40) as selectable radio rows, or a hint when there are none.
@Composable
private fun GroupTargetList(
    targets: List<GroupMoveTarget>,
    selected: GroupMoveTarget,
    enabled: Boolean,
    onPick: (GroupMoveTarget) -> Unit,
) {
    if (targets.isEmpty()) {
        CatalogHint(
            stringResource(Res.string.bo_cat_no_matches),
            Modifier.fillMaxWidth(),
        )
        return
    }
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Rows past the 40th are never drawn, so a selected target beyond that point shows no
        // highlighted row.
        targets.take(40).forEach { target ->
            val isSelected = target == selected
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (isSelected) SuperAppTheme.colors.textFieldContainer else Color.Transparent)
                    .selectable(
                        selected = isSelected,
                        enabled = enabled,
                        role = Role.RadioButton,
                        onClick = remember(onPick, target) { { onPick(target) } },
                    )
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                KitRadio(isSelected)
                Text(
                    text = target.title,
                    modifier = Modifier.weight(1f),
                    color = SuperAppTheme.colors.basicTextPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TypographyTokens.Ds14Regular.toTextStyle(),
                )
            }
        }
    }
}
