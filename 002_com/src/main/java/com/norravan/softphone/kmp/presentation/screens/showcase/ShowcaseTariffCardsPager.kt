/*
 * Shows a horizontally swiped carousel of tariff cards with page-indicator dots below it, and
 * reports the tariff on the current page back to the caller. The pager state drives both the cards
 * and the dots, and an effect keyed on the current page passes the matching tariff to
 * onTariffChanged. The caller draws each card through itemContent, which receives the shared
 * onClick and theme flag. On desktop, arrow buttons scroll the same pager state. An empty list
 * falls back to a single ShowcaseTariffItem, which can show a loading state.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.showcase.TariffShowcase
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.kmp.platform.isDesktop
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.launch
import kotlin.math.max

@Composable
fun ShowcaseTariffCardsPager(
    modifier: Modifier = Modifier,
    tariffs: ImmutableList<TariffShowcase>,
    selectedTariff: TariffShowcase?,
    isDarkTheme: Boolean,
    onClick: (() -> Unit)?,
    onTariffChanged: (TariffShowcase) -> Unit,
    isLoading: Boolean = false,
    itemContent: @Composable (
        TariffShowcase,
        onClick: (() -> Unit)?,
        isDarkTheme: Boolean,
    ) -> Unit
) {
    // The page count is a lambda read from the current tariffs, so the pager follows the list's
    // size without building a new state.
    val pagerState = rememberPagerState(
        pageCount = { tariffs.size }
    )
    val coroutineScope = rememberCoroutineScope()
    val isDesktop = isDesktop()

    // Report the tariff on the current page as the selected one
    LaunchedEffect(tariffs, pagerState.currentPage) {
        // The emptiness check keeps tariffs[currentPage] from indexing an empty list. Comparing
        // with selectedTariff avoids calling the callback again when the parent already holds this
        // tariff.
        if (tariffs.isNotEmpty() && selectedTariff != tariffs[pagerState.currentPage]) {
            onTariffChanged(tariffs[pagerState.currentPage])
        }
    }

    Column {
        if (tariffs.isNotEmpty()) {
            Row(
                modifier = modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Arrows appear only on desktop, and only when there is somewhere to scroll; with
                // one tariff they would do nothing.
                if (isDesktop && tariffs.size > 1) {
                    IconButton(
                        onClick = {
                            coroutineScope.launch {
                                // The target is clamped at the first page: from page 0, max(0, -1)
                                // gives 0, so the button stays on the first card instead of
                                // wrapping around.
                                pagerState.animateScrollToPage(max(0, pagerState.currentPage - 1))
                            }
                        },
                        content = {
                            Icon(imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = "Arrow left")
                        }
                    )
                }

                // Weight 1 lets the pager take whatever width the arrow buttons leave, or the full
                // row when there are no arrows.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.weight(1f),
                    pageSpacing = 24.dp
                ) { page ->
                    val tariff = tariffs[page]
                    itemContent(tariff, onClick, isDarkTheme)
                }

                if (isDesktop && tariffs.size > 1) {
                    IconButton(
                        onClick = {
                            coroutineScope.launch {
                                // The target is clamped at the last page: with 3 tariffs on page
                                // 2, minOf(2, 3) gives 2, so the pager stays on the last card.
                                pagerState.animateScrollToPage(minOf(tariffs.lastIndex, pagerState.currentPage + 1))
                            }
                        },
                        content = {
                            Icon(imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = "Arrow right")
                        }
                    )
                }
            }

            DefaultSpacer(dp = Theme.spacers.x2)
        } else {
            // With no tariffs, a single item stands in for the pager and receives the loading flag
            // and click handler.
            ShowcaseTariffItem(
                isDarkTheme = isDarkTheme,
                isLoading = isLoading,
                onClick = onClick
            )

            DefaultSpacer(dp = Theme.spacers.x2)
        }

        // The dot row has a fixed height even when it shows no dots, which keeps the layout below
        // it from shifting as the tariff count changes.
        Row(
            modifier = Modifier
                .height(Theme.spacers.x10)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            if (tariffs.size > 1) {
                // Each tariff gets one dot. The dot for the current page animates to dark gray,
                // and the others to light gray, over 300 ms.
                repeat(tariffs.size) { iteration ->
                    val isSelected = pagerState.currentPage == iteration
                    val color by animateColorAsState(
                        targetValue = if (isSelected) Color.DarkGray else Color.LightGray,
                        animationSpec = tween(300),
                        label = "indicator_color"
                    )

                    // The selected dot grows to 1.2 times its size over the same 300 ms, so colour
                    // and size change together.
                    val scale by animateFloatAsState(
                        targetValue = if (isSelected) 1.2f else 1f,
                        animationSpec = tween(300),
                        label = "indicator_scale"
                    )

                    // Scale comes before background and size, so the drawn circle grows while the
                    // 8 dp padding around it stays fixed.
                    Box(
                        modifier = Modifier
                            .padding(8.dp)
                            .scale(scale)
                            .background(color, CircleShape)
                            .size(10.dp)
                    )
                }
            }
        }
    }
}
