package com.app.arjuno.imagedecodemessage.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.arjuno.imagedecodemessage.R;
import com.app.arjuno.imagedecodemessage.Uploads;
import com.app.arjuno.imagedecodemessage.service.DownloadService;

import java.util.List;

/**
 * Shows each uploaded image with its name; tapping one downloads it.
 */
public class ImageViewAdapter extends RecyclerView.Adapter<ImageViewAdapter.ViewHolder> {

    private final Activity activity;
    private final List<Uploads> uploadsList;
    private final ProgressBar progressBar;

    public ImageViewAdapter(Activity activity, List<Uploads> uploadsList, ProgressBar progressBar) {
        this.activity = activity;
        this.uploadsList = uploadsList;
        this.progressBar = progressBar;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Uploads uploads = uploadsList.get(position);
        holder.mImageView.setImageURI(Uri.parse(uploads.getImageUrl()));
        holder.mName.setText(uploads.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadService.startDownload(activity, uploads.getImageUrl(), uploads.getName());
            }
        });
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return uploadsList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImageView;
        final TextView mName;

        ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.image_view);
            mName = itemView.findViewById(R.id.image_name);
        }
    }
}
