/*
 * Renders the eSIM install screen for one service. On entry it asks the shared view model to
 * select the card matching `serviceId`, then shows a spinner, a "missing" message or the install
 * instructions, depending on load state and whether a card was found. `EsimInstructions` derives
 * the SM-DP+ address and activation code from the card's activation token, and routes copy and
 * install taps back to the view model as events. Pressing back clears the selected card in the
 * view model before navigating up, so the selection is released whenever the screen is left that
 * way.
 */
package com.norravan.softphone.kmp.presentation.screens.esimManagement

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.simCard.EsimCard
import com.norravan.softphone.kmp.presentation.ToastNotificationResolver
import com.norravan.softphone.lk.presentation.components.LkVerticalScrollbar
import com.norravan.softphone.presentation.screens.esimManagement.EsimManagementVMEvent
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.KitRule
import com.norravan.superapp.designsystem.components.KitTextLink
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.services.LkSubScreenHeader
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.esim_activation_copy_code
import torbeto.composeapp.generated.resources.esim_activation_copy_smdp
import torbeto.composeapp.generated.resources.esim_activation_what_is_esim
import torbeto.composeapp.generated.resources.esim_description_url
import torbeto.composeapp.generated.resources.sa_esim_iccid
import torbeto.composeapp.generated.resources.sa_esim_install_description
import torbeto.composeapp.generated.resources.sa_esim_install_missing
import torbeto.composeapp.generated.resources.sa_esim_install_system
import torbeto.composeapp.generated.resources.sa_esim_install_title
import torbeto.composeapp.generated.resources.sa_esim_no_data
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Fixed, non-localized labels passed as the second argument of `CopyActivationComponent`, together
 * with the copied value, so each copy event carries which piece was copied.
 */
private const val ACTIVATION_TOKEN_NAME = "Activation Token"
private const val SMDP_ADDRESS_NAME = "SM-DP+ Address"
private const val ACTIVATION_CODE_NAME = "Activation Code"

@Composable
fun EsimActivation(
    navController: NavController,
    serviceId: Int,
    viewModel: EsimManagementVM = koinViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, so state updates arriving in the
    // background are not collected until the screen is visible again.
    val viewState by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on `serviceId`, so the select event is sent once per distinct service id, not on every
    // recomposition; a new id re-sends it.
    LaunchedEffect(serviceId) {
        viewModel.obtainEvent(
            EsimManagementVMEvent.SelectEsimCardByServiceId(serviceId = serviceId)
        )
    }

    // Shows the current toast from state and hands over a callback that sends `ResetNotification`
    // back to the view model.
    ToastNotificationResolver(
        toast = viewState.toastNotification,
        resetNotification = { viewModel.obtainEvent(EsimManagementVMEvent.ResetNotification) },
    )

    val esimCard = viewState.selectedEsimCard
    val noDataPlaceholder = stringResource(Res.string.sa_esim_no_data)
    // Loading covers both the first initialisation and later loads. For example, `initState` INIT
    // with `loadingState` LOADING gives true, and any non-INIT `initState` also gives true
    // regardless of `loadingState`.
    val isLoading = viewState.initState != InitStates.INIT ||
        viewState.loadingState == LoadingStates.LOADING

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = SuperAppTheme.colors.background)
            .navigationBarsPadding(),
    ) {
        // The title falls back to the generic install title when the card or its name is null or
        // blank; a name of "  " counts as blank. The description is null without a card; otherwise
        // the ICCID is formatted in, with the no-data text substituted for a null or blank ICCID.
        LkSubScreenHeader(
            title = esimCard?.name?.takeIf { it.isNotBlank() }
                ?: stringResource(Res.string.sa_esim_install_title),
            onBack = {
                viewModel.obtainEvent(EsimManagementVMEvent.ClearSelectedEsimCard)
                navController.navigateUp()
            },
            description = esimCard?.let {
                // `stringResource` is called inside the `let`, so it only runs when a card is
                // present.
                stringResource(
                    Res.string.sa_esim_iccid,
                    it.iccid?.takeIf { value -> value.isNotBlank() } ?: noDataPlaceholder
                )
            },
        )

        // Weight 1f gives the body all height left below the header.
        Box(modifier = Modifier.weight(1f)) {
            EsimCenteredBody {
                // Branch order matters. The spinner appears only while loading with no card yet,
                // so an already selected card stays visible during a reload. A null card after
                // loading shows the missing-card text.
                when {
                    isLoading && esimCard == null -> Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        Spinner()
                    }

                    esimCard == null -> Text(
                        text = stringResource(Res.string.sa_esim_install_missing),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 20.dp, top = 20.dp, end = 20.dp),
                        color = SuperAppTheme.colors.basicTextSecondary,
                        style = TypographyTokens.ds14Regular.toTextStyle(),
                    )

                    else -> EsimInstructions(
                        card = esimCard,
                        canInstallOnDevice = viewState.isEsimApiAvailable,
                        isActivating = viewState.isActivating,
                        onCopy = { value, name ->
                            viewModel.obtainEvent(EsimManagementVMEvent.CopyActivationComponent(value, name))
                        },
                        onInstall = { activationToken ->
                            viewModel.obtainEvent(EsimManagementVMEvent.ActivateEsim(activationToken))
                        },
                    )
                }
            }
        }
    }
}

/**
 * Builds the scrolling instructions with copy cards and a link, plus a bottom install button
 * pinned outside the scroll area. Copy taps call `onCopy` with the value and its fixed label; the
 * button calls `onInstall` with the token.
 */
@Composable
private fun EsimInstructions(
    card: EsimCard,
    canInstallOnDevice: Boolean,
    isActivating: Boolean,
    onCopy: (String, String) -> Unit,
    onInstall: (String) -> Unit,
) {
    // A blank token is treated like a missing one, so copying, the parsed parts and the install
    // button all key off this single nullable value.
    val token = card.activationToken?.takeIf { it.isNotBlank() }
    // Parsing reruns only when the token changes. A null result hides both the SM-DP+ and the code
    // cards.
    val lpaParts = remember(token) { esimLpaParts(token) }
    val uriHandler = LocalUriHandler.current
    val descriptionUrl = stringResource(Res.string.esim_description_url)
    val scrollState = rememberScrollState()

    Column(modifier = Modifier.fillMaxSize()) {
        // Weight 1f lets this box take the space above the install button, so the button stays
        // fixed while only the content above scrolls.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .padding(
                        start = 20.dp,
                        top = 20.dp,
                        end = 20.dp,
                        bottom = 24.dp,
                    ),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    EsimHeading(text = stringResource(Res.string.sa_esim_install_title))
                    EsimParagraph(
                        text = stringResource(Res.string.sa_esim_install_description),
                        lineHeightMultiplier = 1.4f,
                    )
                }

                // The copy callback does nothing when the token is null.
                EsimActivationCode(
                    code = token,
                    onCopy = {
                        token?.let { onCopy(it, ACTIVATION_TOKEN_NAME) }
                    },
                )

                // Both copy cards appear together or not at all, and each copies its own part
                // under its matching label.
                if (lpaParts != null) {
                    EsimCopyCard(
                        label = stringResource(Res.string.esim_activation_copy_smdp),
                        value = lpaParts.smdpAddress,
                        onCopy = { onCopy(lpaParts.smdpAddress, SMDP_ADDRESS_NAME) },
                        copyContentDescription = stringResource(Res.string.esim_activation_copy_smdp),
                    )
                    EsimCopyCard(
                        label = stringResource(Res.string.esim_activation_copy_code),
                        value = lpaParts.activationCode,
                        onCopy = { onCopy(lpaParts.activationCode, ACTIVATION_CODE_NAME) },
                        copyContentDescription = stringResource(Res.string.esim_activation_copy_code),
                    )
                }

                KitRule()

                EsimWarning()

                // Any exception thrown while opening the description URL is caught and dropped, so
                // a link that cannot be opened leaves the screen unchanged.
                KitTextLink(
                    text = stringResource(Res.string.esim_activation_what_is_esim),
                    onClick = {
                        runCatching { uriHandler.openUri(descriptionUrl) }
                    },
                )
            }

            // Shares `scrollState` with the column above and is aligned over its right edge, so
            // the indicator tracks that column's scroll position.
            LkVerticalScrollbar(
                state = scrollState,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .fillMaxHeight(),
            )
        }

        // The button needs both device eSIM support and a non-blank token. The smart-cast token is
        // captured by `onClick`, and `isActivating` switches the button into its loading state.
        if (canInstallOnDevice && token != null) {
            ButtonPrimary(
                text = stringResource(Res.string.sa_esim_install_system),
                loading = isActivating,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 20.dp,
                        end = 20.dp,
                        bottom = 24.dp,
                    ),
                onClick = { onInstall(token) },
            )
        }
    }
}
