/*
 * Declares start, the single method presenters must implement.
 */
package com.app.star.base;

public interface BasePresenter {

    void start();
}
