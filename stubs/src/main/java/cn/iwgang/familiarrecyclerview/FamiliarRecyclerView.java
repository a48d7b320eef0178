// Replacement for iwgang's FamiliarRecyclerView (not served): a RecyclerView whose layout manager
// (linear, grid or staggered grid, with orientation and span count) and divider come from the
// layout's frv_* attributes; without them it lists vertically.
package cn.iwgang.familiarrecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jallara.jueke.R;

/**
 * Unlike the library's FamiliarRecyclerView, this stub has no header or footer views, no empty
 * view and no item click listeners. It reads only the layout manager and divider attributes.
 */
public class FamiliarRecyclerView extends RecyclerView {

    private static final int LAYOUT_LINEAR = 0;
    private static final int LAYOUT_GRID = 1;
    private static final int LAYOUT_STAGGERED_GRID = 2;

    public FamiliarRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public FamiliarRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamiliarRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FamiliarRecyclerView);
        int layout = ta.getInt(R.styleable.FamiliarRecyclerView_frv_layoutManager, LAYOUT_LINEAR);
        int orientation = ta.getInt(R.styleable.FamiliarRecyclerView_frv_layoutManagerOrientation, VERTICAL);
        int spanCount = ta.getInt(R.styleable.FamiliarRecyclerView_frv_spanCount, 2);
        Drawable divider = ta.getDrawable(R.styleable.FamiliarRecyclerView_frv_divider);
        int dividerHeight = ta.getDimensionPixelSize(R.styleable.FamiliarRecyclerView_frv_dividerHeight, -1);
        ta.recycle();

        switch (layout) {
            case LAYOUT_GRID:
                setLayoutManager(new GridLayoutManager(context, spanCount, orientation, false));
                break;
            case LAYOUT_STAGGERED_GRID:
                setLayoutManager(new StaggeredGridLayoutManager(spanCount, orientation));
                break;
            default:
                setLayoutManager(new LinearLayoutManager(context, orientation, false));
                break;
        }
        if (divider != null || dividerHeight > 0) {
            addItemDecoration(new Divider(divider, dividerHeight, orientation));
        }
    }

    /** A line of the given drawable (or a space) between the items of a list. */
    private static class Divider extends ItemDecoration {
        private final Drawable drawable;
        private final int size;
        private final int orientation;

        Divider(Drawable drawable, int size, int orientation) {
            this.drawable = drawable;
            int own = drawable instanceof ColorDrawable ? 1 : drawable != null ? Math.max(1,
                    orientation == VERTICAL ? drawable.getIntrinsicHeight() : drawable.getIntrinsicWidth()) : 0;
            this.size = size > 0 ? size : own;
            this.orientation = orientation;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                return;
            }
            if (orientation == VERTICAL) {
                outRect.top = size;
            } else {
                outRect.left = size;
            }
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
            if (drawable == null) {
                return;
            }
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (parent.getChildAdapterPosition(child) == 0) {
                    continue;
                }
                if (orientation == VERTICAL) {
                    drawable.setBounds(child.getLeft(), child.getTop() - size, child.getRight(), child.getTop());
                } else {
                    drawable.setBounds(child.getLeft() - size, child.getTop(), child.getLeft(), child.getBottom());
                }
                drawable.draw(c);
            }
        }
    }
}
