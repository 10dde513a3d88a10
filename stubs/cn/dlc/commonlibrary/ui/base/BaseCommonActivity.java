package cn.dlc.commonlibrary.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.dlc.commonlibrary.ui.base.mvp.UiView;

/**
 * Stand-in for the cn.dlc common library's activity base (not served here). onCreate sets the
 * layout of getLayoutID(), binds the views with ButterKnife, then calls initContentView and
 * initViewEvent. It also holds the waiting dialog and finish helpers of UiView (the app's base
 * activities show the toasts).
 */
public abstract class BaseCommonActivity extends AppCompatActivity implements UiView {
  protected Context mContext;
  private Unbinder mUnbinder;
  private ProgressDialog mWaitingDialog;

  protected abstract int getLayoutID();

  protected void beforeSetContentView() {}

  protected void initContentView() {}

  protected void initViewEvent() {}

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mContext = this;
    beforeSetContentView();
    setContentView(getLayoutID());
    mUnbinder = ButterKnife.bind(this);
    initContentView();
    initViewEvent();
  }

  @Override
  protected void onDestroy() {
    dismissWaitingDialog();
    if (mUnbinder != null) mUnbinder.unbind();
    super.onDestroy();
  }

  public Activity getActivity() {
    return this;
  }

  public void startActivity(Class<? extends Activity> clazz) {
    startActivity(new Intent(this, clazz));
  }

  @Override
  public void finishActivity() {
    finish();
  }

  @Override
  public void showWaitingDialog(int resId, boolean cancelable) {
    showWaitingDialog(getString(resId), cancelable);
  }

  @Override
  public void showWaitingDialog(String text, boolean cancelable) {
    if (mWaitingDialog == null) mWaitingDialog = new ProgressDialog(this);
    mWaitingDialog.setMessage(text);
    mWaitingDialog.setCancelable(cancelable);
    mWaitingDialog.show();
  }

  @Override
  public void dismissWaitingDialog() {
    if (mWaitingDialog != null && mWaitingDialog.isShowing()) mWaitingDialog.dismiss();
  }

  @Override
  public boolean isActivityStarted() {
    return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
  }

  @Override
  public boolean isActivityResumed() {
    return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
  }
}
