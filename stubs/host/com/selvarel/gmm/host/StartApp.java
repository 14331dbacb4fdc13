/*
 * The host's start: Robolectric stands in for the Android device. It starts the archive stand-in,
 * launches StartActivity as the launcher would, lets it settle, prints what the screen shows and
 * writes a PNG screenshot. Run by the README's start command (mvn ... exec:exec@start).
 */
package com.selvarel.gmm.host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.selvarel.gmm.R;
import com.selvarel.gmm.activity.StartActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    public static void main(String[] args) throws Exception {
        System.setProperty("start.output", args.length > 0 ? args[0] : "target");
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Starts the archive stand-in and the Picasso provider a device would create from the
     * manifest, then launches the app's launcher activity.
     */
    public static ActivityController<StartActivity> launch() throws Exception {
        ArchiveServer.startShared();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.selvarel.gmm.com.squareup.picasso");
        return Robolectric.buildActivity(StartActivity.class).setup();
    }

    /**
     * Runs the main looper until the condition holds: the app's requests run on real background
     * threads and post their results to it. Tasks run one by one, a bounded number at a time, as
     * the audio screen's timer posts itself again each time it runs.
     */
    public static boolean settle(java.util.function.BooleanSupplier condition) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            long now = SystemClock.uptimeMillis();
            for (int i = 0; i < 500 && !looper.isIdle() && SystemClock.uptimeMillis() == now; i++) {
                looper.runOneTask();
            }
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * The title texts of the rows a list shows.
     */
    public static List<String> rowTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.movieTitle);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /**
     * The list shown by the section's current tab.
     */
    public static RecyclerView visibleList(View root) {
        if (root instanceof RecyclerView && root.isShown() && ((RecyclerView) root).getChildCount() > 0) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = visibleList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void show() throws Exception {
        StartActivity activity = launch().get();
        View decor = activity.getWindow().getDecorView();
        settle(() -> visibleList(decor) != null);
        long imagesDeadline = System.currentTimeMillis() + 1500;
        settle(() -> System.currentTimeMillis() > imagesDeadline);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Toolbar: " + toolbar.getTitle());
        TabLayout tabs = decor.findViewById(R.id.tab_host);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        System.out.println("Tabs (" + tabs.getTabCount() + "): " + String.join(" | ", titles));
        System.out.println("Selected tab: " + tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        RecyclerView list = visibleList(decor);
        System.out.println("Rows: " + (list == null ? "none" : String.join(" | ", rowTitles(list))));

        View root = decor.getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.output", "target"), "start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
