/*
 * Feeds a letter-sectioned junior list to LetterSectionAdapter. setData hands the juniors to the
 * base class, which is given getSortKey, isLetterValid and getLetterItem to build letter entries
 * among the items. A letter entry is a junior with a null user id and is drawn as a plain title by
 * getItemView. A real junior is drawn by getTitleView as a selectable row. Selection is stored as
 * a 1 or 0 flag on each junior.
 */
package com.zalravex.app.business.myteam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.widget.letterlist.LetterSectionAdapter;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.model.myteam.TeamJuniorInfo;

import java.util.List;

/**
 * My juniors grouped under A-Z titles. A junior row (v_select) carries its JuniorViewHolder as
 * tag and reports taps to the click listener; juniors already in a team below me can't be picked.
 */
public class JuniorLetterAdapter extends LetterSectionAdapter<TeamJuniorInfo> {

    private final Context context;
    private final View.OnClickListener clickListener;
    private final DisplayImageOptions imageOptions;

    public JuniorLetterAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        imageOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small);
    }

    public void setData(List<TeamJuniorInfo> juniors) {
        setItemsAndNotify(juniors);
    }

    /**
     * Marks every pickable junior selected (or none).
     */
    public void setAllSelected(boolean selected) {
        // Letter entries and subordinate juniors are skipped, so select-all leaves a subordinate
        // junior's flag as it was.
        for (TeamJuniorInfo info : items) {
            if (!isNormalItem(info) && !info.isSubordinate()) {
                // getTitleView reads this same flag to draw the checkmark.
                info.setIsSelect(selected ? 1 : 0);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean isLetterValid(String letter) {
        // A single character is required, and Character.isLetter accepts letters of any script.
        // For example, "#" and "AB" both fail.
        return letter.length() == 1 && Character.isLetter(letter.charAt(0));
    }

    @Override
    public String getSortKey(TeamJuniorInfo item) {
        return item.getUserName();
    }

    /**
     * A title row is a junior without user id whose name is the letter.
     */
    @Override
    public TeamJuniorInfo getLetterItem(char letter) {
        TeamJuniorInfo title = new TeamJuniorInfo();
        title.setUserName(String.valueOf(letter));
        return title;
    }

    /** As the list's other adapters: the "normal" item is the letter's title, drawn by getItemView. */
    @Override
    public boolean isNormalItem(TeamJuniorInfo item) {
        return item.getUserId() == null;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes whenever the list is rebuilt.
        return position;
    }

    @Override
    public View getTitleView(int position, View convertView, ViewGroup parent) {
        JuniorViewHolder holder;
        // A newly inflated row gets the click listener once; a reused row keeps it and only has
        // its holder refreshed.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_team_select_member, parent, false);
            holder = new JuniorViewHolder(convertView);
            convertView.setOnClickListener(clickListener);
        } else {
            holder = (JuniorViewHolder) convertView.getTag();
        }
        TeamJuniorInfo info = items.get(position);
        // position and juniorInfo are rewritten on every call, so the listener, reading the tag,
        // sees the junior now shown in a reused row.
        holder.position = position;
        holder.juniorInfo = info;
        convertView.setTag(holder);
        ImageLoaderHelper.getImageLoader(context).displayImage(info.getAvatar(), holder.avatarImage, imageOptions);
        holder.nameText.setText(info.getUserName());
        holder.selectImage.setSelected(info.getIsSelect() == 1);
        // A disabled view does not fire its click listener, so a subordinate junior's row shows
        // its state but cannot be toggled.
        holder.selectImage.setEnabled(!info.isSubordinate());
        convertView.setEnabled(!info.isSubordinate());
        return convertView;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Letter rows are bare TextViews, reused by casting convertView. The letter is the entry's
        // user name, set in getLetterItem.
        TextView titleView = (TextView) convertView;
        if (titleView == null) {
            titleView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_letter_title, parent, false);
        }
        titleView.setText(items.get(position).getUserName());
        return titleView;
    }

    public static class JuniorViewHolder {
        public int position;
        public TeamJuniorInfo juniorInfo;
        final ImageView avatarImage;
        final TextView nameText;
        final ImageView selectImage;

        JuniorViewHolder(View view) {
            avatarImage = (ImageView) view.findViewById(R.id.iv_image);
            nameText = (TextView) view.findViewById(R.id.tv_user_name);
            selectImage = (ImageView) view.findViewById(R.id.iv_select_state);
        }
    }
}
