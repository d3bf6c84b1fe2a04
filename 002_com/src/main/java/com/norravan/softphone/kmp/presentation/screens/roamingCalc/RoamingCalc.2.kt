package com.norravan.softphone.kmp.presentation.screens.roamingCalc

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.kmp.presentation.ToastNotificationResolver
import com.norravan.softphone.kmp.presentation.screens.showcase.SuperAppAdaptiveSheet
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.services.LkSubScreenHeader
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.more_screen_item_roaming_calc
import torbeto.composeapp.generated.resources.sa_roaming_in_country
import torbeto.composeapp.generated.resources.sa_roaming_out_country
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Screen for the roaming calculator. countryCode is handed to the view model only through Init,
 * while initState is DEFAULT, and may be null.
 */
@Composable
fun RoamingCalc(
    navController: NavController,
    countryCode: Int?=null,
    vm: RoamingCalcVM = koinViewModel()
) {

    val viewState by vm.state.collectAsStateWithLifecycle()

    // Which picker (if any) is open.
    var sheet by remember { mutableStateOf<RoamingCalcSheet?>(null) }
    // Selected content type shown in the type sheet (Internet/Minute/Sms/Opts).
    var type by rememberSaveable { mutableStateOf(RoamingContentType.INTERNET) }

    // Falls back to English until the view model has a language.
    val language = viewState.currentLanguage ?: Languages.ENGLISH
    // Clears the notification once shown, so the state no longer holds it.
    ToastNotificationResolver(viewState.toastNotificationType) {
        vm.obtainEvent(RoamingCalcVMEvent.ResetNotification)
    }

    // The constant key makes the analytics event fire once each time the screen enters
    // composition, not on every recomposition.
    LaunchedEffect(key1 = Unit) {
        vm.obtainEvent(RoamingCalcVMEvent.TrackEventForAnalytics)
    }
    // Restarts whenever initState changes, so each state moves the view model one step: DEFAULT
    // runs Init, NEED_FETCH loads prices, and any other state does nothing.
    LaunchedEffect(viewState.initState) {
        when (viewState.initState) {
            InitStates.DEFAULT -> vm.obtainEvent(RoamingCalcVMEvent.Init(countryCode = countryCode))
            InitStates.NEED_FETCH -> vm.obtainEvent(RoamingCalcVMEvent.GetRoamingPrices)
            else -> Unit
        }
    }

    Column(
        modifier = Modifier.fillMaxSize()
            .background(SuperAppTheme.colors.background)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        LkSubScreenHeader(
            title = stringResource(Res.string.more_screen_item_roaming_calc),
            onBack = { navController.navigateUp() },
        )

        // weight(1f) gives the body all height left below the header.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            RoamingCenteredBody {
                RoamingCalcBody(
                    vm = vm,
                    viewState = viewState,
                    language = language,
                    type = type,
                    onOpenSheet = { sheet = it },
                )
            }
        }
    }

    // Sheets come after the Column so they draw over it. Since sheet holds one value, at most one
    // is open. Picking a country sends the selection and then closes the sheet.
    if (sheet == RoamingCalcSheet.IN_COUNTRY) {
        CountrySheet(
            title = stringResource(Res.string.sa_roaming_in_country),
            countries = viewState.inCountryList,
            selected = viewState.inCountry,
            language = language,
            onPick = {
                vm.obtainEvent(RoamingCalcVMEvent.SelectInCountry(it))
                sheet = null
            },
            onDismiss = { sheet = null },
        )
    } else if (sheet == RoamingCalcSheet.OUT_COUNTRY) {
        CountrySheet(
            title = stringResource(Res.string.sa_roaming_out_country),
            countries = viewState.outCountryList,
            selected = viewState.outCountry,
            language = language,
            onPick = {
                vm.obtainEvent(RoamingCalcVMEvent.SelectOutCountry(it))
                sheet = null
            },
            onDismiss = { sheet = null },
        )
    } else if (sheet == RoamingCalcSheet.TYPE) {
        // Content-type sheet: Internet / Minute / SMS / Option.
        SuperAppAdaptiveSheet(
            onDismiss = { sheet = null },
            sheetContent = { roamingCalcSheetContent(type, vm, { sheet = it }) },
        )
    }
}
