/*
 * View callbacks for dialogs and refresh; every default does nothing.
 */
package com.melrovel.robotvacuum.base;

public interface IBaseView {

    default void showDialog() {
    }

    default void hideDialog() {
    }

    default void startRefresh() {
    }

    default void finishRefresh() {
    }
}
