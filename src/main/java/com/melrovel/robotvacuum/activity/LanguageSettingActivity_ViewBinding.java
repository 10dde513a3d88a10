/*
 * Wires LanguageSettingActivity's views. It looks up the title bar, the per-language images, the
 * tips text and four row layouts into the activity's fields. It gives every language row a
 * debounced click listener that forwards to target.onClick. The rows that carry listeners are also
 * kept in private fields so unbind can detach them. unbind clears everything it assigned and may
 * run just once.
 */
package com.melrovel.robotvacuum.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dlc.commonlibrary.ui.widget.TitleBar;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.widget.RegularTextView;

/**
 * ButterKnife binding for LanguageSettingActivity. The sixteen language rows route to onClick,
 * which dispatches on the view id.
 */
public class LanguageSettingActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; it is null after unbind, which is how a repeated unbind is
     * detected.
     */
    private LanguageSettingActivity target;
    /**
     * The row views that got click listeners, one per language, held only so unbind can remove
     * those listeners.
     */
    private View viewLayoutFr;
    private View viewLayoutIt;
    /**
     * Of the rows from here on, only Ar and Th also have a field in the activity; the rest exist
     * here just as listener holders.
     */
    private View viewLayoutEs;
    private View viewLayoutEnglish;
    private View viewLayoutDe;
    private View viewLayoutJa;
    private View viewLayoutTr;
    private View viewLayoutVi;
    private View viewLayoutChinese;
    private View viewLayoutPl;
    private View viewLayoutKo;
    private View viewLayoutAr;
    private View viewLayoutRu;
    private View viewLayoutTw;
    private View viewLayoutPt;
    private View viewLayoutTh;

    /**
     * Binds against the activity's whole window, so every id must be in the activity's content
     * view.
     */
    public LanguageSettingActivity_ViewBinding(LanguageSettingActivity target) {
        // Delegates to the two-argument form, with the decor view as the search root.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source is the root searched for each id. A missing id, or a view of the wrong type, makes
     * the findRequired and cast calls throw, naming the field or method from the description
     * string.
     */
    public LanguageSettingActivity_ViewBinding(final LanguageSettingActivity target, View source) {
        this.target = target;

        // Reused for each clickable row, holding the found view between lookup, cast and listener
        // setup.
        View view;
        // Views are assigned straight into the activity's fields, so those fields must be visible
        // from this package.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
        // Each cast is checked against ImageView; the layout may use a subclass but not an
        // unrelated view type.
        target.mIvEnglish = Utils.findRequiredViewAsType(source, R.id.iv_english, "field 'mIvEnglish'", ImageView.class);
        target.mIvDe = Utils.findRequiredViewAsType(source, R.id.iv_de, "field 'mIvDe'", ImageView.class);
        target.mIvFr = Utils.findRequiredViewAsType(source, R.id.iv_fr, "field 'mIvFr'", ImageView.class);
        target.mIvIt = Utils.findRequiredViewAsType(source, R.id.iv_it, "field 'mIvIt'", ImageView.class);
        target.mIvEs = Utils.findRequiredViewAsType(source, R.id.iv_es, "field 'mIvEs'", ImageView.class);
        target.mIvJa = Utils.findRequiredViewAsType(source, R.id.iv_ja, "field 'mIvJa'", ImageView.class);
        target.mIvTr = Utils.findRequiredViewAsType(source, R.id.iv_tr, "field 'mIvTr'", ImageView.class);
        target.mIvChinese = Utils.findRequiredViewAsType(source, R.id.iv_chinese, "field 'mIvChinese'", ImageView.class);
        target.mIvPl = Utils.findRequiredViewAsType(source, R.id.iv_pl, "field 'mIvPl'", ImageView.class);
        target.mIvKo = Utils.findRequiredViewAsType(source, R.id.iv_ko, "field 'mIvKo'", ImageView.class);
        target.mIvAr = Utils.findRequiredViewAsType(source, R.id.iv_ar, "field 'mIvAr'", ImageView.class);
        // For a row that is both a field and a click target, the view is looked up once. It is
        // cast to LinearLayout for the field and kept uncast for the listener.
        view = Utils.findRequiredView(source, R.id.layout_ar, "field 'layoutAr' and method 'onClick'");
        target.layoutAr = Utils.castView(view, R.id.layout_ar, "field 'layoutAr'", LinearLayout.class);
        viewLayoutAr = view;
        // DebouncingOnClickListener ignores a further click that arrives before the one in
        // progress has been handled, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Each row calls the same onClick with its own view; nothing row-specific is
                // passed.
                target.onClick(v);
            }
        });
        // tvAr is bound as RegularTextView, so the layout must declare that type at tv_ar.
        target.tvAr = Utils.findRequiredViewAsType(source, R.id.tv_ar, "field 'tvAr'", RegularTextView.class);
        target.mIvRu = Utils.findRequiredViewAsType(source, R.id.iv_ru, "field 'mIvRu'", ImageView.class);
        // mTvTips is typed as a plain TextView, so any TextView subclass in the layout passes the
        // cast.
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
        target.mIvTw = Utils.findRequiredViewAsType(source, R.id.iv_tw, "field 'mIvTw'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.layout_it, "field 'layoutIt' and method 'onClick'");
        target.layoutIt = Utils.castView(view, R.id.layout_it, "field 'layoutIt'", LinearLayout.class);
        viewLayoutIt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // ivVi and ivPt are bound, but the activity keeps no field for their rows.
        target.ivVi = Utils.findRequiredViewAsType(source, R.id.iv_vi, "field 'ivVi'", ImageView.class);
        target.ivPt = Utils.findRequiredViewAsType(source, R.id.iv_pt, "field 'ivPt'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.layout_th, "field 'layoutTh' and method 'onClick'");
        target.layoutTh = Utils.castView(view, R.id.layout_th, "field 'layoutTh'", LinearLayout.class);
        viewLayoutTh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivTh = Utils.findRequiredViewAsType(source, R.id.iv_th, "field 'ivTh'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.layout_fr, "field 'layoutFr' and method 'onClick'");
        target.layoutFr = Utils.castView(view, R.id.layout_fr, "field 'layoutFr'", LinearLayout.class);
        viewLayoutFr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here on the rows are looked up only for their listener, so the description names
        // just the method.
        view = Utils.findRequiredView(source, R.id.layout_es, "method 'onClick'");
        viewLayoutEs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_english, "method 'onClick'");
        viewLayoutEnglish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_de, "method 'onClick'");
        viewLayoutDe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_ja, "method 'onClick'");
        viewLayoutJa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_tr, "method 'onClick'");
        viewLayoutTr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_vi, "method 'onClick'");
        viewLayoutVi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_chinese, "method 'onClick'");
        viewLayoutChinese = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_pl, "method 'onClick'");
        viewLayoutPl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_ko, "method 'onClick'");
        viewLayoutKo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_ru, "method 'onClick'");
        viewLayoutRu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_tw, "method 'onClick'");
        viewLayoutTw = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This is the last of the sixteen listeners; Ar, It, Th and Fr got theirs above, together
        // with their fields.
        view = Utils.findRequiredView(source, R.id.layout_pt, "method 'onClick'");
        viewLayoutPt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Detaches the views and listeners so that this binding no longer ties the activity to its
     * views.
     */
    @Override
    public void unbind() {
        // Copied to a local before this.target is nulled, so the activity's fields can still be
        // cleared through it.
        LanguageSettingActivity target = this.target;
        // A second unbind fails here, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Resets every view field the constructor assigned, including the four row layouts.
        target.mTitleBar = null;
        target.mIvEnglish = null;
        target.mIvDe = null;
        target.mIvFr = null;
        target.mIvIt = null;
        target.mIvEs = null;
        target.mIvJa = null;
        target.mIvTr = null;
        target.mIvChinese = null;
        target.mIvPl = null;
        target.mIvKo = null;
        target.mIvAr = null;
        target.layoutAr = null;
        target.tvAr = null;
        target.mIvRu = null;
        target.mTvTips = null;
        target.mIvTw = null;
        target.layoutIt = null;
        target.ivVi = null;
        target.ivPt = null;
        target.layoutTh = null;
        target.ivTh = null;
        target.layoutFr = null;

        // Removing each listener drops the view's hold on the anonymous listener, which captures
        // target.
        viewLayoutFr.setOnClickListener(null);
        viewLayoutFr = null;
        viewLayoutIt.setOnClickListener(null);
        viewLayoutIt = null;
        viewLayoutEs.setOnClickListener(null);
        viewLayoutEs = null;
        viewLayoutEnglish.setOnClickListener(null);
        viewLayoutEnglish = null;
        viewLayoutDe.setOnClickListener(null);
        viewLayoutDe = null;
        viewLayoutJa.setOnClickListener(null);
        viewLayoutJa = null;
        viewLayoutTr.setOnClickListener(null);
        viewLayoutTr = null;
        viewLayoutVi.setOnClickListener(null);
        viewLayoutVi = null;
        viewLayoutChinese.setOnClickListener(null);
        viewLayoutChinese = null;
        viewLayoutPl.setOnClickListener(null);
        viewLayoutPl = null;
        viewLayoutKo.setOnClickListener(null);
        viewLayoutKo = null;
        viewLayoutAr.setOnClickListener(null);
        viewLayoutAr = null;
        viewLayoutRu.setOnClickListener(null);
        viewLayoutRu = null;
        viewLayoutTw.setOnClickListener(null);
        viewLayoutTw = null;
        viewLayoutPt.setOnClickListener(null);
        viewLayoutPt = null;
        viewLayoutTh.setOnClickListener(null);
        // After this the object cannot bind again, since only the constructor sets target.
        viewLayoutTh = null;
    }
}
