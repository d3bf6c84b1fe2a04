/*
 * Shows a roaming price calculator. It collects the view-model state, drives the initial load, and
 * renders two country selectors, a content-type selector and a sortable table of operator prices
 * in one lazy list, plus a sheet for whichever picker is open. User actions never change prices
 * locally. They become RoamingCalcVMEvent values sent through obtainEvent, and the table
 * re-renders from the next emitted state. Selectors set the open picker in a shared MutableState
 * and pick handlers clear it, while the chosen content type lives in saveable screen state and
 * decides which price columns appear.
 */
package com.norravan.softphone.kmp.presentation.screens.roamingCalc

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.koin.getScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.core.model.roamingCalc.Country
import com.norravan.softphone.core.model.roamingCalc.RoamingPrice
import com.norravan.softphone.core.model.showcase.FlagResource
import com.norravan.softphone.kmp.presentation.ToastNotificationResolver
import com.norravan.softphone.kmp.presentation.screens.showcase.SuperAppAdaptiveSheet
import com.norravan.softphone.lk.presentation.components.LkVerticalScrollbar
import com.norravan.softphone.lk.presentation.superapp.SuperAppLkFormatting
import com.norravan.superapp.designsystem.DsIcon
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.adaptive.LocalWindowLayout
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.components.KitRule
import com.norravan.superapp.designsystem.components.KitSelectorBox
import com.norravan.superapp.designsystem.components.KitSheetHeader
import com.norravan.superapp.designsystem.components.KitSpinner
import com.norravan.superapp.designsystem.components.SecondaryButton
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.components.TextField
import com.norravan.superapp.designsystem.kitAccentSecondaryBackground
import com.norravan.superapp.designsystem.kitBackgroundSecondary
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.services.LkSubScreenHeader
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.more_screen_item_roaming_calc
import torbeto.composeapp.generated.resources.sa_ic_roaming_calc_sort_arrow
import torbeto.composeapp.generated.resources.sa_roaming_failed
import torbeto.composeapp.generated.resources.sa_roaming_in_country
import torbeto.composeapp.generated.resources.sa_roaming_no_price
import torbeto.composeapp.generated.resources.sa_roaming_out_country
import torbeto.composeapp.generated.resources.sa_roaming_pick_country
import torbeto.composeapp.generated.resources.sa_roaming_pick_type
import torbeto.composeapp.generated.resources.sa_roaming_retry
import torbeto.composeapp.generated.resources.sa_roaming_search_country
import torbeto.composeapp.generated.resources.sa_roaming_table_cost
import torbeto.composeapp.generated.resources.sa_roaming_table_fix
import torbeto.composeapp.generated.resources.sa_roaming_table_mobile
import torbeto.composeapp.generated.resources.sa_roaming_table_operator
import torbeto.composeapp.generated.resources.sa_roaming_table_premium
import torbeto.composeapp.generated.resources.sa_roaming_table_subscription
import torbeto.composeapp.generated.resources.sa_roaming_type_incoming
import torbeto.composeapp.generated.resources.sa_roaming_type_internet
import torbeto.composeapp.generated.resources.sa_roaming_type_outgoing
import torbeto.composeapp.generated.resources.sa_roaming_type_sms

private const val PAGE_INSET_DP = 20
private const val PAGE_TOP_DP = 20
private const val SELECTOR_GAP_DP = 12
private const val SELECTORS_TO_TABLE_DP = 12
private const val CAPTION_GAP_DP = 4
private const val TABLE_RADIUS_DP = 8
private const val TABLE_BORDER_DP = 1
private const val HEADER_HEIGHT_DP = 32
private const val ROW_HEIGHT_DP = 32
private const val CELL_PADDING_DP = 12
private const val OPERATOR_WIDTH_DP = 124
private const val SUBSCRIPTION_WIDTH_DP = 70
private const val SORT_ARROW_GAP_DP = 4
private const val SORT_ARROW_SIZE_DP = 8
private const val HEADING_CENTRED_INSET_DP = 4
private const val WIDE_ROW_PADDING_DP = 12
private const val OPERATOR_WEIGHT = 1.0f
private const val SUBSCRIPTION_WEIGHT = 0.7f
private const val PRICE_WEIGHT = 0.6f
private const val ASCENDING_ARROW_DEGREES = 180.0f
private const val SHEET_ROW_HEIGHT_DP = 48
private const val FLAG_WIDTH_DP = 20
private const val FLAG_HEIGHT_DP = 15
private const val FLAG_RADIUS_DP = 2
private const val MAX_WIDTH_DP = 760

/** Columns the rates table can be sorted by for this content type. */
val RoamingContentType.sortColumns: List<SortType>
    get() = when (this) {
        // Each single-value type maps to one column, which puts the table into its fixed-width
        // layout with a generic cost heading.
        RoamingContentType.INTERNET -> listOf(SortType.INTERNET)
        RoamingContentType.SMS -> listOf(SortType.SMS)
        RoamingContentType.INCOMING -> listOf(SortType.INCOMING)
        // Outgoing is the only type with three columns, so its table switches to weighted widths
        // and per-column headings.
        RoamingContentType.OUTGOING -> listOf(SortType.MOBILE, SortType.FIX, SortType.PREMIUM)
    }

/**
 * Reads the price field behind a sort column. A null result is rendered as the no-price label in
 * the table.
 */
fun RoamingPrice.priceOf(column: SortType): Double? = when (column) {
    SortType.INTERNET -> data
    SortType.SMS -> sms
    SortType.INCOMING -> incoming
    SortType.MOBILE -> outgoingMobile
    SortType.FIX -> outgoingGeographic
    SortType.PREMIUM -> outgoingPremium
}

/** Flips the direction when the same column is chosen again, otherwise sorts the new column ascending. */
fun nextSorting(current: SortingState, column: SortType): SortingState =
    if (current.sortType == column) current.copy(
        sortDirection = if (current.sortDirection == SortDirection.ASC) SortDirection.DESC
        else SortDirection.ASC,
    ) else SortingState(column, SortDirection.ASC)

/**
 * A country matches when either its Russian or its English name contains the trimmed query,
 * ignoring case and whatever the UI language is. A blank query such as "  " trims to empty and
 * returns the receiver list itself, unfiltered.
 */
fun List<Country>.matching(query: String): List<Country> {
    val needle = query.trim()
    if (needle.isEmpty()) return this

    return filter { country ->
        country.nameRu.contains(needle, ignoreCase = true) || country.nameEn.contains(needle, ignoreCase = true)
    }
}

/**
 * vm defaults to a Koin-provided view model. countryCode is only forwarded with the Init event, so
 * a new value has no effect unless initState returns to DEFAULT.
 */
@Composable
fun RoamingCalc(
    navController: NavController,
    countryCode: Int?=null,
    vm: RoamingCalcVM = koinViewModel()
) {

    // The State object is kept alongside its delegated value so RoamingCalcContent can read
    // state.value itself, inside its own recomposition scope.
    val state = vm.state.collectAsStateWithLifecycle()
    val viewState by state

    // Which picker (if any) is open.
    val sheet = remember { mutableStateOf<RoamingCalcSheet?>(null) }
    // Selected content type shown in the type sheet (Internet/Minute/Sms/Opts).
    val type = rememberSaveable { mutableStateOf(RoamingContentType.INTERNET) }

    // Falls back to English labels while the state holds no language.
    val language = viewState.currentLanguage ?: Languages.ENGLISH
    // The resolver receives a callback that sends ResetNotification, so the view model can clear
    // the current toast type.
    ToastNotificationResolver(viewState.toastNotificationType) {
        vm.obtainEvent(RoamingCalcVMEvent.ResetNotification)
    }

    // Keyed on Unit, so the analytics event is sent once each time the screen enters composition,
    // not on every recomposition.
    LaunchedEffect(key1 = Unit) {
        vm.obtainEvent(RoamingCalcVMEvent.TrackEventForAnalytics)
    }
    // Restarts whenever initState changes. DEFAULT triggers Init with the optional country code
    // and NEED_FETCH triggers the price request. Any other state, ERROR included, does nothing
    // here; retrying after an error goes through ReInit in RoamingCalcContent.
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

        // weight(1f) gives the body all the height left below the header, so the lazy list and
        // scrollbar can fill it.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            RoamingCenteredBody {
                RoamingCalcContent(
                    vm = vm,
                    state = state,
                    language = language,
                    contentType = type,
                    sheet = sheet,
                )
            }
        }
    }

    // Only the sheet matching sheet.value is composed, and each dismissal sets the value back to
    // null.
    if (sheet.value == RoamingCalcSheet.IN_COUNTRY) {
        // The in-country sheet lists inCountryList and marks inCountry. A pick closes the sheet
        // and sends SetCountry with true.
        CountrySheet(
            title = stringResource(Res.string.sa_roaming_in_country),
            countries = viewState.inCountryList,
            selected = viewState.inCountry,
            language = language,
            onPick = { onRoamingCalcPickInCountrySelected(vm, sheet, it) },
            onDismiss = { sheet.value = null },
        )
    } else if (sheet.value == RoamingCalcSheet.OUT_COUNTRY) {
        // Counterpart for outCountryList and outCountry. Its pick sends SetCountry with false.
        CountrySheet(
            title = stringResource(Res.string.sa_roaming_out_country),
            countries = viewState.outCountryList,
            selected = viewState.outCountry,
            language = language,
            onPick = { onRoamingCalcPickOutCountrySelected(vm, sheet, it) },
            onDismiss = { sheet.value = null },
        )
    } else if (sheet.value == RoamingCalcSheet.TYPE) {
        // Content-type sheet: Internet / Minute / SMS / Option.
        SuperAppAdaptiveSheet(
            onDismissRequest = { sheet.value = null },
            content = { RoamingTypeSheet(type, vm, sheet) },
        )
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// Layout helpers
// ─────────────────────────────────────────────────────────────────────────────

// Centres the content at the top; on non-compact windows its width is capped at 760dp.
@Composable
private fun RoamingCenteredBody(content: @Composable BoxScope.() -> Unit) {
    val compact = LocalWindowLayout.current == WindowLayout.Compact
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter,
    ) {
        // widthIn comes before fillMaxSize, so filling can never exceed the cap. For example, a
        // 1000dp-wide window gets a centred 760dp column with 120dp on each side.
        Box(
            modifier = if (compact) Modifier.fillMaxSize()
            else Modifier.widthIn(max = 760.dp).fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            content()
        }
    }
}

// Error message with a retry button below it.
@Composable
private fun RoamingFailureBlock(
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is applied first, so the 20dp horizontal inset passed by
    // RoamingCalcContent combines with this column's 8dp vertical padding.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            stringResource(Res.string.sa_roaming_failed),
            color = SuperAppTheme.colors.textPrimary,
            style = TypographyTokens.medium16.toTextStyle(),
        )
        SecondaryButton(
            text = stringResource(Res.string.sa_roaming_retry),
            onClick = onRetry,
            modifier = Modifier.padding(top = 8.dp),
        )
    }
}

// Russian name for the Russian UI language, English name otherwise.
internal fun Country.label(language: Languages): String =
    if (language == Languages.RUSSIAN) nameRu else nameEn

/**
 * Lays out three captioned selectors spaced 12dp apart. Each one only reports which sheet to open
 * through onOpen; the caller owns the sheet state.
 */
@Composable
private fun Selectors(
    inCountry: Country?,
    outCountry: Country?,
    language: Languages,
    type: RoamingContentType,
    canChangeType: Boolean,
    onOpen: (RoamingCalcSheet) -> Unit
) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(top = 20.dp, bottom = 12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // remember(onOpen) reuses the same click lambda while onOpen is unchanged, so Selector is
        // not handed a new instance on every recomposition.
        Selector(
            label = stringResource(Res.string.sa_roaming_in_country),
            value = inCountry?.label(language),
            flag = inCountry?.resId,
            onClick = remember(onOpen) { { onOpen(RoamingCalcSheet.IN_COUNTRY) } }
        )

        Selector(
            label = stringResource(Res.string.sa_roaming_out_country),
            value = outCountry?.label(language),
            flag = outCountry?.resId,
            onClick = remember(onOpen) { { onOpen(RoamingCalcSheet.OUT_COUNTRY) } }
        )

        // Without canChangeType the selector still gets a handler, but the handler ignores the
        // tap. The value is always the current type's title, so this box never shows the
        // placeholder.
        Selector(
            label = stringResource(Res.string.sa_roaming_pick_type),
            value = stringResource(type.titleRes()),
            flag = null,
            onClick = remember(canChangeType, onOpen) {
                { if (canChangeType) onOpen(RoamingCalcSheet.TYPE) }
            }
        )
    }
}

/**
 * A null value leaves the box to show the pick-country placeholder, and a null flag leaves out the
 * leading slot.
 */
@Composable
private fun Selector(
    label: String,
    value: String?,
    flag: FlagResource?,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = label,
            color = SuperAppTheme.colors.basicTextSecondary,
            style = TypographyTokens.ds12Regular.toTextStyle(),
        )
        KitSelectorBox(
            text = value,
            onClick = onClick,
            leadingContent = if (flag != null) {
                { CountryFlag(flag) }
            } else {
                null
            },
            placeholder = stringResource(Res.string.sa_roaming_pick_country),
        )
    }
}

/**
 * Both flag kinds get the same 20x15dp box with 2dp rounded corners. Crop scales the image to
 * cover the box and trims the overflow, so flags with other aspect ratios keep their proportions.
 * contentDescription is null; the country name in the selector text carries the meaning.
 */
@Composable
private fun CountryFlag(flag: FlagResource) {
    val sizeModifier = Modifier
        .width(20.dp)
        .height(15.dp)
        .clip(RoundedCornerShape(2.dp))
    when (flag) {
        is FlagResource.Vector -> Image(
            imageVector = flag.imageVector,
            contentDescription = null,
            modifier = sizeModifier,
            contentScale = ContentScale.Crop,
        )

        is FlagResource.Drawable -> Image(
            painter = painterResource(flag.resId),
            contentDescription = null,
            modifier = sizeModifier,
            contentScale = ContentScale.Crop,
        )
    }
}

// Spinner while fetching, an empty state without rows, otherwise a sticky header and one item per row.
private fun LazyListScope.priceTable(
    rows: List<RoamingCalcRow>,
    isFetching: Boolean,
    type: RoamingContentType,
    sorting: SortingState,
    onSort: (SortType) -> Unit,
) {
    // Branch order matters. Fetching is checked first, so an empty list during a load shows the
    // spinner, not the empty message.
    when {
        isFetching -> item(key = "spinner") {
            Box(
                modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
                contentAlignment = Alignment.Center,
            ) { KitSpinner() }
        }

        // Fixed text, reached only when no load is running and both price lists produced no rows.
        rows.isEmpty() -> item(key = "empty") {
            Text(
                text = "Нет доступных направлений для вашего тарифа.",
                color = SuperAppTheme.colors.basicTextSecondary,
                style = TypographyTokens.ds14Regular.toTextStyle(),
                modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
            )
        }

        else -> {
            // stickyHeader pins the header at the top of the LazyColumn while rows scroll under
            // it. The selectors item above scrolls away.
            stickyHeader(key = "table-header") {
                TableHeader(type, sorting, onSort)
            }
            // Rows are keyed by position. isLast lets only the final row round its bottom corners,
            // closing the frame the header opens.
            itemsIndexed(rows) { index, row ->
                TableRow(
                    row = row,
                    type = type,
                    index = index,
                    isLast = index == rows.lastIndex,
                )
            }
        }
    }
}

// Fixed widths for the operator and subscription cells, otherwise weights shared across the row.
private fun Modifier.cellWidth(
    row: RowScope,
    cell: RoamingCell,
    fixed: Boolean,
): Modifier = with(row) {
    // Fixed mode is used for a single price column. For example, on a 375dp screen less 40dp list
    // padding, a 335dp row gives operator 124dp, subscription 70dp and price the remaining 141dp.
    if (fixed) {
        when (cell) {
            RoamingCell.OPERATOR -> this@cellWidth.width(124.dp)
            RoamingCell.SUBSCRIPTION -> this@cellWidth.width(70.dp)
            RoamingCell.PRICE -> this@cellWidth.weight(1f)
        }
    } else {
        // Weighted mode is used for outgoing. The weights total 1 + 0.7 + 3 × 0.6 = 3.5, so
        // operator gets about 29% of the padded row, subscription 20% and each price about 17%.
        // weight exists only in RowScope, which is why the scope is passed in and the receiver is
        // named as this@cellWidth.
        this@cellWidth.weight(
            when (cell) {
                RoamingCell.OPERATOR -> 1f
                RoamingCell.SUBSCRIPTION -> 0.7f
                RoamingCell.PRICE -> 0.6f
            }
        )
    }
}

// Clips to the rounded shape, fills it and draws a 1dp border along the same shape.
private fun Modifier.tableSlice(
    roundsTop: Boolean,
    roundsBottom: Boolean,
    background: Color,
    stroke: Color,
): Modifier {
    // Only the requested corners round. The header rounds the top, the last row the bottom and
    // middle rows none, so the stacked slices form one rounded table outline.
    val radius = 8.dp
    val top = if (roundsTop) radius else 0.dp
    val bottom = if (roundsBottom) radius else 0.dp
    val shape = RoundedCornerShape(
        topStart = top,
        topEnd = top,
        bottomEnd = bottom,
        bottomStart = bottom,
    )
    // Clipping before background keeps the fill inside the rounded corners, and the border gets
    // the same shape so it follows the curve.
    return this.clip(shape).background(background).border(1.dp, stroke, shape)
}

// Sortable header row of the roaming table: operator and subscription headings,
// then one clickable heading per sort column with an arrow on the active one.
@Composable
private fun TableHeader(
    type: RoamingContentType,
    sorting: SortingState,
    onSort: (SortType) -> Unit,
) {
    val colors = SuperAppTheme.colors
    val columns = type.sortColumns
    // One sort column selects fixed widths with per-cell insets; otherwise cells are weighted
    // inside 12dp row padding. TableRow applies the same rule, so headings line up with values.
    val single = columns.size == 1

    // Page background is painted before tableSlice clips, so the area outside the rounded corners
    // is opaque. Because this is a sticky header, rows scrolling beneath it would otherwise show
    // through those corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp)
            .background(colors.background)
            .tableSlice(
                roundsTop = true,
                roundsBottom = false,
                colors.basicBackgroundPrimary,
                colors.basicBorderPrimary,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = if (single) 0.dp else 12.dp,
                    vertical = 0.dp,
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // In fixed mode the 12dp operator inset matches TableRow's cellInset, so the heading
            // and the values start at the same x.
            HeadingCell(
                text = stringResource(Res.string.sa_roaming_table_operator),
                alignment = Alignment.CenterStart,
                if (single) 12.dp else 0.dp,
                modifier = Modifier.cellWidth(this, RoamingCell.OPERATOR, single),
            )
            HeadingCell(
                text = stringResource(Res.string.sa_roaming_table_subscription),
                alignment = Alignment.Center,
                if (single) 4.dp else 0.dp,
                modifier = Modifier.cellWidth(this, RoamingCell.SUBSCRIPTION, single),
            )
            val inset: Dp = if (single) 4.dp else 0.dp
            // Each sort column gets its own full-height clickable cell, and tapping it calls
            // onSort with that column.
            columns.forEach { column ->
                val onClick = remember(column, onSort) { { onSort(column) } }
                Row(
                    modifier = Modifier
                        .cellWidth(this, RoamingCell.PRICE, single)
                        .fillMaxHeight().clickable(onClick = onClick, role = Role.Button).padding(horizontal = inset, vertical = 0.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f, false) lets a long heading shrink to leave room for the arrow
                    // without stretching a short one. spacedBy with CenterHorizontally keeps the
                    // heading and arrow centred as a pair.
                    HeadingText(stringResource(column.headingRes(single)), modifier = Modifier.weight(1f, false))
                    // Only the active column shows the arrow. It is rotated 180° for ascending and
                    // left unrotated for descending.
                    if (column == sorting.sortType) {
                        DsIcon(Res.drawable.sa_ic_roaming_calc_sort_arrow,
                            null,
                            Modifier
                                .size(8.dp)
                                .rotate(if (sorting.sortDirection == SortDirection.ASC) 180f else 0f),
                            colors.basicTextPrimary,
                        )
                    }
                }
            }
        }
        // Hairline separator at the bottom edge of the header.
        KitRule(Modifier.align(Alignment.BottomCenter))
    }
}

@Suppress("FunctionName")
@Composable
private fun HeadingCell(
    text: String,
    alignment: Alignment,
    inset: Dp,
    modifier: Modifier = Modifier,
) {
    // The box fills the header height, takes inset as horizontal padding and places the text by
    // alignment.
    Box(
        modifier = modifier
            .fillMaxHeight()
            .padding(horizontal = inset),
        contentAlignment = alignment,
    ) {
        HeadingText(text = text)
    }
}

@Suppress("FunctionName")
@Composable
private fun HeadingText(text: String, modifier: Modifier = Modifier) {
    val colors = SuperAppTheme.colors
    // Headings never wrap or ellipsize; text too long for its cell is cut off at the edge.
    Text(
        text = text,
        modifier = modifier,
        style = TypographyTokens.ds12Regular.toTextStyle(),
        color = colors.basicTextPrimary,
        maxLines = 1,
        overflow = TextOverflow.Clip,
        softWrap = false,
    )
}

@Suppress("FunctionName")
@Composable
private fun TableRow(
    row: RoamingCalcRow,
    type: RoamingContentType,
    index: Int,
    isLast: Boolean,
) {
    val colors = SuperAppTheme.colors
    val columns = type.sortColumns
    val fixedLayout = columns.size == 1
    // Connected rows are highlighted, the others alternate between two backgrounds
    val stripeColor = when {
        // The connected check comes first, so a connected row keeps the accent whatever its index.
        // Otherwise index 0 and 2 use the primary background and 1 and 3 the secondary one,
        // counted across both concatenated lists.
        row.isConnected -> SuperAppTheme.kitAccentSecondaryBackground
        index % 2 == 0 -> colors.basicBackgroundPrimary
        else -> SuperAppTheme.kitBackgroundSecondary
    }
    // Cells get a 12dp inset only in the fixed layout; the weighted layout uses the row's own 12dp
    // padding instead.
    val cellInset = if (fixedLayout) 12.dp else 0.dp
    // Resolved once per row rather than once per price cell.
    val noLimitLabel = stringResource(Res.string.sa_roaming_no_price)

    // The top is never rounded because the header supplies the top corners; only the last row
    // rounds its bottom.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp)
            .tableSlice(
                false,
                isLast,
                stripeColor,
                colors.basicBorderPrimary,
            )
            .padding(horizontal = if (fixedLayout) 0.dp else 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        BodyCell(
            row.price.network,
            TextAlign.Start,
            cellInset,
            Modifier.cellWidth(this, RoamingCell.OPERATOR, fixedLayout),
        )
        BodyCell(
            row.price.subscriptionName,
            TextAlign.Center,
            cellInset,
            Modifier.cellWidth(this, RoamingCell.SUBSCRIPTION, fixedLayout),
        )
        // Uses the same column list and order as the header, one cell each. A null price prints
        // the no-price label, anything else goes through SuperAppLkFormatting.money.
        columns.forEach { column ->
            val price = row.price.priceOf(column)
            BodyCell(
                price?.let { SuperAppLkFormatting.money(it, "") } ?: noLimitLabel,
                TextAlign.Center,
                cellInset,
                Modifier.cellWidth(this, RoamingCell.PRICE, fixedLayout),
            )
        }
    }
}

@Composable
private fun BodyCell(
    text: String,
    align: TextAlign,
    padding: Dp,
    modifier: Modifier,
) {
    // Unlike headings, values that overflow end with an ellipsis.
    val body = TypographyTokens.ds12Regular.toTextStyle()
    Text(
        modifier = modifier.padding(horizontal = padding),
        text = text,
        style = body,
        color = SuperAppTheme.colors.basicTextPrimary,
        textAlign = align,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * Single-select country sheet shown in a [SuperAppAdaptiveSheet]. The list is
 * filtered by the search query; selecting a row dispatches [onPick].
 */
@Composable
private fun CountrySheet(
    title: String,
    countries: List<Country>,
    selected: Country?,
    language: Languages,
    onPick: (Country) -> Unit,
    onDismiss: () -> Unit,
) {
    // The query lives in the sheet itself. The sheet is composed only while open, so the search
    // starts empty each time it opens.
    var query by remember { mutableStateOf("") }
    // Refilters only when the country list or the query changes, so each keystroke triggers one
    // pass.
    val shown = remember(countries, query) { countries.matching(query) }
    SuperAppAdaptiveSheet(onDismissRequest = onDismiss) {
        val colors = SuperAppTheme.colors
        Text(
            text = title, style = TypographyTokens.ds20Bold.toTextStyle(),
            color = colors.textPrimaryLabel,
            modifier = Modifier.fillMaxWidth(),
        )
        CountrySearchField(
            query = query,
            onQueryChange = {
                query = it
            },
        )
        // A plain scrolling Column composes every matching country at once rather than lazily.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(bottom = 8.dp)
        ) {
            // The selection is compared by id, so a different Country instance with the same id is
            // still marked as selected.
            shown.forEachIndexed { index, country ->
                SheetRow(
                    text = country.label(language),
                    selected = country.id == selected?.id,
                    onClick = {
                        onPick(country)
                    },
                )
                // Dividers go only between rows, so n countries get n − 1 dividers.
                if (index != shown.lastIndex) {
                    HorizontalDivider(
                        thickness = DividerDefaults.Thickness,
                        color = colors.dividerStrong,
                    )
                }
            }
        }
    }
}

/** Search field of the country sheet; the caller filters the list by [query]. */
@Composable
private fun CountrySearchField(query: String, onQueryChange: (String) -> Unit) {
    // Stateless: it shows the given query and reports each edit. CountrySheet owns the text.
    TextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        placeholder = stringResource(Res.string.sa_roaming_search_country),
        singleLine = true,
    )
}

/** Selectable sheet row; the already selected row is not clickable. */
@Composable
internal fun SheetRow(text: String, selected: Boolean, onClick: () -> Unit) {
    val colors = SuperAppTheme.colors
    val body = TypographyTokens.regular16.toTextStyle()
    // clickable(enabled = !selected) ignores taps on the current choice. Picking the same country
    // or type again neither closes the sheet nor sends an event.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clickable(enabled = !selected, onClick = onClick)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Accent text colour is the only visual mark of the selected row.
        Text(
            text = text,
            color = if (selected) colors.buttonTextAccent else colors.textPrimary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = body,
        )
    }
}

/** Title of the roaming content type. */
private fun RoamingContentType.titleRes(): StringResource = when (this) {
    // Used both for the type selector's value and for each row of the type sheet.
    RoamingContentType.INTERNET -> Res.string.sa_roaming_type_internet
    RoamingContentType.SMS -> Res.string.sa_roaming_type_sms
    RoamingContentType.INCOMING -> Res.string.sa_roaming_type_incoming
    RoamingContentType.OUTGOING -> Res.string.sa_roaming_type_outgoing
}

/** Heading for the cost column (tariff type). */
private fun SortType.headingRes(single: Boolean): StringResource = when {
    // A single-column table shows the generic cost heading whatever the column. Multi-column
    // headings name the outgoing tariff, with else covering PREMIUM.
    single -> Res.string.sa_roaming_table_cost
    this == SortType.MOBILE -> Res.string.sa_roaming_table_mobile
    this == SortType.FIX -> Res.string.sa_roaming_table_fix
    else -> Res.string.sa_roaming_table_premium
}

// Body of the roaming calculator: a spinner while loading, a retry block on error, and
// otherwise the price list with its selectors and scrollbar.
@Composable
private fun BoxScope.RoamingCalcContent(
    vm: RoamingCalcVM,
    state: State<RoamingCalcVMState>,
    language: Languages,
    contentType: MutableState<RoamingContentType>,
    sheet: MutableState<RoamingCalcSheet?>,
) {
    // DEFAULT shows a full-size spinner and ERROR the retry block. Every other state, NEED_FETCH
    // included, shows the list, where the table itself shows the spinner while fetching.
    when (state.value.initState) {
        InitStates.DEFAULT -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Spinner() }

        InitStates.ERROR -> RoamingFailureBlock(
            onRetry = { vm.obtainEvent(RoamingCalcVMEvent.ReInit) },
            modifier = Modifier.padding(horizontal = 20.dp),
        )

        else -> {
            // Connected prices first, then the others; rebuilt only when either list changes.
            val rows = remember(
                state.value.connectedPrices,
                state.value.otherPrices,
            ) {
                // Connected rows come first, so their stripes and indices lead. For example, 2
                // connected and 3 other prices give rows 0 to 4, with the first two marked
                // connected.
                state.value.connectedPrices.map { RoamingCalcRow(it, true) } +
                    state.value.otherPrices.map { RoamingCalcRow(it, false) }
            }
            // Skeleton rows are shown while a load is running or the first fetch is still pending.
            val isFetching = state.value.loadingState == LoadingStates.LOADING ||
                state.value.initState == InitStates.NEED_FETCH

            // A single list state is shared by the LazyColumn and the scrollbar so the scrollbar
            // tracks the list's position.
            val listState = rememberLazyListState()
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp),
            ) {
                // Selectors are the first lazy item, so they scroll out of view while the table
                // header stays pinned.
                item(key = "selectors") {
                    // Created once so Selectors receives the same onOpen across recompositions.
                    val openSheet: (RoamingCalcSheet) -> Unit = remember {
                        { value -> sheet.value = value }
                    }
                    Selectors(
                        inCountry = state.value.inCountry,
                        outCountry = state.value.outCountry,
                        language = language,
                        type = contentType.value,
                        canChangeType = vm.isChangeRoamingContentTypeEnabled(),
                        onOpen = openSheet,
                    )
                }
                // onSort computes the next sorting from the current state and only sends
                // ChangeSorting. The arrow moves once the view model emits the new sortingState.
                priceTable(
                    rows = rows,
                    isFetching = isFetching,
                    type = contentType.value,
                    sorting = state.value.sortingState,
                    onSort = { column ->
                        val next = nextSorting(state.value.sortingState, column)
                        // When the next state has no sort type, the clicked column is sent.
                        vm.obtainEvent(
                            RoamingCalcVMEvent.ChangeSorting(
                                next.sortType ?: column,
                                next.sortDirection,
                            ),
                        )
                    },
                )
                // Adds 32dp after the table, so the last row ends above the list's bottom edge
                // when scrolled to the end.
                item(key = "tail") { Spacer(Modifier.height(32.dp)) }
            }
            // Vertical scrollbar overlaying the content on the right.
            LkVerticalScrollbar(
                listState,
                Modifier.align(androidx.compose.ui.Alignment.CenterEnd).fillMaxHeight(),
            )
        }
    }
}

// Country pick handlers for the two selectors, the content of the type sheet, a selector's
// flag, the sticky table header, and the search and list of the country sheet.
// Declared elsewhere in this file:
// val RoamingContentType.sortColumns: List<SortType>
// private fun RoamingContentType.titleRes(): StringResource
// @Composable private fun CountryFlag(flag: FlagResource)
// @Composable private fun TableHeader(type: RoamingContentType, sorting: SortingState, onSort: (SortType) -> Unit)
// @Composable fun SheetRow(text: String, selected: Boolean, onClick: () -> Unit)
private object RoamingCalcTokens {
  /**
   * Used by CountryPickSheet as the search field's padding: 16dp horizontal and 8dp vertical.
   */
  val PanelPadH = 16.dp
  val SectionGap = 8.dp
}

/**
 * Closes the sheet before sending SetCountry. The boolean true marks this as the in-country pick.
 */
private fun onRoamingCalcPickInCountrySelected(
  vm: RoamingCalcVM,
  sheetState: MutableState<RoamingCalcSheet?>,
  country: Country,
) {
  sheetState.value = null
  vm.obtainEvent(RoamingCalcVMEvent.SetCountry(country, true))
}

/**
 * Out-country counterpart; it sends SetCountry with false.
 */
private fun onRoamingCalcPickOutCountrySelected(
  vm: RoamingCalcVM,
  sheetState: MutableState<RoamingCalcSheet?>,
  country: Country,
) {
  sheetState.value = null
  vm.obtainEvent(RoamingCalcVMEvent.SetCountry(country, false))
}

/**
 * The ColumnScope receiver matches its call site inside the content lambda passed to
 * SuperAppAdaptiveSheet.
 */
@Composable
private fun ColumnScope.RoamingTypeSheet(
  typeState: MutableState<RoamingContentType>,
  vm: RoamingCalcVM,
  sheetState: MutableState<RoamingCalcSheet?>,
) {
  KitSheetHeader(title = stringResource(Res.string.sa_roaming_pick_type))
  // Adds one row per enum entry in declaration order. The click handler closes the sheet, stores
  // the type, then resets sorting; first() cannot fail because every type has at least one sort
  // column.
  RoamingContentType.entries.forEach { t ->
    SheetRow(
      text = stringResource(t.titleRes()),
      selected = t == typeState.value,
      onClick = {
        sheetState.value = null
        typeState.value = t
        // Switching the type resets sorting to the first column of the new type
        vm.obtainEvent(RoamingCalcVMEvent.ChangeSorting(t.sortColumns.first(), SortDirection.ASC))
      },
    )
  }
}

/**
 * Wraps CountryFlag without adding layout.
 */
@Composable
private fun CountrySelectorContent(flag: FlagResource) {
  CountryFlag(flag = flag)
}

/**
 * Delegates to TableHeader unchanged; the LazyItemScope receiver ties it to a lazy list item.
 */
@Composable
private fun LazyItemScope.StickyTableHeader(
  type: RoamingContentType,
  sorting: SortingState,
  onSort: (SortType) -> Unit,
) {
  TableHeader(type = type, sorting = sorting, onSort = onSort)
}

/**
 * Alternative country picker body. The caller supplies the query state and the already filtered
 * list, selection is marked by Country equality rather than by id, and rows are rendered lazily.
 */
@Composable
private fun ColumnScope.CountryPickSheet(
  title: String,
  shown: List<Country>,
  language: Languages,
  selected: Country?,
  onSelected: (Country) -> Unit,
  queryState: MutableState<String>,
) {
  KitSheetHeader(title = title)

  // Search field
  TextField(
    value = queryState.value,
    onValueChange = { queryState.value = it },
    modifier = Modifier
      .fillMaxWidth()
      .padding(horizontal = RoamingCalcTokens.PanelPadH, vertical = RoamingCalcTokens.SectionGap),
    placeholder = stringResource(Res.string.sa_roaming_search_country),
    singleLine = true,
  )

  // weight(1f, fill = false) caps the list at the column's remaining height but lets it shrink to
  // its content when short.
  LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f, fill = false)) {
    // Items are keyed by position. Each row's trailing lambda is its click handler, which reports
    // the country through onSelected.
    items(shown) { country ->
      SheetRow(text = country.label(language), selected = country == selected) {
        onSelected(country)
      }
    }
  }
}
