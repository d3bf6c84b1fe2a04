/*
 * Renders the name editor inside a settings page, reading the view model's state flow for the
 * field text and for the button's enabled and loading flags. Edits and the keyboard Done action go
 * back to the view model. Two one-shot streams from the view model decide the outcome: saved calls
 * onDone, and failures raises a local error flag. That flag shows the error text and marks the
 * field, and it is cleared again by the next keystroke.
 */
package com.norravan.softphone.kmp.presentation.screens.profileNew.name

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norravan.softphone.kmp.presentation.screens.more.SuperAppSettingsPage
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ProfileCard
import com.norravan.superapp.designsystem.components.TextInput
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.default_error
import torbeto.composeapp.generated.resources.sa_profile_edit_name
import torbeto.composeapp.generated.resources.save_btn
import torbeto.composeapp.generated.resources.telephony_screen_name

/**
 * Edits the user's full name: the field starts with the stored name, save is offered once the
 * trimmed text differs from it, [onDone] runs after the name was saved; a failed save keeps the
 * screen open with an error under the field.
 */
@Composable
fun ProfileNameDestination(
    onBack: () -> Unit,
    onDone: () -> Unit,
    vm: ProfileNameVM = koinViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // that changed in the background is picked up when the screen returns.
    val state by vm.state.collectAsStateWithLifecycle()
    // This flag lives in the composition, not in the view model, so it survives recomposition but
    // starts as false each time the destination enters composition again.
    var failed by remember { mutableStateOf(false) }

    // Both collectors are keyed on vm, so each starts once per view model and is cancelled when
    // the destination leaves composition; every emission on saved calls onDone.
    LaunchedEffect(vm) { vm.saved.collect { onDone() } }
    LaunchedEffect(vm) { vm.failures.collect { failed = true } }

    SuperAppSettingsPage(
        title = stringResource(Res.string.sa_profile_edit_name),
        onBack = onBack,
        maxContentWidth = 560.dp,
    ) {
        ProfileCard {
            // Typing clears failed before forwarding the text, so the error text and the field's
            // error styling disappear as soon as the user edits after a failed save.
            TextInput(
                value = state.value,
                onValueChange = {
                    failed = false
                    vm.change(it)
                },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                label = stringResource(Res.string.telephony_screen_name),
                isError = failed,
                enabled = !state.saving,
                imeAction = ImeAction.Done,
                onImeAction = vm::save,
                autoFocus = true,
                showClearButton = true,
            )
            if (failed) {
                Text(
                    text = stringResource(Res.string.default_error),
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                    color = SuperAppTheme.colors.accentErrorPrimary,
                    style = TypographyTokens.ds12Regular.toTextStyle(),
                )
            }
        }
        // The button is enabled by state.canSave and shows progress while state.saving is true;
        // the Done action on the field above calls the same vm.save.
        ButtonPrimary(
            text = stringResource(Res.string.save_btn),
            onClick = vm::save,
            modifier = Modifier.fillMaxWidth(),
            enabled = state.canSave,
            loading = state.saving,
        )
    }
}
