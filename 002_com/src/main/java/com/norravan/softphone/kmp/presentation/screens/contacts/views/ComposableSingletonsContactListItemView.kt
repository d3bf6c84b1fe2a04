/*
 * Keeps one shared composable lambda that draws an outline phone icon, with a call-contact content
 * description and the theme's secondary icon tint.
 */
package com.norravan.softphone.kmp.presentation.screens.contacts.views

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.norravan.softphone.core_ui.theme.Theme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_call_contact
import torbeto.composeapp.generated.resources.ic_outline_phone
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

internal object ComposableSingletonsContactListItemView {
  @JvmField
  val lambda_2086551036: @Composable () -> Unit = {
    Icon(painter = painterResource(Res.drawable.ic_outline_phone),
        contentDescription = stringResource(Res.string.cd_call_contact), tint =
        Theme.colors.secondaryIconColor)
  }
}
