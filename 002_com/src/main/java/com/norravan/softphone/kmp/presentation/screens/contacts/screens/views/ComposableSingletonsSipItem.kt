/*
 * Defines one composable call icon stored as an object property, created once and shared, tinted
 * with the theme's secondary icon color.
 */
package com.norravan.softphone.kmp.presentation.screens.contacts.screens.views

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.norravan.softphone.core_ui.theme.Theme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_call_contact
import torbeto.composeapp.generated.resources.ic_call
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Suppress("ObjectPropertyName", "PropertyName")
internal object ComposableSingletonsSipItem {
    /**
     * Painter and description are resolved inside the lambda on each composition, so the shared
     * instance still picks up the current string resources.
     */
    val `lambda$-2007419229`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(Res.drawable.ic_call),
            contentDescription = stringResource(Res.string.cd_call_contact),
            tint = Theme.colors.secondaryIconColor
        )
    }
}
