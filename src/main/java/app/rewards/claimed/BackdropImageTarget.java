package app.rewards.claimed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.app.R;
import app.core.graphics.BlurLoader;
import app.core.image.ImageUtils;

public class BackdropImageTarget extends c.b.a.g.a.d_2<Bitmap> {

    public final ClaimedRewardDetailsFragment fragment;

    public BackdropImageTarget(ClaimedRewardDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void c(Drawable drawable) {
        super.c(drawable);
        try {
            ClaimedRewardDetailsFragment.getAppBarLayout(fragment).setExpanded(false);
            ClaimedRewardDetailsFragment.getLoader(fragment).setVisibility(View.GONE);
            ClaimedRewardDetailsFragment.getToolbar(fragment).setBackgroundColor(ClaimedRewardDetailsFragment.getThemeColor(fragment));
            ClaimedRewardDetailsFragment.getImage(fragment).setVisibility(View.GONE);
            ClaimedRewardDetailsFragment.getCollapsingToolbar(fragment).setTitle(ClaimedRewardDetailsFragment.getTitleText(fragment));
            ClaimedRewardDetailsFragment.getToolbar(fragment).setTitle(fragment.getString(R.string.reward));
        } catch (Exception e) {
            ClaimedRewardDetailsFragment.logFailure(fragment, e);
        }
    }

    @Override
    public void d(Drawable drawable) {
        super.d(drawable);
        ClaimedRewardDetailsFragment.getLoader(fragment).setVisibility(View.VISIBLE);
    }

    @Override
    public void e(Drawable drawable) {

    }

    @Override
    public void a(Bitmap resource, c.b.a.g.b.d_2<? super Bitmap> transition) {
        if (resource != null) {
            try {
                ClaimedRewardDetailsFragment.getLoader(fragment).setVisibility(View.GONE);
                ClaimedRewardDetailsFragment.getImage(fragment).setImageBitmap(ImageUtils.prepareBitmap(resource));
                BlurLoader.BlurRequest blurrLoader = BlurLoader.with(fragment.getActivity());
                blurrLoader.prepare();
                blurrLoader.setRadius(10);
                blurrLoader.setSampling(8);
                blurrLoader.from(ImageUtils.prepareBitmap(resource)).into(ClaimedRewardDetailsFragment.getImage(fragment));
            } catch (Exception e) {
                ClaimedRewardDetailsFragment.logError(fragment, e);
            }
        }
    }
}
