package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Icon
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.norravan.softphone.core.model.showcase.ShowcaseBeauties
import com.norravan.softphone.core.model.showcase.ShowcaseCountry
import com.norravan.softphone.core.model.telephony.NdcTypes
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultBottomSheetColumnItem
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.clickables.DefaultRadioButton
import com.norravan.softphone.kmp.presentation.extensions.getBeautyColor
import com.norravan.softphone.kmp.presentation.extensions.getBeautyPainterResourceId
import com.norravan.softphone.kmp.presentation.extensions.getBeautyStringResource
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CoroutineScope
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_check_mark
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Applies the chosen NDC type and closes the bottom sheet.
internal fun onNdcTypeSelected(
    params: PhoneNumberSelectionSectionParams,
    scope: CoroutineScope,
    sheetType: MutableState<BottomSheetContentTypes>,
    bottomSheetState: SheetState,
    ndcType: NdcTypes
) {
    // The new NDC type is passed on before the sheet starts closing, so the choice is applied even
    // if the close is interrupted.
    params.onNdcTypeChange(ndcType)
    closeBottomSheet(scope, sheetType, bottomSheetState)
}

@Composable
internal fun ColumnScope.countriesSheetBody(
    countries: ImmutableList<ShowcaseCountry>,
    selectedCountry: ShowcaseCountry,
    onCountrySelected: (ShowcaseCountry) -> Unit
) {
    LazyColumn {
        countriesItems(countries, selectedCountry, onCountrySelected)
    }
}

private fun LazyListScope.countriesItems(
    countries: ImmutableList<ShowcaseCountry>,
    selectedCountry: ShowcaseCountry,
    onCountrySelected: (ShowcaseCountry) -> Unit
) {
    // Keys come from countryCode, so each country in the list must have a distinct code. Compose's
    // lazy lists throw on duplicate keys, and keys keep item state attached to its country when
    // the list changes.
    itemsIndexed(
        items = countries,
        key = { _, item -> item.countryCode }
    ) { _, item ->
        countryItem(item, selectedCountry, onCountrySelected)
    }
}

@Composable
internal fun ColumnScope.beautyTypesSheetBody(
    selectedType: ShowcaseBeauties,
    onTypeSelected: (ShowcaseBeauties) -> Unit
) {
    // Every enum entry is drawn eagerly, in declaration order. A new ShowcaseBeauties entry shows
    // up here without any other change.
    ShowcaseBeauties.entries.forEachIndexed { _, beauty ->
        beautyTypeItem(beauty, selectedType, onTypeSelected)
    }
}

@Composable
private fun ColumnScope.beautyTypeItem(
    beauty: ShowcaseBeauties,
    selectedType: ShowcaseBeauties,
    onTypeSelected: (ShowcaseBeauties) -> Unit
) {
    val isItemSelected = beauty == selectedType
    DefaultBottomSheetColumnItem(
        onClick = {
            // Clicking the already selected type does nothing
            if (!isItemSelected) {
                onTypeSelected(beauty)
            }
        }
    ) {
        beautyTypeRow(beauty, isItemSelected, onTypeSelected)
    }
}

@Composable
private fun RowScope.beautyTypeRow(
    beauty: ShowcaseBeauties,
    isItemSelected: Boolean,
    onTypeSelected: (ShowcaseBeauties) -> Unit
) {
    // weight(1f) makes the radio button and label take the spare width, which pushes the icon to
    // the row's end.
    Row(
        modifier = Modifier.weight(1f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        DefaultRadioButton(
            isSelected = isItemSelected,
            onClick = { onTypeSelected(beauty) }
        )
        DefaultSpacer(isVertical = false, paddingLevel = Theme.spacers.x2)
        Text(
            text = getBeautyStringResource(beauty),
            color = Theme.colors.primaryTextColor,
            style = if (isItemSelected) Theme.typography.medium14 else Theme.typography.regular14
        )
    }
    // Every row draws this icon with a tint chosen by its type, not only the selected row.
    Icon(
        painter = painterResource(beauty.getBeautyPainterResourceId()),
        contentDescription = stringResource(Res.string.cd_check_mark),
        tint = beauty.getBeautyColor()
    )
}
