/*
 * Private icon composables for call-log actions: a call icon plus copy-number, add-contact and
 * delete context icons. Each pairs a drawable with a string resource as its content description.
 * The call icon reads its string through stringResource directly. The three context icons go
 * through safeStringResource with a second argument. Sizes differ: copy is 20dp, add-contact and
 * delete are 24dp, and the call icon keeps Icon's default size.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.theme.Theme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.call_log_context_add_contact
import torbeto.composeapp.generated.resources.call_log_context_copy_number
import torbeto.composeapp.generated.resources.call_log_context_delete
import torbeto.composeapp.generated.resources.cd_make_call
import torbeto.composeapp.generated.resources.ic_call
import torbeto.composeapp.generated.resources.ic_copy
import torbeto.composeapp.generated.resources.ic_delete
import torbeto.composeapp.generated.resources.ic_person_add
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun callNumberIcon() {
    Icon(
        painter = painterResource(Res.drawable.ic_call),
        contentDescription = stringResource(Res.string.cd_make_call),
        tint = Theme.colors.focusAccentColor
    )
}

@Composable
private fun copyNumberContextIcon() {
    Icon(
        painter = painterResource(Res.drawable.ic_copy),
        contentDescription = safeStringResource(Res.string.call_log_context_copy_number, ""),
        modifier = Modifier.size(20.dp),
        tint = Theme.colors.focusAccentColor
    )
}

@Composable
private fun addContactIcon() {
    Icon(
        painter = painterResource(Res.drawable.ic_person_add),
        contentDescription = safeStringResource(Res.string.call_log_context_add_contact, ""),
        modifier = Modifier.size(24.dp),
        tint = Theme.colors.focusAccentColor
    )
}

@Composable
private fun deleteContactIcon() {
    // Tinted with the error accent color, while every other icon in this file uses the focus
    // accent color.
    Icon(
        painter = painterResource(Res.drawable.ic_delete),
        contentDescription = safeStringResource(Res.string.call_log_context_delete, ""),
        modifier = Modifier.size(24.dp),
        tint = Theme.colors.errorAccentColor
    )
}
