/*
 * Builds the What's New illustrations: small mockups of the navigation design, a SIP account
 * selector sheet and an internal-number card, made from theme colors, string resources and fixed
 * sample values. Each mockup is drawn inside a padded box with rounded corners, and its semantics
 * are cleared so accessibility services skip it. A transparent overlay added last absorbs taps. In
 * the navigation mockup the overlay covers only the header and body, so the nav bar stays
 * tappable. That mockup keeps the selected tab in a MutableIntState created in
 * WhatsNewDesignPreview; the header title, the body and whichever nav bar is shown all read it.
 */
package com.norravan.softphone.kmp.presentation.screens.whatsNew

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.theme.Theme
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.mutableIntStateOf
import com.norravan.softphone.core_ui.composition.UpdatedDesignLayoutInfo
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.ThemeProvider
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.BottomNavigationItems
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.norravan.softphone.core_ui.theme.headerForegroundColor
import com.norravan.softphone.core_ui.theme.headerRowBackground
import com.norravan.softphone.core_ui.theme.headerScaffoldBackground
import com.norravan.softphone.core_ui.views.DefaultSpacer
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.whats_new_preview_account_mobile
import torbeto.composeapp.generated.resources.whats_new_preview_account_office
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.bottom_nav_bar_phone
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.ui.graphics.Color
import torbeto.composeapp.generated.resources.ic_check_mark
import torbeto.composeapp.generated.resources.whats_new_preview_sip_registered
import org.jetbrains.compose.resources.painterResource
import torbeto.composeapp.generated.resources.no_data
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.draw.clipToBounds
import com.norravan.softphone.core_ui.views.UpdatedDesignBottomNavOverlay
import com.norravan.softphone.kmp.presentation.screens.whatsNew.preview.WhatsNewPreviewCallLogList
import androidx.compose.foundation.selection.selectableGroup
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.FloatingBottomNavigationBar
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.NavigationBarItem
import androidx.compose.foundation.layout.width
import torbeto.composeapp.generated.resources.whats_new_preview_callback_title
import com.norravan.softphone.core_ui.views.DefaultCard
import androidx.compose.runtime.CompositionLocalProvider
import com.norravan.softphone.core_ui.composition.LocalUpdatedDesignLayoutInfo
import torbeto.composeapp.generated.resources.telephony_screen_internal_number
import torbeto.composeapp.generated.resources.telephony_screen_name
import torbeto.composeapp.generated.resources.telephony_screen_ringtone
import torbeto.composeapp.generated.resources.telephony_screen_system_ringtone

private const val WHATS_NEW_PREVIEW_RECENTS_INDEX = 0
/**
 * Fixed height of the navigation preview body. The same value sets the body Box height and the
 * height of the tap blocker above it, so the two cover the same area under the header.
 */
private val WhatsNewDesignPreviewBodyHeight = 176.dp
private const val WHATS_NEW_SHEET_PLACEHOLDER_ALPHA = 0.12f
private const val WHATS_NEW_SHEET_PLACEHOLDER_COUNT = 3
private const val WHATS_NEW_SELECTED_ROW_ALPHA = 0.12f
private const val WHATS_NEW_INTERNAL_NUMBER = "101"
private const val TITLE_SEPARATOR = "\u00b7"

/**
 * Shared frame for the card-style illustrations. The content is drawn first and the click blocker
 * last, so taps anywhere in the frame never reach the content.
 */
@Composable
fun WhatsNewIllustrationFrame(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.Center,
    content: @Composable BoxScope.() -> Unit,
) {
    // Modifier order matters here. The outer horizontal padding sits outside the clip, so the
    // rounded background is inset from the screen edges. The second padding is applied after the
    // background, so it only spaces the content inside the colored area. clearAndSetSemantics
    // removes the semantics of every descendant as well.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = Theme.spacers.x6)
            .clip(RoundedCornerShape(Theme.spacers.x4))
            .background(Theme.colors.primaryBackgroundColor)
            .padding(Theme.spacers.x4)
            .clearAndSetSemantics {},
        contentAlignment = contentAlignment,
    ) {
        content()
        // Must stay the last child: a Box stacks its children in call order, so the blocker ends
        // up above the content it shields.
        WhatsNewPreviewClickBlocker()
    }
}

// Swallows clicks that land on the design preview without a ripple or dimming.
// Drawn last in the preview Box so it layers above every element; the no-op
// onClick still consumes the event.
@Composable
fun BoxScope.WhatsNewPreviewClickBlocker() {
    Box(
        modifier = Modifier.matchParentSize().composed {
            // composed gives each use of the modifier its own remembered MutableInteractionSource,
            // which is kept across recompositions. Passing indication = null means a press shows
            // no ripple.
            val interactionSource = remember { MutableInteractionSource() }
            clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = true,
                onClick = {},
            )
        },
    )
}

/** Height of the preview body below the header. */

/**
 * Miniature navigation preview for the What's New illustration.
 *
 * The updated vs old layout is chosen by passing [isUpdatedDesignEnabled] to [ThemeProvider]
 * for this subtree only.
 */
@Composable
fun WhatsNewDesignPreview(
    isDarkTheme: Boolean,
    isUpdatedDesignEnabled: Boolean,
) {
    // The selected tab index starts at 0 and is owned here. The same state object is passed down,
    // so the floating bar and the classic bar both write to it, and the header and body read it.
    val selectedNavTabIndex = remember { mutableIntStateOf(0) }
    // Keeps only entries with a non-null route. The remember has no keys because the enum's
    // entries never change, so the list is built once per composition.
    val previewNavTabs = remember {
        BottomNavigationItems.entries.filter { it.route != null }
    }
    val previewGap = Theme.spacers.x2
    // The extra scrim space exists only in the updated design. With the classic layout it is 0.dp.
    val previewScrimExtra = if (isUpdatedDesignEnabled) Theme.spacers.x5 else 0.dp
    // Recomputed only when the design flag or one of the two spacer values changes.
    val uLayout = remember(isUpdatedDesignEnabled, previewGap, previewScrimExtra) {
        // Space kept free above the bottom edge for the floating nav bar
        val clearance = if (isUpdatedDesignEnabled) {
            Defaults.floatingBottomNavBarHeight + previewGap
        } else {
            0.dp
        }
        // Arguments are positional: the flag, the bottom clearance, the scrim extra and their sum.
        // For the classic design all three sizes are 0.dp. For the updated design the sum is
        // floatingBottomNavBarHeight + x2 + x5.
        UpdatedDesignLayoutInfo(
            isUpdatedDesignEnabled,
            clearance,
            previewScrimExtra,
            clearance + previewScrimExtra,
        )
    }

    ThemeProvider(
        isDarkTheme = isDarkTheme,
        isUpdatedDesignEnabled = isUpdatedDesignEnabled,
    ) {
        // Overrides LocalUpdatedDesignLayoutInfo for this subtree only. Preview children therefore
        // read the preview's layout values instead of the app-wide ones, and ThemeProvider
        // likewise applies the chosen design flag just to this subtree.
        CompositionLocalProvider(LocalUpdatedDesignLayoutInfo provides uLayout) {
            WhatsNewDesignPreviewContent(
                previewItems = previewNavTabs,
                selectedIndex = selectedNavTabIndex,
                isDarkTheme = isDarkTheme,
                isUpdatedDesignEnabled = isUpdatedDesignEnabled
            )
        }
    }
}

/** Swallows taps over the preview's header and body, without a ripple. */
@Composable
private fun BoxScope.WhatsNewPreviewClickBlockerForNav() {
    // The box is aligned to the top, and its height is the header height plus the body height. It
    // leaves the nav bar area below uncovered, so tapping a tab still changes the selected index.
    Box(
        Modifier
            .align(Alignment.TopCenter)
            .fillMaxWidth()
            .height(Defaults.headerHeight + WhatsNewDesignPreviewBodyHeight)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = true,
                onClick = {},
            )
    )
}

/**
 * Fake screen header used by the previews. Equal x12 spacers on both sides keep the weighted title
 * centered. A title too long for the remaining width is cut to one line with an ellipsis.
 */
@Composable
fun WhatsNewPreviewHeader(title: String, isDarkTheme: Boolean) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .headerScaffoldBackground(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(Defaults.headerHeight)
                .headerRowBackground()
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            DefaultSpacer(vertical = false, dp = Theme.spacers.x12)
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = headerForegroundColor(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.medium18,
            )
            DefaultSpacer(vertical = false, dp = Theme.spacers.x12)
        }
        // The divider separates the header from the content only in the dark theme
        if (isDarkTheme) {
            HorizontalDivider(color = Theme.colors.borderColorPrimary)
        }
    }
}

/**
 * A stateless wrapper. It only paints the secondary background behind the classic bar, and the
 * selection and callback come from the caller.
 */
@Composable
private fun WhatsNewClassicNavPreview(
    isDarkTheme: Boolean,
    items: List<BottomNavigationItems>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
) {
    Surface(color = Theme.colors.secondaryBackgroundColor) {
        WhatsNewClassicNavPreviewContent(
            items = items,
            selectedIndex = selectedIndex,
            isDarkTheme = isDarkTheme,
            onSelect = onSelect,
        )
    }
}

/**
 * Layered mockup of a bottom sheet over a page. From bottom to top: the fake page, a backdrop
 * scrim, the sheet pushed down by a spacer, and then the click blocker.
 */
@Suppress("LongMethod")
@Composable
fun WhatsNewSipSelectorSheetPreview(isDarkTheme: Boolean) {
    val officeAccountName = stringResource(Res.string.whats_new_preview_account_office)
    val mobileAccountName = stringResource(Res.string.whats_new_preview_account_mobile)
    // The account rows are rebuilt only when one of the resolved account names changes, for
    // example after the locale changes.
    val accounts = remember(officeAccountName, mobileAccountName) {
        whatsNewSipSelectorPreviewAccounts(officeAccountName, mobileAccountName)
    }
    // How much of the fake page shows above the sheet: the full header height plus an x10 strip of
    // the page body.
    val backdropPeekHeight = Defaults.headerHeight + Theme.spacers.x10
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Theme.spacers.x6)
            .clip(RoundedCornerShape(Theme.spacers.x4))
            // The preview is purely illustrative, so its semantics are cleared
            .clearAndSetSemantics { },
        contentAlignment = Alignment.TopStart
    ) {
        // The fake page and the scrim use matchParentSize, so they do not affect the Box size. The
        // Column below therefore sets the height, which is the peek height plus the sheet's
        // height, and these two layers stretch to fill it.
        WhatsNewSheetPreviewFakePage(isDarkTheme = isDarkTheme, modifier = Modifier.matchParentSize())
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(Theme.colors.backDropColor)
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            DefaultSpacer(dp = backdropPeekHeight)
            // Only the top corners are rounded. The sheet's bottom edge is square and is cut by
            // the outer rounded clip.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                color = Theme.colors.primaryBackgroundColor,
                shape = RoundedCornerShape(
                    topStart = Theme.spacers.x7,
                    topEnd = Theme.spacers.x7,
                    bottomEnd = 0.dp,
                    bottomStart = 0.dp
                ),
                shadowElevation = 4.dp
            ) {
                WhatsNewSipSelectorSheetPreviewContent(accounts)
            }
        }
        WhatsNewPreviewClickBlocker()
    }
}

// Preview of a fake sheet page: a header followed by a stack of placeholder bars.
@Composable
private fun WhatsNewSheetPreviewFakePage(
    isDarkTheme: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.background(Theme.colors.primaryBackgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WhatsNewPreviewHeader(title = stringResource(Res.string.bottom_nav_bar_phone), isDarkTheme = isDarkTheme)
        Column(
            modifier = Modifier.fillMaxWidth().padding(
                horizontal = Theme.spacers.x4, vertical = Theme.spacers.x3
            ),
            verticalArrangement = Arrangement.spacedBy(Theme.spacers.x2),
            horizontalAlignment = Alignment.Start,
        ) {
            // Draws three short rounded bars in the secondary text color at 12% alpha, standing in
            // for list rows. The spacedBy(x2) arrangement separates them.
            repeat(3) {
                Box(
                    modifier = Modifier.fillMaxWidth().height(Theme.spacers.x3)
                        .clip(RoundedCornerShape(Theme.spacers.x1))
                        .background(Theme.colors.secondaryTextColor.copy(alpha = 0.12f)),
                )
            }
        }
    }
}

// Draws one SIP account row of the what's-new preview: selection background,
// status dot, name, number and registration text.
@Composable
private fun WhatsNewPreviewSipAccountItem(
    item: WhatsNewPreviewSipAccountRow
) {
    // Only the selected row gets a tinted background, the focus accent at 12% alpha. Other rows
    // stay transparent, so the padding and rounded shape are still applied but invisible.
    val backgroundColor = if (item.isSelected) {
        Theme.colors.focusAccentColor.copy(alpha = 0.12f)
    } else {
        Color.Transparent
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Defaults.secondaryShape))
            .background(backgroundColor)
            .padding(horizontal = Theme.spacers.x4, vertical = Theme.spacers.x3),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(Theme.spacers.x2)
                .background(Theme.colors.successAccentColor, CircleShape)
        )
        DefaultSpacer(vertical = false, dp = Theme.spacers.x3)
        Column(modifier = Modifier.weight(1F)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1F, fill = false) lets the name take only the width it needs. In a Row,
                // unweighted children are measured first, so the separator and the number get
                // their full width before the name does. A long name is then ellipsized rather
                // than pushing the number out.
                Text(
                    text = item.name,
                    modifier = Modifier.weight(1F, fill = false),
                    color = Theme.colors.primaryTextColor,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = Theme.typography.medium16
                )
                Text(
                    text = "·",
                    modifier = Modifier.padding(horizontal = Theme.spacers.x1),
                    color = Theme.colors.primaryTextColor,
                    softWrap = false,
                    maxLines = 1,
                    style = Theme.typography.medium16
                )
                // The number has no weight and is clipped, not ellipsized, if it alone is wider
                // than the row.
                Text(
                    text = item.formattedNumber,
                    color = Theme.colors.primaryTextColor,
                    overflow = TextOverflow.Clip,
                    softWrap = false,
                    maxLines = 1,
                    style = Theme.typography.medium16
                )
            }
            DefaultSpacer(dp = Theme.spacers.x1)
            Text(
                text = stringResource(Res.string.whats_new_preview_sip_registered),
                color = Theme.colors.secondaryTextColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.regular12
            )
        }
        DefaultSpacer(vertical = false, dp = Theme.spacers.x2)
        // The unselected branch draws an empty Box the same size as the check icon. This keeps the
        // text column the same width in selected and unselected rows.
        if (item.isSelected) {
            Icon(
                painter = painterResource(Res.drawable.ic_check_mark),
                contentDescription = null,
                modifier = Modifier.size(Theme.spacers.x6),
                tint = Theme.colors.focusAccentColor
            )
        } else {
            Box(modifier = Modifier.size(Theme.spacers.x6))
        }
    }
}

/**
 * Builds the two sample rows from the resolved account names and fixed sample numbers. Only the
 * office row gets true as its last argument. asList wraps the two-element array as a fixed-size
 * list.
 */
private fun whatsNewSipSelectorPreviewAccounts(accountOffice: String, accountMobile: String): List<WhatsNewPreviewSipAccountRow> {
    val officeNumber = "495 555-01-23"
    val mobileNumber = "495 555-67-89"
    val accountRows = arrayOf(
        WhatsNewPreviewSipAccountRow(accountOffice, officeNumber, true),
        WhatsNewPreviewSipAccountRow(accountMobile, mobileNumber, false),
    )
    return accountRows.asList()
}

/**
 * String resources are resolved here in composable scope and handed to the card content as plain
 * strings. The frame supplies the rounded background, the cleared semantics and the tap blocker.
 */
@Composable
fun WhatsNewInternalNumberCardPreview(isDarkTheme: Boolean) {
    val accountName = stringResource(Res.string.whats_new_preview_account_office)
    val noData = stringResource(Res.string.no_data)
    WhatsNewIllustrationFrame(contentAlignment = Alignment.Center) {
        WhatsNewInternalNumberCardContent(
            isDarkTheme = isDarkTheme,
            accountName = accountName,
            noData = noData,
        )
    }
}

/**
 * Emits a label, a spacer and a value directly into the caller's layout without a container of its
 * own, so it relies on being called inside a Column to stack them. The value stays on one line and
 * picks its text style from valueStyle.
 */
@Composable
private fun WhatsNewCardField(label: String, value: String, valueStyle: WhatsNewCardValueStyle) {
    Text(
        text = label,
        color = Theme.colors.secondaryTextColor,
        style = Theme.typography.regular12,
    )
    DefaultSpacer(dp = Theme.spacers.x1)
    Text(
        text = value,
        color = Theme.colors.primaryTextColor,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = when (valueStyle) {
            WhatsNewCardValueStyle.TITLE -> Theme.typography.medium16
            WhatsNewCardValueStyle.BODY -> Theme.typography.regular14
            WhatsNewCardValueStyle.CAPTION -> Theme.typography.regular12
        },
    )
}


@Composable
private fun WhatsNewDesignPreviewContent(
    previewItems: List<BottomNavigationItems>,
    selectedIndex: MutableIntState,
    isDarkTheme: Boolean,
    isUpdatedDesignEnabled: Boolean
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Theme.spacers.x6)
            .clip(RoundedCornerShape(Theme.spacers.x4))
            .background(Theme.colors.primaryBackgroundColor)
            .clearAndSetSemantics { }
    ) {
        // The title follows the selected tab's label. If the index is out of range, for example
        // because the list is empty, getOrNull returns null and the phone tab's string is used
        // instead.
        val previewTitle = stringResource(
            previewItems.getOrNull(selectedIndex.intValue)?.label
                ?: Res.string.bottom_nav_bar_phone
        )

        Column(modifier = Modifier.fillMaxWidth()) {
            WhatsNewPreviewHeader(
                title = previewTitle,
                isDarkTheme = isDarkTheme
            )

            // The body has a fixed height and clipToBounds, so a list taller than the body is cut
            // off instead of drawing over the nav bar below.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(WhatsNewDesignPreviewBodyHeight)
                    .clipToBounds()
            ) {
                // Only index 0 has body content, the call log list. For any other selected index
                // the body area stays blank while the header title still follows the selection.
                when (selectedIndex.intValue) {
                    0 -> WhatsNewPreviewCallLogList(
                        isDarkTheme = isDarkTheme,
                        isUpdatedDesignEnabled = isUpdatedDesignEnabled
                    )
                }
            }

            // The design flag picks the nav bar variant. The updated design shows the floating bar
            // inside the bottom overlay. The classic bar receives the current index value and a
            // callback that writes back into the same state.
            if (isUpdatedDesignEnabled) {
                UpdatedDesignBottomNavOverlay(
                    visible = true,
                    isDarkTheme = isDarkTheme
                ) {
                    WhatsNewDesignPreviewFloatingBar(
                        isDarkTheme = isDarkTheme,
                        previewItems = previewItems,
                        selectedIndex = selectedIndex
                    )
                }
            } else {
                WhatsNewClassicNavPreview(
                    isDarkTheme = isDarkTheme,
                    items = previewItems,
                    selectedIndex = selectedIndex.intValue,
                    onSelect = { index -> selectedIndex.intValue = index }
                )
            }
        }

        // Drawn after the Column so it sits on top of the header and body. The nav bar below is
        // left uncovered.
        WhatsNewPreviewClickBlockerForNav()
    }
}

// Floating bottom bar of the design preview; selection is kept as an index into previewItems.
@Composable
private fun WhatsNewDesignPreviewFloatingBar(
    isDarkTheme: Boolean,
    previewItems: List<BottomNavigationItems>,
    selectedIndex: MutableIntState
) {
    // Keyed only on previewItems. The lambda reads selectedIndex.intValue each time it is called,
    // so it reports the current selection without being recreated, because the parent passes the
    // same remembered state object every time.
    val isSelected = remember(previewItems) {
        { item: BottomNavigationItems ->
            previewItems.getOrNull(selectedIndex.intValue) == item
        }
    }

    // indexOf returns -1 for an item that is not in previewItems, such as an entry filtered out
    // for a null route. The guard then leaves the selection unchanged, so the index never points
    // outside the list.
    val onSelect = remember(previewItems) {
        { item: BottomNavigationItems ->
            val index = previewItems.indexOf(item)
            if (index >= 0) {
                selectedIndex.intValue = index
            }
        }
    }

    FloatingBottomNavigationBar(
        isDarkTheme = isDarkTheme,
        isItemSelected = isSelected,
        onNavigate = onSelect
    )
}

/**
 * Classic bottom bar: one NavigationBarItem per preview tab, spread across the width with
 * SpaceBetween. An item is shown as selected when its position equals selectedIndex.
 */
@Composable
private fun WhatsNewClassicNavPreviewContent(
    items: List<BottomNavigationItems>,
    selectedIndex: Int,
    isDarkTheme: Boolean,
    onSelect: (Int) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(Defaults.bottomNavBarHeight)
            .padding(horizontal = Theme.spacers.x2)
            .selectableGroup(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        items.forEachIndexed { index, item ->
            val isSelected = index == selectedIndex
            // Each item's click lambda is recreated only when onSelect or the item's index
            // changes, and it reports that index back to the caller.
            val onClick = remember(onSelect, index) { { onSelect(index) } }

            NavigationBarItem(
                item = item,
                isSelected = isSelected,
                isDarkTheme = isDarkTheme,
                onClick = onClick
            )
        }
    }
}

// Sheet-style preview content: a drag handle, the callback title and the
// list of SIP account rows below it.
@Composable
private fun WhatsNewSipSelectorSheetPreviewContent(
    accounts: List<WhatsNewPreviewSipAccountRow>,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Drag handle: a 4.dp tall pill x8 wide in the secondary text color at 40% alpha. Its
        // vertical padding sets the gap above the title.
        Box(
            modifier = Modifier
                .padding(vertical = Theme.spacers.x3)
                .width(Theme.spacers.x8)
                .height(4.dp)
                .clip(CircleShape)
                .background(
                    Theme.colors.secondaryTextColor.copy(
                        alpha = 0.4f
                    )
                ),

            )
        Text(
            text = stringResource(Res.string.whats_new_preview_callback_title),
            color = Theme.colors.primaryTextColor,
            textAlign = TextAlign.Center,
            style = Theme.typography.medium18,
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Theme.spacers.x4, vertical = Theme.spacers.x3),
            verticalArrangement = Arrangement.spacedBy(Theme.spacers.x2),
            horizontalAlignment = Alignment.Start,
        ) {
            // Rows are drawn in list order with x2 spacing between them. An empty list leaves only
            // the handle and the title.
            accounts.forEach { item ->
                WhatsNewPreviewSipAccountItem(item)
            }
        }
    }
}

// Card shown inside the illustration frame of the internal-number preview:
// account name, a sample internal number and the ringtone.
@Composable
private fun BoxScope.WhatsNewInternalNumberCardContent(
    isDarkTheme: Boolean,
    accountName: String,
    noData: String,
) {
    // The card is given onClick = null and no shadow, so it is drawn flat. Taps are absorbed by
    // the frame's blocker anyway.
    DefaultCard(
        Modifier.fillMaxWidth(),
        isDarkTheme,
        onClick = null,
        contentModifier = Modifier.padding(vertical = 12.dp, horizontal = 24.dp),
        withShadow = false,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier.weight(1f),
            ) {
                WhatsNewCardField(
                    label = stringResource(Res.string.telephony_screen_name),
                    value = accountName.ifEmpty { noData },
                    valueStyle = WhatsNewCardValueStyle.TITLE,
                )
                DefaultSpacer(dp = Theme.spacers.x2)
                WhatsNewCardField(
                    label = stringResource(Res.string.telephony_screen_internal_number),
                    value = "101",
                    valueStyle = WhatsNewCardValueStyle.BODY,
                )
                DefaultSpacer(dp = Theme.spacers.x2)
                WhatsNewCardField(
                    label = stringResource(Res.string.telephony_screen_ringtone),
                    value = stringResource(Res.string.telephony_screen_system_ringtone),
                    valueStyle = WhatsNewCardValueStyle.CAPTION,
                )
            }
        }
    }
}
