/*
 * Shows the full catalog of showcase services as a grid that adapts to the screen width. Taps
 * either navigate to a route or start a number-porting flow. ShowcaseAll reads the user's
 * contragent from its view model to pick the porting page URL. It keeps two local state values,
 * one for the confirmation dialog and one for the in-app browser, and passes plain callbacks to
 * ShowcaseCatalogContent. That composable only lays out cards, while showcaseCatalogItems decides
 * which entries appear. Confirming the dialog is the only path that sets the URL, and setting it
 * opens the web screen.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.all

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.norravan.softphone.core.config.AppFeature
import com.norravan.softphone.core.config.AppFeatures
import com.norravan.softphone.core.model.contragent.ContragentTypes
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.kmp.infrastructure.webView.ChromeWebScreen
import com.norravan.softphone.kmp.navigation.moreGraph.ShowcaseAiAgentRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ShowcaseEsimChooseCountryRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ShowcasePhoneNumbersRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ShowcaseSimCardRoute
import com.norravan.softphone.kmp.presentation.screens.showcase.ShowcaseHeader
import com.norravan.softphone.kmp.presentation.screens.showcase.ShowcaseServiceCard
import com.norravan.softphone.kmp.presentation.screens.showcase.showcaseCatalogColumns
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.adaptive.LocalShellNavigationVisible
import com.norravan.superapp.designsystem.components.ConfirmDialog
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.no_btn
import torbeto.composeapp.generated.resources.showcase_all_header
import torbeto.composeapp.generated.resources.showcase_port_number_alert_text
import torbeto.composeapp.generated.resources.showcase_port_number_alert_title
import torbeto.composeapp.generated.resources.showcase_port_number_url_business
import torbeto.composeapp.generated.resources.showcase_port_number_url_physical
import torbeto.composeapp.generated.resources.yes_btn
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun ShowcaseAll(
    navController: NavController,
    viewModel: ShowcaseAllVM = koinViewModel()
) {
    // Set to true by the port-number card; either dialog button sets it back to false.
    var showPortNumberAlert by remember { mutableStateOf(false) }
    // Non-null while the web screen is shown; dismissing that screen resets it to null, which
    // removes the screen on the next recomposition.
    var urlToOpen by remember { mutableStateOf<String?>(null) }

    val state by viewModel.state.collectAsStateWithLifecycle()

    // Null when the state has no user contragent or that contragent is null; a null type falls to
    // the physical-person URL below.
    val type = state.userContragent?.contragent?.type
    // Legal entities and individual entrepreneurs get the business URL, and every other type, null
    // included, gets the physical one. Because the URL is resolved on each recomposition, the
    // confirm callback captures the URL for the current state.
    val url = when(type) {
        ContragentTypes.LEGAL,
        ContragentTypes.INDIVIDUAL_ENTREPRENEUR -> stringResource(Res.string.showcase_port_number_url_business)
        else -> stringResource(Res.string.showcase_port_number_url_physical)
    }

    // Inside this block, url is the stored urlToOpen, which shadows the computed url above.
    urlToOpen?.let { url ->
        ChromeWebScreen(
            url = url,
            isDarkTheme = LocalIsDarkTheme.current,
            onDismiss = { urlToOpen = null },
        )
    }

    if (showPortNumberAlert) {
        // Confirming hides the dialog and stores the contragent-specific URL, which makes the web
        // screen above appear. Dismissing only hides the dialog.
        ConfirmDialog(
            title = stringResource(Res.string.showcase_port_number_alert_title),
            message = stringResource(Res.string.showcase_port_number_alert_text),
            confirmLabel = stringResource(Res.string.yes_btn),
            onConfirm = {
                showPortNumberAlert = false
                urlToOpen = url
            },
            onDismiss = { showPortNumberAlert = false },
            dismissLabel = stringResource(Res.string.no_btn),
        )
    }

    // When shell navigation is visible, no back action is passed to the header; otherwise back
    // calls navigateUp on the given controller.
    val onBack: (() -> Unit)? = if (LocalShellNavigationVisible.current) null else ({ navController.navigateUp() })

    ShowcaseCatalogContent(
        onBack = onBack,
        onNavigate = { route -> navController.navigate(route) },
        onPortNumber = { showPortNumberAlert = true },
    )
}

/**
 * Keeps no state: every action comes in as a callback, and route objects are passed to onNavigate
 * as Any.
 */
@Composable
internal fun ShowcaseCatalogContent(
    onBack: (() -> Unit)?,
    onNavigate: (Any) -> Unit,
    onPortNumber: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ShowcaseHeader(stringResource(Res.string.showcase_all_header), onBack)
        // weight(1f) gives the grid all the height left below the header, and maxWidth from
        // BoxWithConstraints sets the fixed column count.
        BoxWithConstraints(Modifier.weight(1f).fillMaxWidth()) {
            val cells = GridCells.Fixed(showcaseCatalogColumns(maxWidth))
            LazyVerticalGrid(
                columns = cells,
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                val items = showcaseCatalogItems()
                // Each item is keyed by its enum name, which is unique, so every card keeps a
                // stable identity across changes to the list.
                items(
                    items = items,
                    key = { it.name },
                ) { item ->
                    val onClick = when (item) {
                        // This when has no else branch, so adding a new ShowcaseServiceItems entry
                        // will not compile until it gets a click action here. The port card reuses
                        // its callback directly, while each other card wraps its route in a new
                        // lambda.
                        ShowcaseServiceItems.PORT_NUMBER -> onPortNumber
                        ShowcaseServiceItems.BUY_NUMBER -> { { onNavigate(ShowcasePhoneNumbersRoute) } }
                        ShowcaseServiceItems.BUY_SIM -> { { onNavigate(ShowcaseSimCardRoute) } }
                        ShowcaseServiceItems.CONNECT_ESIM -> { { onNavigate(ShowcaseEsimChooseCountryRoute) } }
                        ShowcaseServiceItems.AI_AGENT -> { { onNavigate(ShowcaseAiAgentRoute) } }
                    }
                    ShowcaseServiceCard(
                        icon = item.icon,
                        title = stringResource(item.titleResId),
                        description = stringResource(item.descriptionResId),
                        onClick = onClick,
                    )
                }
            }
        }
    }
}

/**
 * Keeps entries in declaration order and drops only AI_AGENT when features lacks AI_AGENTS. For
 * example, an empty set yields every entry except AI_AGENT. The parameter lets callers pass a set
 * other than the enabled features.
 */
internal fun showcaseCatalogItems(
    features: Set<AppFeature> = AppFeatures.enabled
): List<ShowcaseServiceItems> = ShowcaseServiceItems.entries.filter { item ->
    item != ShowcaseServiceItems.AI_AGENT ||
        features.contains(AppFeature.AI_AGENTS)
}
