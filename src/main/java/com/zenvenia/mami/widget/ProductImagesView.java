/*
 * Shows product images in a ViewPager with a row of indicator dots. showImages builds one page per
 * image that has a URL, overlays its labels, starts loading its image and adds a matching dot to a
 * row pinned to the bottom center. The page-change listener keeps only the current page's dot lit.
 * Tapping a page's tag layout opens an ImagePagerFragment with the larger URLs, the drawables
 * loaded so far and the tapped view's screen bounds. The context must be a FragmentActivity whose
 * layout has R.id.container.
 */
package com.zenvenia.mami.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenvenia.mami.R;
import com.zenvenia.mami.dataModel.ImageInfoModel;
import com.zenvenia.mami.dataModel.ImageLabelModel;
import com.zenvenia.mami.imageprocess.customview.LabelView;
import com.zenvenia.mami.imageprocess.stickercamera.camera.util.EffectUtil;
import com.zenvenia.mami.utils.AsyImageLoader;
import com.zenvenia.mami.viewimagefragment.ImagePagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情图片自定义View
 */
public final class ProductImagesView extends RelativeLayout implements View.OnClickListener {
	private Context mContext;
	private ViewPager mViewPager;
	private PagesAdapter mAdapter;
	private LinearLayout pointLinearLayout;
	/**
	 * Dot views, index-aligned with the pages, so a page index selects its dot directly.
	 */
	private List<ImageView> mDotImageViewList = null;
	private List<View> productImageViews = null;
	/**
	 * The dot lit now; the listener darkens it before lighting the next one.
	 */
	private ImageView mLastDotView;
	/**
	 * Thumbnail and larger URLs, one pair per page in page order; they are cleared and reused on
	 * each call.
	 */
	private ArrayList<String> imgUrls;
	private ArrayList<String> imgBigUrls;
	/**
	 * Each page's ImageView, whose current drawables are passed as previews when a page is tapped.
	 */
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();

	public ProductImagesView(Context context) {
		this(context, null);
	}

	public ProductImagesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// The pager is created in code and becomes the first child, so the dot row added later is
		// drawn above it.
		mViewPager = new ViewPager(context);
		mViewPager.setOnPageChangeListener(mPageChangeListener);
		addView(mViewPager);
	}

	/**
	 * 加载商品详情图片
	 */
	public void showImages(List<ImageInfoModel> images) {
		// A null or empty list returns early and leaves the pages already shown in place.
		if (images == null || images.isEmpty()) {
			return;
		}
		productImageViews = new ArrayList<View>();
		mDotImageViewList = new ArrayList<ImageView>();
		AsyImageLoader imageLoader = AsyImageLoader.getInstance(mContext);
		// An earlier dot row is hidden rather than removed, and then a fresh row is inflated.
		if (pointLinearLayout != null) {
			pointLinearLayout.setVisibility(View.GONE);
		}
		pointLinearLayout = (LinearLayout) View.inflate(mContext, R.layout.inflate_linearlayout_view, null);
		// Counts only the pages that are built, so tags match page positions even when entries are
		// skipped.
		int i = 0;
		if (imgUrls == null) {
			imgUrls = new ArrayList<String>();
			imgBigUrls = new ArrayList<String>();
		} else {
			imgUrls.clear();
			imgBigUrls.clear();
		}
		imageViews.clear();
		for (ImageInfoModel image : images) {
			// Skipped entries get no page, dot or URL, which keeps all the lists aligned.
			if (image == null || TextUtils.isEmpty(image.getImageUrl())) {
				continue;
			}
			
			View v = View.inflate(mContext, R.layout.inflate_image_view, null);
			String url =  image.getImageUrl();
			String bigUrl =  image.getImageUrl();
			// 非接口地址的网络图片追加缩放参数
			if (url != null && !url.contains("http://api") && !url.contains("http://apitest")
					&& url.contains("http")) {
				// For a URL that contains "http" but neither API prefix, the thumbnail gets the
				// 400x400 suffix and the large copy gets the 800x800 suffix. API URLs and non-http
				// paths are used unchanged.
				url = url + "?imageView2/0/w/400/h/400";
				bigUrl = bigUrl + "?imageView2/0/w/800/h/800";
			}

			imgUrls.add(url);
			imgBigUrls.add(bigUrl);
			
			RelativeLayout tagLayout = (RelativeLayout) v.findViewById(R.id.layout_tag);
			tagLayout.setOnClickListener(ProductImagesView.this);
			// The tag holds this page's index, which onClick reads back to choose the starting
			// image.
			tagLayout.setTag(i++);
			if (image.getImageInfoLabels() != null && !image.getImageInfoLabels().isEmpty()) {
				for (ImageLabelModel imageLabelModel : image.getImageInfoLabels()) {
					LabelView label = new LabelView(mContext);
					label.wave();
					label.init(EffectUtil.reCalculate(imageLabelModel));
					// Label coordinates are cast to int, so fractional positions are truncated.
					EffectUtil.addLabel(tagLayout, label, (int)imageLabelModel.getLabelX(), (int)imageLabelModel.getLabelY());
				}
			}
			
			ImageView imageView = (ImageView)v.findViewById(R.id.image);
			imageViews.add(imageView);
			// Loads from the unmodified image URL, not from the suffixed thumbnail URL.
			imageLoader.loadLittleImage(image.getImageUrl(),imageView);

			productImageViews.add(v);
			View dotFlateView = View.inflate(mContext, R.layout.inflater_dot_image_view, null);
			ImageView dotView = (ImageView) dotFlateView.findViewById(R.id.iv_dot);
			mDotImageViewList.add(dotView);
			pointLinearLayout.addView(dotFlateView);
		}
		
		// The adapter is only replaced when at least one page was built; otherwise the previous
		// adapter stays.
		if (!productImageViews.isEmpty()) {
			mAdapter = new PagesAdapter(productImageViews);
			mViewPager.setAdapter(mAdapter);
		}
		// 显示第一个点
		if (!mDotImageViewList.isEmpty()) {
			// Lights the dot for page 0 at build time, since the pager opens on the first page.
			mLastDotView = mDotImageViewList.get(0);
			mLastDotView.setImageResource(R.drawable.drawable_dot_light);
		}
		// 将指示点的LinearLayout添加到该View底部居中
		LayoutParams rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		// Each call adds another dot-row child to this layout.
		addView(pointLinearLayout, rlp);
	}

	private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// Ignores selections that happen before showImages runs or that fall outside the dot
			// list.
			if ((mDotImageViewList == null) || (index < 0) || index >= mDotImageViewList.size()) {
				return;
			}
			if (mLastDotView != null) {
				mLastDotView.setImageResource(R.drawable.drawable_dot_dark);
			}
			ImageView currentView = mDotImageViewList.get(index);
			currentView.setImageResource(R.drawable.drawable_dot_light);
			mLastDotView = currentView;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * 商品图片滑动View适配器
	 * 
	 */
	private final class PagesAdapter extends PagerAdapter {
		private List<View> mViewsList = null;

		public PagesAdapter(List<View> list) {
			mViewsList = list;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the stored views themselves, so view identity is the matching key.
			return view == object;
		}

		@Override
		public int getCount() {
			return (mViewsList == null) ? 0 : mViewsList.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Only detaches the view; it stays in the list and is re-added when the page comes
			// back.
			if (mViewsList != null) {
				((ViewPager) container).removeView(mViewsList.get(position));
			}
		}

		@Override
		public Object instantiateItem(View container, int position) {
			if (mViewsList == null) {
				return null;
			}
			((ViewPager) container).addView(mViewsList.get(position));
			return mViewsList.get(position);
		}
	};

	@Override
	public void onClick(View v) {
		// Only tag layouts carry Integer tags, so clicks from other views are ignored.
		if(v.getTag() instanceof Integer){
			int index = (Integer)v.getTag();
    	    int[] screenLocation = new int[2];

    	    // The tapped view's screen position and size are passed along with the index to the
    	    // fragment.
    	    v.getLocationOnScreen(screenLocation);
            List<Drawable> drawables = new ArrayList<Drawable>();
            for(ImageView iv:imageViews){
            	// getDrawable returns null for an image that has not finished loading, so entries
            	// may be null.
            	drawables.add(iv.getDrawable());
            }
            ImagePagerFragment imagePagerFragment =
        			ImagePagerFragment.newInstance( imgBigUrls, drawables, index,
        					screenLocation, v.getWidth(), v.getHeight());
            ((FragmentActivity) mContext).getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.container, imagePagerFragment, "imagePagerFragment")
					.addToBackStack(null)
					.commitAllowingStateLoss();
		}
	}
}
