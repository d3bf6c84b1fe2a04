/*
 * Renders the SIM card purchase screen. It collects the view model's state, flattens it into a
 * parameter object for a stateless view, and sends each user action back to the view model as an
 * event or into navigation. The terms checkbox state lives only in this composable. That state,
 * together with the delivery form's validity, decides whether the purchase button is confirmed.
 * When the balance is short, the button opens payment for the missing amount instead of buying,
 * and a purchase status overlay sits above a blurred copy of the content while a result is shown.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.sim

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultScreen
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.ServerError
import com.norravan.softphone.kmp.infrastructure.webView.ChromeWebScreen
import com.norravan.softphone.kmp.navigation.mainGraph.PaymentRoute
import com.norravan.softphone.kmp.presentation.ToastNotificationResolver
import com.norravan.softphone.kmp.presentation.screens.showcase.AdaptivePurchaseLayout
import com.norravan.softphone.kmp.presentation.screens.showcase.DeliveryForm
import com.norravan.softphone.kmp.presentation.screens.showcase.DeliveryFormState
import com.norravan.softphone.kmp.presentation.screens.showcase.PurchaseButtonType
import com.norravan.softphone.kmp.presentation.screens.showcase.PurchaseOverlay
import com.norravan.softphone.kmp.presentation.screens.showcase.PurchaseStatuses
import com.norravan.softphone.kmp.presentation.screens.showcase.PriceRow
import com.norravan.softphone.kmp.presentation.screens.showcase.PurchaseSection
import com.norravan.softphone.kmp.presentation.screens.showcase.ShowcaseHeader
import com.norravan.softphone.kmp.presentation.screens.showcase.TermsAgreementCheckbox
import com.norravan.superapp.designsystem.SuperAppTheme
import kotlin.math.ceil
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.showcase_sim_card_cost
import torbeto.composeapp.generated.resources.showcase_sim_card_header
import torbeto.composeapp.generated.resources.showcase_sim_delivery_method
import torbeto.composeapp.generated.resources.showcase_sim_terms_url
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun ShowcaseSim(
    navController: NavController,
    viewModel: ShowcaseSimVM = koinViewModel(),
) {
    // Each new view state emitted by the view model recomposes the screen, so every value read
    // from viewState below is current.
    val viewState by viewModel.viewState.collectAsState()
    // A non-null value composes the in-app browser. Its dismiss callback sets this back to null,
    // which removes the browser again.
    var urlToOpen by remember { mutableStateOf<String?>(null) }
    // Resolved here because stringResource is composable and cannot be called inside the
    // non-composable onTermsClick callback.
    val termsUrl = stringResource(Res.string.showcase_sim_terms_url)

    // Kept out of the view model and saved with rememberSaveable, so the acceptance survives
    // recreation, but it resets when the screen leaves the back stack.
    var isTermsAccepted by rememberSaveable { mutableStateOf(false) }

    // Reading both the local checkbox state and the delivered viewState inside derivedStateOf
    // tracks both. For example, accepted terms with an invalid form gives false, and the button
    // stays unconfirmed.
    val isConfirmed by remember {
        derivedStateOf {
            isTermsAccepted && viewState.deliveryFormState.isValid
        }
    }

    // Keyed on initStates, so it reruns whenever the state changes, but Init is sent only while
    // the state is DEFAULT. Once loading moves the state on, no repeat request is made.
    LaunchedEffect(viewState.initStates) {
        if (viewState.initStates == InitStates.DEFAULT) {
            viewModel.obtainEvent(ShowcaseSimVMEvent.Init)
        }
    }
    DisposableEffect(Unit) { onDispose {} }

    // Shows the current notification and then asks the view model to clear it, so the same toast
    // is not shown again on the next recomposition.
    com.norravan.softphone.kmp.presentation.ToastNotificationResolver(viewState.toastNotification) {
        viewModel.obtainEvent(ShowcaseSimVMEvent.ResetToastNotification)
    }

    urlToOpen?.let { url ->
        ChromeWebScreen(
            url = url,
            isDarkTheme = LocalIsDarkTheme.current,
            onDismiss = { urlToOpen = null }
        )
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Blurs the content for any of these five statuses, so the overlay result stands out. Any
        // other status leaves the content sharp.
        val blurModifier = if (viewState.purchaseStatus == PurchaseStatuses.PENDING ||
            viewState.purchaseStatus == PurchaseStatuses.SUCCESS ||
            viewState.purchaseStatus == PurchaseStatuses.FAILED ||
            viewState.purchaseStatus == PurchaseStatuses.PARTIAL ||
            viewState.purchaseStatus == PurchaseStatuses.UNRESOLVED
        ) {
            Modifier.blur(8.dp)
        } else {
            Modifier
        }

        // The blur applies only to this inner box. The overlay below is a sibling, so it is drawn
        // unblurred on top.
        Box(modifier = Modifier.fillMaxSize().then(blurModifier)) {
            // A missing contragentInfo turns every initial delivery field into an empty string
            // rather than null.
            ShowcaseSimView(
                params = ShowcaseSimViewParams(
                    isDarkTheme = LocalIsDarkTheme.current,
                    initStates = viewState.initStates,
                    loadingStates = viewState.loadingStates,
                    currencySymbol = viewState.currencySymbol,
                    formattedTotalCartPrice = viewState.formattedTotalCartPrice,
                    initialAddress = viewState.contragentInfo?.address ?: "",
                    initialRecipientName = viewState.contragentInfo?.name ?: "",
                    initialContactPhone = viewState.contragentInfo?.phone ?: "",
                    initialLivingAddress = viewState.contragentInfo?.livingAddress ?: "",
                    isCheckboxChecked = isTermsAccepted,
                    isConfirmed = isConfirmed,
                    needsTopUp = viewState.needsTopUp,
                    formattedMissingAmount = viewState.formattedMissingAmount
                ),
                onFormStateChange = { newFormState ->
                    viewModel.obtainEvent(ShowcaseSimVMEvent.UpdateDeliveryForm(newFormState))
                },
                onCheckboxChange = { isChecked ->
                    isTermsAccepted = isChecked
                },
                onGoBack = navController::navigateUp,
                onRefresh = { viewModel.obtainEvent(ShowcaseSimVMEvent.Init) },
                onBuySim = {
                    if (viewState.needsTopUp) {
                        // Rounds the shortfall up so the top-up covers it fully. For example, 12.3
                        // becomes 13.0, then 13, then "13", which PaymentRoute receives as a
                        // string.
                        val amountToTopUp = ceil(viewState.missingAmount)
                            .toInt()
                            .toString()

                        navController.navigate(
                            PaymentRoute(amountToTopUp)
                        )
                    } else {
                        // With enough balance, the purchase itself is delegated to the view model.
                        viewModel.obtainEvent(ShowcaseSimVMEvent.BuySim)
                    }
                },
                onTermsClick = {
                    urlToOpen = termsUrl
                }
            )
        }

        // Every dismissal resets the purchase status, which also clears the blur. Only a
        // successful purchase leaves the screen.
        PurchaseOverlay(
            purchaseStatus = viewState.purchaseStatus,
            onDismiss = {
                if (viewState.purchaseStatus == PurchaseStatuses.SUCCESS) {
                    // Navigation happens before the reset event, using the status read at the
                    // moment of dismissal.
                    navController.navigateUp()
                }
                viewModel.obtainEvent(ShowcaseSimVMEvent.ResetPurchaseStatus)
            }
        )
    }
}

/**
 * Stateless view: everything it shows comes from params, and every action goes out through the
 * callbacks. onGoBack returns the Boolean from navigateUp, so the header wraps it in a lambda that
 * drops the result.
 */
@Composable
private fun ShowcaseSimView(
    params: ShowcaseSimViewParams,
    onFormStateChange: (DeliveryFormState) -> Unit,
    onCheckboxChange: (Boolean) -> Unit,
    onGoBack: () -> Boolean,
    onRefresh: () -> Unit = {},
    onBuySim: () -> Unit = {},
    onTermsClick: () -> Unit = {}
) {
    // An initial DEFAULT state shows the full loading screen. LOADING shows a transparent loader
    // over content that stays visible.
    DefaultScreen(
        isNeedTopInset = true,
        isNeedBottomInset = true,
        screenBackground = SuperAppTheme.colors.background,
        isScreenLoading = params.initStates == InitStates.DEFAULT,
        isScreenLoadingWithTransparency = params.loadingStates == LoadingStates.LOADING,
        header = {
            ShowcaseHeader(
                title = stringResource(Res.string.showcase_sim_card_header),
                onGoBack = { onGoBack() }
            )
        },
        content = {
            if (params.initStates == InitStates.ERROR) {
                // The error state replaces the whole form. Retrying calls onRefresh, which sends
                // Init again.
                ServerError(
                    isDarkTheme = params.isDarkTheme,
                    onClick = onRefresh
                )
            } else {
                // The summary's button shows the missing amount with the TOP_UP type when
                // needsTopUp is set, and otherwise shows the total with BUY. The price row always
                // shows the full cart total with the currency symbol.
                AdaptivePurchaseLayout(
                    form = {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    horizontal = Defaults.primaryScreenHorizontalPadding
                                ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            DefaultSpacer(dp = Defaults.primaryScreenVerticalPadding)

                            Text(
                                text = stringResource(Res.string.showcase_sim_delivery_method),
                                color = Theme.colors.primaryTextColor,
                                style = Theme.typography.medium18
                            )

                            DefaultSpacer(dp = Theme.spacers.x3)

                            // The form starts from the initial values and reports each change
                            // upward. The view model stores it, and the resulting form validity
                            // feeds back into isConfirmed.
                            DeliveryForm(
                                isDarkTheme = params.isDarkTheme,
                                initialRegistrationAddress = params.initialAddress,
                                initialRecipientName = params.initialRecipientName,
                                initialContactPhone = params.initialContactPhone,
                                initialLivingAddressValue = params.initialLivingAddress,
                                onFormStateChange = onFormStateChange
                            )

                            DefaultSpacer(dp = Defaults.primaryScreenVerticalPadding)
                        }
                    },
                    summary = {
                        PurchaseSection(
                            isDarkTheme = params.isDarkTheme,
                            formattedButtonPrice = if (params.needsTopUp) params.formattedMissingAmount else params.formattedTotalCartPrice,
                            currencySymbol = params.currencySymbol,
                            buttonType = if (params.needsTopUp) PurchaseButtonType.TOP_UP else PurchaseButtonType.BUY,
                            isConfirmed = params.isConfirmed,
                            onPurchaseClick = onBuySim,
                            priceItemsContent = {
                                PriceRow(
                                    label = stringResource(Res.string.showcase_sim_card_cost),
                                    price = "${params.formattedTotalCartPrice} ${params.currencySymbol}"
                                )
                                DefaultSpacer(dp = Theme.spacers.x2)
                            },
                            agreementContent = {
                                TermsAgreementCheckbox(
                                    isChecked = params.isCheckboxChecked,
                                    onCheckedChange = onCheckboxChange,
                                    onTermsClick = onTermsClick
                                )
                            }
                        )
                    }
                )
            }
        }
    )
}
