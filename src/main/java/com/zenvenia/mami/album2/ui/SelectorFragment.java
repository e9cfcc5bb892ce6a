/*
 * Shows the images chosen so far as a horizontal strip of thumbnails, each with a cancel icon,
 * next to a chosen-versus-allowed counter and a button that starts the puzzle. The hosting
 * activity must implement OnSelectorClickListener. It is told about removals, loads each
 * thumbnail, and handles the puzzle and folder-name taps. AlbumData comes from the host when the
 * host is an AlbumActivity. It holds the chosen URIs in the same order as the strip's child views,
 * so adds and removes here change both together. The views from onCreateView must exist before
 * onActivityCreated, which fills the counter and rebuilds the strip from AlbumData.
 */
package com.zenvenia.mami.album2.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvenia.mami.R;
import com.zenvenia.mami.album2.provider.ImageInfo;
import com.zenvenia.mami.album2.provider.ImageProvider;
import com.zenvenia.mami.album2.util.Util;
import com.zenvenia.mami.widget.MTToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectorFragment extends AlbumFragment implements View.OnClickListener
{
    private HorizontalScrollView mScrollView;
    private LinearLayout mLayout;
    /**
     * Shared with the host AlbumActivity; entry i is the URI shown by child i of mLayout, and the
     * remove listeners rely on that match.
     */
    private AlbumData mAlbumData = null;
    private OnSelectorClickListener mListener;
    private TextView txtPintuNum;
    private TextView txtAlbumGoPuzzle;
    private View rlGoPuzzle;
    private TextView tvFolderName;
    
    @Override
    protected void onResponse(int what, int status, Object object)
    {
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // The cast checks the host contract at attach time, so a host without the interface
            // fails here rather than on its first click.
            mListener = (OnSelectorClickListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(
                    "onAttach Activity must implement OnSelectorClickListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Only an AlbumActivity host supplies album data. invalidateNum can run here because
        // onCreateView has already bound txtPintuNum.
        if(AlbumActivity.class.isInstance(getActivity()))
        {
            mAlbumData = ((AlbumActivity)getActivity()).getAlbumData();
            invalidateNum();
        }
        initList();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for addView, which inflates one item layout per thumbnail with it.
        inflater = getLayoutInflater(savedInstanceState);
    };

    @Override
    public ImageLoader initImageLoader()
    {
        return ImageLoader.getInstance();
    }

    @Override
    public boolean needDestory()
    {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.album_selector, container, false);
        mScrollView = (HorizontalScrollView)v.findViewById(R.id.album_scroll);
        mLayout = (LinearLayout)v.findViewById(R.id.album_selector);
        
        txtPintuNum = (TextView) v.findViewById(R.id.txt_pintu_num);
        txtAlbumGoPuzzle = (TextView) v.findViewById(R.id.txt_album_go_puzzle);
        
        rlGoPuzzle = v.findViewById(R.id.rl_go_puzzle);
        rlGoPuzzle.setOnClickListener(this);
        
        tvFolderName = (TextView) v.findViewById(R.id.folder_name);
        tvFolderName.setOnClickListener(this);
        
        return v;
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_go_puzzle) {
            mListener.onActionPuzzle();
        } else if (R.id.folder_name == v.getId()) {
            // changeFragment runs before the label is refreshed, so the text shows the folder name
            // the listener reports after the switch.
            mListener.changeFragment();
            tvFolderName.setText(mListener.getFolderName());
        }
    }
    
    /**
     * Rebuilds the strip only: clears all thumbnails, then adds one per stored URI in album order,
     * resolving each URI to a file path through ImageProvider; AlbumData and the counter are left
     * as they are.
     */
    private void initList()
    {
        int count = mAlbumData.getImageCount();
        
        mLayout.removeAllViews();
        
        if (count > 0)
        {            
            for (int i = 0; i < count; i++)
            {
                String filepath = ImageProvider.getImagePath(getActivity(), mAlbumData.getData(i));
                addView(filepath);
            }
        }
        mScrollView.invalidate();
    }
    
    public void invalidateNum()
    {
        int selectedCount = mAlbumData.getImageCount();
        // With N being MAX_PUZZLE_IMAGE_COUNT, three chosen images show as "3/N".
        txtPintuNum.setText(String.valueOf(selectedCount) + "/"
			+ AlbumData.MAX_PUZZLE_IMAGE_COUNT);
    }

    /**
     * Posting scrollTo through this handler runs the scroll as a later message on the same thread,
     * after the current add or rebuild has returned.
     */
    Handler handler = new Handler();

    private Runnable scrollTo = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
            	// The target x is the strip width minus the screen width, which is the strip's
            	// right end; for example, a 1500 px strip on a 1080 px screen scrolls to 420. Any
            	// exception, such as the fragment no longer having an activity, is swallowed.
            	mScrollView.smoothScrollTo(mLayout.getWidth()-getActivity().getWindowManager().getDefaultDisplay().getWidth(), 0);
            }
            catch (Exception e)
            {
            }
        }
    };

    /**
     * Only adds. A missing file shows a toast and returns with nothing changed. An image rejected
     * by Util.checkImage shows a toast and is not added, but the scroll and counter refresh still
     * run.
     */
    public void toAddOrRemoveView(ImageInfo info)
    {
        File f = new File(info.getImagePath());
        if ( !f.exists()) 
        {
        	  MTToast.show(R.string.choosen_pic_del_retry);
              return;
        }
        
        //add
        if(Util.checkImage(info.getImagePath()))
        {
        	addView(info.getImagePath());
            mAlbumData.add(info.getImageUri());
        }
        else
        {
        	MTToast.show(R.string.unsurport_pic_ratio);
        }
        // From five images upward, the strip is scrolled to its end so the newest thumbnail is in
        // view.
        if(mAlbumData.getImageCount() > 4)
        {
            handler.post(scrollTo);
        }
        invalidateNum();
        mScrollView.invalidate();
    }
    
    /**
     * Inflates one item, wires both of its remove listeners, appends it to the strip and asks the
     * listener to load the thumbnail; AlbumData is not touched, so callers add the URI themselves.
     */
    private void addView(final String path)
    {
        final View views = inflater.inflate(R.layout.album_select_item, null);
        final ImageView image = (ImageView) views.findViewById(R.id.album_select_image);
        image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The index of the matching child doubles as the index into mAlbumData. The
                // listener gets the URI before that entry is removed.
                for(int i = 0; i < mLayout.getChildCount(); i++)
                {
                    View ParentView = mLayout.getChildAt(i);
                    View btnView = ParentView.findViewById(R.id.album_select_image);
                    if (btnView == v)
                    {
                        mLayout.removeView(ParentView);
                        mListener.onSelectorItemClick(mAlbumData.getData(i));
                        mAlbumData.remove(i);
                        invalidateNum();
                    }
                }
            }
        });

        // The cancel icon removes the same item, matching on the captured image view because v
        // here is the icon itself.
        ImageView cancle = (ImageView) views.findViewById(R.id.imgv_cancle);
        cancle.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                for(int i = 0; i < mLayout.getChildCount(); i++)
                {
                    View ParentView = mLayout.getChildAt(i);
                    View btnView = ParentView.findViewById(R.id.album_select_image);
                    if (btnView == image)
                    {
                        mLayout.removeView(ParentView);
                        mListener.onSelectorItemClick(mAlbumData.getData(i));
                        mAlbumData.remove(i);
                        invalidateNum();
                    }
                }
            }
        });
        mLayout.addView(views);
        
        // The thumbnail is loaded only when a listener has been attached.
        if (mListener != null){
            mListener.loadImage(path, image);
        }
    }

    /**
     * Drops chosen images whose URI resolves to no path or to a file that no longer exists.
     * Survivors are collected first; then AlbumData and the strip are both cleared and refilled in
     * their old order. For example, if five are chosen and the second file was deleted, four
     * remain and no scroll is posted.
     */
    @Override
    protected void checkUpdate()
    {
        int count = mAlbumData.getImageCount();
        List<ImageInfo> data = new ArrayList<ImageInfo>();
        for(int i = 0; i < count; i++)
        {
            ImageInfo info = new ImageInfo();
            info.setImageUri(mAlbumData.getData(i));
            info.setImagePath(ImageProvider.getImagePath(getActivity(), info.getImageUri()));
            if(info.getImagePath() != null)
            {
                File file = new File(info.getImagePath());
                if(file.exists())
                {
                    data.add(info);
                }
            }
        }
        mAlbumData.clear();
        mLayout.removeAllViews();
        count = data.size();
        for(int i = 0; i < count; i++)
        {
            mAlbumData.add(data.get(i).getImageUri());
            addView(data.get(i).getImagePath());
        }
        
        if(mAlbumData.getImageCount() > 4)
        {
            handler.post(scrollTo);
        }
        invalidateNum();
        mScrollView.invalidate();
    }

    /**
     * Implemented by the hosting activity; onAttach enforces this.
     */
    public interface OnSelectorClickListener
    {
        public void onSelectorItemClick(Uri uri);
        public void loadImage(Object uri, ImageView imageview);
        public void onActionPuzzle();
        public void changeFragment();
        public String getFolderName();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
    @Override
    public void onPause()
    {
        super.onPause();
    }
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // After this, mLayout is null until onCreateView runs again, so no method that touches the
        // strip may be called in between.
        mLayout.removeAllViews();
        mLayout = null;
    }

}
