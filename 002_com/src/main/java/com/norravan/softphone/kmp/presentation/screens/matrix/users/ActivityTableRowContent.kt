/*
 * Renders one row of a lazy activity table for a single back-office person. The row holds a
 * fixed-width person cell, a fixed-width current-status text and a flexible area with a divider
 * underneath. The flexible area shows either an empty-journal message or the activity strip for
 * the from..to window. The class is built once with the list and the inputs shared by all rows,
 * and the lazy list then invokes it per index.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.users

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.matrix.BackofficeActivityPerson
import com.norravan.softphone.core.model.matrix.BackofficeMark
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.backofficeStatusLine
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.brandSoft
import com.norravan.superapp.designsystem.rowDivider
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_users_journal_empty
import org.jetbrains.compose.resources.stringResource

/**
 * Each row gets the same nowMs, from and to, so every row draws its status text and strip against
 * one clock and one time range.
 */
internal class ActivityTableRowContent(
    private val items: List<BackofficeActivityPerson>,
    private val focusUserId: Int?,
    private val texts: StripTexts,
    private val nowMs: Long,
    private val from: Long,
    private val to: Long,
    private val nameOf: (String?, String?) -> String?,
    private val onOpenMark: (BackofficeMark) -> Unit,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // index must lie within items, since items[index] throws otherwise.
        val p = items[index]
        val uid = p.userId
        // The focused user's row is highlighted.
        val rowBg = if (focusUserId != null && uid == focusUserId)
            SuperAppTheme.brandSoft
        else
            Color.Transparent
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(rowBg)
                .padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 240dp person cell and 260dp status column have fixed widths so the columns line
            // up from row to row.
            PersonCell(
                p.name,
                p.matrixUserId,
                p.departments,
                Modifier.width(240.dp)
            )
            val statusLine = backofficeStatusLine(
                p.statusNow,
                p.presenceNow,
                texts.status,
                nowMs
            )
            // Status text is cut with an ellipsis after three lines so that a long status cannot
            // grow the row without limit.
            Text(
                text = statusLine,
                modifier = Modifier
                    .width(260.dp)
                    .padding(horizontal = 8.dp),
                color = SuperAppTheme.colors.basicTextPrimary,
                style = TypographyTokens.ds12Regular.toTextStyle(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
            // weight(1.0f) gives this box all the width left after the two fixed columns.
            Box(
                modifier = Modifier
                    .weight(1.0f)
                    .padding(end = 8.dp)
            ) {
                // The strip is drawn if any one of marks, segments or presence has entries; only
                // when all three are empty does the muted message appear.
                if (p.marks.isEmpty() && p.segments.isEmpty() && p.presence.isEmpty()) {
                    MutedText(
                        stringResource(Res.string.bo_users_journal_empty)
                    )
                } else {
                    // nameOf and onOpenMark are passed through unchanged, so ActivityStrip decides
                    // when they run.
                    ActivityStrip(
                        p,
                        from,
                        to,
                        nowMs,
                        texts,
                        nameOf,
                        onOpenMark
                    )
                }
            }
        }
        // The divider sits below the Row and is drawn for every row, the last one included.
        HorizontalDivider(
            color = SuperAppTheme.rowDivider
        )
    }
}
