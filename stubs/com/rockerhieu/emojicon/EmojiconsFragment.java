/*
 * Stand-in for com.rockerhieu.emojicon.EmojiconsFragment (the emojicon library, not served by the
 * registry). Written from the app's callers: a support Fragment showing a grid of emoji (made from
 * Unicode code points) and a backspace key. A tapped emoji goes to an
 * EmojiconGridFragment.OnEmojiconClickedListener, the backspace key to an
 * OnEmojiconBackspaceClickedListener; each is looked up on the parent fragment first, then on the
 * activity. The system font draws the emoji.
 */
package com.rockerhieu.emojicon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

public class EmojiconsFragment extends Fragment {

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    private static final String ARG_USE_SYSTEM_DEFAULT = "useSystemDefaults";

    /** Smileys (U+1F600..U+1F64F), then a few hands, hearts and flowers. */
    private static final int[] EXTRA_CODE_POINTS = {
            0x1F44D, 0x1F44E, 0x1F44F, 0x1F44C, 0x1F64F, 0x270C, 0x2764, 0x1F494,
            0x1F339, 0x1F33B, 0x1F389, 0x1F381, 0x1F382, 0x1F476, 0x1F37C, 0x2600};

    /**
     * The flag is stored but never read: the system font always draws the emoji, whereas the
     * library draws its own images when the flag is false.
     */
    public static EmojiconsFragment newInstance(boolean useSystemDefault) {
        EmojiconsFragment fragment = new EmojiconsFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_USE_SYSTEM_DEFAULT, useSystemDefault);
        fragment.setArguments(args);
        return fragment;
    }

    private static List<Emojicon> allEmojicons() {
        List<Emojicon> list = new ArrayList<>();
        for (int cp = 0x1F600; cp <= 0x1F64F; cp++) {
            list.add(new Emojicon(cp));
        }
        for (int cp : EXTRA_CODE_POINTS) {
            list.add(new Emojicon(cp));
        }
        return list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        final List<Emojicon> emojicons = allEmojicons();
        // One grid where the library pages through categories and a recents tab: 80 smileys plus
        // 16 extras give 96 cells, 14 rows of 7 with 5 in the last.
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(7);
        grid.setAdapter(new ArrayAdapter<Emojicon>(getActivity(), android.R.layout.simple_list_item_1, emojicons) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(24);
                tv.setPadding(0, (int) (6 * density), 0, (int) (6 * density));
                tv.setText(getItem(position).getEmoji());
                return tv;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EmojiconGridFragment.OnEmojiconClickedListener l =
                        find(EmojiconGridFragment.OnEmojiconClickedListener.class);
                if (l != null) {
                    l.onEmojiconClicked(emojicons.get(position));
                }
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView backspace = new TextView(getActivity());
        backspace.setText("\u232B");
        backspace.setTextSize(24);
        backspace.setGravity(Gravity.CENTER);
        backspace.setPadding((int) (16 * density), (int) (4 * density), (int) (16 * density), (int) (4 * density));
        // Fires once per tap; the library's backspace key repeats while held.
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnEmojiconBackspaceClickedListener l = find(OnEmojiconBackspaceClickedListener.class);
                if (l != null) {
                    l.onEmojiconBackspaceClicked(v);
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END;
        root.addView(backspace, lp);
        return root;
    }

    private <L> L find(Class<L> type) {
        if (type.isInstance(getParentFragment())) {
            return type.cast(getParentFragment());
        }
        if (type.isInstance(getActivity())) {
            return type.cast(getActivity());
        }
        return null;
    }
}
