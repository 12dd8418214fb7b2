package com.transsion.widgetslib.view.swipmenu;

/**
 * The queries and moves a swipe menu row answers: whether its left or right menu is open, and
 * opening or closing it smoothly.
 */
public interface Controller {
    boolean isCompleteOpen();

    boolean isLeftCompleteOpen();

    boolean isLeftMenuOpen();

    boolean isRightCompleteOpen();

    boolean isRightMenuOpen();

    boolean isMenuOpen();

    boolean isLeftMenuOpenNotEqual();

    boolean isRightMenuOpenNotEqual();

    boolean isMenuOpenNotEqual();

    void smoothCloseMenu();

    void smoothCloseMenu(int duration);

    void smoothOpenLeftMenu();

    void smoothOpenLeftMenu(int duration);

    void smoothOpenMenu();

    void smoothOpenRightMenu();

    void smoothOpenRightMenu(int duration);

    void smoothCloseLeftMenu();

    void smoothCloseRightMenu();
}
