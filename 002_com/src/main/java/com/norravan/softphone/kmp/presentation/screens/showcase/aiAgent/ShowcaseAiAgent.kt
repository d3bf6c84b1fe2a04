/*
 * Renders the purchase screen for an AI agent subscription. The public composable collects the
 * view model's state, keeps the terms checkbox in local state and turns user actions into
 * view-model events or navigation. The private view is stateless and draws the tariff pager and
 * purchase summary from the state it is given. Init is sent once when the screen enters
 * composition. Going back always resets the cart before navigating up. A purchase overlay covers
 * the content whenever the purchase status is not DEFAULT.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.aiAgent

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.showcase.TariffShowcase
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultScreen
import com.norravan.softphone.kmp.navigation.mainGraph.PaymentRoute
import com.norravan.softphone.kmp.presentation.screens.showcase.AdaptivePurchaseLayout
import com.norravan.softphone.kmp.presentation.screens.showcase.PriceRow
import com.norravan.softphone.kmp.presentation.screens.showcase.PurchaseButtonType
import com.norravan.softphone.kmp.presentation.screens.showcase.PurchaseOverlay
import com.norravan.softphone.kmp.presentation.screens.showcase.PurchaseSection
import com.norravan.softphone.kmp.presentation.screens.showcase.PurchaseStatuses
import com.norravan.softphone.kmp.presentation.screens.showcase.ShowcaseHeader
import com.norravan.softphone.kmp.presentation.screens.showcase.ShowcaseTariffCardsPager
import com.norravan.softphone.kmp.presentation.screens.showcase.TermsAgreementCheckbox
import com.norravan.superapp.designsystem.SuperAppTheme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.showcase_ai_agent_header
import torbeto.composeapp.generated.resources.showcase_ai_agent_no_tariffs
import torbeto.composeapp.generated.resources.showcase_ai_agent_subscription_cost
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun ShowcaseAiAgent(
    navController: NavController,
    viewModel: ShowcaseAiAgentVM = koinViewModel()
) {
    // Recomposes on every new view state. Collection pauses while the lifecycle is below STARTED.
    val state by viewModel.viewState.collectAsStateWithLifecycle()

    // Terms acceptance lives only in this composition, not in the view model. Plain remember does
    // not survive leaving composition or a configuration change, so the checkbox then starts
    // unchecked again.
    var isTermsAccepted by remember { mutableStateOf(false) }

    // The Unit key runs this once per entry into composition. If the screen leaves and re-enters
    // composition, Init is sent again.
    LaunchedEffect(Unit) {
        viewModel.obtainEvent(ShowcaseAiAgentVMEvent.Init)
    }

    // All four conditions must hold. For example, a ready cart with the terms unchecked gives
    // false, and so does an accepted cart while it is still preparing.
    val isConfirmed = state.cart != null && !state.isCartPreparing && state.loadingStates != LoadingStates.LOADING && isTermsAccepted

    // The trailing Unit makes the lambda's type () -> Unit instead of the Boolean returned by
    // navigateUp, so it fits the onGoBack parameters. The cart is reset before leaving, so the
    // next visit does not inherit it.
    val onGoBack = {
        viewModel.obtainEvent(ShowcaseAiAgentVMEvent.ResetCart)
        navController.navigateUp()
        Unit
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        ShowcaseAiAgentView(
            state = state,
            isTermsAccepted = isTermsAccepted,
            isConfirmed = isConfirmed,
            onGoBack = onGoBack,
            onTermsChanged = { isTermsAccepted = it },
            onTariffChanged = { tariff -> viewModel.obtainEvent(ShowcaseAiAgentVMEvent.SetTariff(tariff)) },
            onPurchaseClick = {
                if (state.needsTopUp) {
                    // When the balance falls short, the button opens payment with the formatted
                    // missing amount and sends nothing to the view model. Otherwise the purchase
                    // goes through BuyAiAgent.
                    navController.navigate(PaymentRoute(state.formattedMissingAmount))
                } else {
                    viewModel.obtainEvent(ShowcaseAiAgentVMEvent.BuyAiAgent)
                }
            }
        )

        // Declared after the view inside the Box, so the overlay is drawn on top of it.
        if (state.purchaseStatus != PurchaseStatuses.DEFAULT) {
            PurchaseOverlay(
                purchaseStatus = state.purchaseStatus,
                onDismiss = {
                    viewModel.obtainEvent(ShowcaseAiAgentVMEvent.ResetPurchaseStatus)
                    if (state.purchaseStatus == PurchaseStatuses.SUCCESS) {
                        // Only a successful purchase also leaves the screen, through onGoBack,
                        // which resets the cart. Any other status just clears the overlay and
                        // stays.
                        onGoBack()
                    }
                }
            )
        }
    }
}

/**
 * Holds no state of its own. Every value and action comes from the parameters, so it can be driven
 * by any ShowcaseAiAgentVMState.
 */
@Composable
private fun ShowcaseAiAgentView(
    state: ShowcaseAiAgentVMState,
    isTermsAccepted: Boolean,
    isConfirmed: Boolean,
    onGoBack: () -> Unit,
    onTermsChanged: (Boolean) -> Unit,
    onTariffChanged: (TariffShowcase) -> Unit,
    onPurchaseClick: () -> Unit,
) {
    // The header with its back action is drawn in every state, including loading and error, so the
    // user can always leave.
    DefaultScreen(
        isNeedTopInset = true,
        isNeedBottomInset = true,
        screenBackground = SuperAppTheme.colors.background,
        header = {
            ShowcaseHeader(
                title = stringResource(Res.string.showcase_ai_agent_header),
                onGoBack = onGoBack
            )
        },
    ) {
        // The body stays empty until loading has finished with a successful init. While loading,
        // only the header shows.
        if (state.loadingStates == LoadingStates.LOADED && state.initStates == InitStates.INIT) {
            // A successful load with no tariffs shows a message instead of the pager.
            if (state.tariffs.isEmpty()) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(Res.string.showcase_ai_agent_no_tariffs),
                        color = Theme.colors.secondaryTextColor,
                        style = Theme.typography.regular14
                    )
                }
            } else {
                // The summary button depends on needsTopUp. If true, it shows the missing amount
                // with TOP_UP. If false, it shows the total cart price with BUY. The price row
                // always shows the total and the currency symbol joined by a space, e.g. "990" and
                // the symbol become "990 " plus the symbol.
                AdaptivePurchaseLayout(
                    form = {
                        ShowcaseTariffCardsPager(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = Defaults.primaryScreenVerticalPadding),
                            tariffs = state.tariffs,
                            selectedTariff = state.selectedTariff,
                            isDarkTheme = LocalIsDarkTheme.current,
                            onClick = null,
                            onTariffChanged = onTariffChanged,
                            isLoading = state.loadingStates == LoadingStates.LOADING,
                            itemContent = showcaseTariffItemContent
                        )
                    },
                    summary = {
                        PurchaseSection(
                            isDarkTheme = LocalIsDarkTheme.current,
                            formattedButtonPrice = if (state.needsTopUp) state.formattedMissingAmount else state.formattedTotalCartPrice,
                            currencySymbol = state.currencySymbol,
                            buttonType = if (state.needsTopUp) PurchaseButtonType.TOP_UP else PurchaseButtonType.BUY,
                            isConfirmed = isConfirmed,
                            isCartPreparing = state.isCartPreparing,
                            onPurchaseClick = onPurchaseClick,
                            priceItemsContent = {
                                PriceRow(
                                    label = stringResource(Res.string.showcase_ai_agent_subscription_cost),
                                    price = state.formattedTotalCartPrice + " " + state.currencySymbol
                                )
                            },
                            agreementContent = {
                                TermsAgreementCheckbox(
                                    isChecked = isTermsAccepted,
                                    onCheckedChange = onTermsChanged
                                )
                            }
                        )
                    }
                )
            }
        }

        // The error case reuses the no-tariffs text. It excludes the INIT branch above through
        // initStates, so at most one of the two blocks is drawn.
        if (state.loadingStates == LoadingStates.LOADED && state.initStates == InitStates.ERROR) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(Res.string.showcase_ai_agent_no_tariffs),
                    color = Theme.colors.secondaryTextColor,
                    style = Theme.typography.regular14
                )
            }
        }
    }
}
