package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model;

/**
 * The music of a video: the track's path, its title and its length in milliseconds.
 */
public class MusicData {
    public String track_data;
    public String track_Title;
    public long track_duration;
}
