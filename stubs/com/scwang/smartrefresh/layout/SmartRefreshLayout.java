package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served here): a vertical container of one content view
 * (and an optional WaterDropHeader, shown while refreshing). Pulling down past 48dp while the
 * content is at its top starts a refresh; pulling up at its bottom loads more. autoRefresh sets
 * the state to Refreshing and calls the refresh listener on the next main-loop turn;
 * finishRefresh and finishLoadMore return the state to None.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
  private RefreshState state = RefreshState.None;
  private boolean enableRefresh = true;
  private boolean enableLoadMore = true;
  private OnRefreshListener refreshListener;
  private OnLoadMoreListener loadMoreListener;
  private final int slop;
  private float downY;
  private boolean dragging;

  public SmartRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    slop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  private void setState(RefreshState s) {
    state = s;
    for (int i = 0; i < getChildCount(); i++) {
      View c = getChildAt(i);
      if (c instanceof WaterDropHeader) c.setVisibility(s == RefreshState.Refreshing ? VISIBLE : GONE);
    }
  }

  private View content() {
    for (int i = 0; i < getChildCount(); i++) {
      if (!(getChildAt(i) instanceof WaterDropHeader)) return getChildAt(i);
    }
    return null;
  }

  @Override
  public boolean autoRefresh() {
    if (state != RefreshState.None || !enableRefresh) return false;
    setState(RefreshState.Refreshing);
    new Handler(Looper.getMainLooper()).post(() -> {
      if (state == RefreshState.Refreshing && refreshListener != null) refreshListener.onRefresh(this);
    });
    return true;
  }

  private void loadMore() {
    if (state != RefreshState.None || !enableLoadMore) return;
    setState(RefreshState.Loading);
    if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
  }

  @Override
  public RefreshLayout finishRefresh() {
    if (state == RefreshState.Refreshing) setState(RefreshState.None);
    return this;
  }

  @Override
  public RefreshLayout finishLoadMore() {
    if (state == RefreshState.Loading) setState(RefreshState.None);
    return this;
  }

  @Override
  public RefreshState getState() {
    return state;
  }

  @Override
  public RefreshLayout setEnableRefresh(boolean enabled) {
    enableRefresh = enabled;
    return this;
  }

  @Override
  public RefreshLayout setEnableLoadMore(boolean enabled) {
    enableLoadMore = enabled;
    return this;
  }

  /** The content never moves with the header here, so this only accepts the setting. */
  @Override
  public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
    return this;
  }

  @Override
  public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
    refreshListener = listener;
    return this;
  }

  @Override
  public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
    loadMoreListener = listener;
    return this;
  }

  /** True when a vertical drag of dy may start a refresh (dy > 0) or a load (dy < 0). */
  private boolean canPull(float dy) {
    View c = content();
    if (state != RefreshState.None) return false;
    if (dy > slop) return enableRefresh && (c == null || !c.canScrollVertically(-1));
    return dy < -slop && enableLoadMore && (c == null || !c.canScrollVertically(1));
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent e) {
    if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
      downY = e.getY();
      dragging = false;
    } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && canPull(e.getY() - downY)) {
      dragging = true;
    }
    return dragging;
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    int action = e.getActionMasked();
    if (action == MotionEvent.ACTION_DOWN) {
      downY = e.getY();
      return enableRefresh || enableLoadMore;
    }
    if (action == MotionEvent.ACTION_UP) {
      float dy = e.getY() - downY;
      float min = 48 * getResources().getDisplayMetrics().density;
      dragging = false;
      if (dy > min && canPull(dy)) autoRefresh();
      else if (dy < -min && canPull(dy)) loadMore();
    }
    return true;
  }
}
