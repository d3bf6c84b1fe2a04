/*
 * Shows the chosen eSIM country with its tariffs and runs the purchase of one.
 * ShowcaseEsimChooseSubscription reads ShowcaseEsimVM's state and sends UpdateCart on every
 * resume. It turns user actions into view-model events (SetTariff, Init, BuyEsim,
 * ResetPurchaseStatus) or into navigation callbacks, while ShowcaseEsimChooseSubscriptionView only
 * lays out what it is given. When the balance falls short, the purchase button goes to payment
 * with the missing amount rounded up; otherwise it asks the view model to buy. While a purchase
 * status is active, the content is blurred under PurchaseOverlay, and dismissing a successful
 * purchase raises an activation alert that leads to More.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.esim

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.core.model.roamingCalc.Country
import com.norravan.softphone.core.model.showcase.FlagResource
import com.norravan.softphone.core.model.showcase.TariffShowcase
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.extensions.restrictContentWidth
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultAlert
import com.norravan.softphone.core_ui.views.DefaultScreen
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.ServerError
import com.norravan.softphone.kmp.infrastructure.webView.ChromeWebScreen
import com.norravan.softphone.kmp.presentation.screens.showcase.AdaptivePurchaseLayout
import com.norravan.softphone.kmp.presentation.screens.showcase.PriceRow
import com.norravan.softphone.kmp.presentation.screens.showcase.PurchaseButtonType
import com.norravan.softphone.kmp.presentation.screens.showcase.PurchaseOverlay
import com.norravan.softphone.kmp.presentation.screens.showcase.PurchaseSection
import com.norravan.softphone.kmp.presentation.screens.showcase.PurchaseStatuses
import com.norravan.softphone.kmp.presentation.screens.showcase.ShowcaseHeader
import com.norravan.softphone.kmp.presentation.screens.showcase.ShowcaseTariffItem
import com.norravan.softphone.kmp.presentation.screens.showcase.ShowcaseTariffCardsPager
import com.norravan.softphone.kmp.presentation.screens.showcase.TermsAgreementCheckbox
import com.norravan.superapp.designsystem.SuperAppTheme
import kotlin.math.ceil
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_country_flag
import torbeto.composeapp.generated.resources.esim_activation_success_message
import torbeto.composeapp.generated.resources.esim_activation_title
import torbeto.composeapp.generated.resources.esim_description_url
import torbeto.composeapp.generated.resources.ok_btn
import torbeto.composeapp.generated.resources.showcase_esim_connect_header
import torbeto.composeapp.generated.resources.showcase_esim_no_available_profiles
import torbeto.composeapp.generated.resources.showcase_esim_selected_country
import torbeto.composeapp.generated.resources.showcase_esim_tariff_cost

/**
 * Adapts ShowcaseTariffItem to the item-content lambda of ShowcaseTariffCardsPager, passing its
 * three arguments through unchanged.
 */
@Composable
fun SubscriptionTariffItem(
    tariff: TariffShowcase,
    onClick: () -> Unit,
    isDarkTheme: Boolean,
) {
    ShowcaseTariffItem(
        isDarkTheme = isDarkTheme,
        tariff = tariff,
        onClick = onClick,
    )
}

/**
 * The roaming calculator receives the selected country's code, or null when no country is
 * selected. Payment receives the amount to top up as a whole-number string.
 */
@Composable
fun ShowcaseEsimChooseSubscription(
    onGoBack: () -> Boolean,
    onNavigateToRoamingCalc: (Int?) -> Unit,
    onNavigateToMore: () -> Unit,
    onNavigateToPayment: (String) -> Unit,
    vm: ShowcaseEsimVM = koinViewModel(),
) {
    // Collection follows the lifecycle, so state updates are not collected while the screen is
    // below STARTED.
    val viewState by vm.viewState.collectAsStateWithLifecycle()
    val lifecycleOwner = LocalLifecycleOwner.current
    // These flags use rememberSaveable, so terms acceptance, a pending success alert and a pending
    // terms request survive activity recreation. Acceptance starts unchecked on each new entry to
    // the screen.
    var isTermsAccepted by rememberSaveable { mutableStateOf(false) }
    var showSuccessAlert by rememberSaveable { mutableStateOf(false) }
    // This is a one-shot request: it is set on the terms tap and cleared by the effect below as
    // soon as ChromeWebScreen has been composed.
    var shouldOpenTerms by rememberSaveable { mutableStateOf(false) }

    val termsUrl = stringResource(Res.string.esim_description_url)

    // Refresh the cart every time the screen is resumed
    DisposableEffect(lifecycleOwner) {
        // When a lifecycle observer is added, it is walked up to the owner's current state. If the
        // screen is already resumed, ON_RESUME and therefore UpdateCart arrive right away, and
        // again after each return from background or from payment.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                vm.obtainEvent(ShowcaseEsimVMEvent.UpdateCart)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)

        // Removing the observer on dispose, or when the lifecycle owner key changes, stops a
        // screen that has left composition from sending UpdateCart.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // ChromeWebScreen is composed only while the flag is true. The LaunchedEffect clears the flag
    // after that composition is applied, and because the block then leaves composition, the next
    // terms tap starts a fresh effect.
    if (shouldOpenTerms) {
        ChromeWebScreen(url = termsUrl, isDarkTheme = LocalIsDarkTheme.current)
        LaunchedEffect(termsUrl) { shouldOpenTerms = false }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // The status is read once per recomposition, so the blur and the overlay always reflect
        // the same value.
        val purchaseStatus: PurchaseStatuses = viewState.purchaseStatus

        // Content is blurred while the purchase overlay is shown
        Box(
            modifier = Modifier
                .fillMaxSize()
                .then(
                    when (purchaseStatus) {
                        // These five statuses blur the content beneath PurchaseOverlay. Any other
                        // status leaves the content sharp.
                        PurchaseStatuses.PENDING, PurchaseStatuses.SUCCESS,
                        PurchaseStatuses.FAILED, PurchaseStatuses.PARTIAL, PurchaseStatuses.UNRESOLVED ->
                            Modifier.blur(8.dp)

                        else -> Modifier
                    }
                )
        ) {
            // Tariffs come from sortedEsimTariffs, so the pager shows the view model's order. The
            // selected country is narrowed to its Country before it is passed down.
            ShowcaseEsimChooseSubscriptionView(
                isDarkTheme = LocalIsDarkTheme.current,
                initStates = viewState.initStates,
                loadingStates = viewState.loadingStates,
                isCartPreparing = viewState.isCartPreparing,
                selectedCountry = viewState.selection.countryWithBestSubscription?.country,
                currentLanguage = viewState.currentLanguage ?: Languages.ENGLISH,
                currencySymbol = viewState.currencySymbol,
                esimTariffs = viewState.sortedEsimTariffs.toImmutableList(),
                selectedEsimTariff = viewState.selection.tariff,
                formattedTotalCartPrice = viewState.formattedTotalCartPrice,
                formattedMissingAmount = viewState.formattedMissingAmount,
                needsTopUp = viewState.needsTopUp,
                isTermsAccepted = isTermsAccepted,
                onGoBack = onGoBack,
                onTermsAcceptedChange = { isTermsAccepted = it },
                onTariffChange = { vm.obtainEvent(ShowcaseEsimVMEvent.SetTariff(it)) },
                onTariffCardClick = {
                    onNavigateToRoamingCalc(viewState.selection.countryWithBestSubscription?.country?.countryCode)
                },
                onRefresh = { vm.obtainEvent(ShowcaseEsimVMEvent.Init) },
                onTermsClick = { shouldOpenTerms = true },
                onPurchaseClick = {
                    if (viewState.needsTopUp) {
                        // Reading viewState inside the click lambda gets the value at click time.
                        // The missing amount is rounded up, so a shortfall of 12.3 becomes "13"
                        // and the top-up always covers it.
                        val amountToTopUp = ceil(viewState.missingAmount).toInt().toString()
                        onNavigateToPayment.invoke(amountToTopUp)
                    } else {
                        // When no top-up is needed, the purchase itself is left to the view model
                        // through BuyEsim.
                        vm.obtainEvent(ShowcaseEsimVMEvent.BuyEsim)
                    }
                },
            )
        }

        // The overlay is drawn above the blurred Box, so it stays sharp and receives the touches.
        PurchaseOverlay(
            purchaseStatus = purchaseStatus,
            onDismiss = {
                if (viewState.purchaseStatus == PurchaseStatuses.SUCCESS) {
                    // The status is checked before ResetPurchaseStatus is sent, so the alert
                    // decision uses the status as it was when the overlay was dismissed.
                    // Dismissing any non-success status only resets it.
                    showSuccessAlert = true
                }
                vm.obtainEvent(ShowcaseEsimVMEvent.ResetPurchaseStatus)
            },
        )
    }

    // Because the flag is saveable, the success alert reappears after recreation until its
    // callback runs.
    if (showSuccessAlert) {
        val title = stringResource(Res.string.esim_activation_title)
        val message = stringResource(Res.string.esim_activation_success_message)
        val okButton = stringResource(Res.string.ok_btn)
        // The callback passed after okButton and the first null clears the flag before navigating,
        // so the alert is not composed again when the user returns.
        DefaultAlert(
            title,
            message,
            okButton,
            null,
            {
                showSuccessAlert = false
                onNavigateToMore.invoke()
            },
            null,
        )
    }

}

/**
 * A stateless layout: the country, tariffs, prices and flags all come from parameters, and every
 * action is reported back through callbacks.
 */
@Composable
private fun ShowcaseEsimChooseSubscriptionView(
    isDarkTheme: Boolean,
    initStates: InitStates,
    loadingStates: LoadingStates,
    isCartPreparing: Boolean,
    selectedCountry: Country?,
    currentLanguage: Languages,
    currencySymbol: String,
    esimTariffs: ImmutableList<TariffShowcase>,
    selectedEsimTariff: TariffShowcase?,
    formattedTotalCartPrice: String,
    formattedMissingAmount: String,
    needsTopUp: Boolean,
    isTermsAccepted: Boolean,
    onGoBack: () -> Boolean,
    onTermsAcceptedChange: (Boolean) -> Unit,
    onTariffChange: (TariffShowcase) -> Unit,
    onTariffCardClick: () -> Unit,
    onRefresh: () -> Unit,
    onPurchaseClick: () -> Unit,
    onTermsClick: () -> Unit,
) {
    // Two loaders are in play: the opaque one while initStates is DEFAULT, and a transparent one
    // over existing content while loadingStates is LOADING, for example during a tariff change.
    DefaultScreen(
        header = {
            val header = stringResource(Res.string.showcase_esim_connect_header)
            ShowcaseHeader(
                title = header,
                onGoBack = { onGoBack() },
            )
        },
        isScreenLoading = initStates == InitStates.DEFAULT,
        isScreenLoadingWithTransparency = loadingStates == LoadingStates.LOADING,
        screenBackground = SuperAppTheme.colors.background,
    ) {
        // On an error the whole form and summary are replaced, and retry re-sends Init through
        // onRefresh.
        if (initStates == InitStates.ERROR) {
            ServerError(
                isDarkTheme = isDarkTheme,
                onClick = onRefresh,
            )
        } else {
            // In the summary, the button shows the missing amount and the TOP_UP type when
            // needsTopUp is set, and the cart total with BUY otherwise. isConfirmed is true only
            // when the terms are accepted, the cart is not preparing, nothing is loading and a
            // tariff is selected; if any one of these fails, it is false.
            AdaptivePurchaseLayout(
                form = {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = Defaults.primaryScreenVerticalPadding),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top,
                    ) {
                        Column(
                            modifier = Modifier
                                .restrictContentWidth()
                                .padding(horizontal = Defaults.primaryScreenHorizontalPadding),
                            horizontalAlignment = Alignment.Start,
                            verticalArrangement = Arrangement.Top,
                        ) {
                            Text(
                                text = stringResource(Res.string.showcase_esim_selected_country),
                                color = Theme.colors.primaryTextColor,
                                style = Theme.typography.medium18,
                            )
                            DefaultSpacer(dp = Theme.spacers.x3)

                            // With no selected country, this row is omitted and only the heading
                            // above is shown.
                            selectedCountry?.let { country ->
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The flag sits in a fixed 26 by 20 dp box with a shadow. When
                                    // the country has no resId, the shadowed box stays empty.
                                    Box(
                                        modifier = Modifier
                                            .shadow(elevation = 4.dp, shape = RoundedCornerShape(2.dp))
                                            .height(20.dp)
                                            .width(26.dp)
                                    ) {
                                        // Vector flags use the ImageVector overload of Image, and
                                        // drawable flags are loaded through painterResource. Both
                                        // are cropped to fill the box.
                                        country.resId?.let { flagResource ->
                                            when (flagResource) {
                                                is FlagResource.Vector -> {
                                                    Image(
                                                        imageVector = flagResource.imageVector,
                                                        contentDescription = stringResource(Res.string.cd_country_flag),
                                                        modifier = Modifier.fillMaxSize(),
                                                        contentScale = ContentScale.Crop,
                                                    )
                                                }

                                                is FlagResource.Drawable -> {
                                                    Image(
                                                        painter = painterResource(flagResource.resId),
                                                        contentDescription = stringResource(Res.string.cd_country_flag),
                                                        modifier = Modifier.fillMaxSize(),
                                                        contentScale = ContentScale.Crop,
                                                    )
                                                }
                                            }
                                        }
                                    }

                                    // Only Russian gets nameRu, and every other language shows
                                    // nameEn.
                                    Text(
                                        text = if (currentLanguage == Languages.RUSSIAN) country.nameRu else country.nameEn,
                                        color = Theme.colors.primaryTextColor,
                                        style = Theme.typography.regular16,
                                    )
                                }
                            }
                        }

                        DefaultSpacer(dp = Theme.spacers.x4)

                        HorizontalDivider(color = Theme.colors.borderColorPrimary)

                        DefaultSpacer(dp = Theme.spacers.x4)

                        Column(
                            modifier = Modifier
                                .restrictContentWidth(),
                            horizontalAlignment = Alignment.Start,
                            verticalArrangement = Arrangement.Top,
                        ) {
                            if (esimTariffs.isNotEmpty()) {
                                // Item clicks lead to the roaming calculator, while page changes
                                // report the newly shown tariff through onTariffChange. A null
                                // item click from the pager becomes a no-op lambda before it
                                // reaches SubscriptionTariffItem.
                                ShowcaseTariffCardsPager(
                                    modifier = Modifier.restrictContentWidth(),
                                    tariffs = esimTariffs,
                                    selectedTariff = selectedEsimTariff,
                                    isDarkTheme = isDarkTheme,
                                    onClick = onTariffCardClick,
                                    onTariffChanged = onTariffChange,
                                    isLoading = loadingStates == LoadingStates.LOADING,
                                ) { tariff, onClick, dark -> SubscriptionTariffItem(tariff, onClick ?: {}, dark) }
                            } else if (loadingStates != LoadingStates.LOADING) {
                                // The "no profiles" message shows only when the list is empty and
                                // nothing is loading, so an empty list shown during a load leaves
                                // the area blank beneath the transparent loader.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .restrictContentWidth()
                                        .padding(vertical = Theme.spacers.x10),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = stringResource(Res.string.showcase_esim_no_available_profiles),
                                        color = Theme.colors.secondaryTextColor,
                                        style = Theme.typography.regular16,
                                    )
                                }
                            }
                        }
                    }
                },
                summary = {
                    PurchaseSection(
                        isDarkTheme = isDarkTheme,
                        formattedButtonPrice = if (needsTopUp) formattedMissingAmount else formattedTotalCartPrice,
                        currencySymbol = currencySymbol,
                        buttonType = if (needsTopUp) PurchaseButtonType.TOP_UP else PurchaseButtonType.BUY,
                        isConfirmed = isTermsAccepted &&
                            !isCartPreparing &&
                            loadingStates != LoadingStates.LOADING &&
                            selectedEsimTariff != null,
                        isCartPreparing = isCartPreparing,
                        onPurchaseClick = onPurchaseClick,
                        priceItemsContent = {
                            if (selectedEsimTariff != null) {
                                // The cost row appears only once a tariff is selected and shows
                                // the cart total even when the button shows the missing amount.
                                // The spacer after it is always added.
                                PriceRow(
                                    label = stringResource(Res.string.showcase_esim_tariff_cost),
                                    price = "$formattedTotalCartPrice $currencySymbol",
                                )
                            }
                            DefaultSpacer(dp = Theme.spacers.x2)
                        },
                        agreementContent = {
                            TermsAgreementCheckbox(
                                isChecked = isTermsAccepted,
                                onCheckedChange = onTermsAcceptedChange,
                                onTermsClick = onTermsClick,
                            )
                        },
                    )
                }
            )
        }
    }
}
