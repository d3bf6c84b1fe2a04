/*
 * Draws one tappable payment button whose artwork is chosen by matching a currency code against
 * six fixed codes, with a fallback image for any other value. Every branch builds the same shape:
 * a Box clipped to 8dp rounded corners that forwards taps to onClick, holding a 48dp Icon. Inside
 * it, isDarkTheme picks the dark or light drawable. The theme flag comes from the caller, and
 * nothing here reads the system theme. Only the drawable and the content description differ
 * between branches.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.ic_payment_btn_chf_dark
import torbeto.composeapp.generated.resources.ic_payment_btn_chf_light
import torbeto.composeapp.generated.resources.ic_payment_btn_eur_dark
import torbeto.composeapp.generated.resources.ic_payment_btn_eur_light
import torbeto.composeapp.generated.resources.ic_payment_btn_gbp_dark
import torbeto.composeapp.generated.resources.ic_payment_btn_gbp_light
import torbeto.composeapp.generated.resources.ic_payment_btn_huf_dark
import torbeto.composeapp.generated.resources.ic_payment_btn_huf_light
import torbeto.composeapp.generated.resources.ic_payment_btn_rub_dark
import torbeto.composeapp.generated.resources.ic_payment_btn_rub_light
import torbeto.composeapp.generated.resources.ic_payment_btn_unknown_dark
import torbeto.composeapp.generated.resources.ic_payment_btn_unknown_light
import torbeto.composeapp.generated.resources.ic_payment_btn_usd_dark
import torbeto.composeapp.generated.resources.ic_payment_btn_usd_light
import org.jetbrains.compose.resources.painterResource

/**
 * The caller's modifier is applied to the outer Box only, so resizing it changes the clickable
 * area while the icon itself stays 48dp. onClick receives no currency, so the caller must already
 * know which button it wired up.
 */
@Composable
fun PaymentIconBtn(
    modifier: Modifier = Modifier,
    currency: String,
    isDarkTheme: Boolean,
    onClick: () -> Unit
) {
    // Matching is exact and case-sensitive. For example, "usd", " USD" and "" all fall through to
    // else and show the unknown image, which is still clickable.
    when (currency) {
        "USD" -> {
            // The caller's modifier comes first in the chain, so padding passed in sits outside
            // the clip and tap area. clip precedes clickable so the press ripple is confined to
            // the rounded corners, and swapping them would draw a rectangular ripple.
            Box(modifier = modifier.clip(RoundedCornerShape(8.dp)).clickable { onClick() }
            ) {
                // isDarkTheme only selects between two drawables. The Box, size and click handling
                // are identical in both arms.
                if (isDarkTheme) {
                    // Color.Unspecified keeps the drawable's own colours. Icon otherwise tints
                    // with the current content colour, which would flatten multi-coloured artwork
                    // into one colour. The code string is what accessibility services announce.
                    Icon(
                        painter = painterResource(Res.drawable.ic_payment_btn_usd_dark),
                        contentDescription = "USD",
                        modifier = Modifier.size(48.dp),
                        tint = Color.Unspecified
                    )
                } else {
                    // The light variant pairs with the dark one above. Both drawables must exist
                    // in the generated Res for this to compile.
                    Icon(
                        painter = painterResource(Res.drawable.ic_payment_btn_usd_light),
                        contentDescription = "USD",
                        modifier = Modifier.size(48.dp),
                        tint = Color.Unspecified
                    )
                }
            }
        }

        "EUR" -> {
            // EUR follows the USD layout exactly; only the resource pair and description change.
            Box(modifier = modifier.clip(RoundedCornerShape(8.dp)).clickable { onClick() }
            ) {
                if (isDarkTheme) {
                    Icon(
                        painter = painterResource(Res.drawable.ic_payment_btn_eur_dark),
                        contentDescription = "EUR",
                        modifier = Modifier.size(48.dp),
                        tint = Color.Unspecified
                    )
                } else {
                    Icon(
                        painter = painterResource(Res.drawable.ic_payment_btn_eur_light),
                        contentDescription = "EUR",
                        modifier = Modifier.size(48.dp),
                        tint = Color.Unspecified
                    )
                }
            }
        }

        "GBP" -> {
            // GBP, same structure; keep sizes and shape in sync with the other branches when
            // editing one.
            Box(modifier = modifier.clip(RoundedCornerShape(8.dp)).clickable { onClick() }
            ) {
                if (isDarkTheme) {
                    Icon(
                        painter = painterResource(Res.drawable.ic_payment_btn_gbp_dark),
                        contentDescription = "GBP",
                        modifier = Modifier.size(48.dp),
                        tint = Color.Unspecified
                    )
                } else {
                    Icon(
                        painter = painterResource(Res.drawable.ic_payment_btn_gbp_light),
                        contentDescription = "GBP",
                        modifier = Modifier.size(48.dp),
                        tint = Color.Unspecified
                    )
                }
            }
        }

        "CHF" -> {
            // CHF, again identical apart from the drawables and description.
            Box(modifier = modifier.clip(RoundedCornerShape(8.dp)).clickable { onClick() }
            ) {
                if (isDarkTheme) {
                    Icon(
                        painter = painterResource(Res.drawable.ic_payment_btn_chf_dark),
                        contentDescription = "CHF",
                        modifier = Modifier.size(48.dp),
                        tint = Color.Unspecified
                    )
                } else {
                    Icon(
                        painter = painterResource(Res.drawable.ic_payment_btn_chf_light),
                        contentDescription = "CHF",
                        modifier = Modifier.size(48.dp),
                        tint = Color.Unspecified
                    )
                }
            }
        }

        "RUB" -> {
            // RUB branch, same layout as the others.
            Box(modifier = modifier.clip(RoundedCornerShape(8.dp)).clickable { onClick() }
            ) {
                if (isDarkTheme) {
                    Icon(
                        painter = painterResource(Res.drawable.ic_payment_btn_rub_dark),
                        contentDescription = "RUB",
                        modifier = Modifier.size(48.dp),
                        tint = Color.Unspecified
                    )
                } else {
                    Icon(
                        painter = painterResource(Res.drawable.ic_payment_btn_rub_light),
                        contentDescription = "RUB",
                        modifier = Modifier.size(48.dp),
                        tint = Color.Unspecified
                    )
                }
            }
        }

        "HUF" -> {
            // HUF is the last explicit code. Adding a currency needs a new branch plus dark and
            // light drawables, otherwise it lands in else.
            Box(modifier = modifier.clip(RoundedCornerShape(8.dp)).clickable { onClick() }
            ) {
                if (isDarkTheme) {
                    Icon(
                        painter = painterResource(Res.drawable.ic_payment_btn_huf_dark),
                        contentDescription = "HUF",
                        modifier = Modifier.size(48.dp),
                        tint = Color.Unspecified
                    )
                } else {
                    Icon(
                        painter = painterResource(Res.drawable.ic_payment_btn_huf_light),
                        contentDescription = "HUF",
                        modifier = Modifier.size(48.dp),
                        tint = Color.Unspecified
                    )
                }
            }
        }

        else -> {
            // Fallback for any unmatched string, including empty or lowercase codes. It keeps the
            // same clickable rounded Box, so taps still reach onClick.
            Box(modifier = modifier.clip(RoundedCornerShape(8.dp)).clickable { onClick() }
            ) {
                if (isDarkTheme) {
                    // The description here is the literal "UNKNOWN_CURRENCY", so screen readers
                    // speak that text rather than the code that was passed in.
                    Icon(
                        painter = painterResource(Res.drawable.ic_payment_btn_unknown_dark),
                        contentDescription = "UNKNOWN_CURRENCY",
                        modifier = Modifier.size(48.dp),
                        tint = Color.Unspecified
                    )
                } else {
                    // The light fallback mirrors the dark one, so the unknown button also follows
                    // the caller's theme flag.
                    Icon(
                        painter = painterResource(Res.drawable.ic_payment_btn_unknown_light),
                        contentDescription = "UNKNOWN_CURRENCY",
                        modifier = Modifier.size(48.dp),
                        tint = Color.Unspecified
                    )
                }
            }
        }
    }
}
