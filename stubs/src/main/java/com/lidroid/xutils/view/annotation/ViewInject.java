// Stands in for xUtils 2 (a small replacement written from this app's calls).
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.*;

/** Field filled by ViewUtils.inject with the view of this id. */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value();
}
