package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.getElementBrand
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_assistant_own
import org.jetbrains.compose.resources.stringResource

@Composable
private fun OwnToggle(
    open: Boolean,
    onToggle: () -> Unit,
) {
    // The same string serves as the click label and the visible text, so the accessibility action
    // matches what is shown.
    val label = stringResource(Res.string.aicc_assistant_own)
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .clickable(role = Role.Button, onClickLabel = label, onClick = onToggle)
            .padding(horizontal = 2.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Icon(
            imageVector = Icons.Rounded.KeyboardArrowDown,
            contentDescription = null,
            modifier = Modifier.size(16.dp).rotate(if (open) 0f else -90f),
            tint = SuperAppTheme.getElementBrand(),
        )
        Text(
            text = label,
            color = SuperAppTheme.getElementBrand(),
            style = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Medium),
        )
    }
}

@Composable
private fun OwnQuestionField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    enabled: Boolean,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val shape = RoundedCornerShape(6.dp)
    // Ctrl/Cmd + Enter → submit. The keyboard callback lives inside onPreviewKeyEvent
    // and returns true on submit so the text field itself does not insert a newline.
    val onKey: (KeyEvent) -> Boolean = remember(onSubmit) {
        { event ->
            val submit = event.type == KeyEventType.KeyDown &&
                (event.isCtrlPressed || event.isMetaPressed) &&
                (event.key == Key.Enter || event.key == Key.NumPadEnter)
            if (submit) onSubmit()
            // Returning true only on a submit consumes just that key press, so plain Enter still
            // reaches the field and inserts a newline, and only KeyDown fires, so one press
            // submits once.
            submit
        }
    }

    // The field grows from 2 to 5 lines, so at a 20.sp line height the text area spans 40 to 100
    // sp before it scrolls.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .fillMaxWidth()
            .onPreviewKeyEvent(onKey),
        enabled = enabled,
        textStyle = TextStyle(
            color = SuperAppTheme.colors.textPrimary,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        ),
        cursorBrush = SolidColor(SuperAppTheme.getElementBrand()),
        minLines = 2,
        maxLines = 5,
        decorationBox = { inner -> ownQuestionFieldLambda1(shape, value, placeholder, inner) },
    )
}
