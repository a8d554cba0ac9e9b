/*
 * Shows picked image Uris followed by an add slot, loading images with Glide. setItems copies the
 * given Uris into an adapter-owned list, appends the Uri.EMPTY marker when room remains, and hands
 * that list to BaseListAdapter. Each holder shows either the image with its overlay or the add
 * button. Both clickable views report the bound item, so a listener receives emptyUri for the add
 * button.
 */
package app.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.zenlelor.library.activity.base.BaseActivity;

import app.ids.IdResources;
import app.ids.LayoutResources;
import app.theme.ThemeManager;
import util.ColorUtils;
import util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseListAdapter {
    /**
     * Marker for the add slot; bindUri tests it by reference, not with equals.
     */
    public static final Uri emptyUri = Uri.EMPTY;
    private final List imageItems;

    public ImageAdapter(LayoutInflater inflater) {
        super(inflater);
        this.imageItems = new ArrayList();
    }

    @Override
    public void setItems(List items) {
        this.imageItems.clear();
        if (items != null) {
            this.imageItems.addAll(items);
        }
        // 不足5项时在末尾追加一个添加按钮的占位项
        if (this.imageItems.size() < 5) {
            this.imageItems.add(emptyUri);
        }
        super.setItems(this.imageItems);
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(this, inflater.inflate(LayoutResources.itemImage, parent, false));
    }

    public static class ImageViewHolder extends BaseViewHolder {
        private final ImageView itemImage;
        private final View itemOverlay;
        private final ImageView addImage;

        public ImageViewHolder(BaseListAdapter adapter, View view) {
            super(adapter, view);
            itemImage = view.findViewById(IdResources.image);
            itemOverlay = view.findViewById(IdResources.imageOverlay);
            addImage = view.findViewById(IdResources.addImage);
            // Clears the root click listener that BaseViewHolder set, so only the overlay and the
            // add button trigger dispatchClick.
            view.setOnClickListener(null);
            itemOverlay.setOnClickListener(this);
            addImage.setOnClickListener(this);
            int radius = DensityUtil.dpToPx(view.getContext(), 6f);
            // Two theme flags are read. The add icon's tint follows the current theme's isDark,
            // while the rounded background's colors combine both flags. The corner radius is 6dp
            // converted to pixels.
            boolean isDarkTheme = ThemeManager.getInstance().isDarkTheme();
            boolean isDark = ThemeManager.getInstance().getCurrentTheme().isDark();
            addImage.setColorFilter(isDark ? 0x40000000 : 0x99ffffff, PorterDuff.Mode.SRC_IN);
            addImage.setBackground(ColorUtils.createRoundSelector(isDark ? 0x0f000000 : isDarkTheme ? 0x0d000000 : 0x0dffffff, isDarkTheme ? 0x26000000 : 0x33ffffff, radius));
        }

        private boolean isActivityDestroyed(Context context) {
            // Only BaseActivity contexts are checked; any other context counts as alive.
            if (context instanceof BaseActivity) {
                return ((BaseActivity) context).isDestroyed();
            }
            return false;
        }

        @Override
        public void updateState() {
        }

        @Override
        public void bindItem(Object item) {
            bindUri((Uri) item);
        }

        public void bindUri(Uri uri) {
            if (uri == emptyUri) {
                itemImage.setVisibility(View.GONE);
                itemOverlay.setVisibility(View.GONE);
                addImage.setVisibility(View.VISIBLE);
            } else {
                Context context = itemImage.getContext();
                // Glide rejects loads for a destroyed activity, so the load is skipped. The views
                // below still switch to image mode.
                if (!isActivityDestroyed(context)) {
                    Glide.with(context).load(uri).into(itemImage);
                }
                itemImage.setVisibility(View.VISIBLE);
                itemOverlay.setVisibility(View.VISIBLE);
                addImage.setVisibility(View.GONE);
            }
        }
    }
}
