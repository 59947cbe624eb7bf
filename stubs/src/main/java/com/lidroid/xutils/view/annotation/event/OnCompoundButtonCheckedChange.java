// Stands in for xUtils 2 (a small replacement written from this app's calls).
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.*;

/** Method called by a CompoundButton.OnCheckedChangeListener that ViewUtils.inject sets on the views of these ids. */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnCompoundButtonCheckedChange {
    int[] value();
}
