/*
 * Builds menu entries on an activity's menu and wraps each one in a MenuActionHandler. Every top
 * item is created as a sub menu's own item, so a sub menu can later be taken from it and filled
 * with text entries. Config records which entries to offer and holds the handlers once they are
 * built.
 */
package shared.toolkit.common.ui;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.activity.BaseJ42Activity;
import app.widget.MenuActionHandler;

import com.symevex.android42.activity.J42Data_Application;

import shared.toolkit.common.widget.SubMenuEntry;

/**
 * Fills a menu. Every top item can hold a sub menu; every item gets its own id.
 */
public class MenuBuilder {
    public final BaseJ42Activity activity;
    public final Menu menu;

    /**
     * The appData argument is not stored.
     */
    public MenuBuilder(final BaseJ42Activity activity, final J42Data_Application appData, final Menu menu) {
        this.activity = activity;
        this.menu = menu;
    }

    /**
     * Which entries are offered, and the entries once added (null when not added).
     */
    public static class Config {
        /**
         * Every entry starts out offered; callers switch entries off before the menu is built.
         */
        public boolean showDebug = true, showDeviceInfo = true, showColor = true, showHelp = true, showDeveloperMessages = true,
                showFeedback = true, showAppSettings = true, showRating = true, showDeveloperPage = true;
        public MenuActionHandler debugItem, deviceInfoItem, colorItem, helpItem, developerMessagesItem, feedbackItem,
                appSettingsItem, ratingItem, developerPageItem;
    }

    /**
     * showAsAction takes the MenuItem.SHOW_AS_ACTION_* flags.
     */
    public MenuActionHandler addItem(final String title, final Drawable icon, final int showAsAction) {
        // The item is created as a sub menu's item rather than a plain one, so that
        // item.getSubMenu() in addSubMenu returns a menu. Its id comes from View.generateViewId(),
        // so each item gets a new id.
        final MenuItem item = menu.addSubMenu(Menu.NONE, View.generateViewId(), Menu.NONE, title).getItem();
        item.setIcon(icon);
        item.setShowAsAction(showAsAction);
        return new MenuActionHandler(activity, item);
    }

    /**
     * The option flag is not used. The item must come from addItem; a plain menu item has no sub
     * menu, and getSubMenu returns null for it.
     */
    public SubMenuEntry addSubMenu(final MenuItem item, final boolean option) {
        return new SubMenuEntry(item.getSubMenu());
    }

    /**
     * titleId is a string resource id, looked up through the activity.
     */
    public MenuActionHandler addSubItem(final SubMenuEntry entry, final int titleId) {
        return addSubItemText(entry, activity.getString(titleId));
    }

    public MenuActionHandler addSubItemText(final SubMenuEntry entry, final String title) {
        // Each sub item also gets a new id from View.generateViewId().
        return new MenuActionHandler(activity, entry.subMenu.add(Menu.NONE, View.generateViewId(), Menu.NONE, title));
    }
}
