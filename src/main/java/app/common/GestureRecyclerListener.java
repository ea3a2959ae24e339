/*
 * Turns touches on a RecyclerView into item click, long-press and vertical swipe callbacks that
 * subclasses implement. Every event the RecyclerView offers is passed to a GestureDetector. Its
 * GestureListener finds the child view under the touch point and calls back into the owning
 * instance. release() clears those links, after which the handlers return early.
 */
package app.common;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.linklib.utils.MLog;

public abstract class GestureRecyclerListener implements RecyclerView.OnItemTouchListener {
    private final static String TAG = "c";
    public GestureDetector detector;
    public GestureListener listener;

    public abstract void onItemClick(View child);
    public abstract void onItemLongPress(View child);
    public abstract void onSwipeUp();
    public abstract void onSwipeDown();

    /**
     * The detector takes the list's context; the listener keeps the list itself for hit testing
     * and this instance for callbacks.
     */
    public GestureRecyclerListener(RecyclerView recyclerView) {
        listener = new GestureListener(this, recyclerView);
        detector = new GestureDetector(recyclerView.getContext(), listener);
    }


    @Override
    public final void onTouchEvent(RecyclerView rv, MotionEvent event) {
        MLog.d(TAG, "onInterceptTouchEvent");
        if (detector != null) {
            detector.onTouchEvent(event);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
        MLog.d(TAG, "onInterceptTouchEvent");
        if (detector != null) {
            detector.onTouchEvent(event);
        }
        // Returning false never claims the gesture, so the RecyclerView keeps scrolling and its
        // children keep their touches while the detector only watches.
        return false;
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        MLog.d(TAG, "onRequestDisallowInterceptTouchEvent");
    }

    /**
     * Breaks the links between listener, owner and list. Later touches then reach no callback:
     * they skip the cleared detector, and each handler checks owner first.
     */
    public void release() {
        if (listener != null) {
            listener.owner = null;
            listener.recyclerView = null;
            listener = null;
        }
        detector = null;
    }

    public final static class GestureListener extends GestureDetector.SimpleOnGestureListener {
        public RecyclerView recyclerView;
        public GestureRecyclerListener owner;

        public GestureListener(GestureRecyclerListener owner, RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            this.owner = owner;
        }


        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            if (owner == null) {
                return true;
            }

            View child = null;
            if (recyclerView != null) {
                // Coordinates are relative to the RecyclerView; a tap between items finds no child
                // and triggers no callback.
                child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (child != null) {
                    owner.onItemClick(child);
                }
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            super.onLongPress(event);

            if (owner == null) {
                return;
            }

            View child = null;
            if (recyclerView != null) {
                child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (child != null) {
                    owner.onItemLongPress(child);
                }
            }
        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if(owner == null) {
                return true;
            }

            //计算MotionEvent e1、e2的坐标差值
            float startx = e1.getX();
            float starty = e1.getY();
            float endx = e2.getX();
            float endy = e2.getY();
            float disX = endx - startx;
            float disY = endy - starty;
            //MotionEvent e1、e2两点连线角度值
            double angle = Math.toDegrees(Math.atan(disX / disY));
            // With disY 0 the float division yields an infinity, atan gives plus or minus 90, and
            // the fold makes it 90, which falls in a horizontal band.
            angle = angle < 0 ? angle + 180 : angle;
            //手指滑动方向：1上 2右上 3右 4右下 5下 6左下 7左 8左上，-1为无效
            int direction = -1;
            //设置一个15px的缓冲
            if (Math.abs(disX) < 15 && Math.abs(disY) < 15)
                ;
            else if (endx > startx) {
                // Moving right, a small angle means mostly downward travel and one near 180 means
                // mostly upward travel.
                if (angle < 22.5)//下
                    direction = 5;
                else if (angle >= 22.5 && angle < 67.5)//右下
                    direction = 4;
                else if (angle >= 67.5 && angle < 112.5)//右
                    direction = 3;
                else if (angle >= 112.5 && angle < 157.5)//右上
                    direction = 2;
                else if (angle >= 157.5)//上
                    direction = 1;
            } else if (endx < startx) {
                // Moving left flips the sign of disX, so the same angle bands map to the mirrored
                // directions.
                if (angle < 22.5)//上
                    direction = 1;
                else if (angle >= 22.5 && angle < 67.5)//左上
                    direction = 8;
                else if (angle >= 67.5 && angle < 112.5)//左
                    direction = 7;
                else if (angle >= 112.5 && angle < 157.5)//左下
                    direction = 6;
                else if (angle >= 157.5)//下
                    direction = 5;
            } else {
                // Equal x gives angle 0, which cannot tell up from down, so the y values decide.
                if (endy > starty)//下
                    direction = 5;
                else if (endy < starty)//上
                    direction = 1;
            }
            //有角度和滑动的速度要求，一般慢慢滑动时不触发
            switch (direction){
                // Cases 1 and 2 fall into the case 8 block. Directions 3, 7 and -1 match no case,
                // so horizontal flings and moves inside the 15 px buffer call nothing.
                case 1:
                case 2:

                case 8://上 右上 左上
                    //如果垂直方向上向上滑动超过了50的距离，而且垂直速度大于10，则触发onSwipeUp
                    if(e1.getY() - e2.getY() > 50 && Math.abs(velocityY) > 10){
                        owner.onSwipeUp();
                    }
                    break;

                case 4:
                case 5:
                case 6://右下 下 左下
                    //如果垂直方向上向下滑动超过了50的距离，而且垂直速度大于10，则触发onSwipeDown
                    if(e2.getY() - e1.getY() > 50 && Math.abs(velocityY) > 10){
                        owner.onSwipeDown();
                    }
                    break;
            }
            return true;
        }
    }
}
