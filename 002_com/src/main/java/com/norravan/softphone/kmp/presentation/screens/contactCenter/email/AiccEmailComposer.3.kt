package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.email.AiccEmailReplyMode
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.brandSoft
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.kitBorderDefault
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_email_forward
import torbeto.composeapp.generated.resources.aicc_email_reply
import torbeto.composeapp.generated.resources.aicc_email_reply_all
import torbeto.composeapp.generated.resources.aicc_email_reply_label
import org.jetbrains.compose.resources.stringResource

// Segmented row of reply / reply-all / forward choices; all choices are inert until a mode is set.
@Composable
fun AiccEmailReplyModes(
    mode: AiccEmailReplyMode?,
    disabled: Boolean,
    onPick: (AiccEmailReplyMode) -> Unit,
) {
    // List order is the left-to-right display order.
    val options = listOf(
        AiccEmailReplyMode.REPLY to stringResource(Res.string.aicc_email_reply),
        AiccEmailReplyMode.REPLY_ALL to stringResource(Res.string.aicc_email_reply_all),
        AiccEmailReplyMode.FORWARD to stringResource(Res.string.aicc_email_forward),
    )
    // Read here because stringResource is composable and cannot be called inside the semantics
    // block.
    val label = stringResource(Res.string.aicc_email_reply_label)
    // The same shape clips and borders the row, keeping the selected background inside the rounded
    // corners.
    val shape = RoundedCornerShape(8.dp)
    // A null mode leaves nothing selected and every option disabled, so this row never supplies
    // the first choice.
    val enabled = mode != null && !disabled
    Row(
        modifier = Modifier
            .clip(shape)
            .border(1.dp, SuperAppTheme.kitBorderDefault, shape)
            .semantics { contentDescription = label },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        options.forEach { (value, text) ->
            val selected = value == mode
            // The selected option is never clickable, so onPick only fires for a mode different
            // from the current one.
            Box(
                modifier = Modifier
                    .heightIn(min = 36.dp)
                    .background(if (selected) SuperAppTheme.brandSoft else SuperAppTheme.colors.basicBackgroundPrimary)
                    .clickable(
                        enabled = enabled && !selected,
                        onClickLabel = text,
                        role = Role.Tab,
                    ) { onPick(value) }
                    .padding(horizontal = 8.dp + 4.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = text,
                    color = when {
                        // Disabled is checked before selected, so a selected option in an inert
                        // row shows the muted colour rather than the brand colour.
                        !enabled -> SuperAppTheme.elementSub
                        selected -> SuperAppTheme.elementBrand
                        else -> SuperAppTheme.colors.textPrimary
                    },
                    maxLines = 1,
                    style = TypographyTokens.medium12.toTextStyle(),
                )
            }
        }
    }
}
