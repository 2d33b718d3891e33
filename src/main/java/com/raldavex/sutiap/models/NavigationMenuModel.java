/*
 * Holds a drawer row's colour and icon as int values and its title as text, all set once in the
 * constructor and read back through getters.
 */
package com.raldavex.sutiap.models;

/**
 * One drawer row: its background colour, icon and title.
 */
public class NavigationMenuModel {

    int color;
    int icon;
    String name;

    public NavigationMenuModel(int color, int icon, String name) {
        this.color = color;
        this.icon = icon;
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
