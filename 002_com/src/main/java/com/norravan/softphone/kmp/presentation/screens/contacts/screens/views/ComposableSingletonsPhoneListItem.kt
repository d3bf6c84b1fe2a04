/*
 * Defines two composable icon lambdas stored as object properties, so each is created once and
 * shared by every caller: a call icon and a new-message icon, both tinted with the theme's
 * secondary icon color and labelled with localized content descriptions.
 */
package com.norravan.softphone.kmp.presentation.screens.contacts.screens.views

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.theme.Theme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_call_contact
import torbeto.composeapp.generated.resources.cd_sms_contact
import torbeto.composeapp.generated.resources.ic_call
import torbeto.composeapp.generated.resources.ic_new_message
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Suppress("ObjectPropertyName", "PropertyName")
internal object ComposableSingletonsPhoneListItem {
    /**
     * The call icon keeps the default size that Icon applies.
     */
    val `lambda$-845048998`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(Res.drawable.ic_call),
            contentDescription = stringResource(Res.string.cd_call_contact),
            tint = Theme.colors.secondaryIconColor
        )
    }

    /**
     * The message icon is fixed at 22 dp, so its size differs from the call icon above.
     */
    val `lambda$1947350646`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(Res.drawable.ic_new_message),
            contentDescription = stringResource(Res.string.cd_sms_contact),
            modifier = Modifier.size(22.dp),
            tint = Theme.colors.secondaryIconColor
        )
    }
}
