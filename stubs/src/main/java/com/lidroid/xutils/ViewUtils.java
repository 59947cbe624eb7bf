// Stands in for xUtils 2 (a small replacement written from this app's calls).
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.*;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Fills @ViewInject fields and wires the event-annotated methods of a handler and its
 * superclasses (up to the android classes). Ids that are not found are skipped.
 */
public class ViewUtils {

    public static void inject(Activity activity) {
        inject(activity, (Object) activity);
    }

    public static void inject(Object handler, View view) {
        inject(handler, (Object) view);
    }

    private static View find(Object src, int id) {
        return src instanceof Activity ? ((Activity) src).findViewById(id) : ((View) src).findViewById(id);
    }

    private static void inject(Object handler, Object src) {
        for (Class<?> c = handler.getClass(); c != null; c = c.getSuperclass()) {
            String n = c.getName();
            if (n.startsWith("android.") || n.startsWith("java.")) break;
            for (Field f : c.getDeclaredFields()) {
                ViewInject vi = f.getAnnotation(ViewInject.class);
                if (vi == null) continue;
                View v = find(src, vi.value());
                if (v == null) continue;
                try {
                    f.setAccessible(true);
                    f.set(handler, v);
                } catch (Exception e) {
                    Log.e("ViewUtils", "cannot set " + c.getSimpleName() + "." + f.getName(), e);
                }
            }
            for (Method m : c.getDeclaredMethods()) {
                for (Annotation a : m.getDeclaredAnnotations()) {
                    if (!a.annotationType().getPackage().equals(OnClick.class.getPackage())) continue;
                    int[] ids;
                    try {
                        ids = (int[]) a.annotationType().getMethod("value").invoke(a);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                    m.setAccessible(true);
                    Listener l = new Listener(handler, m);
                    for (int id : ids) {
                        View v = find(src, id);
                        if (v != null) l.attach(a, v);
                    }
                }
            }
        }
    }

    /** Calls the handler method with the listener's leading arguments (as many as it takes). */
    private static class Listener implements View.OnClickListener, View.OnLongClickListener,
            View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
            RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
        final Object handler;
        final Method method;

        Listener(Object handler, Method method) {
            this.handler = handler;
            this.method = method;
        }

        void attach(Annotation a, View v) {
            // An event annotation other than these seven attaches nothing, whereas xUtils also
            // wires further events, such as seek-bar and scroll changes.
            if (a instanceof OnClick) v.setOnClickListener(this);
            else if (a instanceof OnLongClick) v.setOnLongClickListener(this);
            else if (a instanceof OnTouch) v.setOnTouchListener(this);
            else if (a instanceof OnItemClick && v instanceof AdapterView) ((AdapterView<?>) v).setOnItemClickListener(this);
            else if (a instanceof OnItemLongClick && v instanceof AdapterView) ((AdapterView<?>) v).setOnItemLongClickListener(this);
            else if (a instanceof OnRadioGroupCheckedChange && v instanceof RadioGroup) ((RadioGroup) v).setOnCheckedChangeListener(this);
            else if (a instanceof OnCompoundButtonCheckedChange && v instanceof CompoundButton) ((CompoundButton) v).setOnCheckedChangeListener(this);
        }

        /** Returns the method's boolean result, false for void. */
        private boolean call(Object... args) {
            try {
                // xUtils invokes the handler method with all of the listener's arguments, so there
                // the method needs the full listener signature. Here it may take only the leading
                // ones: onItemClick's (p, v, pos, id) feeds a two-parameter method with just p and
                // v.
                Object r = method.invoke(handler, Arrays.copyOf(args, Math.min(args.length, method.getParameterCount())));
                return r instanceof Boolean && (Boolean) r;
            } catch (InvocationTargetException e) {
                Throwable t = e.getCause();
                if (t instanceof RuntimeException) throw (RuntimeException) t;
                if (t instanceof Error) throw (Error) t;
                throw new RuntimeException(t);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        public void onClick(View v) { call(v); }
        public boolean onLongClick(View v) { return call(v); }
        public boolean onTouch(View v, MotionEvent e) { return call(v, e); }
        public void onItemClick(AdapterView<?> p, View v, int pos, long id) { call(p, v, pos, id); }
        public boolean onItemLongClick(AdapterView<?> p, View v, int pos, long id) { return call(p, v, pos, id); }
        public void onCheckedChanged(RadioGroup g, int checkedId) { call(g, checkedId); }
        public void onCheckedChanged(CompoundButton b, boolean checked) { call(b, checked); }
    }
}
