/*
 * Row item type that VideoAdapter binds to its video_item layout.
 */
package com.rallalio.shortvideomaterail.ui.video;

public class VideoBean {

}
