/*
 * Presentation for a given Display whose content is a single empty TextView; the display-change,
 * removal and start callbacks only defer to Presentation.
 */
package unnamed;

import android.app.Presentation;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Display;
import android.widget.TextView;

public class SecondaryDisplayPresentation extends Presentation {

    public SecondaryDisplayPresentation(Context context, Display yourDisplay) {

        super(context, yourDisplay);
    }


    @Override
    public void onDisplayChanged() {
        super.onDisplayChanged();
    }

    @Override
    public void onDisplayRemoved() {
        super.onDisplayRemoved();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context presentationContext = getContext();
        Resources resources = presentationContext.getResources();
        Configuration configuration = resources.getConfiguration();
        // getContext() returns the presentation's own context, so the TextView takes the target
        // display's metrics rather than the caller's.
        TextView textView = new TextView(getContext());
        setContentView(textView);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
