/*
 * Supplies the Cast framework's configuration: the default media receiver app, a media
 * notification with four actions, and ExpandedControlsActivity both as the expanded controller and
 * as the activity the notification opens. Everything is built fresh on each getCastOptions call
 * from the context-independent constants below.
 */
package com.selvarel.gmm.googlecast;

import android.content.Context;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.selvarel.gmm.googlecast.expandedcontrols.ExpandedControlsActivity;

import java.util.ArrayList;
import java.util.List;

public class CastOptionsProvider implements OptionsProvider{
    private static final String RECEIVER_APP_ID = CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID;

    @Override
    public CastOptions getCastOptions(Context context) {

        List<String> buttonActions= new ArrayList<>();
        buttonActions.add(MediaIntentReceiver.ACTION_REWIND);
        buttonActions.add(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK);
        buttonActions.add(MediaIntentReceiver.ACTION_FORWARD);
        buttonActions.add(MediaIntentReceiver.ACTION_STOP_CASTING);

        // The int array picks compact-view actions by index into buttonActions, so 1 and 3 select
        // toggle playback and stop casting. The skip step of 30 * 1000 gives 30000 ms for the
        // rewind and forward actions.
        NotificationOptions notificationOptions = new NotificationOptions.Builder().setActions(buttonActions, new int[]{1, 3})
            .setSkipStepMs(30 * 1000)
            .setTargetActivityClassName(ExpandedControlsActivity.class.getName())
            .build();

        CastMediaOptions mediaOptions = new CastMediaOptions.Builder().setNotificationOptions(notificationOptions)
            .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
            .build();
        return new CastOptions.Builder()
            .setReceiverApplicationId(RECEIVER_APP_ID)
            .setCastMediaOptions(mediaOptions)
            .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Returns no additional session providers, so only the Cast session configured above is
        // offered.
        return null;
    }
}
