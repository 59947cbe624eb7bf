// Stand-in for Umeng's update SDK (UmengDialogButtonListener): a plain stand-in that lets the app run.
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int status);
}
