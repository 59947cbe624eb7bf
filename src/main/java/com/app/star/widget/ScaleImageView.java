/*
 * An ImageView that the user drags with one finger, pinches with two and double-taps, all by
 * calling layout() with new bounds rather than by changing an image matrix. onLayout records the
 * first bounds as a home rectangle, and the drag, pinch and snap-back rules clamp to it or reset
 * to it, together with the parent size given to setParentWidghtWH. onTouchEvent sends each action
 * to a handler, and the handlers share the mode and start-point fields, so a down must come before
 * the moves that read them. An AsyncTask can step the bounds outward toward the home size in a
 * timed loop.
 */
package com.app.star.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ScaleImageView extends ImageView {
	
	/**
	 * Only singleDown and doubleDown are ever assigned; they choose the drag or the pinch branch
	 * in onTouchMove.
	 */
	private enum MODE{singleDown,doubleDown,singleUp,doubleUp};
	MODE mode ;
	int []  positions = new int[2];
 
	/**
	 * First-pointer start point in view coordinates, reset on each down, pointer-up and pinch
	 * step.
	 */
	private float clickStart_x;
	private float clickStart_y;
	/**
	 * Second-pointer start point, set when a second finger lands.
	 */
	private float doubleClickStart_x;
	private float doubleClickStart_y;
	/**
	 * Home bounds from the first layout; -1 marks them as not yet recorded.
	 */
	private int source_Top=-1;
	private int source_Right=-1;
	private int source_Bottom=-1;
	private int source_Left=-1;
	private int bitmap_W;
	private int bitmap_H;
	/**
	 * Time of the previous down, compared in doubleClick against a 200 ms window.
	 */
	long startTime = 0;
	/**
	 * Set to 1 by each up and back to 0 once doubleClick uses it, so a double tap needs an up
	 * between the two downs.
	 */
	int doubleClickNum = 0;
	/**
	 * Parent width and height, used as the right and bottom limits when dragging and snapping
	 * back.
	 */
	Point p = new Point();
	public Context context;
	

	
	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public ScaleImageView(Context context) {
		super(context);
		this.context = context;
	}
	
	public void setParentWidghtWH(int x,int y){
		p.x = x;
		p.y = y;
	}
	
	public void setDoubleClickNum(int num){
		doubleClickNum = num;
	}
	
	@Override
	public void setBackgroundResource(int resid) {
		super.setBackgroundResource(resid);
		// Decodes the resource a second time just to learn its pixel size, which only the log in
		// onTouchEvent reads.
		Bitmap bm = BitmapFactory.decodeResource(getResources(),resid);
		bitmap_W = bm.getWidth();
		bitmap_H = bm.getHeight();
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		bitmap_W = bm.getWidth();
		bitmap_H = bm.getHeight();
	};
	
	public Bitmap getBgBitmap(){
		// The cast requires the current drawable to be a BitmapDrawable; any other type throws
		// ClassCastException, and no drawable gives a NullPointerException.
		Bitmap bitmap = ((BitmapDrawable)getDrawable()).getBitmap();
		return bitmap;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Only the first layout is captured, so the layout() calls made during gestures never move
		// the home rectangle.
		if (source_Left == -1) {
			getLocationOnScreen(positions);
			source_Top = top;
			source_Right = right;
			source_Bottom = bottom;
			source_Left = left;
		}

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i("--->", bitmap_W + "<>" + bitmap_H + "<>" + getLeft()
				+ "<>" + getTop() + "<>" + getRight() + "<>" + getBottom()
				+ "<>");
		// Masking strips the pointer index, so second-finger downs and ups match
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			onTouchDown(event);
		}
			break;
		case MotionEvent.ACTION_POINTER_DOWN: {
			onPointerDown(event);
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			onTouchMove(event);
		}
			break;
		case MotionEvent.ACTION_POINTER_UP: {
			onPointerUp(event);
		}
			break;
		case MotionEvent.ACTION_UP:{
			onTouchUp(event);
		}
		default: {

		}
			break;
		}
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}
	
	private void onTouchUp(MotionEvent event) {
		// Arms doubleClick so that the next down can count as the second tap.
		setDoubleClickNum(1);
	}
	

	private void onTouchMove(MotionEvent event) {
		if (mode == MODE.singleDown) {
			int currentX = (int) event.getX();
			int currentY = (int) event.getY();//当然你也可以使用event.getRawX()来获取相对于屏幕的x坐标
			// A 5-pixel dead zone ignores jitter; the start point stays fixed because getX is
			// relative to the view, which moves with the finger.
			if (Math.abs(currentX - clickStart_x) <=5 && Math.abs(currentY - clickStart_y) <=5) {
				return;
			}
			int left =(int) (getLeft() + currentX - clickStart_x);//利用xy的移动偏移量来移动控件
			int top = (int) (getTop() + currentY - clickStart_y);
			int right = (int) (getRight() + (currentX - clickStart_x));
			int bottom = (int) (getBottom() + (currentY - clickStart_y));
			// Dragging right once the left edge would pass home keeps the view where it is if its
			// left edge is at or right of 0, and otherwise pins the left edge to 0.
			if (left >= source_Left && currentX - clickStart_x >=0) {
				if (getLeft() >=0){
					left = getLeft();
					right = getRight();
				}
				else {
					left = 0;
					right = getWidth();
				}
			}
			// Dragging left once the right edge would pass home keeps the view if it is already
			// inside, and otherwise shifts it so the right edge sits at the parent width.
			if (right <= source_Right && currentX - clickStart_x <0) {
				if (getRight() <=source_Right){
					left = getLeft();
					right = getRight();	
				}
				else {
					left = getLeft()-(getRight()-source_Right);
					right = p.x;
				}
			}

			// Vertical limits are 0 and the parent height rather than the home bounds; each branch
			// calls layout, which also applies the horizontal result.
			if (top >= 0 && currentY - clickStart_y >=0) {
				if (getTop() >=0){
					top = getTop();
					bottom = getBottom();	
				}
				else {
					bottom = getHeight();
					top = 0;
				}
				layout(left, top, right, bottom);
			} else if (bottom <= p.y  && currentY - clickStart_y <0) {
				if (getBottom() <=p.y ){
					top = getTop();
					bottom = getBottom();
				}
				else {
					// Example: parent height 800 and view height 1000 give top -200 and bottom
					// 800.
					top = p.y - getHeight();
					bottom = p.y; 
				} 
				layout(left, top, right, bottom);
			} else {
				layout(left, top, right, bottom);
			}
		} else if (mode == MODE.doubleDown) {

			float currentXDis = Math.abs(event.getX(0) - event.getX(1));
			float currentYDIs = Math.abs(event.getY(0) - event.getY(1));
			// The start spread comes from the two down positions and is re-based after each step, so
			// scale is measured against the previous step.
			float oldXDis = Math.abs(doubleClickStart_x - clickStart_x);
			float oldYDis = Math.abs(doubleClickStart_y - clickStart_y);
			if (Math.abs(currentXDis - oldXDis) <=5 && Math.abs(currentYDIs - oldYDis) <=5) {
				return;
			}
			// Example: spreads of 100 and 100 before and 150 and 90 now give a scale of 240 / 200
			// = 1.2.
			float scale = (currentXDis + currentYDIs) / (oldXDis + oldYDis);
			int scaleXDis = (int) (getWidth() * (1 - scale)) / 8;// 如果 1-scale
																	// 大于0说明双击之间的
																	// 距离在缩小，图片也就要缩小，so 相反就应该是放大
			int scaleYDis = (int) (getHeight() * (1 - scale) / 8);
			// With width 400 and scale 1.2, scaleXDis is (int)(-80) / 8 = -10, so layout widens
			// the view by 10 on each side to 420, but only while the new size passes the bounds
			// checked here.
			if (getWidth() - scaleXDis * 2 >= (source_Right - source_Left) / 2 // 这里限制了
																				// 能放大缩小的最大和最小
																				// 尺寸是原图的2倍和1/2
					&& getWidth() - scaleXDis * 2 <= (source_Right - source_Left)*2
					&& getHeight() - scaleYDis * 2 >= (source_Bottom - source_Top)/2
					&& getHeight() - scaleYDis * 2 <= (source_Bottom - source_Top)*2) {
				// Taking equal amounts from opposite edges scales the view about its centre.
				layout(getLeft() + scaleXDis, getTop() + scaleYDis, getRight()
						- scaleXDis, getBottom() - scaleYDis);
			}
			clickStart_x = event.getX(0);
			clickStart_y = event.getY(0);
			doubleClickStart_x = event.getX(1);
			doubleClickStart_y = event.getY(1);
		}

	}
		

	private void onPointerUp(MotionEvent event) {
		mode = MODE.singleDown;
		// The pointer still down is index 1 if index 0 lifted, and index 0 otherwise, so the drag
		// resumes from the finger that stays.
		int remaining = event.getActionIndex() == 0 ? 1 : 0;
		clickStart_x = event.getX(remaining);//两点触屏变成一点的时候，也要重新设置点击时的原点，不然会跳来跳去
		clickStart_y = event.getY(remaining);
		// Snaps back to home when the view leaves a gap on one horizontal side, e.g. left -50 with
		// right 700 in a 720-wide parent.
		if ((getLeft() <= 0 && getRight() < p.x) || ( getLeft() > 0 && getRight() >=p.x)){
			layout(source_Left, source_Top, source_Right, source_Bottom);
			return ;
		}
		// Same test vertically, against the parent height.
		if ((getTop() <=0 && getBottom() < p.y) || ( getTop() > 0 && getBottom() >= p.y)){
			layout(source_Left, source_Top, source_Right, source_Bottom);
			return ;
		}
		// Also snaps back when the view sits wholly inside the parent.
		if (getLeft() > 0 && getRight() < p.x && getTop() > 0 && getBottom() < p.y){
			layout(source_Left, source_Top, source_Right, source_Bottom);
			return ;
		}
	}
			
	private void onPointerDown(MotionEvent event) {
		// Both pointer positions become the base spread that the first pinch move compares
		// against.
		mode = MODE.doubleDown;
		clickStart_x = event.getX(0);
		clickStart_y = event.getY(0);
		doubleClickStart_x = event.getX(1);
		doubleClickStart_y = event.getY(1);

	}
	private void onTouchDown(MotionEvent event) {
		mode = MODE.singleDown;
		clickStart_x = event.getX();// 这里计算的应该是手指和控件原点的位置，所以就算发生了touch切换的情况也要重新设定原点的xy
		clickStart_y = event.getY();
		// Whether or not a double tap is handled, the start point is already set for a drag.
		if(doubleClick()){
			return ;
		}
	}
	/**
	 * Returns true and toggles the size when this down comes within 200 ms of the previous down
	 * with an up in between. At home size the view loses an eighth of its size on each side, so
	 * 400 wide becomes 300; otherwise it returns to home bounds.
	 */
	public boolean doubleClick(){
		if (doubleClickNum == 1) {
			long currentTime = System.currentTimeMillis();
			if( currentTime - startTime < 200){
				if (getWidth() == source_Right - source_Left && getHeight() == source_Bottom - source_Top) {
					layout(getLeft()+getWidth()/8, getTop()+getHeight()/8, getRight()-getWidth()/8, getBottom()-getHeight()/8);
				} else {
					layout(source_Left, source_Top, source_Right, source_Bottom);
				}
				setDoubleClickNum(0);
				return true;
			}
			else{
				setDoubleClickNum(0);
			}
		}
		// Each down that does not complete a double tap restarts the timing window.
		startTime = System.currentTimeMillis();
		return false;
	}
	 private void doScaleAnim(){
		 // Targets the home size, starting from the current bounds.
		 MyAsyncTask myAsyncTask= new MyAsyncTask(source_Right - source_Left, source_Bottom - source_Top);
		 myAsyncTask.setLTRB(getLeft(), getTop(), getRight(), getBottom());
		 myAsyncTask.execute();
	 }
	 
	/**
	 * Grows the given bounds outward one step at a time until width and height both reach the
	 * target, and passes each frame to setFrame on the UI thread.
	 */
	class MyAsyncTask extends AsyncTask<Void, Integer, Void>{
		private int left ;
		private int top ;
		private int right ;
		private int bottom;
		private float STEP = 8;
		float stepX = this.STEP;
		float stepY;
		float toWidth;
		float toHeight;
		
		public void setLTRB(int L,int T,int R,int B){
			this.left = L;
			this.top = T;
			this.right = R;
			this.bottom = B;
		}

		public MyAsyncTask(int toWidth,int toHeight) {
			super();
			this.toWidth = toWidth;
			this.toHeight = toHeight;
			// stepY keeps the target's aspect ratio: a 400 by 600 target with STEP 8 gives stepY
			// 12, and stepX is 8 because STEP is set first.
			this.stepY = this.toHeight/this.toWidth*this.STEP;
		}
		@Override
		protected Void doInBackground(Void... params) {
				// Loops while either dimension is short, so one can overshoot while the other
				// catches up; each step sleeps 10 ms.
				while (this.right-this.left<toWidth || this.bottom-this.top<toHeight){
					this.left -= this.stepX;
					this.top -= this.stepY;
					this.right += this.stepX;
					this.bottom += this.stepY;
					onProgressUpdate(this.left,this.top ,this.right,this.bottom);
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(final Integer... values) {
			super.onProgressUpdate(values);
			((Activity)ScaleImageView.this.context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// setFrame sets the view's bounds directly to the four values.
					setFrame(values[0] , values[1] , values[2] , values[3]);
				}
			});
		}
	}
}
