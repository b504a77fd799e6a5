package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model;

/**
 * The slideshow's music: the song's file path, its title and its length in milliseconds.
 */
public class MusicData {
    public String track_data;
    public String track_Title;
    public int track_duration;
}
