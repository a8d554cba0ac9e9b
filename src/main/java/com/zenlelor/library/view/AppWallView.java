/*
 * Clickable layout that opens the app wall through AppWallManager and, while attached, observes
 * the manager to update a child count view found by id after inflation.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import appwall.AppWallManager;

import n5.AppWallObservable;

import app.ids.IdResources;

public class AppWallView extends RelativeLayout implements View.OnClickListener, AppWallObservable.DataObserver {
    private AppWallCountView vCount;

    public AppWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        // Refreshes the badge before registering so it shows the current count as soon as the view
        // is attached.
        onDataChanged();
        AppWallManager.getInstance().addObserver(this);
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        AppWallManager.getInstance().openAppWall(getContext());
    }

    @Override
    public void onDataChanged() {
        // The child may be absent from the inflated layout, in which case updates are skipped; a
        // zero count removes the badge from layout with GONE.
        if (vCount != null) {
            int count = AppWallManager.getInstance().getCount();
            if (count > 0) {
                vCount.setText(String.valueOf(count));
                vCount.setVisibility(View.VISIBLE);
            } else {
                vCount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        AppWallManager.getInstance().removeObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vCount = findViewById(IdResources.appWallCount);
    }
}
