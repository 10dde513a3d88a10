/*
 * Base for presenters that reach an IBaseView through a weak reference, so the presenter does not
 * keep the view alive. The bindingView overloads set the context, the view or both. unbundlingView
 * clears them, after which getPresenterView returns null. operationType is -1 when no operation is
 * set. Subclasses must pair registerEventBus with unregisterEventBus.
 */
package com.melrovel.robotvacuum.base;

import android.content.Context;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public abstract class BasePresenter<BV extends IBaseView> {
    protected Context mContext;

    protected Reference<BV> mPresenterView;

    protected int operationType = -1;

    public void bindingView(Context context, BV view) {
        this.mContext = context;
        this.mPresenterView = new WeakReference<BV>(view);
    }

    public void bindingView(BV view) {
        this.mPresenterView = new WeakReference<BV>(view);
    }

    public void bindingView(Context context) {
        this.mContext = context;
    }

    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public void unbundlingView() {
        Reference<BV> reference = this.mPresenterView;
        if (reference != null) {
            reference.clear();
            this.mPresenterView = null;
        }
        this.mContext = null;
    }

    public boolean isBindingView() {
        Reference<BV> reference = this.mPresenterView;
        boolean bound = false;
        if (reference != null) {
            // True only while a reference exists and its view has not been collected.
            if (reference.get() != null)
                bound = true;
            return bound;
        }
        return false;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public int getOperationType() {
        return this.operationType;
    }

    public boolean isOperation() {
        return (this.operationType != -1);
    }

    public void resetOperation() {
        this.operationType = -1;
    }

    public BV getPresenterView() {
        // The view can still be collected between the check and get, so callers must null-check
        // the result.
        return isBindingView() ? this.mPresenterView.get() : null;
    }

    public Context getContext() {
        return this.mContext;
    }
}
