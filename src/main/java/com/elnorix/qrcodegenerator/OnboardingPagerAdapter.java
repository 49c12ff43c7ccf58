/*
 * Supplies the onboarding pages to a RecyclerView-based pager. Three parallel arrays, indexed by
 * adapter position, give each page its title, description and image. Every bind starts an
 * ImageAnimator on that page's image and stores it in animatorMap under the position. Recycling a
 * view stops its position's animator, and detaching the adapter stops all of them and empties the
 * map.
 */
package com.elnorix.qrcodegenerator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class OnboardingPagerAdapter extends RecyclerView.Adapter<OnboardingPagerAdapter.OnboardingViewHolder> {

    /**
     * The three arrays are parallel and getItemCount uses titles.length, so descriptions and
     * images need at least as many entries, or binding a page throws
     * ArrayIndexOutOfBoundsException.
     */
    private final int[] titles = {
            R.string.onboarding_title_1,
            R.string.onboarding_title_2,
            R.string.onboarding_title_3
    };
    private final int[] descriptions = {
            R.string.onboarding_desc_1,
            R.string.onboarding_desc_2,
            R.string.onboarding_desc_3
    };
    private final int[] images = {
            R.drawable.ic_logowhite,
            R.drawable.ic_onboarding_barcode,
            R.drawable.ic_onboarding_history
    };

    /**
     * Passed unchanged as the second argument of every ImageAnimator this adapter creates.
     */
    private static final long ANIMATION_INTERVAL = 2000;
    /**
     * Animators are keyed by adapter position, not by holder; each bind replaces the position's
     * entry, and entries remain until stopAllAnimations clears the map.
     */
    private final Map<Integer, ImageAnimator> animatorMap = new HashMap<>();

    @NonNull
    @Override
    public OnboardingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_onboarding, parent, false);
        return new OnboardingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OnboardingViewHolder holder, int position) {
        holder.titleView.setText(titles[position]);
        holder.descView.setText(descriptions[position]);
        holder.imageView.setImageResource(images[position]);

        // Add shadow for 3D effect:
        holder.imageView.setElevation(8f);

        // One animator per page, made for the image view bound now. One that an earlier bind made
        // for this position animates that holder's view, so it is stopped and replaced.
        ImageAnimator animator = new ImageAnimator(holder.imageView, ANIMATION_INTERVAL);
        // put returns the animator this position had before, or null on the first bind, so at most
        // one animator per position stays running.
        ImageAnimator previous = animatorMap.put(position, animator);
        if (previous != null) {
            previous.stopAnimation();
        }
        animator.startAnimation();
    }

    @Override
    public void onViewRecycled(@NonNull OnboardingViewHolder holder) {
        super.onViewRecycled(holder);
        // When the holder is no longer tied to an item, this is NO_POSITION and no animator is
        // stopped.
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            stopAnimation(position);
        }
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        stopAllAnimations();
    }

    /**
     * Stops the animator but leaves it in the map, so a later bind replaces it and
     * stopAllAnimations stops it once more before clearing.
     */
    public void stopAnimation(int position) {
        ImageAnimator animator = animatorMap.get(position);
        if (animator != null) {
            animator.stopAnimation();
        }
    }

    public void stopAllAnimations() {
        for (ImageAnimator animator : animatorMap.values()) {
            animator.stopAnimation();
        }
        // Clearing after stopping means the next bind of any page starts from an empty map, with
        // no previous animator to stop.
        animatorMap.clear();
    }

    /**
     * Looks up the three child views once per inflated page, so binding only sets their content.
     */
    static class OnboardingViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descView;
        ImageView imageView;

        OnboardingViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.onboarding_title);
            descView = itemView.findViewById(R.id.onboarding_description);
            imageView = itemView.findViewById(R.id.onboarding_image);
        }
    }
}
