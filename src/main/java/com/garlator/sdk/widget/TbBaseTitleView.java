/*
 * Title bar that inflates its own layout in the XML constructor. Once inflation finishes, it finds
 * the back, close and title views and wires the back and close areas to their click listeners.
 * setTitle and setBackVisible adjust the bar afterwards, and finishActivity ends the hosting
 * activity.
 */
package com.garlator.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlator.sdk.util.ResourceUtil;

public class TbBaseTitleView extends LinearLayout {

    private Context context;
    Activity activity;
    private LinearLayout backLayout;
    private LinearLayout closeLayout;
    private TextView titleText;
    private LinearLayout titleMainLayout;

    public TbBaseTitleView(Context context) {
        super(context);
    }

    public TbBaseTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot set to true, the layout's children are placed inside this view, which
        // lets onFinishInflate find them through this.findViewById.
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "tb_tab_top"), this, true);
        this.context = context;
        // The cast requires an Activity context; any other context throws ClassCastException here.
        this.activity = (Activity) context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        backLayout = (LinearLayout) this.findViewById(ResourceUtil.getViewId(context, "tb_ll_title_back"));
        closeLayout = (LinearLayout) this.findViewById(ResourceUtil.getViewId(context, "tb_ll_title_close"));
        titleText = (TextView) this.findViewById(ResourceUtil.getViewId(context, "tb_tv_title_main"));
        titleMainLayout = (LinearLayout) this.findViewById(ResourceUtil.getViewId(context, "tb_layout_title_main"));

        backLayout.setOnClickListener(new BackClickListener(this));
        closeLayout.setOnClickListener(new CloseClickListener(this));
    }

    public final void setBackVisible(boolean visible) {
        // GONE, unlike INVISIBLE, also frees the space the back area took up in the bar.
        backLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setTitle(String title) {
        titleText.setText(title);
    }

    // 关闭所在的Activity
    void finishActivity() {
        activity.finish();
    }
}
