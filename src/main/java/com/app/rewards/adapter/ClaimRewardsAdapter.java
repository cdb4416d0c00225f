/*
 * Shows each Reward in a row_claim_reward row with its title, its pluralised points text and an
 * image loaded with Glide. Row taps and claim-button taps go to an OnRewardActionListener. A
 * single flag decides claim-button visibility for every row. The click handlers read the holder's
 * adapter position at tap time and look the reward up again. A tap is dropped when there is no
 * listener or no position.
 */
package com.app.rewards.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.R;

import com.cybenex.rewards.new_models.Reward;

import java.util.ArrayList;

/**
 * The rewards of the catalogue: each row shows the reward's picture, title and points; tapping the row
 * opens the reward and its claim button claims it.
 */
public class ClaimRewardsAdapter extends RecyclerView.Adapter<ClaimRewardsAdapter.RewardViewHolder> {

    public final Context context;
    public final ArrayList<Reward> rewards;
    public final OnRewardActionListener listener;
    public final boolean showClaimButton;

    public ClaimRewardsAdapter(Context context, ArrayList<Reward> rewards, OnRewardActionListener listener, boolean showClaimButton) {
        this.context = context;
        this.rewards = rewards;
        this.listener = listener;
        this.showClaimButton = showClaimButton;
    }

    @Override
    public RewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RewardViewHolder(LayoutInflater.from(context).inflate(R.layout.row_claim_reward, parent, false));
    }

    @Override
    public void onBindViewHolder(RewardViewHolder holder, int position) {
        Reward reward = rewards.get(position);
        holder.tvTitle.setText(reward.getTitle());
        // The points count both picks the plural form and fills the format argument. For example,
        // 1 selects the "one" quantity and 25 the "other".
        holder.tvPoints.setText(context.getResources().getQuantityString(R.plurals.reward_points, reward.getPoints(), reward.getPoints()));
        // The media URL wins when media exists and its URL is non-empty. Otherwise the code falls
        // back to getImageUrl(), which may itself be empty.
        String imageUrl = reward.getMedia() != null && !TextUtils.isEmpty(reward.getMedia().getUrl())
                ? reward.getMedia().getUrl() : reward.getImageUrl();
        // Both branches set visibility because rows are recycled. Without GONE, a reused row that
        // had an image would keep showing the old one.
        if (!TextUtils.isEmpty(imageUrl)) {
            holder.ivImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(imageUrl).into(holder.ivImage);
        } else {
            holder.ivImage.setVisibility(View.GONE);
        }
        holder.btnClaim.setVisibility(showClaimButton ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(view -> {
            // The position is read when the tap happens, not captured at bind time. A captured
            // position goes stale when items are inserted or removed without a rebind. NO_POSITION
            // means the row has no adapter position, for example while it is being removed.
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onRewardClick(rewards.get(pos), pos);
            }
        });
        holder.btnClaim.setOnClickListener(view -> {
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onClaimClick(rewards.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rewards != null ? rewards.size() : 0;
    }

    /**
     * Both callbacks receive the reward and its adapter position at the moment of the tap.
     */
    public interface OnRewardActionListener {
        void onRewardClick(Reward reward, int position);

        void onClaimClick(Reward reward, int position);
    }

    public static class RewardViewHolder extends RecyclerView.ViewHolder {

        public final ImageView ivImage;
        public final TextView tvTitle;
        public final TextView tvPoints;
        public final Button btnClaim;

        public RewardViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivReward);
            tvTitle = itemView.findViewById(R.id.tvRewardTitle);
            tvPoints = itemView.findViewById(R.id.tvRewardPoints);
            btnClaim = itemView.findViewById(R.id.btnClaim);
        }
    }
}
