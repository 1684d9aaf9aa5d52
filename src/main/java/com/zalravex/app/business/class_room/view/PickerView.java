/*
 * A vertical wheel picker that draws a list of strings with the selected one centred and its
 * neighbours shrinking and fading with distance. Dragging adds to scrollOffset, and every time the
 * offset passes half a row the selection moves one row, either by rotating the list (loop mode) or
 * by moving selectedIndex. On release, a Timer fires every 10 ms and posts to the handler, which
 * steps the offset back to zero on the UI thread and then reports the centred item to the
 * OnSelectListener. Attaching and detaching from the window stop and restart that timer.
 */
package com.zalravex.app.business.class_room.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalravex.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {
	/**
	 * 上次触摸的Y坐标
	 */
	private float lastTouchY;
	/**
	 * 控件宽高
	 */
	private int viewWidth, viewHeight;
	/**
	 * 中间Text
	 */
	private Paint centerPaint;
	/**
	 * 中间两侧其余Text
	 */
	private Paint otherPaint;
	/**
	 * 选中Item下标
	 */
	private int selectedIndex;
	/**
	 * 文字默认大小/缩放大小
	 */
	private float maxTextSize = 80f;
	/**
	 * These defaults are replaced on every onMeasure; minTextSize * 2.8 is the row spacing used
	 * both for drawing and for the drag thresholds in onTouchEvent.
	 */
	private float minTextSize = 40f;
	/**
	 * 文字透明度-有效值0-255',数值越大越不透明
	 */
	private float maxAlpha = 255f;
	private float minAlpha = 120f;
	/**
	 * 其余item颜色默认
	 */
	private int otherItemColor = 0x333333;
	/**
	 * 其余item颜色渐滤至
	 */
	private int fadedColor = 0x666666;
	/**
	 * 是否循环
	 */
	private boolean isLoop = true;
	/**
	 * 滚动偏移值,用于记录滚动的偏移距离
	 */
	private float scrollOffset = 0;
	/**
	 * 数据
	 */
	private List<String> items;
	/**
	 * 滚动定时器
	 */
	private Timer timer;
	/**
	 * A non-null task means a snap-back animation is running or was interrupted by detaching;
	 * onAttachedToWindow relies on this to resume it.
	 */
	private ScrollTimerTask scrollTask;
	/**
	 * 选取监听
	 */
	private OnSelectListener selectListener;
	/**
	 * onMeasure()执行标志
	 */
	private boolean measured = false;

	public PickerView(Context context) {
		super(context);
		initPaints();
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.PickerView);
		// Index 0 of the PickerView styleable is read as the loop flag; when the attribute is
		// absent the field default of true is kept.
		isLoop = ta.getBoolean(0, isLoop);
		ta.recycle();
		initPaints();
	}

	private void initPaints() {
		// Both constructors reach here, so the timer and an empty list exist before any data is
		// set or any drag happens.
		timer = new Timer();
		items = new ArrayList<String>();
		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setStyle(Paint.Style.FILL);
		centerPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setColor(getResources().getColor(R.color.col_404040));
		otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		otherPaint.setStyle(Paint.Style.FILL);
		otherPaint.setTextAlign(Paint.Align.CENTER);
		otherPaint.setColor(otherItemColor);
	}

	/**
	 * 计算缩放比列
	 *
	 * @param midY
	 *     控件高度的四分之一
	 * @param dy
	 *     距离起点的长度
	 */
	private float computeScale(float midY, float dy) {	//缩放比列计算公式
		// A curve equal to 1 at the centre that falls to 0 at a distance of midY and is clamped
		// there; with midY 175 and dy 127.27, (0.727)^2 = 0.529 gives a scale of 0.471.
		float scaleRate = (float) (1.0 - Math.pow((dy / midY), 2));
		return scaleRate < 0 ? 0 : scaleRate;
	}

	/**
	 * 设置数据
	 */
	public void setData(List<String> data) {
		// The caller's list object is kept, so in loop mode the rotations made later reorder that
		// same list; the starting index is size/4, for example 2 for 8 items.
		items = data;
		selectedIndex = items.size() / 4;
		invalidate();
	}

	/**
	 * 选中的值
	 */
	public void setSelected(int selected) {
		selectedIndex = selected;
		if (isLoop) {
			// Rotates the list until the chosen item sits at index size/2; for 10 items and
			// selected 7 the distance is -2, so the first item moves to the end twice and the
			// index goes 7 to 5.
			int distance = items.size() / 2 - selectedIndex;
			if (distance < 0) {
				for (int i = 0; i < -distance; i++) {
					moveFirstToEnd();
					--selectedIndex;
				}
			} else if (distance > 0) {
				for (int i = 0; i < distance; i++) {
					moveLastToFront();
					++selectedIndex;
				}
			}
		}
		invalidate();
	}

	/**
	 * 选中的值
	 */
	public void setSelected(String mSelectItem) {
		// Only the first item equal to the argument is selected; when none matches, the selection
		// and the order are left unchanged.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).equals(mSelectItem)) {
				setSelected(i);
				break;
			}
		}
	}

	private boolean canScroll = true;

	public void setCanScroll(boolean canScroll) {	//加锁
		this.canScroll = canScroll;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) { //调用onTouchEvent之前最先调用
		// Returning false leaves the event unconsumed and never passes it on to onTouchEvent, so
		// while locked the wheel cannot be dragged.
		if (canScroll) {
			return super.dispatchTouchEvent(ev);
		} else {
			return false;
		}
	}

	private void drawCenterItem(Canvas canvas) {
		// For the centre item the drag offset is its whole distance from the middle, so at offset
		// 0 it gets the full maxTextSize and an alpha of 255.
		float scaleRate = computeScale(viewHeight / 4f, scrollOffset);
		float size = (maxTextSize - minTextSize) * scaleRate + minTextSize;
		centerPaint.setTextSize(size);
		centerPaint.setAlpha((int) ((maxAlpha - minAlpha) * scaleRate + minAlpha));
		float x = (float) (viewWidth / 2.0);
		float y = (float) (viewHeight / 2.0 + scrollOffset);
		Paint.FontMetricsInt fmi = centerPaint.getFontMetricsInt();
		// Subtracting the midpoint of top and bottom (top is negative) puts the visual middle of
		// the glyphs on y rather than the baseline.
		float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
		canvas.drawText(items.get(selectedIndex), x, baseline, centerPaint);
		// Every item above and below is drawn, not just the visible rows; items beyond a quarter
		// of the height get scale 0, meaning minTextSize and alpha 120.
		for (int i = 1; (selectedIndex - i) >= 0; i++) {
			drawItem(canvas, i, -1);
		}
		for (int i = 1; (selectedIndex + i) < items.size(); i++) {
			drawItem(canvas, i, 1);
		}
	}

	private void drawItem(Canvas canvas, int rowOffset, int direction) {
		// d is the distance from the centre, and direction is -1 above and +1 below. y works out to
		// centre + direction * spacing * rowOffset + scrollOffset, so every row shifts by the drag.
		float d = minTextSize * 2.8f * rowOffset + direction * scrollOffset;	//item相对中心点的偏差
		// With height 700, spacing 127.27 and offset 0, row 1 gets scale 0.471, a size of 54.55 *
		// 0.471 + 45.45 ≈ 71.1 and an alpha of about 183.
		float scaleRate = computeScale(viewHeight / 4f, d);
		float size = (maxTextSize - minTextSize) * scaleRate + minTextSize;	//计算字体大小（scaleRate越小字体越小）
		otherPaint.setTextSize(size);
		otherPaint.setAlpha((int) ((maxAlpha - minAlpha) * scaleRate + minAlpha));
		float y = (float) (viewHeight / 2.0 + d * direction);
		Paint.FontMetricsInt fmi = otherPaint.getFontMetricsInt();
		float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
		canvas.drawText(items.get(selectedIndex + direction * rowOffset), (float) (viewWidth / 2.0), baseline, otherPaint);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn before the first measure, because sizes and positions depend on
		// viewHeight, or while the list is empty, because get(selectedIndex) would fail.
		if (measured && !items.isEmpty()) {
			drawCenterItem(canvas);	//对中间字的绘制
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewHeight = getMeasuredHeight();
		viewWidth = getMeasuredWidth();
		// Text sizes follow the height: a height of 700 gives a maximum of 100 and a minimum of
		// about 45.45, so rows are about 127.27 apart.
		maxTextSize = viewHeight / 7f;
		minTextSize = maxTextSize / 2.2f;	//字体自适应
		measured = true;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				handleTouchDown(event);
				break;
			case MotionEvent.ACTION_MOVE:
				// A positive offset means the content has been dragged downward from its resting
				// place.
				scrollOffset += (event.getY() - lastTouchY);
				// Past half a row (63.6 for a 127.27 spacing) the item above takes the centre:
				// looping rotates the last item to the front at a fixed index, while non-loop mode
				// decrements the index and the rotation does nothing.
				if (scrollOffset > minTextSize * 2.8f / 2) {
					if (!isLoop && selectedIndex == 0) {//如果到头了
						lastTouchY = event.getY();
						invalidate();
						break;
					} else {
						if (!isLoop) {
							--selectedIndex;
						}
						moveLastToFront();
					}
					// Taking off one full row keeps the picture continuous: an offset of 70
					// becomes about -57.3, so the new centre item is drawn almost where it was
					// before.
					scrollOffset -= minTextSize * 2.8f;
				} else if (scrollOffset < minTextSize * -2.8f / 2) {
					// Without looping, the last item blocks further upward drags.
					if (!isLoop && selectedIndex == items.size() - 1) {
						lastTouchY = event.getY();
						invalidate();
						break;
					} else {
						if (!isLoop) {
							++selectedIndex;
						}
						moveFirstToEnd();
					}
					scrollOffset += minTextSize * 2.8f;
				}
				// When a list end blocks the shift, the offset keeps growing past the threshold
				// and is undone by the snap-back on release.
				lastTouchY = event.getY();
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				handleTouchUp(event);
				break;
		}
		// Always consuming the event keeps MOVE and UP events coming after DOWN.
		return true;
	}

	/**
	 * 将Last移到First
	 */
	private void moveLastToFront() {
		// Without looping this does nothing, so the list order stays fixed and only selectedIndex
		// moves.
		if (isLoop) {
			String item = items.get(items.size() - 1);
			items.remove(items.size() - 1);
			items.add(0, item);
		}
	}

	/**
	 * 将First移到Last
	 */
	private void moveFirstToEnd() {
		if (isLoop) {
			String item = items.get(0);
			items.remove(0);
			items.add(item);
		}
	}

	/**
	 * 手指抬起，元素在屏幕的回弹处理
	 */
	private void handleTouchUp(MotionEvent event) {
		// An offset of effectively zero needs no animation, and the listener is not notified, so a
		// plain tap reports nothing.
		if (Math.abs(scrollOffset) < 0.0001) {
			scrollOffset = 0;
			return;
		}
		if (scrollTask != null) {//先取消之前的任务
			scrollTask.cancel();
			scrollTask = null;
		}
		scrollTask = new ScrollTimerTask(handler);
		// Any earlier task has been cancelled just above, so only one task at a time posts ticks,
		// starting at once and then every 10 ms.
		timer.schedule(scrollTask, 0, 10);
	}

	/**
	 * 处理手指按下
	 */
	private void handleTouchDown(MotionEvent event) {
		if (scrollTask != null) {
			scrollTask.cancel();
			scrollTask = null;
		}
		lastTouchY = event.getY();
	}

	/**
	 * 定时器，用于惯性滚动
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each tick moves the offset 10 pixels toward zero: 35 becomes 25, 15 and 5, and on
			// the fourth tick it is zeroed, the task is cancelled and the selection is reported.
			if (Math.abs(scrollOffset) < 10f) {
				scrollOffset = 0;
				if (scrollTask != null) {
					scrollTask.cancel();
					scrollTask = null;
					notifySelected();
				}
			} else {
				// Dividing the offset by its absolute value gives its sign, so the step always
				// points toward zero from either side.
				scrollOffset = scrollOffset - (scrollOffset / Math.abs(scrollOffset)) * 10f;//前进
			}
			invalidate();	//重新绘制
		}
	};

	class ScrollTimerTask extends TimerTask {
		Handler handler;

		public ScrollTimerTask(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			// run executes on the Timer's own thread; sending a message hands the tick to the
			// handler's thread, where scrollOffset is changed and invalidate is called.
			handler.sendMessage(handler.obtainMessage());
		}
	}

	public interface OnSelectListener {
		void onSelect(String item);
	}

	/**
	 * 回弹滚动运动完成后被调用
	 */
	private void notifySelected() {
		if (selectListener != null) {
			selectListener.onSelect(items.get(selectedIndex));
		}
	}

	/**
	 * 设置监听事件
	 */
	public void setOnSelectListener(OnSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	public void setIsLoop(boolean isLoop) {
		this.isLoop = isLoop;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A timer cancelled on detach cannot be reused, so a new one is made; an interrupted
		// snap-back is restarted with a fresh task.
		if (timer == null) {
			timer = new Timer();
			if (scrollTask != null) {
				scrollTask = new ScrollTimerTask(handler);
				timer.schedule(scrollTask, 0, 10);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Ticks already queued by the cancelled timer are dropped so they cannot move the offset
		// after detaching.
		handler.removeCallbacksAndMessages(null);
	}
}
