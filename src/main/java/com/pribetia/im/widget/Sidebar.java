/*
 * Draws a fixed column of 27 index labels, A to Z then "#", each in an equal slice of the view's
 * height. A touch or drag is mapped from its y position to a label. If the attached list's adapter
 * has a matching section, the list scrolls to that section's first position. setListView must be
 * called before touches arrive, and the adapter must be a SectionIndexer.
 */
package com.pribetia.im.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 通讯录右侧的字母索引条,点按字母跳到该字母的联系人
 */
public class Sidebar extends View {
    private static final String[] SECTIONS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView mListView;

    public Sidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a view 540 px tall gives 20 px slices and 16 px text.
        float height = getHeight() / (float) SECTIONS.length;
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(height * 0.8f);
        for (int i = 0; i < SECTIONS.length; i++) {
            // Each label's baseline sits a fifth of a slice above the slice's bottom.
            canvas.drawText(SECTIONS[i], getWidth() / 2f, height * (i + 1) - height * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // A touch at y 105 in 20 px slices gives index 5, which is "F"; the clamp below
            // catches touches above or below the view.
            int index = (int) (event.getY() / (getHeight() / (float) SECTIONS.length));
            index = Math.max(0, Math.min(SECTIONS.length - 1, index));
            SectionIndexer indexer = (SectionIndexer) mListView.getAdapter();
            Object[] sections = indexer.getSections();
            for (int i = 0; i < sections.length; i++) {
                // Letters with no contacts match no section, so the list stays where it is.
                if (SECTIONS[index].equals(sections[i])) {
                    mListView.setSelection(indexer.getPositionForSection(i));
                    break;
                }
            }
        }
        // Returning true keeps the view receiving the gesture's MOVE events.
        return true;
    }
}
