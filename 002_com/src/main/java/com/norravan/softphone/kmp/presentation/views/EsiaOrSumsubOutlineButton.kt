/*
 * Renders an outlined button whose only content is a logo image. The button takes the shared
 * primary button height and shape and uses the theme's outline-button colours. The preview
 * composable draws it with a no-op click handler.
 */
package com.norravan.softphone.kmp.presentation.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.constants.ButtonSizes
import com.norravan.softphone.core_ui.theme.Theme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.ic_esia_logo
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun EsiaOrSumsubOutlineButton(
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean = true,
    onClick: () -> Unit,
) {
    // Setting the minimum interactive size to zero stops Material from padding the button out to
    // its default touch target, so its height is exactly the primary button height.
    CompositionLocalProvider(
        LocalMinimumInteractiveComponentSize provides 0.dp
    ) {
        OutlinedButton(
            onClick = onClick,
            modifier = modifier.height(ButtonSizes.PRIMARY.height),
            shape = RoundedCornerShape(ButtonSizes.PRIMARY.shape),
            colors = ButtonDefaults.outlinedButtonColors(
                contentColor = Theme.colors.buttonOutlineContentColor,
                disabledContentColor = Theme.colors.buttonOutlineDisabledContentColor,
            ),
            border = BorderStroke(1.dp, Theme.colors.buttonOutlineBorderColor),
        ) {
            // The 8 dp spacer above and the 4 dp spacer below shift the 30 dp logo down from the
            // button's vertical centre by about 2 dp.
            Column(
                horizontalAlignment = Alignment.Start,
            ) {
                Spacer(modifier = Modifier.height(8.dp))
                // Color.Unspecified turns off tinting, so the logo keeps its own colours instead
                // of taking the button's content colour; its size is fixed at 151 by 30 dp.
                Icon(
                    painter = painterResource(Res.drawable.ic_esia_logo),
                    contentDescription = "gosuslugi",
                    modifier = Modifier
                        .height(30.dp)
                        .width(151.dp),
                    tint = Color.Unspecified,
                )
                Spacer(modifier = Modifier.height(4.dp))
            }
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0x00000000)
@Composable
fun PreviewEsiaOrSumsubOutlineButton() {
    EsiaOrSumsubOutlineButton {

    }
}
