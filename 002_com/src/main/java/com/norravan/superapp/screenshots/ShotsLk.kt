/*
 * Supplies fixed sample data and do-nothing callbacks for the account screens (home, services,
 * charges and roaming) and registers one shot per screen state under a single area. Each shot
 * lambda calls the private builders below, which return new lists and objects on every call. All
 * amounts, dates and numbers are already formatted strings, so the screens render them exactly as
 * written. The builders keep their figures consistent with each other: chart fractions match their
 * amounts, and totals match their rows.
 */
package com.norravan.superapp.screenshots

import com.norravan.softphone.core.model.lk.DetailsSegment
import com.norravan.softphone.core.model.lk.RoamingCountry
import com.norravan.softphone.core.model.lk.RoamingPrice
import com.norravan.softphone.lk.presentation.screens.dashboard.SuperAppModuleActions
import com.norravan.softphone.lk.presentation.superapp.charges.CallRowUi
import com.norravan.softphone.lk.presentation.superapp.charges.ChargesActions
import com.norravan.softphone.lk.presentation.superapp.charges.ChargesCallDirection
import com.norravan.softphone.lk.presentation.superapp.charges.ChargesScreenState
import com.norravan.softphone.lk.presentation.superapp.charges.ContractNumberUi
import com.norravan.softphone.lk.presentation.superapp.charges.PeriodUi
import com.norravan.softphone.lk.presentation.superapp.charges.TotalLineKind
import com.norravan.softphone.lk.presentation.superapp.charges.TotalLineUi
import com.norravan.softphone.lk.presentation.superapp.home.ChargeKind
import com.norravan.softphone.lk.presentation.superapp.home.ChargeLineUi
import com.norravan.softphone.lk.presentation.superapp.home.ChargeShareUi
import com.norravan.softphone.lk.presentation.superapp.home.HomeAccountBlock
import com.norravan.softphone.lk.presentation.superapp.home.HomeAccountUi
import com.norravan.softphone.lk.presentation.superapp.home.HomeSpendingBlock
import com.norravan.softphone.lk.presentation.superapp.home.MonthSpendingUi
import com.norravan.softphone.lk.presentation.superapp.home.SuperAppHomeActions
import com.norravan.softphone.lk.presentation.superapp.roaming.RoamingActions
import com.norravan.softphone.lk.presentation.superapp.services.CategoryNumbersKind
import com.norravan.softphone.lk.presentation.superapp.services.CategoryTariffUi
import com.norravan.softphone.lk.presentation.superapp.services.NumberOptionUi
import com.norravan.softphone.lk.presentation.superapp.services.NumberPackageUi
import com.norravan.softphone.lk.presentation.superapp.services.OptionControl
import com.norravan.softphone.lk.presentation.superapp.services.PlaqueKind
import com.norravan.softphone.lk.presentation.superapp.services.ServiceCategoryUi
import com.norravan.softphone.lk.presentation.superapp.services.ServiceRecordUi
import com.norravan.softphone.lk.presentation.superapp.services.ServicesActions
import kotlinx.datetime.LocalDate

/**
 * Every shot builds its own data and actions on each call, so the shots never share state. Only
 * lk-home-loaded adds the 4k size (hiDpi). The Idle spending block in the loading and error shots leaves
 * that section without content.
 */
internal fun lkShots(): List<Shot> = listOf(
    shot(AREA, "lk-home-loaded", hiDpi = true) { SuperAppHomeScreen(homeActions(), UiState.Loaded(loadedAccount()), UiState.Loaded(loadedSpending())) },
    shot(AREA, "lk-home-loading") { SuperAppHomeScreen(homeActions(), UiState.Loading, UiState.Idle) },
    shot(AREA, "lk-home-error") { SuperAppHomeScreen(homeActions(), UiState.Error("Sesión expirada"), UiState.Idle) },

    shot(AREA, "lk-services-list") { ServicesScreen(servicesActions(), UiState.Loaded(serviceCategories()), null, false) },
    shot(
        AREA, "lk-services-records",
        note = "Compact: solo el detalle; Medium/Expanded: lista + detalle",
    ) { ServicesScreen(servicesActions(), UiState.Loaded(serviceCategories()), serviceRecords(), false) },
    shot(AREA, "lk-services-confirm-option") { ServicesScreen(servicesActions(), UiState.Loaded(serviceCategories()), serviceRecords(), false) },
    shot(AREA, "lk-services-error") { ServicesScreen(servicesActions(), UiState.Loaded(serviceCategories()), null, false) },

    shot(AREA, "lk-charges-calls") { ChargesScreen(chargesState(), chargesActions()) },
    shot(AREA, "lk-charges-loading") { ChargesScreen(chargesState().copy(loading = true), chargesActions()) },

    shot(AREA, "lk-roaming-prices") { RoamingScreen(roamingCountries(), roamingPrices(), roamingActions()) },
    shot(AREA, "lk-roaming-empty") { RoamingScreen(roamingCountries(), emptyList(), roamingActions()) },
)

/**
 * Every entry in lkShots passes this as its area, and the "lk-" prefix of each shot name repeats
 * it.
 */
private const val AREA = "lk"

// ── Dataset fijo: año del dataset ───────────────────────────────────────────────────────────────
private const val CURRENT_YEAR = 2026

// ── Acciones no-op ──────────────────────────────────────────────────────────────────────────────
private fun moduleActions() =
    SuperAppModuleActions({}, {}, {}, {}, {}, {})

/**
 * The five empty lambdas are positional, so they fill the constructor's parameters in declaration
 * order. Taps on the home screen have no effect in a shot.
 */
private fun homeActions() = SuperAppHomeActions({}, {}, {}, {}, {})

// ── Home: cuenta + gastos ───────────────────────────────────────────────────────────────────────
private fun loadedAccount(): HomeAccountBlock =
    HomeAccountBlock.Loaded(
        HomeAccountUi(contractId = 123_456, balance = "12 480,50", currency = "₽"),
    )

/**
 * Builds the loaded spending block for the lk-home-loaded shot. Refills are 5 000,00 + 250,00 = 5
 * 250,00, which matches refillsTotal. The month charges add up to 3 120,40, which matches
 * chargesTotal.
 */
private fun loadedSpending(): HomeSpendingBlock {
    // Both lines use the same color values, in the same order, as the two refillsChart slices.
    val recentCharges = listOf(
        ChargeLineUi(ChargeKind.REFILL, 0xFF2FAE66, "5 000,00 ₽"),
        ChargeLineUi(ChargeKind.BONUS, 0xFF8FD6AC, "250,00 ₽"),
    )
    // The fractions add up to 1.0 and follow the refill amounts: 5 000 / 5 250 ≈ 0.952 rounds to
    // 0.95, and 250 / 5 250 ≈ 0.048 rounds to 0.05.
    val refillsChart = listOf(
        ChargeShareUi(0xFF2FAE66, 0.95f),
        ChargeShareUi(0xFF8FD6AC, 0.05f),
    )
    // These five color values appear in the same order as in monthCharges, and the fractions add
    // up to 1.0. Changing an amount below without changing its fraction here makes the chart
    // disagree with the list.
    val chargesChart = listOf(
        ChargeShareUi(0xFF1E5D9D, 0.45f),
        ChargeShareUi(0xFF409CE0, 0.25f),
        ChargeShareUi(0xFFA9CBEA, 0.2f),
        ChargeShareUi(0xFFC7CDD1, 0.05f),
        ChargeShareUi(0xFF9AA4AB, 0.05f),
    )
    // 1 404,18 + 780,10 + 624,08 + 156,02 + 156,02 = 3 120,40. Each amount divided by that total
    // gives its chart fraction, for example 1 404,18 / 3 120,40 = 0.45 and 780,10 / 3 120,40 =
    // 0.25.
    val monthCharges = listOf(
        ChargeLineUi(ChargeKind.SUBSCRIPTION_FEE, 0xFF1E5D9D, "1 404,18 ₽"),
        ChargeLineUi(ChargeKind.CALLS, 0xFF409CE0, "780,10 ₽"),
        ChargeLineUi(ChargeKind.INTERNET, 0xFFA9CBEA, "624,08 ₽"),
        ChargeLineUi(ChargeKind.SMS, 0xFFC7CDD1, "156,02 ₽"),
        ChargeLineUi(ChargeKind.OTHER, 0xFF9AA4AB, "156,02 ₽"),
    )
    // November 2026 is also the month of the charges period in chargesState. The currency is given
    // as "RUB", while every amount string already carries "₽". Only chargesTotal carries a minus
    // sign.
    return HomeSpendingBlock.Loaded(
        MonthSpendingUi(
            year = 2026,
            month = 11,
            currency = "RUB",
            recentCharges = recentCharges,
            refillsChart = refillsChart,
            refillsTotal = "5 250,00 ₽",
            chargesChart = chargesChart,
            chargesTotal = "−3 120,40 ₽",
            monthCharges = monthCharges,
            waterfallTotal = "104,00 ₽",
        ),
    )
}

// ── Servicios ───────────────────────────────────────────────────────────────────────────────────
private fun serviceCategories(): List<ServiceCategoryUi> = listOf(
    ServiceCategoryUi(
        id = "ndc:2",
        code = 2,
        isService = false,
        numbersKind = CategoryNumbersKind.MOBILE,
        title = null,
        count = 3,
        previewNumbers = "+7 916 123-45-67, +7 916 765-43-21, +7 903 000-11-22",
        previewOptions = emptyList(),
        tariff = CategoryTariffUi(
            fee = "450 ₽/мес",
            endDateLabel = "Бизнес с 01.03.2024",
        ),
        hasTariffDivider = false,
    ),
    ServiceCategoryUi(
        id = "ndc:1",
        code = 1,
        isService = false,
        numbersKind = CategoryNumbersKind.LINE,
        title = null,
        count = 2,
        previewNumbers = "Москва, Санкт-Петербург",
        previewOptions = emptyList(),
        tariff = null,
        hasTariffDivider = false,
    ),
    ServiceCategoryUi(
        id = "svc:2",
        code = 2,
        isService = true,
        numbersKind = null,
        title = "Виртуальная АТС",
        count = 1,
        previewNumbers = "Офис на Тверской, 10 линий",
        previewOptions = listOf("10 линий", "Запись"),
        tariff = CategoryTariffUi(
            fee = "1 990 ₽/мес",
            endDateLabel = "Офис с 12.01.2025",
        ),
        hasTariffDivider = false,
    ),
    ServiceCategoryUi(
        id = "svc:63",
        code = 63,
        isService = true,
        numbersKind = null,
        title = "eSIM для путешествий",
        count = 1,
        previewNumbers = "Турция, 10 ГБ",
        previewOptions = emptyList(),
        tariff = null,
        hasTariffDivider = true,
    ),
)

/**
 * The first record has options and packages; the second has forwarding on and empty option and
 * package lists, so the detail screen shows both a filled and an empty record. Both numbers also
 * appear in the preview of the first category. Package fractions follow used/total: 320/500 =
 * 0.64, 12.4/30 ≈ 0.41, 80/100 = 0.8.
 */
private fun serviceRecords(): List<ServiceRecordUi> = listOf(
    ServiceRecordUi(
        id = 1,
        gsmNumber = "+7 916 123-45-67",
        since = "с 01.03.2024",
        forwardEnabled = false,
        tariffName = "Бизнес - 450 ₽/мес",
        options = listOf(
            NumberOptionUi(
                gsmId = 11,
                name = "Запись разговоров",
                control = OptionControl.SWITCH,
                on = true,
                qty = 1,
                priceLabel = "100 ₽/мес",
                canToggle = true,
                canChangeQty = true,
                active = true,
            ),
            NumberOptionUi(
                gsmId = 12,
                name = "Дополнительные линии",
                control = OptionControl.STEPPER,
                on = true,
                qty = 3,
                priceLabel = "50 ₽/мес за линию",
                canToggle = true,
                canChangeQty = true,
                active = true,
            ),
        ),
        packages = listOf(
            NumberPackageUi(PlaqueKind.CALL, used = "320 мин", total = "500 мин", fraction = 0.64f),
            NumberPackageUi(PlaqueKind.INTERNET, used = "12,4 ГБ", total = "30 ГБ", fraction = 0.41f),
            NumberPackageUi(PlaqueKind.SMS, used = "80", total = "100", fraction = 0.8f),
        ),
    ),
    ServiceRecordUi(
        id = 2,
        gsmNumber = "+7 903 000-11-22",
        since = "с 15.06.2023",
        forwardEnabled = true,
        tariffName = "Базовый - 0 ₽/мес",
        options = emptyList(),
        packages = emptyList(),
    ),
)

/**
 * Named arguments keep each empty lambda tied to its parameter. The toggle and quantity callbacks
 * take two and three arguments, which are ignored.
 */
private fun servicesActions() = ServicesActions(
    onBackCategories = {},
    onSelectCategory = {},
    onBackRecords = {},
    onPrevCategory = {},
    onNextCategory = {},
    onPrevRecord = {},
    onNextRecord = {},
    onCallRecord = {},
    onToggleOption = { _, _ -> },
    onQtyOption = { _, _, _ -> },
    onDismissToggleError = {},
    onDismissQtyError = {},
)

// ── Llamadas y cargos ───────────────────────────────────────────────────────────────────────────
private fun chargesState(): ChargesScreenState {
    // The same four rows feed both the full list and the filtered list. They include a free
    // incoming call, a free internal call and two paid outgoing calls.
    val callsFirst = listOf(
        CallRowUi("11.11 09:12", "0,00 ₽", ChargesCallDirection.IN, "+7 495 765-43-21", "02:14"),
        CallRowUi("11.11 10:40", "12,50 ₽", ChargesCallDirection.OUT, "+7 916 000-00-01", "05:00"),
        CallRowUi("10.11 18:03", "0,00 ₽", ChargesCallDirection.INTERNAL, "101", "00:45"),
        CallRowUi("10.11 12:27", "3,20 ₽", ChargesCallDirection.OUT, "+49 30 1234567", "01:04"),
    )
    // selectedContract equals the first contract's value string. The lk-charges-loading shot
    // copies this state with loading set to true, so its rows and totals stay filled.
    // callsFiltered keeps only rows whose cost string is not exactly "0,00 ₽", which leaves the
    // 12,50 and 3,20 calls. Their sum of 15,70 equals the full total because the free calls add
    // zero, while the counts are 4 and 2.
    return ChargesScreenState(
        contracts = listOf(
            ContractNumberUi(value = "79161234567", label = "+7 916 123-45-67"),
            ContractNumberUi(value = "74951234567", label = "+7 495 123-45-67"),
        ),
        selectedContract = "79161234567",
        segment = DetailsSegment.CALLS,
        period = PeriodUi(LocalDate(2026, 11, 1), LocalDate(2026, 11, 11), true),
        loading = false,
        hasSearched = true,
        callsFirst = callsFirst,
        callsFiltered = callsFirst.filter { it.cost != "0,00 ₽" },
        callsDetailTotals = listOf(
            TotalLineUi(TotalLineKind.COST, "15,70 ₽"),
            TotalLineUi(TotalLineKind.COUNT, "4"),
        ),
        callsFilteredTotals = listOf(
            TotalLineUi(TotalLineKind.COST, "15,70 ₽"),
            TotalLineUi(TotalLineKind.COUNT, "2"),
        ),
    )
}

/**
 * Four empty callbacks. onPeriodChange ignores its two arguments, so changing the period in a shot
 * changes nothing.
 */
private fun chargesActions() = ChargesActions(
    onBack = {},
    onSelectContract = {},
    onPeriodChange = { _, _ -> },
    onSelectSegment = {},
)

// ── Roaming: lista de países y precios ──────────────────────────────────────────────────────────
private fun roamingCountries(): List<RoamingCountry> = listOf(
    RoamingCountry(id = 1, nameRu = "Россия", nameEn = "Russia"),
    RoamingCountry(id = 2, nameRu = "Турция", nameEn = "Turkey"),
    RoamingCountry(id = 3, nameRu = "Германия", nameEn = "Germany"),
)

/**
 * Three operators, each with the same numeric fields. The first two values are positional and the
 * rest are named. The lk-roaming-empty shot keeps the country list but passes an empty price list
 * instead of this one.
 */
private fun roamingPrices(): List<RoamingPrice> = listOf(
    RoamingPrice("Turkcell", 15.0, outgoingLocal = 45.0, outgoingHome = 45.0, outgoingOther = 120.0, sms = 19.0, internet = 3.5),
    RoamingPrice("Vodafone TR", 12.0, outgoingLocal = 39.0, outgoingHome = 39.0, outgoingOther = 99.0, sms = 15.0, internet = 2.9),
    RoamingPrice("Türk Telekom", 18.0, outgoingLocal = 49.0, outgoingHome = 49.0, outgoingOther = 130.0, sms = 21.0, internet = 4.1),
)

/**
 * onRetryPrices does nothing, so the empty-prices shot stays empty after a tap on retry.
 */
private fun roamingActions() = RoamingActions(
    onBack = {},
    onSelectCountry = {},
    onBackPrices = {},
    onRetryPrices = {},
)
