package com.scwang.smartrefresh.layout.constant;

/** Stand-in for SmartRefreshLayout 1.x (not served here): the container's states. */
public enum RefreshState {
  None,
  Refreshing,
  Loading
}
