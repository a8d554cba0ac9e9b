package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.activity.base.BaseActivity;

import app.util.AppPreferences;
import app.util.ClickDebounce;

import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.SizeIds;

import app.theme.ThemeManager;

import dialogbase.AppDialog;

public class EnableEqualizerDialog extends AppDialog implements View.OnClickListener {
    private boolean showDoNotAskAgain = true;
    private boolean fromInitialize = false;
    private AppCompatCheckBox checkBox;
    private boolean actionTaken = false; // Cờ để đánh dấu đã thực hiện hành động hay chưa

    public static EnableEqualizerDialog newInstance(boolean showDoNotAskAgain, boolean fromInitialize) {
        EnableEqualizerDialog instance = new EnableEqualizerDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showDoNotAskAgain", showDoNotAskAgain);
        bundle.putBoolean("fromInitialize", fromInitialize);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onClick(View v) {
        // A rapid repeat click on a button is dropped before any branch, so it does not close the
        // dialog. The checkbox always saves its state.
        if (v.getId() != IdResources.dontAskCheckBox && ClickDebounce.isRapidClick()) {
            return;
        }
        if (v.getId() == IdResources.dontAskCheckBox) {
            // Toggling the checkbox saves the inverse of its checked state and returns early, so
            // the dialog stays open.
            AppPreferences.getInstance().setShowRecordPermissionDialog(!checkBox.isChecked());
            return;
        } else if (v.getId() == IdResources.enableButton) {
            actionTaken = true; // Đánh dấu là đã thực hiện hành động
            if (activity instanceof EqualizerActivity) {
                if (fromInitialize) {
                    ((EqualizerActivity) activity).requestRecordAudioAndNotification();
                } else {
                    ((EqualizerActivity) activity).requestRecordAudio();
                }
            }
        }
        // The close button also ends here without setting actionTaken, so onDismiss treats it as
        // closing without enabling.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Nếu người dùng đóng dialog mà không thực hiện hành động nào
        if (!actionTaken) {
            // Closing without enabling during initialization still moves the activity on to the
            // notification permission request.
            if (fromInitialize && activity instanceof EqualizerActivity) {
                // Gọi phương thức để hiển thị dialog yêu cầu quyền thông báo
                ((EqualizerActivity) activity).requestNotificationPermission();
            }
            // Nếu người dùng đóng dialog mà tick vào checkBox, lưu trạng thái
            if (checkBox.isChecked()) {
                // A checked box is saved on any dismissal without enabling, even if it was never
                // clicked afterwards.
                AppPreferences.getInstance().setShowRecordPermissionDialog(false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the field defaults apply: the don't-ask row is shown and
        // fromInitialize is false.
        if (getArguments() != null) {
            showDoNotAskAgain = getArguments().getBoolean("showDoNotAskAgain");
            fromInitialize = getArguments().getBoolean("fromInitialize");
        }
        View view = inflater.inflate(LayoutResources.dialogEnableEqualizer, container, false);
        view.findViewById(IdResources.dontAskLayout).setVisibility(showDoNotAskAgain ? View.VISIBLE : View.GONE);
        // With the don't-ask row gone, the enable layout needs its own top margin; this assumes a
        // LinearLayout parent and a BaseActivity host.
        if (!showDoNotAskAgain) {
            FrameLayout layout = view.findViewById(IdResources.enableLayout);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            params.topMargin = ((BaseActivity) activity).getResources().getDimensionPixelSize(SizeIds.dialogTopMargin);
            layout.setLayoutParams(params);
        }
        view.findViewById(IdResources.closeButton).setOnClickListener(this);
        view.findViewById(IdResources.enableButton).setOnClickListener(this);
        // onDismiss reads this field, so it depends on the view having been created.
        checkBox = view.findViewById(IdResources.dontAskCheckBox);
        checkBox.setOnClickListener(this);
        ThemeManager.getInstance().applyTheme(view);
        return view;
    }
}
