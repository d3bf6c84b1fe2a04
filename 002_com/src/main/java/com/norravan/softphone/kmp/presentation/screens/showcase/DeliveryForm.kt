package com.norravan.softphone.kmp.presentation.screens.showcase

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.KeyboardType
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultButton
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.DefaultTextInput
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.showcase_sim_address_living
import torbeto.composeapp.generated.resources.showcase_sim_address_other
import torbeto.composeapp.generated.resources.showcase_sim_address_placeholder
import torbeto.composeapp.generated.resources.showcase_sim_address_registration
import torbeto.composeapp.generated.resources.showcase_sim_address_select
import torbeto.composeapp.generated.resources.showcase_sim_address_title
import torbeto.composeapp.generated.resources.showcase_sim_contact_phone
import torbeto.composeapp.generated.resources.showcase_sim_contact_phone_placeholder
import torbeto.composeapp.generated.resources.showcase_sim_delivery_other
import torbeto.composeapp.generated.resources.showcase_sim_delivery_other_placeholder
import torbeto.composeapp.generated.resources.showcase_sim_delivery_russian_post
import torbeto.composeapp.generated.resources.showcase_sim_delivery_russian_post_cost
import torbeto.composeapp.generated.resources.showcase_sim_recipient_name
import torbeto.composeapp.generated.resources.showcase_sim_recipient_name_placeholder
import org.jetbrains.compose.resources.stringResource

/**
 * Состояние формы доставки
 */
data class DeliveryFormState(
    val deliveryMethod: DeliveryMethod,
    val address: String,
    val city: String? = null,
    val recipientName: String,
    val contactPhone: String,
    val otherDeliveryMethodDescription: String,
    val isValid: Boolean
)

/**
 * Состояние полей формы (для внутреннего использования)
 */
private data class FormFieldsState(
    val address: String,
    val recipientName: String,
    val contactPhone: String,
    val deliveryMethod: DeliveryMethod,
    val otherDeliveryMethodDescription: String = ""
)

/**
 * Состояние "touched" полей формы (для отслеживания, заполнял ли пользователь поле)
 */
private data class FormTouchedState(
    val recipientName: Boolean = false,
    val contactPhone: Boolean = false,
    val address: Boolean = false,
    val otherDeliveryMethodDescription: Boolean = false
)

/**
 * Универсальная форма доставки
 * Поддерживает два способа доставки: "Почтой России" и "Другой способ"
 * Поддерживает аутентифицированных (адреса из сервера) и анонимных пользователей (ручной ввод)
 * 
 * @param onFormStateChange Callback при изменении состояния формы (данные и валидность вместе)
 */
@Composable
fun DeliveryForm(
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean = false,
    initialRegistrationAddress: String = "",
    initialRecipientName: String = "",
    initialContactPhone: String = "",
    initialLivingAddressValue: String = "",
    initialDeliveryMethod: DeliveryMethod = DeliveryMethod.RUSSIAN_POST,
    initialOtherDeliveryMethodDescription: String = "",
    onFormStateChange: (DeliveryFormState) -> Unit,
) {
    /**
     * The remembered fields are rebuilt, dropping everything the user typed, only when the
     * registration address, recipient name or contact phone arguments change. The initial delivery
     * method, other-method description and living address are read only at that moment, so a later
     * change to them alone does not reset the form.
     */
    var formFields by remember(initialRegistrationAddress, initialRecipientName, initialContactPhone) {
        mutableStateOf(
            FormFieldsState(
                address = initialRegistrationAddress,
                recipientName = initialRecipientName,
                contactPhone = initialContactPhone,
                deliveryMethod = initialDeliveryMethod,
                otherDeliveryMethodDescription = initialOtherDeliveryMethodDescription
            )
        )
    }
    
    // Состояние "touched" полей для отслеживания, заполнял ли пользователь поле
    var touchedFields by remember { mutableStateOf(FormTouchedState()) }
    /**
     * This is set only from the phone input's own validity flag on each edit and starts as false.
     * A prefilled phone that has never been edited counts as valid as long as it is not blank.
     */
    var phoneValidationError by remember { mutableStateOf(false) }
    // Bottom sheet для выбора адреса
    var showAddressBottomSheet by remember { mutableStateOf(false) }
    /**
     * The picker button appears only when both the registration and living addresses are
     * non-empty. With one or none, the address is typed by hand.
     */
    val hasBothAddresses = initialRegistrationAddress.isNotEmpty() && initialLivingAddressValue.isNotEmpty()
    val isOtherAddressSelected = remember { mutableStateOf(false) }
    /**
     * skipPartiallyExpanded makes the sheet open straight to full height, with no half-open stop.
     */
    val sheetState = androidx.compose.material3.rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    /**
     * This scope is tied to this composition. Hiding the sheet is a suspend call, and a plain
     * callback cannot await it.
     */
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    
    // Валидация формы
    val isValid = remember(formFields, phoneValidationError) {
        // Touched flags play no part in validity; they only drive the red error styling. For
        // example, with Russian Post and a blank address the form reports invalid before the user
        // has ever focused the address field.
        when (formFields.deliveryMethod) {
            DeliveryMethod.RUSSIAN_POST -> {
                formFields.address.isNotBlank() &&
                formFields.recipientName.isNotBlank() &&
                !phoneValidationError &&
                formFields.contactPhone.isNotBlank()
            }
            // The address is not required here. An address left over from Russian Post neither
            // helps nor blocks validity, but it is still sent in the reported state.
            DeliveryMethod.OTHER -> {
                formFields.recipientName.isNotBlank() &&
                !phoneValidationError &&
                formFields.contactPhone.isNotBlank() &&
                formFields.otherDeliveryMethodDescription.isNotBlank()
            }
        }
    }
    
    // Уведомляем родительский компонент об изменении состояния формы
    // Используем LaunchedEffect для вызова callback после завершения composition
    androidx.compose.runtime.LaunchedEffect(
        formFields.deliveryMethod,
        formFields.address,
        formFields.recipientName,
        formFields.contactPhone,
        formFields.otherDeliveryMethodDescription,
        isValid
    ) {
        // This runs once on first composition with the initial values, then again whenever the
        // delivery method, any text field or validity changes. The callback is not a key, so
        // passing a new lambda alone sends no report. The city is never set here and always goes
        // out as null.
        onFormStateChange(
            DeliveryFormState(
                deliveryMethod = formFields.deliveryMethod,
                address = formFields.address,
                recipientName = formFields.recipientName,
                contactPhone = formFields.contactPhone,
                otherDeliveryMethodDescription = formFields.otherDeliveryMethodDescription,
                isValid = isValid
            )
        )
    }
    
    // Capture строк ресурсов на уровне Composable для использования внутри onClick
    val registrationAddressTitle = stringResource(Res.string.showcase_sim_address_registration)
    /**
     * A picked address is matched by comparing the returned title with these localized strings.
     * The sheet content must hand back exactly these strings, or the pick is ignored.
     */
    val livingAddressTitle = stringResource(Res.string.showcase_sim_address_living)
    val otherAddressTitle = stringResource(Res.string.showcase_sim_address_other)
    
    // Adaptive Bottom sheet для выбора адреса
    if (showAddressBottomSheet) {
        AdaptiveSelectionSheet(
            onDismiss = { showAddressBottomSheet = false },
            sheetState = sheetState,
            containerColor = Theme.colors.primaryBackgroundColor,
            scrimColor = Theme.colors.backDropColor,
        ) {
            AddressSelectionSheetContent(
                registrationAddress = initialRegistrationAddress,
                livingAddressValue = initialLivingAddressValue,
                isDarkTheme = isDarkTheme,
                onAddressSelected = { addressTitle ->
                    isOtherAddressSelected.value = false
                    // Заменяем адрес в форме на выбранный
                    val selectedAddress = when (addressTitle) {
                        // Any other title, including the one for a custom address, maps to an
                        // empty string and leaves the current address unchanged.
                        registrationAddressTitle -> initialRegistrationAddress
                        livingAddressTitle -> initialLivingAddressValue
                        else -> ""
                    }
                    
                    if (selectedAddress.isNotEmpty()) {
                        formFields = formFields.copy(address = selectedAddress)
                    }
                    
                    showAddressBottomSheet = false
                },
                onOtherSelected = {
                    isOtherAddressSelected.value = true
                    showAddressBottomSheet = false
                    // Не заменяем, просто открываем для ручного ввода (поле уже доступно для ввода)
                },
                sheetState = sheetState,
                onHideSheet = {
                    scope.launch {
                        // The sheet is animated closed first and only then removed from
                        // composition. If the flag were cleared before hide() returns, the sheet
                        // would vanish at once without its closing animation.
                        sheetState.hide()
                        showAddressBottomSheet = false
                    }
                }
            )
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Переключатель способов доставки
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(Theme.spacers.x3),
            verticalAlignment = Alignment.Top
        ) {
            // Switching the method keeps every typed value. Only which fields are shown and which
            // are required changes.
            DeliveryMethodOption(
                title = stringResource(Res.string.showcase_sim_delivery_russian_post),
                isSelected = formFields.deliveryMethod == DeliveryMethod.RUSSIAN_POST,
                onClick = { 
                    formFields = formFields.copy(deliveryMethod = DeliveryMethod.RUSSIAN_POST)
                },
                modifier = Modifier.weight(1f)
            )

            DeliveryMethodOption(
                title = stringResource(Res.string.showcase_sim_delivery_other),
                isSelected = formFields.deliveryMethod == DeliveryMethod.OTHER,
                onClick = { 
                    formFields = formFields.copy(deliveryMethod = DeliveryMethod.OTHER)
                },
                modifier = Modifier.weight(1f)
            )
        }

        // The cost note is shown only for Russian Post, and it carries its own spacing so the
        // other method has no gap here.
        if (formFields.deliveryMethod == DeliveryMethod.RUSSIAN_POST) {
            DefaultSpacer(height = Theme.spacers.x2)
            Text(
                text = stringResource(Res.string.showcase_sim_delivery_russian_post_cost),
                color = Theme.colors.secondaryTextColor,
                style = Theme.typography.regular14
            )
            DefaultSpacer(height = Theme.spacers.x4)
        }

        // Поле адреса с анимацией смены контента
        AnimatedContent(
            targetState = formFields.deliveryMethod,
            modifier = Modifier.fillMaxWidth(),
            transitionSpec = {
                when {
                    // Анимация при смене с RUSSIAN_POST на OTHER (старый контент уезжает влево)
                    targetState == DeliveryMethod.OTHER && initialState == DeliveryMethod.RUSSIAN_POST -> {
                        (fadeIn(
                            animationSpec = tween(durationMillis = 200)
                        ) + slideInHorizontally(
                            animationSpec = tween(durationMillis = 200),
                            initialOffsetX = { fullWidth -> fullWidth }
                        )).togetherWith(
                            fadeOut(
                                animationSpec = tween(durationMillis = 200)
                            ) + slideOutHorizontally(
                                animationSpec = tween(durationMillis = 200),
                                targetOffsetX = { fullWidth -> -fullWidth }
                            )
                        )
                    }
                    // Анимация при смене с OTHER на RUSSIAN_POST (старый контент уезжает вправо)
                    targetState == DeliveryMethod.RUSSIAN_POST && initialState == DeliveryMethod.OTHER -> {
                        (fadeIn(
                            animationSpec = tween(durationMillis = 200)
                        ) + slideInHorizontally(
                            animationSpec = tween(durationMillis = 200),
                            initialOffsetX = { fullWidth -> -fullWidth }
                        )).togetherWith(
                            fadeOut(
                                animationSpec = tween(durationMillis = 200)
                            ) + slideOutHorizontally(
                                animationSpec = tween(durationMillis = 200),
                                targetOffsetX = { fullWidth -> fullWidth }
                            )
                        )
                    }
                    // Стандартная анимация для остальных случаев
                    else -> {
                        // Fade-only covers every pair not matched above, such as a transition to
                        // the same method.
                        fadeIn(
                            animationSpec = tween(durationMillis = 200)
                        ) togetherWith fadeOut(
                            animationSpec = tween(durationMillis = 200)
                        )
                    }
                }
            },
            label = "DeliveryMethodContentAnimation"
        ) { targetDeliveryMethod ->
            when (targetDeliveryMethod) {
                // The address block sits inside AnimatedContent, so it slides out sideways when
                // the user switches to the other method instead of disappearing abruptly.
                DeliveryMethod.RUSSIAN_POST -> {
                    // Поле адреса с возможностью выбора из списка для аутентифицированных пользователей
                    DefaultSpacer(height = Theme.spacers.x4)
                    Text(
                        text = stringResource(Res.string.showcase_sim_address_title),
                        color = Theme.colors.secondaryTextColor,
                        style = Theme.typography.regular16
                    )
                    DefaultSpacer(height = Theme.spacers.x1)

                    if (hasBothAddresses) {
                        // Кнопка выбора адреса
                        DefaultButton(
                            text = stringResource(Res.string.showcase_sim_address_select),
                            onClick = { showAddressBottomSheet = true },
                            modifier = Modifier.fillMaxWidth(),
                            showShadow = false,
                            isSecondaryButton = true
                        )
                        DefaultSpacer(height = Theme.spacers.x2)
                    }
                    // The address is marked touched only when focus leaves the field, so a blank
                    // address shows as an error only after the user has left it.
                    val addressTouched = touchedFields.address
                    AdaptiveTextInput(
                        value = formFields.address,
                        onValueChange = { newAddress ->
                            formFields = formFields.copy(address = newAddress)
                        },
                        textStyle = Theme.typography.regular16,
                        placeholder = stringResource(Res.string.showcase_sim_address_placeholder),
                        isError = addressTouched && formFields.address.isBlank(),
                        enabled = true,
                        isLastField = false,
                        focusRequester = FocusRequester(),
                        onFocusLost = {
                            touchedFields = touchedFields.copy(address = true)
                        }
                    )
                }
                // This branch is empty, so the slot collapses and no address input exists for the
                // other method.
                DeliveryMethod.OTHER -> {
                    // Скрываем поле адреса для способа "Другой"
                    // Адрес будет указан в текстовом поле ниже
                }
            }
        }

        DefaultSpacer(height = Theme.spacers.x4)
        // ФИО получателя
        Text(
            text = stringResource(Res.string.showcase_sim_recipient_name),
            color = Theme.colors.secondaryTextColor,
            style = Theme.typography.regular16
        )
        DefaultSpacer(height = Theme.spacers.x1) 
        // Typing marks the name touched at once, unlike the address, which waits for focus loss.
        DefaultTextInput(
            value = formFields.recipientName,
            isError = touchedFields.recipientName && formFields.recipientName.isBlank(),
            placeholder = stringResource(Res.string.showcase_sim_recipient_name_placeholder),
            onValueChange = { newName, _ ->
                formFields = formFields.copy(recipientName = newName)
                touchedFields = touchedFields.copy(recipientName = true)
            },
            singleLine = true,
            showClearButton = true
        )

        DefaultSpacer(height = Theme.spacers.x4)
        // Телефон для связи
        Text(
            text = stringResource(Res.string.showcase_sim_contact_phone),
            color = Theme.colors.secondaryTextColor,
            style = Theme.typography.regular16
        )
        DefaultSpacer(height = Theme.spacers.x1)
        // The second callback argument is stored inverted as phoneValidationError, which blocks
        // isValid until the input reports the number valid.
        DefaultTextInput(
            value = formFields.contactPhone,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Phone
            ),
            placeholder = stringResource(Res.string.showcase_sim_contact_phone_placeholder),
            onValueChange = { newPhone, isPhoneValid ->
                formFields = formFields.copy(contactPhone = newPhone)
                touchedFields = touchedFields.copy(contactPhone = true)
                phoneValidationError = !isPhoneValid
            },
            isPhoneNumber = true,
            singleLine = true,
            showClearButton = true
        )

        // Дополнительное текстовое поле для способа "Другой"
        AnimatedContent(
            targetState = formFields.deliveryMethod,
            modifier = Modifier.fillMaxWidth(),
            transitionSpec = {
                when {
                    // Анимация при смене с RUSSIAN_POST на OTHER (текстовое поле выезжает справа)
                    targetState == DeliveryMethod.OTHER && initialState == DeliveryMethod.RUSSIAN_POST -> {
                        (fadeIn(
                            animationSpec = tween(durationMillis = 200)
                        ) + slideInHorizontally(
                            animationSpec = tween(durationMillis = 200),
                            initialOffsetX = { fullWidth -> fullWidth }
                        )).togetherWith(
                            fadeOut(
                                animationSpec = tween(durationMillis = 200)
                            ) + slideOutHorizontally(
                                animationSpec = tween(durationMillis = 200),
                                targetOffsetX = { fullWidth -> -fullWidth }
                            )
                        )
                    }
                    // Анимация при смене с OTHER на RUSSIAN_POST (текстовое поле уезжает вправо)
                    targetState == DeliveryMethod.RUSSIAN_POST && initialState == DeliveryMethod.OTHER -> {
                        (fadeIn(
                            animationSpec = tween(durationMillis = 200)
                        ) + slideInHorizontally(
                            animationSpec = tween(durationMillis = 200),
                            initialOffsetX = { fullWidth -> -fullWidth }
                        )).togetherWith(
                            fadeOut(
                                animationSpec = tween(durationMillis = 200)
                            ) + slideOutHorizontally(
                                animationSpec = tween(durationMillis = 200),
                                targetOffsetX = { fullWidth -> fullWidth }
                            )
                        )
                    }
                    // Стандартная анимация для остальных случаев
                    else -> {
                        fadeIn(
                            animationSpec = tween(durationMillis = 200)
                        ) togetherWith fadeOut(
                            animationSpec = tween(durationMillis = 200)
                        )
                    }
                }
            },
            label = "DeliveryMethodTextAreaAnimation"
        ) { targetDeliveryMethod ->
            when (targetDeliveryMethod) {
                // The description is required only for this method, through the matching branch of
                // isValid.
                DeliveryMethod.OTHER -> {
                    // Дополнительное текстовое поле для способа "Другой"
                    val otherDescriptionTouched = touchedFields.recipientName // Используем recipientName для проверки
                    AdaptiveTextArea(
                        value = formFields.otherDeliveryMethodDescription,
                        onValueChange = { newDescription ->
                            formFields = formFields.copy(otherDeliveryMethodDescription = newDescription)
                        },
                        textStyle = Theme.typography.regular16,
                        placeholder = stringResource(Res.string.showcase_sim_delivery_other_placeholder),
                        isError = otherDescriptionTouched && formFields.otherDeliveryMethodDescription.isBlank(),
                        onFocusLost = {
                            touchedFields = touchedFields.copy(recipientName = true)
                        }
                    )
                }
                // This branch is empty, so the description area exists only while the other method
                // is selected.
                DeliveryMethod.RUSSIAN_POST -> {}
            }
        }
    }
}
