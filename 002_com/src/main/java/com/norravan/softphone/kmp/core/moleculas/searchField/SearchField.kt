/*
 * Renders a single-line, themed search text field with a search icon and a clear button. It keeps
 * its own text state, seeded once from value, and every edit or clear updates that state first and
 * then reports the new text through onChangeValue. The enabled flag is passed straight to the
 * TextField, and disabled text uses the secondary text color over the same background. The
 * placeholder and the icon descriptions come from the generated string resources.
 */
package com.norravan.softphone.kmp.core.moleculas.searchField

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core_ui.theme.Theme

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_clear_text
import torbeto.composeapp.generated.resources.cd_search
import torbeto.composeapp.generated.resources.ic_close
import torbeto.composeapp.generated.resources.search_placeholder_text
import torbeto.composeapp.generated.resources.stroke_icons

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun SearchField(value: String, onChangeValue: (value:String) -> Unit,enabled:Boolean) {
    // remember has no key, so value is read only on first composition; later changes to value from
    // the caller do not replace the shown text.
    val textValue = remember { mutableStateOf(value) }

    // Because it is keyed on onChangeValue, the handler lambda is recreated only when the caller
    // passes a different callback.
    TextField(
        value = textValue.value, onValueChange = remember(onChangeValue) {
            { value ->
                textValue.value = value
                // Local state is set before the callback, so the field shows the typed text even
                // if the caller does nothing with it.
                onChangeValue(value)
            }
        }, modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(6.dp))
            .border(
                1.dp, Theme.colors.borderColorPrimary,
            ),
        enabled=enabled,singleLine = true, textStyle = Theme.typography.regular14, placeholder = { Text( stringResource(Res.string.search_placeholder_text),color=Theme.colors.secondaryTextColor) },
    colors = TextFieldDefaults.colors(
        focusedTextColor = Theme.colors.primaryTextColor,
        focusedContainerColor = Theme.colors.primaryBackgroundColor,
        cursorColor = Theme.colors.primaryTextColor,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent,
        disabledTextColor = Theme.colors.secondaryTextColor,
        disabledContainerColor = Theme.colors.primaryBackgroundColor,
        unfocusedTextColor = Theme.colors.primaryTextColor,
        unfocusedContainerColor = Theme.colors.primaryBackgroundColor,
    ),
        leadingIcon = {
            Image(
                painter = painterResource(Res.drawable.stroke_icons),
                contentDescription = stringResource(Res.string.cd_search),
                modifier = Modifier.height(16.dp).width(16.dp),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(Theme.colors.secondaryIconColor)
            )
        },
        trailingIcon = {
            if(textValue.value.length>0) {
                // The clear button appears only while the text is non-empty, and it disappears
                // once it has emptied the field.
                IconButton(
                    onClick = remember(onChangeValue) {
                        {
                            textValue.value = ""
                            // Reports the empty string so that the caller sees a cleared field the
                            // same way as a typed one.
                            onChangeValue("")
                        }
                    }
                ) {
                    // Tinted with the same secondary icon color as the leading search image.
                    Icon(
                        painter = painterResource(Res.drawable.ic_close),
                        contentDescription = stringResource(Res.string.cd_clear_text),
                        tint = Theme.colors.secondaryIconColor
                    )
                }
            }
        })
}
