/*
 * Lists music player apps in a scrolling list and stores the one the user taps as the custom
 * player. The list arrives in the fragment arguments, together with a flag saying whether the
 * dialog was opened from play control. Tapping a row saves the package, posts a PlayerChangedEvent
 * and closes the dialog. Without notification access it then shows the request dialog; with
 * access, and when opened from play control, it launches the chosen app. Every dismissal clears
 * PlayerSelectDialog's showing flag.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.base.MyApplication;
import com.zenlelor.library.entity.MusicPlayerEntity;

import dialogbase.AppDialog;
import org.greenrobot.eventbus.EventBus;
import app.event.PlayerChangedEvent;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.ClickDebounce;
import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.SizeIds;
import app.theme.ThemeManager;
import util.BuildConfig;
import app.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayerListDialog extends AppDialog {

    private boolean fromPlayControl;

    /**
     * The list is cast to ArrayList for the bundle, so callers must pass an ArrayList whose items
     * are Parcelable. Any other List type fails here with ClassCastException.
     */
    public static MusicPlayerListDialog newInstance(List list, boolean fromPlayControl) {
        MusicPlayerListDialog dialog = new MusicPlayerListDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("music_player_list", (ArrayList<? extends Parcelable>) list);
        bundle.putBoolean("from_play_control", fromPlayControl);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PlayerSelectDialog.setDialogShowing(false);
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<MusicPlayerEntity> playerList = null;
        if (getArguments() != null) {
            playerList = getArguments().getParcelableArrayList("music_player_list");
        }
        // Missing arguments leave the list null and the flag false.
        fromPlayControl = getArguments() != null && getArguments().getBoolean("from_play_control", false);
        View view = inflater.inflate(LayoutResources.dialogMusicPlayerList, container);
        View recyclerLayout = view.findViewById(IdResources.playerListContainer);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerLayout.getLayoutParams();
        // The container height is a whole number of rows, read through the host activity, which
        // must be a BaseActivity. With no players the height is still one row; with ten players it
        // is seven rows and the rest scroll.
        int itemHeight = ((BaseActivity) activity).getResources().getDimensionPixelSize(SizeIds.musicPlayerItemHeight);
        // Show between 1 and 7 rows
        params.height = itemHeight * Math.min(7, Math.max(1, ListUtils.size(playerList)));
        recyclerLayout.setLayoutParams(params);
        RecyclerView recyclerView = view.findViewById(IdResources.playerRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        MusicPlayerAdapter adapter = new MusicPlayerAdapter();
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setPlayerList(playerList);
        ThemeManager.getInstance().applyTheme(view);
        return view;
    }


    private class MusicPlayerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iconView;
        private TextView titleView;
        private ImageView selectedIcon;
        private MusicPlayerEntity entity;

        public MusicPlayerViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(IdResources.playerIcon);
            titleView = itemView.findViewById(IdResources.playerName);
            selectedIcon = itemView.findViewById(IdResources.playerSelected);
            itemView.setOnClickListener(this);
        }

        /**
         * The entity is stored before the activity check, so a click still has it even when
         * binding stops early. A row counts as selected when its package name equals the saved
         * custom player; that shows the check icon and selects the title. Any exception is logged
         * instead of thrown.
         */
        public void bind(MusicPlayerEntity value) {
            try {
                entity = value;
                if (activity == null || ((BaseActivity) activity).isDestroyed())
                    return;
                boolean isSelected = entity.getPackageName().equals(AppPreferences.getInstance().getCustomMusicPlayer());
                titleView.setSelected(isSelected);
                selectedIcon.setSelected(isSelected);
                iconView.setImageDrawable(AppUtils.getCachedIcon(entity.getPackageName()));
                titleView.setText(entity.getLabel());
                selectedIcon.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
                ThemeManager.getInstance().applyTheme(itemView);
            } catch (Exception e) {
                BuildConfig.logException("MusicPlayerViewHolder", e);
            }
        }

        @Override
        public void onClick(View view) {
            // Rapid repeat taps are dropped by ClickDebounce.
            if (ClickDebounce.isRapidClick()) return;
            if (entity != null) {
                AppPreferences.getInstance().setCustomMusicPlayer(entity.getPackageName());
                EventBus.getDefault().post(new PlayerChangedEvent());
            }
            // The dialog closes before either follow-up action runs.
            dismiss();
            // Without notification access, the permission dialog replaces launching the player.
            if (!MyApplication.notificationAccessEnabled) {
                PermissionRequestDialog.newInstance().show(((BaseActivity) activity).getSupportFragmentManager(), null);
                return;
            }
            // Launching happens only for the play-control entry point. If the launch fails, the
            // toast is shown only when the host is EqualizerActivity.
            if (fromPlayControl && !AppUtils.launchApp(activity, entity.getPackageName())) {
                if (activity instanceof EqualizerActivity) {
                    ((EqualizerActivity) activity).showPermissionToast();
                }
            }
        }
    }

    public class MusicPlayerAdapter extends RecyclerView.Adapter {
        private List<MusicPlayerEntity> playerList;

        /**
         * Keeps the given list reference as is and redraws every row.
         */
        public void setPlayerList(List list) {
            this.playerList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return ListUtils.size(playerList);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ((MusicPlayerViewHolder) viewHolder).bind(playerList.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated against the parent for layout params but not attached;
            // RecyclerView adds them itself.
            return new MusicPlayerViewHolder(LayoutInflater.from(activity).inflate(LayoutResources.itemMusicPlayer, parent, false));
        }
    }
}
