package com.norravan.superapp.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import com.norravan.superapp.designsystem.DsBrandMark
import com.norravan.superapp.designsystem.DsIcon
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.components.ButtonTone
import com.norravan.superapp.designsystem.components.DsInputIcon
import com.norravan.superapp.designsystem.components.OtpInput
import com.norravan.superapp.designsystem.components.PrimaryButton
import com.norravan.superapp.designsystem.components.TextFieldKeyboardType
import com.norravan.superapp.designsystem.components.TextInput
import com.norravan.superapp.designsystem.resources.Res
import com.norravan.superapp.designsystem.resources.ic_ds_arrow_back
import com.norravan.superapp.designsystem.resources.ic_ds_gosuslugi
import com.norravan.superapp.designsystem.resources.ic_ds_qr_code
import com.norravan.superapp.designsystem.resources.ic_ds_search

/**
 * Единый каталог playground-композаблов.
 */
object ComposableSingletons {
    /**
     * Модуль: `designsystem/ButtonPrimary`
     * Вариант: `Continue`.
     * Что показывает: Primary кнопка для основного подтверждающего действия.
     */
    val primaryContinueButton: @Composable () -> Unit = {
        ButtonPrimary(
            text = "Продолжить",
            onClick = { /* no-op */ },
            modifier = Modifier.fillMaxWidth(),
        )
    }
    /**
     * Модуль: `designsystem/ButtonPrimary`
     * Вариант: `ContinueAlt`.
     * Что показывает: primary-кнопка в выключенном состоянии.
     */
    val primaryContinueButtonAlt: @Composable () -> Unit = {
        ButtonPrimary(
            text = "Продолжить",
            onClick = { /* no-op */ },
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
        )
    }
    /**
     * Модуль: `designsystem/ButtonPrimary`
     * Вариант: `Cancel`.
     * Что показывает: инверсный стиль primary-кнопки для destructive/cancel-действия.
     */
    val primaryCancelButton: @Composable () -> Unit = {
        ButtonPrimary(
            text = "Отменить",
            onClick = { /* no-op */ },
            modifier = Modifier.fillMaxWidth(),
            tone = ButtonTone.Cancel,
        )
    }
    /**
     * Модуль: `designsystem/ButtonPrimary`
     * Вариант: `Loading`.
     * Что показывает: primary-кнопка в состоянии загрузки (спиннер вместо подписи).
     */
    val primaryContinueButtonHighlighted: @Composable () -> Unit = {
        ButtonPrimary(
            text = "Продолжить",
            onClick = { /* no-op */ },
            modifier = Modifier.fillMaxWidth(),
            loading = true,
        )
    }
    /**
     * Модуль: `designsystem/ButtonPrimary`
     * Вариант: `ButtonColumn`.
     * Что показывает: вертикальная колонка с обеими версиями primary-кнопки.
     */
    val primaryButtonColumn: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // PrimaryButton and ButtonPrimary are two separate imported composables, not one name
            // used twice. This entry puts both in one column with the same text, the same no-op
            // click and the same full-width modifier. Because the arguments match, any difference
            // seen between the two rows comes from the components themselves. Keep the arguments
            // in step, or the comparison stops showing that. Arrangement.spacedBy(8.dp) puts one 8
            // dp gap between the two rows. It adds nothing above the first row or below the last,
            // so the column is two button heights plus 8 dp tall.
            PrimaryButton(
                text = "Продолжить",
                onClick = { /* no-op */ },
                modifier = Modifier.fillMaxWidth(),
            )
            // The second row is the same ButtonPrimary call as primaryContinueButton, kept as the
            // reference under the other variant. No tone, enabled or highlighted override is set,
            // so it uses the ButtonPrimary defaults. The onClick here does nothing. The column
            // holds no state, so tapping either button never changes what is drawn.
            ButtonPrimary(
                text = "Продолжить",
                onClick = { /* no-op */ },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
    /**
     * Модуль: `designsystem/ButtonSecondary`
     * Вариант: `QrLogin`.
     * Что показывает: базовая secondary-кнопка.
     */
    val secondaryQrLoginButton: @Composable () -> Unit = {
        ButtonSecondary(
            text = "Войти по QR-коду",
            onClick = { /* no-op */ },
            modifier = Modifier.fillMaxWidth(),
        )
    }
    /**
     * Модуль: `designsystem/ButtonSecondary`
     * Вариант: `QrLoginAlt`.
     * Что показывает: secondary-кнопка в выключенном состоянии.
     */
    val secondaryQrLoginButtonAlt: @Composable () -> Unit = {
        ButtonSecondary(
            text = "Войти по QR-коду",
            onClick = { /* no-op */ },
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
        )
    }
    /**
     * Модуль: `designsystem/ButtonSecondary`
     * Вариант: `CancelLogin`.
     * Что показывает: инверсный tone secondary-кнопки для отмены.
     */
    val secondaryCancelLoginButton: @Composable () -> Unit = {
        ButtonSecondary(
            text = "Отменить вход",
            onClick = { /* no-op */ },
            modifier = Modifier.fillMaxWidth(),
            tone = ButtonTone.Cancel,
        )
    }
    /**
     * Модуль: `designsystem/ButtonSecondary`
     * Вариант: `QrIcon`.
     * Что показывает: фабрика leading-иконки для QR-кнопки.
     */
    val qrIcon: @Composable () -> Unit = {
        DsIcon(
            resource = Res.drawable.ic_ds_qr_code,
            modifier = Modifier.size(24.dp),
            contentDescription = null,
            tint = SuperAppTheme.colors.basicTextPrimary,
        )
    }
    /**
     * Модуль: `designsystem/ButtonSecondary`
     * Вариант: `QrLoginWithIcon`.
     * Что показывает: secondary-кнопка с leading-иконкой QR.
     */
    val secondaryQrLoginButtonWithIcon: @Composable () -> Unit = {
        ButtonSecondary(
            text = "Войти по QR-коду",
            onClick = { /* no-op */ },
            modifier = Modifier.fillMaxWidth(),
            leadingIcon = qrIcon,
        )
    }
    /**
     * Модуль: `designsystem/ButtonSecondary`
     * Вариант: `GosuslugiBrandMark`.
     * Что показывает: фабрика brand-иконки для Gosuslugi сценария.
     */
    val gosuslugiBrandMark: @Composable () -> Unit = {
        DsBrandMark(
            resource = Res.drawable.ic_ds_gosuslugi,
            modifier = Modifier.size(24.dp),
            contentDescription = null,
        )
    }
    /**
     * Модуль: `designsystem/ButtonSecondary`
     * Вариант: `GosuslugiLogin`.
     * Что показывает: кнопка с brand leading-иконкой.
     */
    val secondaryGosuslugiLoginButton: @Composable () -> Unit = {
        ButtonSecondary(
            text = "Войти через Госуслуги",
            onClick = { /* no-op */ },
            modifier = Modifier.fillMaxWidth(),
            leadingIcon = gosuslugiBrandMark,
        )
    }
    /**
     * Модуль: `designsystem/TextInput`
     * Вариант: `LabelStateOnly`.
     * Что показывает: пустое поле с `Label + Placeholder`.
     */
    val textInputLabel: @Composable () -> Unit = {
        TextInput(
            value = "",
            onValueChange = { /* no-op */ },
            label = "Lable",
            placeholder = "Text",
        )
    }
    /**
     * Модуль: `designsystem/TextInput`
     * Вариант: `StateTextInput`.
     * Что показывает: интерактивный preview c локальным state.
     */
    val stateTextInput: @Composable () -> Unit = {
        var value by remember { mutableStateOf("Text") }
        TextInput(
            value = value,
            onValueChange = { value = it },
            label = "Lable",
        )
    }
    /**
     * Модуль: `designsystem/TextInput`
     * Вариант: `TextInput`.
     * Что показывает: text-input с заполненным значением.
     */
    val textInput: @Composable () -> Unit = {
        TextInput(
            value = "Text",
            onValueChange = { /* no-op */ },
            label = "Lable",
        )
    }
    /**
     * Модуль: `designsystem/TextInput`
     * Вариант: `TextInputWithDescription`.
     * Что показывает: label + state + description + кнопка очистки.
     */
    val textInputWithDescription: @Composable () -> Unit = {
        var value by remember { mutableStateOf("Text") }
        TextInput(
            value = value,
            onValueChange = { value = it },
            label = "Lable",
            description = "Description",
            showClearButton = true,
        )
    }

    /**
     * Модуль: `designsystem/TextInput`
     * Вариант: `PasswordInput`.
     * Что показывает: password-режим.
     */
    val passwordTextInput: @Composable () -> Unit = {
        var value by remember { mutableStateOf("secret") }
        TextInput(
            value = value,
            onValueChange = { value = it },
            label = "Пароль",
            isPassword = true,
        )
    }

    /**
     * Модуль: `designsystem/TextInput`
     * Вариант: `PhoneInput`.
     * Что показывает: phone inputType + фильтр цифр + IME Done.
     */
    val phoneTextInput: @Composable () -> Unit = {
        var value by remember { mutableStateOf("") }
        TextInput(
            value = value,
            onValueChange = { next -> value = next.filter { it.isDigit() } },
            label = "Телефон",
            placeholder = "+7 000 000 00 00",
            keyboardType = TextFieldKeyboardType.Phone,
            imeAction = ImeAction.Done,
        )
    }
    /**
     * Модуль: `designsystem/TextInput`
     * Вариант: `SearchIcon`.
     * Что показывает: лидирующая иконка поиска для search playground-кейса.
     */
    val searchIcon: @Composable () -> Unit = {
        DsInputIcon(
            resource = Res.drawable.ic_ds_search,
            contentDescription = null,
        )
    }

    /**
     * Модуль: `designsystem/TextInput`
     * Вариант: `SearchInput`.
     * Что показывает: текстовое поле с leadingIcon.
     */
    val searchTextInput: @Composable () -> Unit = {
        TextInput(
            value = "",
            onValueChange = { /* no-op */ },
            label = "Поиск",
            placeholder = "Text",
            leadingIcon = searchIcon,
        )
    }

    /**
     * Модуль: `designsystem/TextInput`
     * Вариант: `SearchInputIcon`.
     * Что показывает: переиспользуемый leading icon в стиле search.
     */
    val searchInputIcon: @Composable () -> Unit = {
        DsInputIcon(
            resource = Res.drawable.ic_ds_search,
            contentDescription = null,
        )
    }

    /**
     * Модуль: `designsystem/TextInput`
     * Вариант: `BackArrowIcon`.
     * Что показывает: стандартная иконка back для trailing icon.
     */
    val backArrowIcon: @Composable () -> Unit = {
        DsInputIcon(
            resource = Res.drawable.ic_ds_arrow_back,
            contentDescription = null,
        )
    }

    /**
     * Модуль: `designsystem/TextInput`
     * Вариант: `SearchInputWithIcons`.
     * Что показывает: search-поле с leading и trailing иконками.
     */
    val searchTextInputWithIcons: @Composable () -> Unit = {
        TextInput(
            value = "",
            onValueChange = { /* no-op */ },
            label = "Lable",
            placeholder = "Text",
            leadingIcon = searchInputIcon,
            trailingIcon = backArrowIcon,
        )
    }
    /**
     * Модуль: `designsystem/OtpInput`
     * Вариант: `OtpInputRequiredDefault`.
     * Что показывает: OTP с обязательными параметрами и дефолтами.
     */
    val otpInput: @Composable () -> Unit = {
        OtpInput(
            value = "",
            onValueChange = { /* no-op */ },
            autoFocus = false,
        )
    }
    /**
     * Модуль: `designsystem/OtpInput`
     * Вариант: `OtpInputState`.
     * Что показывает: интерактивный OTP с stateful value.
     */
    val otpInputState: @Composable () -> Unit = {
        var value by remember { mutableStateOf("12") }
        OtpInput(
            value = value,
            onValueChange = { value = it },
            autoFocus = false,
        )
    }
    /**
     * Модуль: `designsystem/OtpInput`
     * Вариант: `OtpInputPrefilled`.
     * Что показывает: OTP после заполнения.
     */
    val otpInputPrefilled: @Composable () -> Unit = {
        OtpInput(
            value = "1234",
            onValueChange = { /* no-op */ },
            autoFocus = false,
        )
    }
    /**
     * Модуль: `designsystem/OtpInput`
     * Вариант: `OtpInputSecret`.
     * Что показывает: OTP в скрытом режиме.
     */
    val otpInputSecret: @Composable () -> Unit = {
        var value by remember { mutableStateOf("1234") }
        OtpInput(
            value = value,
            onValueChange = { value = it },
            isSecret = true,
            autoFocus = false,
        )
    }
    /**
     * Модуль: `designsystem/OtpInput`
     * Вариант: `OtpInputNumeric`.
     * Что показывает: OTP с кастомной длиной кода.
     */
    val otpInputNumeric: @Composable () -> Unit = {
        var value by remember { mutableStateOf("123") }
        OtpInput(
            value = value,
            onValueChange = { value = it },
            digitCount = 6,
            autoFocus = false,
        )
    }
}
