package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.tags.AiccTag
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_tags_column_color
import torbeto.composeapp.generated.resources.aicc_tags_column_name
import org.jetbrains.compose.resources.stringResource

@Composable
private fun StateText(text: String) {
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
        color = SuperAppTheme.colors.basicTextSecondary,
        style = TypographyTokens.ds14Regular.toTextStyle(),
    )
}

// ---- tag table ----

@Composable
private fun TagsTable(tags: List<AiccTag>, state: AiccTagsState, actions: AiccTagsActions) {
    // This 10dp gap applies between the header and the first row as well as between rows.
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // header row, 22dp blank over the select column
        Row(
            modifier = Modifier.height(50.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            Box(Modifier.width(22.dp))
            // Widthin caps the name column at 430dp and width asks for exactly 430dp, while weight
            // with fill = false lets the Row shrink it below that when the row is narrower, so the
            // header keeps a fixed 430dp name column on wide screens without pushing the color
            // header off narrow ones.
            Text(
                text = stringResource(Res.string.aicc_tags_column_name),
                modifier = Modifier.widthIn(max = 430.dp).weight(1f, fill = false).width(430.dp),
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold),
                color = SuperAppTheme.colors.basicTextPrimary,
            )
            // Given no width, so it takes whatever space the name column and spacing leave.
            Text(
                text = stringResource(Res.string.aicc_tags_column_color),
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold),
                color = SuperAppTheme.colors.basicTextPrimary,
            )
        }

        tags.forEach { tag ->
            key(tag.id) { // stable identity when the list reorders
                // Revision is passed to every row, so a change to it reaches all rows even when
                // the tag and its selection are unchanged.
                TagRow(
                    tag = tag,
                    selected = state.selected.contains(tag.id),
                    revision = state.revision,
                    actions = actions,
                )
            }
        }
    }
}
