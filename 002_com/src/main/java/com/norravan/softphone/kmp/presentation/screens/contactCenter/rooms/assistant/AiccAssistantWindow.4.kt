package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.assistant.AiccAskSubject
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_assistant_subject_collapse
import torbeto.composeapp.generated.resources.aicc_assistant_subject_expand
import torbeto.composeapp.generated.resources.aicc_assistant_subject_help
import torbeto.composeapp.generated.resources.aicc_assistant_subject_none
import org.jetbrains.compose.resources.stringResource

// Subject box of the assistant window: an optionally expandable text block with a
// brand-coloured bar drawn behind it, a fold tooltip and an optional help tooltip.
// Members used here, declared elsewhere in this file:
//   private fun isSubjectExpanded(expanded: MutableState<Boolean>): Boolean
//   private fun isSubjectClamped(clamped: MutableState<Boolean>): Boolean
//   private fun drawSubjectBar(bar: Long, drawScope: DrawScope)
//   private fun onSubjectTextLayout(expanded: MutableState<Boolean>, clamped: MutableState<Boolean>, layout: TextLayoutResult)
//   private fun SubjectFoldTooltip(fold: String, expanded: MutableState<Boolean>)
//   private fun SubjectHelpTooltip(help: String)

/** The generated subject (or a placeholder when none is set). The text is clamped
 *  to two lines; when expanded it shows in full and scrolls above 160 dp.
 *  [pickable] adds a trailing tooltip with the picking hint. */
@Composable
private fun AiccAskSubjectBox(subject: AiccAskSubject?, pickable: Boolean) {
    // The id keys the fold state, so a different subject starts collapsed with its clamp flag
    // cleared; all null subjects share one key.
    val key = subject?.id
    val expanded = remember(key) { mutableStateOf(false) }
    val clamped = remember(key) { mutableStateOf(false) }
    val brand = SuperAppTheme.elementBrand
    // Scrolling is added only while expanded. The 160 dp cap keeps a long subject from pushing the
    // rest of the window down, and collapsed text never needs it at two lines.
    val scroll = if (isSubjectExpanded(expanded)) {
        Modifier
            .heightIn(max = 160.dp)
            .verticalScroll(rememberScrollState())
    } else {
        Modifier
    }
    // Padding comes after the fill and the bar, so both cover the padded area. The 11 dp start
    // inset is wider than the other sides.
    Row(
        Modifier
            .fillMaxWidth()
            .background(AiccAssistantColors.subjectFill)
            .drawBehind { drawSubjectBar(brand, this) }
            .padding(start = 11.dp, top = 6.dp, end = 4.dp, bottom = 6.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Weight gives the text whatever width the trailing tooltips leave, so they stay visible
        // however long the subject is.
        Box(
            Modifier.weight(1f).then(scroll),
            contentAlignment = Alignment.TopStart,
        ) {
            // The layout callback gets the result of the current line limit, and its handler
            // receives both fold states.
            Text(
                text = subject?.text ?: stringResource(Res.string.aicc_assistant_subject_none),
                color = if (subject == null) AiccAssistantColors.muted
                else SuperAppTheme.colors.textPrimary,
                maxLines = if (isSubjectExpanded(expanded)) Int.MAX_VALUE else 2,
                overflow = TextOverflow.Ellipsis,
                onTextLayout = { onSubjectTextLayout(expanded, clamped, it) },
                style = TextStyle(fontSize = 12.sp, lineHeight = 16.sp),
            )
        }
        // The fold toggle appears once the text clamps (or while expanded); its label
        // follows the expand/collapse state.
        if (isSubjectClamped(clamped) || isSubjectExpanded(expanded)) {
            val fold = stringResource(
                if (isSubjectExpanded(expanded)) Res.string.aicc_assistant_subject_collapse
                else Res.string.aicc_assistant_subject_expand
            )
            // The tooltip text and the toggle's label are the same string, so both swap together
            // when the state flips.
            BackofficeTooltip(fold) { SubjectFoldTooltip(fold, expanded) }
        }
        if (pickable) {
            val help = stringResource(Res.string.aicc_assistant_subject_help)
            BackofficeTooltip(help) { SubjectHelpTooltip(help) }
        }
    }
}
