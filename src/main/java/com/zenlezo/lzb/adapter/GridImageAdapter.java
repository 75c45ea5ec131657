/*
 * Keeps one list of LocalMedia, which decides both the item count and whether an extra "add" cell
 * follows the images. The add cell's position is always list.size(). A delete removes the image
 * from the list and rebinds the whole grid. Image taps go to the optional item listener with the
 * holder's current position.
 */
package com.zenlezo.lzb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenlezo.lzb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked images, each with a delete button, followed by an "add" cell while fewer than
 * selectMax images are picked.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    /**
     * Called when the "add" cell is tapped.
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    /**
     * Called when a picked image is tapped; position is its index in the list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private final LayoutInflater inflater;
    private final onAddPicClickListener addPicClickListener;
    private OnItemClickListener itemClickListener;
    /**
     * Starts as an empty list, so counting works before setList is called; getItemCount needs the
     * list to be non-null.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Defaults to 9 until setSelectMax changes it.
     */
    private int selectMax = 9;

    public GridImageAdapter(Context context, onAddPicClickListener addPicClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.addPicClickListener = addPicClickListener;
    }

    /**
     * Keeps the given list itself, so deleting here also removes the image from the caller's list.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: with selectMax 9 and 3 picks there are 4 items, 3 images and the add cell. With
        // 9 picks there are 9 items and no add cell. A list longer than selectMax also shows no
        // add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Only reached when getItemCount added the extra cell, because the count goes past
        // list.size() only while list.size() is below selectMax.
        if (position == list.size()) {
            holder.image.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.add.setVisibility(View.VISIBLE);
            // addPicClickListener is called without a null check, so the constructor must receive
            // a non-null listener.
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        // Holders are recycled, so all three visibilities are reset on every bind; a holder last
        // used as the add cell would otherwise keep its image hidden.
        holder.add.setVisibility(View.GONE);
        holder.image.setVisibility(View.VISIBLE);
        holder.delete.setVisibility(View.VISIBLE);
        Glide.with(holder.itemView.getContext())
                .load(list.get(position).getPath())
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.default_img))
                .into(holder.image);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from onBindViewHolder,
                // because earlier deletes make the bound position stale. NO_POSITION is returned
                // while the holder is being removed.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    // A full rebind also brings back the add cell. Example: deleting one of 9
                    // images with selectMax 9 leaves 8, so the count becomes 9 and the add cell
                    // sits at position 8.
                    notifyDataSetChanged();
                }
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                // The item listener is optional; taps are ignored until setOnItemClickListener is
                // called.
                if (itemClickListener != null && index != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(index, v);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView add;
        final TextView delete;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_grid_image);
            add = itemView.findViewById(R.id.tv_grid_add);
            delete = itemView.findViewById(R.id.tv_grid_delete);
        }
    }
}
