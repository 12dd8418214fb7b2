package com.transsion.widgetslib.view.swipmenu;

/**
 * A interface to create menu for every single item.
 *
 */
public interface SwipeMenuCreator {
    /**
     * Adds the row's items, in order, to menu.getMenuItems(); the menu is empty when this is called.
     */
    void onCreateMenu(SwipeMenu menu);
}
