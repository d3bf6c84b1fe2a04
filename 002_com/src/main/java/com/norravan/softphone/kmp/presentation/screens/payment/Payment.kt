/*
 * Shows a balance top-up screen whose state lives in PaymentVM, with this code only rendering it
 * and sending events back. Payment reads the state flow, keeps the chosen method id itself, and
 * uses effects to load methods, prefill the amount and navigate once a payment link arrives.
 * TopUpContent picks spinner, error, empty or form from the init state, and TopUpForm checks the
 * amount with TopUpConstraints on every recomposition. Typing sends SetAmount, and submitting
 * sends ToastReset then GetPaymentLink. The view model answers with a link, which Payment turns
 * into navigation to PaymentWebViewRoute.
 */
package com.norravan.softphone.kmp.presentation.screens.payment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.compose.runtime.saveable.rememberSaveable

import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.PaymentMethod
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.kmp.navigation.mainGraph.PaymentWebViewRoute
import com.norravan.softphone.kmp.platform.rememberSvgRenderer
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.escapeGoesBack
import com.norravan.softphone.lk.presentation.components.LkVerticalScrollbar
import com.norravan.softphone.lk.presentation.components.submitOnEnter
import com.norravan.superapp.designsystem.currencySymbol
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.adaptive.LocalWindowLayout
import com.norravan.superapp.designsystem.components.EmptyState
import com.norravan.superapp.designsystem.components.GradientTopBar
import com.norravan.superapp.designsystem.components.PrimaryButton
import com.norravan.superapp.designsystem.components.SecondaryButton
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.components.TextFieldKeyboardType
import com.norravan.superapp.designsystem.components.TextField
import com.norravan.superapp.designsystem.icons.MainScreenIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_top_up_amount_hint
import torbeto.composeapp.generated.resources.sa_top_up_amount_label
import torbeto.composeapp.generated.resources.sa_top_up_amount_not_whole
import torbeto.composeapp.generated.resources.sa_top_up_amount_placeholder
import torbeto.composeapp.generated.resources.sa_top_up_amount_too_large
import torbeto.composeapp.generated.resources.sa_top_up_amount_too_small
import torbeto.composeapp.generated.resources.sa_top_up_link_failed
import torbeto.composeapp.generated.resources.sa_top_up_method_unnamed
import torbeto.composeapp.generated.resources.sa_top_up_methods_empty_subtitle
import torbeto.composeapp.generated.resources.sa_top_up_methods_empty_title
import torbeto.composeapp.generated.resources.sa_top_up_methods_failed
import torbeto.composeapp.generated.resources.sa_top_up_retry
import torbeto.composeapp.generated.resources.sa_top_up_submit
import torbeto.composeapp.generated.resources.sa_top_up_title

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Gap in dp between the top bar and the amount row.
 */
private const val BODY_TOP_PADDING_DP = 16

/**
 * Vertical gap in dp placed around the methods list and below the submit button.
 */
private const val SECTION_GAP_DP = 24

/**
 * Share of the row's leftover width that the amount field takes after the label and spacer.
 */
private const val AMOUNT_FIELD_WIDTH_FRACTION = 0.4f

/**
 * Width cap in dp for the body on every layout except Compact.
 */
private const val MEDIUM_MAX_WIDTH_DP = 760

/**
 * Top-up screen: pick a payment method, enter an amount, fetch a payment link and open it in
 * [PaymentWebViewRoute]. A non-empty [initialAmount] prefills the amount.
 */
@Composable
fun Payment(
    navController: NavController,
    initialAmount: String? = null,
    viewModel: PaymentVM = koinViewModel(),
) {
    // The selected method id is saveable local state rather than view-model state, so it survives
    // recreation but never reaches the view model until submit.
    val viewState by viewModel.state.collectAsState()
    var selectedPaymentMethodId by rememberSaveable { mutableStateOf<Int?>(null) }

    // Keyed on initState, so methods are requested again whenever the state returns to DEFAULT,
    // not only on first composition.
    LaunchedEffect(viewState.initState) {
        if (viewState.initState == InitStates.DEFAULT) {
            viewModel.obtainEvent(PaymentVMEvent.GetPaymentMethods)
        }
    }

    // Null and empty values are skipped, so the view model's amount stays as it is; the error flag
    // is worked out here because the view model receives only a boolean, not the rejection kind.
    LaunchedEffect(initialAmount) {
        if (!initialAmount.isNullOrEmpty()) {
            viewModel.obtainEvent(
                PaymentVMEvent.SetAmount(
                    amount = initialAmount,
                    error = TopUpConstraints.rejectionFor(initialAmount) != null
                )
            )
        }
    }

    // Read outside the effect because CompositionLocal values can only be read during composition,
    // not inside the coroutine.
    val isDarkTheme = LocalIsDarkTheme.current
    // ResetPayment is sent right after navigating; if the link stayed non-null, coming back to
    // this screen would run the effect again on re-entry and open the web view again.
    LaunchedEffect(viewState.paymentLink) {
        viewState.paymentLink?.let { link ->
            navController.navigate(PaymentWebViewRoute(link, isDarkTheme))
            viewModel.obtainEvent(PaymentVMEvent.ResetPayment)
        }
    }

    // Every callback only forwards to the view model or updates local selection, so TopUpContent
    // and its children stay stateless.
    TopUpContent(
        state = viewState,
        selectedMethodId = selectedPaymentMethodId,
        onBack = { navController.navigateUp() },
        onRetryMethods = { viewModel.obtainEvent(PaymentVMEvent.GetPaymentMethods) },
        onSelectMethod = { selectedPaymentMethodId = it },
        onAmountChange = { entered ->
            viewModel.obtainEvent(
                PaymentVMEvent.SetAmount(
                    amount = entered,
                    error = TopUpConstraints.rejectionFor(entered) != null
                )
            )
        },
        onSubmit = {
            selectedPaymentMethodId?.let { id ->
                viewModel.obtainEvent(PaymentVMEvent.ToastReset)
                // ToastReset goes first so a toast left from an earlier failure does not keep the
                // retry block visible during the new request; the amount is not passed because the
                // view model already holds it from SetAmount.
                viewModel.obtainEvent(PaymentVMEvent.GetPaymentLink(id))
            }
        },
    )
}

/**
 * Chooses which body to show under a shared top bar and caps its width off Compact layouts.
 */
@Composable
private fun TopUpContent(
    state: PaymentVMState,
    selectedMethodId: Int?,
    onBack: () -> Unit,
    onRetryMethods: () -> Unit,
    onSelectMethod: (Int) -> Unit,
    onAmountChange: (String) -> Unit,
    onSubmit: () -> Unit,
) {
    // Escape and the top-bar back arrow both run the same onBack.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background)
            .navigationBarsPadding()
            .escapeGoesBack(onBack),
    ) {
        GradientTopBar(
            title = stringResource(Res.string.sa_top_up_title),
            onBack = onBack,
        )

        // Compact fills the width; larger layouts centre a width-capped column.
        val compact = LocalWindowLayout.current == WindowLayout.Compact
        // weight(1f) gives the body all the height left below the top bar, which the form's own
        // weighted list depends on.
        Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            val bodyModifier = if (compact) {
                Modifier.fillMaxSize()
            } else {
                Modifier.widthIn(max = MEDIUM_MAX_WIDTH_DP.dp).fillMaxSize()
            }

            when {
                // Order matters: an empty method list is only treated as "no methods" once loading
                // is neither pending nor failed, so a DEFAULT or ERROR state never shows the empty
                // state.
                state.initState == InitStates.DEFAULT -> BlockSpinner(bodyModifier)
                state.initState == InitStates.ERROR -> Column(
                    modifier = bodyModifier.padding(horizontal = 16.dp),
                ) {
                    ErrorBlock(onRetry = onRetryMethods)
                }
                state.paymentMethods.isEmpty() -> EmptyState(
                    icon = MainScreenIcons.ruble,
                    title = stringResource(Res.string.sa_top_up_methods_empty_title),
                    subtitle = stringResource(Res.string.sa_top_up_methods_empty_subtitle),
                    modifier = bodyModifier,
                )
                else -> TopUpForm(
                    state = state,
                    selectedMethodId = selectedMethodId,
                    onSelectMethod = onSelectMethod,
                    onAmountChange = onAmountChange,
                    onSubmit = onSubmit,
                    modifier = bodyModifier,
                )
            }
        }
    }
}

/**
 * Builds the amount row, its hint or error line, the scrollable method list, a retry block after a
 * failed link request, and the submit button.
 */
@Composable
private fun TopUpForm(
    state: PaymentVMState,
    selectedMethodId: Int?,
    onSelectMethod: (Int) -> Unit,
    onAmountChange: (String) -> Unit,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // With no current account the currency code is empty; what currencySymbol returns for it is up
    // to that function.
    val currency = currencySymbol(state.currentAccount?.currency ?: "")
    val rejection = TopUpConstraints.rejectionFor(state.amount)
    // Counts as a link request only after methods have loaded (INIT) and loading is running, so
    // the initial methods fetch never puts the button into its loading state.
    val requesting = state.initState == InitStates.INIT && state.loadingState == LoadingStates.LOADING
    // The same flag gates both the button and Enter in the field, so neither can start a second
    // request while one is running.
    val canSubmit = selectedMethodId != null && TopUpConstraints.isValid(state.amount) && !requesting

    // The hint and rejection lines stay in step with the field because both rejection here and the
    // error flag in Payment come from the same TopUpConstraints.rejectionFor call on the current
    // text.
    Column(modifier = modifier.padding(start = 16.dp, end = 16.dp, top = BODY_TOP_PADDING_DP.dp)) {
        // Inline amount label + TextField in a Row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(Res.string.sa_top_up_amount_label, currency),
                style = TypographyTokens.regular14.toTextStyle(),
                color = SuperAppTheme.colors.textPrimary,
            )
            Spacer(Modifier.width(8.dp))
            TextField(
                value = state.amount,
                onValueChange = { entered ->
                    if (entered.length <= TopUpConstraints.MAX_AMOUNT_WIDTH) {
                        onAmountChange(entered)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth(AMOUNT_FIELD_WIDTH_FRACTION)
                    .submitOnEnter(enabled = canSubmit, onSubmit = onSubmit),
                placeholder = stringResource(Res.string.sa_top_up_amount_placeholder),
                isError = rejection != null,
                keyboardType = TextFieldKeyboardType.Number,
            )
        }

        Spacer(Modifier.height(8.dp))
        // Range hint while the amount is acceptable, the rejection message otherwise.
        if (rejection == null) {
            Text(
                text = hintText(currency),
                style = TypographyTokens.regular12.toTextStyle(),
                color = SuperAppTheme.colors.textSecondary,
            )
        } else {
            Text(
                text = rejectionText(rejection, currency),
                style = TypographyTokens.regular12.toTextStyle(),
                color = SuperAppTheme.colors.textFieldErrorBorder,
            )
        }

        // The renderer, density and list state are created once here and shared by every method
        // row and the scrollbar.
        Spacer(Modifier.height(SECTION_GAP_DP.dp))

        val svgRenderer = rememberSvgRenderer()
        val density = LocalDensity.current
        val methodsState = rememberLazyListState()
        // weight(1f) lets the list take the space between the amount section and the button, so
        // the button stays on screen while the list scrolls.
        Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            LazyColumn(
                state = methodsState,
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Keys come from method ids, so rows keep their state when the list reorders; two
                // methods with the same id would give duplicate keys, which LazyColumn rejects.
                items(count = state.paymentMethods.size, key = { "method-${state.paymentMethods[it].id}" }) { index ->
                    TopUpItemContent(
                        items = state.paymentMethods,
                        density = density,
                        selectedMethodId = selectedMethodId,
                        onSelectMethod = onSelectMethod,
                        svgRenderer = svgRenderer,
                    ).invoke(this, index)
                }
            }
            // Drawn over the list's end edge and driven by the same list state, so it follows the
            // list's scroll position.
            LkVerticalScrollbar(
                listState = methodsState,
                modifier = Modifier.align(Alignment.CenterEnd).fillMaxHeight(),
            )
        }

        Spacer(Modifier.height(SECTION_GAP_DP.dp))

        // A pending toast means the payment link request failed; offer a retry.
        if (state.toastNotificationType != null) {
            // Retry calls onSubmit, which clears the toast and asks again with the currently
            // selected method.
            ErrorBlock(
                title = stringResource(Res.string.sa_top_up_link_failed),
                onRetry = onSubmit,
            )
        }

        PrimaryButton(
            text = stringResource(Res.string.sa_top_up_submit),
            onClick = onSubmit,
            modifier = Modifier.fillMaxWidth(),
            enabled = canSubmit,
            isLoading = requesting,
        )
        // Bottom spacing so the button does not touch the navigation-bar inset.
        Spacer(Modifier.height(SECTION_GAP_DP.dp))
    }
}

/**
 * ifBlank also covers whitespace-only names, so a name of "  " falls back to the unnamed text with
 * the id filled in.
 */
@Composable
internal fun PaymentMethod.displayName(): String = name.ifBlank {
    stringResource(Res.string.sa_top_up_method_unnamed, id)
}

/** Supporting hint under the field: the allowed range and currency. */
@Composable
private fun hintText(currency: String): String = stringResource(
    Res.string.sa_top_up_amount_hint,
    groupedLimit(10),
    groupedLimit(15000),
    currency,
)

/**
 * The when is an expression, so it must cover every TopUpRejection case; the whole-number message
 * shows both limits, while the others show only the limit that was broken.
 */
@Composable
private fun rejectionText(rejection: TopUpRejection, currency: String): String = when (rejection) {
    TopUpRejection.TooSmall -> stringResource(
        Res.string.sa_top_up_amount_too_small,
        groupedLimit(10),
        currency,
    )
    TopUpRejection.TooLarge -> stringResource(
        Res.string.sa_top_up_amount_too_large,
        groupedLimit(15000),
        currency,
    )
    TopUpRejection.NotAWholeNumber -> stringResource(
        Res.string.sa_top_up_amount_not_whole,
        groupedLimit(10),
        groupedLimit(15000),
        currency,
    )
}

/** Thousands-grouped integer (e.g. 15000 → 15 000), separated by a narrow no-break space. */
internal fun groupedLimit(amount: Int): String = amount
    .toString()
    .reversed()
    .chunked(3)
    .joinToString("\u202f")
    .reversed()

/**
 * Shared by a failed methods load, where the title defaults to the methods-failed text, and a
 * failed link request, which passes its own title.
 */
@Composable
private fun ErrorBlock(onRetry: () -> Unit, title: String? = null) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 8.dp),
    ) {
        Text(
            text = title ?: stringResource(Res.string.sa_top_up_methods_failed),
            style = TypographyTokens.medium16.toTextStyle(),
            color = SuperAppTheme.colors.textPrimary,
        )
        SecondaryButton(
            text = stringResource(Res.string.sa_top_up_retry),
            onClick = onRetry,
            modifier = Modifier.padding(top = 8.dp),
        )
    }
}

/**
 * Applies fillMaxWidth and vertical padding after the caller's modifier, so any width cap passed
 * in still limits it, and centres a single Spinner.
 */
@Composable
private fun BlockSpinner(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Spinner()
    }
}
