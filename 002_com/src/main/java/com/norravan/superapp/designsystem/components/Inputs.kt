/*
 * Provides the kit's text inputs. TextInput and the older TextField both forward to the private
 * KitField, which holds the shared layout and behaviour, while KitSearchField and DsInputIcon
 * stand alone. KitField keeps the only local state: focus read from its own
 * MutableInteractionSource, the password show/hide flag, and a FocusRequester used when the caller
 * passes none. The text itself is never stored here. Every edit goes out through onValueChange and
 * the field shows whatever value comes back, so a caller that ignores the callback gets a field
 * that does not change. Ordered checks on error, focus, password and keyboard type pick the frame,
 * fill, visual transformation and trailing control.
 */
package com.norravan.superapp.designsystem.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.views.PhoneNumberVisualTransformation
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import com.norravan.superapp.designsystem.kitSearchFill
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/** Keyboard of a text field; Phone also formats the digits with the phone mask. */
enum class TextFieldKeyboardType(internal val keyboardType: KeyboardType) {
    /**
     * Each entry only carries the platform KeyboardType handed to KeyboardOptions; KitField picks
     * the phone mask separately, by comparing against Phone.
     */
    Text(KeyboardType.Text),
    Ascii(KeyboardType.Ascii),
    Email(KeyboardType.Email),
    Number(KeyboardType.Number),
    Phone(KeyboardType.Phone),
}

/**
 * Kit text input: label above, a filled 48dp box, the description (or error) below. Focus gives
 * the box an accent frame; [isError] paints frame, fill and description red. [showClearButton]
 * shows a clear cross while the focused field holds text; [isPassword] hides the text behind a
 * show/hide toggle. Phone input keeps only what is typed and shows it through the phone mask.
 */
@Composable
fun TextInput(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    placeholder: String? = null,
    description: String? = null,
    isError: Boolean = false,
    enabled: Boolean = true,
    isPassword: Boolean = false,
    keyboardType: TextFieldKeyboardType = TextFieldKeyboardType.Text,
    imeAction: ImeAction = ImeAction.Default,
    onImeAction: (() -> Unit)? = null,
    singleLine: Boolean = true,
    autoFocus: Boolean = false,
    showClearButton: Boolean = false,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    // focusRequester is passed as null, so KitField creates and remembers its own requester, which
    // autoFocus then targets.
    KitField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = label,
        placeholder = placeholder,
        supporting = description,
        isError = isError,
        enabled = enabled,
        isPassword = isPassword,
        keyboardType = keyboardType,
        imeAction = imeAction,
        onImeAction = onImeAction,
        singleLine = singleLine,
        autoFocus = autoFocus,
        showClearButton = showClearButton,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        focusRequester = null,
    )
}

/** Older kit field: like [TextInput], with [errorText] under the box while [isError]. */
@Composable
fun TextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    placeholder: String? = null,
    enabled: Boolean = true,
    isError: Boolean = false,
    errorText: String? = null,
    keyboardType: TextFieldKeyboardType = TextFieldKeyboardType.Text,
    singleLine: Boolean = true,
    focusRequester: FocusRequester? = null,
) {
    // errorText reaches the field only while isError is true: isError = false with errorText
    // "Required" shows no text under the box. The other options are fixed, so this field has no
    // password toggle, clear button, IME callback or icons.
    KitField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = label,
        placeholder = placeholder,
        supporting = errorText.takeIf { isError },
        isError = isError,
        enabled = enabled,
        isPassword = false,
        keyboardType = keyboardType,
        imeAction = ImeAction.Default,
        onImeAction = null,
        singleLine = singleLine,
        autoFocus = false,
        showClearButton = false,
        leadingIcon = null,
        trailingIcon = null,
        focusRequester = focusRequester,
    )
}

/** Look of the search field; Filled is a filled capsule without a frame. */
enum class KitSearchFieldStyle {
    Filled,
}

/** Search capsule with a leading magnifier and a clear cross while it holds text. */
@Composable
fun KitSearchField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    style: KitSearchFieldStyle = KitSearchFieldStyle.Filled,
) {
    // RoundedCornerShape(percent = 50) rounds the ends to half the height, giving a capsule at any
    // height from the 40dp minimum up.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 40.dp)
            .background(SuperAppTheme.kitSearchFill, RoundedCornerShape(percent = 50))
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Icon(BackofficeIcons.search, contentDescription = null, tint = SuperAppTheme.elementSub, modifier = Modifier.size(20.dp))
        Box(Modifier.weight(1f)) {
            // The placeholder is drawn first in the same Box, so the BasicTextField sits on top of
            // it; the placeholder disappears as soon as value holds a character.
            if (value.isEmpty()) {
                Text(placeholder, color = SuperAppTheme.elementSub, style = TypographyTokens.ds14Regular.toTextStyle())
            }
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                singleLine = true,
                textStyle = TypographyTokens.ds14Regular.toTextStyle().copy(color = SuperAppTheme.colors.textPrimary),
                cursorBrush = SolidColor(SuperAppTheme.elementBrand),
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // Clearing calls onValueChange with an empty string; the cross goes away once the caller
        // passes that empty value back.
        if (value.isNotEmpty()) {
            IconButton(onClick = { onValueChange("") }, modifier = Modifier.size(24.dp)) {
                Icon(Icons.Rounded.Close, contentDescription = null, tint = SuperAppTheme.elementSub)
            }
        }
    }
}

/** A 20dp glyph for a field's leading or trailing slot, in the secondary colour. */
@Composable
fun DsInputIcon(resource: DrawableResource, contentDescription: String?) {
    // painterResource loads the drawable from the compose resources, and the tint paints it in
    // elementSub.
    Icon(
        painter = painterResource(resource),
        contentDescription = contentDescription,
        tint = SuperAppTheme.elementSub,
        modifier = Modifier.size(20.dp),
    )
}

@Composable
private fun KitField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    label: String?,
    placeholder: String?,
    supporting: String?,
    isError: Boolean,
    enabled: Boolean,
    isPassword: Boolean,
    keyboardType: TextFieldKeyboardType,
    imeAction: ImeAction,
    onImeAction: (() -> Unit)?,
    singleLine: Boolean,
    autoFocus: Boolean,
    showClearButton: Boolean,
    leadingIcon: (@Composable () -> Unit)?,
    trailingIcon: (@Composable () -> Unit)?,
    focusRequester: FocusRequester?,
) {
    val colors = SuperAppTheme.colors
    // The interaction source is remembered, so the same one reaches BasicTextField on every
    // recomposition. focused is derived from it and drives the frame colour and the clear cross.
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    // passwordVisible lasts only while this field stays in composition and starts hidden each time
    // the field enters it.
    var passwordVisible by remember { mutableStateOf(false) }
    // A caller-supplied requester is used as is; otherwise one is remembered here so autoFocus has
    // something to target.
    val requester = focusRequester ?: remember { FocusRequester() }
    if (autoFocus) {
        // The effect is keyed on Unit, so it runs once when the field enters composition.
        // runCatching stops a failing focus request, for example one made before the requester is
        // attached, from throwing.
        LaunchedEffect(Unit) { runCatching { requester.requestFocus() } }
    }
    // Error outranks focus: a focused field with isError keeps the error frame. When neither
    // applies, the frame takes the container colour, so the 1dp border blends into the fill and no
    // outline shows.
    val frame = when {
        isError -> colors.textFieldErrorBorder
        focused -> colors.textFieldFocusBorder
        else -> colors.textFieldContainer
    }
    // A hidden password is masked even with the Phone keyboard. Once revealed, a Phone field falls
    // back to the phone mask and any other field shows raw text. Only the display changes, so
    // onValueChange still receives the unmasked text.
    val transformation = when {
        isPassword && !passwordVisible -> PasswordVisualTransformation()
        keyboardType == TextFieldKeyboardType.Phone -> PhoneNumberVisualTransformation()
        else -> VisualTransformation.None
    }
    Column(modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        if (label != null) {
            Text(label, color = SuperAppTheme.elementSub, style = TypographyTokens.ds12Regular.toTextStyle())
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .background(if (isError) colors.textFieldErrorContainer else colors.textFieldContainer, RoundedCornerShape(12.dp))
                .border(BorderStroke(1.dp, frame), RoundedCornerShape(12.dp))
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            leadingIcon?.invoke()
            // weight(1f) gives the text area all the width left by the leading and trailing slots.
            // The vertical padding sits here and not on the Row, so taller multiline text pushes
            // the Row past its 48dp minimum.
            Box(Modifier.weight(1f).padding(vertical = 12.dp)) {
                // The placeholder hides as soon as there is any text; with a null placeholder an
                // empty field shows nothing.
                if (value.isEmpty() && placeholder != null) {
                    Text(placeholder, color = colors.textFieldPlaceholder, style = TypographyTokens.ds16Regular.toTextStyle())
                }
                // The same interaction source as above reports focus. onAny fires for every IME
                // action and calls onImeAction when one is given, otherwise the platform default
                // for imeAction, such as moving focus for Next.
                BasicTextField(
                    value = value,
                    onValueChange = onValueChange,
                    enabled = enabled,
                    singleLine = singleLine,
                    textStyle = TypographyTokens.ds16Regular.toTextStyle().copy(color = colors.textFieldContent),
                    cursorBrush = SolidColor(SuperAppTheme.elementBrand),
                    visualTransformation = transformation,
                    keyboardOptions = KeyboardOptions(keyboardType = keyboardType.keyboardType, imeAction = imeAction),
                    keyboardActions = KeyboardActions(onAny = { onImeAction?.invoke() ?: defaultKeyboardAction(imeAction) }),
                    interactionSource = interaction,
                    modifier = Modifier.fillMaxWidth().focusRequester(requester),
                )
            }
            when {
                // Only the first matching branch draws, so a trailingIcon replaces the password
                // toggle and a password field never shows the clear cross. For example, isPassword
                // with showClearButton shows only the eye toggle.
                trailingIcon != null -> trailingIcon()
                // The icon shows what a tap will do: VisibilityOff while the text is shown,
                // Visibility while it is masked.
                isPassword -> IconButton(onClick = { passwordVisible = !passwordVisible }, modifier = Modifier.size(24.dp)) {
                    Icon(
                        if (passwordVisible) Icons.Outlined.VisibilityOff else Icons.Outlined.Visibility,
                        contentDescription = null,
                        tint = SuperAppTheme.elementSub,
                    )
                }
                // The cross needs all three conditions: the option on, the field focused and some
                // text. Tapping it sends an empty string through onValueChange.
                showClearButton && focused && value.isNotEmpty() ->
                    IconButton(onClick = { onValueChange("") }, modifier = Modifier.size(24.dp)) {
                        Icon(Icons.Rounded.Close, contentDescription = null, tint = SuperAppTheme.elementSub)
                    }
            }
        }
        // The supporting line appears whenever text is given, in accentErrorPrimary during an
        // error and in elementSub otherwise.
        if (supporting != null) {
            Text(
                supporting,
                color = if (isError) colors.accentErrorPrimary else SuperAppTheme.elementSub,
                style = TypographyTokens.ds12Regular.toTextStyle(),
            )
        }
    }
}
