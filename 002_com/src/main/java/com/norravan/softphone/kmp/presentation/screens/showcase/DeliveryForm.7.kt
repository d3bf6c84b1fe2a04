package com.norravan.softphone.kmp.presentation.screens.showcase

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.style.TextOverflow
import com.norravan.softphone.core_ui.theme.Theme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_arrow
import torbeto.composeapp.generated.resources.ic_arrow
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Marks the other-method description as touched and stores the typed text.
private fun onOtherDeliveryMethodDescriptionChange(
    touchedFieldsDelegate: MutableState<FormTouchedState>,
    formFieldsDelegate: MutableState<FormFieldsState>,
    value: String,
) {
    // Any edit marks the field touched, even one that clears it to empty or repeats the same text.
    touchedFieldsDelegate.value = touchedFieldsDelegate.value.copy(otherDeliveryMethodDescription = true)
    formFieldsDelegate.value = formFieldsDelegate.value.copy(otherDeliveryMethodDescription = value)
}

// Content of the address button: the single-line address and an arrow icon turned to point right.
@Composable
private fun RowScope.AddressButtonContent(address: String) {
    // Weight 1f gives the text all width the icon leaves, so a long address is cut with an
    // ellipsis instead of pushing the arrow out of the row.
    Row(modifier = Modifier.weight(1f)) {
        Text(
            text = address,
            style = Theme.typography.regular16,
            color = Theme.colors.primaryTextColor,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
    // Not weighted, so it keeps its own size at the row's end.
    Icon(
        modifier = Modifier.rotate(-90f),
        painter = painterResource(Res.drawable.ic_arrow),
        contentDescription = stringResource(Res.string.cd_arrow),
    )
}
