/*
 * Builds the live home list for a ListView by merging two lists, live streams and appointments,
 * into one sequence of rows with two view types. getCount stores both list sizes in fields that
 * getItem, getItemViewType, getView and the follow click listeners all use to map a row position
 * to a list and an index, so every one of these mappings must agree. getView inflates or reuses a
 * holder per type, fills it from the mapped item and loads its images through the shared loader.
 * It then attaches fresh click listeners that call into liveCallback or appointCallback.
 */
package com.zalravex.app.business.livevideo.live_home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.livevideo.live_home.LiveSelectionCallback;
import com.zalravex.app.common.image.RoundedBitmapDisplayer2;
import com.zalravex.app.model.livevideo.live_home.AppointLiveItem;
import com.zalravex.app.model.livevideo.live_home.LivesItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LiveHomeAdapter2 extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Read and updated directly by the follow click listeners in this package.
     */
    ArrayList<LivesItem> lives;
    ArrayList<AppointLiveItem> appoints;
    /**
     * liveCallback receives live cover clicks, live follow changes and appointment card selection;
     * appointCallback receives appointment cover clicks and appointment follow changes.
     */
    LiveSelectionCallback liveCallback;
    AppointLiveListener appointCallback;
    private DisplayImageOptions coverOptions;
    private DisplayImageOptions avatarOptions;
    Context context;
    /**
     * The total of both counts as of the last getCount call.
     */
    private int count = 0;

    /**
     * These cached sizes are refreshed only inside getCount. After a data change and before
     * getCount runs again, position mapping still uses the old sizes.
     */
    int appointCount = 0;
    int liveCount = 0;
    public LiveHomeAdapter2(Context context,
                            ArrayList<LivesItem> lives, ArrayList<AppointLiveItem> appoints,
                            LiveSelectionCallback liveCallback, AppointLiveListener appointCallback) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.lives = lives;
        this.appoints = appoints;
        this.liveCallback = liveCallback;
        this.appointCallback = appointCallback;
        // Covers use the shared cache-enabled options, with the default image as placeholder.
        this.coverOptions = ImageLoaderHelper.createDisplayOptionsWithCache(R.drawable.icon_img_default, false);
        // Avatars show the small default user image while loading and for empty or failed URIs,
        // and are drawn by RoundedBitmapDisplayer2 with a white color argument.
        this.avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_user_default_small)
                .showImageForEmptyUri(R.drawable.icon_user_default_small)
                .showImageOnFail(R.drawable.icon_user_default_small)
                .displayer(new RoundedBitmapDisplayer2(this.context, 2, Color.WHITE))
                .build();
    }

    /**
     * Appends lives without touching appointments; with more than three lives, the new rows come
     * after the appointment block.
     */
    public void addLives(ArrayList<LivesItem> lives){
        if(this.lives == null){
            this.lives = new ArrayList<LivesItem>();
        }
        if(lives != null && lives.size() > 0){
            this.lives.addAll(lives);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears both lists and refills them from the arguments; a null or empty argument leaves that
     * list empty.
     */
    public void setData(ArrayList<LivesItem> lives, ArrayList<AppointLiveItem> appoints){
        if(this.lives == null){
            this.lives = new ArrayList<LivesItem>();
        }
        if(this.appoints == null){
            this.appoints = new ArrayList<AppointLiveItem>();
        }
        this.lives.clear();
        this.appoints.clear();
        if(lives != null && lives.size() > 0){
            this.lives.addAll(lives);
        }
        if(appoints != null && appoints.size() > 0){
            this.appoints.addAll(appoints);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Also refreshes the cached counts; ListView calls getCount when its data changes, before
        // it asks for views.
        appointCount = appoints == null ? 0 : appoints.size();
        liveCount = lives == null ? 0 : lives.size();
        count = appointCount + liveCount;
        return count;
    }

    // With more than three lives, the first four lives come first, then all appointments,
    // then the remaining lives; otherwise all lives come before the appointments.
    @Override
    public Object getItem(int i) {
      Object item = null;
      if(liveCount > 3) {
          if (i < 4) {
              item = lives.get(i);
          } else if (i > 3 && i < (appointCount + 4)) {
              item = appoints.get(i - 4);
          } else {
              // Example: with 6 lives and 2 appointments, rows 0 to 3 are lives 0 to 3, rows 4 and
              // 5 are appointments 0 and 1, and rows 6 and 7 are lives 4 and 5.
              item = lives.get(i - appointCount);
          }
      }else{
          // Example: with 2 lives, rows 0 and 1 are lives, and row 3 is appointment index 1.
          if(i >= liveCount){
              item = appoints.get(i-liveCount);
          }else{
              item = lives.get(i);
          }
      }
      return item;
    }

    @Override
    public long getItemId(int i) {
        // The id is the row position, so ids shift whenever the data changes.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // With two types, ListView only hands back a convertView inflated for the same type, which
        // keeps the getTag casts in getView valid.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is an appointment row and type 1 a live row, with the same boundaries as getItem.
        int type = 0;
        if(liveCount > 3) {
            if(position > 3 && position < (appointCount + 4)){
                type = 0;
            }else{
                type = 1;
            }
        }else{
            if(position < liveCount){
                type = 1;
            }else{
                type = 0;
            }
        }
        return type;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = null;
        LiveAppointViewHolder holderAppoint = null;
        LivePlayingViewHolder2 holderPlay = null;
        // The type is computed once and used for both inflation and binding.
        final int type = getItemViewType(position);
        // A new row inflates item_live_appoint for type 0 or item_live_playing for type 1 and
        // stores a fresh holder as its tag.
        if(convertView == null){
            switch (type){
                case 0:
                    view = inflater.inflate(R.layout.item_live_appoint, parent, false);
                    holderAppoint = new LiveAppointViewHolder(this);
                    holderAppoint.appointView = view.findViewById(R.id.v_appoint_live);
                    holderAppoint.timeView = (TextView) view.findViewById(R.id.tv_time);
                    holderAppoint.bgView = (ImageView) view.findViewById(R.id.iv_bg);
                    holderAppoint.headView = (ImageView) view.findViewById(R.id.iv_head);
                    holderAppoint.vipView = (ImageView) view.findViewById(R.id.iv_vip);
                    holderAppoint.titleView = (TextView) view.findViewById(R.id.tv_title);
                    holderAppoint.nameView = (TextView) view.findViewById(R.id.tv_name);
                    holderAppoint.attentionView = (TextView) view.findViewById(R.id.tv_attention);
                    // The VIP badge starts hidden and is set per item in the binding below.
                    holderAppoint.vipView.setVisibility(View.GONE);
                    view.setTag(holderAppoint);
                    break;
                case 1:
                    holderPlay = new LivePlayingViewHolder2(this);
                    view = inflater.inflate(R.layout.item_live_playing, null, false);
                    holderPlay.star = (TextView) view.findViewById(R.id.tv_star);
                    holderPlay.cover = (ImageView) view.findViewById(R.id.iv_bg);
                    holderPlay.online = (TextView) view.findViewById(R.id.tv_online);
                    holderPlay.locationTip = (TextView)view.findViewById(R.id.tv_location_tip);
                    holderPlay.locationTipLayout = view.findViewById(R.id.v_location_tip);
                    holderPlay.head = (ImageView) view.findViewById(R.id.iv_head);
                    holderPlay.vip = (ImageView) view.findViewById(R.id.iv_vip);
                    holderPlay.tip = view.findViewById(R.id.v_tip);
                    holderPlay.likeLayout = view.findViewById(R.id.v_like);
                    holderPlay.endTip = view.findViewById(R.id.v_end_tip);
                    holderPlay.title = (TextView) view.findViewById(R.id.tv_title);
                    holderPlay.attentionPlaying = (TextView) view.findViewById(R.id.tv_attention_playing);
                    holderPlay.name = (TextView) view.findViewById(R.id.tv_name);
                    holderPlay.like = (TextView) view.findViewById(R.id.tv_like);
                    holderPlay.likeIcon = (ImageView) view.findViewById(R.id.iv_like);
                    holderPlay.play = (ImageView) view.findViewById(R.id.iv_play);
                    CommonUtils.setAnimationRunning(holderPlay.likeIcon, true);
                    CommonUtils.setAnimationRunning(holderPlay.play, true);
                    holderPlay.vip.setVisibility(View.GONE);
                    holderPlay.locationTipLayout.setVisibility(View.GONE);
                    view.setTag(holderPlay);
                    break;
            }
        }else{
            // A reused row comes from the same view type, so its tag is the matching holder.
            view = convertView;
            switch (type){
                case 0:
                    holderAppoint = (LiveAppointViewHolder)view.getTag();
                    break;
                case 1:
                    holderPlay = (LivePlayingViewHolder2)view.getTag();
                    break;
            }
       }

        switch (type){
            case 0:
                AppointLiveItem appoint = null;
                // The appointment index is position - 4 with more than three lives, and position -
                // liveCount otherwise; a position outside the appointment block returns a null
                // view.
                if(liveCount > 3) {
                    if (position <= 3 || position >= (appointCount + 4)) {
                        view = null;
                        break;
                    } else {
                        appoint = appoints.get(position - 4);
                    }
                }else{
                    if(position >= liveCount){
                        appoint = appoints.get(position - liveCount);
                    }
                }


                // The badge is set both ways on every bind, because a reused view keeps the
                // previous row's visibility.
                if(appoint.isVUser()){
                    holderAppoint.vipView.setVisibility(View.VISIBLE);
                }else{
                    holderAppoint.vipView.setVisibility(View.GONE);
                }

                holderAppoint.nameView.setText(appoint.getUserName());
                holderAppoint.titleView.setText(appoint.getTitle());
                // The reserve time is in seconds since the epoch, multiplied by 1000 for Date; a
                // non-numeric value makes Long.parseLong throw.
                SimpleDateFormat sdf = new SimpleDateFormat("MM月dd号 HH：mm");
                holderAppoint.timeView.setText(sdf.format(new Date(Long.parseLong(appoint.getReserveTime()) * 1000L)));
                // Images load through the application context, with the same loader and options
                // for every row.
                ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(appoint.getAvatar(), holderAppoint.headView, avatarOptions);
                ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(appoint.getCover(), holderAppoint.bgView, coverOptions);
                // Listeners are made on every bind, so they capture this row's item and position
                // rather than those from the view's earlier use.
                holderAppoint.bgView.setOnClickListener(new AppointCoverClickListener(this, appoint));
                if (appoint.isFollowed()) {
                    holderAppoint.attentionView.setText(context.getString(R.string.live_home_tip1));
                    holderAppoint.attentionView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_ok_white), null, null, null);
                } else {
                    holderAppoint.attentionView.setText(context.getString(R.string.live_home_tip2));
                    holderAppoint.attentionView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_add_white), null, null, null);
                }
                // A reused view may still be disabled by a recent tap; enabling it here keeps the
                // new row's button usable.
                holderAppoint.attentionView.setEnabled(true);
                holderAppoint.attentionView.setOnClickListener(new AppointFollowClickListener(this, position, holderAppoint, appoint));
                holderAppoint.appointView.setOnClickListener(new AppointCardClickListener(this, appoint));
                break;
            case 1:
                LivesItem live = null;
               // Live rows map to lives[position] before row 4 and to lives[position -
               // appointCount] after the appointment block; a position outside the live rows
               // returns a null view.
               if(liveCount > 3) {
                   if (position < 4) {
                       live = lives.get(position);
                   } else if (position >= (appointCount + 4)) {
                       live = lives.get(position - appointCount);
                   }
                   else{
                       view = null;
                       break;
                   }
               }else{
                   if(position >= liveCount){
                       view = null;
                       break;
                   }else{
                       live = lives.get(position);
                   }
               }

                // A stream not in normal status shows the end tip and the follow button, and this
                // is the only place a live follow listener is attached. A normal stream shows the
                // like and tip views and hides the follow button.
                if(!live.isNormalStatus()){
                    holderPlay.likeIcon.setVisibility(View.GONE);
                    holderPlay.likeLayout.setVisibility(View.GONE);
                    holderPlay.tip.setVisibility(View.GONE);
                    holderPlay.endTip.setVisibility(View.VISIBLE);
                    holderPlay.attentionPlaying.setVisibility(View.VISIBLE);
                    if (live.isFollowed()) {
                        holderPlay.attentionPlaying.setText(context.getString(R.string.live_home_tip1));
                        holderPlay.attentionPlaying.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_ok_white), null, null, null);
                    } else {
                        holderPlay.attentionPlaying.setText(context.getString(R.string.live_home_tip2));
                        holderPlay.attentionPlaying.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_add_white), null, null, null);
                    }
                    holderPlay.attentionPlaying.setEnabled(true);
                    holderPlay.attentionPlaying.setOnClickListener(new LiveFollowClickListener(this, position, holderPlay, live));
                }else {
                    holderPlay.likeIcon.setVisibility(View.VISIBLE);
                    holderPlay.likeLayout.setVisibility(View.VISIBLE);
                    holderPlay.tip.setVisibility(View.VISIBLE);
                    holderPlay.endTip.setVisibility(View.GONE);
                    holderPlay.attentionPlaying.setVisibility(View.GONE);
                }

                // The VIP and star markers are set both ways on every bind, since a reused view
                // keeps the last row's visibility.
                if(live.isVUser()){
                    holderPlay.vip.setVisibility(View.VISIBLE);
                }else{
                    holderPlay.vip.setVisibility(View.GONE);
                }

                if(live.isStar()){
                    holderPlay.star.setVisibility(View.VISIBLE);
                }else{
                    holderPlay.star.setVisibility(View.GONE);
                }

                holderPlay.like.setText(live.getLikeNumber());
                holderPlay.locationTip.setText(live.getAddress());
                holderPlay.name.setText(live.getUserName());
                holderPlay.title.setText(live.getTitle());
                // The online count is formatted into the live_home_tip9 string resource.
                holderPlay.online.setText(context.getString(R.string.live_home_tip9, live.getOnlinePeople()));
                ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(live.getAvatar(), holderPlay.head, avatarOptions);
                ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(live.getCover(), holderPlay.cover, coverOptions);
                holderPlay.cover.setOnClickListener(new LiveCardClickListener(this, live));
                break;
        }

        // Null is returned when the switch above found the position outside its type's range.
        return view;
    }
}
