/*
 * Base for renderers that write countdown text into a TextView held only weakly, so the binder
 * does not keep the view alive.
 */
package unnamed;

import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * 需要显示倒计时的万能TextView
 */
public abstract class CountdownTextBinder implements Renderer{

    /**
     * Stays null when the constructor receives null.
     */
    private WeakReference<TextView> mCountdownTvRef;

    public CountdownTextBinder(TextView textView){
        if(textView != null){
            mCountdownTvRef = new WeakReference<>(textView);
        }
    }

    /**
     * Null if no view was given or it was garbage-collected, so check before use.
     */
    protected TextView getTextView(){
        return mCountdownTvRef == null ? null : mCountdownTvRef.get();
    }
}
