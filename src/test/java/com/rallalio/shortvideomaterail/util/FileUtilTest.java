package com.rallalio.shortvideomaterail.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The naming rules every download target rests on. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    /** The query is cut before the last segment is taken, then the name is decoded and cleaned. */
    @Test
    public void nameFromUrl() {
        assertEquals("clip-1101.mp4",
                FileUtil.getFileNameWithSuffix("http://h/media/clip-1101.mp4?from=a/b"));
        assertEquals("春 节_祝福.png",
                FileUtil.getFileNameWithSuffix("http://h/m/%E6%98%A5%20%E8%8A%82%2F%E7%A5%9D%E7%A6%8F.png"));
        assertEquals("", FileUtil.getFileNameWithSuffix(null));
    }

    /** Illegal characters become '_', a blank title becomes "material", a long body is cut to 120 bytes before its suffix. */
    @Test
    public void safeName() {
        assertEquals("a_b_c.mp3", FileUtil.safeName("a/b:c", ".mp3"));
        assertEquals("material.mp3", FileUtil.safeName("  ", ".mp3"));
        assertEquals("clip.mp3", FileUtil.safeName("clip.mp3", ".mp3"));
        StringBuilder longTitle = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            longTitle.append("长");
        }
        String name = FileUtil.safeName(longTitle.toString(), ".mp3");
        assertTrue(name.endsWith(".mp3"));
        assertTrue(name.getBytes(StandardCharsets.UTF_8).length <= 120 + ".mp3".length());
    }
}
