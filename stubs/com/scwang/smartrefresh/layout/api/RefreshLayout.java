/*
 * Declares only the few methods the app calls; the library's interface has many more.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** Stand-in for SmartRefreshLayout 1.x (not served here): the refresh container's interface. */
public interface RefreshLayout {
  boolean autoRefresh();

  RefreshLayout finishRefresh();

  RefreshLayout finishLoadMore();

  RefreshState getState();

  RefreshLayout setEnableRefresh(boolean enabled);

  RefreshLayout setEnableLoadMore(boolean enabled);

  RefreshLayout setEnableHeaderTranslationContent(boolean enabled);

  RefreshLayout setOnRefreshListener(OnRefreshListener listener);

  RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);
}
