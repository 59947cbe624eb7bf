/*
 * Declares an activity with no members of its own; all of its behaviour comes from BaseActivity.
 */
package com.app.star.ui;

public class EveryWeekYiZhan_Action extends BaseActivity {
}
