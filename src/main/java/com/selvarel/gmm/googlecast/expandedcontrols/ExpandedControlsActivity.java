package com.selvarel.gmm.googlecast.expandedcontrols;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/**
 * The screen Cast opens for its expanded controls, named by CastOptionsProvider.
 */
public class ExpandedControlsActivity extends ExpandedControllerActivity {
}
