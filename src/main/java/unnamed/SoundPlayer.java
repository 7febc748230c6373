/*
 * Plays audio from URLs through MediaPlayer instances kept in one static map keyed by URL, so each
 * URL is prepared once and then reused. play, preload and startOrLoad load a missing URL with
 * different flags. When playback ends, the completion listener either releases the player, loops
 * it through play, or leaves it in the map for reuse.
 */
package unnamed;

import android.media.MediaPlayer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import com.quavafen.stepaward.business.utils.Logger2;
import com.obraren.step_obraren.StringDecoder;

public class SoundPlayer {

    private final static Map<String, MediaPlayer> players = new HashMap<>();

    public static void play(String url, boolean replay) {
        if (isLoaded(url)) {
            final MediaPlayer mediaPlayer = players.get(url);
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        } else {
            // Starts once prepared. With replay true, the completion listener calls play again,
            // which finds the entry and restarts it, so playback loops.
            load(url, false, true, replay);
        }
    }

    public static void pause2(String url) {
        if (isLoaded(url)) {
            Objects.requireNonNull(players.get(url)).pause();
        }
    }

    private static boolean isLoaded(String url) {
        return players.containsKey(url);
    }

    public static void stop2(String url) {
        if (isLoaded(url)) {
            Objects.requireNonNull(players.get(url)).stop();
            // The entry is removed, so the next play or startOrLoad creates a fresh player.
            players.remove(url);
        }
    }

    public static void preload(String url, boolean releaseOnEnd) {
        // Does not start the player; a later play call finds it loaded and starts it.
        load(url, releaseOnEnd, false, false);
    }

    private static void load(final String url, final boolean releaseOnEnd, final boolean startOnPrepared, final boolean replayOnEnd) {
        if (isLoaded(url)) {
            return;
        }
        try {
            final MediaPlayer mediaPlayer = new MediaPlayer();
            players.put(url, mediaPlayer);
            mediaPlayer.setDataSource(url);

            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> {
                Logger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + mp.getDuration() / 1000);
                if (startOnPrepared) {
                    mp.start();
                }
            });
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
                Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + percent + StringDecoder.decode(""));
                Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + mp.getDuration() / 1000);
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                // With both flags set, or both clear, neither branch runs, so the player stays in
                // the map after it ends.
                if (releaseOnEnd && !replayOnEnd) {
                    players.remove(url);
                    mediaPlayer.release();
                }
                if (!releaseOnEnd && replayOnEnd) {
                    play(url, true);
                }
            });
        } catch (IOException e) {
        }
    }

    public static void startOrLoad(String url) {
        if (isLoaded(url)) {
            MediaPlayer player = players.get(url);
            if (player != null) {
                player.start();
            }
        } else {
            // Releases the player after it finishes once, because releaseOnEnd is true and replay
            // is false.
            load(url, true, true, false);
        }
    }
}
