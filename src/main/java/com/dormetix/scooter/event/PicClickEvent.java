package com.dormetix.scooter.event;

/**
 * A tap on a picture slot of the photo strip (repair request, feedback).
 */
public class PicClickEvent {
    private int position;

    public PicClickEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
