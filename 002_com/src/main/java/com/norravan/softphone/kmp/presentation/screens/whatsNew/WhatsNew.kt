/*
 * Shows a paged "what's new" screen and sends its actions to a view model. WhatsNew reads the view
 * model's state and its one-off UI events, turns NavigateToMain into the navigation callback, and
 * passes plain values and lambdas to the stateless WhatsNewView. WhatsNewView holds the pager
 * state. The illustration scrolls inside the pager, while the title, body, dots and primary button
 * below it follow pagerState.currentPage. Skip, finish and the updated-design switch are all sent
 * back as WhatsNewVMEvent values, and the screen keeps no copy of that state.
 */
package com.norravan.softphone.kmp.presentation.screens.whatsNew

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.runtime.rememberCoroutineScope
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.adaptive.LocalWindowLayout
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.LkSwitchRow
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bottom_nav_bar_more
import torbeto.composeapp.generated.resources.more_screen_item_personalization
import torbeto.composeapp.generated.resources.personalization_screen_updated_design_title
import torbeto.composeapp.generated.resources.whats_new_go_to_app
import torbeto.composeapp.generated.resources.whats_new_next
import torbeto.composeapp.generated.resources.whats_new_page_indicator_a11y
import torbeto.composeapp.generated.resources.whats_new_skip
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun WhatsNew(
    onNavigateToMain: () -> Unit,
    vm: WhatsNewVM = koinViewModel(),
) {
    // Here the view model state drives only isUpdatedDesignEnabled. The switch and the design
    // preview change only after the view model emits a new state for a SetUpdatedDesignEnabled
    // event.
    val viewState by vm.state.collectAsState()
    // Keyed on vm, so collection restarts only when a different view model is supplied.
    LaunchedEffect(vm) {
        // collect suspends for as long as the effect runs, and leaving composition cancels it. An
        // event is handled only while this screen is composed.
        vm.uiEvents.collect { event ->
            when (event) {
                is WhatsNewUiEvent.NavigateToMain -> onNavigateToMain()
            }
        }
    }

    // The pages come straight from WhatsNewCatalog, not from the view model.
    WhatsNewView(
        pages = WhatsNewCatalog.pages,
        isDarkTheme = LocalIsDarkTheme.current,
        isUpdatedDesignEnabled = viewState.isUpdatedDesignEnabled,
        onSkip = { vm.obtainEvent(WhatsNewVMEvent.Skip) },
        onFinish = { vm.obtainEvent(WhatsNewVMEvent.Finish) },
        onUpdatedDesignChange = { enabled ->
            vm.obtainEvent(WhatsNewVMEvent.SetUpdatedDesignEnabled(enabled))
        },
    )
}

@Composable
fun WhatsNewView(
    pages: List<WhatsNewPage>,
    isDarkTheme: Boolean,
    isUpdatedDesignEnabled: Boolean,
    onSkip: () -> Unit,
    onFinish: () -> Unit,
    onUpdatedDesignChange: (Boolean) -> Unit,
) {
    // pages must not be empty, because the description block indexes
    // pages[pagerState.currentPage].
    val pagerState = rememberPagerState(pageCount = { pages.size })
    val scope = rememberCoroutineScope()
    // With three pages, lastIndex is 2, so this is true only while currentPage is 2.
    val isLastPage = pagerState.currentPage == pages.lastIndex
    // On the last page of a multi-page list, Skip is hidden because the primary button already
    // finishes. With a single page, Skip and the finish button both show.
    val showSkip = pages.size == 1 || !isLastPage
    // The page number is one-based for the announcement: currentPage 0 of 3 is formatted with 1
    // and 3.
    val pageIndicatorDescription = stringResource(
        Res.string.whats_new_page_indicator_a11y,
        pagerState.currentPage + 1,
        pages.size,
    )
    // A compact window fills the full width. Other layouts cap the column at MAX_WIDTH_DP, and the
    // outer Box centres it with TopCenter.
    val compact = LocalWindowLayout.current == WindowLayout.Compact

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background)
            .statusBarsPadding()
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopCenter,
    ) {
        Column(
            modifier = if (compact) {
                Modifier.fillMaxSize()
            } else {
                Modifier
                    .widthIn(max = MAX_WIDTH_DP.dp)
                    .fillMaxSize()
            },
        ) {
            // weight(1f) gives the pager the height left over after the text block. This keeps the
            // description, dots and button pinned below it.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.Top,
            ) { page ->
                WhatsNewPageIllustration(
                    page = pages[page],
                    isDarkTheme = isDarkTheme,
                    isUpdatedDesignEnabled = isUpdatedDesignEnabled,
                )
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = PAGE_INSET_DP.dp,
                        top = PAGER_TO_TEXT_DP.dp,
                        end = PAGE_INSET_DP.dp,
                    ),
                verticalArrangement = Arrangement.spacedBy(BLOCK_GAP_DP.dp),
            ) {
                // The text follows currentPage, not the scroll offset, so the title and body
                // change only when the pager's current page changes during a swipe.
                WhatsNewPageDescription(
                    page = pages[pagerState.currentPage],
                    isUpdatedDesignEnabled = isUpdatedDesignEnabled,
                    onUpdatedDesignChange = onUpdatedDesignChange,
                )
                // A single page gets no dot row at all.
                if (pages.size > 1) {
                    WhatsNewPagerDots(
                        pageCount = pages.size,
                        currentPage = pagerState.currentPage,
                        contentDescription = pageIndicatorDescription,
                    )
                }
                // When this is not the last page, the button animates to currentPage + 1, which
                // stays within lastIndex. The animation needs the coroutine scope because
                // animateScrollToPage suspends. On the last page, the button calls onFinish
                // instead.
                ButtonPrimary(
                    text = stringResource(
                        if (isLastPage) Res.string.whats_new_go_to_app else Res.string.whats_new_next,
                    ),
                    onClick = {
                        if (isLastPage) onFinish()
                        else scope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = BLOCK_GAP_DP.dp),
                )
            }
        }

        if (showSkip) {
            // Skip is placed in the Box after the Column, so it draws on top of the content at the
            // top-end corner. Its top padding reuses DOT_SIZE_DP, which is 8dp.
            TextButton(
                text = stringResource(Res.string.whats_new_skip),
                onClick = onSkip,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = DOT_SIZE_DP.dp, end = 8.dp),
            )
        }
    }
}

/**
 * The vertical scroll lets a preview taller than the pager's weighted height still be reached on
 * short screens.
 */
@Composable
private fun WhatsNewPageIllustration(
    page: WhatsNewPage,
    isDarkTheme: Boolean,
    isUpdatedDesignEnabled: Boolean,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(ILLUSTRATION_TOP_DP.dp))
        // Design pages get the preview that reacts to the updated-design flag. Static pages pick a
        // preview by their illustration value, and each value maps to exactly one preview
        // composable.
        when (page) {
            is WhatsNewPage.Design -> WhatsNewDesignPreview(
                isDarkTheme = isDarkTheme,
                isUpdatedDesignEnabled = isUpdatedDesignEnabled,
            )
            is WhatsNewPage.Static -> when (page.illustration) {
                WhatsNewIllustration.PictureInPicturePreview ->
                    WhatsNewPictureInPicturePreview(isDarkTheme = isDarkTheme)
                WhatsNewIllustration.SipSelectorSheetPreview ->
                    WhatsNewSipSelectorSheetPreview(isDarkTheme = isDarkTheme)
                WhatsNewIllustration.InternalNumberCardPreview ->
                    WhatsNewInternalNumberCardPreview(isDarkTheme = isDarkTheme)
            }
        }
    }
}

@Composable
private fun WhatsNewPageDescription(
    page: WhatsNewPage,
    isUpdatedDesignEnabled: Boolean,
    onUpdatedDesignChange: (Boolean) -> Unit,
) {
    val colors = SuperAppTheme.colors
    // The Design body is formatted with two arguments, the bottom_nav_bar_more and
    // more_screen_item_personalization labels, so the text can name where the setting lives. Every
    // other page's body is used without arguments.
    val description = when (page) {
        is WhatsNewPage.Design -> stringResource(
            page.body,
            stringResource(Res.string.bottom_nav_bar_more),
            stringResource(Res.string.more_screen_item_personalization),
        )
        else -> stringResource(page.body)
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Text(
            text = stringResource(page.title),
            modifier = Modifier.fillMaxWidth(),
            color = colors.basicTextPrimary,
            style = TypographyTokens.ds20Medium.toTextStyle(),
        )
        Spacer(Modifier.height(TITLE_TO_BODY_DP.dp))
        Text(
            text = description,
            modifier = Modifier.fillMaxWidth(),
            color = colors.basicTextSecondary,
            style = TypographyTokens.ds16Regular.toTextStyle(),
        )
        // Only the Design page shows the switch. It reads the same isUpdatedDesignEnabled as the
        // illustration, so toggling it updates the preview above as well.
        if (page is WhatsNewPage.Design) {
            LkSwitchRow(
                label = stringResource(Res.string.personalization_screen_updated_design_title),
                checked = isUpdatedDesignEnabled,
                onCheckedChange = onUpdatedDesignChange,
                modifier = Modifier.padding(top = DOT_SIZE_DP.dp),
            )
        }
    }
}

@Composable
private fun WhatsNewPagerDots(
    pageCount: Int,
    currentPage: Int,
    contentDescription: String,
) {
    // The semantics description is set on the whole Row, so accessibility services announce the
    // one-based page position once rather than each dot separately.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .semantics { this.contentDescription = contentDescription },
        horizontalArrangement = Arrangement.spacedBy(DOT_GAP_DP.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each dot animates between the accent and border colours over DOT_ANIMATION_MS. The
        // animation state is tied to the dot's position in the loop, so changing pageCount moves
        // that state along with the indices.
        repeat(pageCount) { index ->
            val color by animateColorAsState(
                targetValue = if (index == currentPage) {
                    SuperAppTheme.colors.accentActivePrimaryBackground
                } else {
                    SuperAppTheme.colors.basicBorderPrimary
                },
                animationSpec = tween(DOT_ANIMATION_MS),
                label = "whats_new_dot_color",
            )
            Box(
                modifier = Modifier
                    .size(DOT_SIZE_DP.dp)
                    .background(color = color, shape = CircleShape),
            )
        }
    }
}

private const val PAGE_INSET_DP = 20

private const val ILLUSTRATION_TOP_DP = 64

private const val PAGER_TO_TEXT_DP = 24

private const val TITLE_TO_BODY_DP = 12

private const val BLOCK_GAP_DP = 16

/**
 * Besides the dot diameter, this value is the top padding for both the Skip button and the design
 * switch, so changing it moves all three.
 */
private const val DOT_SIZE_DP = 8

private const val DOT_GAP_DP = 4

private const val DOT_ANIMATION_MS = 300

/**
 * Applies only to non-compact layouts. It is the widest the content column can get, in dp.
 */
private const val MAX_WIDTH_DP = 760
