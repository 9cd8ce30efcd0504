package com.selsavan.atm4deaf;

import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * The host's part for media: Robolectric's player plays a one-second clip for each data source
 * that the app's ContentResolver can open, and refuses (IllegalArgumentException) any other.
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

    private static String uriOf(DataSource source) throws ReflectiveOperationException {
        Field field = DataSource.class.getDeclaredField("dataSource");
        field.setAccessible(true);
        return (String) field.get(source);
    }
}
