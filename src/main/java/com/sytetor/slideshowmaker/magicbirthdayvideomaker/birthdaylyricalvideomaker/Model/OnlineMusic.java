package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model;

/**
 * One song of the server's music list: its title (the file name), the URL of its mp3, the mp3's
 * size in bytes and its length as text.
 */
public class OnlineMusic {
    public int id;
    public String title;
    public String assets;
    public int assets_size;
    public String duration;
}
