package com.norravan.softphone.kmp.presentation.screens.showcase

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.theme.ThemeProvider
import com.norravan.softphone.kmp.platform.ConfigureSystemBars
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.ui.tooling.preview.Preview

// ============ PREVIEWS ============

@Preview(name = "Address Button - Short", showBackground = true)
@Composable
fun PreviewAddressButtonShort() {
    ThemeProvider(isDarkTheme = false) {
        Column(modifier = Modifier.padding(16.dp)) {
            LabeledInputField(
                label = "Адрес доставки",
                value = "ул. Ленина, 5",
                onClick = {},
                errorMessage = null,
                isRequired = true
            )
        }
    }
}

@Preview(name = "Address Button - Long", showBackground = true)
@Composable
fun PreviewAddressButtonLong() {
    ThemeProvider(isDarkTheme = false) {
        Column(modifier = Modifier.padding(16.dp)) {
            LabeledInputField(
                label = "Адрес доставки",
                value = "ул. Космонавтов, д. 158, кв. 42",
                onClick = {},
                errorMessage = null,
                isRequired = true
            )
        }
    }
}

@Preview(name = "Address Button - Dark", showBackground = true)
@Composable
fun PreviewAddressButtonDark() {
    ThemeProvider(isDarkTheme = true) {
        Column(modifier = Modifier.padding(16.dp)) {
            LabeledInputField(
                label = "Адрес доставки",
                value = "пр-т Мира, 42",
                onClick = {},
                errorMessage = null,
                isRequired = true
            )
        }
    }
}

@Preview(name = "Address Bottom Sheet", showBackground = true)
@Composable
fun PreviewAddressBottomSheetContent() {
    ThemeProvider(isDarkTheme = false) {
        Column {
            // The "Доставка" entry with an empty value stands in for the "other address" entry
            // that AddressSelectionContent appends.
            AddressBottomSheetContent(
                addresses = persistentListOf(
                    AddressItem("ул. Ленина, 5", "Пункт самовывоза Центр"),
                    AddressItem("ул. Космонавтов, 23", "Пункт самовывоза Восток"),
                    AddressItem("пр-т Мира, 42", "Пункт самовывоза Север"),
                    AddressItem("Доставка", "")
                ),
                selectedAddress = "ул. Ленина, 5",
                onAddressSelect = {}
            )
        }
    }
}

// ============ HELPER FUNCTIONS ============

private fun getFormFields(formFields: androidx.compose.runtime.MutableState<FormFieldsState>): FormFieldsState {
    return formFields.value
}

private fun setFormFields(formFields: androidx.compose.runtime.MutableState<FormFieldsState>, state: FormFieldsState) {
    formFields.value = state
}

private fun getTouchedFields(touchedFields: androidx.compose.runtime.MutableState<FormTouchedState>): FormTouchedState {
    return touchedFields.value
}

private fun setTouchedFields(touchedFields: androidx.compose.runtime.MutableState<FormTouchedState>, state: FormTouchedState) {
    touchedFields.value = state
}

private fun getPhoneError(phoneValidationError: androidx.compose.runtime.MutableState<Boolean>): Boolean {
    return phoneValidationError.value
}

private fun setPhoneError(phoneValidationError: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
    phoneValidationError.value = value
}

private fun getShowAddressSheet(showAddressBottomSheet: androidx.compose.runtime.MutableState<Boolean>): Boolean {
    return showAddressBottomSheet.value
}

private fun setShowAddressSheet(showAddressBottomSheet: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
    showAddressBottomSheet.value = value
}

private fun getIsOtherAddressSelected(isOtherAddressSelected: androidx.compose.runtime.MutableState<Boolean>): Boolean {
    return isOtherAddressSelected.value
}

private fun setIsOtherAddressSelected(isOtherAddressSelected: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
    isOtherAddressSelected.value = value
}

// ============ COMPONENTS ============

/**
 * Содержимое sheet выбора адреса (используется в DeliveryForm).
 */
@Composable
private fun ColumnScope.AddressSelectionContent(
    isDarkTheme: Boolean,
    initialRegistrationAddress: String,
    initialLivingAddressValue: String,
    formFields: androidx.compose.runtime.MutableState<FormFieldsState>,
    scope: CoroutineScope,
    sheetState: SheetState,
    registrationAddress: String,
    livingAddress: String,
    otherAddressTitle: String,
    isOtherAddressSelected: androidx.compose.runtime.MutableState<Boolean>,
    showAddressBottomSheet: androidx.compose.runtime.MutableState<Boolean>
) {
    ConfigureSystemBars(isDarkTheme = isDarkTheme)

    // Keyed only on the two initial values, so the list is rebuilt only when they change. An entry
    // whose initial value is empty is left out. If both are empty, the list holds just the "other
    // address" entry.
    val addresses = remember(initialRegistrationAddress, initialLivingAddressValue) {
        buildList {
            if (initialRegistrationAddress.isNotEmpty()) {
                add(AddressItem(registrationAddress, initialRegistrationAddress))
            }
            if (initialLivingAddressValue.isNotEmpty()) {
                add(AddressItem(livingAddress, initialLivingAddressValue))
            }
            // Always added, and always last. Its empty value is what onAddressSelect checks to
            // switch to manual entry.
            add(AddressItem(otherAddressTitle, ""))
        }.toImmutableList()
    }

    val currentFormFields = getFormFields(formFields)
    // The lambda reads formFields.value when it is called, not the currentFormFields snapshot
    // above, so it copies the latest form state even if it was remembered several compositions
    // earlier.
    val onAddressSelect = remember(formFields, scope, sheetState) {
        { address: String ->
            // An empty value marks the "other address" entry, which the user fills in manually
            if (address.isEmpty()) {
                setIsOtherAddressSelected(isOtherAddressSelected, true)
                // Clears any previously chosen address so the manual field starts empty rather
                // than showing a preset value.
                setFormFields(formFields, getFormFields(formFields).copy(address = ""))
            } else {
                setIsOtherAddressSelected(isOtherAddressSelected, false)
                setFormFields(formFields, getFormFields(formFields).copy(address = address))
            }
            // The desktop dialog has no hide animation, so the flag is cleared at once. On mobile,
            // hide() suspends until the sheet has slid away, and the flag is cleared only after
            // that, so the sheet is not removed mid-animation.
            if (usesDesktopSelectionDialog()) {
                setShowAddressSheet(showAddressBottomSheet, false)
            } else {
                scope.launch {
                    sheetState.hide()
                    setShowAddressSheet(showAddressBottomSheet, false)
                }
            }
        }
    }

    AddressBottomSheetContent(
        addresses = addresses,
        selectedAddress = currentFormFields.address,
        onAddressSelect = onAddressSelect
    )
}

// ============ EXTENSIONS ============

private fun listExpandEnterTransition() =
    fadeIn(animationSpec = tween(300, easing = FastOutSlowInEasing))
        .plus(slideInVertically(initialOffsetY = { it / 2 }, animationSpec = tween(300, easing = FastOutSlowInEasing)))

private fun listExpandExitTransition() =
    fadeOut(animationSpec = tween(250, easing = FastOutSlowInEasing))
        .plus(slideOutVertically(targetOffsetY = { -it / 2 }, animationSpec = tween(250, easing = FastOutSlowInEasing)))

/**
 * The new content fades in over 300 ms while rising from half its own height below. The old
 * content fades out over 250 ms while moving up half its height. For 200 px of content, the new
 * content starts 100 px lower and the old content ends 100 px higher. The exit finishes 50 ms
 * before the enter.
 */
private fun <S> AnimatedContentTransitionScope<S>.listExpandTransform(): ContentTransform =
    listExpandEnterTransition() togetherWith listExpandExitTransition()
