package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplate
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementInactive
import com.norravan.superapp.designsystem.elementPrimary
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.kitBorderDefault
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_email_template
import org.jetbrains.compose.resources.stringResource

// Templates picker: a bordered label that opens a dropdown of the department's templates.
@Composable
private fun AiccTemplatesMenu(
    state: AiccEmailComposeUiState,
    onPick: (AiccEmailTemplate) -> Unit,
) {
    val open = remember { mutableStateOf(false) }
    // One string serves as both the visible label and the accessibility click label.
    val templatesDescription = stringResource(Res.string.aicc_email_template)
    val shape = RoundedCornerShape(6.dp)
    // The outer Box anchors the dropdown to the label.
    Box {
        // Clipping comes before the border and click handler so the ripple stays inside the
        // rounded shape, and padding follows clickable so the padded area is tappable too.
        Box(
            modifier =
                Modifier
                    .heightIn(min = 32.dp)
                    .clip(shape)
                    .border(1.dp, SuperAppTheme.kitBorderDefault, shape)
                    .clickable(role = Role.DropdownList, onClickLabel = templatesDescription) {
                        open.value = true
                    }.padding(horizontal = 8.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "$templatesDescription ▾",
                color = SuperAppTheme.elementSub,
                style = TypographyTokens.Regular14.toTextStyle(),
            )
        }
        // Tapping outside or pressing back resets open, so the label can reopen the menu.
        DropdownMenu(expanded = open.value, onDismissRequest = { open.value = false }) {
            // With no department or no templates the menu still opens, just empty. Disabled
            // templates stay listed, greyed out, and ignore taps; a pick closes the menu before
            // the template is handed to onPick.
            state.department?.templates?.forEach { template ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = template.name,
                            color = if (template.enabled) SuperAppTheme.elementPrimary else SuperAppTheme.elementInactive,
                            style = TypographyTokens.Regular14.toTextStyle(),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    },
                    enabled = template.enabled,
                    onClick = {
                        open.value = false
                        onPick(template)
                    },
                )
            }
        }
    }
}
