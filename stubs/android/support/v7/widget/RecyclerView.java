// Stand-in for the support library's RecyclerView: the adapter creates and binds the holders, and
// a framework GridView lays them out, one column per span of the layout manager, recycling the
// cells that scroll away.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class RecyclerView extends FrameLayout {
    public static final int NO_POSITION = -1;

    public abstract static class Adapter {
        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        abstract int getSpanCount();
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
            outRect.set(0, 0, 0, 0);
        }
    }

    private final GridView grid;
    private final ArrayList<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
    private final WeakHashMap<View, ViewHolder> holders = new WeakHashMap<View, ViewHolder>();
    private Adapter adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        grid = new GridView(context);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Ignored here; in the support library it lets the view skip re-measuring itself when the
     * adapter contents change.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        grid.setNumColumns(layoutManager.getSpanCount());
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return RecyclerView.this.adapter.getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = convertView == null ? null : holders.get(convertView);
                if (holder == null) {
                    // The view type is always 0, since no getItemViewType exists here.
                    holder = RecyclerView.this.adapter.onCreateViewHolder(parent, 0);
                    holders.put(holder.itemView, holder);
                    Rect offsets = new Rect();
                    Rect sum = new Rect();
                    for (ItemDecoration decoration : decorations) {
                        decoration.getItemOffsets(offsets, holder.itemView, RecyclerView.this);
                        sum.set(sum.left + offsets.left, sum.top + offsets.top, sum.right + offsets.right, sum.bottom + offsets.bottom);
                    }
                    // Offsets become the item view's padding, set once at creation and replacing
                    // its own padding, unlike the support library, which insets the item at every
                    // layout.
                    holder.itemView.setPadding(sum.left, sum.top, sum.right, sum.bottom);
                }
                holder.position = position;
                RecyclerView.this.adapter.onBindViewHolder(holder, position);
                return holder.itemView;
            }
        });
    }
}
