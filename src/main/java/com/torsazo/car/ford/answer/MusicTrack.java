/*
 * An immutable value built in a single constructor call; every field is final and read through its
 * getter.
 */
package com.torsazo.car.ford.answer;

/**
 * One playable track: the phone's own music (album art null, path a file) or a music answer's item
 * (album art and path URLs).
 */
public class MusicTrack {
    private final String title;
    private final String artist;
    private final String album;
    private final String albumArt;
    private final String path;

    public MusicTrack(String title, String artist, String album, String albumArt, String path) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumArt = albumArt;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    /**
     * MusicPlayerService hands this straight to MediaPlayer.setDataSource, so a file path and a
     * URL both work there.
     */
    public String getPath() {
        return path;
    }
}
