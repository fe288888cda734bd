/*
 * resolve answers from the static cache when it is present. Otherwise it first fetches page 1 of
 * the classes under parent id 0, then find passes the id of the first exact name match to the
 * Callback.
 */
package com.rallalio.shortvideomaterail.util;

import com.rallalio.mylibrary.bean.v2.ClassItem;
import com.rallalio.mylibrary.bean.v2.PageResult;
import com.rallalio.mylibrary.net.observer.BaseObserver;
import com.rallalio.shortvideomaterail.net.HttpEngine;

import java.util.List;

/**
 * 把业务分类名解析成分类id：按名称在根分类列表里定位。
 *
 * 根分类只拉取一次并缓存；找不到对应名称时回调失败。
 */
public final class ContentBoards {

    public interface Callback {
        void onResolved(long classId);

        void onFail(String msg);
    }

    /**
     * Set only by a successful fetch, so after a failed fetch the next resolve tries again. Only
     * page 1 of the roots is kept.
     */
    private static List<ClassItem> cachedRoots;

    private ContentBoards() {
    }

    public static void resolve(final String boardName, final Callback cb) {
        if (cachedRoots != null) {
            find(boardName, cb);
            return;
        }
        HttpEngine.getClasses(0L, 1, new BaseObserver<PageResult<ClassItem>>() {
            @Override
            public void onSuccess(PageResult<ClassItem> page) {
                cachedRoots = page.getData();
                find(boardName, cb);
            }

            @Override
            public void onFail(String msg) {
                cb.onFail(msg);
            }
        });
    }

    private static void find(String boardName, Callback cb) {
        for (ClassItem item : cachedRoots) {
            // Matching is exact and case-sensitive, and the first equal name wins.
            if (boardName.equals(item.getName())) {
                cb.onResolved(item.getId());
                return;
            }
        }
        cb.onFail("分类未配置: " + boardName);
    }
}
