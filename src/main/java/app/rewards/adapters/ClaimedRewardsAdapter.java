/*
 * Binds reward claims to rows, plus one optional loading footer at the end of the list. The
 * footer's position always equals claims.size(). showFooter and hideFooter flip footerShown and
 * notify that one position. The adapter keeps the caller's list itself, so the caller's changes
 * show once notified. A click on a row goes to the listener as a selection or a plain click,
 * depending on selectionMode, which is fixed at construction.
 */
package app.rewards.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.R;

import com.cybenex.rewards.new_models.RewardClaim;

import java.util.ArrayList;

/**
 * The user's claimed rewards, with a loading footer while more pages can come.
 */
public class ClaimedRewardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_CLAIM = 0;
    public static final int TYPE_FOOTER = 1;

    public final Context context;
    public final ArrayList<RewardClaim> claims;
    public final ClaimListener listener;
    public final boolean selectionMode;
    /**
     * Adds one to getItemCount while true.
     */
    public boolean footerShown;

    public ClaimedRewardsAdapter(Context context, ArrayList<RewardClaim> claims, ClaimListener listener, boolean selectionMode) {
        this.context = context;
        this.claims = claims;
        this.listener = listener;
        this.selectionMode = selectionMode;
    }

    public void showFooter() {
        // The guard stops a second insert notification for a footer that is already there.
        if (!footerShown) {
            footerShown = true;
            // The footer sits after the last claim. For example, with 10 claims it is inserted at
            // position 10.
            notifyItemInserted(claims.size());
        }
    }

    public void hideFooter() {
        if (footerShown) {
            footerShown = false;
            // The position comes from the current size, so hide the footer before new claims are
            // appended. Otherwise the removed index would point past the footer.
            notifyItemRemoved(claims.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last claim is the footer.
        return position >= claims.size() ? TYPE_FOOTER : TYPE_CLAIM;
    }

    @Override
    public int getItemCount() {
        return claims.size() + (footerShown ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.row_loading_footer, parent, false));
        }
        return new ClaimViewHolder(inflater.inflate(R.layout.row_claimed_reward, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer row has nothing to bind.
        if (!(holder instanceof ClaimViewHolder)) {
            return;
        }
        ClaimViewHolder claimHolder = (ClaimViewHolder) holder;
        RewardClaim claim = claims.get(position);
        claimHolder.tvTitle.setText(claim.getTitle());
        // Redeemed takes precedence over showing the code.
        if (claim.isRedeemed()) {
            claimHolder.tvStatus.setText(R.string.reward_redeemed);
            claimHolder.tvStatus.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(claim.getRewardCode())) {
            claimHolder.tvStatus.setText(claim.getRewardCode());
            claimHolder.tvStatus.setVisibility(View.VISIBLE);
        } else {
            // Holders are recycled, so the status must be hidden explicitly, or a previous row's
            // status would remain.
            claimHolder.tvStatus.setVisibility(View.GONE);
        }
        if (claim.getMedia() != null && !TextUtils.isEmpty(claim.getMedia().getUrl())) {
            claimHolder.ivImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(claim.getMedia().getUrl()).into(claimHolder.ivImage);
        } else {
            // Hidden for the same recycling reason as the status.
            claimHolder.ivImage.setVisibility(View.GONE);
        }
        claimHolder.itemView.setOnClickListener(view -> {
            // The position is read at click time, not bind time, because items may have moved
            // since. NO_POSITION or an index past the claims (the footer or a removed row) is
            // ignored.
            int pos = claimHolder.getAdapterPosition();
            if (listener == null || pos == RecyclerView.NO_POSITION || pos >= claims.size()) {
                return;
            }
            if (selectionMode) {
                listener.onClaimSelected(claims.get(pos), pos);
            } else {
                listener.onClaimClicked(claims.get(pos), pos);
            }
        });
    }

    public interface ClaimListener {
        void onClaimClicked(RewardClaim claim, int position);

        void onClaimSelected(RewardClaim claim, int position);
    }

    public static class ClaimViewHolder extends RecyclerView.ViewHolder {

        public final ImageView ivImage;
        public final TextView tvTitle;
        public final TextView tvStatus;

        public ClaimViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivClaimedReward);
            tvTitle = itemView.findViewById(R.id.tvClaimedRewardTitle);
            tvStatus = itemView.findViewById(R.id.tvClaimedRewardStatus);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
