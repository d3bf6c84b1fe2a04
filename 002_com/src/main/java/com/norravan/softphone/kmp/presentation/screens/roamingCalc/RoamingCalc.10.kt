package com.norravan.softphone.kmp.presentation.screens.roamingCalc

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.core.model.roamingCalc.Country
import com.norravan.softphone.core.model.showcase.FlagResource
import com.norravan.superapp.designsystem.components.KitSheetHeader
import com.norravan.superapp.designsystem.components.TextField
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_roaming_pick_type
import torbeto.composeapp.generated.resources.sa_roaming_search_country
import org.jetbrains.compose.resources.stringResource

// Country pick handlers for the two selectors, the content of the type sheet, a selector's
// flag, the sticky table header, and the search and list of the country sheet.
// Declared elsewhere in this file:
// val RoamingContentType.sortColumns: List<SortType>
// private fun RoamingContentType.titleRes(): StringResource
// @Composable private fun CountryFlag(flag: FlagResource)
// @Composable private fun TableHeader(type: RoamingContentType, sorting: SortingState, onSort: (SortType) -> Unit)
// @Composable fun SheetRow(text: String, selected: Boolean, onClick: () -> Unit)
private object RoamingCalcTokens {
  val PanelPadH = 16.dp
  val SectionGap = 8.dp
}

private fun onRoamingCalcPickInCountrySelected(
  vm: RoamingCalcVM,
  sheetState: MutableState<RoamingCalcSheet?>,
  country: Country,
) {
  // The Boolean in SetCountry is the only difference between the two handlers: true marks the
  // in-country selector.
  sheetState.value = null
  vm.obtainEvent(RoamingCalcVMEvent.SetCountry(country, true))
}

private fun onRoamingCalcPickOutCountrySelected(
  vm: RoamingCalcVM,
  sheetState: MutableState<RoamingCalcSheet?>,
  country: Country,
) {
  // false marks the out-country selector.
  sheetState.value = null
  vm.obtainEvent(RoamingCalcVMEvent.SetCountry(country, false))
}

@Composable
private fun ColumnScope.RoamingTypeSheet(
  typeState: MutableState<RoamingContentType>,
  vm: RoamingCalcVM,
  sheetState: MutableState<RoamingCalcSheet?>,
) {
  KitSheetHeader(title = stringResource(Res.string.sa_roaming_pick_type))
  // Every type must have at least one entry in sortColumns, or first() throws
  // NoSuchElementException when the type is picked.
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

@Composable
private fun CountrySelectorContent(flag: FlagResource) {
  CountryFlag(flag = flag)
}

@Composable
private fun LazyItemScope.StickyTableHeader(
  type: RoamingContentType,
  sorting: SortingState,
  onSort: (SortType) -> Unit,
) {
  TableHeader(type = type, sorting = sorting, onSort = onSort)
}

@Composable
private fun ColumnScope.CountryPickSheet(
  title: String,
  shown: List<Country>,
  language: Languages,
  selected: Country?,
  onSelected: (Country) -> Unit,
  queryState: MutableState<String>,
) {
  // This sheet only edits queryState; shown is rendered as given, so any filtering by the query
  // happens before it is passed in.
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

  // weight(1f, fill = false) lets the list take at most the height left below the header and
  // search field. It never forces that height, so a short list does not stretch the sheet and a
  // long one scrolls without pushing the search field away.
  LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f, fill = false)) {
    // A null selected highlights no row.
    items(shown) { country ->
      SheetRow(text = country.getName(language), selected = country == selected) {
        onSelected(country)
      }
    }
  }
}
