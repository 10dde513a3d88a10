/*
 * Lets the user pick the app language from sixteen rows and shows a check mark beside the one
 * saved in preferences. On a confirmed pick it saves the new language code, logs the user out of
 * the home SDK and restarts the app at the welcome screen. A tap only stores a Locale in
 * targetLocale and opens a confirmation dialog, and nothing is saved until the user confirms. The
 * code that setLanguage saves is the same string initData switches on, so the mark shown on the
 * next visit follows the last confirmed pick.
 */
package com.melrovel.robotvacuum.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dlc.commonlibrary.ui.widget.TitleBar;
import cn.dlc.commonlibrary.utils.PrefUtil;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.base.BaseActivity;
import com.melrovel.robotvacuum.utils.LanguageUtils;
import com.melrovel.robotvacuum.widget.HintDialog;
import com.melrovel.robotvacuum.widget.RegularTextView;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;

import java.util.Locale;

public class LanguageSettingActivity extends BaseActivity{
    @BindView(R.id.titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.iv_english)
    ImageView mIvEnglish;
    @BindView(R.id.iv_de)
    ImageView mIvDe;
    @BindView(R.id.iv_fr)
    ImageView mIvFr;
    @BindView(R.id.iv_it)
    ImageView mIvIt;
    @BindView(R.id.iv_es)
    ImageView mIvEs;
    @BindView(R.id.iv_ja)
    ImageView mIvJa;
    @BindView(R.id.iv_tr)
    ImageView mIvTr;
    @BindView(R.id.iv_chinese)
    ImageView mIvChinese;
    @BindView(R.id.iv_pl)
    ImageView mIvPl;
    @BindView(R.id.iv_ko)
    ImageView mIvKo;
    @BindView(R.id.iv_ar)
    ImageView mIvAr;
    @BindView(R.id.layout_ar)
    LinearLayout layoutAr;
    @BindView(R.id.tv_ar)
    RegularTextView tvAr;
    @BindView(R.id.iv_ru)
    ImageView mIvRu;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.iv_tw)
    ImageView mIvTw;
    @BindView(R.id.layout_it)
    LinearLayout layoutIt;
    @BindView(R.id.iv_vi)
    ImageView ivVi;
    @BindView(R.id.iv_pt)
    ImageView ivPt;
    @BindView(R.id.layout_th)
    LinearLayout layoutTh;
    @BindView(R.id.iv_th)
    ImageView ivTh;
    @BindView(R.id.layout_fr)
    LinearLayout layoutFr;
    /**
     * Locale of the row tapped most recently, overwritten on each tap; it is read only in onClick,
     * which passes it on to the dialog, so a pick that was cancelled has no lasting effect.
     */
    private Locale targetLocale;

    /**
     * The bound fields are read only after super.onCreate returns, so they must hold their views
     * by then; initData runs last and only sets the check marks.
     */
    @Override
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        mTitleBar.leftExit(this);
        // The Arabic label is set from code and passed through the text view's unicodeWrap before
        // it is shown.
        tvAr.setText(tvAr.unicodeWrap("عربى"));
        initData();
    }

    /**
     * Shows exactly one check mark. It reads the saved code, falling back to "zh" when none is
     * stored, then sets that language's image VISIBLE and the other fifteen GONE. Each case sets
     * all sixteen images, so the result does not depend on the layout's starting visibility. A
     * saved code that matches no case changes nothing, and each image keeps whatever the layout
     * gave it. Example: after a Spanish pick, setLanguage saves "es", so the next visit takes the
     * "es" case and only mIvEs shows.
     */
    private void initData(){
        switch (PrefUtil.getDefault().getString("language", "zh")) {
            // This branch is also taken when nothing has been saved yet, because "zh" is the
            // fallback given to getString.
            case "zh":
                mIvEnglish.setVisibility(View.GONE);
                mIvDe.setVisibility(View.GONE);
                mIvFr.setVisibility(View.GONE);
                mIvIt.setVisibility(View.GONE);
                mIvEs.setVisibility(View.GONE);
                mIvJa.setVisibility(View.GONE);
                mIvChinese.setVisibility(View.VISIBLE);
                mIvPl.setVisibility(View.GONE);
                mIvKo.setVisibility(View.GONE);
                mIvTr.setVisibility(View.GONE);
                mIvAr.setVisibility(View.GONE);
                mIvRu.setVisibility(View.GONE);
                mIvTw.setVisibility(View.GONE);
                ivVi.setVisibility(View.GONE);
                ivPt.setVisibility(View.GONE);
                ivTh.setVisibility(View.GONE);
                break;
            case "en":
                mIvEnglish.setVisibility(View.VISIBLE);
                mIvDe.setVisibility(View.GONE);
                mIvFr.setVisibility(View.GONE);
                mIvIt.setVisibility(View.GONE);
                mIvEs.setVisibility(View.GONE);
                mIvJa.setVisibility(View.GONE);
                mIvChinese.setVisibility(View.GONE);
                mIvPl.setVisibility(View.GONE);
                mIvKo.setVisibility(View.GONE);
                mIvTr.setVisibility(View.GONE);
                mIvAr.setVisibility(View.GONE);
                mIvRu.setVisibility(View.GONE);
                mIvTw.setVisibility(View.GONE);
                ivVi.setVisibility(View.GONE);
                ivPt.setVisibility(View.GONE);
                ivTh.setVisibility(View.GONE);
                break;
            case "de":
                mIvEnglish.setVisibility(View.GONE);
                mIvDe.setVisibility(View.VISIBLE);
                mIvFr.setVisibility(View.GONE);
                mIvIt.setVisibility(View.GONE);
                mIvEs.setVisibility(View.GONE);
                mIvJa.setVisibility(View.GONE);
                mIvTr.setVisibility(View.GONE);
                mIvChinese.setVisibility(View.GONE);
                mIvPl.setVisibility(View.GONE);
                mIvKo.setVisibility(View.GONE);
                mIvAr.setVisibility(View.GONE);
                mIvRu.setVisibility(View.GONE);
                mIvTw.setVisibility(View.GONE);
                ivVi.setVisibility(View.GONE);
                ivPt.setVisibility(View.GONE);
                ivTh.setVisibility(View.GONE);
                break;
            case "fr":
                mIvEnglish.setVisibility(View.GONE);
                mIvDe.setVisibility(View.GONE);
                mIvFr.setVisibility(View.VISIBLE);
                mIvIt.setVisibility(View.GONE);
                mIvEs.setVisibility(View.GONE);
                mIvJa.setVisibility(View.GONE);
                mIvTr.setVisibility(View.GONE);
                mIvChinese.setVisibility(View.GONE);
                mIvPl.setVisibility(View.GONE);
                mIvKo.setVisibility(View.GONE);
                mIvAr.setVisibility(View.GONE);
                mIvRu.setVisibility(View.GONE);
                mIvTw.setVisibility(View.GONE);
                ivVi.setVisibility(View.GONE);
                ivPt.setVisibility(View.GONE);
                ivTh.setVisibility(View.GONE);
                break;
            case "it":
                mIvEnglish.setVisibility(View.GONE);
                mIvDe.setVisibility(View.GONE);
                mIvFr.setVisibility(View.GONE);
                mIvIt.setVisibility(View.VISIBLE);
                mIvEs.setVisibility(View.GONE);
                mIvJa.setVisibility(View.GONE);
                mIvTr.setVisibility(View.GONE);
                mIvChinese.setVisibility(View.GONE);
                mIvPl.setVisibility(View.GONE);
                mIvKo.setVisibility(View.GONE);
                mIvAr.setVisibility(View.GONE);
                mIvRu.setVisibility(View.GONE);
                mIvTw.setVisibility(View.GONE);
                ivVi.setVisibility(View.GONE);
                ivPt.setVisibility(View.GONE);
                ivTh.setVisibility(View.GONE);
                break;
            case "es":
                mIvEnglish.setVisibility(View.GONE);
                mIvDe.setVisibility(View.GONE);
                mIvFr.setVisibility(View.GONE);
                mIvIt.setVisibility(View.GONE);
                mIvEs.setVisibility(View.VISIBLE);
                mIvJa.setVisibility(View.GONE);
                mIvTr.setVisibility(View.GONE);
                mIvChinese.setVisibility(View.GONE);
                mIvPl.setVisibility(View.GONE);
                mIvKo.setVisibility(View.GONE);
                mIvAr.setVisibility(View.GONE);
                mIvRu.setVisibility(View.GONE);
                mIvTw.setVisibility(View.GONE);
                ivVi.setVisibility(View.GONE);
                ivPt.setVisibility(View.GONE);
                ivTh.setVisibility(View.GONE);
                break;
            case "ja":
                mIvEnglish.setVisibility(View.GONE);
                mIvDe.setVisibility(View.GONE);
                mIvFr.setVisibility(View.GONE);
                mIvIt.setVisibility(View.GONE);
                mIvEs.setVisibility(View.GONE);
                mIvJa.setVisibility(View.VISIBLE);
                mIvTr.setVisibility(View.GONE);
                mIvChinese.setVisibility(View.GONE);
                mIvPl.setVisibility(View.GONE);
                mIvKo.setVisibility(View.GONE);
                mIvAr.setVisibility(View.GONE);
                mIvRu.setVisibility(View.GONE);
                mIvTw.setVisibility(View.GONE);
                ivVi.setVisibility(View.GONE);
                ivPt.setVisibility(View.GONE);
                ivTh.setVisibility(View.GONE);
                break;
            case "tr":
                mIvEnglish.setVisibility(View.GONE);
                mIvDe.setVisibility(View.GONE);
                mIvFr.setVisibility(View.GONE);
                mIvIt.setVisibility(View.GONE);
                mIvEs.setVisibility(View.GONE);
                mIvJa.setVisibility(View.GONE);
                mIvChinese.setVisibility(View.GONE);
                mIvKo.setVisibility(View.GONE);
                mIvAr.setVisibility(View.GONE);
                mIvPl.setVisibility(View.GONE);
                mIvRu.setVisibility(View.GONE);
                mIvTw.setVisibility(View.GONE);
                mIvTr.setVisibility(View.VISIBLE);
                ivVi.setVisibility(View.GONE);
                ivPt.setVisibility(View.GONE);
                ivTh.setVisibility(View.GONE);
                break;
            case "pl":
                mIvEnglish.setVisibility(View.GONE);
                mIvDe.setVisibility(View.GONE);
                mIvFr.setVisibility(View.GONE);
                mIvIt.setVisibility(View.GONE);
                mIvEs.setVisibility(View.GONE);
                mIvJa.setVisibility(View.GONE);
                mIvChinese.setVisibility(View.GONE);
                mIvKo.setVisibility(View.GONE);
                mIvAr.setVisibility(View.GONE);
                mIvTr.setVisibility(View.GONE);
                mIvRu.setVisibility(View.GONE);
                mIvTw.setVisibility(View.GONE);
                mIvPl.setVisibility(View.VISIBLE);
                ivVi.setVisibility(View.GONE);
                ivPt.setVisibility(View.GONE);
                ivTh.setVisibility(View.GONE);
                break;
            case "ko":
                mIvEnglish.setVisibility(View.GONE);
                mIvDe.setVisibility(View.GONE);
                mIvFr.setVisibility(View.GONE);
                mIvIt.setVisibility(View.GONE);
                mIvEs.setVisibility(View.GONE);
                mIvJa.setVisibility(View.GONE);
                mIvChinese.setVisibility(View.GONE);
                mIvPl.setVisibility(View.GONE);
                mIvAr.setVisibility(View.GONE);
                mIvTr.setVisibility(View.GONE);
                mIvRu.setVisibility(View.GONE);
                mIvTw.setVisibility(View.GONE);
                mIvKo.setVisibility(View.VISIBLE);
                ivVi.setVisibility(View.GONE);
                ivPt.setVisibility(View.GONE);
                ivTh.setVisibility(View.GONE);
                break;
            // mIvAr is set GONE and then VISIBLE; the later call wins, so the Arabic mark is
            // shown.
            case "ar":
                mIvEnglish.setVisibility(View.GONE);
                mIvDe.setVisibility(View.GONE);
                mIvFr.setVisibility(View.GONE);
                mIvIt.setVisibility(View.GONE);
                mIvEs.setVisibility(View.GONE);
                mIvJa.setVisibility(View.GONE);
                mIvChinese.setVisibility(View.GONE);
                mIvPl.setVisibility(View.GONE);
                mIvKo.setVisibility(View.GONE);
                mIvTr.setVisibility(View.GONE);
                mIvAr.setVisibility(View.GONE);
                mIvRu.setVisibility(View.GONE);
                mIvTw.setVisibility(View.GONE);
                mIvAr.setVisibility(View.VISIBLE);
                ivVi.setVisibility(View.GONE);
                ivPt.setVisibility(View.GONE);
                ivTh.setVisibility(View.GONE);
                break;
            case "ru":
                mIvEnglish.setVisibility(View.GONE);
                mIvDe.setVisibility(View.GONE);
                mIvFr.setVisibility(View.GONE);
                mIvIt.setVisibility(View.GONE);
                mIvEs.setVisibility(View.GONE);
                mIvJa.setVisibility(View.GONE);
                mIvChinese.setVisibility(View.GONE);
                mIvKo.setVisibility(View.GONE);
                mIvAr.setVisibility(View.GONE);
                mIvPl.setVisibility(View.GONE);
                mIvTr.setVisibility(View.GONE);
                mIvTw.setVisibility(View.GONE);
                mIvRu.setVisibility(View.VISIBLE);
                ivVi.setVisibility(View.GONE);
                ivPt.setVisibility(View.GONE);
                ivTh.setVisibility(View.GONE);
                break;
            // The key is the single string "zh_tw": onClick builds the Taiwan locale with "zh_tw"
            // as its whole language, and getLanguage returns that string unchanged, so it lands
            // here.
            case "zh_tw":
                mIvEnglish.setVisibility(View.GONE);
                mIvDe.setVisibility(View.GONE);
                mIvFr.setVisibility(View.GONE);
                mIvIt.setVisibility(View.GONE);
                mIvEs.setVisibility(View.GONE);
                mIvJa.setVisibility(View.GONE);
                mIvChinese.setVisibility(View.GONE);
                mIvKo.setVisibility(View.GONE);
                mIvAr.setVisibility(View.GONE);
                mIvPl.setVisibility(View.GONE);
                mIvTr.setVisibility(View.GONE);
                mIvTw.setVisibility(View.VISIBLE);
                mIvRu.setVisibility(View.GONE);
                ivVi.setVisibility(View.GONE);
                ivPt.setVisibility(View.GONE);
                ivTh.setVisibility(View.GONE);
                break;
            case "vi":
                mIvEnglish.setVisibility(View.GONE);
                mIvDe.setVisibility(View.GONE);
                mIvFr.setVisibility(View.GONE);
                mIvIt.setVisibility(View.GONE);
                mIvEs.setVisibility(View.GONE);
                mIvJa.setVisibility(View.GONE);
                mIvChinese.setVisibility(View.GONE);
                mIvKo.setVisibility(View.GONE);
                mIvAr.setVisibility(View.GONE);
                mIvPl.setVisibility(View.GONE);
                mIvTr.setVisibility(View.GONE);
                mIvTw.setVisibility(View.GONE);
                mIvRu.setVisibility(View.GONE);
                ivVi.setVisibility(View.VISIBLE);
                ivPt.setVisibility(View.GONE);
                ivTh.setVisibility(View.GONE);
                break;
            case "pt":
                mIvEnglish.setVisibility(View.GONE);
                mIvDe.setVisibility(View.GONE);
                mIvFr.setVisibility(View.GONE);
                mIvIt.setVisibility(View.GONE);
                mIvEs.setVisibility(View.GONE);
                mIvJa.setVisibility(View.GONE);
                mIvChinese.setVisibility(View.GONE);
                mIvKo.setVisibility(View.GONE);
                mIvAr.setVisibility(View.GONE);
                mIvPl.setVisibility(View.GONE);
                mIvTr.setVisibility(View.GONE);
                mIvTw.setVisibility(View.GONE);
                mIvRu.setVisibility(View.GONE);
                ivVi.setVisibility(View.GONE);
                ivPt.setVisibility(View.VISIBLE);
                ivTh.setVisibility(View.GONE);
                break;
            case "th":
                mIvEnglish.setVisibility(View.GONE);
                mIvDe.setVisibility(View.GONE);
                mIvFr.setVisibility(View.GONE);
                mIvIt.setVisibility(View.GONE);
                mIvEs.setVisibility(View.GONE);
                mIvJa.setVisibility(View.GONE);
                mIvChinese.setVisibility(View.GONE);
                mIvKo.setVisibility(View.GONE);
                mIvAr.setVisibility(View.GONE);
                mIvPl.setVisibility(View.GONE);
                mIvTr.setVisibility(View.GONE);
                mIvTw.setVisibility(View.GONE);
                mIvRu.setVisibility(View.GONE);
                ivVi.setVisibility(View.GONE);
                ivPt.setVisibility(View.GONE);
                ivTh.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Turns the tapped row into a Locale and asks for confirmation. Only the sixteen row ids
     * listed are routed here, and each one has a case below.
     */
    @OnClick({R.id.layout_fr, R.id.layout_it, R.id.layout_es, R.id.layout_english, R.id.layout_de, R.id.layout_ja, R.id.layout_tr, R.id.layout_vi, R.id.layout_chinese, R.id.layout_pl, R.id.layout_ko, R.id.layout_ar, R.id.layout_ru, R.id.layout_tw, R.id.layout_pt, R.id.layout_th})
    public void onClick(View view) {
        switch (view.getId()) {
            // The Locale constants used here give the language codes "en", "de", "fr", "it", "ja",
            // "zh" and "ko", which match the initData case labels.
            case R.id.layout_english:
                targetLocale = Locale.ENGLISH;
                break;

            case R.id.layout_de:
                targetLocale = Locale.GERMAN;
                break;

            case R.id.layout_fr:
                targetLocale = Locale.FRENCH;
                break;

            case R.id.layout_it:
                targetLocale = Locale.ITALIAN;
                break;

            case R.id.layout_es:
                // Spanish is the one pick built with a country, but setLanguage keeps only the
                // language part, "es".
                targetLocale = new Locale("es", "ES");
                break;

            case R.id.layout_ja:
                targetLocale = Locale.JAPANESE;
                break;

            case R.id.layout_chinese:
                targetLocale = Locale.CHINESE;
                break;

            case R.id.layout_tr:
                // Languages without a Locale constant are built with an empty country, and
                // getLanguage still returns just the code, for example "tr".
                targetLocale = new Locale("tr", "");
                break;

            case R.id.layout_pl:
                targetLocale = new Locale("pl", "");
                break;

            case R.id.layout_ko:
                targetLocale = Locale.KOREAN;
                break;

            case R.id.layout_ar:
                targetLocale = new Locale("ar", "");
                break;

            case R.id.layout_ru:
                targetLocale = new Locale("ru", "");
                break;

            case R.id.layout_tw:
                // The language is given as "zh_tw" rather than Locale.CHINESE; "zh" would select
                // the Chinese mark instead of the Taiwan one.
                targetLocale = new Locale("zh_tw", "");
                break;

            case R.id.layout_vi:
                targetLocale = new Locale("vi", "");
                break;

            case R.id.layout_pt:
                targetLocale = new Locale("pt", "");
                break;

            case R.id.layout_th:
                targetLocale = new Locale("th", "");
                break;

        }

        if (this.targetLocale !=null){
            // The tap only opens the dialog, and the choice is applied after the user confirms.
            showTips(this.targetLocale);
        }

    }

    /**
     * Opens a confirmation dialog with the language_tips text. The locale arrives as a final
     * parameter, so the confirm callback applies exactly this locale and never reads the
     * targetLocale field.
     */
    public void showTips(final Locale locale){
        HintDialog tips = new HintDialog(this, getString(R.string.language_tips), new HintDialog.OnSelectListener() {
            @Override
            public void confirm(String res) {
                // The res argument is ignored, so any confirmation applies the locale.
                setLanguage(locale);
            }

            // Cancelling writes nothing, and the current language stays as it was.
            @Override
            public void cancel() {

            }
        });
        tips.show();
    }

    /**
     * Applies a confirmed language. The code is saved first, and only then is the user logged out
     * and the app restarted. Both logout outcomes run the same cleanup, so a failed logout still
     * resets the stored values and restarts, and the new language is in place either way because
     * it was saved before the call.
     */
    private void setLanguage(Locale targetLocale) {
        // getLanguage gives only the language part, for example "es" for the es_ES locale, which
        // is the exact key initData switches on.
        PrefUtil.getDefault().saveString("language", targetLocale.getLanguage());
        // A waiting dialog covers the logout request, and each callback dismisses it before doing
        // anything else.
        showWaitingDialog(R.string.logouting, true);
        // Everything after the save happens inside one of the two callbacks below.
        ThingHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                dismissWaitingDialog();

                // homeId is set to -1 and Session is cleared before the restart, the same as in
                // onError.
                PrefUtil.getDefault().saveLong("homeId", -1);
                PrefUtil.getDefault().saveString("Session", "");

                // Hands off to LanguageUtils.restartApp with WelcomeActivity as the screen to
                // start from.
                LanguageUtils.restartApp(LanguageSettingActivity.this, WelcomeActivity.class);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                dismissWaitingDialog();

                PrefUtil.getDefault().saveLong("homeId", -1);
                PrefUtil.getDefault().saveString("Session", "");

                LanguageUtils.restartApp(LanguageSettingActivity.this, WelcomeActivity.class);
            }
        });
    }

    /**
     * Layout holding the sixteen language rows, their check images and the title bar bound above.
     */
    @Override
    protected int getLayoutID() {
        return R.layout.activity_language_setting;
    }
}
