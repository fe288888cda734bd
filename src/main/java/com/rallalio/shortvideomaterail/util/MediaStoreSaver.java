/*
 * Copies a downloaded file into shared storage under an album folder and returns its Uri, or null
 * on any failure. The three public savers only pick a MIME type, collection and standard directory
 * and hand off to save. On Android 10 and above the entry is inserted as pending, filled through
 * the content resolver and then published. On older versions the file is copied into the app's
 * external files directory instead.
 */
package com.rallalio.shortvideomaterail.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 将应用专属缓存目录中的下载素材拷贝出来保存。
 *
 * <p>Android 10 及以上通过 MediaStore 写入公共目录并设置 {@code IS_PENDING}。Android 9 及以下
 * 写入应用的外部专属目录。</p>
 */
public final class MediaStoreSaver {

    private static final String ALBUM = "短视频素材";

    private MediaStoreSaver() { }

    public static Uri saveAudio(Context context, File src, String displayName) {
        return save(context, src, displayName, "audio/mpeg",
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_MUSIC);
    }

    public static Uri saveVideo(Context context, File src, String displayName) {
        return save(context, src, displayName, "video/mp4",
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_MOVIES);
    }

    public static Uri saveImage(Context context, File src, String displayName) {
        String n = displayName.toLowerCase();
        // Lower-casing lets .PNG match too; any other name, .webp included, is labelled
        // image/jpeg.
        String mime = n.endsWith(".png") ? "image/png" : "image/jpeg";
        return save(context, src, displayName, mime,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_PICTURES);
    }

    private static Uri save(Context context, File src, String displayName, String mimeType,
                            Uri collection, String publicDir) {
        // A missing or empty source or an empty name returns null before anything is inserted, so
        // no empty entry is left behind.
        if (src == null || !src.exists() || src.length() == 0 || TextUtils.isEmpty(displayName)) {
            return null;
        }

        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                    publicDir + File.separator + ALBUM);
            // IS_PENDING set to 1 hides the new entry from other apps until the copy completes and
            // the flag is cleared.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            Uri uri = resolver.insert(collection, values);
            if (uri == null) {
                return null;
            }
            try (InputStream in = new FileInputStream(src);
                 OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null) {
                    // Every failure after insert deletes the row, so a half-written pending item
                    // does not remain.
                    resolver.delete(uri, null, null);
                    return null;
                }
                copy(in, out);
            } catch (Exception e) {
                resolver.delete(uri, null, null);
                return null;
            }
            // Values are cleared so the update changes only IS_PENDING and does not resend the
            // name or path.
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(uri, values, null, null);
            return uri;
        } else {
            // Here publicDir names a subfolder of the app's external files directory, not a public
            // one, and a file with the same name is overwritten.
            File dir = new File(context.getExternalFilesDir(publicDir), ALBUM);
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            File out = new File(dir, displayName);
            try (InputStream in = new FileInputStream(src);
                 OutputStream os = new FileOutputStream(out)) {
                copy(in, os);
                return Uri.fromFile(out);
            } catch (Exception e) {
                return null;
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buf = new byte[8 * 1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        out.flush();
    }

    /** 是否需要运行时申请存储权限；当前所有版本都不需要。 */
    public static boolean needsLegacyPermission() {
        return false;
    }
}
