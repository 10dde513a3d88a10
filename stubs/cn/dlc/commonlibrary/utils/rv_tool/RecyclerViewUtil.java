package cn.dlc.commonlibrary.utils.rv_tool;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Stand-in for the cn.dlc common library's list helper (not served here): a gap between rows. */
public class RecyclerViewUtil {
  public static void addSpaceByRes(RecyclerView recyclerView, LinearLayoutManager manager, int dimenRes) {
    int space = recyclerView.getResources().getDimensionPixelSize(dimenRes);
    recyclerView.setLayoutManager(manager);
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) outRect.top = space;
      }
    });
  }
}
