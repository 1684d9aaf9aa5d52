/*
 * Paged gift picker: a vertical layout with a ViewPager of ModulePageView grids above a row of
 * indicator dots. Callers call setData with the gifts, then buildPages to split them into rows ×
 * cols pages with one dot per page, and only then attach a click listener, since listeners go to
 * the pages that exist at that moment. PageChangeListener keeps the dots in step with the pager,
 * and getSelectGift asks each page for its selection.
 */
package com.zalravex.app.business.livevideo.common.view.giftlist;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrifen.base.ui.WrapContentHeightViewPager;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.R;
import com.zalravex.app.model.livevideo.AnchorGift;

import java.util.ArrayList;
import java.util.List;

public class ModuleMgrView extends LinearLayout {
    /**
     * Kept so every page view is built with the same attributes as this view.
     */
    private AttributeSet attrs;
    private int rows = 3;
    private int cols = 3;
    private int pageCount = 1;
    private ViewPager viewPager;
    /**
     * Package-private so PageChangeListener can restyle the dots.
     */
    LinearLayout indicator;
    private List<AnchorGift> moduleList = new ArrayList<>();
    private List<ModuleFragment> fragments = new ArrayList<>();
    private List<ModulePageView> pages = new ArrayList<>();
    private ModulePagerAdapter fragmentAdapter = null;
    private ModulePageAdapter pageAdapter = null;
    /**
     * Shared placeholder that pads incomplete pages; every check compares it by identity, so a
     * separate gift with equal fields counts as a real gift.
     */
    public final static AnchorGift EMPTY_GIFT = new AnchorGift();

    public ModuleMgrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        setOrientation(LinearLayout.VERTICAL);
        viewPager = new WrapContentHeightViewPager(context);
        viewPager.setId(R.id.jbf_id_viewpager);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        pagerParams.weight = 1.0f;
        addView(viewPager, pagerParams);
        indicator = new LinearLayout(context);
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        indicator.setPadding(0, CommonUtils.dpToPx((float) 5), 0, 0);
        indicator.setGravity(Gravity.CENTER);
        indicator.setBackgroundColor(context.getResources().getColor(R.color.common_black_90));
        addView(indicator, indicatorParams);
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setCols(int cols) {
        this.cols = cols;
    }

    public int getRows() {
        return rows;
    }

    public int getCols() {
        return cols;
    }

    /**
     * The given gifts are copied into moduleList, so later changes to the caller's list do not
     * reach the pages; null or empty leaves no gifts. Pages are not rebuilt here.
     */
    public void setData(List<AnchorGift> modules) {
        if (moduleList == null) {
            moduleList = new ArrayList<>();
        }
        moduleList.clear();
        if (modules != null && modules.size() > 0) {
            moduleList.addAll(modules);
        }
    }

    public List<AnchorGift> getModuleList() {
        return moduleList;
    }

    public void buildPages() {
        if (moduleList == null) {
            moduleList = new ArrayList<>();
        }
        int count = moduleList.size();
        // rows and cols must be positive, or the division below throws.
        int pageSize = rows * cols;
        // pageCount is the ceiling of count / pageSize: 20 gifts on a 3 × 3 grid give 20 / 9 = 2
        // with remainder 2, so 3 pages; no gifts gives 0 pages and no dots.
        pageCount = count / pageSize;
        if (count % pageSize == 0) {
            pageCount = pageCount;
        } else {
            pageCount = pageCount + 1;
        }
        // Keeps every page attached, so every page is registered with EventBus and clears its
        // selection when another page is picked.
        viewPager.setOffscreenPageLimit(pageCount);
        pages.clear();
        // The adapter is created over the still-empty pages list and notified after the loop fills
        // it.
        pageAdapter = new ModulePageAdapter(pages);
        viewPager.setAdapter(pageAdapter);
        indicator.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            int start = i * pageSize;
            // End is clamped to count: with 20 gifts and pageSize 9 the pages cover [0,9), [9,18)
            // and [18,20).
            int end = i * pageSize + pageSize > count ? count : i * pageSize + pageSize;
            List<AnchorGift> sub = moduleList.subList(start, end);
            LogUtils.logError("test", "gift page i=" + i + ", start=" + start + ", end=" + end);
            // subList is a view of moduleList, so the page gets its own copy; padding the view
            // itself would insert placeholders into moduleList.
            List<AnchorGift> copy = new ArrayList<>();
            copy.addAll(sub);
            // pad an incomplete page with placeholder gifts
            if (sub != null && sub.size() % cols != 0) {
                // Example: the last page of 20 holds 2 gifts; 2 % 3 is not 0, so 9 - 2 = 7
                // placeholders fill the grid. A page whose size is a multiple of cols, such as 6,
                // is not padded.
                int add = cols * rows - sub.size();
                for (int j = 0; j < add; j++) {
                    copy.add(EMPTY_GIFT);
                }
            }
            ModulePageView page = new ModulePageView(getContext(), attrs);
            page.setPageNo(i + 1);
            page.setNumColumns(cols);
            page.setPageSize(pageSize);
            page.bindGifts(copy);
            pages.add(page);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.gravity = Gravity.CENTER_VERTICAL;
            param.setMargins(0, 0, CommonUtils.dpToPx((float) 10), 0);
            ImageView dot = new ImageView(getContext());
            if (i == 0) {
                dot.setImageResource(R.drawable.icon_white_dot_h);
            } else {
                dot.setImageResource(R.drawable.icon_white_dot_n);
            }
            if (pageCount <= 1) {
                dot.setVisibility(INVISIBLE);
            } else {
                dot.setVisibility(VISIBLE);
            }
            indicator.addView(dot, param);
        }
        pageAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
    }

    /**
     * Only pages built by the last buildPages get the listener; a rebuild creates new pages
     * without it, so it must be set again.
     */
    public void setOnModuleItemClickListenerExt(GiftClickExtListener listener) {
        for (ModulePageView page : pages) {
            System.out.println("设置监听器：,listener=" + listener + ",page=" + page + "pages.size()=" + fragments.size());
            page.setOnMoudleItemClickListener(listener);
        }
    }

    public void setOnModuleItemClickListener(GiftClickListener listener) {
        for (ModuleFragment f : fragments) {
            System.out.println("设置监听器：,listener=" + listener + ",page=" + f + "pages.size()=" + fragments.size());
            f.setOnGiftClickListener(listener);
        }
    }

    /**
     * Returns the first real selection, scanning pages in order, or null when none is selected.
     */
    public AnchorGift getSelectGift() {
        if (pages != null && pages.size() > 0) {
            for (ModulePageView page : pages) {
                if (page != null) {
                    AnchorGift gift = page.getSelectGift();
                    if (gift != null && gift != EMPTY_GIFT) {
                        return gift;
                    }
                }
            }
        }
        return null;
    }
}
