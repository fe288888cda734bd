/*
 * Static getters and setters over five private SharedPreferences files: "emotion", "user",
 * "has_use", "gif_has_use" and "learn". Each call looks the file up by name, and setters write
 * with apply, so the new value is visible to readers at once while the disk write happens in the
 * background with no error reported. Defaults returned for unset keys decide behaviour on a fresh
 * install. clearUser wipes only "user", so whatever lives in the other files survives a logout.
 */
package com.rallalio.mylibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    /**
     * Stored in "emotion"; getIsFirstOpen defaults to true, so a fresh install counts as a first
     * open until false is written here.
     */
    public static void setIsFirstOpen(Context context,boolean isFirst){
        SharedPreferences sharedPreferences = context.getSharedPreferences("emotion",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("firstOpen",isFirst);
        edit.apply();
    }

    /**
     * False when never set, and again after clearUser empties the "user" file.
     */
    public static boolean isVip(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("user",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isVip",false);
    }

    /**
     * Defaults to true, so ads show unless setAdShow(false) has been stored; because the key is in
     * "user", clearUser resets it back to true.
     */
    public static boolean isAdShow(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("user",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isAdShow",true);
    }
    public static void setAdShow(Context context, boolean isShowAd){
        SharedPreferences sharedPreferences = context.getSharedPreferences("user",Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("isAdShow", isShowAd).apply();
    }

    /**
     * Any nonzero int counts as VIP: 0 stores false, while 1 or -1 both store true.
     */
    public static void setVip(Context context, int vip){
        SharedPreferences sharedPreferences = context.getSharedPreferences("user",Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("isVip", vip == 0 ? false : true).apply();
    }

    /**
     * The key "has_use_one" also exists in "gif_has_use"; the separate file names keep the two
     * flags independent.
     */
    public static void setHasUseOnce(Context context, boolean hasUse){
        SharedPreferences sharedPreferences = context.getSharedPreferences("has_use",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("has_use_one",hasUse);
        edit.apply();
    }

    public static boolean isUseOnce(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("has_use",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("has_use_one",false);
    }
    /**
     * Same key as isUseOnce but a different file, so the two flags never overwrite each other;
     * false until set.
     */
    public static boolean isGifUseOnce(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("gif_has_use",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("has_use_one",false);
    }
    public static void setGifHasUseOnce(Context context, boolean hasUse){
        SharedPreferences sharedPreferences = context.getSharedPreferences("gif_has_use",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("has_use_one",hasUse);
        edit.apply();
    }

    /**
     * Kept in "learn" with the autoplay flag; getHasLearnId returns 0 when nothing was stored.
     */
    public static void setHasLearnId(Context context, int learnId){
        SharedPreferences sharedPreferences = context.getSharedPreferences("learn", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("learnId", learnId).apply();
    }
    public static int getHasLearnId(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("learn", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("learnId",0);
    }

    public static void setIsAutoPlay(Context context, boolean isAutoPlay){
        SharedPreferences sharedPreferences = context.getSharedPreferences("learn", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("isAutoPlay", isAutoPlay).apply();
    }
    /**
     * Defaults to true, so autoplay is on until false is written.
     */
    public static boolean getIsAutoPlay(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("learn", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isAutoPlay",true);
    }

    /**
     * Shares the "has_use" file with "has_use_one" but under its own key "has_show", so neither
     * write touches the other.
     */
    public static void setTipsDialogHasShow(Context context, boolean hasShow){
        SharedPreferences sharedPreferences = context.getSharedPreferences("has_use", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("has_show", hasShow).apply();
    }
    public static boolean isTipShow(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("has_use",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("has_show",false);
    }


    /**
     * Returns "" rather than null when no name is stored or after clearUser.
     */
    public static String getUserName(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("user",Context.MODE_PRIVATE);
        return sharedPreferences.getString("userName","");
    }
    public static void setUserName(Context context, String userName){
        SharedPreferences sharedPreferences = context.getSharedPreferences("user",Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("userName",userName).apply();
    }

    public static boolean getIsFirstOpen(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("emotion",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("firstOpen",true);
    }

    /** 0=未同意过任何版本 */
    public static int getAgreedPrivacyVersion(Context context) {
        // Kept in "emotion", not "user", so clearUser leaves the recorded consent in place.
        SharedPreferences sp = context.getSharedPreferences("emotion", Context.MODE_PRIVATE);
        return sp.getInt("agreedPrivacyVersion", 0);
    }

    /**
     * Overwrites without comparison, so storing a smaller number moves the recorded version back.
     */
    public static void setAgreedPrivacyVersion(Context context, int version) {
        SharedPreferences sp = context.getSharedPreferences("emotion", Context.MODE_PRIVATE);
        sp.edit().putInt("agreedPrivacyVersion", version).apply();
    }

    /**
     * Independent of accessToken: setHasLogin does not touch the token, and setAccessToken does
     * not change this flag.
     */
    public static boolean isLogin(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("user",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isLogin",false);
    }

    public static void setHasLogin(Context context, boolean hasLogin){
        SharedPreferences sharedPreferences = context.getSharedPreferences("user",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("isLogin",hasLogin);
        edit.apply();
    }

    /**
     * Passing null to putString removes the key, after which getAccessToken returns "".
     */
    public static void setAccessToken(Context context, String accessToken){
        SharedPreferences sharedPreferences = context.getSharedPreferences("user",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("accessToken",accessToken);
        edit.apply();
    }
    public static String getAccessToken(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("user",Context.MODE_PRIVATE);
        return sharedPreferences.getString("accessToken","");
    }

    public static void setUid(Context context, int userId){
        SharedPreferences sharedPreferences = context.getSharedPreferences("user",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("uid",userId);
        edit.apply();
    }
    /**
     * Returns 0 when no uid is stored or after clearUser.
     */
    public static int getUid(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("user",Context.MODE_PRIVATE);
        return sharedPreferences.getInt("uid",0);
    }


    /**
     * clear() drops every key in "user": isVip, isAdShow, userName, isLogin, accessToken and uid,
     * so isAdShow reads true again and isVip false; keys in "emotion", "has_use", "gif_has_use"
     * and "learn" are kept.
     */
    public static void clearUser(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("user",Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
    }

}
