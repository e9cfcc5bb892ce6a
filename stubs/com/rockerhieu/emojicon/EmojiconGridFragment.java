/*
 * Stand-in for com.rockerhieu.emojicon.EmojiconGridFragment (the emojicon library, not served by
 * the registry). The app uses only its listener interface; the grid itself is built by
 * EmojiconsFragment.
 */
package com.rockerhieu.emojicon;

import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * Not a Fragment, unlike the library's.
 */
public final class EmojiconGridFragment {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    private EmojiconGridFragment() {
    }
}
