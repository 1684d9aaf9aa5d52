// Stand-in for android-HeaderFooterGridView (not served by the registries): a GridView that shows
// footer views after its items.
package jp.co.recruit_mp.android.headerfootergridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of this stub: setAdapter wraps the given adapter so footers follow its items, each footer
 * taking one grid cell rather than a full row, with no header views. Footer positions give a null
 * item, id -1 and an ignored view type, so the grid never recycles them.
 */
public class HeaderFooterGridView extends GridView {
    private final List<View> footers = new ArrayList<View>();
    private ListAdapter inner;
    private final BaseAdapter wrapper = new BaseAdapter() {
        @Override
        public int getCount() {
            return (inner == null ? 0 : inner.getCount()) + footers.size();
        }

        @Override
        public Object getItem(int position) {
            int count = inner == null ? 0 : inner.getCount();
            return position < count ? inner.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            int count = inner == null ? 0 : inner.getCount();
            return position < count ? inner.getItemId(position) : -1;
        }

        @Override
        public int getViewTypeCount() {
            return (inner == null ? 1 : inner.getViewTypeCount()) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int count = inner == null ? 0 : inner.getCount();
            return position < count ? inner.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int count = inner == null ? 0 : inner.getCount();
            return position < count ? inner.getView(position, convertView, parent) : footers.get(position - count);
        }
    };

    public HeaderFooterGridView(Context context) {
        super(context);
    }

    public HeaderFooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderFooterGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        inner = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(new android.database.DataSetObserver() {
                @Override
                public void onChanged() {
                    wrapper.notifyDataSetChanged();
                }
            });
        }
        super.setAdapter(wrapper);
    }

    public void addFooterView(View view) {
        footers.add(view);
        wrapper.notifyDataSetChanged();
    }

    public boolean removeFooterView(View view) {
        boolean removed = footers.remove(view);
        wrapper.notifyDataSetChanged();
        return removed;
    }

    public int getFooterViewCount() {
        return footers.size();
    }
}
