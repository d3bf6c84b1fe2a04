/*
 * Draws a labelled multi-line text input whose border and text colours follow focus and error
 * state. It keeps its own saveable copy of the text, seeded from `value`. Each edit is cut to
 * `maxCharacters`, stored, and then passed to `onChangeValue`. Unless `ignoreInternalErrorHandle`
 * or `externalError` is set, the field is flagged as an error whenever its text becomes empty
 * after the first composition. The preview at the end renders five typical configurations.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.theme.textSelectionColors
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun DefaultTextArea(
    modifier: Modifier = Modifier,
    label: String? = null,
    maxCharacters: Int? = null,
    height: Dp = Dp.Unspecified,
    placeholderText: String? = null,
    value: String = "",
    onChangeValue: ((String) -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    externalError: Boolean = false,
    ignoreInternalErrorHandle: Boolean = false
) {
    // Keyed by `value`, so passing a different `value` resets the local text to it. Otherwise
    // local edits survive recomposition and saved-state restoration even if the caller never feeds
    // the text back.
    var input by rememberSaveable(value) {
        mutableStateOf(value)
    }
    // Keyed by `externalError`, so toggling the external flag re-seeds the error state from it and
    // drops any internally derived result.
    var isError by rememberSaveable(externalError) { mutableStateOf(externalError) }
    // Starts false so that the check on the initial text does not immediately flag an empty field.
    // It is saveable, so once set it stays true after state restoration.
    var isInit by rememberSaveable { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    // Focus state collected from the same interaction source passed to the TextField; it drives
    // border colour priority.
    val isFocused by interactionSource.collectIsFocusedAsState()
    val focusRequester = remember { FocusRequester() }

    // Re-runs on every change to `input`. For example, once `isInit` is true, clearing "abc" to ""
    // sets `isError` to true, and typing "a" clears it.
    LaunchedEffect(input) {
        // With `externalError` true, `isError` keeps its seeded true value regardless of the text.
        // With `ignoreInternalErrorHandle` true, it simply mirrors `externalError`.
        if (!ignoreInternalErrorHandle && !externalError) {
            isError = input.isEmpty() && isInit
        }
    }

    // A constant key makes this run once when the composable enters composition, enabling the
    // emptiness check for later edits.
    LaunchedEffect(null) {
        isInit = true
    }

    @Composable
    fun getBorderColor(): Color {
        return when {
            isFocused -> Theme.colors.inputBorderFocusColor
            isError -> Theme.colors.inputBorderErrorColor
            else -> Theme.colors.inputBorderColor
        }
    }

    // A null `placeholderText` yields a null slot, so the TextField renders no placeholder at all.
    val placeholderFun: (@Composable () -> Unit)? =
        placeholderText?.let { holder ->
            {
                Text(
                    text = holder,
                    color = Theme.colors.secondaryTextColor,
                    style = Theme.typography.regular16,
                )
            }
        }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (label != null) {
            Text(
                text = label,
                color = Theme.colors.primaryTextColor,
                style = Theme.typography.regular14,
            )
            // The spacer is only added together with the label, so an unlabelled field has no top
            // gap.
            DefaultSpacer(dp = Theme.spacers.x1)
        }

        // Supplies the theme's selection handle and highlight colours to the TextField below.
        CompositionLocalProvider(LocalTextSelectionColors provides textSelectionColors) {
            // All indicator colours are transparent, so the visible outline comes solely from the
            // border modifier. The `onValueChange` lambda truncates first, then stores and reports
            // the same string. For example, with `maxCharacters` = 5, an edit producing "abcdef"
            // stores "abcde" and passes "abcde" to `onChangeValue`. A null limit passes the text
            // unchanged, and a negative limit makes `take` throw. The error text colour applies
            // only while unfocused. The placeholder is transparent while focused, so it shows only
            // when the field is unfocused and empty.
            TextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height)
                    .border(
                        border = BorderStroke(
                            width = 1.dp,
                            color = getBorderColor(),
                        ),
                        shape = RoundedCornerShape(Defaults.primaryShape),
                    )
                    .focusRequester(focusRequester = focusRequester),
                value = input,
                onValueChange = { value ->
                    input = (maxCharacters?.let { value.take(n = it) } ?: value).also { _value ->
                        onChangeValue?.invoke(_value)
                    }
                },
                enabled = true,
                textStyle = Theme.typography.regular16,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                interactionSource = interactionSource,
                visualTransformation = visualTransformation,
                placeholder = placeholderFun,
                shape = RoundedCornerShape(Defaults.primaryShape),
                colors = TextFieldDefaults.colors(
                    focusedTextColor = Theme.colors.primaryTextColor,
                    unfocusedTextColor = if (isError) Theme.colors.errorAccentColor else Theme.colors.primaryTextColor,
                    disabledTextColor = Theme.colors.secondaryTextColor,
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    disabledContainerColor = Theme.colors.inputDisabledContainerColor,
                    cursorColor = Theme.colors.primaryTextColor,
                    unfocusedPlaceholderColor = Theme.colors.secondaryTextColor,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent,
                    focusedPlaceholderColor = Color.Transparent,
                )
            )
        }
    }
}

/**
 * Preview of five variants: placeholder only, prefilled text, no label, forced external error, and
 * a 50-character limit.
 */
@Preview(showBackground = true)
@Composable
fun PreviewDefaultTextArea() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DefaultTextArea(
            label = "Пример label",
            height = 120.dp,
            placeholderText = "Тестовый placeholder"
        )

        DefaultSpacer(dp = 16.dp)

        DefaultTextArea(
            label = "С заполненным текстом",
            height = 120.dp,
            value = "Это пример заполненного текста в текстовой области. Здесь может быть много текста."
        )

        DefaultSpacer(dp = 16.dp)

        DefaultTextArea(
            label = null,
            height = 100.dp,
            placeholderText = "Без label"
        )

        DefaultSpacer(dp = 16.dp)

        // `externalError` = true seeds `isError` as true, so this field shows the error border and
        // text colour whenever it is unfocused, whatever its content.
        DefaultTextArea(
            label = "С ошибкой",
            height = 120.dp,
            placeholderText = "Введите текст",
            externalError = true
        )

        DefaultSpacer(dp = 16.dp)

        DefaultTextArea(
            label = "С ограничением символов",
            maxCharacters = 50,
            height = 120.dp,
            placeholderText = "Максимум 50 символов"
        )
    }
}
