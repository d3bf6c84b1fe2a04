/*
 * Draws a full-screen connection error page: a centred group with an animated warning image, a
 * title and a message, and a full-width retry button at the bottom that calls onClick. The outer
 * Column stacks the message area and the button. The message area takes all the leftover height,
 * so the button sits at the foot of the padded screen. isDarkTheme only changes which button
 * composable wraps the label. A preview renders the light variant with a no-op callback.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.theme.Typography
import com.norravan.softphone.core_ui.views.clickables.DefaultButton
import com.norravan.softphone.core_ui.views.clickables.DefaultOutlineButton
import torbeto.core_ui.generated.resources.Res
import torbeto.core_ui.generated.resources.connection_error
import torbeto.core_ui.generated.resources.connection_error_title
import torbeto.core_ui.generated.resources.try_again
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The caller supplies the retry action and the theme flag; the given modifier comes before the
 * Column's own fill, background and padding.
 */
@Composable
fun InternetConnectionError(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    isDarkTheme: Boolean,
) {
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .background(Theme.colors.primaryBackgroundColor)
                .padding(
                    horizontal = Defaults.primaryScreenHorizontalPadding,
                    vertical = Defaults.primaryScreenVerticalPadding,
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives this box all the height the button does not use, and BoxWithConstraints
        // exposes the measured maxWidth used for the content width below.
        BoxWithConstraints(
            modifier =
                Modifier
                    .weight(1f)
                    .fillMaxWidth(),
        ) {
            // Content spans 85% of the available width; for example, a maxWidth of 400dp gives
            // 340dp.
            val contentWidth = this.maxWidth * 0.85f

            // spacedBy with CenterVertically puts 16dp between the image, title and message and
            // centres the group vertically inside the box.
            Column(
                modifier =
                    Modifier
                        .align(Alignment.Center)
                        .width(contentWidth),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            ) {
                // Coil's async painter loads the GIF from the Android asset folder, and it is
                // drawn in a fixed 150dp square, fitted without cropping.
                Image(
                    painter =
                        coil3.compose.rememberAsyncImagePainter(
                            model = "file:///android_asset/images/ic_circle_warning_red_jumbo.gif",
                        ),
                    modifier = Modifier.size(150.dp),
                    contentScale = ContentScale.Fit,
                    contentDescription = "Connection symbol",
                )

                Typography.TitleThree(
                    text = stringResource(Res.string.connection_error_title),
                    textAlign = TextAlign.Center,
                    defaultColor = Theme.colors.titleColor,
                )

                Typography.PrimaryText(
                    text = stringResource(Res.string.connection_error),
                    textAlign = TextAlign.Center,
                    defaultColor = Theme.colors.secondaryColor50,
                )
            }
        }

        // Both branches share the same label, text colour and callback; only the button composable
        // differs between dark and light themes.
        if (isDarkTheme) {
            DefaultOutlineButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = onClick,
            ) {
                Typography.PrimaryText(
                    text = stringResource(Res.string.try_again),
                    textAlign = TextAlign.Center,
                    defaultColor = Theme.colors.titleColor,
                )
            }
        } else {
            DefaultButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = onClick,
            ) {
                Typography.PrimaryText(
                    text = stringResource(Res.string.try_again),
                    textAlign = TextAlign.Center,
                    defaultColor = Theme.colors.titleColor,
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewInternetConnectionError() {
    // remember keeps one empty lambda instance across recompositions of the preview.
    val onClick = remember { {} }
    InternetConnectionError(
        onClick = onClick,
        isDarkTheme = false,
    )
}
