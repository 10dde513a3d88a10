/*
 * Base for fragments. onCreateView inflates the subclass's layout, binds its annotated views, then
 * calls initContentView, initViewData and initViewEvent in that order. onDestroyView calls
 * onDestroyUnbindView before unbinding. The toast, dialog, finish and state methods forward to the
 * host activity as a UiView and catch any exception. They therefore do nothing, or return false,
 * when the host is not a UiView or has not been attached yet.
 */
package com.melrovel.robotvacuum.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.dlc.commonlibrary.ui.base.mvp.UiView;

public abstract class BaseFragment extends Fragment {
  protected Activity mActivity;
  
  private Unbinder mUnBinder;
  
  @Override
  public void onAttach(Context context) {
    // The context must be an Activity or this cast throws. Nothing here clears the field, so it
    // still holds the activity after detach.
    this.mActivity = (Activity)context;
    super.onAttach(context);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = null;
    // A layout id of 0 returns a null view and binds nothing. The three init hooks still run, so
    // they must not touch bound views in that case.
    if (getLayoutId() != 0) {
      view = inflater.inflate(getLayoutId(), container, false);
      this.mUnBinder = ButterKnife.bind(this, view);
    } 
    initContentView();
    initViewData();
    initViewEvent();
    return view;
  }
  
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The subclass hook runs first, so it can still use bound views before unbind nulls them.
    onDestroyUnbindView();
    if (this.mUnBinder != null)
      this.mUnBinder.unbind(); 
  }
  
  protected abstract int getLayoutId();
  
  protected void onDestroyUnbindView() {}
  
  public void initContentView() {}
  
  public void initViewData() {}
  
  public void initViewEvent() {}
  
  public void startActivity(Class<? extends Activity> clazz) {
    // Uses getActivity() rather than mActivity, so the fragment must be attached for the launch to
    // work.
    startActivity(new Intent(getActivity(), clazz));
  }
  
  public void startActivityForResult(Class<? extends Activity> clazz, int requestCode) {
    startActivityForResult(new Intent(getActivity(), clazz), requestCode);
  }
  
  public void finishActivity() {
    try {
      getActivityView().finishActivity();
    } catch (Exception exception) {}
  }
  
  public void showToast(int resId) {
    try {
      getActivityView().showToast(resId);
    } catch (Exception exception) {}
  }
  
  public void showToast(String text) {
    try {
      getActivityView().showToast(text);
    } catch (Exception exception) {}
  }
  
  public void showOneToast(int resId) {
    try {
      getActivityView().showOneToast(resId);
    } catch (Exception exception) {}
  }
  
  public void showOneToast(String text) {
    try {
      getActivityView().showOneToast(text);
    } catch (Exception exception) {}
  }
  
  public void showWaitingDialog(String text, boolean cancelable) {
    try {
      getActivityView().showWaitingDialog(text, cancelable);
    } catch (Exception exception) {}
  }
  
  public void showWaitingDialog(int resId, boolean cancelable) {
    try {
      getActivityView().showWaitingDialog(resId, cancelable);
    } catch (Exception exception) {}
  }
  
  public void dismissWaitingDialog() {
    try {
      getActivityView().dismissWaitingDialog();
    } catch (Exception exception) {}
  }
  
  public boolean isActivityStarted() {
    try {
      return getActivityView().isActivityStarted();
    } catch (Exception exception) {
      return false;
    } 
  }
  
  public boolean isActivityResumed() {
    try {
      return getActivityView().isActivityResumed();
    } catch (Exception exception) {
      return false;
    } 
  }
  
  /**
   * Throws ClassCastException if the host does not implement UiView; each caller catches it.
   */
  private UiView getActivityView() {
    return (UiView)this.mActivity;
  }
}
