/*
 * Shows a screen listing four app permissions with their granted state, lets the user request any
 * that is not yet granted, and offers a test local notification once notifications are allowed. On
 * first composition the view model checks the whole list. Rows then read the view model's
 * permissionsState map and send taps back through requestPermission. Titles and descriptions come
 * from two extension functions that swap in screen-specific strings for three permissions. Whether
 * the test was sent is plain composition state, so it resets when the screen leaves composition.
 */
package com.norravan.softphone.kmp.presentation.screens.permissions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.norravan.softphone.kmp.platform.LocalNotificationKind
import com.norravan.softphone.kmp.platform.showLocalNotification
import com.norravan.softphone.kmp.presentation.screens.permissions.models.AppPermissions
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.GradientTopBar
import com.norravan.superapp.designsystem.components.SecondaryButton
import com.norravan.superapp.designsystem.rowDivider
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.notifications_test_body
import torbeto.composeapp.generated.resources.notifications_test_button
import torbeto.composeapp.generated.resources.notifications_test_sent
import torbeto.composeapp.generated.resources.notifications_test_title
import torbeto.composeapp.generated.resources.sa_sp_ic_cancel
import torbeto.composeapp.generated.resources.sa_sp_ic_check_circle
import torbeto.composeapp.generated.resources.sa_sp_more_permissions
import torbeto.composeapp.generated.resources.sa_sp_permission_contacts_description
import torbeto.composeapp.generated.resources.sa_sp_permission_contacts_title
import torbeto.composeapp.generated.resources.sa_sp_permission_microphone_description
import torbeto.composeapp.generated.resources.sa_sp_permission_microphone_title
import torbeto.composeapp.generated.resources.sa_sp_permission_notifications_description
import torbeto.composeapp.generated.resources.sa_sp_permission_notifications_title
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Vertical gap between a row's title line and its description, turned into dp where it is used.
 */
private const val PERMISSION_ROW_TITLE_GAP_DP = 3
/**
 * Fixed id passed to showLocalNotification, so every test tap posts under the same id.
 */
private const val NOTIFICATION_TEST_ID = 730021

@Composable
fun Permissions(
    navController: NavController,
    viewModel: PermissionsVM = koinViewModel(),
) {
    // The map is keyed by permission; collecting it as state recomposes the rows whenever a check
    // or request updates a value.
    val permissionsState by viewModel.permissionsState.collectAsState()
    var notificationTestSent by remember { mutableStateOf(false) }
    // Resolved here because stringResource is composable and cannot be called inside the
    // non-composable onClick lambda below.
    val testNotificationTitle = stringResource(Res.string.notifications_test_title)
    val testNotificationBody = stringResource(Res.string.notifications_test_body)
    // This order is both the display order of the rows and the set passed to checkAllPermissions.
    val permissions = listOf(
        AppPermissions.Contacts,
        AppPermissions.Microphone,
        AppPermissions.NativeTelephonyManager,
        AppPermissions.Notifications
    )

    // Keyed on Unit, so the check runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.checkAllPermissions(permissions)
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background)
    ) {
        GradientTopBar(
            title = stringResource(Res.string.sa_sp_more_permissions),
            onBack = { navController.navigateUp() },
        )
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
                .padding(horizontal = 16.dp)
        ) {
            // A permission missing from the map, for example before the first check finishes, is
            // shown as not granted.
            permissions.forEachIndexed { index, permission ->
                PermissionRow(
                    title = stringResource(permission.superAppTitle()),
                    description = stringResource(permission.superAppDescription()),
                    granted = permissionsState[permission] ?: false,
                    onClick = { viewModel.requestPermission(permission) },
                )
                // Dividers go only between rows, so four rows get three dividers.
                if (index != permissions.lastIndex) RowDivider()
            }
            // The test notification is only offered once notifications are granted
            if (permissionsState[AppPermissions.Notifications] == true) {
                // Posts the notification first, then sets the flag that reveals the confirmation
                // text.
                SecondaryButton(
                    text = stringResource(Res.string.notifications_test_button),
                    onClick = {
                        showLocalNotification(
                            id = NOTIFICATION_TEST_ID,
                            title = testNotificationTitle,
                            body = testNotificationBody,
                            kind = LocalNotificationKind.MATRIX_MESSAGE,
                        )
                        notificationTestSent = true
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                )
                // Once shown, the confirmation stays until the screen leaves composition, even if
                // the button is tapped again.
                if (notificationTestSent) {
                    Text(
                        text = stringResource(Res.string.notifications_test_sent),
                        color = SuperAppTheme.colors.textSecondary,
                        style = TypographyTokens.regular14.toTextStyle(),
                        modifier = Modifier.padding(top = 8.dp),
                    )
                }
            }
        }
    }
}

/**
 * The when is an expression, so it must cover every AppPermissions case. Contacts, Microphone and
 * Notifications get strings specific to this screen, while Camera and NativeTelephonyManager fall
 * back to their own nameResId. For example, the NativeTelephonyManager row shows its nameResId.
 */
private fun AppPermissions.superAppTitle(): StringResource =
    when (this) {
        AppPermissions.Contacts -> Res.string.sa_sp_permission_contacts_title
        AppPermissions.Microphone -> Res.string.sa_sp_permission_microphone_title
        AppPermissions.Notifications -> Res.string.sa_sp_permission_notifications_title
        AppPermissions.Camera, AppPermissions.NativeTelephonyManager -> nameResId
    }

/**
 * Mirrors superAppTitle for descriptions: the same three permissions are overridden, and the other
 * two fall back to descriptionResId.
 */
private fun AppPermissions.superAppDescription(): StringResource =
    when (this) {
        AppPermissions.Contacts -> Res.string.sa_sp_permission_contacts_description
        AppPermissions.Microphone -> Res.string.sa_sp_permission_microphone_description
        AppPermissions.Notifications -> Res.string.sa_sp_permission_notifications_description
        AppPermissions.Camera, AppPermissions.NativeTelephonyManager -> descriptionResId
    }

/**
 * Draws one permission as a status icon, a title and a description, with the whole block acting as
 * a single tap target.
 */
@Composable
private fun PermissionRow(
    title: String,
    description: String,
    granted: Boolean,
    onClick: () -> Unit,
) {
    // Click handling is disabled when granted, so tapping a granted row does nothing. It is
    // applied before the padding, so the vertical padding is part of the tappable area.
    Column(
        Modifier
            .fillMaxWidth()
            .clickable(enabled = !granted, onClick = onClick)
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(PERMISSION_ROW_TITLE_GAP_DP.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A check-circle icon when granted and a cancel icon otherwise. Tint Unspecified keeps
            // the drawable's own colours, and the null contentDescription leaves the title text to
            // describe the row.
            Icon(
                painter = painterResource(
                    if (granted) Res.drawable.sa_sp_ic_check_circle else Res.drawable.sa_sp_ic_cancel
                ),
                contentDescription = null,
                tint = Color.Unspecified,
            )
            Text(
                title,
                color = SuperAppTheme.colors.textPrimary,
                style = TypographyTokens.medium16.toTextStyle(),
            )
        }
        Text(
            description,
            color = SuperAppTheme.colors.textSecondary,
            style = TypographyTokens.regular14.toTextStyle(),
        )
    }
}

@Composable
private fun RowDivider() {
    Box(
        Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(SuperAppTheme.rowDivider)
    )
}
