/*
 * Builds the purchase footer for Showcase screens: a column of caller-supplied price rows, a
 * primary purchase button and caller-supplied agreement content, drawn on the primary background.
 * In light theme a short shadow is drawn along the footer's top edge. PriceRow and
 * TermsAgreementCheckbox are the pieces meant to fill the two slots. The button is enabled only
 * once the agreement is confirmed and no cart is being prepared. While isCartPreparing is true,
 * the column dims and PurchaseBusyOverlay fades a spinner in over it.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core_ui.utils.getAnnotateString
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.KitCheckbox
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.showcase_buy_for
import torbeto.composeapp.generated.resources.showcase_sim_terms_agreement
import torbeto.composeapp.generated.resources.showcase_top_up_for

import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun PriceRow(
    label: String,
    price: String,
    modifier: Modifier = Modifier
) {
    // Label at the start in the secondary colour, price at the end; a long label wraps rather
    // than pushing the price out.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(ShowcaseFooterMetrics.PRICE_ROW_GAP.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = SuperAppTheme.colors.textSecondary,
            style = TypographyTokens.ds14Regular.toTextStyle()
        )
        Text(
            text = price,
            color = SuperAppTheme.colors.textPrimary,
            style = TypographyTokens.ds14Medium.toTextStyle()
        )
    }
}

/**
 * Shared purchase/price/agreement section for Showcase screens.
 */
@Composable
fun PurchaseSection(
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean,
    formattedButtonPrice: String,
    currencySymbol: String,
    buttonType: PurchaseButtonType,
    isConfirmed: Boolean,
    isCartPreparing: Boolean = false,
    onPurchaseClick: () -> Unit,
    priceItemsContent: @Composable ColumnScope.() -> Unit,
    agreementContent: @Composable ColumnScope.() -> Unit
) {
    val colors = SuperAppTheme.colors
    // The when covers both PurchaseButtonType values, so adding a value forces a new resource
    // choice here.
    val buttonTextResId = when (buttonType) {
        PurchaseButtonType.BUY -> Res.string.showcase_buy_for
        PurchaseButtonType.TOP_UP -> Res.string.showcase_top_up_for
    }
    // Read during composition into a plain value so the drawWithCache block below can use it while
    // drawing.
    val shadowColor = colors.cardShadow

    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(colors.basicBackgroundPrimary)
            .drawWithCache {
                // The gradient is 4dp tall, running from shadowColor at the very top to
                // transparent. drawWithCache builds the brush once and reuses it until the size or
                // the values it reads change.
                val shadowHeight = 4.dp.toPx()
                val shadowBrush = Brush.verticalGradient(
                    colors = listOf(shadowColor, Color.Transparent),
                    startY = 0f,
                    endY = shadowHeight
                )
                // drawContent runs first, so the shadow is painted over the background and the top
                // of the content. The padding comes after this modifier, so the shadow spans the
                // full width, including the padded area.
                onDrawWithContent {
                    drawContent()
                    if (!isDarkTheme) {
                        drawRect(
                            brush = shadowBrush,
                            topLeft = Offset.Zero,
                            size = Size(size.width, shadowHeight)
                        )
                    }
                }
            }
            .padding(horizontal = 20.dp, vertical = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        // The 0.2 alpha only dims the column; clicks are blocked only where a control's own
        // enabled state says so, as with the button below.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .alpha(if (isCartPreparing) 0.2f else 1f),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            priceItemsContent()

            // The price and currency are joined with a space into one format argument, e.g. "499"
            // and "RUB" become "499 RUB".
            ButtonPrimary(
                text = stringResource(
                    buttonTextResId,
                    "$formattedButtonPrice $currencySymbol"
                ),
                onClick = onPurchaseClick,
                modifier = Modifier.fillMaxWidth(),
                enabled = isConfirmed && !isCartPreparing
            )

            agreementContent()
        }

        // As the Box's second child with centred alignment, the spinner sits in the middle of the
        // footer, on top of the dimmed column.
        PurchaseBusyOverlay(isCartPreparing)
    }
}

@Composable
private fun PurchaseBusyOverlay(busy: Boolean) {
    AnimatedVisibility(
        visible = busy,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        Spinner(
            modifier = Modifier.size(100.dp),
            color = SuperAppTheme.colors.accentPrimary
        )
    }
}

/**
 * Terms agreement checkbox with a clickable part shown in accent color.
 */
@Composable
fun TermsAgreementCheckbox(
    modifier: Modifier = Modifier,
    isChecked: Boolean,
    termsArrayId: StringArrayResource = Res.array.showcase_sim_terms_agreement,
    onCheckedChange: (Boolean) -> Unit,
    onTermsClick: (() -> Unit)? = null
) {
    val colors = SuperAppTheme.colors
    val terms = stringArrayResource(termsArrayId)
    // Index 0 is the full sentence and index 1 is the part to highlight; a shorter array falls
    // back to empty strings instead of throwing.
    val fullText = terms.getOrElse(0) { "" }
    val termsText = terms.getOrElse(1) { "" }
    // A link appears only if a click handler exists and the highlight text is non-blank and occurs
    // in the sentence. For example, a null onTermsClick, or a highlight missing from the sentence,
    // leaves plain text with a row-wide toggle.
    val hasClickableLink = onTermsClick != null && termsText.isNotBlank() && fullText.contains(termsText)
    val annotatedString = getAnnotateString(
        string = fullText,
        substring = termsText,
        color = colors.buttonTextAccent,
        withUriSubstring = hasClickableLink,
        uri = "terms",
        onLinkClick = onTermsClick?.let { click -> remember(click) { { _: String -> click() } } }
    )
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(
                if (!hasClickableLink) {
                    Modifier.toggleable(
                        value = isChecked,
                        role = Role.Checkbox,
                        onValueChange = onCheckedChange
                    )
                } else {
                    Modifier
                }
            ),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        KitCheckbox(
            checked = isChecked,
            onCheckedChange = if (hasClickableLink) onCheckedChange else null
        )
        Text(
            modifier = Modifier.weight(1f),
            text = if (hasClickableLink) annotatedString else AnnotatedString(fullText),
            style = TypographyTokens.ds14Regular.toTextStyle(),
            color = colors.basicTextPrimary
        )
    }
}
