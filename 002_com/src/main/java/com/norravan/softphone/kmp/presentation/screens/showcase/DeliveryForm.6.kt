package com.norravan.softphone.kmp.presentation.screens.showcase

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.DefaultTextArea
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.showcase_sim_other_delivery_method_description
import torbeto.composeapp.generated.resources.showcase_sim_other_delivery_method_label
import org.jetbrains.compose.resources.stringResource

// The validation flag is not used for this field.
private fun onFirstFieldChanged(
    touchedFields: MutableState<FormTouchedState>,
    formFields: MutableState<FormFieldsState>,
    newValue: String,
    validationError: Boolean,
) {
    // Marking the field touched on every edit lets its error state appear from the first change.
    setTouchedFields(
        touchedFields,
        touchedFieldsOf(touchedFields).copy(firstName = true),
    )
    setFormFields(
        formFields,
        formFieldsOf(formFields).copy(firstName = newValue),
    )
}

private fun onPhoneChanged(touchedFields: MutableState<FormTouchedState>, formFields: MutableState<FormFieldsState>, phoneValidationError: MutableState<Boolean>, digits: String, validationError: Boolean) {
    setTouchedFields(touchedFields, touchedFieldsOf(touchedFields).copy(phone = true))
    setFormFields(formFields, formFieldsOf(formFields).copy(phone = digits))
    // The phone's validity is stored in its own state, apart from the digits.
    setPhoneValidationError(phoneValidationError, validationError)
}

// New content fades in sliding up from below while the old content fades out sliding upward.
private fun deliveryFormTransition(animatedContent: AnimatedContentTransitionScope<DeliveryMethod>): ContentTransform {
    // Entry runs 300 ms and exit 250 ms, so the old content is gone before the new one settles.
    // The offsets are half the content height: for 200 px tall content the new one starts 100 px
    // below and the old one ends 100 px above.
    return fadeIn(tween(300, 0, FastOutSlowInEasing), initialAlpha = 0f) +
        slideInVertically(tween(300, 0, FastOutSlowInEasing), initialOffsetY = { it / 2 }) togetherWith
        fadeOut(tween(250, 0, FastOutSlowInEasing), targetAlpha = 0f) +
            slideOutVertically(tween(250, 0, FastOutSlowInEasing), targetOffsetY = { -it / 2 })
}

@Composable
private fun deliveryFormMethodContent(
    formFields: MutableState<FormFieldsState>,
    touchedFields: MutableState<FormTouchedState>,
    animatedContent: AnimatedContentScope,
    targetMethod: DeliveryMethod,
) {
    if (targetMethod == DeliveryMethod.OTHER) {
        Column(modifier = Modifier.fillMaxWidth()) {
            DefaultSpacer(height = Theme.spacers.x4)
            Text(
                text = stringResource(Res.string.showcase_sim_other_delivery_method_label),
                color = Theme.colors.secondaryTextColor,
                style = Theme.typography.regular16,
            )
            DefaultSpacer(height = Theme.spacers.x1)
            DefaultTextArea(
                value = formFieldsOf(formFields).otherDeliveryMethodDescription,
                minHeight = 120.dp,
                placeholder = stringResource(Res.string.showcase_sim_other_delivery_method_description),
                isError = touchedFieldsOf(touchedFields).otherDeliveryMethodDescription && formFieldsOf(formFields).otherDeliveryMethodDescription.isBlank(),
                onValueChange = remember(formFields) { { value: String -> onOtherDescriptionChanged(touchedFields, formFields, value) } },
                isRequired = true,
            )
        }
    } else {
        // Other methods show an empty full-width box, so switching away from OTHER still has
        // content to animate to.
        Box(modifier = Modifier.fillMaxWidth()) { }
    }
}
