package com.norravan.softphone.kmp.platform.desktop.tray.sni;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.freedesktop.dbus.types.UInt32;
import org.freedesktop.dbus.types.Variant;

/**
 * The single source of truth for what the tray menu contains.
 *
 * <h2>Stable integer IDs</h2>
 *
 * <p>The SNI dbusmenu protocol identifies items by integer id, not by
 * index, so these must stay stable.
 *
 * <h2>Revision semantics</h2>
 *
 * <p>{@link #revisionCounter} is bumped whenever {@link #refreshLabels()}
 * sees a change in the labels. {@link #rootLayout()} always returns the
 * current state.
 */
public final class SniMenuModel implements SniObjects.MenuSource {

    /**
     * These ids go over the wire and hosts cache items by them, so never renumber or reuse one.
     * The numeric order is not the display order, which rootLayout() sets. Id 0 is the dbusmenu
     * root.
     */
    public static final int ID_ROOT = 0;
    public static final int ID_MAIN_WINDOW = 1;
    public static final int ID_SEPARATOR_1 = 2;
    public static final int ID_DASHBOARD = 3;
    public static final int ID_SEPARATOR_2 = 4;
    public static final int ID_EXIT = 5;
    public static final int ID_STATUS = 6;
    public static final int ID_SEPARATOR_STATUS = 7;
    public static final int ID_SEPARATOR_PAUSE = 8;
    public static final int ID_PAUSE_STATUS = 9;
    public static final int ID_PAUSE_30 = 10;
    public static final int ID_PAUSE_60 = 11;
    public static final int ID_PAUSE_TOMORROW = 12;
    public static final int ID_RESUME = 13;

    /**
     * Snapshot of all the text/state that flows through the menu.
     * Equality is what {@code refreshLabels()} checks to decide whether
     * to bump the layout revision.
     */
    public static final class Labels {
        public final String status;
        public final String mainWindow;
        public final String dashboard;
        public final String exit;
        public final boolean paused;
        public final String pauseStatus;
        public final String pause30;
        public final String pause60;
        public final String pauseTomorrow;
        public final String resume;

        /**
         * Convenience for the bare 4-row state (no pause UI). Defaults
         * the pause fields to empty strings, so {@link #hasPauseItems()}
         * returns false.
         */
        public Labels(String status, String mainWindow, String dashboard, String exit) {
            // Empty pause strings make hasPauseItems() false, so neither the pause separator nor
            // the pause items are emitted.
            this(status, mainWindow, dashboard, exit, false, "", "", "", "", "");
        }

        public Labels(String status, String mainWindow, String dashboard, String exit, boolean paused,
                String pauseStatus, String pause30, String pause60, String pauseTomorrow, String resume) {
            this.status = status;
            this.mainWindow = mainWindow;
            this.dashboard = dashboard;
            this.exit = exit;
            this.paused = paused;
            this.pauseStatus = pauseStatus;
            this.pause30 = pause30;
            this.pause60 = pause60;
            this.pauseTomorrow = pauseTomorrow;
            this.resume = resume;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Labels other)) {
                return false;
            }
            return Objects.equals(status, other.status) && Objects.equals(mainWindow, other.mainWindow)
                    && Objects.equals(dashboard, other.dashboard) && Objects.equals(exit, other.exit)
                    && paused == other.paused && Objects.equals(pauseStatus, other.pauseStatus)
                    && Objects.equals(pause30, other.pause30) && Objects.equals(pause60, other.pause60)
                    && Objects.equals(pauseTomorrow, other.pauseTomorrow) && Objects.equals(resume, other.resume);
        }

        @Override
        public int hashCode() {
            return Objects.hash(status, mainWindow, dashboard, exit, paused, pauseStatus, pause30, pause60,
                    pauseTomorrow, resume);
        }

        boolean hasPauseItems() {
            // Only pause30 is checked. A caller that wants the pause group must make pause30
            // non-empty, whatever the other pause strings hold.
            return !pause30.isEmpty();
        }
    }

    @FunctionalInterface
    public interface LabelProvider {
        Labels current();
    }

    private final LabelProvider labelProvider;
    /**
     * Starts at 1 and only ever increments. Hosts compare it with the revision of the layout they
     * last fetched.
     */
    private final AtomicInteger revisionCounter = new AtomicInteger(1);
    /** Cached snapshot of labels at last refresh, used by
     *  `refreshLabels()` to detect whether anything visible actually
     *  changed and so whether to bump the revision. */
    private volatile Labels labels;

    public SniMenuModel(LabelProvider labelProvider) {
        this.labelProvider = labelProvider;
        // The snapshot taken here is the state that revision 1 describes, so a first GetLayout has
        // content without any refresh.
        this.labels = labelProvider.current();
    }

    @Override
    public UInt32 revision() {
        return new UInt32(revisionCounter.get());
    }

    @Override
    public boolean refreshLabels() {
        Labels fresh = labelProvider.current();
        // Compares all ten fields, including pause strings that are hidden in the current state,
        // so a change to any of them bumps the revision.
        if (fresh.equals(labels)) return false;
        this.labels = fresh;
        revisionCounter.incrementAndGet();
        return true;
    }

    /**
     * Full menu tree.
     *
     * <p>The first item is a non-interactive status line at the top of the
     * menu; `enabled=false` greys it so it reads as content rather than a
     * clickable action.
     *
     * <p>Then the action entries (main window / dashboard / pause items / exit).
     *
     * <p>Pause items depend on the `paused` flag, see `pauseItem()`.
     */
    @Override
    public SniProtocol.LayoutItem rootLayout() {
        // Reads the volatile field once, so the whole tree comes from one snapshot even if
        // refreshLabels() swaps it during the build.
        Labels current = labels;
        List<Variant<?>> children = new ArrayList<>();
        children.add(child(statusItem(current.status)));
        children.add(child(separatorItem(ID_SEPARATOR_STATUS)));
        children.add(child(standardItem(ID_MAIN_WINDOW, current.mainWindow)));
        children.add(child(separatorItem(ID_SEPARATOR_1)));
        children.add(child(standardItem(ID_DASHBOARD, current.dashboard)));
        if (current.hasPauseItems()) {
            children.add(child(separatorItem(ID_SEPARATOR_PAUSE)));
            // All five pause items are emitted whenever the pause group exists. Pausing and
            // resuming change only their visible/enabled flags, so the tree shape stays fixed
            // while paused flips.
            for (int id : PAUSE_IDS) {
                children.add(child(pauseItem(id, current)));
            }
        }
        children.add(child(separatorItem(ID_SEPARATOR_2)));
        children.add(child(standardItem(ID_EXIT, current.exit)));

        Map<String, Variant<?>> props = new LinkedHashMap<>();
        // Tells the host that the root's children are shown as a menu.
        props.put("children-display", new Variant<>("submenu"));

        return new SniProtocol.LayoutItem(ID_ROOT, props, children);
    }

    /** Returns the layout for a single item by id, or null if unknown. */
    @Override
    public SniProtocol.LayoutItem itemLayout(int id) {
        Labels current = labels;
        return switch (id) {
            case ID_ROOT -> rootLayout();
            case ID_MAIN_WINDOW -> standardItem(ID_MAIN_WINDOW, current.mainWindow);
            case ID_DASHBOARD -> standardItem(ID_DASHBOARD, current.dashboard);
            case ID_EXIT -> standardItem(ID_EXIT, current.exit);
            case ID_STATUS -> statusItem(current.status);
            // Pause ids yield null when there is no pause group, matching their absence from
            // rootLayout(). Menu.GetLayout then falls back to the root.
            case ID_PAUSE_STATUS, ID_PAUSE_30, ID_PAUSE_60, ID_PAUSE_TOMORROW, ID_RESUME ->
                current.hasPauseItems() ? pauseItem(id, current) : null;
            case ID_SEPARATOR_1, ID_SEPARATOR_2, ID_SEPARATOR_STATUS, ID_SEPARATOR_PAUSE -> separatorItem(id);
            default -> null;
        };
    }

    /** Properties (as `a{sv}`) for a single item by id. */
    @Override
    public Map<String, Variant<?>> itemProperties(int id) {
        SniProtocol.LayoutItem item = itemLayout(id);
        // An unknown id gives an empty map rather than null, so callers can call get() on the
        // result directly.
        return item == null ? new LinkedHashMap<>() : item.properties;
    }

    /**
     * Bulk property list for every item whose visible state depends on
     * the current `labels`.
     */
    public List<SniProtocol.ItemProperties> dynamicItemProperties() {
        Labels current = labels;
        List<SniProtocol.ItemProperties> out = new ArrayList<>();
        // Separators and the root are left out because none of their properties depend on labels.
        // Pause items also carry visible and enabled, since both flip with paused.
        out.add(new SniProtocol.ItemProperties(ID_STATUS, labelOnly(current.status)));
        out.add(new SniProtocol.ItemProperties(ID_MAIN_WINDOW, labelOnly(current.mainWindow)));
        out.add(new SniProtocol.ItemProperties(ID_DASHBOARD, labelOnly(current.dashboard)));
        out.add(new SniProtocol.ItemProperties(ID_EXIT, labelOnly(current.exit)));
        if (current.hasPauseItems()) {
            for (int id : PAUSE_IDS) {
                SniProtocol.LayoutItem item = pauseItem(id, current);
                Map<String, Variant<?>> props = new LinkedHashMap<>();
                props.put("label", item.properties.get("label"));
                props.put("visible", item.properties.get("visible"));
                props.put("enabled", item.properties.get("enabled"));
                out.add(new SniProtocol.ItemProperties(id, props));
            }
        }
        return out;
    }

    /**
     * This order is also the display order of the pause group.
     */
    private static final int[] PAUSE_IDS = new int[] {
        ID_PAUSE_STATUS, ID_PAUSE_30, ID_PAUSE_60, ID_PAUSE_TOMORROW, ID_RESUME
    };

    /**
     * Build a pause-set item with the correct visibility/label for
     * the current `paused` state. Items that don't make sense in the
     * current state get `visible=false` so the host hides them:
     *
     *   paused=false: status hidden; 30/60/tomorrow shown; resume hidden
     *   paused=true:  status shown (disabled); 30/60/tomorrow hidden; resume shown
     */
    private static SniProtocol.LayoutItem pauseItem(int id, Labels current) {
        String label;
        boolean visible;
        boolean enabled = true;
        switch (id) {
            case ID_PAUSE_STATUS -> { label = current.pauseStatus; visible = current.paused; enabled = false; }
            case ID_PAUSE_30 -> { label = current.pause30; visible = !current.paused; }
            case ID_PAUSE_60 -> { label = current.pause60; visible = !current.paused; }
            case ID_RESUME -> { label = current.resume; visible = current.paused; }
            // Only ids from PAUSE_IDS reach this method, so the default branch handles only
            // ID_PAUSE_TOMORROW.
            default -> { label = current.pauseTomorrow; visible = !current.paused; }
        }
        SniProtocol.LayoutItem item = standardItem(id, label);
        item.properties.put("visible", new Variant<>(visible));
        // Pause status line is informational: keep it greyed so it reads
        // as content, not another clickable action.
        item.properties.put("enabled", new Variant<>(enabled));
        return item;
    }

    private static Map<String, Variant<?>> labelOnly(String label) {
        Map<String, Variant<?>> m = new LinkedHashMap<>();
        m.put("label", new Variant<>(label));
        return m;
    }

    private static Variant<?> child(SniProtocol.LayoutItem item) {
        // dbusmenu layout struct: item id, property dict, and children wrapped as variants. The
        // explicit signature is needed because it cannot be inferred from the Java object.
        return new Variant<>(item, "(ia{sv}av)");
    }

    private static SniProtocol.LayoutItem standardItem(int id, String label) {
        Map<String, Variant<?>> p = new LinkedHashMap<>();
        p.put("type", new Variant<>("standard"));
        p.put("label", new Variant<>(label));
        p.put("enabled", new Variant<>(true));
        p.put("visible", new Variant<>(true));
        // A new mutable map on every call: pauseItem() and statusItem() overwrite entries in it,
        // so a shared map would leak those changes to other items.
        return new SniProtocol.LayoutItem(id, p, new ArrayList<>());
    }

    private static SniProtocol.LayoutItem statusItem(String label) {
        // Disabled standard item: shows the label in normal text, not as
        // an action, so it reads as informational content above the
        // actual menu entries.
        SniProtocol.LayoutItem item = standardItem(ID_STATUS, label);
        item.properties.put("enabled", new Variant<>(false));
        return item;
    }

    private static SniProtocol.LayoutItem separatorItem(int id) {
        Map<String, Variant<?>> p = new LinkedHashMap<>();
        p.put("type", new Variant<>("separator"));
        p.put("enabled", new Variant<>(true));
        p.put("visible", new Variant<>(true));
        return new SniProtocol.LayoutItem(id, p, new ArrayList<>());
    }
}
