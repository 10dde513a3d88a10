package cn.dlc.commonlibrary.ui.base.mvp;

/** Stand-in for the cn.dlc common library (not served here): what a fragment asks of its host activity. */
public interface UiView {
  void finishActivity();

  void showToast(int resId);

  void showToast(String text);

  void showOneToast(int resId);

  void showOneToast(String text);

  void showWaitingDialog(String text, boolean cancelable);

  void showWaitingDialog(int resId, boolean cancelable);

  void dismissWaitingDialog();

  boolean isActivityStarted();

  boolean isActivityResumed();
}
