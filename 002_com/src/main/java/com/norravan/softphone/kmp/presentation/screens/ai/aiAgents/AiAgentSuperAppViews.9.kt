package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.escapeGoesBack
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.services.LkSubScreenHeader
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_ai_agent_prompt_label
import torbeto.composeapp.generated.resources.sa_ai_agent_prompt_placeholder
import torbeto.composeapp.generated.resources.sa_ai_agent_prompt_screen_header
import org.jetbrains.compose.resources.stringResource

// Prompt screen: a sub-screen header above a full-height prompt text field.
@Composable
fun AiAgentPromptContent(
    text: String,
    onTextChange: (String) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = SuperAppTheme.colors
    // Resolved here because the semantics lambda is not composable and cannot call stringResource.
    val promptLabelText = stringResource(Res.string.sa_ai_agent_prompt_label)
    val promptPlaceholder = stringResource(Res.string.sa_ai_agent_prompt_placeholder)

    // background comes before the inset paddings so the colour fills under the navigation bar and
    // keyboard, while imePadding shrinks the content to stay above the keyboard.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colors.background)
            .navigationBarsPadding()
            .imePadding()
            .escapeGoesBack(onBack),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        LkSubScreenHeader(
            title = stringResource(Res.string.sa_ai_agent_prompt_screen_header),
            onBack = onBack,
        )
        // weight(1f) gives the field all height left under the header. widthIn comes before
        // fillMaxWidth so the fill stops at 760dp, centred by the Column. The padding is inside
        // that, so text is at most 720dp wide.
        BasicTextField(
            value = text,
            onValueChange = onTextChange,
            modifier = Modifier
                .weight(1f)
                .widthIn(max = 760.dp)
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, top = 20.dp, bottom = 20.dp)
                .semantics { contentDescription = promptLabelText },
            textStyle = TypographyTokens.ds14Regular.toTextStyle().copy(color = colors.basicTextPrimary),
            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.None),
            cursorBrush = SolidColor(colors.accentActivePrimaryForeground),
            decorationBox = { inner ->
                Box {
                    // The placeholder shows only for empty text. It is drawn before inner() so the
                    // field and cursor sit on top of it.
                    if (text.isEmpty()) {
                        Text(
                            text = promptPlaceholder,
                            style = TypographyTokens.ds14Regular.toTextStyle(),
                            color = colors.textTertiaryStatic,
                        )
                    }
                    // decorationBox must call inner() once, or the typed text and cursor are never
                    // drawn.
                    inner()
                }
            },
        )
    }
}
