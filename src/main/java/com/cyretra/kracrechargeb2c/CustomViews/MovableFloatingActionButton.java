/*
 * Lets the user drag the button within its parent and still click it. The button listens to its
 * own touches: a down event records the grip, each move event repositions the button, and on
 * release a small net movement counts as a click.
 */
package com.cyretra.kracrechargeb2c.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

/**
 * A floating button that the user can drag about its parent; a touch that does not move is a click.
 */
public class MovableFloatingActionButton extends ImageButton implements View.OnTouchListener {
    private static final float CLICK_DRAG_TOLERANCE = 10;
    private float downRawX, downRawY, dX, dY;

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Offset from the finger to the view's corner, so the view keeps the same grip
                // while it moves.
                dX = view.getX() - downRawX;
                dY = view.getY() - downRawY;
                // Consuming the down event is what makes the move and up events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                View parent = (View) view.getParent();
                // Clamped so the view stays inside its parent; with a parent 300 wide and a view
                // 50 wide, x stays within 0 to 250.
                view.setX(Math.max(0, Math.min(parent.getWidth() - view.getWidth(), event.getRawX() + dX)));
                view.setY(Math.max(0, Math.min(parent.getHeight() - view.getHeight(), event.getRawY() + dY)));
                return true;
            case MotionEvent.ACTION_UP:
                // Measured from the down point, not from the last move, so a drag that ends within
                // 10 pixels of where it started still counts as a click.
                if (Math.abs(event.getRawX() - downRawX) < CLICK_DRAG_TOLERANCE
                        && Math.abs(event.getRawY() - downRawY) < CLICK_DRAG_TOLERANCE) {
                    return performClick();
                }
                return true;
            default:
                return false;
        }
    }
}
