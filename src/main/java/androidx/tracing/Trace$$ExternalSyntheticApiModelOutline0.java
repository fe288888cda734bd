/*
 * Static helpers that each wrap one platform constructor call, one field assignment or one
 * forwarded method call, so a caller reaches each API through a single method. They share no state
 * and need no call order. Overloads are told apart by parameter types, and suffixed names cover
 * signatures that would clash.
 */
package androidx.tracing;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.AudioFocusRequest;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.TrackChangeEvent;
import android.media.session.MediaSessionManager;
import android.util.AttributeSet;

import androidx.viewpager2.widget.ViewPager2;

// Outlined calls to platform APIs that are only present on newer API levels.
public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static AudioFocusRequest.Builder m(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    public static AudioFocusRequest.Builder m(AudioFocusRequest victim) {
        return new AudioFocusRequest.Builder(victim);
    }

    public static PlaybackErrorEvent.Builder m() {
        return new PlaybackErrorEvent.Builder();
    }

    /**
     * Named m_2 because m(int) already returns an audio-focus builder.
     */
    public static TrackChangeEvent.Builder m_2(int trackType) {
        return new TrackChangeEvent.Builder(trackType);
    }

    /**
     * Arguments pass in order: package string, process id, user id.
     */
    public static MediaSessionManager.RemoteUserInfo m(String str, int myPid, int myUid) {
        return new MediaSessionManager.RemoteUserInfo(str, myPid, myUid);
    }

    /**
     * Empty body; calling it does nothing.
     */
    public static void m_3() {
    }

    public static void m(BitmapFactory.Options options, Bitmap.Config config) {
        options.outConfig = config;
    }

    /**
     * Sets the color space requested for decoding, not the decoded result's.
     */
    public static void m(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    /**
     * Forwards all six arguments unchanged.
     */
    public static void m(ViewPager2 viewPager2, Context context, int[] array, AttributeSet attributeSet, TypedArray typedArray, int i, int i2) {
        viewPager2.saveAttributeDataForStyleable(context, array, attributeSet, typedArray, i, i2);
    }

    /**
     * Suffix avoids clashing with the identical-signature overload above; this writes the output
     * color space.
     */
    public static void m$1(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.outColorSpace = colorSpace;
    }
}
