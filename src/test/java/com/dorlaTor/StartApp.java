/*
 * Starts the launcher screen under Robolectric with native graphics on a fixed phone-sized screen,
 * pointed at the stub server. It prints the title and each tab, marking the selected one, waits
 * until the station list shows rows, prints the station count and the names of the rows on screen,
 * then draws the whole window into a bitmap and writes it out as a PNG.
 */
package com.dorlaTor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorlaTor.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Not a test: the README's start command runs this to open the launcher activity against the stub
 * server, print what the first screen shows and save a screenshot to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        TestServer.start();
        // Made visible so the window is laid out and its decor view has a real size for the
        // screenshot.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        System.out.println("Title: " + activity.getTitle());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText() + (tabs.getSelectedTabPosition() == i ? " (selected)" : ""));
        }

        final RecyclerView stations = (RecyclerView) activity.findViewById(R.id.stations_recycler_view);
        // The list fills on the main looper after the download answers, so waitFor idles the
        // looper until at least one row is laid out.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stations.getAdapter() != null && stations.getChildCount() > 0;
            }
        });
        System.out.println("Stations loaded: " + stations.getAdapter().getItemCount());
        // getChildCount counts only the rows laid out on screen, so this can print fewer names
        // than the item count above.
        for (int i = 0; i < stations.getChildCount(); i++) {
            System.out.println("  " + ((TextView) stations.getChildAt(i).findViewById(R.id.row_favourite_name)).getText());
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, so it covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // PNG ignores the quality of 100 because it is lossless; the path is relative to the
        // working directory, so a missing target folder makes the stream throw.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
