/*
 * Shows a grid of animation preview images taken from drawable resource ids, and puts a check mark
 * on the cell whose index equals the selected index stored in AnimationSettings. Each holder keeps
 * the index it was last bound to, so a tap passes that index to
 * AnimationActivity.instance.changeSnowImage. The context is kept in a static field that the
 * static holder class reads when it loads images through Glide. Each new adapter therefore
 * replaces the context used by every holder.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.AnimationActivity;

import animation.AnimationSettings;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class AnimationAdapter extends RecyclerView.Adapter<AnimationAdapter.AnimationViewHolder> {
    private int[] animationIds;
    /**
     * Static so the static nested holder can reach it without holding an adapter reference; each
     * constructor call overwrites it.
     */
    private static Context context;
    AnimationSettings animationManager;

    public AnimationAdapter(Context ctx, int[] animations) {
        this.animationIds = animations;
        context = ctx;
        animationManager = new AnimationSettings(context);
    }

    @Override
    public void onBindViewHolder(AnimationViewHolder holder, int index) {
        // Both branches set the check mark because recycled holders still show whatever the
        // previous row left.
        if (this.animationManager.getSelectedIndex() == index) {
            holder.checkImage.setVisibility(View.VISIBLE);
        } else {
            holder.checkImage.setVisibility(View.GONE);
        }
        holder.loadImage(this.animationIds[index]);
        // Rebinding updates the index, so a recycled holder's click reports its current row and
        // not the row it was created for.
        holder.setPosition(index);
    }

    @Override
    public AnimationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new AnimationViewHolder(inflater.inflate(R.layout.item_animation, parent, false), context);
    }

    @Override
    public int getItemCount() {
        return this.animationIds.length;
    }

    public static class AnimationViewHolder extends RecyclerView.ViewHolder {
        private ImageView checkImage = null;
        private int selectedPosition = 0;
        private ImageView iconImage = null;

        class AnimationClickListener implements View.OnClickListener {
            AnimationClickListener() {
            }

            @Override
            public void onClick(View view) {
                openAnimation();
            }

            private void openAnimation() {
                // Sends the index recorded by the last setPosition call.
                AnimationActivity.instance.changeSnowImage(AnimationViewHolder.this.getSelectedPosition());
            }
        }

        public AnimationViewHolder(View itemView, Context context) {
            super(itemView);
            this.iconImage = itemView.findViewById(R.id.grid_item);
            checkImage = itemView.findViewById(R.id.ivcheck);
            itemView.setOnClickListener(new AnimationClickListener());
        }

        public void loadImage(int resId) {
            // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk, and
            // the loading drawable shows until the image arrives.
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.objectloading);
            Glide.with(context)
                    .load(resId)
                    .apply(requestOptions)
                    .into(iconImage);
        }

        public int getSelectedPosition() {
            return this.selectedPosition;
        }

        public void setPosition(int position) {
            this.selectedPosition = position;
        }
    }
}
