/*
 * Holds fixed composable lambdas, one per screenshot state, and each one calls a personal-account
 * screen with hard-coded inputs. Each body calls the shared helper builders again every time it is
 * composed, so every render reads the same fixture values. Variants of one screen differ only in
 * the block states passed in and in fields overridden through copy on a helper's result.
 */
package com.norravan.superapp.screenshots

import androidx.compose.runtime.Composable
import com.norravan.softphone.lk.presentation.superapp.charges.SuperAppChargesScreen
import com.norravan.softphone.lk.presentation.superapp.home.HomeAccountBlock
import com.norravan.softphone.lk.presentation.superapp.home.HomeSpendingBlock
import com.norravan.softphone.lk.presentation.superapp.home.SuperAppHomeContent
import com.norravan.softphone.lk.presentation.superapp.roaming.SuperAppRoamingScreen
import com.norravan.softphone.lk.presentation.superapp.services.OptionChangeUi
import com.norravan.softphone.lk.presentation.superapp.services.RecordsBlockUi
import com.norravan.softphone.lk.presentation.superapp.services.RecordsSelection
import com.norravan.softphone.lk.presentation.superapp.services.ServicesBlockUi
import com.norravan.softphone.lk.presentation.superapp.services.SuperAppServicesScreen
import kotlinx.datetime.LocalDate

/** Screen contents rendered for the personal-account screenshots. */
internal object ComposableSingletonsShotsLk {
    /**
     * Fully loaded home screen: the account, spending and services blocks all come from the helper
     * fixtures.
     */
    val lambda_homeLoaded: @Composable () -> Unit = {
        SuperAppHomeContent(
            loadedAccount(),
            loadedSpending(),
            ServicesBlockUi.Loaded(serviceCategories()),
            moduleActions(),
            homeActions(),
            null,
            false,
            2026,
        )
    }

    /**
     * Makes the same call as the loaded home screen but puts every block in Loading, so only the
     * block states differ.
     */
    val lambda_homeLoading: @Composable () -> Unit = {
        SuperAppHomeContent(
            HomeAccountBlock.Loading,
            HomeSpendingBlock.Loading,
            ServicesBlockUi.Loading,
            moduleActions(),
            homeActions(),
            null,
            false,
            2026,
        )
    }

    /**
     * The account block carries a message string, while spending and services use their Error
     * objects that take no arguments. The module actions are copied with the third-party services,
     * roaming and internet flags set to false.
     */
    val lambda_homeError: @Composable () -> Unit = {
        SuperAppHomeContent(
            HomeAccountBlock.Error("Сервер недоступен"),
            HomeSpendingBlock.Error,
            ServicesBlockUi.Error,
            moduleActions().copy(
                showThirdPartyServices = false,
                showRoaming = false,
                showInternet = false,
            ),
            homeActions(),
            null,
            false,
            2026,
        )
    }

    /**
     * Services screen with categories loaded, no records selection, records still Loading and no
     * option change under way.
     */
    val lambda_servicesLoaded: @Composable () -> Unit = {
        SuperAppServicesScreen(
            ServicesBlockUi.Loaded(serviceCategories()),
            null,
            RecordsBlockUi.Loading,
            OptionChangeUi.Idle,
            true,
            servicesActions(),
        )
    }

    /**
     * Adds a RecordsSelection and loaded records to the services state, while the option change
     * stays Idle.
     */
    val lambda_servicesWithRecords: @Composable () -> Unit = {
        SuperAppServicesScreen(
            ServicesBlockUi.Loaded(serviceCategories()),
            RecordsSelection(2, false, "Мобильные номера"),
            RecordsBlockUi.Loaded(serviceRecords()),
            OptionChangeUi.Idle,
            true,
            servicesActions(),
        )
    }

    /**
     * Uses the same inputs as the records variant except for OptionChangeUi.Confirming, which is
     * given an option title and a price string.
     */
    val lambda_servicesConfirming: @Composable () -> Unit = {
        SuperAppServicesScreen(
            ServicesBlockUi.Loaded(serviceCategories()),
            RecordsSelection(2, false, "Мобильные номера"),
            RecordsBlockUi.Loaded(serviceRecords()),
            OptionChangeUi.Confirming(
                "Запись разговоров",
                "100 ₽/мес",
            ),
            true,
            servicesActions(),
        )
    }

    /**
     * Services and records are both in Error with no selection, and the boolean argument is false
     * where the other services variants pass true.
     */
    val lambda_servicesError: @Composable () -> Unit = {
        SuperAppServicesScreen(
            ServicesBlockUi.Error,
            null,
            RecordsBlockUi.Error,
            OptionChangeUi.Idle,
            false,
            servicesActions(),
        )
    }

    /**
     * The charges date is fixed instead of taken from the clock, so each run gets the same input.
     */
    val lambda_chargesLoaded: @Composable () -> Unit = {
        SuperAppChargesScreen(
            chargesState(),
            LocalDate(2026, 11, 11),
            chargesActions(),
        )
    }

    /**
     * Overrides the helper state through copy: loading is on, refreshing is off, and both the
     * periods list and the charges list are empty.
     */
    val lambda_chargesEmpty: @Composable () -> Unit = {
        SuperAppChargesScreen(
            chargesState().copy(
                isLoading = true,
                isRefreshing = false,
                availablePeriods = emptyList(),
                charges = emptyList(),
            ),
            LocalDate(2026, 11, 11),
            chargesActions(),
        )
    }

    /**
     * Roaming screen with countries and prices from the helpers, and its two nullable numeric
     * arguments set to 1 and 2.
     */
    val lambda_roamingLoaded: @Composable () -> Unit = {
        SuperAppRoamingScreen(
            roamingCountries(),
            false,
            1,
            2,
            roamingPrices(),
            false,
            roamingActions(),
        )
    }

    /**
     * Uses the same countries as the loaded roaming variant, but both nullable arguments are null
     * and the price list is empty.
     */
    val lambda_roamingEmpty: @Composable () -> Unit = {
        SuperAppRoamingScreen(
            roamingCountries(),
            false,
            null,
            null,
            emptyList(),
            false,
            roamingActions(),
        )
    }
}
