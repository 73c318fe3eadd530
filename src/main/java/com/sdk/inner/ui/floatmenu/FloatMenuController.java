/*
 * Shows a draggable floating logo in the host activity's window, with a horizontal bar of menu
 * entries that open web pages, the Glink home screen or a logout prompt. The constructor builds
 * the entry list from the SDK's float configuration. attach reads the screen size, creates a Timer
 * and Handler, builds the view tree and adds it to the window manager; detach cancels pending work
 * and removes the view. A drag moves the window, and on release it snaps to the nearer screen
 * edge. A 4-second timer task then posts a message that collapses the logo half off-screen and
 * dims it. Timer threads never touch views; they only send messages, which handleMessage processes
 * on the Handler's thread.
 */
package com.sdk.inner.ui.floatmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.naver.glink.android.sdk.Glink;
import com.sdk.R;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.platform.GameSdkManager;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.utils.StringHelper;
import com.sdk.tracking.log.SdkLog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class FloatMenuController implements View.OnTouchListener, View.OnClickListener, Handler.Callback {

  private static final String FLOAT_MENU_TAG = "FloatMenuWithoutPermission";

  /**
   * Set only by getInstance, which creates it on the first call, so the same controller and menu
   * list are reused across every attach/detach cycle.
   */
  static FloatMenuController instance;
  Activity activity;
  private Timer timer;
  private TimerTask hideTask;
  private Handler handler;
  /**
   * MSG_HIDE_MENU leads to collapseToEdge and MSG_STOP_ROTATE hides the spinning logo; detach
   * removes both from the Handler queue.
   */
  private final int MSG_HIDE_MENU = 100, MSG_STOP_ROTATE = 101;

  WindowManager windowManager;
  WindowManager.LayoutParams windowParams;

  /**
   * Pixel size of the default display, read once in attach; it sets the initial window y (3/7 of
   * the height) and the snap threshold (half the width).
   */
  int screenWidth, screenHeight;

  /**
   * True from scheduleHide until collapseToEdge runs; collapseToEdge does nothing while it is
   * false, so repeated hide messages collapse the logo at most once per schedule.
   */
  private boolean autoHidePending;
  /**
   * View-local coordinates of the last ACTION_DOWN, compared against move events to tell a drag
   * from a tap.
   */
  private float touchDownY, touchDownX;
  private float lastMoveX, lastMoveY;

  private FrameLayout rootLayout, menuContainer;
  private ImageView logoImage, rotatingLogo;

  /**
   * Edge chosen on the last ACTION_UP; it starts false, so the first layout is left-side, matching
   * the initial windowParams.x of 0.
   */
  private boolean onRightSide;
  /**
   * Kept so onClick can ignore menu taps while this dialog is up; null until showLogoutDialog
   * first runs.
   */
  private AlertDialog logoutDialog = null;

  private LinearLayout menuBar;
  /**
   * Built from menuItems in the same order; layoutForSide relies on index 0 and the last index
   * being the bar's outer ends.
   */
  private ArrayList<MenuItemView> menuItemViews;
  private ArrayList<MenuItem> menuItems;

  /**
   * USER is always first and FAQ, LOGOUT always last; GAME and NEWS are added together when
   * isShowAllFloat is set, then CAFE, GIFT and SERVICE each by its own flag. With a null
   * floatConfig the list is USER, FAQ, LOGOUT; with showAllFloat and showKf only, it is USER,
   * GAME, NEWS, SERVICE, FAQ, LOGOUT.
   */
  public FloatMenuController() {
    menuItems = new ArrayList<>();
    menuItems.add(new MenuItem(MenuItem.TYPE.USER, this));

    if (GameSdkManager.getInstance().getSdkData().floatConfig != null) {
      if (GameSdkManager.getInstance().getSdkData().floatConfig.isShowAllFloat()) {
        menuItems.add(new MenuItem(MenuItem.TYPE.GAME, this));
        menuItems.add(new MenuItem(MenuItem.TYPE.NEWS, this));
      }
      if (GameSdkManager.getInstance().getSdkData().floatConfig.isShowCafe()) {
        menuItems.add(new MenuItem(MenuItem.TYPE.CAFE, this));
      }
      if (GameSdkManager.getInstance().getSdkData().floatConfig.isShowGifts()) {
        menuItems.add(new MenuItem(MenuItem.TYPE.GIFT, this));
      }
      if (GameSdkManager.getInstance().getSdkData().floatConfig.isShowKf()) {
        menuItems.add(new MenuItem(MenuItem.TYPE.SERVICE, this));
      }
    }

    menuItems.add(new MenuItem(MenuItem.TYPE.FAQ, this));
    menuItems.add(new MenuItem(MenuItem.TYPE.LOGOUT, this));
  }

  private void initTimerAndHandler() {
    timer = new Timer();
    // Handler(Callback) binds to the looper of the thread calling attach, so handleMessage, and
    // every view change it makes, runs on that thread.
    handler = new Handler(this);
  }

  /**
   * Pushes half of the 50 dp container past the snapped edge with a negative margin, dims the
   * window to 60% and hides the bar. Example: a 150 px wide container gives distance 150*2/4 = 75,
   * so on the right side rightMargin becomes -75.
   */
  private void collapseToEdge() {
    if (autoHidePending) {
      autoHidePending = false;
      FrameLayout.LayoutParams layoutParams =
              (FrameLayout.LayoutParams) menuContainer.getLayoutParams();
      int distance = layoutParams.width * 2 / 4;
      if (onRightSide) {
        if (layoutParams.rightMargin <= 0) {
          // Padding is left off the side facing the screen edge, so the visible half keeps a 7 px
          // inset on the other three sides.
          menuContainer.setPadding(7, 7, 0, 7);
          layoutParams.setMargins(0, 0, -distance, 0);
          menuContainer.setLayoutParams(layoutParams);
        }
      } else {
        if (layoutParams.leftMargin >= 0) {
          layoutParams.setMargins(-distance, 0, 0, 0);
          menuContainer.setLayoutParams(layoutParams);
          menuContainer.setPadding(0, 7, 7, 7);
        }
      }

      windowParams.alpha = 0.6f;
      // Alpha is a window attribute, so the window layout must be updated for the dimming to show.
      windowManager.updateViewLayout(rootLayout, windowParams);

      layoutForSide(onRightSide);
      hideMenuBar();
    }
  }

  /**
   * TimerTask.cancel only stops a task that has not run yet; a MSG_HIDE_MENU it already posted
   * stays queued.
   */
  private void cancelHideTask() {
    if (hideTask != null) {
      hideTask.cancel();
      hideTask = null;
    }
  }

  private void showMenuBar() {
    if (menuBar.getVisibility() == View.GONE) {
      menuBar.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Undoes collapseToEdge with fresh 50 dp params (zero margins) and zero padding, so the whole
   * logo shows while it is being dragged; layoutForSide restores vertical centering on release.
   */
  private void resetContainerLayout() {
    FrameLayout.LayoutParams params =
        MenuUtils.createLayoutParams(
            MenuUtils.dpToPixels(50, activity), MenuUtils.dpToPixels(50, activity));
    if (onRightSide) {
      params.gravity = Gravity.RIGHT;
    } else {
      params.gravity = Gravity.LEFT;
    }

    menuContainer.setLayoutParams(params);
    menuContainer.setPadding(0, 0, 0, 0);
  }

  /**
   * Must run after the screen size is known, because y is derived from it: a 1920 px tall screen
   * gives y = 1920*3/7 = 822.
   */
  private void initWindowParams() {
    windowParams = new WindowManager.LayoutParams();
    windowParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
    windowParams.format = PixelFormat.TRANSLUCENT;
    windowParams.flags =
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

    // With LEFT|TOP gravity, x and y are offsets from the screen's top-left, which lets onTouch
    // write raw screen coordinates straight into them.
    windowParams.gravity = Gravity.LEFT | Gravity.TOP;
    windowParams.x = 0;
    windowParams.y = screenHeight * 3 / 7;
    windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
  }

  private void hideMenuBar() {
    if (menuBar.getVisibility() == View.VISIBLE) {
      menuBar.setVisibility(View.GONE);
    }
  }


  /**
   * The task runs on the Timer thread and only posts MSG_HIDE_MENU after 4000 ms. Timer.schedule
   * throws IllegalStateException once the timer has been cancelled by detach; that case is caught
   * here and logged.
   */
  private void scheduleHide() {
    autoHidePending = true;
    try {
      hideTask =
              new TimerTask() {
                @Override
                public void run() {
                  Message message = handler.obtainMessage();
                  message.what = MSG_HIDE_MENU;
                  handler.sendMessage(message);
                }
              };

      if (autoHidePending && timer != null) {
        timer.schedule(hideTask, 4000);
      }
    } catch (Throwable t) {
      SdkLog.logError("timerForHide:" + t.getMessage());
    }
  }

  /** 处理消息 */
  @Override
  public boolean handleMessage(Message msg) {
    // Drops the task reference before collapsing; returning true tells Handler the message is
    // fully handled.
    if (msg.what == MSG_HIDE_MENU) {
      cancelHideTask();
      collapseToEdge();
    } else if (msg.what == MSG_STOP_ROTATE) {
      rotatingLogo.clearAnimation();
      rotatingLogo.setVisibility(View.GONE);
    }
    return true;
  }

  /**
   * The entry type picks the action: six types open a page through ControlUI, CAFE starts Glink
   * home with the attached activity, and LOGOUT asks for confirmation. Taps are ignored while the
   * logout dialog is showing, so no second dialog stacks on it.
   */
  @Override
  public void onClick(View view) {
    if (view instanceof MenuItemView) {
      if (logoutDialog != null && logoutDialog.isShowing()) {
        return;
      }

      MenuItem.TYPE type = ((MenuItemView) view).getMenuItem().getType();
      switch (type) {
          case USER:
            ControlUI.getInstance().openWeb(ControlUI.WEB_TYPE.USER);
            break;
          case GAME:
            ControlUI.getInstance().openWeb(ControlUI.WEB_TYPE.GAME);
            break;
          case NEWS:
            ControlUI.getInstance().openWeb(ControlUI.WEB_TYPE.NEWS);
            break;
          case GIFT:
            ControlUI.getInstance().openWeb(ControlUI.WEB_TYPE.GIFT);
            break;
          case SERVICE:
            ControlUI.getInstance().openWeb(ControlUI.WEB_TYPE.SERVICE);
            break;
          case FAQ:
            ControlUI.getInstance().openWeb(ControlUI.WEB_TYPE.FAQ);
            break;
          case CAFE:
            Glink.startHome(activity);
            break;
          case LOGOUT:
            showLogoutDialog();
            break;
          default:
            break;
      }
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    final int rawX = (int) event.getRawX();
    final int rawY = (int) event.getRawY();

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // A touch stops the pending auto-hide, restores the full-size logo and brings the window
        // back to full opacity.
        cancelHideTask();

        touchDownX = event.getX();
        touchDownY = event.getY();

        resetContainerLayout();

        windowParams.alpha = 1f;
        windowManager.updateViewLayout(view, windowParams);
        break;

      case MotionEvent.ACTION_MOVE:
        float x = event.getX();
        float y = event.getY();
        // Counts as a drag only when the pointer moved more than 3 px on both axes from the down
        // point: (10,10) to (15,14) moves the window, (10,10) to (40,11) does not. No drag happens
        // while the bar is open.
        if (Math.abs(touchDownX - x) > 3 && Math.abs(touchDownY - y) > 3) {
          if (menuBar.getVisibility() == View.VISIBLE) {
            break;
          }

          windowParams.x = rawX;
          windowParams.y = rawY;

          hideMenuBar();
          windowManager.updateViewLayout(view, windowParams);

          break;
        }
        break;

      case MotionEvent.ACTION_UP:
        // Snaps to the nearer edge by comparing the window's x with half the screen width. With
        // 1080 px, x = 600 gives x = 1080 and right side, and x = 300 gives x = 0 and left side.
        // The auto-hide is then rescheduled.
        int curX = windowParams.x;
        int stopX = screenWidth / 2;

        if (curX >= stopX) {
          windowParams.x = screenWidth;
          onRightSide = true;
        } else if (curX < stopX) {
          onRightSide = false;
          windowParams.x = 0;
        }

        layoutForSide(onRightSide);
        scheduleHide();

        windowManager.updateViewLayout(view, windowParams);

        lastMoveY = lastMoveX = 0;
        break;

      default:
        break;
    }

    return false;
  }

  public static FloatMenuController getInstance() {
    if (instance == null) {
      instance = new FloatMenuController();
    }

    return instance;
  }

  private FrameLayout.LayoutParams createLogoLayoutParams() {
    FrameLayout.LayoutParams params =
            new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;
    return params;
  }

  /**
   * rootLayout is full width and 50 dp tall. It holds the bar (45 dp tall) and, added after it so
   * it draws on top, a 50 dp container stacking the static and rotating logos. The container first
   * scales and fades in over 300 ms. When that ends, the rotating logo spins in 800 ms turns, its
   * stop is scheduled, and the auto-hide is scheduled.
   */
  private View createView() {
    rootLayout = new FrameLayout(activity);
    FrameLayout.LayoutParams params =
            MenuUtils.createLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, MenuUtils.dpToPixels(50, activity));

    params.gravity = Gravity.CENTER;
    rootLayout.setLayoutParams(params);

    menuBar = new LinearLayout(activity);
    LinearLayout.LayoutParams menuBarParam =
            new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, MenuUtils.dpToPixels(45, activity));
    menuBar.setLayoutParams(menuBarParam);
    menuBar.setOrientation(LinearLayout.HORIZONTAL);

    menuBar.setBackground(new BitmapDrawable(uiUtils.getBitmap("fun_game_menu_line_bg")));

    menuItemViews = createMenuItemViews();
    addMenuItemsToBar();
    rootLayout.addView(menuBar);

    menuContainer = new FrameLayout(activity);
    FrameLayout.LayoutParams containerParams =
            MenuUtils.createLayoutParams(
                    MenuUtils.dpToPixels(50, activity), MenuUtils.dpToPixels(50, activity));

    menuContainer.setLayoutParams(containerParams);
    // layoutForSide, called from attach right after this, replaces this gravity with an
    // edge-aligned one.
    containerParams.gravity = Gravity.CENTER;

    // 悬浮icon
    logoImage = new ImageView(activity);
    FrameLayout.LayoutParams logoParam = createLogoLayoutParams();
    logoImage.setLayoutParams(logoParam);
    logoImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
    Bitmap logoBitmap = uiUtils.getBitmap("fun_game_float_logo");
    logoImage.setImageBitmap(logoBitmap);

    // 转的icon
    FrameLayout.LayoutParams rotateParam = createLogoLayoutParams();
    rotatingLogo = new ImageView(activity);
    rotatingLogo.setLayoutParams(rotateParam);
    rotatingLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
    Bitmap bmpLogo = uiUtils.getBitmap("fun_game_menu_logo_anim");
    rotatingLogo.setImageBitmap(bmpLogo);
    // INVISIBLE until the intro animation ends; MSG_STOP_ROTATE later sets it GONE.
    rotatingLogo.setVisibility(View.INVISIBLE);

    AnimationSet animationSet = new android.view.animation.AnimationSet(true);
    // Scales from half to full size about the container's left edge (x 0) and bottom (y 1.0).
    ScaleAnimation scale = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 1);
    AlphaAnimation alpha = new AlphaAnimation(0.5f, 1.0f);

    animationSet.addAnimation(scale);
    animationSet.addAnimation(alpha);
    animationSet.setDuration(300);
    animationSet.setInterpolator(new AccelerateInterpolator());
    animationSet.setFillAfter(false);

    animationSet.setAnimationListener(
        new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {}

          @Override
          public void onAnimationEnd(Animation animation) {
            rotatingLogo.setVisibility(View.VISIBLE);
            RotateAnimation rotateAnimation =
                new RotateAnimation(
                    0, 360, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
            LinearInterpolator interpolator = new LinearInterpolator();
            rotateAnimation.setInterpolator(interpolator);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(800);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotatingLogo.startAnimation(rotateAnimation);

            scheduleStopRotate();
            scheduleHide();
          }

          @Override
          public void onAnimationRepeat(Animation animation) {}
        });

    menuContainer.startAnimation(animationSet);
    // Clipping is turned off on all three layouts so the negative margins and the animations can
    // draw outside their parents' bounds.
    menuContainer.setClipChildren(false);
    menuContainer.setClipToPadding(false);
    rootLayout.setClipChildren(false);
    rootLayout.setClipToPadding(false);
    menuBar.setClipChildren(false);
    menuBar.setClipToPadding(false);

    menuContainer.addView(logoImage);
    menuContainer.addView(rotatingLogo);
    rootLayout.addView(menuContainer);

    rootLayout.setOnTouchListener(this);
    rootLayout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // 弹出功能条
            if (menuBar.getVisibility() == View.GONE) {
              showMenuBar();

            } else {
              hideMenuBar();
            }
          }
        });

    rootLayout.measure(
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

    return rootLayout;
  }

  private void addMenuItemsToBar() {
    for (MenuItemView view : menuItemViews) {
      view.setVisibility(View.VISIBLE);
      menuBar.addView(view);
    }
  }

  private ArrayList<MenuItemView> createMenuItemViews() {
    ArrayList<MenuItemView> listViews = new ArrayList<>(menuItems.size());
    for (MenuItem item : menuItems) {
      listViews.add(createMenuItemView(item));
    }
    return listViews;
  }

  /**
   * Each call builds a new dialog on the SDK manager's context and replaces the field. The neutral
   * button, labelled confirm, stops the pending auto-hide and clears the account; the positive
   * button, labelled cancel, only dismisses.
   */
  public void showLogoutDialog() {
    final Context context = GameSdkManager.getInstance().getContext();
    logoutDialog = new AlertDialog.Builder(context).create();
    logoutDialog.setTitle(StringHelper.getStr(context, R.string.prompt));
    logoutDialog.setMessage(StringHelper.getStr(context, R.string.logout));
    logoutDialog.setButton(
        AlertDialog.BUTTON_NEUTRAL,
        StringHelper.getStr(context, R.string.confirm),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            cancelHideTask();
            GameSdkManager.getInstance().clearAccount();
          }
        });
    logoutDialog.setButton(
        AlertDialog.BUTTON_POSITIVE,
        StringHelper.getStr(context, R.string.cancel),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            logoutDialog.dismiss();
          }
        });

    logoutDialog.show();
  }

  public Timer getTimer() {
    return timer;
  }

  /**
   * Order matters: the screen size must come before initWindowParams, the Timer and Handler before
   * createView (its animation listener uses both), and the views before addView and layoutForSide.
   */
  public void attach(Activity activity) {
    this.activity = activity;
    windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

    DisplayMetrics metrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(metrics);
    screenWidth = metrics.widthPixels;
    screenHeight = metrics.heightPixels;

    initTimerAndHandler();

    // This window manager, the activity's own, is the one the view is added to here and removed
    // from in detach.
    windowManager = this.activity.getWindowManager();

    initWindowParams();

    createView();
    windowManager.addView(rootLayout, windowParams);

    layoutForSide(onRightSide);
    hideMenuBar();
  }

  /**
   * Timer.cancel ends the timer thread. Until attach creates a new Timer, scheduleHide only logs
   * an error and scheduleStopRotate throws IllegalStateException.
   */
  public void detach(Activity activity) {
    cancelHideTask();

    if (timer != null) {
      timer.cancel();
    }

    if (handler != null) {
      handler.removeMessages(MSG_HIDE_MENU);
      handler.removeMessages(MSG_STOP_ROTATE);
    }

    if (windowManager != null && rootLayout != null) {
      windowManager.removeView(rootLayout);
    }
  }

  private MenuItemView createMenuItemView(final MenuItem menuItem) {
    final MenuItemView itemView = new MenuItemView(activity, menuItem);

    final View.OnClickListener listener = menuItem.getListener();
    bindClick(itemView, listener);

    return itemView;
  }

  /**
   * Closes the bar before forwarding the click, so picking an entry always collapses the bar, and
   * the listener receives the item view.
   */
  private void bindClick(final MenuItemView itemView, final View.OnClickListener listener) {
    itemView.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            if (menuBar.getVisibility() == View.VISIBLE) {
              hideMenuBar();
            }
            listener.onClick(itemView);
          }
        });
  }

  /**
   * Gives each entry 4 dp on both sides and adds 58 dp at the bar end under the logo, so no entry
   * sits behind it. On the left side with three entries, the left/right margins are [58,4], [4,4],
   * [4,4]; on the right side the last entry gets the 58 dp right margin. The logos and container
   * take the same edge gravity.
   */
  private void layoutForSide(boolean isRight) {
    int commonInterval = MenuUtils.dpToPixels(4, activity);
    int extraInterval = MenuUtils.dpToPixels(58, activity);
    // Needs createView to have run, since it reads menuItemViews and the layout params of the
    // created views.
    int count = menuItemViews.size();

    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) menuBar.getLayoutParams();
    params.gravity = Gravity.CENTER_VERTICAL;
    menuBar.setLayoutParams(params);

    if (isRight) {
      FrameLayout.LayoutParams logoParams =
          (FrameLayout.LayoutParams) logoImage.getLayoutParams();
      logoParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
      logoImage.setLayoutParams(logoParams);

      FrameLayout.LayoutParams rotatingLogoParams =
          (FrameLayout.LayoutParams) rotatingLogo.getLayoutParams();
      rotatingLogoParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
      rotatingLogo.setLayoutParams(rotatingLogoParams);

      FrameLayout.LayoutParams containerParams =
          (FrameLayout.LayoutParams) menuContainer.getLayoutParams();
      containerParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
      menuContainer.setLayoutParams(containerParams);

      for (int i = 0; i < count; i++) {
        MenuItemView view = menuItemViews.get(i);
        if (i == count - 1) {
          LinearLayout.LayoutParams itemParams =
              (LinearLayout.LayoutParams) view.getLayoutParams();
          itemParams.rightMargin = extraInterval;
          itemParams.leftMargin = commonInterval;
          view.setLayoutParams(itemParams);
        } else {
          LinearLayout.LayoutParams itemParams =
              (LinearLayout.LayoutParams) view.getLayoutParams();
          itemParams.rightMargin = commonInterval;
          itemParams.leftMargin = commonInterval;
          view.setLayoutParams(itemParams);
        }
      }
    } else {
      FrameLayout.LayoutParams logoParams =
          (FrameLayout.LayoutParams) logoImage.getLayoutParams();
      logoParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
      logoImage.setLayoutParams(logoParams);

      FrameLayout.LayoutParams rotatingLogoParams =
          (FrameLayout.LayoutParams) rotatingLogo.getLayoutParams();
      rotatingLogoParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
      rotatingLogo.setLayoutParams(rotatingLogoParams);

      FrameLayout.LayoutParams containerParams =
          (FrameLayout.LayoutParams) menuContainer.getLayoutParams();
      containerParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
      menuContainer.setLayoutParams(containerParams);

      for (int i = 0; i < count; i++) {
        MenuItemView view = menuItemViews.get(i);
        if (i == 0) {
          LinearLayout.LayoutParams itemParams =
              (LinearLayout.LayoutParams) view.getLayoutParams();
          itemParams.rightMargin = commonInterval;
          itemParams.leftMargin = extraInterval;
          view.setLayoutParams(itemParams);
        } else {
          LinearLayout.LayoutParams itemParams =
              (LinearLayout.LayoutParams) view.getLayoutParams();
          itemParams.rightMargin = commonInterval;
          itemParams.leftMargin = commonInterval;
          view.setLayoutParams(itemParams);
        }
      }
    }
  }

  /** This method is used to schedule the rotating logo's animation to stop. */
  public void scheduleStopRotate() {

    // One-shot task that posts MSG_STOP_ROTATE after 2000 ms, about two and a half 800 ms turns of
    // the spinning logo.
    timer.schedule(
        new TimerTask() {
          @Override
          public void run() {
            handler.sendEmptyMessage(MSG_STOP_ROTATE);
          }
        },
        2000);
  }
}
