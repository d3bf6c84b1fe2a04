/*
 * Publishes the two DBus objects behind the Linux tray icon: Item serves the StatusNotifierItem
 * properties and forwards icon clicks, and Menu serves the dbusmenu tree by delegating to a
 * MenuSource. The host reads Item's "Menu" property to find MENU_PATH. It then calls AboutToShow
 * or AboutToShowGroup, which make the source refresh its labels, before reading GetLayout or
 * properties from the same source. Clicks come back through MenuActions. Neither object keeps
 * mutable state: the label snapshot and revision live in the MenuSource.
 */
package com.norravan.softphone.kmp.platform.desktop.tray.sni;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.freedesktop.dbus.DBusPath;
import org.freedesktop.dbus.interfaces.Properties;
import org.freedesktop.dbus.types.UInt32;
import org.freedesktop.dbus.types.Variant;

/**
 * Concrete DBus objects published by the StatusNotifier tray backend on Linux.
 *
 * <p>Exports {@code org.kde.StatusNotifierItem} at
 * {@code /StatusNotifierItem} and {@code com.canonical.dbusmenu} at
 * {@code /MenuBar} via dbus-java.
 */
public final class SniObjects {

    /**
     * ITEM_PATH is returned by Item.getObjectPath. MENU_PATH is used both by Menu.getObjectPath
     * and by Item's "Menu" property, so the host always finds the menu where it is exported.
     */
    public static final String ITEM_PATH = "/StatusNotifierItem";
    public static final String MENU_PATH = "/MenuBar";

    /**
     * Only a holder for the nested types, so it is never instantiated.
     */
    private SniObjects() {}

    /** Actions that the DBus menu triggers. */
    public interface MenuActions {
        /**
         * Receives the raw dbusmenu item id, for example SniMenuModel.ID_EXIT, and only for
         * "clicked" events from Event or EventGroup.
         */
        void onItemClicked(int itemId);
        void onActivate();
    }

    /**
     * Source of truth for the dbusmenu tree. {@link SniMenuModel} implements
     * this; the interface keeps the DBus bindings decoupled from the
     * menu-building logic.
     */
    public interface MenuSource {
        SniProtocol.LayoutItem rootLayout();
        /**
         * May return null for an unknown id; GetLayout then falls back to rootLayout.
         */
        SniProtocol.LayoutItem itemLayout(int id);
        Map<String, Variant<?>> itemProperties(int id);
        /**
         * Sent with every GetLayout reply so the host can tell whether its cached tree is stale.
         */
        org.freedesktop.dbus.types.UInt32 revision();
        /**
         * Re-read the provider's current labels and pause state,
         * bump revision if anything has changed since the last
         * snapshot. Returns `true` iff the revision was bumped.
         *
         * Called from `Menu.AboutToShow` and `Menu.AboutToShowGroup`.
         */
        boolean refreshLabels();
    }

    // StatusNotifierItem

    public static final class Item implements SniProtocol.StatusNotifierItem, Properties {
        /**
         * All fields are fixed at construction; properties() rebuilds the exported map from them
         * on every read.
         */
        private final String id;
        private final String iconName;
        private final String title;
        private final List<SniProtocol.Pixmap> pixmaps;
        private final String iconThemePath;
        private final MenuActions actions;

        public Item(String id, String iconName, String title, List<SniProtocol.Pixmap> pixmaps, String iconThemePath, MenuActions actions) {
            this.id = id;
            this.iconName = iconName;
            this.title = title;
            this.pixmaps = pixmaps;
            this.iconThemePath = iconThemePath;
            this.actions = actions;
        }

        @Override public String getObjectPath() { return ITEM_PATH; }

        /**
         * Primary and secondary clicks lead to the same action, and the click coordinates are
         * ignored.
         */
        @Override public void Activate(int x, int y) { actions.onActivate(); }
        @Override public void SecondaryActivate(int x, int y) { actions.onActivate(); }
        @Override public void ContextMenu(int x, int y) { /* menu opens via the bus */ }
        @Override public void Scroll(int delta, String orientation) {}
        @Override public void ProvideXdgActivationToken(String token) {}

        @Override
        @SuppressWarnings("unchecked")
        public <A> A Get(String interfaceName, String property) {
            // interfaceName is ignored and an unknown property yields null. The unchecked cast
            // means a caller expecting the wrong type fails only where it uses the value.
            Variant<?> v = properties().get(property);
            return v == null ? null : (A) v.getValue();
        }

        @Override
        public <A> void Set(String interfaceName, String property, A value) {
            // The item is read-only; writes are ignored.
        }

        @Override
        public Map<String, Variant<?>> GetAll(String interfaceName) {
            return properties();
        }

        private Map<String, Variant<?>> properties() {
            Map<String, Variant<?>> p = new LinkedHashMap<>();
            p.put("Category", new Variant<>("ApplicationStatus"));
            p.put("Id", new Variant<>(id));
            p.put("Title", new Variant<>(title));
            p.put("Status", new Variant<>("Active"));
            p.put("WindowId", new Variant<>(0));
            p.put("IconName", new Variant<>(iconName));
            // The signature is passed explicitly because a generic list's element type is erased
            // at runtime, which matters most for the empty overlay and attention lists below.
            p.put("IconPixmap", new Variant<>(pixmaps, "a(iiay)"));
            p.put("IconThemePath", new Variant<>(iconThemePath));
            p.put("OverlayIconName", new Variant<>(""));
            p.put("OverlayIconPixmap", new Variant<>(new ArrayList<SniProtocol.Pixmap>(), "a(iiay)"));
            p.put("AttentionIconName", new Variant<>(""));
            p.put("AttentionIconPixmap", new Variant<>(new ArrayList<SniProtocol.Pixmap>(), "a(iiay)"));
            p.put("AttentionMovieName", new Variant<>(""));
            // The tooltip has no icon and an empty body, and uses the item title as its heading.
            p.put("ToolTip", new Variant<>(new SniProtocol.ToolTip("", new ArrayList<>(), title, ""), "(sa(iiay)ss)"));
            p.put("ItemIsMenu", new Variant<>(false));
            p.put("Menu", new Variant<>(new DBusPath(MENU_PATH)));
            return p;
        }
    }

    // Menu (dbusmenu)

    public static final class Menu implements SniProtocol.DBusMenu, Properties {
        private final MenuSource source;
        private final MenuActions actions;

        public Menu(MenuSource source, MenuActions actions) {
            this.source = source;
            this.actions = actions;
        }

        @Override public String getObjectPath() { return MENU_PATH; }

        @Override
        public SniProtocol.Pair<UInt32, SniProtocol.LayoutItem> GetLayout(int parentId, int depth, List<String> propertyNames) {
            // depth and propertyNames are ignored, and the whole subtree is always returned. For
            // example, parentId 99 is unknown, so the reply is the root layout with id 0.
            SniProtocol.LayoutItem item = source.itemLayout(parentId);
            if (item == null) item = source.rootLayout();
            return new SniProtocol.Pair<>(source.revision(), item);
        }

        @Override
        public List<SniProtocol.ItemProperties> GetGroupProperties(List<Integer> ids, List<String> propertyNames) {
            // propertyNames is ignored, and each requested id gets an entry, even one the source
            // does not know, which then has whatever map itemProperties returns for it.
            List<SniProtocol.ItemProperties> out = new ArrayList<>();
            for (int id : ids) {
                out.add(new SniProtocol.ItemProperties(id, source.itemProperties(id)));
            }
            return out;
        }

        @Override
        public Variant<?> GetProperty(int id, String name) {
            Variant<?> v = source.itemProperties(id).get(name);
            // A property an item lacks, such as "label" on a separator, comes back as an
            // empty-string variant instead of null.
            return v == null ? new Variant<>("") : v;
        }

        @Override
        public void Event(int id, String eventId, Variant<?> data, UInt32 timestamp) {
            // Any event id other than "clicked" is dropped.
            if ("clicked".equals(eventId)) actions.onItemClicked(id);
        }

        @Override
        public List<Integer> EventGroup(List<SniProtocol.MenuEvent> events) {
            for (SniProtocol.MenuEvent e : events) {
                if ("clicked".equals(e.eventId)) actions.onItemClicked(e.id);
            }
            // Returns an empty id list whatever the events were.
            return new ArrayList<>();
        }

        @Override
        public boolean AboutToShow(int id) {
            // Used as a hint to refresh the dynamic labels so the next
            // `GetLayout` returns the latest state. Returns whether
            // anything changed.
            return source.refreshLabels();
        }

        /**
         * Refreshes the labels and, if anything changed, returns all
         * requested ids as needing an update.
         */
        @Override
        public SniProtocol.Pair<int[], int[]> AboutToShowGroup(List<Integer> ids) {
            boolean needsUpdate = source.refreshLabels();
            // If the labels changed, every requested id is reported as needing an update, so ids
            // [1, 3] give [1, 3]. If nothing changed the array is empty. The second array is
            // always empty.
            int[] updated = new int[needsUpdate ? ids.size() : 0];
            for (int i = 0; i < updated.length; i++) {
                updated[i] = ids.get(i);
            }
            return new SniProtocol.Pair<>(updated, new int[0]);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <A> A Get(String interfaceName, String property) {
            Variant<?> v = properties().get(property);
            return v == null ? null : (A) v.getValue();
        }

        @Override
        public <A> void Set(String interfaceName, String property, A value) {
            // Menu is read-only from the host side.
        }

        @Override
        public Map<String, Variant<?>> GetAll(String interfaceName) {
            return properties();
        }

        private Map<String, Variant<?>> properties() {
            // Fixed values are used: Version is sent as UInt32 3, and IconThemePath is an empty
            // list whose "as" signature must be given explicitly.
            Map<String, Variant<?>> p = new LinkedHashMap<>();
            p.put("Version", new Variant<>(new UInt32(3)));
            p.put("TextDirection", new Variant<>("ltr"));
            p.put("Status", new Variant<>("normal"));
            p.put("IconThemePath", new Variant<>(new ArrayList<String>(), "as"));
            return p;
        }
    }
}
