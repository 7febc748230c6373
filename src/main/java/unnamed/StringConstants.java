/*
 * Shared string constants declared as interface fields, so each is static and final and is
 * computed once when the interface is first initialised. Most are plain decoded strings. The rest
 * embed the app channel read from the AppBootstrap config, so that config must already be in place
 * when any field of the interface is first read. The channel stays fixed for the rest of the
 * process.
 */
package unnamed;

import com.blankj.utilcode.util.Utils;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.bucket.AppBootstrap;

import java.util.Locale;

public interface StringConstants {
    String stringConst01 = StringDecoder.decode("");
    String stringConst02 = StringDecoder.decode("");
    String stringConst03 = StringDecoder.decode("");
    String stringConst04 = StringDecoder.decode("");
    String stringConst05 = StringDecoder.decode("");
    String stringConst06 = StringDecoder.decode("");
    String stringConst07 = StringDecoder.decode("");
    String stringConst08 = StringDecoder.decode("");
    String stringConst09 = StringDecoder.decode("");
    String stringConst10 = StringDecoder.decode("");
    String stringConst11 = StringDecoder.decode("");
    String stringConst12 = StringDecoder.decode("");
    String stringConst13 = StringDecoder.decode("");
    String stringConst14 = StringDecoder.decode("");
    String stringConst15 = StringDecoder.decode("");
    String stringConst16 = StringDecoder.decode("");
    String stringConst17 = StringDecoder.decode("");
    String stringConst18 = StringDecoder.decode("");
    String stringConst19 = StringDecoder.decode("");
    String stringConst20 = StringDecoder.decode("");
    /**
     * Each channel key is a decoded prefix, the channel and, except for channelKeyFour, a decoded
     * suffix.
     */
    String channelKeyOne = StringDecoder.decode("") + AppBootstrap.getConfig().getChannel() + StringDecoder.decode("");
    String channelKeyTwo = StringDecoder.decode("") + AppBootstrap.getConfig().getChannel() + StringDecoder.decode("");
    String channelKeyThree = StringDecoder.decode("") + AppBootstrap.getConfig().getChannel() + StringDecoder.decode("");
    String channelKeyFour = StringDecoder.decode("") + AppBootstrap.getConfig().getChannel();

    /**
     * Formatted with Locale.CHINA from two arguments: the channel and the channel id that
     * ChannelHelper reads from the application returned by Utils.getApp(). That application must
     * therefore be available at first access.
     */
    String formattedAppMessageA = String.format(Locale.CHINA, StringDecoder.decode(""), AppBootstrap.getConfig().getChannel(), ChannelHelper.getChannelId(Utils.getApp()));
    String formattedAppMessageB = String.format(Locale.CHINA, StringDecoder.decode(""), AppBootstrap.getConfig().getChannel(), ChannelHelper.getChannelId(Utils.getApp()));
}
