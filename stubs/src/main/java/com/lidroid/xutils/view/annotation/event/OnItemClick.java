// Stands in for xUtils 2 (a small replacement written from this app's calls).
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.*;

/** Method called by a AdapterView.OnItemClickListener that ViewUtils.inject sets on the views of these ids. */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnItemClick {
    int[] value();
}
