/*
 * Shows the phone number purchase screen: the user picks a country, city, number type, beauty
 * class, number and tariff, can give SIM delivery details, sees the prices and must accept the
 * terms before buying. The view model's state is collected and passed down as one immutable
 * parameter object to a stateless view. Every user action goes back to the view model as a
 * ShowcasePhoneNumbersVMEvent. Only two values stay local: whether the terms are accepted and
 * which terms URL is open in the in-app browser. A purchase status overlay sits on top of the
 * blurred content, and when the balance is too low the buy button opens the payment screen
 * instead.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import com.norravan.softphone.core.model.contragent.ContragentTypes
import com.norravan.softphone.core.model.services.StatProducts
import com.norravan.softphone.core.model.showcase.ShowcaseBeauties
import com.norravan.softphone.core.model.showcase.ShowcaseCity
import com.norravan.softphone.core.model.showcase.ShowcaseCountry
import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumber
import com.norravan.softphone.core.model.showcase.TariffShowcase
import com.norravan.softphone.core.model.telephony.NdcTypes
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultScreen
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.ServerError
import com.norravan.softphone.core_ui.views.clickables.DefaultCheckbox
import com.norravan.softphone.kmp.infrastructure.webView.ChromeWebScreen
import com.norravan.softphone.kmp.navigation.mainGraph.PaymentRoute
import com.norravan.softphone.kmp.presentation.ToastNotificationResolver
import com.norravan.softphone.kmp.presentation.screens.showcase.AdaptivePurchaseLayout
import com.norravan.softphone.kmp.presentation.screens.showcase.DeliveryForm
import com.norravan.softphone.kmp.presentation.screens.showcase.DeliveryFormState
import com.norravan.softphone.kmp.presentation.screens.showcase.PriceRow
import com.norravan.softphone.kmp.presentation.screens.showcase.PurchaseButtonType
import com.norravan.softphone.kmp.presentation.screens.showcase.PurchaseOverlay
import com.norravan.softphone.kmp.presentation.screens.showcase.PurchaseSection
import com.norravan.softphone.kmp.presentation.screens.showcase.PurchaseStatuses
import com.norravan.softphone.kmp.presentation.screens.showcase.ShowcaseHeader
import com.norravan.softphone.kmp.presentation.screens.showcase.TermsAgreementCheckbox
import com.norravan.superapp.designsystem.SuperAppTheme

import kotlinx.collections.immutable.toImmutableList

import kotlin.math.ceil

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.showcase_phone_numbers_header
import torbeto.composeapp.generated.resources.showcase_phone_numbers_i_have_sim_card
import torbeto.composeapp.generated.resources.showcase_phone_numbers_number_selection_cost
import torbeto.composeapp.generated.resources.showcase_phone_numbers_sim_card_cost
import torbeto.composeapp.generated.resources.showcase_phone_numbers_step_3_sim_delivery_method
import torbeto.composeapp.generated.resources.showcase_phone_numbers_terms_agreement
import torbeto.composeapp.generated.resources.showcase_phone_numbers_terms_url_business
import torbeto.composeapp.generated.resources.showcase_phone_numbers_terms_url_physical

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Main screen composable for phone numbers showcase.
 */
@Composable
fun ShowcasePhoneNumbers(
    navController: NavController,
    viewModel: ShowcasePhoneNumbersVM = koinViewModel()
) {
    // Every new view state recomposes the screen. Later lambdas read viewState through this
    // delegate when they run, so they see the current state rather than the state at composition
    // time.
    val viewState by viewModel.viewState.collectAsState()
    // Terms acceptance lives only in the UI and not in the view model. rememberSaveable keeps it
    // across configuration changes. It only affects the isConfirmed gate below.
    var isTermsAccepted by rememberSaveable { mutableStateOf(false) }

    // Holds the URL that is open in the in-app browser, and null while none is open. It is plain
    // remember, so an open page is not restored after recreation.
    var urlToOpen by remember { mutableStateOf<String?>(null) }
    val shopCountry = viewState.shopCountry
    val contragentInfo = viewState.contragentInfo
    // contragentInfo can be null before it is loaded. In that case type is null and no terms URL
    // is chosen.
    val type = contragentInfo?.type
    // Picks the terms document from the contragent type. INDIVIDUAL gets the physical-person URL,
    // and LEGAL or INDIVIDUAL_ENTREPRENEUR get the business URL. Any other type, or null, gives
    // null, and then tapping the terms link does nothing.
    val termsUrlResId = remember(shopCountry, type) {
        when {
            type == ContragentTypes.INDIVIDUAL -> Res.string.showcase_phone_numbers_terms_url_physical
            type == ContragentTypes.LEGAL || type == ContragentTypes.INDIVIDUAL_ENTREPRENEUR -> Res.string.showcase_phone_numbers_terms_url_business
            else -> null
        }
    }

    // stringResource can only run during composition, so the URL is resolved here and the click
    // lambda just copies it into urlToOpen.
    val termsUrl = termsUrlResId?.let { stringResource(it) }

    // Keyed on initStates, so this runs again each time that value changes. Init is sent only
    // while the state is DEFAULT. Once the view model moves to another state, the effect runs but
    // sends nothing.
    LaunchedEffect(viewState.initStates) {
        if (viewState.initStates == InitStates.DEFAULT) {
            viewModel.obtainEvent(ShowcasePhoneNumbersVMEvent.Init)
        }
    }

    // The Unit key means this is set up once per entry into composition. Leaving the screen clears
    // any purchase status, so the overlay is not still showing when the screen is composed again.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.obtainEvent(ShowcasePhoneNumbersVMEvent.ResetPurchaseStatus)
        }
    }

    // Handle toast notifications
    val toastNotification = viewState.toastNotification
    // Gets the current toast and a callback that asks the view model to clear it once it has been
    // handled.
    ToastNotificationResolver(
        toast = toastNotification,
        resetNotification = { viewModel.obtainEvent(ShowcasePhoneNumbersVMEvent.ResetToastNotification) }
    )

    // The browser is composed only while urlToOpen is non-null. Dismissing it sets the value back
    // to null, which removes it on the next recomposition.
    urlToOpen?.let { url ->
        ChromeWebScreen(
            url = url,
            isDarkTheme = LocalIsDarkTheme.current,
            onDismiss = { urlToOpen = null }
        )
    }

    // The catalog lists come from the view model as they are, and the current choices come from
    // the separate selection object.
    val countries = viewState.catalogData.countries
    val cities = viewState.catalogData.cities
    val selectedCountry = viewState.selection.country
    // Number types belong to the selected country. With no country selected, the list is empty.
    val availableNdcTypes = selectedCountry?.ndcTypes ?: emptyList()

    // The remember has no keys because derivedStateOf tracks the State objects behind viewState
    // and isTermsAccepted. The result changes whenever either of them changes. Example: terms
    // accepted, not preparing, not loading, and a cart with no SIM item gives true. The same cart
    // plus a SIM item and an invalid delivery form gives false.
    val isConfirmed by remember {
        derivedStateOf {
            val cart = viewState.cart
            val hasSimCardInCart = cart
                ?.items
                ?.any { it.statProducts == StatProducts.SIM_ESIM_CARD } == true

            // The delivery form is only shown when the cart has a SIM/eSIM item, so only then can
            // it block the purchase.
            val isDeliveryFormValid = if (hasSimCardInCart) {
                viewState.deliveryFormState.isValid
            } else {
                true
            }

            !viewState.isCartPreparing &&
                    viewState.loadingStates != LoadingStates.LOADING &&
                    viewState.cart != null &&
                    isTermsAccepted &&
                    isDeliveryFormValid
        }
    }

    // The overlay is a later child of this Box, so it is drawn above the main content.
    Box(modifier = Modifier.fillMaxSize()) {
        // Main content - blurred while a purchase status is shown
        Box(
            modifier = Modifier.fillMaxSize()
                .then(
                    if (viewState.purchaseStatus == PurchaseStatuses.PENDING ||
                        viewState.purchaseStatus == PurchaseStatuses.SUCCESS ||
                        viewState.purchaseStatus == PurchaseStatuses.FAILED ||
                        viewState.purchaseStatus == PurchaseStatuses.PARTIAL ||
                        viewState.purchaseStatus == PurchaseStatuses.UNRESOLVED
                    ) {
                        // Any of these five statuses blurs the content behind the overlay. Any
                        // other status leaves the content unblurred.
                        Modifier.blur(8.dp)
                    } else {
                        Modifier
                    }
                )
        ) {
            // The lists are converted to ImmutableList, which the Compose compiler treats as
            // stable. The page object is copied so that its numbers list is converted in the same
            // way.
            ShowcasePhoneNumbersView(
                params = ShowcasePhoneNumbersScreenViewParams(
                    isDarkTheme = LocalIsDarkTheme.current,
                    initStates = viewState.initStates,
                    loadingStates = viewState.loadingStates,
                    isConfirm = isTermsAccepted,
                    isConfirmed = isConfirmed,
                    isCartPreparing = viewState.isCartPreparing,
                    formattedTotalCartPrice = viewState.formattedTotalCartPrice,
                    needsTopUp = viewState.needsTopUp,
                    formattedMissingAmount = viewState.formattedMissingAmount,
                    cart = viewState.cart,
                    selectedNdcType = viewState.selection.ndcType,
                    selectedCountry = viewState.selection.country,
                    selectedCity = viewState.selection.city,
                    selectedBeauty = viewState.selection.beauty,
                    selectedTariff = viewState.selection.tariff,
                    selectedPhoneNumber = viewState.selection.phoneNumber,
                    tariffs = viewState.catalogData.tariffs.toImmutableList(),
                    countries = countries.toImmutableList(),
                    cities = cities.toImmutableList(),
                    ndcTypes = availableNdcTypes.toImmutableList(),
                    simCards = viewState.catalogData.simCards.toImmutableList(),
                    phoneNumbersPage = viewState.catalogData.phoneNumbersPage
                        .copy(
                            numbers = viewState.catalogData.phoneNumbersPage.numbers
                                .toImmutableList()
                        ),
                    hasMorePhoneNumbers = viewState.catalogData.hasMorePhoneNumbers,
                    isLoadingMorePhoneNumbers = viewState.isLoadingMorePhoneNumbers,
                    hasMultipleCountries = viewState.catalogData.hasMultipleCountries,
                    hasMultipleCities = viewState.catalogData.hasMultipleCities,
                    hasMultipleNdcTypes = viewState.selection.hasMultipleNdcTypes,
                    hasMultiplePhoneNumbers = viewState.catalogData.hasMultiplePhoneNumbers,
                    needToAddSimCard = viewState.selection.needToAddSimCard,
                    deliveryFormState = viewState.deliveryFormState,
                    contragentInfo = viewState.contragentInfo
                ),
                onCountryChange = { viewModel.obtainEvent(ShowcasePhoneNumbersVMEvent.SetCountry(it)) },
                onCityChange = { viewModel.obtainEvent(ShowcasePhoneNumbersVMEvent.SetCity(it)) },
                onNdcTypeChange = { viewModel.obtainEvent(ShowcasePhoneNumbersVMEvent.SetNumberType(it)) },
                onBeautyChange = { viewModel.obtainEvent(ShowcasePhoneNumbersVMEvent.SetBeauty(it)) },
                onPhoneNumberChange = { viewModel.obtainEvent(ShowcasePhoneNumbersVMEvent.SetPhoneNumber(it)) },
                onLoadMorePhoneNumbers = { viewModel.obtainEvent(ShowcasePhoneNumbersVMEvent.LoadMorePhoneNumbers) },
                onConfirmChange = { isTermsAccepted = it },
                onRefresh = { viewModel.obtainEvent(ShowcasePhoneNumbersVMEvent.Init) },
                onTariffChange = { viewModel.obtainEvent(ShowcasePhoneNumbersVMEvent.SetTariff(it)) },
                onBuyOrTopUp = {
                    if (viewState.needsTopUp) {
                        // The missing amount is rounded up to a whole unit so the top-up covers
                        // the whole gap. For example, 12.3 becomes ceil 13.0, which is sent as
                        // "13", while 12.0 stays "12".
                        val amountToTopUp = viewState.missingAmount.let { ceil(it).toInt().toString() }
                        // The payment route gets the rounded amount as a string. No purchase is
                        // started on this path. The user has to come back and press the button
                        // again.
                        navController.navigate(PaymentRoute(amountToTopUp))
                    } else {
                        // This branch runs only when the balance is enough. The view model builds
                        // the purchase from its own cart and selection, and its result later
                        // appears as purchaseStatus.
                        viewModel.obtainEvent(ShowcasePhoneNumbersVMEvent.BuyPhoneNumber)
                    }
                },
                onGoBack = { navController.navigateUp() },
                onTermsClick = {
                    termsUrl?.let { urlToOpen = it }
                },
                onHasSimCardChange = {
                    // Owning a SIM card means none has to be added
                    viewModel.obtainEvent(ShowcasePhoneNumbersVMEvent.SetNeedToAddSimCard(!it))
                },
                onDeliveryFormStateChange = {
                    viewModel.obtainEvent(ShowcasePhoneNumbersVMEvent.UpdateDeliveryForm(it))
                }
            )
        }

        // Purchase overlay
        PurchaseOverlay(
            purchaseStatus = viewState.purchaseStatus,
            onDismiss = {
                // Navigate back if purchase was successful
                if (viewState.purchaseStatus == PurchaseStatuses.SUCCESS) {
                    // Only a successful purchase leaves the screen. Every other status is reset
                    // and the user stays on the form. Leaving the screen also fires the disposal
                    // reset above.
                    navController.navigateUp()
                }
                viewModel.obtainEvent(ShowcasePhoneNumbersVMEvent.ResetPurchaseStatus)
            }
        )
    }
}

/**
 * Stateless view that turns the params into the screen layout and passes each user action to the
 * matching callback without changing it. Callbacks with defaults, such as the bottom sheet, terms,
 * SIM and delivery handlers, can be left out, and then those actions do nothing.
 */
@Composable
private fun ShowcasePhoneNumbersView(
    params: ShowcasePhoneNumbersScreenViewParams,
    onCountryChange: (ShowcaseCountry) -> Unit,
    onCityChange: (ShowcaseCity) -> Unit,
    onNdcTypeChange: (NdcTypes) -> Unit,
    onBeautyChange: (ShowcaseBeauties) -> Unit,
    onPhoneNumberChange: (ShowcasePhoneNumber) -> Unit,
    onLoadMorePhoneNumbers: () -> Unit,
    onConfirmChange: (Boolean) -> Unit,
    onRefresh: () -> Unit,
    onTariffChange: (TariffShowcase) -> Unit,
    onBuyOrTopUp: () -> Unit,
    onGoBack: () -> Boolean,
    onBottomSheetOpen: (BottomSheetContentTypes) -> Unit = {},
    onTermsClick: (() -> Unit)? = null,
    onHasSimCardChange: (Boolean) -> Unit = {},
    onDeliveryFormStateChange: (DeliveryFormState) -> Unit = {}
) {
    // Two separate loading flags go to the screen. initStates DEFAULT means init has not finished
    // yet, and loadingStates LOADING covers later requests and is shown with transparency.
    DefaultScreen(
        screenBackground = SuperAppTheme.colors.background,
        isScreenLoading = params.initStates == InitStates.DEFAULT,
        isScreenLoadingWithTransparency = params.loadingStates == LoadingStates.LOADING,
        header = {
            ShowcaseHeader(
                title = stringResource(Res.string.showcase_phone_numbers_header),
                onGoBack = { onGoBack() }
            )
        },
        content = {
            if (params.initStates == InitStates.ERROR) {
                // An init error replaces the whole form. Retry calls onRefresh, which sends Init
                // to the view model directly instead of going through the LaunchedEffect.
                ServerError(
                    isDarkTheme = params.isDarkTheme,
                    onClick = onRefresh
                )
            } else {
                // The form slot holds the selection, tariff and optional delivery sections. The
                // summary slot holds the prices, the agreement and the buy or top-up button. When
                // needsTopUp is set, that button shows the missing amount. Otherwise it shows the
                // cart total. Its currency falls back from the tariff to the phone number and then
                // to an empty string.
                AdaptivePurchaseLayout(
                    form = {
                        // Phone number selection section
                        DefaultSpacer(dp = Defaults.primaryScreenVerticalPadding)
                        PhoneNumberSelectionSection(
                            params = PhoneNumberSelectionSectionParams(
                                selectedCountry = params.selectedCountry,
                                selectedNdcType = params.selectedNdcType,
                                selectedCity = params.selectedCity,
                                selectedPhoneNumber = params.selectedPhoneNumber,
                                selectedBeauty = params.selectedBeauty,
                                countries = params.countries,
                                cities = params.cities,
                                ndcTypes = params.ndcTypes,
                                phoneNumbersPage = params.phoneNumbersPage,
                                isDarkTheme = params.isDarkTheme,
                                hasMorePhoneNumbers = params.hasMorePhoneNumbers,
                                isLoadingMore = params.isLoadingMorePhoneNumbers,
                                initStates = params.initStates,
                                hasMultipleCountries = params.hasMultipleCountries,
                                hasMultipleCities = params.hasMultipleCities,
                                hasMultipleNdcTypes = params.hasMultipleNdcTypes,
                                hasMultiplePhoneNumbers = params.hasMultiplePhoneNumbers,
                                onCountryChange = onCountryChange,
                                onCityChange = onCityChange,
                                onNdcTypeChange = onNdcTypeChange,
                                onBeautyChange = onBeautyChange,
                                onPhoneNumberChange = onPhoneNumberChange,
                                onLoadMorePhoneNumbers = onLoadMorePhoneNumbers
                            )
                        )

                        DefaultSpacer(dp = Theme.spacers.x6)

                        // Tariff selection section
                        TariffSelection(
                            loadingStates = params.loadingStates,
                            tariffs = params.tariffs,
                            selectedTariff = params.selectedTariff,
                            isDarkTheme = params.isDarkTheme,
                            onTariffChange = onTariffChange,
                            onBottomSheetOpen = onBottomSheetOpen
                        )

                        val hasSimCardInCart = params.cart
                            ?.items
                            ?.any { it.statProducts == StatProducts.SIM_ESIM_CARD } == true

                        if (hasSimCardInCart) {
                            // This uses the same cart check as isConfirmed. The delivery form
                            // therefore shows up, and starts to block the purchase, as soon as the
                            // view model adds a SIM/eSIM item to the cart.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = Defaults.primaryScreenHorizontalPadding)
                            ) {
                                DefaultSpacer(dp = Theme.spacers.x6)

                                Text(
                                    text = stringResource(Res.string.showcase_phone_numbers_step_3_sim_delivery_method),
                                    color = Theme.colors.primaryTextColor,
                                    style = Theme.typography.medium18
                                )

                                DefaultSpacer(dp = Theme.spacers.x3)

                                // Name, phone and addresses are filled from contragentInfo, with
                                // empty strings when it or a field is missing. The other-method
                                // description comes from the stored form state. Each edit is sent
                                // to the view model as UpdateDeliveryForm, and its validity then
                                // feeds isConfirmed.
                                DeliveryForm(
                                    isDarkTheme = params.isDarkTheme,
                                    initialRegistrationAddress = params.contragentInfo?.address ?: "",
                                    initialRecipientName = params.contragentInfo?.name ?: "",
                                    initialContactPhone = params.contragentInfo?.phone ?: "",
                                    initialLivingAddressValue = params.contragentInfo?.livingAddress ?: "",
                                    initialOtherDeliveryMethodDescription = params.deliveryFormState.otherDeliveryMethodDescription,
                                    onFormStateChange = onDeliveryFormStateChange
                                )

                                DefaultSpacer(dp = Defaults.primaryScreenVerticalPadding)
                            }
                        }
                    },
                    summary = {
                        PurchaseSection(
                            isDarkTheme = params.isDarkTheme,
                            formattedButtonPrice = if (params.needsTopUp)
                                params.formattedMissingAmount
                            else
                                params.formattedTotalCartPrice,
                            currencySymbol = params.selectedTariff?.currencySymbol
                                ?: params.selectedPhoneNumber?.currencySymbol ?: "",
                            buttonType = if (params.needsTopUp)
                                PurchaseButtonType.TOP_UP
                            else
                                PurchaseButtonType.BUY,
                            isConfirmed = params.isConfirmed,

                            isCartPreparing = params.isCartPreparing,
                            onPurchaseClick = onBuyOrTopUp,
                            priceItemsContent = {
                                // Number selection price
                                params.selectedPhoneNumber?.let { phoneNumber ->
                                    PriceRow(
                                        label = stringResource(Res.string.showcase_phone_numbers_number_selection_cost),
                                        price = "${phoneNumber.price} ${phoneNumber.currencySymbol}"
                                    )
                                }

                                // SIM card price from the cart
                                val hasSimCardInCart = params.cart
                                    ?.items
                                    ?.any { it.statProducts == StatProducts.SIM_ESIM_CARD } == true

                                if (hasSimCardInCart) {
                                    // This row follows the same cart check as the delivery form,
                                    // so a SIM cost is listed exactly when a SIM/eSIM item is in
                                    // the cart.
                                    DefaultSpacer(dp = Theme.spacers.x2)
                                    // The price is the connectionPrice of the first SIM/eSIM item
                                    // in the cart. It is paired with the selected number's
                                    // currency symbol, not a currency stored on the cart item.
                                    PriceRow(
                                        label = stringResource(Res.string.showcase_phone_numbers_sim_card_cost),
                                        price = "${
                                            params.cart?.items
                                                ?.firstOrNull { it.statProducts == StatProducts.SIM_ESIM_CARD }
                                                ?.connectionPrice
                                        } " +
                                                "${params.selectedPhoneNumber?.currencySymbol}"
                                    )
                                }
                            },
                            agreementContent = {
                                TermsAgreementCheckbox(
                                    isChecked = params.isConfirm,
                                    termsArrayId = Res.array.showcase_phone_numbers_terms_agreement,
                                    onCheckedChange = onConfirmChange,
                                    onTermsClick = onTermsClick
                                )

                                if (params.selectedNdcType == NdcTypes.MOBILE) {
                                    // The own-SIM option appears only for MOBILE numbers. For
                                    // other number types this row is not composed, and
                                    // needToAddSimCard cannot be changed from here.
                                    DefaultSpacer(dp = Theme.spacers.x2)

                                    // The row centers the checkbox and its label vertically. The
                                    // label has no click handler, so only the checkbox itself
                                    // toggles the value.
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // The box is offered when any listed SIM card has the same
                                        // regionId as the selected number. It is false when no
                                        // number is selected or the list is empty.
                                        val isCheckboxSelected = params.selectedPhoneNumber?.let { selected ->
                                            params.simCards.any { simCard ->
                                                simCard.regionId == selected.regionId
                                            }
                                        } ?: false

                                        // Shown checked only while no SIM card has to be added, and
                                        // enabled whenever a matching SIM card is listed or the box
                                        // is checked, so it can always be cleared. Toggling
                                        // reports the checked value, which the caller inverts.
                                        DefaultCheckbox(
                                            checked = !params.needToAddSimCard,
                                            enabled = isCheckboxSelected || !params.needToAddSimCard,
                                            onCheckedChange = onHasSimCardChange,
                                        )
                                        // A horizontal spacer keeps the label apart from the
                                        // checkbox.
                                        DefaultSpacer(vertical = false, dp = Theme.spacers.x1)
                                        // The label is the last item in the agreement content,
                                        // shown below the terms checkbox in the summary.
                                        Text(
                                            text = stringResource(Res.string.showcase_phone_numbers_i_have_sim_card),
                                            color = Theme.colors.primaryTextColor,
                                            style = Theme.typography.regular14
                                        )
                                    }
                                }
                            }
                        )
                    }
                )
            }
        }
    )
}
