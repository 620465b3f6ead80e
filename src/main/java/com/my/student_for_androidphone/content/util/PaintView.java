/*
 * A drawing view in which onTouchEvent builds current from DOWN to UP and then appends it to
 * savePath. onDraw paints savePath and then the stroke still being drawn. undo and redo move
 * strokes between savePath and deletePath. clear(true) pushes a copy of the strokes onto cleared,
 * which works as a stack whose size clear_num tracks.
 */
package com.my.student_for_androidphone.content.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The draft pad's drawing surface: each stroke is a path. Undo moves the last stroke to the
 * deleted list (redo brings it back); clear empties the pad, and an undo right after brings the
 * cleared strokes back (clear_num counts such clears).
 */
public class PaintView extends View {
    public int clear_num = 0;
    private final List<Path> savePath = new ArrayList<Path>();
    private final List<Path> deletePath = new ArrayList<Path>();
    private final List<List<Path>> cleared = new ArrayList<List<Path>>();
    private final Paint paint = new Paint();
    private Path current;

    public PaintView(Context context, int width, int height) {
        super(context);
        setMinimumWidth(width);
        setMinimumHeight(height);
        setFocusable(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setAntiAlias(true);
    }

    public List<Path> savepath() {
        return savePath;
    }

    public List<Path> deletepath() {
        return deletePath;
    }

    /**
     * undo takes the last stroke first, and restores a cleared set only when the pad is empty. For
     * example, after drawing A and B and calling clear(true), cleared holds [[A,B]] and clear_num
     * is 1. undo then brings back A and B and sets clear_num to 0.
     */
    public void undo() {
        if (!savePath.isEmpty()) {
            deletePath.add(savePath.remove(savePath.size() - 1));
        } else if (clear_num > 0) {
            savePath.addAll(cleared.remove(--clear_num));
        }
        invalidate();
    }

    public void redo() {
        if (!deletePath.isEmpty()) {
            savePath.add(deletePath.remove(deletePath.size() - 1));
        }
        invalidate();
    }

    /** Empties the pad; with undoable the strokes can be brought back by undo. */
    public void clear(boolean undoable) {
        if (undoable && !savePath.isEmpty()) {
            // A copy, because savePath.clear() below would otherwise empty the saved list as well.
            cleared.add(new ArrayList<Path>(savePath));
            clear_num++;
        }
        savePath.clear();
        // Clearing also drops the redo list, so redo cannot put strokes back onto the cleared pad.
        deletePath.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Path path : savePath) {
            canvas.drawPath(path, paint);
        }
        if (current != null) {
            canvas.drawPath(current, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                current.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                current.lineTo(event.getX(), event.getY());
                savePath.add(current);
                // A new stroke drops the redo list, so redo cannot bring back strokes undone
                // before it.
                deletePath.clear();
                current = null;
                break;
            default:
                break;
        }
        // Redraws after every event, including MOVE, so the stroke shows while it is being drawn.
        invalidate();
        return true;
    }
}
