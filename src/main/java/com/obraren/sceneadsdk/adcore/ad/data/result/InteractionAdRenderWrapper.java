/*
 * Wraps an IInteractionAdRender: the base class gets it as a plain render, and the two countdown
 * methods forward to the same object held in render.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;

public class InteractionAdRenderWrapper extends NativeAdRenderWrapper implements IInteractionAdRender {

    /**
     * Keeps the typed reference so the countdown calls need no cast.
     */
    protected final IInteractionAdRender render;

    public InteractionAdRenderWrapper(IInteractionAdRender render) {
        super(render);
        this.render = render;
    }

    @Override
    public TextView getCountdownTV() {
        return render.getCountdownTV();
    }

    @Override
    public void renderCountdownTime(int time) {
        render.renderCountdownTime(time);
    }
}
