package cn.dlc.commonlibrary.utils.rv_tool;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the cn.dlc common library's empty-view binder (not served here): the empty view shows
 * while the list's adapter holds no item, the list otherwise.
 */
public class EmptyRecyclerView {
  public static void bind(RecyclerView recyclerView, View emptyView) {
    RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
      @Override
      public void onChanged() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
      }

      @Override
      public void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
      }

      @Override
      public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
      }
    };
    if (recyclerView.getAdapter() != null) recyclerView.getAdapter().registerAdapterDataObserver(observer);
    observer.onChanged();
  }
}
