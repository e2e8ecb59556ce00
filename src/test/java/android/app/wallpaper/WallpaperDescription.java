package android.app.wallpaper;

/**
 * Test host fix: Robolectric's wallpaper shadow names this Android 16 class, which the SDK 35
 * jar lacks, so WallpaperManager could not load. Nothing here is called.
 */
public final class WallpaperDescription {

    public android.util.SparseArray<android.graphics.Rect> getCropHints() {
        return null;
    }
}
