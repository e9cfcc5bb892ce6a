/*
 * Stand-in for com.rockerhieu.emojicon.emoji.Emojicon (the emojicon library, not served by the
 * registry): one emoji, made from a Unicode code point; getEmoji() is its text.
 */
package com.rockerhieu.emojicon.emoji;

public class Emojicon {

    private final String emoji;

    public Emojicon(int codePoint) {
        this.emoji = new String(Character.toChars(codePoint));
    }

    public String getEmoji() {
        return emoji;
    }
}
