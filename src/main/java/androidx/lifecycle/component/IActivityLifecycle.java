package androidx.lifecycle.component;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

/**
 * The code behind a proxy shell activity: the shell forwards its whole lifecycle to it.
 */
public interface IActivityLifecycle {

    void setActivity(Activity activity);

    void finish();

    Resources getResources(Resources resources);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onAttachedToWindow();

    /**
     * @return true when the back press was handled and the shell should not handle it too
     */
    boolean onBackPressed();

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onDetachedFromWindow();

    void onNewIntent(Intent intent);

    void onPause();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onStop();

    void onWindowFocusChanged(boolean hasFocus);
}
