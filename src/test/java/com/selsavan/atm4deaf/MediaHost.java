package com.selsavan.atm4deaf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.VideoView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for media: Robolectric's player plays a one-second clip for each data source
 * that the app's ContentResolver can open, and refuses (IllegalArgumentException) any other.
 * Robolectric's VideoView only records its URI, so prepare plays that URI in such a player.
 */
public class MediaHost {

    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver()
                        .openInputStream(Uri.parse(uriOf(source)))) {
                    return in.read() >= 0 ? new ShadowMediaPlayer.MediaInfo(1000, 0) : null;
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    /** Loads the view's URI as the device's VideoView would, then calls its prepared listener. */
    public static MediaPlayer prepare(VideoView view) throws IOException {
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(view.getContext(), Uri.parse(shadowOf(view).getVideoURIString()));
        player.prepare();
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        return player;
    }

    /** FileProvider keeps the first test's folders in a static cache, but each test has new ones. */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static String uriOf(DataSource source) throws ReflectiveOperationException {
        Field field = DataSource.class.getDeclaredField("dataSource");
        field.setAccessible(true);
        return (String) field.get(source);
    }
}
