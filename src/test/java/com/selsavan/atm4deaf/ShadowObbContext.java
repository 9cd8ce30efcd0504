package com.selsavan.atm4deaf;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.File;

/**
 * The host's part: Robolectric gives no OBB folder, so this one is Android/obb/<package> of the
 * external storage that holds the app's external files.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowObbContext extends ShadowContextImpl {

    @Implementation
    protected File getObbDir() {
        File app = getExternalFilesDir(null);
        File obb = new File(app.getParentFile().getParentFile(), "obb/" + app.getName());
        obb.mkdirs();
        return obb;
    }
}
