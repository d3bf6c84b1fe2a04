/*
 * Three composables draw parts of a profile screen: an identity card with name, counterparty,
 * optional account details and a settings link; a card with phone and e-mail inputs; and a round
 * avatar with a change/remove menu. They share no state. Every value comes in as a parameter, and
 * every user action goes back out through a callback, so the caller owns the data and must pass
 * new values to see them drawn. The only internal state is the avatar's menu open flag. A preview
 * renders the identity card with sample values.
 */
package com.norravan.softphone.kmp.presentation.screens.profileNew.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.DefaultTextInput
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_verified
import torbeto.composeapp.generated.resources.ic_success
import torbeto.composeapp.generated.resources.more_screen_profile_card_contragent_lable
import torbeto.composeapp.generated.resources.more_screen_profile_card_user_lable
import torbeto.composeapp.generated.resources.no_data
import torbeto.composeapp.generated.resources.phone_number_input_placeholder
import torbeto.composeapp.generated.resources.profile_account_number
import torbeto.composeapp.generated.resources.profile_avatar_change
import torbeto.composeapp.generated.resources.profile_avatar_change_content_description
import torbeto.composeapp.generated.resources.profile_avatar_remove
import torbeto.composeapp.generated.resources.profile_contract_number
import torbeto.composeapp.generated.resources.profile_screen_email_input_label
import torbeto.composeapp.generated.resources.profile_screen_phone_input_label
import torbeto.composeapp.generated.resources.profile_settings_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * [ProfileCard] — ФИО и контрагент.
 */
@Composable
fun ProfileCard(
    modifier: Modifier = Modifier,
    isVerified: Boolean,
    contragentShortName: String?,
    fullName: String?,
    accountId: String? = null,
    contractId: String? = null,
    canSwitchAccount: Boolean = false,
    onRequestAccountSwitch: (() -> Unit)? = null,
    onOpenSettings: () -> Unit,
) {
    // The card uses the same shape, container color, elevation and border as the one in
    // ProfileContactCard.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = Theme.colors.cardBackgroundColor,
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 2.dp,
        ),
        border = BorderStroke(1.dp, Theme.colors.borderColorSecondary),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 20.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f, fill = false) caps the name at the width left over in the row, so a
                // long name is cut with an ellipsis instead of pushing the check mark out. Because
                // fill is false, a short name takes only its own width and the mark sits right
                // after it. A null name shows the no_data string.
                Text(
                    text = fullName ?: stringResource(Res.string.no_data),
                    color = Theme.colors.primaryTextColor,
                    style = Theme.typography.medium16,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    modifier = Modifier.weight(1f, fill = false),
                )
                // This horizontal gap is emitted whether or not the verified mark follows it.
                DefaultSpacer(vertical = false, dp = Theme.spacers.x2)
                // The check mark appears only when isVerified is true and is tinted with the
                // success accent color.
                if (isVerified) {
                    Icon(
                        painter = painterResource(Res.drawable.ic_success),
                        contentDescription = stringResource(Res.string.cd_verified),
                        modifier = Modifier.size(width = 20.dp, height = 20.dp),
                        tint = Theme.colors.successAccentColor,
                    )
                }
            }

            DefaultSpacer(dp = 4.dp)

            // The caption goes below the name it labels, in the secondary color and a smaller
            // style.
            Text(
                text = stringResource(Res.string.more_screen_profile_card_user_lable),
                color = Theme.colors.secondaryTextColor,
                style = Theme.typography.regular14,
            )

            DefaultSpacer(dp = Theme.spacers.x3)

            // The counterparty name takes the full width on one line, is cut with an ellipsis, and
            // falls back to no_data when null.
            Text(
                text = contragentShortName ?: stringResource(Res.string.no_data),
                color = Theme.colors.primaryTextColor,
                style = Theme.typography.medium16,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                modifier = Modifier.fillMaxWidth(),
            )

            DefaultSpacer(dp = 4.dp)

            Text(
                text = stringResource(Res.string.more_screen_profile_card_contragent_lable),
                color = Theme.colors.secondaryTextColor,
                style = Theme.typography.regular14,
            )

            // The account block appears when at least one ID is non-null. For example, accountId
            // "123" with contractId null gives the divider plus a single account line. With both
            // IDs null, the only divider left is the one above the settings row.
            if (accountId != null || contractId != null) {
                DefaultSpacer(dp = Theme.spacers.x2)
                HorizontalDivider(color = Theme.colors.borderColorSecondary)
                DefaultSpacer(dp = Theme.spacers.x2)
                // The row is clickable only when canSwitchAccount is true and a callback is given.
                // A true flag with a null callback leaves it inert. clickable comes before
                // padding, so the 4dp vertical padding is inside the touch area.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(
                            if (canSwitchAccount && onRequestAccountSwitch != null)
                                Modifier.clickable(onClick = onRequestAccountSwitch)
                            else Modifier
                        )
                        .padding(vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) lets the ID column take all the width that remains, which pushes
                    // the optional arrow to the right edge.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        // Each ID line is composed only when its value is non-null. The ID is
                        // inserted into the formatted string resource. spacedBy puts 4dp only
                        // between the lines that are present.
                        accountId?.let {
                            Text(
                                text = stringResource(Res.string.profile_account_number, it),
                                color = Theme.colors.secondaryTextColor,
                                style = Theme.typography.regular14,
                            )
                        }
                        contractId?.let {
                            Text(
                                text = stringResource(Res.string.profile_contract_number, it),
                                color = Theme.colors.secondaryTextColor,
                                style = Theme.typography.regular14,
                            )
                        }
                    }
                    // The arrow uses the same condition as the clickable modifier, so it shows
                    // exactly when the row reacts to taps.
                    if (canSwitchAccount && onRequestAccountSwitch != null) {
                        Icon(
                            imageVector = Icons.Rounded.KeyboardArrowDown,
                            contentDescription = null,
                            modifier = Modifier.size(22.dp),
                            tint = Theme.colors.secondaryTextColor,
                        )
                    }
                }
            }

            // This spacer and the divider below are always drawn and separate the settings row
            // from the content above.
            DefaultSpacer(dp = Theme.spacers.x2)

            HorizontalDivider(color = Theme.colors.borderColorSecondary)

            // The settings row is always clickable. Padding after clickable makes the 14dp
            // vertical padding part of the touch target.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onOpenSettings)
                    .padding(vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // contentDescription is null because the text next to the icon already names the
                // action.
                Icon(
                    imageVector = Icons.Rounded.Settings,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = Theme.colors.secondaryIconColor,
                )
                DefaultSpacer(vertical = false, dp = Theme.spacers.x2)
                Text(
                    text = stringResource(Res.string.profile_settings_title),
                    color = Theme.colors.primaryTextColor,
                    style = Theme.typography.regular16,
                )
            }
        }
    }
}

/**
 * Карточка телефона и e-mail (редактирование).
 */
@Composable
fun ProfileContactCard(
    isRefreshing: Boolean,
    phone: String?,
    email: String?,
    updateEmail: (String) -> Unit,
    updatePhone: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The card styling repeats ProfileCard's so the two cards match.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = Theme.colors.cardBackgroundColor,
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 2.dp,
        ),
        border = BorderStroke(1.dp, Theme.colors.borderColorSecondary),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 20.dp),
        ) {
            // A null phone is shown as an empty string. Of the two values passed to onChangeValue,
            // only the first is forwarded to updatePhone and the second is ignored. The field is
            // disabled while isRefreshing is true, and it asks for the phone keyboard.
            DefaultTextInput(
                label = stringResource(Res.string.profile_screen_phone_input_label),
                value = phone.orEmpty(),
                onChangeValue = { value, _ -> updatePhone(value) },
                placeholderText = stringResource(Res.string.phone_number_input_placeholder),
                enabled = !isRefreshing,
                phoneNumberValidation = true,
                maxWidth = 1f,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            )
            // The gap between the two inputs is larger than the gaps used inside ProfileCard.
            DefaultSpacer(dp = Theme.spacers.x4)
            // The e-mail field follows the same null, callback and refreshing rules as the phone
            // field, but sets no placeholder text.
            DefaultTextInput(
                label = stringResource(Res.string.profile_screen_email_input_label),
                value = email.orEmpty(),
                onChangeValue = { value, _ -> updateEmail(value) },
                enabled = !isRefreshing,
                emailValidation = true,
                maxWidth = 1f,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            )
        }
    }
}

/**
 * Аватар профиля: круг с рамкой.
 * Если [avatarBytes] — `null`, показываются инициалы.
 * Маленькая кнопка-карандаш справа внизу открывает меню смены/удаления аватара.
 */
@Composable
fun ProfileAvatar(
    avatarBytes: ByteArray?,
    fullName: String?,
    modifier: Modifier = Modifier,
    isBusy: Boolean = false,
    onChangePhoto: (() -> Unit)? = null,
    onRemovePhoto: (() -> Unit)? = null,
) {
    // The menu open flag is remembered across recompositions of this avatar and starts closed.
    // Only the pencil button sets it to true. Dismissing the menu or picking an item sets it back
    // to false.
    var menuExpanded by remember { mutableStateOf(false) }
    // The name is split on single spaces, and blank pieces from repeated spaces are dropped. The
    // first two pieces are kept, and the upper-cased first letter of each is joined. For example,
    // "Иванов Иван Иванович" gives "ИИ", a one-word name gives one letter, and null becomes "",
    // which gives an empty result. Other whitespace, such as tabs, does not split.
    val initials = (fullName ?: "")
        .split(' ')
        .filter { it.isNotBlank() }.take(2)
        .mapNotNull { it.firstOrNull()?.uppercaseChar() }
        .joinToString("")

    // The outer box is fixed at 80dp so the pencil button can be aligned to its bottom-right
    // corner over the circle.
    Box(
        modifier = modifier.size(80.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The ring is drawn first, then clip makes the background fill a circle inside it.
        Box(
            modifier = Modifier
                .size(80.dp)
                .border(2.dp, Theme.colors.primaryBackgroundColor, CircleShape)
                .clip(CircleShape)
                .background(Theme.colors.buttonFilledSecondaryContainerColor),
            contentAlignment = Alignment.Center,
        ) {
            // инициалы рисуются всегда, фото (если есть) — поверх них
            Text(
                text = initials.ifBlank { "—" },
                color = Theme.colors.secondaryTextColor,
                style = Theme.typography.medium16,
            )
            if (avatarBytes != null) {
                // The raw bytes are passed straight to Coil as the model and cropped to fill the
                // circle. No error painter is set, so if loading fails nothing is drawn here and
                // the initials stay visible. The full name, which may be null, serves as the
                // content description.
                AsyncImage(
                    model = avatarBytes,
                    contentDescription = fullName,
                    modifier = Modifier
                        .size(80.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop,
                )
            }
        }

        // Кнопка-карандаш — только если передан onChangePhoto
        if (onChangePhoto != null) {
            // The button clips to a circle, fills it, then draws a ring in the page background
            // color. Setting enabled to !isBusy means the menu cannot be opened while an avatar
            // operation runs.
            IconButton(
                onClick = { menuExpanded = true },
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(Theme.colors.buttonFilledContainerColor)
                    .border(2.dp, Theme.colors.primaryBackgroundColor, CircleShape),
                enabled = !isBusy,
            ) {
                // While busy, a small spinner replaces the pencil icon inside the disabled button.
                if (isBusy) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color = Theme.colors.primaryTextColor,
                        strokeWidth = 2.dp,
                    )
                } else {
                    Icon(
                        imageVector = Icons.Rounded.Edit,
                        contentDescription = stringResource(Res.string.profile_avatar_change_content_description),
                        modifier = Modifier.size(14.dp),
                        tint = Theme.colors.buttonFilledContentColor,
                    )
                }
            }
            // Whether the menu shows depends only on menuExpanded. onDismissRequest resets it, so
            // tapping outside closes the menu.
            DropdownMenu(
                expanded = menuExpanded,
                onDismissRequest = { menuExpanded = false },
            ) {
                // The change item is always present whenever the button exists. It closes the menu
                // first and then calls onChangePhoto, so the menu is already collapsed by the time
                // the callback runs.
                DropdownMenuItem(
                    text = { Text(stringResource(Res.string.profile_avatar_change)) },
                    onClick = {
                        menuExpanded = false
                        onChangePhoto()
                    },
                    leadingIcon = {
                        Icon(
                            imageVector = Icons.Rounded.Edit,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                        )
                    },
                )
                // The remove item needs both a current photo and a remove callback. Without a
                // photo, the menu offers only the change item.
                if (avatarBytes != null && onRemovePhoto != null) {
                    DropdownMenuItem(
                        text = { Text(stringResource(Res.string.profile_avatar_remove)) },
                        onClick = {
                            menuExpanded = false
                            onRemovePhoto()
                        },
                        leadingIcon = {
                            Icon(
                                imageVector = Icons.Rounded.Delete,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp),
                            )
                        },
                    )
                }
            }
        }
    }
}

/**
 * The preview draws on an opaque black background.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun PreviewProfileCard() {
    // Only the required arguments plus name and counterparty are set, so accountId and contractId
    // keep their null defaults. The account block is therefore not shown, and the settings tap
    // does nothing.
    ProfileCard(
        isVerified = true,
        contragentShortName = "Иванов Иван Иванович",
        fullName = "Иванов Иван Иванович",
        onOpenSettings = {},
    )
}
