/*
 * Binds each TriggerDetail in the given list to a trigger_list_item row and passes taps back to
 * TriggerActivity.onItemClicked by adapter position. The list is kept by reference, so changes the
 * activity makes to its items show at the next rebind. The text color comes from each item's
 * playing and completed flags, and images are read from files under basePath.
 */
package com.tormefen.obd.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.tormefen.obd.R;
import com.tormefen.obd.activities.TriggerActivity;
import com.tormefen.obd.models.TriggerDetail;
import com.tormefen.obd.views.ProximaNovaRegularTextView;

import java.io.File;
import java.util.ArrayList;

/**
 * The test drive's feature list: a row per trigger with its feature name and image, marked while
 * its clip plays and once it has played. A tap plays that feature.
 */
public class TriggersAdapter extends RecyclerView.Adapter<TriggersAdapter.TriggerViewHolder> {

    private final ArrayList<TriggerDetail> triggerDetails;
    private final TriggerActivity triggerActivity;
    /**
     * A prefix joined directly to each image name with no separator, so it must end in one; for
     * example, "/x/" and "a.png" give "/x/a.png".
     */
    private final String basePath;

    public TriggersAdapter(ArrayList<TriggerDetail> triggerDetails, TriggerActivity triggerActivity, String basePath) {
        this.triggerDetails = triggerDetails;
        this.triggerActivity = triggerActivity;
        this.basePath = basePath;
    }

    @NonNull
    @Override
    public TriggerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trigger_list_item, parent, false);
        return new TriggerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TriggerViewHolder holder, int position) {
        TriggerDetail triggerDetail = triggerDetails.get(position);
        holder.featureTv.setText(triggerDetail.getFeature());
        // Playing wins over completed, so an item that is both shows the playing color; an item
        // that is neither shows white.
        int color = triggerDetail.isPlaying() ? R.color.kia_red
                : triggerDetail.isCompleted() ? R.color.green_col : R.color.white;
        holder.featureTv.setTextColor(ContextCompat.getColor(triggerActivity, color));
        File image = new File(basePath + triggerDetail.getFeatureImage());
        // Loads the image only when the name is non-empty and the file exists; otherwise this
        // method sets no image.
        if (!triggerDetail.getFeatureImage().isEmpty() && image.exists()) {
            Picasso.get().load(image).into(holder.featureIv);
        }
        // The position is read at tap time rather than captured from the position parameter, so
        // taps stay correct after items move; it is NO_POSITION (-1) while the row is being
        // removed.
        holder.itemView.setOnClickListener(v -> triggerActivity.onItemClicked(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return triggerDetails.size();
    }

    static class TriggerViewHolder extends RecyclerView.ViewHolder {
        final ProximaNovaRegularTextView featureTv;
        final ImageView featureIv;

        TriggerViewHolder(@NonNull View itemView) {
            super(itemView);
            featureTv = itemView.findViewById(R.id.feature_tv);
            featureIv = itemView.findViewById(R.id.feature_iv);
        }
    }
}
