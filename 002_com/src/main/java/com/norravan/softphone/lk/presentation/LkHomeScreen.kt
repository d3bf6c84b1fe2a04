/*
 * Builds the personal cabinet home as one lazy column: a header item with the profile action and,
 * when given, the QR scan action, then a title item and a card item for each section. Module tiles
 * come from the flags in SuperAppModuleActions, and account and service rows come from whichever
 * optional callbacks are non-null. All rows are collected as HomeRow values before anything is
 * laid out. The section list also fixes where the list starts scrolled, so item order and the
 * start index must change together.
 */
package com.norravan.softphone.lk.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountBalanceWallet
import androidx.compose.material.icons.rounded.Forum
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Public
import androidx.compose.material.icons.rounded.QrCodeScanner
import androidx.compose.material.icons.rounded.ShoppingCart
import androidx.compose.material.icons.rounded.SmartToy
import androidx.compose.material.icons.rounded.VideoCall
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.access.ClientAccessMessage
import com.norravan.softphone.lk.presentation.components.LkSectionHeader
import com.norravan.softphone.lk.presentation.components.LkTooltipAction
import com.norravan.softphone.lk.presentation.screens.dashboard.SuperAppModule
import com.norravan.softphone.lk.presentation.screens.dashboard.SuperAppModuleActions
import com.norravan.softphone.lk.presentation.screens.dashboard.superAppModuleTitle
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ProfileCard
import com.norravan.superapp.designsystem.components.ProfileListRow
import com.norravan.superapp.designsystem.components.ProfileRule
import com.norravan.superapp.designsystem.icons.LkIcons
import com.norravan.superapp.designsystem.icons.ProfileIcons
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.more_screen_item_about
import torbeto.composeapp.generated.resources.more_screen_item_esim_managment
import torbeto.composeapp.generated.resources.more_screen_item_roaming_calc
import torbeto.composeapp.generated.resources.more_screen_item_sim_esim_settings
import torbeto.composeapp.generated.resources.profile_screen_qr_code_scan_prompt
import torbeto.composeapp.generated.resources.profile_screen_title
import torbeto.composeapp.generated.resources.sa_top_up_title

/**
 * Home of the personal cabinet, the launcher of the shell: a tile for each module the client's
 * access offers ([modules]; softphone always), the account actions (top-up, roaming calculator,
 * about) and the services (SIM and eSIM settings). An action the host does not pass gets no row.
 * [openServices] starts the list at the services. The rows open only what the host passed, each
 * already filtered by the client's access, so none of them turns to [onActionRequired] yet.
 */
@Composable
fun LkHomeScreen(
    onOpenSoftphone: () -> Unit,
    onOpenProfile: () -> Unit,
    onOpenTopup: () -> Unit,
    modules: SuperAppModuleActions,
    onActionRequired: (ClientAccessMessage) -> Unit,
    onScanQRClick: (() -> Unit)? = null,
    onAboutApp: (() -> Unit)? = null,
    onOpenRoamingCalculator: (() -> Unit)? = null,
    openServices: Boolean = false,
    onOpenSimSettings: (() -> Unit)? = null,
    onOpenEsimSettings: (() -> Unit)? = null,
) {
    // Tile order is fixed: softphone first, then rooms, conferences, contact center, AI agents and
    // shop, each only while its has-flag is true. Every flag defaults to true, so a caller that
    // sets none gets all six tiles.
    val tiles = buildList {
        // The softphone tile has no flag and is always added; its click runs the onOpenSoftphone
        // parameter.
        add(HomeRow(superAppModuleTitle(SuperAppModule.SOFTPHONE), ProfileIcons.Softphone, onOpenSoftphone))
        if (modules.hasRooms) add(HomeRow(superAppModuleTitle(SuperAppModule.ROOMS), Icons.Rounded.Forum, modules.onOpenRooms))
        if (modules.hasConferences) {
            add(HomeRow(superAppModuleTitle(SuperAppModule.CONFERENCES), Icons.Rounded.VideoCall, modules.onOpenConferences))
        }
        // The back-office flag and callback drive the tile that carries the CONTACT_CENTER title
        // and icon.
        if (modules.hasBackOffice) {
            add(HomeRow(superAppModuleTitle(SuperAppModule.CONTACT_CENTER), ProfileIcons.ContactCenter, modules.onOpenBackOffice))
        }
        if (modules.hasAiAgents) add(HomeRow(superAppModuleTitle(SuperAppModule.AI_AGENTS), Icons.Rounded.SmartToy, modules.onOpenAiAgents))
        if (modules.hasShop) add(HomeRow(superAppModuleTitle(SuperAppModule.SHOP), Icons.Rounded.ShoppingCart, modules.onOpenShop))
    }
    // Top-up is added with no condition, so this list, and with it the Services card, always holds
    // at least one row. The roaming calculator and about rows follow only when their callbacks are
    // non-null.
    val account = buildList {
        add(HomeRow(stringResource(Res.string.sa_top_up_title), Icons.Rounded.AccountBalanceWallet, onOpenTopup))
        onOpenRoamingCalculator?.let { add(HomeRow(stringResource(Res.string.more_screen_item_roaming_calc), Icons.Rounded.Public, it)) }
        onAboutApp?.let { add(HomeRow(stringResource(Res.string.more_screen_item_about), Icons.Rounded.Info, it)) }
    }
    // Both service rows share the SIM card icon and differ only by title; each may be absent on
    // its own.
    val services = buildList {
        onOpenSimSettings?.let { add(HomeRow(stringResource(Res.string.more_screen_item_sim_esim_settings), LkIcons.SimCard, it)) }
        onOpenEsimSettings?.let { add(HomeRow(stringResource(Res.string.more_screen_item_esim_managment), LkIcons.SimCard, it)) }
    }
    // Account and service rows are joined into one card under the SERVICES title. Top-up keeps
    // that card non-empty, so sections has two entries, lastIndex is 1 and the start index is 1 +
    // 2 × 1 = 3: item 0 is the header, 1 and 2 the home title and card, 3 the services title. The
    // start index is read only when the list state is first created, so a later change of
    // openServices does not scroll the list.
    val sections = listOfNotNull(
        superAppModuleTitle(SuperAppModule.HOME) to tiles,
        (superAppModuleTitle(SuperAppModule.SERVICES) to account + services).takeIf { it.second.isNotEmpty() },
    )
    // The services section is the last one: after the header, each section holds a title and a card.
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = if (openServices) 1 + 2 * sections.lastIndex else 0)
    val profileTitle = stringResource(Res.string.profile_screen_title)
    val scanTitle = stringResource(Res.string.profile_screen_qr_code_scan_prompt)

    // The column is capped at 760 dp and centered at the top of a full-size box, so on wide
    // windows it stays a centered strip.
    Box(Modifier.fillMaxSize().background(SuperAppTheme.colors.background), contentAlignment = Alignment.TopCenter) {
        LazyColumn(
            state = listState,
            modifier = Modifier.widthIn(max = 760.dp).fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // This header is item 0, the single leading item the start index counts.
            item {
                LkSectionHeader(
                    title = superAppModuleTitle(SuperAppModule.HOME),
                    titleAction = {
                        Row {
                            // The scan action comes before the profile action, and only when
                            // onScanQRClick is non-null.
                            onScanQRClick?.let { LkTooltipAction(Icons.Rounded.QrCodeScanner, scanTitle, it) }
                            LkTooltipAction(Icons.Rounded.Person, profileTitle, onOpenProfile)
                        }
                    },
                )
            }
            // Each section adds exactly two items, a title and a card; adding an item here shifts
            // the index openServices scrolls to.
            sections.forEach { (title, rows) ->
                item {
                    Text(
                        title,
                        style = TypographyTokens.ds14Medium.toTextStyle(),
                        color = SuperAppTheme.colors.textSecondary,
                    )
                }
                item {
                    ProfileCard {
                        // A rule goes before every row but the first, so a card with three rows
                        // draws two rules.
                        rows.forEachIndexed { index, row ->
                            if (index > 0) ProfileRule()
                            ProfileListRow(icon = row.icon, title = row.title, onClick = row.onClick)
                        }
                    }
                }
            }
        }
    }
}

private class HomeRow(val title: String, val icon: ImageVector, val onClick: () -> Unit)
