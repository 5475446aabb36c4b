/*
 * Holds the sub menu that MenuBuilder adds its text entries to.
 */
package shared.toolkit.common.widget;

import android.view.SubMenu;

public class SubMenuEntry {
    public final SubMenu subMenu;

    public SubMenuEntry(final SubMenu subMenu) {
        this.subMenu = subMenu;
    }
}
