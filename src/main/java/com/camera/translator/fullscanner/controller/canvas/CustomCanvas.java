/*
 * Overlays detection results on the shown image. reDraw passes in the detected words and the
 * image's vertical offset, and onDraw outlines each word's box, filling the boxes in the marked
 * set. During a touch gesture, any word whose box contains a point the finger passes over is
 * marked. On release, the marked words' texts are joined and sent to FragmentDetect's text and
 * translation listeners. The most recently built canvas registers itself in the static onReDraw.
 * The joined selection stays in the static textTran, which ControllerCamera also writes.
 */
package com.camera.translator.fullscanner.controller.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.camera.translator.fullscanner.controller.listener.OnReDraw;
import com.camera.translator.fullscanner.model.Point;
import com.camera.translator.fullscanner.view.fragment.main.FragmentDetect;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Draws a box around each detected word over the image. Touching marks the words under the finger;
 * on release the marked text is shown and translated through FragmentDetect's callbacks.
 */
public class CustomCanvas extends View implements OnReDraw {
    /**
     * Set by the constructor, so it always refers to the most recently inflated canvas.
     */
    public static OnReDraw onReDraw;
    /**
     * The last selection as joined text, empty until the first release.
     */
    public static String textTran = "";

    /**
     * reDraw assigns the caller's list here without copying it, so the view iterates that same
     * list.
     */
    private List<Point> points = new ArrayList<>();
    /**
     * Words touched in the current gesture. A set, so a word crossed twice is marked once. Point
     * does not override equals, so membership is by identity.
     */
    private Set<Point> marked = new HashSet<>();
    /**
     * Every box is moved down by this many pixels before it is drawn or hit-tested.
     */
    private int top;
    private Paint boxPaint = new Paint();
    private Paint markPaint = new Paint();

    public CustomCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        onReDraw = this;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(3);
        boxPaint.setColor(Color.YELLOW);
        markPaint.setColor(0x8800AAFF);
    }

    @Override
    public void reDraw(List<Point> points, int top) {
        // Clearing the marks is needed because the old set holds Points from the previous list,
        // which can never match the new ones by identity.
        this.points = points;
        this.top = top;
        marked.clear();
        invalidate();
    }

    /**
     * The box around all corners of the word, moved down by the image's top offset.
     */
    private Rect getBox(Point point) {
        // Starts from a zero-size rect at the first corner and grows it with union. For corners
        // (10,5), (40,5) and (40,20) this gives left 10, top 5, right 40, bottom 20. A top of 100
        // then moves the box to 105..120.
        Rect box = null;
        for (Point.Vertex vertex : point.getVertices()) {
            if (box == null) {
                box = new Rect(vertex.x, vertex.y, vertex.x, vertex.y);
            }
            box.union(vertex.x, vertex.y);
        }
        box.offset(0, top);
        return box;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Point point : points) {
            // The box is recomputed on every draw and touch, so a new top takes effect
            // immediately.
            canvas.drawRect(getBox(point), marked.contains(point) ? markPaint : boxPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                marked.clear();
                // Falls through, so the word under the first touch is marked too.
            case MotionEvent.ACTION_MOVE:
                for (Point point : points) {
                    // Touch coordinates are view-relative floats truncated to ints. Rect.contains
                    // excludes the right and bottom edges.
                    if (getBox(point).contains((int) event.getX(), (int) event.getY())) {
                        marked.add(point);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The marked words keep the order in which they were detected.
                StringBuilder text = new StringBuilder();
                for (Point point : points) {
                    if (marked.contains(point)) {
                        // The separator goes only between words, so "Hello" and "world" give
                        // "Hello world". With no marked word the result is an empty string, and it
                        // is still sent on.
                        text.append(text.length() > 0 ? " " : "").append(point.getDescription());
                    }
                }
                textTran = text.toString();
                // The listeners are static fields of FragmentDetect. Any exception from reaching
                // or calling them is printed instead of propagating out of the touch handler.
                try {
                    FragmentDetect.onGetText.getText(textTran);
                    FragmentDetect.onGetTran.getTrans(textTran);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // Redrawing after every event makes the fill follow the finger. Returning true on
        // ACTION_DOWN is what lets the view receive the MOVE and UP events of the same gesture.
        invalidate();
        return true;
    }
}
