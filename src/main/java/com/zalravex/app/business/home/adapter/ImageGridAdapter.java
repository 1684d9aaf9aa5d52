package com.zalravex.app.business.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalravex.app.R;

import java.util.ArrayList;

/**
 * 发布素材的图片网格；最后一格为添加图片（路径含 "drawable://"，不能删除）。图片与删除按钮的点击交给
 * listener，它们的 tag 是 ImageHolder
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageHolder> {

    private final LayoutInflater inflater;
    private final ArrayList<String> images;
    private final View.OnClickListener listener;

    /**
     * The type argument is not used.
     */
    public ImageGridAdapter(Context context, ArrayList<String> images, View.OnClickListener listener, int type) {
        this.inflater = LayoutInflater.from(context);
        this.images = images;
        this.listener = listener;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_material_image, parent, false);
        ImageHolder holder = new ImageHolder(view);
        // The listener is set once per created holder; a rebind only updates the tags and holder
        // fields.
        holder.imageView.setOnClickListener(listener);
        holder.deleteView.setOnClickListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        String path = images.get(position);
        holder.imagePath = path;
        // imagePosition is the position as of the holder's last bind.
        holder.imagePosition = position;
        ImageLoader.getInstance().displayImage(path, holder.imageView);
        holder.deleteView.setVisibility(path.contains("drawable://") ? View.GONE : View.VISIBLE);
        holder.imageView.setTag(holder);
        holder.deleteView.setTag(holder);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells.
        return images == null ? 0 : images.size();
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public int imagePosition;
        public String imagePath;
        ImageView imageView;
        View deleteView;

        ImageHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_select_image);
            deleteView = itemView.findViewById(R.id.iv_delete);
        }
    }
}
