/*
 * Declares the DBus interfaces and data types of a StatusNotifierItem tray so that dbus-java can
 * map them onto bus calls. The item and menu interfaces describe what a tray host calls. The
 * watcher interface holds the single registration call. The nested classes are the structs, tuples
 * and signals those calls carry, and @Position fixes the order of their fields so they line up
 * with the DBus signature given above each class.
 */
package com.norravan.softphone.kmp.platform.desktop.tray.sni;

import java.util.List;
import java.util.Map;

import org.freedesktop.dbus.Struct;
import org.freedesktop.dbus.Tuple;
import org.freedesktop.dbus.annotations.DBusInterfaceName;
import org.freedesktop.dbus.annotations.Position;
import org.freedesktop.dbus.exceptions.DBusException;
import org.freedesktop.dbus.interfaces.DBusInterface;
import org.freedesktop.dbus.messages.DBusSignal;
import org.freedesktop.dbus.types.UInt32;
import org.freedesktop.dbus.types.Variant;

/**
 * DBus types of the StatusNotifierItem tray: {@code org.kde.StatusNotifierItem},
 * {@code org.kde.StatusNotifierWatcher} and {@code com.canonical.dbusmenu}, with the structs they carry.
 */
public final class SniProtocol {

    /**
     * Only a namespace for the nested types; it is never instantiated.
     */
    private SniProtocol() {}

    /**
     * The annotation sets the interface name on the bus. The method names stay capitalised because
     * dbus-java uses them as the member names.
     */
    @DBusInterfaceName("org.kde.StatusNotifierItem")
    public interface StatusNotifierItem extends DBusInterface {
        /**
         * The x and y arguments are screen coordinates as the host reports them.
         */
        void Activate(int x, int y);
        void SecondaryActivate(int x, int y);
        void ContextMenu(int x, int y);
        void Scroll(int delta, String orientation);
        void ProvideXdgActivationToken(String token);
    }

    @DBusInterfaceName("org.kde.StatusNotifierWatcher")
    public interface StatusNotifierWatcher extends DBusInterface {
        /**
         * The tray calls this on the watcher, passing its own service name so that hosts start
         * showing the item.
         */
        void RegisterStatusNotifierItem(String service);
    }

    @DBusInterfaceName("com.canonical.dbusmenu")
    public interface DBusMenu extends DBusInterface {
        /**
         * Returns the layout revision and the tree below parentId, down to recursionDepth levels.
         * An empty propertyNames list asks for every property.
         */
        Pair<UInt32, LayoutItem> GetLayout(int parentId, int recursionDepth, List<String> propertyNames);
        List<ItemProperties> GetGroupProperties(List<Integer> ids, List<String> propertyNames);
        Variant<?> GetProperty(int id, String name);
        void Event(int id, String eventId, Variant<?> data, UInt32 timestamp);
        /**
         * Returns the ids from the events that could not be handled.
         */
        List<Integer> EventGroup(List<MenuEvent> events);
        boolean AboutToShow(int id);
        /**
         * The first array holds the ids whose menus need an update, and the second holds the ids
         * that were not found.
         */
        Pair<int[], int[]> AboutToShowGroup(List<Integer> ids);

        /** Changed properties of items ({@code a(ia{sv})}) and removed property names ({@code a(ias)}). */
        class ItemsPropertiesUpdated extends DBusSignal {
            public final List<ItemProperties> updatedProps;
            public final List<RemovedProperties> removedProps;

            public ItemsPropertiesUpdated(String path, List<ItemProperties> updatedProps, List<RemovedProperties> removedProps)
                    throws DBusException {
                // super builds the signal message from the path and these arguments in order, so
                // the order must match a(ia{sv})a(ias). The fields only keep the same values for
                // Java handlers.
                super(path, updatedProps, removedProps);
                this.updatedProps = updatedProps;
                this.removedProps = removedProps;
            }
        }

        /** The layout below {@code parent} changed; hosts fetch it again with GetLayout. */
        class LayoutUpdated extends DBusSignal {
            /**
             * Hosts compare this with the revision that GetLayout returned to decide whether to
             * fetch again.
             */
            public final UInt32 revision;
            public final int parent;

            public LayoutUpdated(String path, UInt32 revision, int parent) throws DBusException {
                // The arguments are passed in signature order, revision before parent, to match
                // (ui).
                super(path, revision, parent);
                this.revision = revision;
                this.parent = parent;
            }
        }
    }

    /** Two out-arguments of one method call. */
    public static final class Pair<A, B> extends Tuple {
        /**
         * Position sets the order of the out-arguments in the reply. For GetLayout, first is the
         * revision and second is the layout.
         */
        @Position(0)
        public final A first;
        @Position(1)
        public final B second;

        public Pair(A first, B second) {
            this.first = first;
            this.second = second;
        }
    }

    /** Icon image: width, height and ARGB32 pixels in network byte order ({@code (iiay)}). */
    public static final class Pixmap extends Struct {
        /**
         * Members are marshalled in Position order, so width, height and data match (iiay).
         */
        @Position(0)
        public final int width;
        @Position(1)
        public final int height;
        /**
         * ARGB32 uses 4 bytes per pixel, so a 16 by 16 icon needs 1024 bytes.
         */
        @Position(2)
        public final byte[] data;

        public Pixmap(int width, int height, byte[] data) {
            this.width = width;
            this.height = height;
            this.data = data;
        }
    }

    /** {@code (sa(iiay)ss)}: icon name, icon pixmaps, title, description. */
    public static final class ToolTip extends Struct {
        @Position(0)
        public final String iconName;
        @Position(1)
        public final List<Pixmap> pixmaps;
        @Position(2)
        public final String title;
        @Position(3)
        public final String description;

        public ToolTip(String iconName, List<Pixmap> pixmaps, String title, String description) {
            this.iconName = iconName;
            this.pixmaps = pixmaps;
            this.title = title;
            this.description = description;
        }
    }

    /** One menu node {@code (ia{sv}av)}: id, properties and its children wrapped as variants. */
    public static final class LayoutItem extends Struct {
        @Position(0)
        public final int id;
        @Position(1)
        public final Map<String, Variant<?>> properties;
        /**
         * Each variant holds another LayoutItem, which is what makes the menu a tree.
         */
        @Position(2)
        public final List<Variant<?>> children;

        public LayoutItem(int id, Map<String, Variant<?>> properties, List<Variant<?>> children) {
            this.id = id;
            this.properties = properties;
            this.children = children;
        }
    }

    /** {@code (ia{sv})}: an item id with its properties. */
    public static final class ItemProperties extends Struct {
        @Position(0)
        public final int id;
        @Position(1)
        public final Map<String, Variant<?>> properties;

        public ItemProperties(int id, Map<String, Variant<?>> properties) {
            this.id = id;
            this.properties = properties;
        }
    }

    /** {@code (ias)}: an item id with the names of its removed properties. */
    public static final class RemovedProperties extends Struct {
        @Position(0)
        public final int id;
        @Position(1)
        public final List<String> names;

        public RemovedProperties(int id, List<String> names) {
            this.id = id;
            this.names = names;
        }
    }

    /** {@code (isvu)}: one entry of EventGroup. */
    public static final class MenuEvent extends Struct {
        @Position(0)
        public final int id;
        /**
         * Names what happened to the item, such as a click.
         */
        @Position(1)
        public final String eventId;
        @Position(2)
        public final Variant<?> data;
        @Position(3)
        public final UInt32 timestamp;

        public MenuEvent(int id, String eventId, Variant<?> data, UInt32 timestamp) {
            this.id = id;
            this.eventId = eventId;
            this.data = data;
            this.timestamp = timestamp;
        }
    }
}
