package com.torratec.android.utils;

/**
 * This class provides all property of data which used in expandable list menu items
 * This is the model class for menu items that will be displayed in expandable list view.
 *
 */
public class ExpandedMenuModel {

    String iconName = "";
    /**
     * Drawable resource id. Android never assigns 0 to a resource, so the default means no icon.
     */
    int icon_res = 0;
    /**
     * Whether the menu row shows an expand arrow.
     */
    boolean arrow;


    //Constructor
    public ExpandedMenuModel(String iconName, int icon_res, boolean arrow) {
        // Constructor arguments replace the field defaults, so passing null replaces the ""
        // default name.
        this.iconName = iconName;
        this.icon_res = icon_res;
        this.arrow = arrow;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public boolean isArrow() {
        return arrow;
    }

    public void setArrow(boolean arrow) {
        this.arrow = arrow;
    }

    public int getIcon_res() {
        return icon_res;
    }

    public void setIcon_res(int icon_res) {
        this.icon_res = icon_res;
    }
}
