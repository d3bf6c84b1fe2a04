/*
 * Renders a themed single-line text field with an optional label above it, and adds email or phone
 * validation, password masking and default clear or search icons. The composable keeps its own
 * edited text and error flag, both seeded from the caller's value. Keyboard edits go through the
 * active validator, which reports each change and its error state through onChangeValue. Focus
 * loss reports the edited text through onBlur. Side effects keyed on focus, external error, text
 * and first composition keep the error flag and the blur callback consistent.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.ui.tooling.preview.Preview
import kotlinx.coroutines.delay
import torbeto.core_ui.generated.resources.Res
import torbeto.core_ui.generated.resources.ic_eye
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.theme.textSelectionColors
import com.norravan.softphone.core_ui.utils.isDigitsOnly
import io.michaelrocks.libphonenumber.kotlin.PhoneNumberUtil
import org.jetbrains.compose.resources.vectorResource

private const val TAG: String = "DefaultTextInput"

/**
 * Phone mode drops any edit that would make the text longer than 15 characters, so typing a 16th
 * digit leaves the field unchanged.
 */
private const val MAX_LENGTH_PHONE_NUMBER = 15
/**
 * The shortest text that isPhoneNumber accepts as valid.
 */
private const val MIN_LENGTH_PHONE_NUMBER = 10

@Composable
fun DefaultTextInput(
    modifier: Modifier = Modifier,
    labelColor: Color = Theme.colors.primaryTextColor,
    label: String? = null,
    maxWidth: Float = 1f,
    filledStyles: Boolean = false,
    placeholderText: String? = null,
    placeholder: @Composable (() -> Unit)? = null,
    value: String = "",
    onBlur: ((value: String) -> Unit)? = null,
    onChangeValue: ((value: String, isError: Boolean) -> Unit)? = null,
    refresh: Boolean? = null,
    autofocus: Boolean = false,
    password: Boolean = false,
    enabled: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    emailValidation: Boolean = false,
    phoneNumberValidation: Boolean = false,
    externalError: Boolean = false,
    ignoreInternalErrorHandle: Boolean = false,
    trailingIcon: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    withCleanTrailingIcon: Boolean = false,
    withSearchLeadingIcon: Boolean = false,
    tokens: DefaultTextInputTokens = defaultTextInputTokens()
) {
    val focusRequester = remember { FocusRequester() }
    val height: Dp = tokens.containerHeight
    val shape = RoundedCornerShape(tokens.shapeRadius)
    // previousText and text are both reset to value whenever the caller passes a new value or
    // flips refresh, which discards local edits. previousText is never updated otherwise, so it
    // stays the baseline for the blur and error checks.
    var previousText by remember(refresh, value) { mutableStateOf(value) }
    var text by remember(refresh, value) { mutableStateOf(value) }
    val interactionSource = remember { MutableInteractionSource() }
    // The text effect, the external error effect and the phone and email branches of onValueChange
    // all write to this flag, so the most recent writer wins.
    var isError by remember { mutableStateOf(false) }
    var passwordVisibleState by remember { mutableStateOf(true) }
    // Stays false during the first composition, so effects launched then do not flag the initial
    // empty text as an error or report a blur.
    var initialComposed by remember { mutableStateOf(false) }
    val focused by interactionSource.collectIsFocusedAsState()

    // Report the edited text once the field loses focus
    LaunchedEffect(focused) {
        // onBlur fires only for a valid, changed text. Because previousText is not moved forward,
        // every later blur fires again until value or refresh resets it.
        if (!focused && initialComposed && onBlur != null && !isError && text != previousText) onBlur.invoke(text)
    }

    // Also runs with false, which clears any error that the internal validation set.
    LaunchedEffect(externalError) { isError = externalError }

    LaunchedEffect(text) {
        if (ignoreInternalErrorHandle) return@LaunchedEffect
        // If the user returns the text to the caller's value, the error clears even when that
        // value would fail validation.
        if (text == previousText) { isError = false; return@LaunchedEffect }
        // An empty field after first composition counts as an error. Pressing the clear button
        // therefore sets isError to true even though it reported false to onChangeValue.
        if (text.isEmpty() && initialComposed) isError = true
    }

    // The null key makes this effect run once per entry into composition.
    LaunchedEffect(null) { initialComposed = true }
    LaunchedEffect(focusRequester) {
        // focusRequester is remembered, so this runs once, waits 300 ms, and then focuses the
        // field.
        if (autofocus) { delay(300); focusRequester.requestFocus() }
    }

    // These locals start with the caller's values and are replaced by defaults below only when the
    // caller supplied none.
    var trailingIconDefault = trailingIcon
    var leadingIconDefault = leadingIcon
    var visualTransformationDefault: VisualTransformation = visualTransformation

    // A placeholder composable from the caller takes priority, so this text version is built only
    // when placeholderText is given alone.
    val placeholderDefault: @Composable (() -> Unit)? =
        if (placeholderText != null && placeholder == null) {
            {
                Text(
                    text = placeholderText,
                    color = Theme.colors.secondaryTextColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.regular16
                )
            }
        } else null

    if (trailingIcon == null) {
        // The clear button appears only while the field is focused and disappears on blur.
        if (withCleanTrailingIcon && focused) {
            trailingIconDefault = {
                IconButton(
                    onClick = { onChangeValue?.invoke("", false); text = "" },
                    content = { AppIcon(icon = AppIcons.Clear, tint = Theme.colors.focusAccentColor) }
                )
            }
        }
        // This is assigned after the clear icon, so a password field always shows the eye toggle
        // instead of the clear button.
        if (password) {
            trailingIconDefault = {
                IconButton(
                    onClick = { passwordVisibleState = !passwordVisibleState },
                    content = {
                        Icon(
                            imageVector = vectorResource(Res.drawable.ic_eye),
                            contentDescription = "eye",
                            tint = if (passwordVisibleState) Theme.colors.disabledIconColor
                            else Theme.colors.focusAccentColor
                        )
                    }
                )
            }
        }
    }
    // The search icon is decorative only and has no click handler.
    if (leadingIcon == null && withSearchLeadingIcon) {
        leadingIconDefault = { AppIcon(icon = AppIcons.Search, tint = Theme.colors.secondaryTextColor) }
    }

    when {
        phoneNumberValidation -> visualTransformationDefault =
            PhoneNumberVisualTransformation()
    }
    if (password && passwordVisibleState) visualTransformationDefault =
        PasswordVisualTransformation()

    // maxWidth is the fraction of the parent width, where 1f means the full width.
    Column(modifier.fillMaxWidth(maxWidth)) {
        if (label != null) {
            Text(
                text = label,
                color = labelColor,
                style = Theme.typography.regular14
            )
            DefaultSpacer(size = SpacerSizes.TERTIARY)
        }

        // Supplies the theme's selection handle and highlight colours to the TextField below.
        CompositionLocalProvider(LocalTextSelectionColors provides textSelectionColors) {
            // Used for both focused text and the cursor. Unfocused text turns to the error colour
            // when isError is true, and tokens.containerColor, when set, overrides the filled or
            // transparent backgrounds.
            val textColor = Theme.colors.primaryTextColor
            // The placeholder is transparent while focused, so it shows only on an unfocused empty
            // field. Indicator lines are hidden because the border modifier draws the outline.
            TextField(
                value = text,
                onValueChange = {
                    when {
                        // The email check takes priority in the when, so if both emailValidation
                        // and phoneNumberValidation are set, only the email rules apply.
                        emailValidation -> { text = it; onChangeValue?.invoke(it, !isEmail(text)); isError = !isEmail(text) }
                        phoneNumberValidation -> {
                            // An edit containing a non-digit, such as a pasted "+1 555", is
                            // ignored, and the field keeps its previous text.
                            if (it.length <= MAX_LENGTH_PHONE_NUMBER && it.isDigitsOnly()) {
                                // For example, "12345" is stored but reported with isError true
                                // because it has only 5 characters. "0123456789" reaches 10
                                // characters and is reported valid.
                                text = it; onChangeValue?.invoke(it, !isPhoneNumber(it)); isError = !isPhoneNumber(text)
                            }
                        }
                        else -> { text = it; onChangeValue?.invoke(it, false) }
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = height)
                    .border(
                        border = BorderStroke(width = 1.dp, color = getBorderColor(filledStyles, focused, isError)),
                        shape = shape
                    )
                    .focusRequester(focusRequester),
                enabled = enabled,
                textStyle = Theme.typography.regular16,
                leadingIcon = leadingIconDefault,
                trailingIcon = trailingIconDefault,
                visualTransformation = visualTransformationDefault,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                singleLine = true,
                colors = TextFieldDefaults.colors(
                    focusedTextColor = textColor,
                    unfocusedTextColor = if (isError) Theme.colors.errorAccentColor else Theme.colors.primaryTextColor,
                    disabledTextColor = Theme.colors.secondaryTextColor,
                    focusedContainerColor = tokens.containerColor ?: if (filledStyles) Theme.colors.primaryBackgroundColor else Color.Transparent,
                    unfocusedContainerColor = tokens.containerColor ?: if (filledStyles) { if (isError) Theme.colors.inputSecondaryBackgroundErrorColor else Theme.colors.primaryBackgroundColor } else Color.Transparent,
                    disabledContainerColor = Theme.colors.inputDisabledContainerColor,
                    cursorColor = textColor,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent,
                    unfocusedPlaceholderColor = Theme.colors.secondaryTextColor,
                    focusedPlaceholderColor = Color.Transparent
                ),
                placeholder = placeholder ?: placeholderDefault,
                interactionSource = interactionSource,
                shape = shape
            )
        }
    }
}

private fun isEmail(text: String): Boolean =
    Regex("^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$").matches(text)

private fun isPhoneNumber(text: String): Boolean =
    PhoneNumberUtil.normalizeDigitsOnly(text) == PhoneNumberUtil.normalizeDigitsOnly(text) &&
            text.length >= MIN_LENGTH_PHONE_NUMBER

private fun isNonSeparator(c: Char) = c.isDigit() || c == '+' || c == '*' || c == '#'

@Composable
private fun getBorderColor(
    filledStyles: Boolean,
    focused: Boolean,
    isError: Boolean
): Color {
    // Focus is checked first, so a focused field shows its focus border even when isError is true.
    // The error border appears only when unfocused, in a filled or outlined variant.
    return when {
        focused && !filledStyles -> Theme.colors.inputBorderFocusColor
        filledStyles && focused -> Theme.colors.inputSecondaryBorderFocusColor
        !isError && filledStyles -> Theme.colors.inputSecondaryBorderColor
        isError && filledStyles -> Theme.colors.inputSecondaryBorderErrorColor
        isError -> Theme.colors.inputBorderErrorColor
        else -> Theme.colors.inputBorderColor
    }
}

/**
 * Renders the field with a label, a text placeholder and both default icons for the IDE preview.
 */
@Preview(showBackground = true)
@Composable
fun PreviewDefaultTextInput(){
    DefaultTextInput(
        label = "P\u0440\u0438\u043c\u0435\u0440 label",
        placeholderText = "Тестовый placeholder",
        withCleanTrailingIcon = true,
        withSearchLeadingIcon = true,
    )
}
