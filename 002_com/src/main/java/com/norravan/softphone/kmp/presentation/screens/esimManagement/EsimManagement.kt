/*
 * Builds the eSIM management screen from the view model's state. Loading starts whenever initState
 * is DEFAULT or NEED_UPDATE. The screen shows a header with the account block and a body that is a
 * spinner, a failure block, an empty state or the card list. Card actions are sent to the view
 * model as events. Each action then opens a sheet held in local state (top-up or QR) or navigates
 * to activation, payment or the shop section. Top-up selects the card in the view model before its
 * sheet opens, and every way out of a sheet goes through closeSheet, which drops the sheet and
 * clears that selection.
 */
package com.norravan.softphone.kmp.presentation.screens.esimManagement

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.simCard.EsimCard
import com.norravan.softphone.kmp.navigation.ShellSection
import com.norravan.softphone.kmp.navigation.mainGraph.PaymentRoute
import com.norravan.softphone.kmp.navigation.moreGraph.EsimActivationRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ShowcaseEsimChooseCountryRoute
import com.norravan.softphone.kmp.presentation.ToastNotificationResolver
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.rememberOpenInShellSection
import com.norravan.softphone.lk.presentation.components.LkVerticalScrollbar
import com.norravan.softphone.lk.presentation.components.desktopRefreshShortcut
import com.norravan.softphone.lk.presentation.superapp.SuperAppLkFormatting
import com.norravan.softphone.presentation.screens.esimManagement.EsimManagementVMEvent
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.EmptyState
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.icons.LkIcons
import com.norravan.superapp.services.LkSubScreenHeader
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_esim_account_id
import torbeto.composeapp.generated.resources.sa_esim_buy
import torbeto.composeapp.generated.resources.sa_esim_empty_subtitle
import torbeto.composeapp.generated.resources.sa_esim_empty_title
import torbeto.composeapp.generated.resources.sa_esim_title
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun EsimManagement(
    navController: NavController,
    viewModel: EsimManagementVM = koinViewModel()
) {
    // Collection runs only while the lifecycle is at least started, and each new state value
    // recomposes the screen.
    val viewState by viewModel.state.collectAsStateWithLifecycle()
    val openInSection = rememberOpenInShellSection(navController)

    /** Init management only when need # DEFAULT, NEED_UPDATE  */
    LaunchedEffect(viewState.initState) {
        // The effect is keyed on initState, so it runs again only when initState changes. Once
        // Init moves the state elsewhere, nothing more is sent until it comes back to DEFAULT or
        // NEED_UPDATE.
        when (viewState.initState) {
            InitStates.DEFAULT,
            InitStates.NEED_UPDATE -> {
                viewModel.obtainEvent(EsimManagementVMEvent.Init)
            }

            else -> {}
        }
    }

    ToastNotificationResolver(viewState.toastNotification) {
        viewModel.obtainEvent(EsimManagementVMEvent.ResetNotification)
    }

    // A null value means no sheet is shown. Plain remember keeps it only for as long as this
    // composable stays in the composition.
    var sheet by remember { mutableStateOf<EsimSheet?>(null) }

    val screenTitle = stringResource(Res.string.sa_esim_title)
    // The header account exists only when currentAccount is non-null. A null or blank balance
    // stays null instead of reaching groupedAmount, so a balance of "" gives a null balance.
    val esimAccount = viewState.currentAccount?.let { account ->
        EsimHeaderAccount(
            balance = account.balance
                ?.takeIf { it.isNotBlank() }
                ?.let(SuperAppLkFormatting::groupedAmount),
            account = stringResource(Res.string.sa_esim_account_id, account.id)
        )
    }
    // This same navigation is used by the header's top-up action and by the top-up sheet's deposit
    // action.
    val openPayment = { navController.navigate(PaymentRoute()) }
    // Every sheet exit calls this, so the card selected for top-up is cleared whenever the sheet
    // goes away.
    val closeSheet = {
        sheet = null
        viewModel.obtainEvent(EsimManagementVMEvent.ClearSelectedEsimCard)
    }

    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background)
            .navigationBarsPadding()
            .desktopRefreshShortcut {
                // The desktop refresh shortcut sends FetchEsimCards rather than Init, so this call
                // does not reset initState.
                viewModel.obtainEvent(EsimManagementVMEvent.FetchEsimCards)
            }
    ) {
        // The available width is captured here and passed with the title to size the header
        // account text.
        val barWidth = maxWidth
        Column(modifier = Modifier.fillMaxSize()) {
            LkSubScreenHeader(
                title = screenTitle,
                onBack = { navController.navigateUp() },
                trailing = esimAccount?.let { account ->
                    {
                        EsimHeaderAccountBlock(
                            account = account,
                            textMaxWidth = rememberEsimHeaderTextMaxWidth(barWidth, screenTitle),
                            onTopUp = openPayment
                        )
                    }
                }
            )
            // weight(1f) gives the body all the height left below the header.
            Box(
                modifier = Modifier
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                EsimCenteredBody {
                    // Cards with a null or empty iccid are dropped before display. With three
                    // cards, one of them lacking an iccid, two are listed. If every card lacks
                    // one, the empty state is shown instead.
                    val esimCards = viewState.esimCards.filter { !it.iccid.isNullOrEmpty() }
                    // Top-up is allowed only when statTariffPeriods is non-empty. busy follows
                    // LOADING, and retry sends Init directly.
                    EsimBody(
                        initState = viewState.initState,
                        cards = esimCards,
                        canTopUp = viewState.statTariffPeriods.isNotEmpty(),
                        busy = viewState.loadingState == LoadingStates.LOADING,
                        onRetry = { viewModel.obtainEvent(EsimManagementVMEvent.Init) },
                        onBuy = { openInSection(ShellSection.SHOP, ShowcaseEsimChooseCountryRoute) },
                        onTopUp = { card ->
                            viewModel.obtainEvent(EsimManagementVMEvent.SelectEsimCard(card))
                            sheet = EsimSheet.TopUp(card)
                        },
                        onInstall = { card ->
                            viewModel.obtainEvent(EsimManagementVMEvent.SelectEsimCard(card))
                            navController.navigate(
                                EsimActivationRoute(serviceId = card.serviceId)
                            )
                        },
                        onQr = { card -> card.activationToken?.let { sheet = EsimSheet.Qr(it) } }
                    )
                }
            }
        }
    }

    // Binding sheet to current allows the smart cast and pins the card used by the callbacks.
    // Confirm sends ChargeSimBalance with the card's serviceId as a string, then closes the sheet.
    // The deposit action closes the sheet before opening payment.
    when (val current = sheet) {
        is EsimSheet.TopUp -> EsimTopUpSheet(
            tariffPeriods = viewState.statTariffPeriods,
            availableBalance = viewState.availableBalance,
            onConfirm = { period ->
                viewModel.obtainEvent(
                    EsimManagementVMEvent.ChargeSimBalance(
                        statId = current.card.serviceId.toString(),
                        tariffPeriodId = period.id
                    )
                )
                closeSheet()
            },
            onTopUpDeposit = {
                closeSheet()
                openPayment()
            },
            onDismiss = closeSheet,
        )

        is EsimSheet.Qr -> EsimQrSheet(
            activationToken = current.token,
            onDismiss = closeSheet,
        )

        // With no sheet, nothing extra is drawn over the screen.
        null -> Unit
    }
}

/** Spinner while loading, failure block on error, empty state without cards, otherwise the card list. */
@Composable
private fun EsimBody(
    initState: InitStates,
    cards: List<EsimCard>,
    canTopUp: Boolean,
    busy: Boolean,
    onRetry: () -> Unit,
    onBuy: () -> Unit,
    onTopUp: (EsimCard) -> Unit,
    onInstall: (EsimCard) -> Unit,
    onQr: (EsimCard) -> Unit,
) {
    // Branch order matters. initState is checked before the cards, so cards are ignored while
    // loading or after an error. Any other init state falls through to the empty check and then to
    // the list.
    when {
        initState == InitStates.DEFAULT || initState == InitStates.NEED_UPDATE -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Spinner()
            }
        }

        initState == InitStates.ERROR -> {
            EsimFailureBlock(
                onRetry,
                Modifier.padding(horizontal = 20.dp)
            )
        }

        // The empty state's action button is wired to onBuy, which opens the shop's country choice
        // for eSIMs.
        cards.isEmpty() -> {
            EmptyState(
                LkIcons.SimCard,
                stringResource(Res.string.sa_esim_empty_title),
                stringResource(Res.string.sa_esim_empty_subtitle),
                Modifier.fillMaxSize(),
                stringResource(Res.string.sa_esim_buy),
                onBuy
            )
        }

        else -> {
            Box(modifier = Modifier.fillMaxSize()) {
                // The list state is created here so the LazyColumn and the scrollbar share one
                // scroll position.
                val listState = rememberLazyListState()
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp)
                ) {
                    // serviceId is the item key, so it must be unique among the shown cards,
                    // because LazyColumn rejects duplicate keys. Each card's callbacks are bound
                    // to that card before being passed down.
                    items(cards, key = { it.serviceId }) { card ->
                        EsimCardItem(
                            card = card,
                            canTopUp = canTopUp,
                            busy = busy,
                            onTopUp = { onTopUp(card) },
                            onInstall = { onInstall(card) },
                            onQr = { onQr(card) }
                        )
                    }
                }
                // The scrollbar is placed after the list in the same Box, so it draws on top of
                // the list along its end edge at full height.
                LkVerticalScrollbar(
                    listState,
                    Modifier
                        .align(Alignment.CenterEnd)
                        .fillMaxHeight()
                )
            }
        }
    }
}
