/*
 * Renders one dialog list row from a Dialog model. Fields are trimmed into display strings,
 * initials and a palette colour are derived and memoised, and the platform and sender enums are
 * mapped to optional icons before layout. The layout is a fixed-height clickable box holding a
 * row: a 40dp avatar stack on the left and a weighted text column on the right. Optional parts
 * (date, last-message line, both icons, initials) are left out of the tree entirely when their
 * input is empty or unmapped, rather than drawn blank.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.dialogs.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.contactcenter.Dialog
import com.norravan.softphone.core.model.contactcenter.SubdialogPlatforms
import com.norravan.softphone.core.model.contactcenter.SubdialogSenderType
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import kotlin.math.abs
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.dialog_no_name
import torbeto.composeapp.generated.resources.ic_bot
import torbeto.composeapp.generated.resources.ic_email
import torbeto.composeapp.generated.resources.ic_operator
import torbeto.composeapp.generated.resources.ic_user
import torbeto.composeapp.generated.resources.ic_widget
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Палитра для аватара — 5 фиксированных цветов.
private val avatarPalette = listOf(
    Color(0xFF2A7BA7),
    Color(0xFF47A992),
    Color(0xFFEB5757),
    Color(0xFF9B51E0),
    Color(0xFFF2994A),
)

/**
 * Карточка диалога для списка.
 *
 * Высота фиксирована — 56dp.
 * Клик — через clickable + clip по RoundedCornerShape(Defaults.primaryShape).
 *
 * Слева — Box 40×40:
 * - круглый аватар с инициалами (цвет фона — из палитры, выбирается по диалогу),
 * - 16×16 иконка источника (MCN_WIDGET / EMAIL) в правом нижнем углу.
 *
 * Справа (в Column с Arrangement.Top):
 * - первая строка: displayName (weight=1, ellipsis) + дата `createdAt`,
 * - вторая строка: 14×14 иконка автора последнего сообщения + текст `lastMessageText`
 *   (без иконки, если тип автора неизвестен). Если `lastMessageText` пуст — строка скрыта.
 */
@Composable
fun DialogCard(
    dialog: Dialog,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // Null and whitespace-only names both collapse to an empty string here, so the blank check on
    // the next line treats them the same way.
    val rawDisplayName = dialog.displayName.orEmpty().trim()
    // The localised placeholder is used only for the visible title. The initials below still come
    // from the raw name, so a nameless dialog gets a plain coloured circle with no letters.
    val displayName = rawDisplayName.ifBlank { stringResource(Res.string.dialog_no_name) }
    val displayCreatedAt = dialog.createdAt.orEmpty().trim()
    val displayLastMessage = dialog.lastMessageText.orEmpty().trim()
    // Recomputed only when displayName changes. Splitting on runs of whitespace and dropping
    // blanks means extra spaces between words don't produce empty words.
    val initials = remember(dialog.displayName) {
        val words = dialog.displayName.orEmpty().trim()
            .split(Regex("\\s+"))
            .filter { it.isNotBlank() }
        // At most two letters are kept: "anna maria lopez" gives "AM", "anna" gives "A", an empty
        // name gives "", and uppercase() is applied to the result in every case.
        when (words.size) {
            0    -> ""
            1    -> words[0].take(1)
            else -> words[0].take(1) + words[1].take(1)
        }.uppercase()
    }
    // Цвет выбираем детерминированно по hash(id+displayName).
    val avatarColor = remember(dialog.id, dialog.displayName) {
        // The id is part of the seed, so two dialogs with the same name usually get different
        // colours; the pipe separates the two parts in the string.
        val seed = "${dialog.id}|${dialog.displayName.orEmpty()}"
        // The absolute hash modulo the palette size picks the entry: a hash of -13 becomes 13, and
        // 13 % 5 = 3 selects the fourth colour. The result is then copied at 20% alpha, so the
        // circle is a light tint behind the initials.
        avatarPalette[abs(seed.hashCode()) % avatarPalette.size]
    }.copy(alpha = 0.20f)
    // Only the two listed platforms get a badge; every other value, including null, leaves the
    // avatar without one.
    val platformIcon: DrawableResource? = when (dialog.platform) {
        SubdialogPlatforms.MCN_WIDGET -> Res.drawable.ic_widget
        SubdialogPlatforms.EMAIL -> Res.drawable.ic_email
        else -> null
    }
    // Null when the sender type is not one of the three mapped values. That also removes the
    // spacer that follows the icon in the message line.
    val senderIcon: DrawableResource? = when (dialog.senderType) {
        SubdialogSenderType.USER -> Res.drawable.ic_user
        SubdialogSenderType.OPERATOR -> Res.drawable.ic_operator
        SubdialogSenderType.BOT -> Res.drawable.ic_bot
        else -> null
    }

    // The card is clipped to the rounded shape. indication = null turns off the press ripple, and
    // the interaction source is remembered so it survives recomposition.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .clip(RoundedCornerShape(Defaults.primaryShape))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            ),
    ) {
        // The width is split into the 40dp avatar, an 8dp gap, and the weighted column, which
        // takes whatever remains.
        Row(
            modifier = Modifier.fillMaxWidth().height(56.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Левая колонка: аватар 40dp + иконка платформы 16dp в правом нижнем углу
            Box(modifier = Modifier.size(40.dp)) {
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(avatarColor),
                    contentAlignment = Alignment.Center,
                ) {
                    // Skipping the Text when there are no initials leaves the coloured circle
                    // empty instead of measuring an empty string.
                    if (initials.isNotEmpty()) {
                        Text(
                            text = initials,
                            color = Theme.colors.primaryTextColor,
                            style = Theme.typography.medium16,
                            maxLines = 1,
                        )
                    }
                }
                // Aligned to BottomEnd of the 40dp box, the 16dp badge overlaps the circle's
                // lower-right edge. Color.Unspecified keeps the drawable's own colours instead of
                // tinting them.
                platformIcon?.let { icon ->
                    Icon(
                        painter = painterResource(icon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(16.dp)
                            .align(Alignment.BottomEnd),
                        tint = Color.Unspecified,
                    )
                }
            }

            Spacer(modifier = Modifier.width(8.dp))

            // Центр: заголовок + подзаголовок
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // Because of weight(1f), the name is measured after the unweighted date, so
                    // the name is the one that shrinks and ellipsises when space runs short.
                    Text(
                        text = displayName,
                        modifier = Modifier.weight(1f),
                        color = Theme.colors.primaryTextColor,
                        style = Theme.typography.medium14,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // The date string is shown as stored, only trimmed. When it is empty, both the
                    // date and its spacer are omitted, so the name runs to the right edge.
                    if (displayCreatedAt.isNotEmpty()) {
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = displayCreatedAt,
                            color = Theme.colors.secondaryTextColor,
                            style = Theme.typography.regular14,
                            maxLines = 1,
                        )
                    }
                }
                // When there is no message text, the card shows only the title line, top-aligned
                // within the 56dp height.
                if (displayLastMessage.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // The icon and its 6dp spacer are added or removed together, so text
                        // without an icon starts flush left.
                        senderIcon?.let { icon ->
                            Icon(
                                painter = painterResource(icon),
                                contentDescription = null,
                                modifier = Modifier.size(14.dp),
                                tint = Color.Unspecified,
                            )
                            Spacer(modifier = Modifier.width(6.dp))
                        }
                        // Only one line is shown, and longer text ends with an ellipsis.
                        Text(
                            text = displayLastMessage,
                            color = Theme.colors.secondaryTextColor,
                            style = Theme.typography.regular12,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
            }
        }
    }
}
