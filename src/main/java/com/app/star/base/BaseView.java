package com.app.star.base;

public interface BaseView<T> {

    /**
     * Links the view to its presenter of type T.
     */
    void setPresenter(T presenter);
    
    // start from here with showing progress screen
    void showProgress();
    
    // hide progress dialog
    void hideProgress();

}
