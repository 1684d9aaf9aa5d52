/*
 * Renders a feed of UserDynamic entries in five row layouts. getItemViewType turns each entry's
 * type into a layout index, and getView inflates that layout for new rows. A ContactItemHolder
 * caches whichever child views that layout has, which is why every holder field is null-checked.
 * Binding then switches on the entry's own type to fill the content block, and hides the block
 * when the entry has no content. One click listener, given at construction, is attached to each
 * content block, and the holder in the block's tag tells it which row was clicked.
 */
package com.zalravex.app.business.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.contact.UserDynamic;
import com.zalravex.app.model.contact.UserDynamicContent;

import java.util.ArrayList;
import java.util.List;

public class UserDynamicAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<UserDynamic> dynamics;
    private DisplayImageOptions avatarOptions;
    private View.OnClickListener clickListener;
    private final LayoutInflater inflater;
    /**
     * Applies to every row. setShowDivider does not refresh, so a change appears on the next bind.
     */
    private boolean showDivider = true;

    /**
     * The list passed in is kept rather than copied, and appendDynamics and setDynamics change it
     * in place.
     */
    public UserDynamicAdapter(Context context, ArrayList<UserDynamic> dynamics, View.OnClickListener clickListener) {
        this.context = context;
        this.dynamics = dynamics;
        this.clickListener = clickListener;
        avatarOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small);
        inflater = LayoutInflater.from(context);
    }

    public UserDynamic getDynamic(int position) {
        return this.dynamics.get(position);
    }

    /**
     * Adds a loaded page to the end; a null or empty page still refreshes the list.
     */
    public void appendDynamics(ArrayList<UserDynamic> ps) {
        if (null == this.dynamics) {
            this.dynamics = new ArrayList<UserDynamic>();
        }
        if (ps != null && ps.size() > 0) {
            this.dynamics.addAll(ps);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows in place. Because the constructor kept the caller's list, clearing here
     * also empties that list.
     */
    public void setDynamics(List<UserDynamic> ps) {
        if (null == dynamics) {
            dynamics = new ArrayList<UserDynamic>();
        }
        this.dynamics.clear();
        if (ps != null && ps.size() > 0) {
            dynamics.addAll(ps);
        }
        notifyDataSetChanged();
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    /**
     * pageSize must be nonzero. For example, 25 entries with size 10 give 25/10+2 = 4, 30 give
     * 30/10+1 = 4, and no entries give 1.
     */
    public int getPageCount(int pageSize) {
        int size = 1;
        if (null == dynamics || dynamics.size() < 1) {
            return size;
        }
        int tmp = dynamics.size();
        if (tmp % pageSize > 0) {
            tmp = tmp / pageSize + 2;
        } else {
            tmp = tmp / pageSize + 1;
        }
        size = tmp;
        return size;
    }

    @Override
    public int getCount() {
        return dynamics == null ? 0 : dynamics.size();
    }

    @Override
    public Object getItem(int position) {
        return getDynamic(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // maps the dynamic type to one of the five layouts inflated in getView
    @Override
    public int getItemViewType(int position) {
        // Type 1, any unlisted type and a null element all give view type 0, while types 4 and 5
        // share view type 3.
        UserDynamic dynamic = getDynamic(position);
        int viewType = 0;
        if (null != dynamic) {
            switch (dynamic.getType()) {
                case 2:
                    viewType = 1;
                    break;
                case 3:
                    viewType = 2;
                    break;
                case 4:
                case 5:
                    viewType = 3;
                    break;
                case 6:
                    viewType = 4;
                    break;
                default:
                    break;
            }
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed the largest value getItemViewType returns (4), so the list can recycle views
        // separately for each type.
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // getDynamic has no bounds check, and the entry is dereferenced below without a null
        // check, so each row must hold a non-null entry.
        UserDynamic dynamic = getDynamic(position);
        UserDynamicContent content = null;
        ContactItemHolder holder = null;
        // The layout, the click listener and the GIF are set only when the view is created. A
        // recycled view already has them because it returns with the same view type.
        if (view == null) {
            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    view = inflater.inflate(R.layout.item_user_dynamic_group_added, parent, false);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.item_user_dynamic_task, parent, false);
                    break;
                case 2:
                    view = inflater.inflate(R.layout.item_user_dynamic_wait_added, parent, false);
                    break;
                case 3:
                    view = inflater.inflate(R.layout.item_user_dynamic_rank_update, parent, false);
                    break;
                case 4:
                    view = inflater.inflate(R.layout.item_user_dynamic_live, parent, false);
                    break;
                default:
                    break;
            }
            holder = new ContactItemHolder(view);
            if (holder.contentContainer != null) {
                holder.contentContainer.setOnClickListener(clickListener);
            }
            if (holder.playingGif != null) {
                holder.playingGif.setGifImage(R.drawable.gif_playing_tip);
            }
            if (null != view) {
                view.setTag(holder);
            }
        } else {
            holder = (ContactItemHolder) view.getTag();
        }

        // The tag is reset on every bind, so a click reports the row currently shown rather than
        // the row the view was created for.
        holder.position = position;
        if (holder.contentContainer != null) {
            holder.contentContainer.setTag(holder);
        }
        if (holder.avatarView != null) {
            ImageLoaderHelper.getImageLoader(context).displayImage(dynamic.getAvatar(), holder.avatarView, avatarOptions);
        }

        if (holder.nameView != null) {
            holder.nameView.setText(dynamic.getUserName());
        }
        content = dynamic.getContent();
        // Visibility is set both ways because an earlier entry without content may have hidden the
        // block on a recycled view.
        if (content != null) {
            if (holder.contentContainer != null) {
                holder.contentContainer.setVisibility(View.VISIBLE);
            }
            // Switches on the entry type, not the view type. Types 4 and 5 therefore share one
            // layout and one binding, and unlisted types fill nothing.
            switch (dynamic.getType()) {
                case 1:
                    // Types 1 and 3 load the content avatar into contentImage, while type 6 loads
                    // the cover.
                    if (holder.contentImage != null) {
                        ImageLoaderHelper.getImageLoader(context).displayImage(content.getAvatar(), holder.contentImage, avatarOptions);
                    }
                    if (holder.contentNameView != null) {
                        holder.contentNameView.setText(content.getName());
                    }
                    if (holder.contentDescView != null) {
                        holder.contentDescView.setText(content.getIntroduce());
                    }
                    break;
                case 2:
                    if (holder.contentNameView != null) {
                        holder.contentNameView.setText(content.getTitle());
                    }

                    if (holder.contentDescView != null) {
                        holder.contentDescView.setText(content.getTaskManageStatus());
                    }

                    if (holder.contentRightView != null) {
                        // The unit price is formatted into the common_price string resource.
                        holder.contentRightView.setText(context.getString(R.string.common_price, content.getUnitPrice()));
                    }
                    break;
                case 3:
                    if (holder.contentImage != null) {
                        ImageLoaderHelper.getImageLoader(context).displayImage(content.getAvatar(), holder.contentImage, avatarOptions);
                    }
                    if (holder.contentNameView != null) {
                        holder.contentNameView.setText(content.getUserName());
                        // Sex 1 and 2 put different icons at the right of the name. Any other
                        // value clears a drawable left by a recycled row.
                        switch (content.getSex()) {
                            case 1:
                                holder.contentNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_sex_boy, 0);
                                break;
                            case 2:
                                holder.contentNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_sex_girl, 0);
                                break;
                            default:
                                holder.contentNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                break;
                        }
                    }
                    if (holder.contentDescView != null) {
                        holder.contentDescView.setText(content.getMobile());
                    }
                    if (holder.contentRightView != null) {
                        String consumeType = content.getConsumeType();
                        if (TextUtils.isEmpty(consumeType)) {
                            holder.contentRightView.setVisibility(View.GONE);
                        } else {
                            // Adds "#" unless the text already starts with it, so "vip" becomes
                            // "#vip" and "#vip" stays as it is. An empty value hides the view
                            // instead.
                            if (consumeType.indexOf("#") != 0) {
                                consumeType = "#" + consumeType;
                            }
                            holder.contentRightView.setVisibility(View.VISIBLE);
                            holder.contentRightView.setText(consumeType);
                        }
                    }
                    break;
                case 4:
                case 5:
                    if (holder.titleView != null) {
                        holder.titleView.setText(dynamic.getTitle());
                    }
                    if (holder.contentNameView != null) {
                        // Types 4 and 5 take the heading from the entry itself and the name line
                        // from the content's title.
                        holder.contentNameView.setText(content.getTitle());
                    }
                    break;
                case 6:
                    if (holder.titleView != null) {
                        holder.titleView.setText(dynamic.getTitle());
                    }
                    if (holder.contentImage != null) {
                        ImageLoaderHelper.getImageLoader(context).displayImage(content.getCover(), holder.contentImage, avatarOptions);
                    }
                    if (holder.contentNameView != null) {
                        holder.contentNameView.setText(content.getTitle());
                    }
                    // An empty status hides both tips.
                    String liveEndStatus = content.getLiveEndStatus();
                    // "0" shows the live tip, any other non-empty status shows the end tip
                    if (holder.liveTipView != null) {
                        if (TextUtils.isEmpty(liveEndStatus)) {
                            holder.liveTipView.setVisibility(View.GONE);
                        } else if ("0".equals(liveEndStatus)) {
                            holder.liveTipView.setVisibility(View.VISIBLE);
                        } else {
                            holder.liveTipView.setVisibility(View.GONE);
                        }
                    }
                    if (holder.endTipView != null) {
                        if (TextUtils.isEmpty(liveEndStatus)) {
                            holder.endTipView.setVisibility(View.GONE);
                        } else if ("0".equals(liveEndStatus)) {
                            holder.endTipView.setVisibility(View.GONE);
                        } else {
                            holder.endTipView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Without content, only the block is hidden, and the avatar, name, time and divider
            // are still bound.
            if (holder.contentContainer != null) {
                holder.contentContainer.setVisibility(View.GONE);
            }
        }
        if (holder.timeView != null) {
            // addTime is in seconds, so multiplying by 1000L gives milliseconds for formatTimeAgo.
            holder.timeView.setText(TextFormatter.formatTimeAgo(dynamic.getAddTime() * 1000L));
        }
        if (holder.dividerView != null) {
            if (showDivider) {
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.dividerView.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
