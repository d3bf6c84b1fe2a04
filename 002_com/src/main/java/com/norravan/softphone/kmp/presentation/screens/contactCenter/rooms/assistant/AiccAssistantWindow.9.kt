package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import kotlinx.coroutines.delay

@Composable
private fun OwnQuestionField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    enabled: Boolean,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val shape = RoundedCornerShape(4.dp)
    // Send submits only non-blank text while enabled. The field wraps and grows up to 4 lines,
    // then scrolls.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.defaultMinSize(minHeight = 32.dp),
        enabled = enabled,
        singleLine = false,
        maxLines = 4,
        textStyle = TextStyle(color = Color(0xFF000000), fontSize = 14.sp, lineHeight = 20.sp),
        cursorBrush = SolidColor(AiccAssistantColors.text),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
        keyboardActions = KeyboardActions(onSend = { if (value.isNotBlank() && enabled) onSubmit() }),
        // Bordered shell; the placeholder is shown under the inner field while the value is empty.
        decorationBox = { inner ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, AiccAssistantColors.border, shape)
                    .padding(horizontal = 8.dp, vertical = 6.dp),
            ) {
                // This checks isEmpty, not isBlank, so whitespace-only input hides the placeholder
                // yet still cannot be sent.
                if (value.isEmpty()) {
                    Text(placeholder, color = AiccAssistantColors.muted, style = TextStyle(fontSize = 14.sp, lineHeight = 20.sp))
                }
                // The inner field is drawn after the placeholder, so the cursor and text sit on
                // top of it.
                inner()
            }
        },
    )
}

/** "Applying instruction…" — spinner + text. */
@Composable
private fun Thinking() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        AssistantSpinner()
        Text("Applying instruction…", style = Type.Small.copy(color = AiccAssistantColors.muted))
    }
}

/** Copy → Check after a successful write; brand-coloured when copied, grey when idle. */
@Composable
private fun CopyButton(text: String) {
    val clipboard = LocalClipboardManager.current
    var copied by remember { mutableStateOf(false) }
    // One label serves as both the click action label and the icon's content description.
    val copyLabel = "Copy reply"
    // Reverts the copied state after a short delay.
    LaunchedEffect(copied) {
        if (copied) {
            delay(1500)
            copied = false
        }
    }
    Box(
        modifier = Modifier
            .size(24.dp)
            .clip(RoundedCornerShape(4.dp))
            .clickable(onClickLabel = copyLabel, role = Role.Button) {
                // A clipboard write that throws is caught here; only a successful write shows the
                // check, and a failed one sets the idle icon at once. A repeat click while the
                // check shows leaves copied true, so the 1500 ms timer is not restarted.
                val wrote = runCatching { clipboard.setText(AnnotatedString(text)) }.isSuccess
                copied = wrote
            },
        contentAlignment = Alignment.Center,
    ) {
        val icon = if (copied) Icons.Rounded.Check else Icons.Rounded.ContentCopy
        val tint = if (copied) SuperAppTheme.elementBrand else AiccAssistantColors.muted
        Icon(imageVector = icon, contentDescription = copyLabel, modifier = Modifier.size(16.dp), tint = tint)
    }
}
