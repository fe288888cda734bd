package com.rallalio.shortvideomaterail.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Where downloaded material is kept: the app's own external files folders (Movies, Music,
 * Pictures), or folders under its internal files when no external storage is there. Both lie
 * under the FileProvider's paths, so the files can be shared.
 */
public class Constant {

    /**
     * A video file of this name, e.g. the player's download or the wallpaper's local copy.
     */
    public static File videoFile(Context context, String name) {
        return file(context, Environment.DIRECTORY_MOVIES, name);
    }

    /**
     * An audio file of this name, e.g. a downloaded or shared track.
     */
    public static File audioFile(Context context, String name) {
        return file(context, Environment.DIRECTORY_MUSIC, name);
    }

    /**
     * An image file of this name, e.g. a downloaded or shared 文案 image.
     */
    public static File imageFile(Context context, String name) {
        return file(context, Environment.DIRECTORY_PICTURES, name);
    }

    /**
     * The file in the given kind's folder; the folder is created when missing. An empty name gets
     * a fixed one, so the result is never the folder itself.
     */
    private static File file(Context context, String type, String name) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, TextUtils.isEmpty(name) ? "material" : name);
    }
}
