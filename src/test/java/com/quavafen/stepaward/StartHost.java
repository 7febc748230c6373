package com.quavafen.stepaward;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import testsupport.AppHost;

/**
 * The program's host: boots the Application, starts LaunchActivity as the launcher does, follows the
 * started activities to the main screen, prints what it shows and writes target/start-screen.png.
 * The app's backend host setting (ending with '/') points at a local server on 127.0.0.1 (testsupport.AppHost) that
 * answers every request with empty data; on this first launch the ad SDK asks for the privacy agreement, and for the non-natural
 * attribution that the server's empty answer gives it agrees itself. After the start's delayed tasks have run, it
 * prints the requests the server received (the clock is Robolectric's: the start's delays pass at once).
 * The Application's crash reporter ends the process on an uncaught exception: the host keeps it from doing so (an
 * uncaught exception on a worker thread is printed and the run goes on), so the output shows where a job stops.
 * Run: mvn -B -q test -Dtest=StartHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost extends AppHost {

    static final int WIDTH = 480;
    static final int HEIGHT = 800;

    /** The test launches itself. */
    @Override
    public void launchFromTheLauncher() {
    }

    /** The texts of the shown TextViews, in layout order. */
    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    @Test
    public void run() throws Exception {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", backend host " + com.obraren.tool.bucket.AppBootstrap.getConfig().getHost());
        Activity main = AppHost.start();
        System.out.println("Screen: " + main.getClass().getName() + " \"" + main.getTitle() + "\"");
        ViewGroup tabs = main.findViewById(R.id.ll_main_tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        System.out.println("Tabs: " + titles);
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, WIDTH, HEIGHT);
        System.out.println("Visible texts: " + visibleTexts(decor));
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        AppHost.runFor(Duration.ofSeconds(10));
        System.out.println("Requests the local server received during start (" + AppHost.requests.size() + "):");
        AppHost.requests.forEach(r -> System.out.println("  " + r.getMethod() + " " + r.getPath() + ", " + r.getBodySize() + " bytes"));
    }
}
