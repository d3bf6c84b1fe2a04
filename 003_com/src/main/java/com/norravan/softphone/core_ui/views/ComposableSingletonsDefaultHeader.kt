/*
 * Holds composable lambdas as fields of one internal object, so each is built once and reused by
 * every call site. Several lambdas set up sample DefaultHeader cases: one fills its slots from the
 * BoxScope lambdas below, two pass a title with a remembered back action, and one wraps a header
 * lambda in a LocalHeaderError provider. The BoxScope lambdas have the receiver type that header
 * content slots expect.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment

import com.norravan.softphone.core_ui.composition.LocalHeaderError
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.theme.headerForegroundColor
import com.norravan.softphone.core_ui.theme.headerIconColor

import torbeto.core_ui.generated.resources.Res
import torbeto.core_ui.generated.resources.default_header_back_a11y
import torbeto.core_ui.generated.resources.ic_arrow

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Shared composable lambdas used by DefaultHeader and its previews.
@Suppress("ktlint:standard:backing-property-naming", "ktlint:standard:property-naming")
internal object ComposableSingletonsDefaultHeader {
    /**
     * This header has no title and takes its slot content from two lambdas declared further down.
     * Object fields initialize in textual order, but those fields are read only when this block
     * runs during composition. By then the whole object is initialized, so the references are set.
     */
    internal val `lambda$910784494`: @Composable () -> Unit =
        composableLambdaInstance(
            key = 910784494,
            tracked = false,
            block = @Composable {
                DefaultHeader(
                    isTransparent = false,
                    additionalContent =
                        ComposableSingletonsDefaultHeader.`lambda$-1401606986`,
                    centeredContent =
                        ComposableSingletonsDefaultHeader.`lambda$1236354069`,
                )
            },
        ) as @Composable () -> Unit

    /**
     * The BoxScope receiver matches the type that the centeredContent slot of DefaultHeader takes.
     */
    internal val `lambda$1236354069`: @Composable BoxScope.() -> Unit =
        composableLambdaInstance(
            key = 1236354069,
            tracked = false,
            block = @Composable fun BoxScope.() {
                Text(text = "sadasd")
            },
        ) as @Composable BoxScope.() -> Unit

    /**
     * The contentDescription comes from a string resource, so accessibility services can announce
     * the arrow. The tint follows headerIconColor(), so the arrow keeps the header's icon colour.
     */
    internal val `lambda$-1330333541`: @Composable () -> Unit =
        composableLambdaInstance(
            key = -1330333541,
            tracked = false,
            block = @Composable {
                Icon(
                    painter = painterResource(Res.drawable.ic_arrow),
                    contentDescription = stringResource(Res.string.default_header_back_a11y),
                    tint = headerIconColor(),
                )
            },
        ) as @Composable () -> Unit

    internal val `lambda$-1401606986`: @Composable BoxScope.() -> Unit =
        composableLambdaInstance(
            key = -1401606986,
            tracked = false,
            block = @Composable fun BoxScope.() {
                // Centres both lines along both axes inside the column. Each line uses
                // headerForegroundColor(), so the text matches the header's foreground.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                ) {
                    Text(
                        text = "+000 00 000-00-00",
                        color = headerForegroundColor(),
                        style = Theme.typography.medium14,
                    )
                    // A TERTIARY-sized gap separates the number line from the name line.
                    DefaultSpacer(size = SpacerSizes.TERTIARY)
                    Text(
                        text = "Тёмный Лорд",
                        color = headerForegroundColor(),
                        style = Theme.typography.regular12,
                    )
                }
            },
        ) as @Composable BoxScope.() -> Unit

    internal val `lambda$1520547129`: @Composable () -> Unit =
        composableLambdaInstance(
            key = 1520547129,
            tracked = false,
            block = @Composable {
                // remember keeps one function instance across recompositions, so DefaultHeader
                // receives the same onBackClick each time. The action only returns true.
                val navAction: () -> Boolean =
                    remember {
                        { true }
                    }
                DefaultHeader(
                    title = "Заголовок",
                    showBackButton = true,
                    onBackClick = navAction,
                    isTransparent = false,
                )
            },
        ) as @Composable () -> Unit

    /**
     * This lambda builds the same header as the one above. It is the content handed to the
     * LocalHeaderError provider below.
     */
    internal val `lambda$63647805`: @Composable () -> Unit =
        composableLambdaInstance(
            key = 63647805,
            tracked = false,
            block = @Composable {
                val navAction: () -> Boolean =
                    remember {
                        { true }
                    }
                DefaultHeader(
                    title = "Заголовок",
                    showBackButton = true,
                    onBackClick = navAction,
                    isTransparent = false,
                )
            },
        ) as @Composable () -> Unit

    internal val `lambda$-1516422275`: @Composable () -> Unit =
        composableLambdaInstance(
            key = -1516422275,
            tracked = false,
            block = @Composable {
                // Makes true the value of LocalHeaderError for everything composed inside. Any
                // read of that local within the wrapped header then sees true instead of the value
                // available outside any provider.
                CompositionLocalProvider(
                    LocalHeaderError provides true,
                    content = ComposableSingletonsDefaultHeader.`lambda$63647805`,
                )
            },
        ) as @Composable () -> Unit
}
