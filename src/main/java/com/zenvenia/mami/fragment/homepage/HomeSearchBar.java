/*
 * Home-page top bar: a title image above a search field, flanked by a city view and a message
 * icon, that collapses in two phases as content scrolls. In the SCALE_SEARCH phase, scrolling
 * widens the search field's left and right padding until the left side reaches maxPaddingLeft; the
 * bar then switches to TRANSLATION, where scrolling shrinks the title image's height. Scrolling
 * back grows the title, returns to SCALE_SEARCH at full height, and then narrows the padding
 * again. The padding and height limits come from onMeasure, so it must run before scrolling or
 * foldAnimator. setStartPoint and setStopPoint take a touch's endpoints and call foldAnimator,
 * which animates the bar to one end through scrolling.
 */
package com.zenvenia.mami.fragment.homepage;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.search.SearchActivity;
import com.zenvenia.mami.utils.BaseUIOption;
import com.zenvenia.mami.utils.GoFunction;

public class HomeSearchBar extends FrameLayout implements View.OnClickListener {
	ImageView titleImage;
	View searchLayout;
	View cityDown;
	View messageView;
	TextView tvBadge;


	/**
	 * Chooses which phase scrolling drives; startBarState holds a copy taken in setStartPoint.
	 */
	BARSTATE headBarState = BARSTATE.SCALE_SEARCH;
	BARSTATE startBarState = BARSTATE.SCALE_SEARCH;
	int maxWith = 0;
	int maxHeigt = 0;
	int currentHeight = 0;
	int maxPaddingLeft = 0;
	int maxPaddingRight = 0;
	int maxTitleHeigt = 0;
	/**
	 * Ratio of the right padding limit to the left one, so both sides reach their limits together:
	 * with maxPaddingLeft 100 and maxPaddingRight 60, the rate is 0.6 and a left step of 10 moves
	 * the right side by 6.
	 */
	float rate = 0f;

	public float startX = 0f;
	public float startY = 0f;
	/**
	 * Minimum vertical drag, in pixels, that setStopPoint counts as a deliberate fold gesture.
	 */
	float threshold = 30f;

	public HomeSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.homepage_search_topbar, this);
		titleImage = (ImageView) findViewById(R.id.homepage_iv_title);
		searchLayout = findViewById(R.id.search_layout);
		cityDown = findViewById(R.id.homepage_tv_citydown);
		messageView = findViewById(R.id.homepage_iv_message);

		messageView.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		tvBadge = (TextView) findViewById(R.id.tv_badge);
	}

	public boolean isfold() {
		// True when the height equals the first measured height and the search field has no left
		// padding.
		return maxHeigt == currentHeight && searchLayout.getPaddingLeft() == 0;
	}

	public boolean isUnfold() {
		// The title is hidden only after translateSearchBar clamps its height to the 8 px floor.
		return titleImage.getVisibility() == INVISIBLE;
	}

	public TextView getTvBadge() {
		return tvBadge;
	}

	@Override
	public void onClick(View v) {
		if (BaseUIOption.isProcessing()) return;
		switch (v.getId()) {
			case R.id.homepage_iv_message://消息
				// A logged-in user goes to the message list; anyone else is sent to login.
				if (LocalDataPersistence.hasUserLogin(MamiApplication.getApplication())) {
					GoFunction.allMessageActivity(getContext());
				} else {
					GoFunction.getLogin(getContext());
				}
				break;
			case R.id.search_layout://搜索
				Intent intent = new Intent(getContext(), SearchActivity.class);
				getContext().startActivity(intent);
				break;
			default:
				break;
		}
	}

	public HomeSearchBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeSearchBar(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		currentHeight = MeasureSpec.getSize(heightMeasureSpec);

		// The search field's padding may grow until it is 24 px short of the width of the city or
		// message view.
		maxPaddingLeft = cityDown.getMeasuredWidth() - 24;
		maxPaddingRight = messageView.getMeasuredWidth() - 24;

		// Recorded only on the first measure, so the full title height survives later measures
		// taken after the title has shrunk.
		if (maxTitleHeigt == 0) {
			maxTitleHeigt = titleImage.getMeasuredHeight();
		}
		// The width and height are also taken from the first measure only; currentHeight above
		// tracks every measure.
		if (maxHeigt == 0) {
			maxWith = MeasureSpec.getSize(widthMeasureSpec);
			maxHeigt = MeasureSpec.getSize(heightMeasureSpec);
		}

		rate = maxPaddingRight / (maxPaddingLeft * 1f);
	}

	void scaleSearchBarSize(int dy) {
		int paddingLeft = searchLayout.getPaddingLeft();
		int paddingRight = searchLayout.getPaddingRight();
		int paddingTop = searchLayout.getPaddingTop();
		int paddingBottom = searchLayout.getPaddingBottom();
		// Clamps the left padding to 0..maxPaddingLeft. From 95 with dy 10 and a limit of 100,
		// both sides snap to their limits and the phase changes to TRANSLATION. Reaching 0 does
		// not change the phase.
		if (paddingLeft + dy > maxPaddingLeft) {
			paddingLeft = maxPaddingLeft;
			paddingRight = maxPaddingRight;
			headBarState = BARSTATE.TRANSLATION;
		} else if (paddingLeft + dy < 0) {
			paddingLeft = 0;
			paddingRight = 0;
		} else {
			paddingLeft = paddingLeft + dy;
			// The cast truncates the scaled step toward zero, so the right side can move by less
			// than dy * rate.
			paddingRight = paddingRight + (int) (dy * rate);
		}
		searchLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		invalidate();
	}

	void translateSearchBar(int dy) {
		ViewGroup.LayoutParams layoutParams = titleImage.getLayoutParams();
		int currenHeight = layoutParams.height;
		// Keeps the title height between 8 and maxTitleHeigt. At the top the phase returns to
		// SCALE_SEARCH. Below 8 the height stays at 8 and the image is hidden.
		if (currenHeight + dy > maxTitleHeigt) {
			layoutParams.height = maxTitleHeigt;
			headBarState = BARSTATE.SCALE_SEARCH;
			titleImage.setVisibility(VISIBLE);
		} else if (currenHeight + dy < 8) {
			layoutParams.height = 8;
			titleImage.setVisibility(INVISIBLE);
		} else {
			layoutParams.height = currenHeight + dy;
			titleImage.setVisibility(VISIBLE);
		}
		titleImage.setLayoutParams(layoutParams);
		invalidate();
	}

	public void scrolling(int dy) {
		if (headBarState == BARSTATE.SCALE_SEARCH) {//缩放搜索
			// A positive dy widens the padding at double speed. In the title phase the sign is
			// flipped, so a positive dy shrinks the title.
			scaleSearchBarSize(dy * 2);
		} else {
			translateSearchBar(-dy);//位移标题
		}
	}

	public void setStartPoint(float x, float y) {
		startX = x;
		startY = y;
		// startBarState is refreshed only when more than 100 ms have passed since laststart.
		if (System.currentTimeMillis() - laststart > 100) {
			startBarState = headBarState;
		}
	}

	public void setStopPoint(float stopX, float stopY, int visiableItem) {
		// Positive when the finger moved up.
		float dy = startY - stopY;
		if (dy > 0) {//向上滑
			// An upward drag of more than 30 px folds. A shorter one unfolds only when
			// visiableItem is 0. A drag of exactly 30 px does nothing.
			if (dy > threshold) {
				foldAnimator(FOLDSTATE.FOLDING);
			} else {
				if (dy < threshold && dy > 0 && visiableItem == 0) {
					foldAnimator(FOLDSTATE.UMFOLD);
				}
			}
		} else if (dy < 0 && threshold < dy) {
			foldAnimator(FOLDSTATE.FOLDING);
		} else if (visiableItem == 0) {
			foldAnimator(FOLDSTATE.UMFOLD);
		}
	}

	public class IntEvaluator implements TypeEvaluator<Integer> {
		/**
		 * This function returns the result of linearly interpolating the start and end values, with
		 * <code>fraction</code> representing the proportion between the start and end values. The
		 * calculation is a simple parametric calculation: <code>result = x0 + t * (x1 - x0)</code>,
		 * where <code>x0</code> is <code>startValue</code>, <code>x1</code> is <code>endValue</code>,
		 * and <code>t</code> is <code>fraction</code>.
		 *
		 * @param fraction   The fraction from the starting to the ending values
		 * @param startValue The start value.
		 * @param endValue   The end value.
		 * @return A linear interpolation between the start and end values, given the
		 * <code>fraction</code> parameter.
		 */
		@Override
		public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
			int startInt = startValue;
			return (int) (startInt + fraction * (endValue - startInt));
		}
	}

	long laststart = 0;

	void foldAnimator(final FOLDSTATE foldstate) {
		int remainTime = 0;
		int remain = 0;
		// Total travel of both phases. The title range is maxTitleHeigt - 8, and half the padding
		// range is added because scrolling doubles padding steps. With a title of 58 and
		// maxPaddingLeft 100, fulltime is 100.
		float fulltime = (maxTitleHeigt - 8 + maxPaddingLeft / 2) * 1f;
		if (foldstate == FOLDSTATE.UMFOLD) {
			if (headBarState == BARSTATE.TRANSLATION) {
				ViewGroup.LayoutParams layoutParams = titleImage.getLayoutParams();
				remain = maxTitleHeigt - layoutParams.height + maxPaddingLeft / 2;
				remainTime = (int) (400 * (remain / fulltime));
			} else {
				remain = searchLayout.getPaddingLeft() / 2;
				remainTime = (int) (400 * (remain / fulltime));
			}
		} else {//折叠
			if (headBarState == BARSTATE.SCALE_SEARCH) {//缩放搜索
				// Folding from SCALE_SEARCH with padding 40 leaves 50 + 30 = 80 units, so the
				// duration is 400 * 0.8 = 320 ms.
				remain = maxTitleHeigt - 8 + (maxPaddingLeft - searchLayout.getPaddingLeft()) / 2;
				remainTime = (int) (400 * (remain / fulltime));
			} else {//标题位移
				ViewGroup.LayoutParams layoutParams = titleImage.getLayoutParams();
				remain = maxTitleHeigt - layoutParams.height;
				remainTime = (int) (400 * (remain / fulltime));
			}
		}

		// animated values are fed to scrolling() as scroll steps
		ValueAnimator anim = ValueAnimator.ofObject(new IntEvaluator(), (int) (fulltime - remain), (int) (30 + fulltime));
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (FOLDSTATE.FOLDING == foldstate) {
					scrolling((Integer) animation.getAnimatedValue());
				} else {
					// Unfolding negates each value so scrolling moves the bar the opposite way.
					scrolling(-((Integer) animation.getAnimatedValue()));
				}

			}
		});
		// The duration is 400 ms scaled by remain / fulltime, so a bar already at its end animates
		// for 0 ms.
		anim.setDuration(remainTime);
		anim.start();
	}

	enum BARSTATE {
		SCALE_SEARCH,//0 搜索缩放
		TRANSLATION  //1 标题位移
	}

	enum FOLDSTATE {
		FOLDING,//折叠
		UMFOLD   //展开
	}
}
