/*
 * Builds local file names from a URL or a title. Both paths end in sanitize, which replaces
 * illegal characters, trims whitespace and shortens the base to a byte limit while keeping a short
 * extension.
 */
package com.rallalio.shortvideomaterail.util;

import android.text.TextUtils;

import java.net.URLDecoder;

/**
 * 网络素材的文件命名工具。
 *
 * <p>生成的本地文件名要同时满足：
 * <ul>
 *   <li>可由外部的媒体播放器识别 —— 后缀必须保留（见 {@link #getFileNameWithSuffix(String)}）；</li>
 *   <li>始终是合法文件名 —— 已剥离非法字符，并在必要时截断控制长度。</li>
 * </ul></p>
 */
public class FileUtil {

    /**
     * 从 url 中取出带后缀的文件名：去掉查询参数，取最后一段路径并做 URL 解码。
     */
    public static String getFileNameWithSuffix(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Cutting the query first means a slash inside it, as in a/b.mp4?x=c/d, cannot change the
        // chosen segment b.mp4.
        int query = path.indexOf('?');
        if (query != -1) {
            path = path.substring(0, query);
        }
        int slash = path.lastIndexOf('/');
        if (slash != -1) {
            path = path.substring(slash + 1);
        }
        try {
            path = URLDecoder.decode(path, "UTF-8");
        } catch (Exception ignored) {
            // 解码失败时沿用原始文件名
        }
        return sanitize(path);
    }

    /**
     * 根据标题和后缀生成一个干净、安全且带后缀的本地文件名。
     */
    public static String safeName(String title, String suffix) {
        String name = sanitize(title);
        if (name.isEmpty()) {
            name = "material";
        }
        if (!name.endsWith(suffix)) {
            name = name + suffix;
        }
        return name;
    }

    private static String sanitize(String name) {
        if (TextUtils.isEmpty(name)) return "";
        // 把文件系统非法字符（\ / : * ? " < > | 换行）替换为下划线，并去掉首尾空白
        String cleaned = name.replaceAll("[\\\\/:*?\"<>|\\r\\n]", "_").trim();
        int dot = cleaned.lastIndexOf('.');
        String base = cleaned;
        String ext = "";
        // Only a dot past index 0 within six characters of the end counts as an extension, so .mp4
        // is kept apart but a leading-dot name is not.
        if (dot > 0 && cleaned.length() - dot <= 6) {
            ext = cleaned.substring(dot);
            base = cleaned.substring(0, dot);
        }
        // 为了避免超长路径，把主体截到 ~120 字节以内
        while (base.getBytes().length > 120 - ext.getBytes().length && base.length() > 1) {
            base = base.substring(0, base.length() - 1);
        }
        if (base.isEmpty()) base = "material";
        return base + ext;
    }
}
