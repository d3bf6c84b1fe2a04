/*
 * Builds a Compose delivery form in which the user picks RUSSIAN_POST or OTHER delivery and fills
 * in an address, recipient name, phone and, for OTHER, a free-text description. DeliveryForm keeps
 * every field in one remembered FormFieldsState, along with touched and phone-error flags. It
 * derives validity from them and reports a DeliveryFormState to the parent from a LaunchedEffect
 * after each change. When both saved addresses are known, a button opens a selection sheet whose
 * rows come from AddressBottomSheetItems, and the picked row is mapped back by title to an
 * address. Further helpers work on the same state through MutableState holders, and previews
 * render the form with sample data.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.extensions.noRippleClickable
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.theme.ThemeProvider
import com.norravan.softphone.core_ui.views.DefaultBottomSheetContent
import com.norravan.softphone.core_ui.views.clickables.DefaultButton
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.DefaultTextArea
import com.norravan.softphone.core_ui.views.DefaultTextInput
import com.norravan.softphone.core_ui.views.clickables.DefaultOutlineButton
import com.norravan.softphone.core_ui.views.clickables.DefaultRadioButton
import com.norravan.softphone.kmp.platform.ConfigureSystemBars
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_arrow
import torbeto.composeapp.generated.resources.ic_arrow
import torbeto.composeapp.generated.resources.showcase_sim_address
import torbeto.composeapp.generated.resources.showcase_sim_address_living
import torbeto.composeapp.generated.resources.showcase_sim_address_other
import torbeto.composeapp.generated.resources.showcase_sim_address_other_description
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
import torbeto.composeapp.generated.resources.showcase_sim_other_delivery_method_description
import torbeto.composeapp.generated.resources.showcase_sim_other_delivery_method_label
import torbeto.composeapp.generated.resources.showcase_sim_recipient_name
import torbeto.composeapp.generated.resources.showcase_sim_recipient_name_placeholder
import torbeto.composeapp.generated.resources.showcase_sim_select_address

/**
 * Состояние формы доставки
 */
data class DeliveryFormState(
    val deliveryMethod: DeliveryMethod = DeliveryMethod.RUSSIAN_POST,
    val address: String = "",
    val city: String? = null,
    val recipientName: String = "",
    val contactPhone: String = "",
    val otherDeliveryMethodDescription: String = "",
    val isValid: Boolean = false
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
     * The state is rebuilt from all initial values whenever the registration address, recipient
     * name or contact phone argument changes, which drops the user's edits. A change in only the
     * initial method, description or living address keeps the current fields. touchedFields and
     * phoneValidationError are not keyed, so they survive such a rebuild.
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
     * Starts false, so a prefilled phone counts as valid until the user edits it. After that it
     * mirrors the negated validity flag that the phone input passes on every change, and isValid
     * reads it.
     */
    var phoneValidationError by remember { mutableStateOf(false) }
    // Bottom sheet для выбора адреса
    var showAddressBottomSheet by remember { mutableStateOf(false) }
    /**
     * Recomputed on every composition from the arguments and true only when both are non-empty. A
     * registration address with an empty living address therefore shows no select button, and the
     * plain text input is the only way to change the address.
     */
    val hasBothAddresses = initialRegistrationAddress.isNotEmpty() && initialLivingAddressValue.isNotEmpty()
    /**
     * Kept as a MutableState object rather than a delegate. The sheet callbacks set it to true for
     * the manual-entry choice and to false when a saved address is picked.
     */
    val isOtherAddressSelected = remember { mutableStateOf(false) }
    /**
     * skipPartiallyExpanded makes the sheet open straight to full height with no half-expanded
     * stop. The same state is handed to the sheet content so its hide callback can animate this
     * sheet closed.
     */
    val sheetState = androidx.compose.material3.rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    /**
     * Needed because sheetState.hide() is a suspend function and click callbacks are not.
     * Coroutines launched here are cancelled when DeliveryForm leaves composition.
     */
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    
    // Валидация формы
    val isValid = remember(formFields, phoneValidationError) {
        // Recomputed only when formFields changes by data-class equality or the phone error flag
        // flips. Used as a value, the when must name a branch for every DeliveryMethod, so a new
        // method will not compile until its rules are added here.
        when (formFields.deliveryMethod) {
            // Post delivery needs the address, name and phone to be non-blank and the phone to
            // have passed validation. An address of only spaces counts as blank, so it keeps the
            // form invalid.
            DeliveryMethod.RUSSIAN_POST -> {
                formFields.address.isNotBlank() &&
                formFields.recipientName.isNotBlank() &&
                !phoneValidationError &&
                formFields.contactPhone.isNotBlank()
            }
            // The address is not checked for OTHER; the description is required instead. Name "A",
            // phone "9991234567" and an empty description give false, while any non-blank
            // description makes it true.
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
        // Runs once on first composition, so the parent gets the initial state without any edit,
        // and again each time one of the keys changes. The onFormStateChange lambda used is the
        // one captured when the effect last restarted. city is never set here, so it stays null.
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
     * The sheet reports a pick by its title, and onAddressSelected compares that title with these
     * strings. They must therefore come from the same resources as the titles built in
     * AddressSelectionSheetContent.
     */
    val livingAddressTitle = stringResource(Res.string.showcase_sim_address_living)
    val otherAddressTitle = stringResource(Res.string.showcase_sim_address_other)
    
    // Adaptive Bottom sheet для выбора адреса
    if (showAddressBottomSheet) {
        // Present in composition only while showAddressBottomSheet is true; any dismissal clears
        // the flag and so removes the sheet.
        AdaptiveSelectionSheet(
            onDismiss = { showAddressBottomSheet = false },
            sheetState = sheetState,
            containerColor = Theme.colors.primaryBackgroundColor,
            scrimColor = Theme.colors.backDropColor,
        ) {
            // onAddressSelected receives a title, not an address. A title matching neither string,
            // or one that maps to an empty address, leaves the form address unchanged while the
            // sheet still closes. If both titles were equal, the registration branch would win
            // because it is tested first.
            AddressSelectionSheetContent(
                registrationAddress = initialRegistrationAddress,
                livingAddressValue = initialLivingAddressValue,
                isDarkTheme = isDarkTheme,
                onAddressSelected = { addressTitle ->
                    isOtherAddressSelected.value = false
                    // Заменяем адрес в форме на выбранный
                    val selectedAddress = when (addressTitle) {
                        // Titles are compared by string equality, so any other title, including
                        // the manual-entry one, falls to the empty-string branch.
                        registrationAddressTitle -> initialRegistrationAddress
                        livingAddressTitle -> initialLivingAddressValue
                        else -> ""
                    }
                    
                    if (selectedAddress.isNotEmpty()) {
                        // copy keeps every other field. The new address changes a LaunchedEffect
                        // key, so the parent is told at once and isValid is recomputed.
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
                        // hide() suspends until the slide-out animation ends, and only then is the
                        // flag cleared. Clearing it first would drop the sheet from composition
                        // mid-animation.
                        sheetState.hide()
                        showAddressBottomSheet = false
                    }
                }
            )
        }
    }

    /**
     * From top to bottom: method selector, post cost note, animated address block, name, phone,
     * and the animated description slot for OTHER.
     */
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
            // Switching method changes only deliveryMethod, so an address or description typed
            // earlier survives and reappears when the user switches back. isValid is re-evaluated
            // under the new method's rules.
            DeliveryMethodOption(
                label = stringResource(Res.string.showcase_sim_delivery_russian_post),
                isSelected = formFields.deliveryMethod == DeliveryMethod.RUSSIAN_POST,
                onSelect = { 
                    formFields = formFields.copy(deliveryMethod = DeliveryMethod.RUSSIAN_POST)
                },
                modifier = Modifier.weight(1f)
            )

            DeliveryMethodOption(
                label = stringResource(Res.string.showcase_sim_delivery_other),
                isSelected = formFields.deliveryMethod == DeliveryMethod.OTHER,
                onSelect = { 
                    formFields = formFields.copy(deliveryMethod = DeliveryMethod.OTHER)
                },
                modifier = Modifier.weight(1f)
            )
        }

        // The cost note sits outside AnimatedContent, so it appears and disappears at once while
        // the address block below animates.
        if (formFields.deliveryMethod == DeliveryMethod.RUSSIAN_POST) {
            DefaultSpacer(dp = Theme.spacers.x2)
            Text(
                text = stringResource(Res.string.showcase_sim_delivery_russian_post_cost),
                color = Theme.colors.secondaryTextColor,
                style = Theme.typography.regular14
            )
            DefaultSpacer(dp = Theme.spacers.x4)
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
                        // On a switch to OTHER the new content enters from the right edge (offset
                        // fullWidth) and the old content leaves to the left (-fullWidth); the
                        // reverse switch mirrors both offsets. All parts last 200 ms and run
                        // together. This fade-only spec covers any pair of states not named above.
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
                // During a switch both the outgoing and incoming content are composed at once
                // until the 200 ms transition ends, each built from its own target state.
                DeliveryMethod.RUSSIAN_POST -> Column(modifier = Modifier.fillMaxWidth()) {
                    // Поле адреса с возможностью выбора из списка для аутентифицированных пользователей
                    DefaultSpacer(dp = Theme.spacers.x4)
                    Text(
                        text = stringResource(Res.string.showcase_sim_address_title),
                        color = Theme.colors.secondaryTextColor,
                        style = Theme.typography.regular16
                    )
                    DefaultSpacer(dp = Theme.spacers.x1)

                    // The select button appears only when both saved addresses are known. It only
                    // raises the sheet flag, and the text input below stays editable either way.
                    if (hasBothAddresses) {
                        // Кнопка выбора адреса
                        DefaultButton(
                            onClick = { showAddressBottomSheet = true },
                            modifier = Modifier.fillMaxWidth(),
                            secondaryButton = true
                        ) { Text(stringResource(Res.string.showcase_sim_address_select)) }
                        DefaultSpacer(dp = Theme.spacers.x2)
                    }
                    // touched.address is set only in onBlur, so the empty-address error stays
                    // hidden until the user has left the field once, even after deleting its text.
                    val addressTouched = touchedFields.address
                    // The second callback argument, the validity flag, is ignored for the address.
                    // Typing here does not mark the field touched, unlike the name and phone
                    // inputs.
                    DefaultTextInput(
                        value = formFields.address,
                        onChangeValue = { newAddress, _ ->
                            formFields = formFields.copy(address = newAddress)
                        },
                        placeholderText = stringResource(Res.string.showcase_sim_address_placeholder),
                        externalError = addressTouched && formFields.address.isBlank(),
                        enabled = true,
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                        onBlur = {
                            touchedFields = touchedFields.copy(address = true)
                        }
                    )
                }
                // Nothing is drawn for OTHER, but formFields.address keeps its value and is only
                // left out of validation.
                DeliveryMethod.OTHER -> {
                    // Скрываем поле адреса для способа "Другой"
                    // Адрес будет указан в текстовом поле ниже
                }
            }
        }

        DefaultSpacer(dp = Theme.spacers.x4)
        // ФИО получателя
        Text(
            text = stringResource(Res.string.showcase_sim_recipient_name),
            color = Theme.colors.secondaryTextColor,
            style = Theme.typography.regular16
        )
        DefaultSpacer(dp = Theme.spacers.x1) 
        // Every change marks the name as touched, so clearing the text shows the error at once. A
        // prefilled name shows no error until it is edited.
        DefaultTextInput(
            value = formFields.recipientName,
            externalError = touchedFields.recipientName && formFields.recipientName.isBlank(),
            placeholderText = stringResource(Res.string.showcase_sim_recipient_name_placeholder),
            onChangeValue = { newName, _ ->
                formFields = formFields.copy(recipientName = newName)
                touchedFields = touchedFields.copy(recipientName = true)
            },
            withCleanTrailingIcon = true
        )

        DefaultSpacer(dp = Theme.spacers.x4)
        // Телефон для связи
        Text(
            text = stringResource(Res.string.showcase_sim_contact_phone),
            color = Theme.colors.secondaryTextColor,
            style = Theme.typography.regular16
        )
        DefaultSpacer(dp = Theme.spacers.x1)
        // With phoneNumberValidation on, DefaultTextInput passes a validity flag as the second
        // argument and its negation is stored. An invalid number therefore keeps isValid false
        // even though contactPhone is non-blank.
        DefaultTextInput(
            value = formFields.contactPhone,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Phone
            ),
            placeholderText = stringResource(Res.string.showcase_sim_contact_phone_placeholder),
            onChangeValue = { newPhone, isPhoneValid ->
                formFields = formFields.copy(contactPhone = newPhone)
                touchedFields = touchedFields.copy(contactPhone = true)
                phoneValidationError = !isPhoneValid
            },
            phoneNumberValidation = true,
            withCleanTrailingIcon = true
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
                        // Same directions and 200 ms timing as the address block, so both animated
                        // slots move together when the method changes.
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
                // OTHER gets a description area bound to otherDeliveryMethodDescription, and its
                // change handler also sets the touched flag that drives the error.
                DeliveryMethod.OTHER -> {
                    // Дополнительное текстовое поле для способа "Другой"
                    val otherDescriptionTouched = touchedFields.recipientName // Используем recipientName для проверки
                    // The error reads the recipientName touched flag, which both this area and the
                    // name input set. Typing only a name is therefore enough to show the error for
                    // an empty description.
                    DefaultTextArea(
                        value = formFields.otherDeliveryMethodDescription,
                        onChangeValue = { newDescription ->
                            formFields = formFields.copy(otherDeliveryMethodDescription = newDescription)
                            touchedFields = touchedFields.copy(recipientName = true)
                        },
                        placeholderText = stringResource(Res.string.showcase_sim_delivery_other_placeholder),
                        externalError = otherDescriptionTouched && formFields.otherDeliveryMethodDescription.isBlank()
                    )
                }
                // Post delivery leaves this slot empty, so it collapses to zero height once the
                // transition ends.
                DeliveryMethod.RUSSIAN_POST -> {}
            }
        }
    }
}

/**
 * Draws a bordered 64 dp option tile. The whole tile, without ripple, and its radio button both
 * call onSelect, and the border colour follows isSelected. It keeps no state; the caller decides
 * what is selected.
 */
@Composable
private fun DeliveryMethodOption(
    label: String,
    isSelected: Boolean,
    onSelect: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .height(64.dp)
            .border(
                width = 1.dp,
                color = if (isSelected) {
                    Theme.colors.selectedColor
                } else {
                    Theme.colors.unselectedColor
                },
                shape = RoundedCornerShape(Theme.spacers.x3),
            )
            .noRippleClickable(onClick = onSelect)
            .padding(Theme.spacers.x3),
    ) {
        Row(
            modifier = Modifier.fillMaxHeight(),
            horizontalArrangement = Arrangement.spacedBy(Theme.spacers.x3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            DefaultRadioButton(selected = isSelected, onClick = onSelect)
            Text(
                text = label,
                style = Theme.typography.regular16,
                color = Theme.colors.primaryTextColor,
            )
        }
    }
}

/**
 * Full-width outline button that shows the address text as given; fillMaxWidth is appended to
 * whatever modifier the caller passes.
 */
@Composable
private fun AddressButton(
    modifier: Modifier = Modifier,
    address: String,
    onClick: () -> Unit,
) {
    DefaultOutlineButton(
        modifier = modifier.fillMaxWidth(),
        onClick = onClick,
    ) {
        Text(text = address)
    }
}

/**
 * Simple list: each row and its radio call onAddressSelect with the item's address, and a row is
 * checked when its address equals selectedAddress. The hint text follows the list. An entry with
 * an empty address is checked exactly when selectedAddress is empty, and its row shows empty text.
 */
@Composable
private fun AddressBottomSheetContent(
    addresses: ImmutableList<AddressItem>,
    selectedAddress: String,
    onAddressSelect: (String) -> Unit,
) {
    // Resolved once in the composable body and captured by the sheet content lambda below.
    val otherAddressDescription = stringResource(Res.string.showcase_sim_address_other_description)
    DefaultBottomSheetContent(
        title = stringResource(Res.string.showcase_sim_select_address),
        useIntrinsicHeight = true,
    ) {
        // One selectable row per address, followed by the hint for other addresses
        addresses.forEach { item ->
            Row(
                modifier = Modifier.fillMaxWidth().clickable { onAddressSelect(item.address) },
            ) {
                RadioButton(
                    selected = item.address == selectedAddress,
                    onClick = { onAddressSelect(item.address) },
                )
                Text(text = item.address)
            }
        }
        Text(text = otherAddressDescription)
    }
}

// region Previews
@Preview(name = "Light theme - Empty (Russian Post)", showBackground = true)
@Composable
fun PreviewDeliveryFormLightEmpty() {
    // Light theme with empty fields. Any carrier key other than "other" selects RUSSIAN_POST in
    // PreviewDeliveryForm.
    ThemeProvider(false) {
        PreviewDeliveryForm(selectedCarrier = "russian_post")
    }
}

@Preview(name = "Light theme - Filled (Russian Post)", showBackground = true)
@Composable
fun PreviewDeliveryFormLightFilled() {
    ThemeProvider(false) {
        // filled supplies a registration address, name and phone. With the phone error flag
        // starting false, this preview renders a form that passes validation.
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
        // showAddressButton sets both saved addresses, so hasBothAddresses is true and the select
        // button appears, while name and phone stay empty.
        PreviewDeliveryForm(selectedCarrier = "russian_post", showAddressButton = true)
    }
}

@Preview(name = "Light theme - Empty (Other)", showBackground = true)
@Composable
fun PreviewDeliveryFormLightEmptyOther() {
    ThemeProvider(false) {
        // For OTHER the address block is empty and the description area is shown.
        PreviewDeliveryForm(selectedCarrier = "other")
    }
}

@Preview(name = "Light theme - Filled (Other)", showBackground = true)
@Composable
fun PreviewDeliveryFormLightFilledOther() {
    ThemeProvider(false) {
        // filled with the "other" key also sets a description, so all OTHER requirements are met.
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

// ============ PREVIEWS ============

@Preview(name = "Address Button - Short", showBackground = true)
@Composable
fun PreviewAddressButtonShort() {
    // errorMessage null hides the error line, and isRequired adds the asterisk to the label.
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
    // A long value exercises the one-line ellipsis in AddressButtonContent.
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
            // Renders the simple sheet list inside a plain Column, without any sheet host.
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
    // Reading .value inside composition subscribes the caller, so a later write recomposes it.
    return formFields.value
}

private fun setFormFields(formFields: androidx.compose.runtime.MutableState<FormFieldsState>, state: FormFieldsState) {
    // A write schedules recomposition of every reader. Callers pass a whole new state built with
    // copy rather than changing the old one.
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

    // Rebuilt only when one of the two address values changes; the titles are not keys. The order
    // is registration, living, then the manual entry with an empty address. With both values
    // empty, the list holds only that last entry.
    val addresses = remember(initialRegistrationAddress, initialLivingAddressValue) {
        buildList {
            if (initialRegistrationAddress.isNotEmpty()) {
                add(AddressItem(registrationAddress, initialRegistrationAddress))
            }
            if (initialLivingAddressValue.isNotEmpty()) {
                add(AddressItem(livingAddress, initialLivingAddressValue))
            }
            add(AddressItem(otherAddressTitle, ""))
        }.toImmutableList()
    }

    // Read during composition, so the checked row follows the form's address whenever it changes.
    val currentFormFields = getFormFields(formFields)
    // The handler reads the fields through getFormFields at call time, so each pick copies the
    // latest values rather than those of the composition that created it.
    val onAddressSelect = remember(formFields, scope, sheetState) {
        { address: String ->
            // An empty value marks the "other address" entry, which the user fills in manually
            if (address.isEmpty()) {
                // An empty address is the manual-entry row. The flag turns on and the address is
                // cleared, so typing starts from an empty field.
                setIsOtherAddressSelected(isOtherAddressSelected, true)
                setFormFields(formFields, getFormFields(formFields).copy(address = ""))
            } else {
                // A real address turns the flag off and replaces only the address in the fields.
                setIsOtherAddressSelected(isOtherAddressSelected, false)
                setFormFields(formFields, getFormFields(formFields).copy(address = address))
            }
            // When usesDesktopSelectionDialog() is true, the flag is cleared at once with no sheet
            // animation. Otherwise the sheet is hidden first and the flag cleared after the
            // animation, in the same order as hideAddressBottomSheet.
            if (usesDesktopSelectionDialog()) {
                setShowAddressSheet(showAddressBottomSheet, false)
            } else {
                scope.launch {
                    sheetState.hide()
                    setShowAddressSheet(showAddressBottomSheet, false)
                }
            }
            // Without this line the lambda would end in an if whose branches yield Unit and a Job.
            // That would give it a non-Unit result type that does not fit the (String) -> Unit
            // parameter of AddressBottomSheetContent.
            Unit
        }
    }

    // Because the manual entry's address is empty, it is the row shown checked whenever the form
    // address is empty.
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

/**
 * Enter fades in over 300 ms while sliding up from half its height below; exit fades out over 250
 * ms while sliding up by half its height. For content 200 px tall, the new content starts at y =
 * 100 and the old content ends at y = -100.
 */
private fun listExpandExitTransition() =
    fadeOut(animationSpec = tween(250, easing = FastOutSlowInEasing))
        .plus(slideOutVertically(targetOffsetY = { -it / 2 }, animationSpec = tween(250, easing = FastOutSlowInEasing)))

/**
 * The exit is 50 ms shorter than the enter, so the old content is gone before the new content
 * settles.
 */
private fun <S> AnimatedContentTransitionScope<S>.listExpandTransform(): ContentTransform =
    listExpandEnterTransition() togetherWith listExpandExitTransition()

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
    // Delegating to the passed holders means each assignment below writes the caller's state, so
    // the caller's validation and effects see the change.
    var formState by formFieldsState
    var touchedFields by touchedFieldsState
    var isOtherAddressSelected by isOtherAddressSelectedState
    var showAddressBottomSheet by showAddressBottomSheetState

    // RUSSIAN_POST shows the address either as a button that opens the sheet or as a free text
    // input. The button is used when both saved addresses exist and manual entry was not chosen.
    // OTHER shows an empty box.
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

                DefaultSpacer(dp = Theme.spacers.x1)

                // Логика отображения адреса
                if (hasBothAddresses && !isOtherAddressSelected) {
                    // Показываем AddressButton
                    AddressButton(
                        address = formState.address,
                        onClick = remember {
                            {
                                // The key-less remember keeps this first lambda for the life of
                                // the call site. It sets the flag through the delegate over the
                                // holder passed at that time.
                                showAddressBottomSheet = true
                            }
                        }
                    )
                } else {
                    // Показываем TextInput для ввода нового адреса или если нет 2 адресов
                    DefaultTextInput(
                        value = formState.address,
                        onChangeValue = remember(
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
                                    // Typing exactly one of the saved addresses switches back to
                                    // the button on the next composition. For example, entering
                                    // the registration address verbatim replaces the input with an
                                    // AddressButton showing it.
                                    isOtherAddressSelected = false
                                }
                            }
                        },
                        placeholderText = stringResource(Res.string.showcase_sim_address_placeholder),
                        externalError = touchedFields.address && formState.address.isBlank(),
                        withCleanTrailingIcon = true
                    )
                }
            }
        }

        DeliveryMethod.OTHER -> {
            // An empty full-width box gives AnimatedContent a zero-height target for OTHER.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
            }
        }
    }
}

// The validation flag is not used for this field.
private fun onFirstFieldChanged(
    touchedFields: MutableState<FormTouchedState>,
    formFields: MutableState<FormFieldsState>,
    newValue: String,
    validationError: Boolean,
) {
    // Marks the name as touched before storing the new value. Both writes go through copy, so the
    // other fields keep their values.
    setTouchedFields(
        touchedFields,
        getTouchedFields(touchedFields).copy(recipientName = true),
    )
    setFormFields(
        formFields,
        getFormFields(formFields).copy(recipientName = newValue),
    )
}

/**
 * validationError is stored as-is as the error flag, so callers pass true for an invalid number,
 * whereas DeliveryForm stores the negated validity flag. digits becomes contactPhone unchanged.
 */
private fun onPhoneChanged(touchedFields: MutableState<FormTouchedState>, formFields: MutableState<FormFieldsState>, phoneValidationError: MutableState<Boolean>, digits: String, validationError: Boolean) {
    setTouchedFields(touchedFields, getTouchedFields(touchedFields).copy(contactPhone = true))
    setFormFields(formFields, getFormFields(formFields).copy(contactPhone = digits))
    setPhoneError(phoneValidationError, validationError)
}

// New content fades in sliding up from below while the old content fades out sliding upward.
private fun deliveryFormTransition(animatedContent: AnimatedContentTransitionScope<DeliveryMethod>): ContentTransform {
    // Infix togetherWith binds more loosely than +, so this reads as (fadeIn + slideIn)
    // togetherWith (fadeOut + slideOut). tween(300, 0, …) is a 300 ms duration with no delay.
    // Alpha runs from 0 on enter and to 0 on exit.
    return fadeIn(tween(300, 0, FastOutSlowInEasing), initialAlpha = 0f) +
        slideInVertically(tween(300, 0, FastOutSlowInEasing), initialOffsetY = { it / 2 }) togetherWith
        fadeOut(tween(250, 0, FastOutSlowInEasing), targetAlpha = 0f) +
            slideOutVertically(tween(250, 0, FastOutSlowInEasing), targetOffsetY = { -it / 2 })
}

/**
 * For OTHER, shows a labelled 120 dp description area whose error appears once the description is
 * touched and blank. Any other method yields an empty full-width box.
 */
@Composable
private fun deliveryFormMethodContent(
    formFields: MutableState<FormFieldsState>,
    touchedFields: MutableState<FormTouchedState>,
    animatedContent: AnimatedContentScope,
    targetMethod: DeliveryMethod,
) {
    if (targetMethod == DeliveryMethod.OTHER) {
        Column(modifier = Modifier.fillMaxWidth()) {
            DefaultSpacer(dp = Theme.spacers.x4)
            Text(
                text = stringResource(Res.string.showcase_sim_other_delivery_method_label),
                color = Theme.colors.secondaryTextColor,
                style = Theme.typography.regular16,
            )
            DefaultSpacer(dp = Theme.spacers.x1)
            // The remembered handler reads and writes through the holders at call time, so it
            // always copies the latest fields.
            DefaultTextArea(
                value = getFormFields(formFields).otherDeliveryMethodDescription,
                height = 120.dp,
                placeholderText = stringResource(Res.string.showcase_sim_other_delivery_method_description),
                externalError = getTouchedFields(touchedFields).otherDeliveryMethodDescription && getFormFields(formFields).otherDeliveryMethodDescription.isBlank(),
                onChangeValue = remember(formFields) { { value: String -> onOtherDeliveryMethodDescriptionChange(touchedFields, formFields, value) } },
            )
        }
    } else {
        Box(modifier = Modifier.fillMaxWidth()) { }
    }
}

// Marks the other-method description as touched and stores the typed text.
private fun onOtherDeliveryMethodDescriptionChange(
    touchedFieldsDelegate: MutableState<FormTouchedState>,
    formFieldsDelegate: MutableState<FormFieldsState>,
    value: String,
) {
    // The touched flag is set before the value, and both writes use copy, so the other fields keep
    // their values.
    touchedFieldsDelegate.value = touchedFieldsDelegate.value.copy(otherDeliveryMethodDescription = true)
    formFieldsDelegate.value = formFieldsDelegate.value.copy(otherDeliveryMethodDescription = value)
}

// Content of the address button: the single-line address and an arrow icon turned to point right.
@Composable
private fun RowScope.AddressButtonContent(address: String) {
    // weight(1f) gives the text all the width left after the icon. A long address is cut to one
    // line with an ellipsis while the arrow keeps its size.
    Row(modifier = Modifier.weight(1f)) {
        Text(
            text = address,
            style = Theme.typography.regular16,
            color = Theme.colors.primaryTextColor,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
    // rotate acts at draw time only, so the icon keeps its unrotated layout size.
    Icon(
        modifier = Modifier.rotate(-90f),
        painter = painterResource(Res.drawable.ic_arrow),
        contentDescription = stringResource(Res.string.cd_arrow),
    )
}

// region Address Bottom Sheet

// Address rows of the delivery bottom sheet: each address is a tappable row with a radio button,
// a title, an address line and a divider below it.
@Composable
internal fun ColumnScope.AddressBottomSheetItems(
    addresses: ImmutableList<AddressItem>,
    selectedAddress: String,
    otherAddressDescription: String,
    onAddressSelect: (String) -> Unit
) {
    // One row per item in list order, each clickable across its full width.
    addresses.forEach { addressItem ->
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onAddressSelect(addressItem.address) }
        ) {
            // An item with an empty address stands for "other address": it is selected
            // when no item with a real address matches the selected one.
            val isSelected =
                if (addressItem.address.isEmpty()) addresses.none { address -> address.address == selectedAddress && address.address.isNotEmpty() }
                else addressItem.address == selectedAddress

            // Worked example for isSelected: with items "A", "B" and an empty one, selectedAddress
            // "A" checks only the first row. "C" or an empty string matches no real address, so
            // only the empty-address row is checked.
            Column {

                Box(
                    contentAlignment = Alignment.CenterStart,
                    modifier = Modifier.padding(
                        horizontal = Defaults.primaryScreenHorizontalPadding,
                        vertical = Theme.spacers.x4
                    )
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // The radio and the row call onAddressSelect with the same value, so
                        // tapping either has the same effect.
                        DefaultRadioButton(selected = isSelected, onClick = { onAddressSelect(addressItem.address) })

                        // vertical = false makes this a horizontal gap between the radio and the
                        // text.
                        DefaultSpacer(vertical = false, dp = Theme.spacers.x3)

                        // weight(1f) gives the text column the remaining width, so the one-line
                        // ellipsis below applies.
                        Column(modifier = Modifier.weight(1f)) {

                            Text(
                                addressItem.title,
                                color = Theme.colors.primaryTextColor,
                                style = Theme.typography.regular14
                            )

                            DefaultSpacer(dp = Theme.spacers.x1)

                            // An empty address shows the other-address hint in its place, under
                            // the manual-entry title.
                            Text(
                                text = addressItem.address.ifEmpty { otherAddressDescription },
                                color = Theme.colors.secondaryTextColor,
                                style = Theme.typography.regular14,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                        }
                    }
                }

                // Drawn after every item, including the last.
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 1.dp,
                    color = Theme.colors.borderColorPrimary
                )
            }
        }
    }
}

// endregion

private suspend fun hideAddressBottomSheet(
    sheetState: SheetState,
    showAddressBottomSheet: MutableState<Boolean>
) {
    // Waits for the hide animation before clearing the flag, so the sheet leaves composition only
    // once it is off screen; it must be called from a coroutine.
    sheetState.hide()
    showAddressBottomSheet.value = false
}

/**
 * Address choice: the registration and living addresses (each only when known) and "other",
 * which opens manual entry. A picked address is handed back by its title, as DeliveryForm
 * matches it.
 */
@Composable
private fun AddressSelectionSheetContent(
    registrationAddress: String,
    livingAddressValue: String,
    isDarkTheme: Boolean,
    onAddressSelected: (String) -> Unit,
    onOtherSelected: () -> Unit,
    sheetState: SheetState,
    onHideSheet: () -> Unit,
) {
    ConfigureSystemBars(isDarkTheme = isDarkTheme)
    val registrationTitle = stringResource(Res.string.showcase_sim_address_registration)
    val livingTitle = stringResource(Res.string.showcase_sim_address_living)
    val otherTitle = stringResource(Res.string.showcase_sim_address_other)
    val otherDescription = stringResource(Res.string.showcase_sim_address_other_description)
    // Rebuilt when an address or any title changes. With a registration address and an empty
    // living address, the list is registration, then the manual entry with an empty address.
    val addresses = remember(registrationAddress, livingAddressValue, registrationTitle, livingTitle, otherTitle) {
        buildList {
            if (registrationAddress.isNotEmpty()) add(AddressItem(registrationTitle, registrationAddress))
            if (livingAddressValue.isNotEmpty()) add(AddressItem(livingTitle, livingAddressValue))
            add(AddressItem(otherTitle, ""))
        }.toImmutableList()
    }
    DefaultBottomSheetContent(
        title = stringResource(Res.string.showcase_sim_select_address),
        useIntrinsicHeight = true,
    ) {
        // selectedAddress is always empty here, so by the isSelected rule the manual-entry row is
        // shown checked each time the sheet opens. A pick is looked up by address and handed back
        // by title; an empty address or one not in the list goes to onOtherSelected. If both saved
        // addresses are equal, firstOrNull finds the registration entry, so its title is reported.
        AddressBottomSheetItems(
            addresses = addresses,
            selectedAddress = "",
            otherAddressDescription = otherDescription,
            onAddressSelect = { address ->
                val picked = addresses.firstOrNull { it.address == address }
                if (address.isEmpty() || picked == null) onOtherSelected() else onAddressSelected(picked.title)
            },
        )
    }
}

/** DeliveryForm with sample data for the previews: empty or filled, by carrier key. */
@Composable
private fun PreviewDeliveryForm(
    selectedCarrier: String,
    filled: Boolean = false,
    showAddressButton: Boolean = false,
) {
    // filled sets the registration address, name and phone, and showAddressButton sets both
    // addresses so hasBothAddresses is true. The description is set only when filled is combined
    // with the "other" key. Changes are discarded through the no-op callback.
    DeliveryForm(
        modifier = Modifier.padding(16.dp),
        isDarkTheme = LocalIsDarkTheme.current,
        initialRegistrationAddress = if (filled || showAddressButton) "г. Москва, ул. Ленина, д. 10, кв. 5" else "",
        initialRecipientName = if (filled) "Иванов Иван Иванович" else "",
        initialContactPhone = if (filled) "9991234567" else "",
        initialLivingAddressValue = if (showAddressButton) "г. Москва, пр-т Мира, д. 42" else "",
        initialDeliveryMethod = if (selectedCarrier == "other") DeliveryMethod.OTHER else DeliveryMethod.RUSSIAN_POST,
        initialOtherDeliveryMethodDescription = if (filled && selectedCarrier == "other") "Курьером до двери" else "",
        onFormStateChange = {},
    )
}

/** A labelled address button; a required label gets an asterisk and an error shows below. */
@Composable
private fun LabeledInputField(
    label: String,
    value: String,
    onClick: () -> Unit,
    errorMessage: String?,
    isRequired: Boolean,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // A required label gets " *" appended, so "Address" becomes "Address *".
        Text(
            text = if (isRequired) "$label *" else label,
            color = Theme.colors.secondaryTextColor,
            style = Theme.typography.regular16,
        )
        DefaultSpacer(dp = Theme.spacers.x1)
        DefaultOutlineButton(modifier = Modifier.fillMaxWidth(), onClick = onClick) {
            AddressButtonContent(value)
        }
        // Only null hides the error: an empty string still adds the spacer and an empty error
        // line.
        if (errorMessage != null) {
            DefaultSpacer(dp = Theme.spacers.x1)
            Text(text = errorMessage, color = Theme.colors.errorAccentColor, style = Theme.typography.regular14)
        }
    }
}
