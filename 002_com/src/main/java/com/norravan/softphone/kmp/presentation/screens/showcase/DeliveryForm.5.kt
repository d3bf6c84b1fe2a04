package com.norravan.softphone.kmp.presentation.screens.showcase

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.DefaultTextInput
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.showcase_sim_address
import torbeto.composeapp.generated.resources.showcase_sim_address_placeholder
import org.jetbrains.compose.resources.stringResource

/**
 * Содержимое формы для выбранного способа доставки.
 */
@Composable
private fun AnimatedContentScope.DeliveryMethodContent(
    deliveryMethod: DeliveryMethod,
    hasBothAddresses: Boolean,
    initialRegistrationAddress: String,
    initialLivingAddress: String,
    formFieldsState: MutableState<FormFieldsState>,
    touchedFieldsState: MutableState<FormTouchedState>,
    isOtherAddressSelectedState: MutableState<Boolean>,
    showAddressBottomSheetState: MutableState<Boolean>
) {
    // These delegate to state objects the caller owns, so every write here changes the caller's
    // state. The lambdas below read through them when called, so they see the latest values rather
    // than those from when they were created.
    var formState by formFieldsState
    var touchedFields by touchedFieldsState
    var isOtherAddressSelected by isOtherAddressSelectedState
    var showAddressBottomSheet by showAddressBottomSheetState

    when (deliveryMethod) {
        DeliveryMethod.RUSSIAN_POST -> {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Заголовок формы
                Text(
                    text = stringResource(Res.string.showcase_sim_address),
                    style = Theme.typography.regular16,
                    color = Theme.colors.secondaryTextColor
                )

                DefaultSpacer(height = Theme.spacers.x1)

                // Логика отображения адреса
                if (hasBothAddresses && !isOtherAddressSelected) {
                    // Показываем AddressButton
                    AddressButton(
                        address = formState.address,
                        onClick = remember {
                            {
                                // This only sets the caller-owned flag to true; this function
                                // never resets it.
                                showAddressBottomSheet = true
                            }
                        }
                    )
                } else {
                    // Показываем TextInput для ввода нового адреса или если нет 2 адресов
                    DefaultTextInput(
                        value = formState.address,
                        onValueChange = remember(
                            formFieldsState,
                            hasBothAddresses,
                            initialRegistrationAddress,
                            initialLivingAddress
                        ) {
                            { newValue: String, _: Boolean ->
                                // Отмечаем поле как "тронутое"
                                touchedFields = touchedFields.copy(address = true)
                                // Обновляем состояние
                                formState = formState.copy(address = newValue)
                                // Если текст соответствует одному из сохраненных адресов,
                                // снимаем флаг isOtherAddressSelected
                                if (hasBothAddresses &&
                                    (newValue == initialRegistrationAddress || newValue == initialLivingAddress)
                                ) {
                                    // With both addresses known, typing text that exactly matches
                                    // a saved address clears the flag. On the next recomposition
                                    // the text input is replaced by AddressButton.
                                    isOtherAddressSelected = false
                                }
                            }
                        },
                        placeholder = stringResource(Res.string.showcase_sim_address_placeholder),
                        isError = touchedFields.address && formState.address.isBlank(),
                        singleLine = true,
                        showClearButton = true
                    )
                }
            }
        }

        // The OTHER method has no fields, so it renders an empty full-width box and no address is
        // checked.
        DeliveryMethod.OTHER -> {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
            }
        }
    }
}
