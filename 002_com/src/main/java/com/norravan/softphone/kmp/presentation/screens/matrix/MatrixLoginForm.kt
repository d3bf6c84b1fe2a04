/*
 * Renders a login form with username, password and homeserver fields and a login button, centred
 * in a column that scrolls when space runs short. The composable holds no state of its own. Every
 * field shows the value passed in and reports each edit through its callback, so a field only
 * changes once the caller passes the new text back in. Login is started either by the button or by
 * the keyboard Done action on the homeserver field, and both call onLoginClick. isLoading swaps
 * the button label for a spinner and disables the button, and a non-null error adds a message line
 * above it.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Forum
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core_ui.composition.updatedDesignBottomClearance
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.SpacerSizes
import com.norravan.softphone.core_ui.views.clickables.DefaultButton
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.matrix_login_button
import torbeto.composeapp.generated.resources.matrix_login_subtitle
import torbeto.composeapp.generated.resources.matrix_login_title
import org.jetbrains.compose.resources.stringResource

@Composable
fun MatrixLoginForm(
    username: String,
    password: String,
    homeserver: String,
    isLoading: Boolean,
    error: String?,
    onUsernameChanged: (String) -> Unit,
    onPasswordChanged: (String) -> Unit,
    onHomeserverChanged: (String) -> Unit,
    onLoginClick: () -> Unit,
) {
    // BoxWithConstraints provides maxHeight, the height available before scrolling. The column
    // needs it because verticalScroll lifts the upper height bound for its content, which leaves
    // the column no height to centre against.
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // The padding comes after heightIn, so it sits inside the minimum height instead of adding
        // to it. The bottom clearance keeps the last item clear of whatever
        // updatedDesignBottomClearance accounts for.
        Column(
            // At least the viewport height, so the content stays centred while remaining scrollable.
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .heightIn(min = maxHeight)
                .padding(
                    start = 24.dp,
                    end = 24.dp,
                    bottom = updatedDesignBottomClearance(),
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            // The clip comes before the background, so the 12% alpha accent fill takes the 18dp
            // rounded shape instead of a plain square.
            Box(
                modifier = Modifier
                    .size(64.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .background(Theme.colors.focusAccentColor.copy(alpha = 0.12f)),
                contentAlignment = Alignment.Center,
            ) {
                // The null contentDescription marks the icon as decorative, because the title text
                // below carries the meaning.
                Icon(
                    imageVector = Icons.Rounded.Forum,
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    tint = Theme.colors.focusAccentColor,
                )
            }

            DefaultSpacer(size = SpacerSizes.SECONDARY)

            Text(
                text = stringResource(Res.string.matrix_login_title),
                color = Theme.colors.primaryTextColor,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
            )

            DefaultSpacer(size = SpacerSizes.TERTIARY)

            Text(
                text = stringResource(Res.string.matrix_login_subtitle),
                color = Theme.colors.secondaryTextColor,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
            )

            DefaultSpacer(size = SpacerSizes.PRIMARY)

            // ImeAction.Next makes the keyboard move focus on to the password field instead of
            // submitting.
            OutlinedTextField(
                value = username,
                onValueChange = onUsernameChanged,
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Username") },
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = matrixTextFieldColors(),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            )

            DefaultSpacer(size = SpacerSizes.TERTIARY)

            // PasswordVisualTransformation masks only what is drawn. onPasswordChanged and the
            // password parameter still carry the plain text. KeyboardType.Password lets the
            // keyboard treat the input as a password.
            OutlinedTextField(
                value = password,
                onValueChange = onPasswordChanged,
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Password") },
                visualTransformation = PasswordVisualTransformation(),
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = matrixTextFieldColors(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Next,
                ),
            )

            DefaultSpacer(size = SpacerSizes.TERTIARY)

            // This last field uses ImeAction.Done, and its onDone calls onLoginClick, so pressing
            // Done on the keyboard submits the form just as the button does.
            OutlinedTextField(
                value = homeserver,
                onValueChange = onHomeserverChanged,
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Homeserver") },
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = matrixTextFieldColors(),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { onLoginClick() }),
            )

            // Any non-null error is shown, even an empty string, which still adds the spacer and
            // an empty line. A null error removes both, and the button moves up by one tertiary
            // spacer.
            if (error != null) {
                DefaultSpacer(size = SpacerSizes.TERTIARY)
                Text(
                    text = error,
                    color = Theme.colors.errorAccentColor,
                    fontSize = 13.sp,
                )
            }

            DefaultSpacer(size = SpacerSizes.PRIMARY)

            // The button is disabled while isLoading is true, so it cannot fire onLoginClick again
            // until the caller clears the flag.
            DefaultButton(
                modifier = Modifier.fillMaxWidth(),
                enabled = !isLoading,
                onClick = onLoginClick,
            ) {
                // The spinner and the label use the same buttonFilledContentColor. The 18dp
                // spinner keeps the button close to its text height while loading.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        color = Theme.colors.buttonFilledContentColor,
                        strokeWidth = 2.dp,
                    )
                } else {
                    Text(
                        text = stringResource(Res.string.matrix_login_button),
                        color = Theme.colors.buttonFilledContentColor,
                    )
                }
            }
        }
    }
}
