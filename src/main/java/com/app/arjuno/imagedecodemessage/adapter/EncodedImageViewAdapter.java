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

import com.app.arjuno.imagedecodemessage.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows each encoded image from its path.
 */
public class EncodedImageViewAdapter extends RecyclerView.Adapter<EncodedImageViewAdapter.ViewHolder> {

    private final Activity activity;
    private final ArrayList<String> imagePaths;
    private final ProgressBar progressBar;

    public EncodedImageViewAdapter(Activity activity, ArrayList<String> imagePaths, ProgressBar progressBar) {
        this.activity = activity;
        this.imagePaths = imagePaths;
        this.progressBar = progressBar;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_image, parent, false);
        view.findViewById(R.id.image_name).setVisibility(View.GONE);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mImageView.setImageURI(Uri.fromFile(new File(imagePaths.get(position))));
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImageView;

        ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.image_view);
        }
    }
}
