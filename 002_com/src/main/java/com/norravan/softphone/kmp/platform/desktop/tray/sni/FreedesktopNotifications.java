package com.norravan.softphone.kmp.platform.desktop.tray.sni;

import java.util.List;
import java.util.Map;

import org.freedesktop.dbus.annotations.DBusInterfaceName;
import org.freedesktop.dbus.exceptions.DBusException;
import org.freedesktop.dbus.interfaces.DBusInterface;
import org.freedesktop.dbus.messages.DBusSignal;
import org.freedesktop.dbus.types.UInt32;
import org.freedesktop.dbus.types.Variant;

/**
 * Client proxy for {@code org.freedesktop.Notifications}, used to show
 * native desktop notifications on Linux.
 */
@DBusInterfaceName("org.freedesktop.Notifications")
public interface FreedesktopNotifications extends DBusInterface {

    /**
     * Bus name and object path where the notification service is reached. The Notify timeout is a
     * signed 32-bit int on the wire: -1 lets the server choose and 0 means never expire.
     */
    String BUS_NAME = "org.freedesktop.Notifications";
    String OBJECT_PATH = "/org/freedesktop/Notifications";

    /**
     * Shows a notification.
     *
     * @return the notification id (can be used to replace/close it later
     *         by passing it back as {@code replacesId}).
     */
    UInt32 Notify(String appName,
                  UInt32 replacesId,
                  String appIcon,
                  String summary,
                  String body,
                  List<String> actions,
                  Map<String, Variant<?>> hints,
                  int expireTimeoutMs);

    /** Closes a notification by id. */
    void CloseNotification(UInt32 id);

    /** Lists server capabilities (body, actions, etc.). */
    List<String> GetCapabilities();

    /** Server signal, fired when a notification is closed by any means. */
    class NotificationClosed extends DBusSignal {
        public final UInt32 id;
        public final UInt32 reason;

        public NotificationClosed(String path, UInt32 id, UInt32 reason) throws DBusException {
            // The arguments after the path must follow the signal's own argument order (id, then
            // reason), because dbus-java maps them positionally to the signal body.
            super(path, id, reason);
            this.id = id;
            this.reason = reason;
        }
    }

    /**
     * Server signal, fired when the user clicks an action button or
     * the default action. The {@code default} action key is invoked
     * when the notification itself is clicked.
     */
    class ActionInvoked extends DBusSignal {
        public final UInt32 id;
        public final String actionKey;

        public ActionInvoked(String path, UInt32 id, String actionKey) throws DBusException {
            // The arguments must follow the signal's argument order (id, then action key). A click
            // on the notification body arrives with the key "default".
            super(path, id, actionKey);
            this.id = id;
            this.actionKey = actionKey;
        }
    }
}
