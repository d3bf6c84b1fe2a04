/*
 * Holds each gallery sample as a stored composable lambda, so the gallery renders a fixed instance
 * of a list cell, action card, empty state, secondary button or spinner by invoking the value.
 * Every lambda passes literal arguments and, where a handler is taken, an empty click lambda, and
 * none holds state of its own. Samples of one component differ in one or two parameters, such as
 * enabled, loading, status or trailing, for side-by-side comparison.
 */
package com.norravan.superapp.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norravan.superapp.designsystem.components.ActionCard
import com.norravan.superapp.designsystem.components.ActionCardStatus
import com.norravan.superapp.designsystem.components.ActionCardTrailing
import com.norravan.superapp.designsystem.components.EmptyState
import com.norravan.superapp.designsystem.components.ListCell
import com.norravan.superapp.designsystem.components.SecondaryButton
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.icons.BackofficeIcons

/** Sample content shown by the component gallery. */
object ComposableSingletonsGalleryCases {
    /**
     * Passes only a title, leaving every other ListCell parameter at its default.
     */
    internal val myNumbersItem: @Composable() () -> Unit = { 
        ListCell(title = "Мои номера")
    }

    /**
     * The empty onClick gives this cell a handler that does nothing, unlike the title-only sample
     * above.
     */
    internal val tariffPlanItem: @Composable() () -> Unit = { 
        ListCell(title = "Тарифный план", subtitle = "Безлимитный интернет, 500 минут", onClick = { })
    }

    internal val balanceItem: @Composable() () -> Unit = { 
        ListCell(title = "Баланс", value = "1 240,50 ₽")
    }

    internal val notificationsOffItem: @Composable() () -> Unit = { 
        ListCell(title = "Уведомления отключены", icon = BackofficeIcons.notificationsOff, separator = true)
    }

    /**
     * The title is far longer than in the other cell samples, showing the cell with lengthy text.
     */
    internal val numberTransferItem: @Composable() () -> Unit = { 
        ListCell(title = "Перенос номера от другого оператора с сохранением тарифного плана и услуг", onClick = { })
    }

    internal val defaultActionCard: @Composable() () -> Unit = { 
        ActionCard(header = "Acme Connect", subheader = "Приложение по умолчанию для звонков", onClick = { })
    }

    /**
     * Matches defaultActionCard except that enabled is passed explicitly as true.
     */
    internal val defaultActionCardEnabled: @Composable() () -> Unit = { 
        ActionCard(header = "Acme Connect", subheader = "Приложение по умолчанию для звонков", enabled = true, onClick = { })
    }

    internal val conferencesActionCard: @Composable() () -> Unit = { 
        ActionCard(header = "Конференции", subheader = "Три встречи на этой неделе", counter = 12, trailing = ActionCardTrailing.CHEVRON, onClick = { })
    }

    /**
     * No onClick is passed here; this sample and the next differ only in status and subheader
     * text.
     */
    internal val simOrderNegativeCard: @Composable() () -> Unit = { 
        ActionCard(header = "Заказ SIM-карты", subheader = "Данные доставки не приняты, исправьте форму", status = ActionCardStatus.NEGATIVE, trailing = ActionCardTrailing.NONE)
    }

    internal val simOrderPositiveCard: @Composable() () -> Unit = { 
        ActionCard(header = "Заказ SIM-карты", subheader = "Данные доставки приняты", status = ActionCardStatus.POSITIVE, trailing = ActionCardTrailing.NONE)
    }

    /**
     * The Column fixes the sample at 280.dp tall, the same height used for both empty-state
     * samples.
     */
    internal val emptySearchState: @Composable() () -> Unit = { 
        Column(modifier = Modifier.height(280.dp)) {
            EmptyState(icon = BackofficeIcons.search, title = "Ничего не найдено", subtitle = "Проверьте запрос или очистите фильтры", actionLabel = "Очистить фильтры", onAction = { })
        }
    }

    internal val emptyProtocolsState: @Composable() () -> Unit = { 
        Column(modifier = Modifier.height(280.dp)) {
            // Passes a null subtitle and no action label or handler, the reduced form beside the
            // search sample.
            EmptyState(icon = BackofficeIcons.description, title = "Протоколов пока нет", subtitle = null)
        }
    }

    internal val nextSecondaryButton: @Composable() () -> Unit = { 
        SecondaryButton(text = "Далее", onClick = { }, modifier = Modifier.fillMaxWidth())
    }

    /**
     * Same as nextSecondaryButton but with loading set to true.
     */
    internal val nextFullWidthButton: @Composable() () -> Unit = { 
        SecondaryButton(text = "Далее", onClick = { }, modifier = Modifier.fillMaxWidth(), loading = true)
    }

    /**
     * Differs from nextSecondaryButton only in enabled being false.
     */
    internal val nextFullWidthButtonOutlined: @Composable() () -> Unit = { 
        SecondaryButton(text = "Далее", onClick = { }, modifier = Modifier.fillMaxWidth(), enabled = false)
    }

    /**
     * Places the icon after the text and omits fillMaxWidth, so unlike the other button samples it
     * is not stretched to full width.
     */
    internal val sendButton: @Composable() () -> Unit = { 
        SecondaryButton(text = "Отправить", onClick = { }, icon = BackofficeIcons.send, iconTrailing = true)
    }

    /**
     * Wraps the Spinner in 8.dp of vertical padding, with the Column arranging its content
     * centered vertically.
     */
    internal val loadingSpinner: @Composable() () -> Unit = { 
        Column(modifier = Modifier.padding(vertical = 8.dp), verticalArrangement = Arrangement.Center) {
            Spinner()
        }
    }
}
