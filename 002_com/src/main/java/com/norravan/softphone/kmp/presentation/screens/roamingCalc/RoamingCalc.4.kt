package com.norravan.softphone.kmp.presentation.screens.roamingCalc

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.core.model.roamingCalc.Country
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_roaming_in_country
import torbeto.composeapp.generated.resources.sa_roaming_out_country
import torbeto.composeapp.generated.resources.sa_roaming_pick_type
import org.jetbrains.compose.resources.stringResource

// Russian name for the Russian UI language, English name otherwise.
private fun Country.label(language: Languages): String =
    if (language == Languages.RUSSIAN) nameRu else nameEn


/**
 * Three rows, each opening its own sheet through onOpen.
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
        // Remembered per onOpen so the click lambda stays the same object across recompositions. A
        // null country leaves both value and flag null.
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

        // Keyed on canChangeType as well as onOpen, so the remembered lambda is rebuilt when the
        // flag flips; otherwise it would keep the old value. When the type can't change, the row
        // still shows but tapping does nothing. It shows no flag.
        Selector(
            label = stringResource(Res.string.sa_roaming_pick_type),
            value = stringResource(titleRes(type)),
            flag = null,
            onClick = remember(canChangeType, onOpen) {
                { if (canChangeType) onOpen(RoamingCalcSheet.TYPE) }
            }
        )
    }
}
