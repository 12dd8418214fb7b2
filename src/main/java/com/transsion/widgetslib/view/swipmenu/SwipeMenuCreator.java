package com.transsion.widgetslib.view.swipmenu;

/**
 * A interface to create menu for every single item.
 *
 */
public interface SwipeMenuCreator {
}
