/*
 * Draws and edits a crop rectangle laid over an image in a host View. setup must run first: it
 * copies the image-to-screen matrix, keeps the caller's cropRect in image coordinates and derives
 * drawRect in screen pixels. A touch goes through getHit, which classifies the point and records
 * any corner; handleMotion turns screen deltas into image deltas and calls moveBy or growBy. Both
 * keep cropRect inside imageRect and refresh drawRect, and draw dims the outside, outlines the
 * rectangle and paints corner handles while focused.
 */
package com.zenvenia.mami.cropimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import com.zenvenia.mami.R;

class HighlightView {

	/**
	 * Bit flags for getHit's result: GROW_NONE is 1 and is ORed with edge bits 2, 4, 8 and 16,
	 * while MOVE is 32.
	 */
	public static final int GROW_NONE = 1;
	public static final int GROW_LEFT_EDGE = (1 << 1);
	public static final int GROW_RIGHT_EDGE = (GROW_LEFT_EDGE << 1);
	public static final int GROW_TOP_EDGE = (GROW_LEFT_EDGE << 2);
	public static final int GROW_BOTTOM_EDGE = (GROW_LEFT_EDGE << 3);
	public static final int MOVE = (GROW_LEFT_EDGE << 4);

	/**
	 * Platform API levels 14, 15 and 17, checked by isClipPathSupported.
	 */
	static final int ICE_CREAM_SANDWICH = 14;
	static final int ICE_CREAM_SANDWICH_MR1 = ICE_CREAM_SANDWICH + 1;
	static final int JELLY_BEAN_MR1 = ICE_CREAM_SANDWICH_MR1 + 2; // 17

	private static final float HANDLE_RADIUS_DP = 12F;
	private static final float OUTLINE_DP = 2F;
	private static final int DEFAULT_HIGHLIGHT_COLOR = 0xFF33B5E5;
	private static final int NONE = 0;

	// Corner handles: combined edge flags
	private static final int GROW_LEFT_TOP = GROW_LEFT_EDGE | GROW_TOP_EDGE;
	private static final int GROW_RIGHT_TOP = GROW_RIGHT_EDGE | GROW_TOP_EDGE;
	private static final int GROW_LEFT_BOTTOM = GROW_LEFT_EDGE | GROW_BOTTOM_EDGE;
	private static final int GROW_RIGHT_BOTTOM = GROW_RIGHT_EDGE | GROW_BOTTOM_EDGE;

	private int highlightColor;
	private boolean isFocused;
	/**
	 * This is the same object passed to setup, so moveBy and growBy change the caller's rectangle
	 * directly.
	 */
	RectF cropRect; // in image space
	RectF imageRect; // in image space, image's bounding rect
	Rect drawRect; // in screen space
	Matrix matrix;

	private final Paint outsidePaint = new Paint();
	private final Paint outlinePaint = new Paint();
	private final Paint handlePaint = new Paint();
	private float handleRadius;
	private float outlineWidth;
	private Path path = new Path();
	private Rect viewDrawingRect = new Rect();
	private RectF rectF = new RectF();

	private View viewContext;
	enum ModifyMode { None, Move, Grow }

	private ModifyMode modifyMode = ModifyMode.None;

	/**
	 * Corner last hit by getHit, stored as its flags minus GROW_NONE so it can equal GROW_LEFT_TOP
	 * and the like; it is 0 when nothing was hit. drawHandles and growBy read it.
	 */
	private int touchGrowDirection = 0;

	enum ImageOrientation {
		vertical, horizontal
	}

	enum HandleMode {
		Changing, Always, Never
	}

	private float hysteresis = 20F;
	/**
	 * setup sets this to 100dp in pixels; growBy widens the rectangle evenly to reach it.
	 */
	private float minSize = 0F;
	private ImageOrientation mOrientation = ImageOrientation.vertical;

	public HighlightView(View ctx) {
		viewContext = ctx;
		initStyles(ctx.getContext());
	}

	/**
	 * Resolves the theme's cropImageStyle attribute to a style resource and reads its first
	 * CropImageView attribute as the highlight color, falling back to DEFAULT_HIGHLIGHT_COLOR; the
	 * TypedArray is recycled even if reading throws.
	 */
	private void initStyles(Context ctx) {
		TypedValue typedValue = new TypedValue();
		ctx.getTheme().resolveAttribute(R.attr.cropImageStyle, typedValue, true);

		TypedArray typedArray = ctx.obtainStyledAttributes(typedValue.resourceId, R.styleable.CropImageView);

		try {
			highlightColor = typedArray.getColor(0, DEFAULT_HIGHLIGHT_COLOR);
		} finally {
			typedArray.recycle();
		}
	}

	/**
	 * Must run before draw, getHit or handleMotion, which read matrix, cropRect and drawRect. The
	 * sizes are converted from dp here, e.g. a 12dp handle at density 2 gets a 24px radius.
	 */
	public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean maintainAspectRatio) {
		matrix = new Matrix(m);

		this.cropRect = cropRect;
		this.imageRect = new RectF(imageRect);
		drawRect = computeLayout();

		outsidePaint.setARGB(125, 50, 50, 50);

		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setAntiAlias(true);
		outlineWidth = dpToPx(OUTLINE_DP);

		handlePaint.setColor(highlightColor);
		handlePaint.setStyle(Paint.Style.FILL);
		handlePaint.setAntiAlias(true);
		handleRadius = dpToPx(HANDLE_RADIUS_DP);

		modifyMode = ModifyMode.None;
		final int bitmapWidth = imageRect.width();
		final int bitmapHeight = imageRect.height();

		if (bitmapWidth > bitmapHeight)
			mOrientation = ImageOrientation.horizontal;

		minSize = dpToPx(100);


	}

	/**
	 * Convert DP point to pixels
	 * 
	 * @param dp
	 *            the point in DP to convert
	 * @return float the converted point in screen pixels
	 */
	private float dpToPx(float dp) {
		return dp * viewContext.getResources().getDisplayMetrics().density;
	}

	/**
	 * Unfocused, only a black outline is drawn. Focused, the view's whole drawing rect is dimmed
	 * except drawRect, either through a clip that excludes the rectangle or through four strips
	 * around it.
	 */
	protected void draw(Canvas canvas) {
		canvas.save();
		Path path = this.path;

		outlinePaint.setStrokeWidth(outlineWidth);
		if (!hasFocus()) {
			outlinePaint.setColor(Color.BLACK);
			canvas.drawRect(drawRect, outlinePaint);
		} else {
			Rect viewDrawingRect = this.viewDrawingRect;
			viewDrawingRect.setEmpty();
			viewContext.getDrawingRect(viewDrawingRect);
			rectF.set(drawRect);

			path.reset();
			path.addRect(rectF, Path.Direction.CW);
			outlinePaint.setColor(highlightColor);

			if (isClipPathSupported(canvas)) {
				canvas.clipPath(path, Region.Op.DIFFERENCE);
				canvas.drawRect(viewDrawingRect, outsidePaint);
			} else {
				drawOutsideFallback(canvas);
			}

			// The restore drops the clip before the outline and handles are drawn; both straddle
			// the border and would otherwise be cut off inside the rectangle.
			canvas.restore();
			canvas.drawPath(path, outlinePaint);

			drawHandles(canvas);
		}
	}

	/**
	 * Covers the regions above, below, left and right of drawRect, the same area the clip path
	 * would leave.
	 */
	private void drawOutsideFallback(Canvas canvas) {
		canvas.drawRect(0, 0, canvas.getWidth(), drawRect.top, outsidePaint);
		canvas.drawRect(0, drawRect.bottom, canvas.getWidth(), canvas.getHeight(),
				outsidePaint);
		canvas.drawRect(0, drawRect.top, drawRect.left, drawRect.bottom, outsidePaint);
		canvas.drawRect(drawRect.right, drawRect.top, canvas.getWidth(), drawRect.bottom,
				outsidePaint);
	}

	/**
	 * Returns false on API 17, and on API 14 or 15 when the canvas is hardware accelerated; draw
	 * then uses drawOutsideFallback.
	 */
	@SuppressLint("NewApi")
	private boolean isClipPathSupported(Canvas canvas) {
		return !(Build.VERSION.SDK_INT == JELLY_BEAN_MR1 ||
				((Build.VERSION.SDK_INT >= ICE_CREAM_SANDWICH &&
				Build.VERSION.SDK_INT <= ICE_CREAM_SANDWICH_MR1) && canvas.isHardwareAccelerated()));
	}

	private void drawHandles(Canvas canvas) {
		final int left = drawRect.left;
		final int right = drawRect.right;
		final int top = drawRect.top;
		final int bottom = drawRect.bottom;

		// The handle being dragged is drawn larger
		float radius = handleRadius;
		// The handle matching touchGrowDirection is drawn 1.2 times larger, e.g. 24px becomes
		// 28.8px.
		float r = handleRadius * 1.2f;
		canvas.drawCircle(left, top, touchGrowDirection == GROW_LEFT_TOP ? r : radius,
				handlePaint);
		canvas.drawCircle(right, top,
				touchGrowDirection == GROW_RIGHT_TOP ? r : radius, handlePaint);
		canvas.drawCircle(right, bottom,
				touchGrowDirection == GROW_RIGHT_BOTTOM ? r : radius, handlePaint);
		canvas.drawCircle(left, bottom, touchGrowDirection == GROW_LEFT_BOTTOM ? r
				: radius, handlePaint);
	}

	/**
	 * Clears the recorded corner, so no handle is enlarged and growBy's switch takes its default
	 * branch.
	 */
	public void resetDragMode() {
		touchGrowDirection = NONE;
	}

	public void setMode(ModifyMode mode) {
		if (mode != modifyMode) {
			modifyMode = mode;
			viewContext.invalidate();
		}
	}

	/**
	 * Each edge within hysteresis adds its bit, and a point inside with no edge bits returns MOVE.
	 * Example: rectangle (100,100)-(300,300) and touch (105,110) put the left and top edges within
	 * 20, so retval is 1|2|8 = 11 and touchGrowDirection becomes 10, GROW_LEFT_TOP. A touch at
	 * (200,200) gives MOVE, which leaves touchGrowDirection as it was.
	 */
	public int getHit(float x, float y) {
		Rect r = computeLayout();
		int retval = GROW_NONE;
		boolean verticalCheck = (y >= (r.top - hysteresis))
				&& (y < (r.bottom + hysteresis));
		boolean horizCheck = (x >= (r.left - hysteresis))
				&& (x < (r.right + hysteresis));

		// Check the left and right edges
		if ((Math.abs(r.left - x) < hysteresis) && verticalCheck)
			retval |= GROW_LEFT_EDGE;
		if ((Math.abs(r.right - x) < hysteresis) && verticalCheck)
			retval |= GROW_RIGHT_EDGE;

		// Check the top and bottom edges
		if ((Math.abs(r.top - y) < hysteresis) && horizCheck)
			retval |= GROW_TOP_EDGE;
		if ((Math.abs(r.bottom - y) < hysteresis) && horizCheck)
			retval |= GROW_BOTTOM_EDGE;

		if ((retval == GROW_NONE) && r.contains((int) x, (int) y))
			retval = MOVE;
		else
			touchGrowDirection = retval - 1;

		return retval;
	}

	/**
	 * Takes getHit's value and a screen-pixel drag and scales it to image units, e.g. a crop 400
	 * units wide shown 200px wide turns a 10px drag into 20. When resizing, axes the hit didn't
	 * touch are zeroed and left/top deltas are negated, so an outward drag grows the rectangle.
	 */
	void handleMotion(int edge, float dx, float dy) {
		Rect r = computeLayout();
		if (edge == MOVE) {
			// moving the entire crop rectangle
			moveBy(dx * (cropRect.width() / r.width()), dy * (cropRect.height() / r.height()));

		} else {
			if (((GROW_LEFT_EDGE | GROW_RIGHT_EDGE) & edge) == 0) {
				dx = 0F;
			}

			if (((GROW_TOP_EDGE | GROW_BOTTOM_EDGE) & edge) == 0) {
				dy = 0F;
			}

			// Convert screen-based delta into image-based delta
			dx *= cropRect.width() / r.width();
			dy *= cropRect.height() / r.height();

			// moving one of the edges to resize the rectangle

			if ((edge & GROW_LEFT_EDGE) != 0) {
				dx = -dx;
			}
			if ((edge & GROW_TOP_EDGE) != 0) {
				dy = -dy;
			}
			growBy(dx, dy);

		}
	}

	/**
	 * Shifts cropRect, then pushes it back inside imageRect, e.g. a left of -30 is offset by +30.
	 * The view invalidates only the union of the old and new screen rectangles, grown by
	 * handleRadius so the handle circles past the corners get repainted.
	 */
	void moveBy(float dx, float dy) {
		// Invalidate the old position
		Rect invalRect = new Rect(drawRect);

		cropRect.offset(dx, dy);

		// Put the cropping rectangle inside image rectangle
		cropRect.offset(Math.max(0, imageRect.left - cropRect.left),
				Math.max(0, imageRect.top - cropRect.top));

		cropRect.offset(Math.min(0, imageRect.right - cropRect.right),
				Math.min(0, imageRect.bottom - cropRect.bottom));

		drawRect = computeLayout();
		invalRect.union(drawRect);
		invalRect.inset(-(int) handleRadius, -(int) handleRadius);
		viewContext.invalidate(invalRect);
	}

	/**
	 * Each corner moves only its own two edges outward by the rounded dx and dy. Growth is capped
	 * when width plus 2*dx would pass the image width, e.g. an image 500 wide with a crop of 480
	 * and dx 20 gives dx 10. The result is widened to minSize, shifted inside imageRect and
	 * committed only if it then fits.
	 */
	void growBy(float dx, float dy) {

		rectF.set(cropRect);
		dx = Math.round(dx);
		dy = Math.round(dy);
		// Grow at most half of the difference between the image rectangle and
		// the cropping rectangle.
		if (dx > 0f && rectF.width() + (2 * dx) > imageRect.width()) {
			dx = (imageRect.width() - rectF.width()) / 2f;
		}
		if (dy > 0f && rectF.height() + (2 * dy) > imageRect.height()) {
			dy = (imageRect.height() - rectF.height()) / 2f;
		}
		rectF.inset(-dx, -dy);

		float actualDx = -Math.round(dx);
		float actualDy = -Math.round(dy);
		float alpha = 1F;
		float l = cropRect.left;
		float t = cropRect.top;
		float r = cropRect.right;
		float b = cropRect.bottom;

		boolean canGrowWidth = true;
		boolean canGrowHeight = true;
		boolean isMinRect = false;
		  
		// Each do*ButtonLogic returns true when passed false, so the chosen corner always moves.
		// Example: GROW_RIGHT_BOTTOM on (100,100,300,300) with dx 10 sets r = 300 - (-10) = 310.
		// Edge-only or 0 directions leave l, t, r and b unchanged.
		switch (touchGrowDirection) {
		case GROW_LEFT_TOP:
			isMinRect = doLeftTopButtonLogic(isMinRect);
			if (isMinRect) {
				if (canGrowWidth) {
					l += alpha * actualDx;
				}
				if (canGrowHeight) {
					t += alpha * actualDy;
				}

			}
			break;
		case GROW_RIGHT_TOP:
			isMinRect = doRightTopButtonLogic(isMinRect);
			if (isMinRect) {
				if (canGrowWidth) {
					r -= alpha * actualDx;
				}
				if (canGrowHeight) {
					t += alpha * actualDy;
				}

			}

			break;
		case GROW_LEFT_BOTTOM:
			isMinRect = doLeftBottomButtonLogic(isMinRect);
			if (isMinRect) {
				if (canGrowWidth) {
					l += alpha * actualDx;
				}
				if (canGrowHeight) {
					b -= alpha * actualDy;
				}
			}

			break;
		case GROW_RIGHT_BOTTOM:
			isMinRect = doRightBottomButtonLogic(isMinRect);
			if (isMinRect) {
				if (canGrowWidth) {
					r -= alpha * actualDx;
				}
				if (canGrowHeight) {
					b -= alpha * actualDy;
				}
			}

			break;
		default:
			break;
		}

		rectF.set(l, t, r, b);

		// For example, width 250 with minSize 300 insets by -25 on each side.
		if (rectF.width() < minSize) {
			rectF.inset(-(minSize - rectF.width()) / 2F, 0F);
		}
		if (rectF.height() < minSize) {
			rectF.inset(0F, -(minSize - rectF.height()) / 2F);
		}

		// Next check if we're out of bounds
		if (rectF.left < imageRect.left) {
			rectF.offset(imageRect.left - rectF.left, 0F);
		} else if (rectF.right > imageRect.right) {
			rectF.offset(-(rectF.right - imageRect.right), 0F);
		}

		if (rectF.top < imageRect.top) {
			rectF.offset(0F, imageRect.top - rectF.top);
		} else if (rectF.bottom > imageRect.bottom) {
			rectF.offset(0F, -(rectF.bottom - imageRect.bottom));
		}

		boolean valid = true;
		if (rectF.top < imageRect.top)
			valid = false;
		else if (rectF.bottom > imageRect.bottom)
			valid = false;

		if (rectF.left < imageRect.left)
			valid = false;
		else if (rectF.right > imageRect.right)
			valid = false;

		if (valid) {
			cropRect.set(rectF);
			drawRect = computeLayout();
			viewContext.invalidate();
		}
	}

	/**
	 * Calculates the cropping rectangle's layout on screen
	 */
	private Rect computeLayout() {
		// Maps image coordinates to the screen through matrix and rounds each edge, returning a
		// new Rect on each call.
		RectF r = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
		matrix.mapRect(r);
		return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
	}

	/**
	 * Truncates toward zero, e.g. left 10.7 at scale 2 gives 21.
	 */
	public Rect getScaledCropRect(float scale) {
		return new Rect(
				(int) (cropRect.left * scale),
				(int) (cropRect.top * scale),
				(int) (cropRect.right * scale),
				(int) (cropRect.bottom * scale));
	}

	/**
	 * True when the crop touches or passes this image edge; the three methods below test the other
	 * edges the same way.
	 */
	private boolean isOnLeft() {/* 左边与边框重合 */
		return cropRect.left <= imageRect.left;
	}

	private boolean isOnRight() {
		return cropRect.right >= imageRect.right;
	}

	private boolean isOnTop() {
		return cropRect.top <= imageRect.top;
	}

	private boolean isOnBottom() {
		return cropRect.bottom >= imageRect.bottom;
	}

	/* 拖动右下角的逻辑 */
	private boolean doRightBottomButtonLogic(boolean isMinRect) {
		// With isMinRect true, returns false if the crop touches the right edge, the bottom with
		// neither side, or left and bottom together; otherwise true.
		boolean canGrowWidth = false;
		final boolean isOnLeft = isOnLeft();
		final boolean isOnRight = isOnRight();
		final boolean isOnBottom = isOnBottom();
		if (isMinRect) {
			if (isOnBottom && !isOnLeft && !isOnRight) {
				canGrowWidth = false;
			} else if (isOnRight) {
				canGrowWidth = false;

			} else if (isOnLeft && isOnBottom) {
				canGrowWidth = false;
			} else {
				canGrowWidth = true;
			}

		} else {
			if (this.isInnterImageRectBounds()) {
				canGrowWidth = true;
			} else {
				canGrowWidth = true;
			}

		}
		return canGrowWidth;
	}

	/* 拖动左下角的逻辑 */
	private boolean doLeftBottomButtonLogic(boolean isMinRect) {
		// This is the mirror of the right-bottom rule, false for the left edge, the bottom with
		// neither side, or right and bottom together.
		boolean canGrowWidth = false;
		final boolean isOnLeft = isOnLeft();
		final boolean isOnRight = isOnRight();
		final boolean isOnBottom = isOnBottom();
		if (isMinRect) {
			if (isOnBottom && !isOnLeft && !isOnRight) {
				canGrowWidth = false;
			} else if (isOnLeft) {
				canGrowWidth = false;

			} else if (isOnRight && isOnBottom) {
				canGrowWidth = false;
			} else {
				canGrowWidth = true;
			}

		} else {
			if (this.isInnterImageRectBounds()) {
				canGrowWidth = true;
			} else {
				canGrowWidth = true;
			}

		}
		return canGrowWidth;
	}

	/* 拖动右上角的逻辑 */
	private boolean doRightTopButtonLogic(boolean isMinRect) {
		// With isMinRect true, the checks run in order: bottom with neither side gives true; then
		// top with neither side, the right edge, or left and top together give false.
		boolean canGrowWidth = false;
		final boolean isOnLeft = isOnLeft();
		final boolean isOnRight = isOnRight();
		final boolean isOnTop = isOnTop();
		final boolean isOnBottom = isOnBottom();
		if (isMinRect) {
			if (isOnBottom && !isOnLeft && !isOnRight) {/* 左边尺寸可以拖动 */
				canGrowWidth = true;
			} else if (isOnTop && !isOnLeft && !isOnRight) {
				canGrowWidth = false;

			} else if (isOnRight || (isOnLeft && isOnTop)) {
				canGrowWidth = false;
			} else {
				canGrowWidth = true;
			}

		} else {
			if (this.isInnterImageRectBounds()) {
				canGrowWidth = true;
			} else {/* 有一边碰壁了 */
				canGrowWidth = true;
			}

		}
		return canGrowWidth;

	}

	/* 拖动左上角的逻辑 */
	private boolean doLeftTopButtonLogic(boolean isMinRect) {
		// With isMinRect true, bottom with neither side gives true first; after that, the left
		// edge, top with neither side, or right and top together give false.
		boolean canGrowWidth = false;
		final boolean isOnLeft = isOnLeft();
		final boolean isOnRight = isOnRight();
		final boolean isOnTop = isOnTop();
		final boolean isOnBottom = isOnBottom();
		if (isMinRect) {
			if (isOnBottom && !isOnLeft && !isOnRight) {/* 左边尺寸可以拖动 */
				canGrowWidth = true;
			} else if (isOnLeft) {
				canGrowWidth = false;
			} else if (isOnTop && !isOnLeft && !isOnRight) {
				canGrowWidth = false;

			} else if (isOnLeft || (isOnRight && isOnTop)) {
				canGrowWidth = false;

			} else {
				canGrowWidth = true;
			}

		} else {
			if (this.isInnterImageRectBounds()) {
				canGrowWidth = true;
			} else {/* 有一边碰壁了 */
				canGrowWidth = true;
			}

		}
		return canGrowWidth;

	}

	/**
	 * True only when the crop touches none of the four image edges.
	 */
	private boolean isInnterImageRectBounds() {
		final boolean isOnLeft = isOnLeft();
		final boolean isOnRight = isOnRight();
		final boolean isOnTop = isOnTop();
		final boolean isOnBottom = isOnBottom();
		return !isOnLeft && !isOnRight && !isOnTop && !isOnBottom ? true
				: false;

	}

	/**
	 * Refreshes drawRect without asking the view to redraw; draw reads drawRect, so this is called
	 * after matrix changes.
	 */
	public void invalidate() {
		drawRect = computeLayout();
	}

	public boolean hasFocus() {
		return isFocused;
	}

	public void setFocus(boolean isFocused) {
		this.isFocused = isFocused;
	}
}
