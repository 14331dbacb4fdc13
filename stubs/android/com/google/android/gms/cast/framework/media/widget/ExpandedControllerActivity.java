/*
 * Stand-in for the Cast SDK's expanded controls screen
 * (com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity): with no Cast
 * device there is no remote media to control, so it is a plain activity.
 */
package com.google.android.gms.cast.framework.media.widget;

import androidx.appcompat.app.AppCompatActivity;

public class ExpandedControllerActivity extends AppCompatActivity {
}
