/*
 * Floating tool bar shown in its own window through WindowManager. It holds a draggable icon that
 * expands into a left or right shortcut panel, depending on the side of the screen it sits on.
 * Instances come only from create, which records each one in a static list. recycle saves the
 * position, hides the bar, unregisters its receiver and drops it from the list; clear unregisters
 * every recorded bar and empties the list. The touch, click and animation listeners call the
 * package-private methods to move, expand and collapse the bar.
 */
package com.garlator.sdk.widget;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.sdk.util.ResourceUtil;

import java.util.Iterator;
import java.util.Vector;

/**
 * 悬浮道具栏
 */
public class TbFloatToolBar extends RelativeLayout {

    /**
     * The flags and coordinates are package-private so the touch, click and animation listeners
     * can read and update them.
     */
    boolean isDragging = false;
    private boolean isShown = false;
    Context context;
    boolean isMoving = false;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    int screenHeight;
    int screenWidth;
    private Handler handler;
    /**
     * This flag chooses which panel expand and collapse use. The constructor sets it from the
     * saved x or from the position argument.
     */
    boolean isRightSide = true;
    ImageView iconView;
    View leftView;
    ImageView leftIconView;
    RelativeLayout leftPersonLayout;
    RelativeLayout leftSmsLayout;
    RelativeLayout leftBbsLayout;
    RelativeLayout leftGameLayout;
    RelativeLayout rightPersonLayout;
    RelativeLayout rightSmsLayout;
    RelativeLayout rightBbsLayout;
    RelativeLayout rightGameLayout;
    View rightView;
    ImageView rightIconView;
    TbBadgeView smsBadge;
    TbBadgeView rightSmsBadge;
    TbBadgeView iconBadge;
    //存储所有的TbFloatToolBar实例引用，便于最后清理统一回收
    private static Vector instances;
    private ToolBarNotifyReceiver receiver;

    //保存移动前悬浮窗的坐标
    float lastX;
    float lastY;
    //保存按下是手指的坐标
    float touchStartX;
    float touchStartY;
    //相对屏幕的坐标x
    float rawX;
    float rawY;

    /**
     * A single shared instance, so that show can cancel a removal that hide posted before it has
     * run.
     */
    private final Runnable hideRunnable = new RemoveToolBarRunnable(this);

    /**
     * 保存所有道具栏实例并初始化一个实例
     */
    public static synchronized TbFloatToolBar create(Context context, int position) {
        // Every bar is added to the list and stays referenced there until recycle or clear takes
        // it out.
        TbFloatToolBar toolBar = new TbFloatToolBar(context, position);
        if (instances == null) {
            instances = new Vector();
        }
        instances.add(toolBar);
        return toolBar;
    }

    private TbFloatToolBar(Context context, int position) {
        super(context);
        // Handler() binds to the looper of the constructing thread, so construction needs a thread
        // with a looper; hide compares the current thread's looper against this one.
        this.handler = new Handler();
        this.context = context;

        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "tb_suspension_window_view"), this);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = new WindowManager.LayoutParams();
        // The window type depends on the manufacturer string; every other device gets the
        // attached-dialog type.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE and NOT_TOUCH_MODAL let key input, and touches outside the bar, reach the
        // window underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With LEFT|TOP gravity, x and y are offsets of the bar's top-left corner from the
        // top-left of the screen.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        String place = GameInfoPrefs.getToolbarPlace(context);  // 根据缓存的上次位置设置新悬浮窗的位置，达到同一个游戏进入依然在上个位置出现
        if (!TextUtils.isEmpty(place)) {
            // Saved by recycle as "x;;;y", e.g. "0;;;240" gives x 0, y 240. A malformed value
            // makes Integer.valueOf throw and aborts construction. The side is the half of the
            // screen x lies in, as the touch listener decides it.
            String[] places = place.split(";;;");
            int x = Integer.valueOf(places[0]);
            int y = Integer.valueOf(places[1]);
            layoutParams.x = x;
            layoutParams.y = y;
            isRightSide = x > windowManager.getDefaultDisplay().getWidth() / 2;
        } else {
            // 1-6: 左上、右上、左中、右中、左下、右下
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
            // A position outside 1-6 leaves x and y at 0 and isRightSide at its initial true.
            switch (position) {
                case 1:
                    isRightSide = false;
                    layoutParams.x = 0;
                    layoutParams.y = 0;
                    break;
                case 2:
                    isRightSide = true;
                    layoutParams.x = screenWidth;
                    layoutParams.y = 0;
                    break;
                case 3:
                    isRightSide = false;
                    layoutParams.x = 0;
                    layoutParams.y = screenHeight / 2;
                    break;
                // Example: on a 1080x1920 screen, position 4 gives x 1080 and y 960.
                case 4:
                    isRightSide = true;
                    layoutParams.x = screenWidth;
                    layoutParams.y = screenHeight / 2;
                    break;
                case 5:
                    isRightSide = false;
                    layoutParams.x = 0;
                    layoutParams.y = screenHeight;
                    break;
                case 6:
                    isRightSide = true;
                    layoutParams.x = screenWidth;
                    layoutParams.y = screenHeight;
                    break;
            }
        }

        iconView = (ImageView) findViewById(ResourceUtil.getViewId(context, "tb_iv_suspension"));
        // Both side panels are inflated detached from any parent. Only expand adds one of them to
        // this layout, so at most the chosen side is shown.
        rightView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "tb_suspension_window_right_view"), null);
        leftView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "tb_suspension_window_left_view"), null);

        rightIconView = (ImageView) rightView.findViewById(ResourceUtil.getViewId(context, "tb_iv_icon"));
        leftIconView = (ImageView) leftView.findViewById(ResourceUtil.getViewId(context, "tb_iv_icon"));
        leftSmsLayout = (RelativeLayout) leftView.findViewById(ResourceUtil.getViewId(context, "tb_layout_suspension_sms"));
        rightSmsLayout = (RelativeLayout) rightView.findViewById(ResourceUtil.getViewId(context, "tb_layout_suspension_sms"));
        leftGameLayout = (RelativeLayout) leftView.findViewById(ResourceUtil.getViewId(context, "tb_layout_suspension_game"));
        rightGameLayout = (RelativeLayout) rightView.findViewById(ResourceUtil.getViewId(context, "tb_layout_suspension_game"));
        leftBbsLayout = (RelativeLayout) leftView.findViewById(ResourceUtil.getViewId(context, "tb_layout_suspension_bbs"));
        rightBbsLayout = (RelativeLayout) rightView.findViewById(ResourceUtil.getViewId(context, "tb_layout_suspension_bbs"));
        leftPersonLayout = (RelativeLayout) leftView.findViewById(ResourceUtil.getViewId(context, "tb_layout_suspension_person"));
        rightPersonLayout = (RelativeLayout) rightView.findViewById(ResourceUtil.getViewId(context, "tb_layout_suspension_person"));

        leftSmsLayout.setOnClickListener(new ToolBarLeftSmsClickListener(this));
        rightSmsLayout.setOnClickListener(new ToolBarRightSmsClickListener(this));
        leftPersonLayout.setOnClickListener(new ToolBarLeftPersonClickListener(this));
        rightPersonLayout.setOnClickListener(new ToolBarRightPersonClickListener(this));
        leftBbsLayout.setOnClickListener(new ToolBarLeftBbsClickListener(this));
        rightBbsLayout.setOnClickListener(new ToolBarRightBbsClickListener(this));
        iconView.setOnClickListener(new ToolBarExpandClickListener(this));
        leftIconView.setOnClickListener(new ToolBarCloseClickListener(this));
        rightIconView.setOnClickListener(new ToolBarDismissClickListener(this));
        // Dragging is handled by the touch listener. A plain tap reaches the expand click
        // listener.
        iconView.setOnTouchListener(new ToolBarTouchListener(this));

        // showSmsBadge keeps the two SMS badges in step, so whichever panel expands shows the same
        // count.
        smsBadge = new TbBadgeView(this.context, leftSmsLayout);
        smsBadge.setTextColor(Color.WHITE);
        smsBadge.initStyle();
        smsBadge.setTextSize(10.0F);
        smsBadge.initLayout();
        smsBadge.setBadgeMargin(5);

        rightSmsBadge = new TbBadgeView(this.context, rightSmsLayout);
        rightSmsBadge.setTextColor(Color.WHITE);
        rightSmsBadge.initStyle();
        rightSmsBadge.setTextSize(10.0F);
        rightSmsBadge.setBadgeMargin(5);
        rightSmsBadge.initLayout();

        // This badge sits on the collapsed icon, and expand hides it.
        iconBadge = new TbBadgeView(this.context, iconView);
        iconBadge.setTextColor(Color.WHITE);
        iconBadge.initStyle();
        iconBadge.setTextSize(12.0F);
        iconBadge.initLayout();

        // Each bar registers here in its constructor, so recycle or clear has to run to unregister
        // it.
        registerNotifyReceiver();
    }

    public synchronized void show() {
        // WindowManager.addView throws for a view that is already added, so repeat calls return
        // here. A failed add leaves isShown false, and a later call retries. A removal that hide()
        // posted and that has not run yet is cancelled; the view is then still in the window.
        handler.removeCallbacks(hideRunnable);
        if (isShown) {
            return;
        }
        try {
            if (getParent() == null) {
                windowManager.addView(this, layoutParams);
            }
            isShown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void hide() {
        try {
            if (!isShown) {
                return;
            }
            // On the handler's thread the view is removed at once. From any other thread the
            // removal is posted and isShown turns false immediately, so a following show cancels
            // the pending removal.
            if (Looper.myLooper() == handler.getLooper()) {
                windowManager.removeViewImmediate(this);
            } else {
                handler.post(hideRunnable);
            }
            isShown = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void recycle() {
        if (layoutParams != null) {
            // The position is saved as "x;;;y" before hiding, so the next bar's constructor can
            // read it back and start at the same place.
            GameInfoPrefs.setToolbarPlace(context, layoutParams.x + ";;;" + layoutParams.y);
        }
        this.hide();
        unregisterNotifyReceiver();
        if (instances != null) {
            instances.remove(this);
        }
    }

    /**
     * 回收所有道具栏资源
     */
    public static void clear() {
        // This loop only unregisters each bar's receiver; it does not hide the bars or save their
        // positions, which recycle does.
        if (instances != null) {
            Iterator iterator = instances.iterator();
            while (iterator.hasNext()) {
                TbFloatToolBar toolBar = (TbFloatToolBar) iterator.next();
                if (toolBar != null) {
                    toolBar.unregisterNotifyReceiver();
                }
            }
            instances.clear();
            instances = null;
        }
    }

    private void unregisterNotifyReceiver() {
        // Setting receiver to null makes a second call do nothing, so calling recycle after clear
        // does not unregister the same receiver twice.
        if (receiver != null && getContext() != null) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private synchronized void registerNotifyReceiver() {
        // An existing receiver object is reused, but registerReceiver runs again on every call.
        if (receiver == null) {
            receiver = new ToolBarNotifyReceiver(this);
        }
        if (getContext() != null) {
            IntentFilter intentFilter = new IntentFilter("com.garlator.sdk.action.TOOLBAR_NOTIFY");
            getContext().registerReceiver(receiver, intentFilter);
        }
    }

    final void collapseLeftView() {
        // Unlike collapseRightView, this method does not remove the left panel; it only starts the
        // reverse flip-out animation and passes this bar to ToolBarAnimationListener.
        Animation anim = AnimationUtils.loadAnimation(context, ResourceUtil.getAnimId(context, "tb_flipout_reverse"));
        anim.setAnimationListener(new ToolBarAnimationListener(this));
        leftView.startAnimation(anim);
    }

    final void collapseRightView() {
        // The right panel is removed at once, with no animation, and the icon is shown again.
        removeView(rightView);
        iconView.setVisibility(View.VISIBLE);
    }

    public void hideBadge() {
        smsBadge.hide();
        rightSmsBadge.hide();
        iconBadge.hide();
    }

    // 收起展开的道具栏
    void collapse() {
        // This uses the same isRightSide flag as expand, so the panel it collapses is the one that
        // was opened, as long as the side has not changed while the bar was expanded.
        if (isRightSide) {
            collapseRightView();
            return;
        }
        collapseLeftView();
    }

    // 隐藏悬浮图标并展开对应一侧的道具栏
    void expand() {
        iconBadge.hide();
        // Both branches hide the icon and add the chosen panel as a child of this window's layout,
        // with a flip-in animation on the panel.
        if (isRightSide) {
            iconView.setVisibility(View.GONE);
            Animation anim = AnimationUtils.loadAnimation(context, ResourceUtil.getAnimId(context, "tb_flipin"));
            rightView.startAnimation(anim);
            addView(rightView);
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(context, ResourceUtil.getAnimId(context, "tb_flipin_reverse"));
        leftView.startAnimation(anim);
        iconView.setVisibility(View.GONE);
        addView(leftView);
    }

    // 按手指位置移动悬浮窗
    void updateWindowPosition() {
        try {
            // Example: a finger at raw x 300 with touchStartX 20 moves the window's left edge to
            // 280, which keeps the grab point under the finger.
            layoutParams.x = (int) (rawX - touchStartX);
            layoutParams.y = (int) (rawY - touchStartY);
            // Updating a view that is not attached to the window manager throws; the exception is
            // printed and ignored, and the position fields keep their new values.
            windowManager.updateViewLayout(this, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void showIconBadge(int count) {
        iconBadge.setText(String.valueOf(count));
        iconBadge.show();
    }

    void showSmsBadge(int count) {
        smsBadge.setText(String.valueOf(count));
        rightSmsBadge.setText(String.valueOf(count));
        smsBadge.show();
        rightSmsBadge.show();
    }
}
