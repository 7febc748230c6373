/*
 * Builds a fixed chain of nineteen launch handlers once, when the class loads, and sends every
 * launch request to its head. Each setNext call in the static block links the next handler after
 * the previous one, so the order of those calls is the order in which handlers are reached from
 * the head. launch passes the context and raw JSON string to the head and returns whatever boolean
 * the chain gives back.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;

import unnamed.ChainLaunchHandler;
import unnamed.AppLaunchHandler;
import unnamed.JumpSchemeHandler;
import unnamed.ActionJsonHandler;
import unnamed.WithdrawSchemeHandler;
import unnamed.DisabledFeatureChecker;
import unnamed.PageSchemeHandler;
import unnamed.IdiomSchemeHandler;
import unnamed.JddFirstCoinHandler;
import unnamed.AppLaunchUrlHandler;
import unnamed.SceneActivityOpener;
import unnamed.NoAdRestrictor;
import unnamed.CustomSchemeHandler;
import unnamed.ExtraSchemeHandler;
import unnamed.FalseReturningFilter;
import unnamed.SignFuliRouteHandler;
import unnamed.SignInDialogHandler;
import unnamed.DeepLinkHandler;
import unnamed.WheelSchemeHandler;
import unnamed.NewUserDialogHandler;

class LaunchChain {
    /**
     * This initializer runs before the static block below because it comes first in the file, so
     * chain is already set when the block calls chain.setNext.
     */
    private static ChainLaunchHandler chain = new DeepLinkHandler();//责任链的头部

    static {
        // Each handler is linked only to the one created just before it; putting a new handler in
        // the middle means relinking both neighbours.
        ChainLaunchHandler h0 = new SignInDialogHandler();
        chain.setNext(h0);

        ChainLaunchHandler h1 = new WithdrawSchemeHandler();
        h0.setNext(h1);

        ChainLaunchHandler h2 = new CustomSchemeHandler();
        h1.setNext(h2);

        ChainLaunchHandler h3 = new ActionJsonHandler();
        h2.setNext(h3);

        ChainLaunchHandler h6 = new SignFuliRouteHandler();
        h3.setNext(h6);

        ChainLaunchHandler h7 = new FalseReturningFilter();
        h6.setNext(h7);

        ChainLaunchHandler h8 = new JddFirstCoinHandler();
        h7.setNext(h8);

        ChainLaunchHandler pageSchemeHandler = new PageSchemeHandler();
        h8.setNext(pageSchemeHandler);

        ChainLaunchHandler h9 = new JumpSchemeHandler();
        pageSchemeHandler.setNext(h9);

        ChainLaunchHandler hX = new NoAdRestrictor();
        h9.setNext(hX);

        ChainLaunchHandler h10 = new IdiomSchemeHandler();
        hX.setNext(h10);

        ChainLaunchHandler h11_1 = new WheelSchemeHandler();
        h10.setNext(h11_1);

        ChainLaunchHandler h11 = new AppLaunchHandler();
        h11_1.setNext(h11);

        ChainLaunchHandler h12 = new NewUserDialogHandler();
        h11.setNext(h12);

        ChainLaunchHandler sah = new SceneActivityOpener();
        h12.setNext(sah);

        ChainLaunchHandler extraScheme = new ExtraSchemeHandler();
        sah.setNext(extraScheme);

        ChainLaunchHandler app = new AppLaunchUrlHandler();
        extraScheme.setNext(app);

        // Last link; nothing is set after it.
        ChainLaunchHandler h13 = new DisabledFeatureChecker();
        app.setNext(h13);
    }

    /**
     * The chain is shared static state, so all callers go through the same handler objects.
     */
    public static boolean launch(Context ctx, String jsonStr) {
        return chain.doLaunch(ctx,jsonStr);
    }
}
