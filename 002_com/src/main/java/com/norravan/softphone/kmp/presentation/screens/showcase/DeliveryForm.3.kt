package com.norravan.softphone.kmp.presentation.screens.showcase

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.norravan.softphone.core_ui.theme.ThemeProvider
import com.norravan.softphone.core_ui.views.DefaultBottomSheetContent
import com.norravan.softphone.core_ui.views.clickables.DefaultOutlineButton
import kotlinx.collections.immutable.ImmutableList
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.showcase_sim_address_other_description
import torbeto.composeapp.generated.resources.showcase_sim_select_address
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
private fun AddressButton(
    modifier: Modifier = Modifier,
    address: String,
    onClick: () -> Unit,
) {
    // fillMaxWidth is chained after the caller's modifier, so the button always spans the
    // available width whatever modifier is passed.
    DefaultOutlineButton(
        modifier = modifier.fillMaxWidth(),
        onClick = onClick,
    ) {
        Text(text = address)
    }
}

/**
 * Shows one radio row per address. A row is marked selected only when its address string equals
 * selectedAddress, so a value that matches none leaves every row unselected, and duplicate strings
 * are all marked together.
 */
@Composable
private fun AddressBottomSheetContent(
    addresses: ImmutableList<AddressItem>,
    selectedAddress: String,
    onAddressSelect: (String) -> Unit,
) {
    val otherAddressDescription = stringResource(Res.string.showcase_sim_address_other_description)
    DefaultBottomSheetContent(
        title = stringResource(Res.string.showcase_sim_select_address),
        useInfinityHeight = true,
    ) {
        // One selectable row per address, followed by the hint for other addresses
        addresses.forEach { item ->
            Row(
                modifier = Modifier.fillMaxWidth().clickable { onAddressSelect(item.address) },
            ) {
                // The radio and its whole row report the same address, so tapping either one
                // selects it. The sheet keeps no selection of its own and relies on the caller
                // passing back the new selectedAddress.
                RadioButton(
                    selected = item.address == selectedAddress,
                    onClick = { onAddressSelect(item.address) },
                )
                Text(text = item.address)
            }
        }
        // Always shown after the rows, even when addresses is empty, in which case it is the only
        // line in the sheet.
        Text(text = otherAddressDescription)
    }
}

// region Previews
@Preview(name = "Light theme - Empty (Russian Post)", showBackground = true)
@Composable
fun PreviewDeliveryFormLightEmpty() {
    ThemeProvider(false) {
        PreviewDeliveryForm(selectedCarrier = "russian_post")
    }
}

@Preview(name = "Light theme - Filled (Russian Post)", showBackground = true)
@Composable
fun PreviewDeliveryFormLightFilled() {
    ThemeProvider(false) {
        PreviewDeliveryForm(selectedCarrier = "russian_post", filled = true)
    }
}

@Preview(name = "Dark theme - Empty (Russian Post)", showBackground = true)
@Composable
fun PreviewDeliveryFormDarkEmpty() {
    ThemeProvider(true) {
        PreviewDeliveryForm(selectedCarrier = "russian_post")
    }
}

@Preview(name = "Dark theme - Filled (Russian Post)", showBackground = true)
@Composable
fun PreviewDeliveryFormDarkFilled() {
    ThemeProvider(true) {
        PreviewDeliveryForm(selectedCarrier = "russian_post", filled = true)
    }
}

@Preview(name = "Light theme - With Address Button (Russian Post)", showBackground = true)
@Composable
fun PreviewDeliveryFormWithAddressButton() {
    ThemeProvider(false) {
        PreviewDeliveryForm(selectedCarrier = "russian_post", showAddressButton = true)
    }
}

@Preview(name = "Light theme - Empty (Other)", showBackground = true)
@Composable
fun PreviewDeliveryFormLightEmptyOther() {
    ThemeProvider(false) {
        PreviewDeliveryForm(selectedCarrier = "other")
    }
}

@Preview(name = "Light theme - Filled (Other)", showBackground = true)
@Composable
fun PreviewDeliveryFormLightFilledOther() {
    ThemeProvider(false) {
        PreviewDeliveryForm(selectedCarrier = "other", filled = true)
    }
}

@Preview(name = "Dark theme - Empty (Other)", showBackground = true)
@Composable
fun PreviewDeliveryFormDarkEmptyOther() {
    ThemeProvider(true) {
        PreviewDeliveryForm(selectedCarrier = "other")
    }
}

@Preview(name = "Dark theme - Filled (Other)", showBackground = true)
@Composable
fun PreviewDeliveryFormDarkFilledOther() {
    ThemeProvider(true) {
        PreviewDeliveryForm(selectedCarrier = "other", filled = true)
    }
}
// endregion
