package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.RadioButton
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import com.norravan.softphone.core.model.telephony.NdcTypes
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultBottomSheetContent
import com.norravan.softphone.core_ui.views.DefaultOutlineButton
import com.norravan.softphone.kmp.presentation.screens.showcase.usesDesktopSelectionDialog
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_arrow
import torbeto.composeapp.generated.resources.ic_arrow
import torbeto.composeapp.generated.resources.showcase_phone_numbers_number_type_bottom_sheet_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun NumberTypesBottomSheetContent(
    modifier: Modifier = Modifier,
    selectedNdcType: NdcTypes?,
    ndcTypes: ImmutableList<NdcTypes>,
    onClick: (NdcTypes) -> Unit
) {
    DefaultBottomSheetContent(
        modifier = modifier,
        title = stringResource(Res.string.showcase_phone_numbers_number_type_bottom_sheet_title)
    ) {
        ndcTypes.forEach { ndcType ->
            ListItem(
                headlineContent = { Text(text = ndcType.name) },
                trailingContent = { RadioButton(selected = ndcType == selectedNdcType, onClick = null) },
                modifier = Modifier.clickable { onClick(ndcType) }
            )
        }
    }
}

@Composable
private fun BottomSheetButton(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    DefaultOutlineButton(modifier = modifier, enabled = enabled, onClick = onClick) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            content()
            Icon(
                modifier = Modifier.rotate(-90f),
                painter = painterResource(Res.drawable.ic_arrow),
                contentDescription = stringResource(Res.string.cd_arrow),
                tint = if (enabled) Theme.colors.primaryIconColor else Theme.colors.disabledIconColor
            )
        }
    }
}

// On desktop the selection dialog is dismissed at once; otherwise the sheet is hidden after a short
// delay and the sheet type is cleared only once the sheet is no longer visible.
@OptIn(ExperimentalMaterial3Api::class)
private fun closeBottomSheet(
    scope: CoroutineScope,
    sheetType: MutableState<BottomSheetContentTypes?>,
    bottomSheetState: SheetState
) {
    if (usesDesktopSelectionDialog()) {
        // The desktop dialog does not use bottomSheetState, so clearing the type alone closes it.
        sheetType.value = null
        return
    }
    scope.launch {
        delay(400L)
        bottomSheetState.hide()
    }.invokeOnCompletion {
        // This also runs when the launched job is cancelled, for example if the scope ends. The
        // type is cleared only if the sheet really ended up hidden, so an interrupted hide keeps
        // the current content.
        if (!bottomSheetState.isVisible) {
            sheetType.value = null
        }
    }
}
