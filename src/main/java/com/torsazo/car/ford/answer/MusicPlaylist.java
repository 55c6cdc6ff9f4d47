/*
 * Holds an ordered list of tracks with a cursor, index, which next and previous move with
 * wraparound and getCurrentTrack reads. addAll and clear both reset the cursor to 0; add leaves it
 * where it is.
 */
package com.torsazo.car.ford.answer;

import java.util.ArrayList;
import java.util.List;

public class MusicPlaylist {
    public String name = "";
    /**
     * getCurrentTrack reads this without a check, so it must stay within 0 to size-1.
     */
    public int index = 0;
    private List<MusicTrack> tracks = null;

    public MusicPlaylist(String name) {
        this.name = name;
        this.tracks = new ArrayList<MusicTrack>();
    }

    public int getSize() {
        return tracks.size();
    }

    public void add(MusicTrack track) {
        tracks.add(track);
    }

    public void addAll(MusicPlaylist list) {
        // The reset happens even when the list passed in is null or empty.
        index = 0;

        if (list != null && list.tracks != null && !list.tracks.isEmpty()) {
            if (tracks == null) {
                tracks = new ArrayList<MusicTrack>();
            }

            tracks.addAll(list.tracks);
        }
    }

    public boolean isEmpty() {
        return tracks == null || tracks.isEmpty();
    }

    public void clear() {
        index = 0;
        if (tracks != null && !tracks.isEmpty()) {
            tracks.clear();
        }
    }

    public MusicTrack getTrack(int index) {
        MusicTrack track = null;
        // Unlike next and previous, an out-of-range index returns null instead of throwing.
        if (index < tracks.size() && index > -1) {
            track = tracks.get(index);
        }

        return track;
    }

    /**
     * Wraps forward: with three tracks at index 2, next returns track 0. An empty playlist throws
     * here, in previous and in getCurrentTrack.
     */
    public MusicTrack next() {
        MusicTrack track = null;
        if (index < tracks.size() - 1) {
            track = tracks.get(++index);
        } else {
            index = 0;
            track = tracks.get(0);
        }

        return track;
    }

    public MusicTrack previous() {
        MusicTrack track = null;
        // Wraps backward: with three tracks at index 0, previous returns track 2 and sets index to
        // 2.
        if (index > 0) {
            track = tracks.get(--index);
        } else {
            track = tracks.get(tracks.size() - 1);
            index = tracks.size() - 1;
        }

        return track;
    }

    public MusicTrack getCurrentTrack() {
        return tracks.get(index);
    }

    public int size() {
        return tracks.size();
    }
}
