/*
 * Reports which build channel is active by comparing the channel from AppBootstrap's config with
 * string constants. The constants are decoded once when the class loads. Each check is a plain
 * string equality, evaluated again on every call.
 */
package com.quavafen.stepaward.business.utils;

import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.bucket.AppBootstrap;

public class ChannelChecker {

    private static final String expectedC = StringDecoder.decode("");
    private static final String expectedB = StringDecoder.decode("");
    private static final String expectedA = StringDecoder.decode("");
    private static final String fieldD = StringDecoder.decode("");
    private static final String fieldE = StringDecoder.decode("");
    private static final String expectedF = StringDecoder.decode("");

    public static boolean isVariantC() {
        // Calls equals on the channel itself, so a null channel throws here. The other checks call
        // equals on the constant, so a null channel just returns false there.
        return AppBootstrap.getConfig().getChannel().equals(expectedF);
    }

    public static boolean isVariantB() {
        return expectedB.equals(AppBootstrap.getConfig().getChannel());
    }

    public static boolean isVariantA() {
        return expectedA.equals(AppBootstrap.getConfig().getChannel());
    }

    public static boolean isSource() {
        return expectedC.equals(AppBootstrap.getConfig().getChannel());
    }
}
