package com.obraren.sceneadsdk.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatrixLauncherTest {

    @Test
    public void launcherStartsTheMatrixActivityWhichPublishesToTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        String target = app.getPackageName();
        // the target app (here this app itself) opts in through its meta-data flag, whose hidden name is ""
        Bundle metaData = new Bundle();
        metaData.putBoolean("", true);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(target).applicationInfo.metaData = metaData;

        assertTrue(MatrixLauncher.startActivity(app, target, "hello"));

        // the host reports this app's process in the foreground, so the activity is started at once
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(target, started.getComponent().getPackageName());

        List<String> published = new ArrayList<>();
        MatrixLauncher.addListener(new MatrixListener() {
            @Override public void onPublish(String source, String message) { published.add(source + "|" + message); }
            @Override public void onForward(String source, String message) { published.add("forward"); }
        });
        // the target's MatrixActivity (its class name is hidden) receives the intent
        MatrixActivity activity = Robolectric.buildActivity(MatrixActivity.class,
                new Intent(started).setClass(app, MatrixActivity.class)).setup().get();

        assertTrue(activity.isFinishing());
        // the source and message extras share the hidden key "", so both read the message
        assertEquals(List.of("hello|hello"), published);
    }

    @Test
    public void providerAnswersAQuery() {
        Robolectric.setupContentProvider(MatrixProvider.class, "com.quavafen.stepaward");
        Context context = RuntimeEnvironment.getApplication();
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.quavafen.stepaward"),
                null, null, null, null);
        assertNotNull(cursor);
        assertTrue(cursor.moveToFirst());
        // its request path is hidden (""), which UriMatcher never matches: the answer is "not ready"
        assertEquals(-1, cursor.getInt(0));
        cursor.close();
    }
}
