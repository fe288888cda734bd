package com.rallalio.shortvideomaterail.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.rallalio.mylibrary.util.ToastUtils;

import java.io.File;
import java.util.Locale;

/**
 * Shares a local file with other apps through the app's FileProvider, in the system's chooser.
 */
public class ShareIntentUtil {

    /**
     * Authority of the FileProvider the manifest declares.
     */
    public static final String AUTHORITY = "com.rallalio.shortvideomaterail.FileProvider";

    /**
     * Shares a file (an audio track in the app); its type is guessed from the name, else audio/*.
     */
    public static void shareOneFile(Context context, String path, String title) {
        String type = guessType(path);
        share(context, path, title, type != null ? type : "audio/*");
    }

    /**
     * Shares an image file as image/*.
     */
    public static void shareOneImg(Context context, String path, String title) {
        share(context, path, title, "image/*");
    }

    private static void share(Context context, String path, String title, String type) {
        if (context == null) {
            return;
        }
        File file = TextUtils.isEmpty(path) ? null : new File(path);
        if (file == null || !file.isFile()) {
            ToastUtils.show("文件不存在");
            return;
        }
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, AUTHORITY, file);
        } catch (IllegalArgumentException e) {
            // The file lies outside every path the provider serves.
            ToastUtils.show("分享失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The clip carries the read grant through the chooser to the app picked.
        intent.setClipData(ClipData.newRawUri(file.getName(), uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * The MIME type for the file's extension, or null when it is not known.
     */
    private static String guessType(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot == path.length() - 1) {
            return null;
        }
        String ext = path.substring(dot + 1).toLowerCase(Locale.ROOT);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }
}
