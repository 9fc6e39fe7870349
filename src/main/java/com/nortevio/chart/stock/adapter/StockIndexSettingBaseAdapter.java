/*
 * Builds a chart index settings panel once and sends its button clicks either to observers or to
 * the subclass. initView inflates the subclass layout and wires the buttons. Confirm and the
 * toolbar back icon send a confirm event to every registered IndexSettingObserver, cancel sends a
 * cancel event, and both reset controls call the subclass's resetIndexSetting. Subclasses supply
 * the layout, init, reset and updateIndexValuesFromConfig. getView returns null until initView has
 * run.
 */
package com.nortevio.chart.stock.adapter;

import android.content.Context;
import android.database.Observable;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.base.utils.SysUtils;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.chart.config.CommonThemeConfig;
import com.nortevio.chart.stock.R;

public abstract class StockIndexSettingBaseAdapter {
    /**
     * Built from the runtime class, so each subclass logs under its own simple name.
     */
    protected final String TAG = this.getClass().getSimpleName();
    protected Context context;
    protected View indexSettingView;
    protected String indexName;
    /**
     * Set on the first initView call, so inflation and wiring happen at most once and later calls
     * keep the same view and listeners.
     */
    private boolean initialed;
    protected int background;
    protected OnIndexSettingChangedListener onIndexSettingChangedListener;
    private final IndexSettingObservable observable = new IndexSettingObservable();

    public StockIndexSettingBaseAdapter(Context context, String indexName){
        this.context = context;
        this.indexName = indexName;
    }

    public void setOnIndexSettingChangedListener(OnIndexSettingChangedListener onIndexSettingChangedListener) {
        this.onIndexSettingChangedListener = onIndexSettingChangedListener;
    }

    public final View getView(){
        return this.indexSettingView;
    }

    protected abstract int getLayoutRes();
    public abstract void updateIndexValuesFromConfig();
    protected abstract void init();
    protected abstract void resetIndexSetting();

    public void initView(){
        if(!initialed) {
            initialed = true;
            // With a null parent, layout params declared on the layout's root element are not
            // applied here.
            this.indexSettingView = LayoutInflater.from(context).inflate(getLayoutRes(), null);
            Button btnConfirm = ((Button) this.indexSettingView.findViewById(R.id.btn_confirm));
            ViewUtils.setOnClickListener(btnConfirm, v -> notifyConfirmClicked());
            Button btnCancle = (Button) this.indexSettingView.findViewById(R.id.btn_cancel);
            ViewUtils.setOnClickListener(btnCancle, v -> notifyCancelClicked());
            Button btnReset = (Button) this.indexSettingView.findViewById(R.id.btn_reset);
            ViewUtils.setOnClickListener(btnReset, v -> resetIndexSetting());
            ImageView icBack = (ImageView) this.indexSettingView.findViewById(R.id.popup_toolbar_back);
            // The back arrow is handled like confirm, not cancel, so observers get
            // onConfirmClicked when the panel is left this way.
            ViewUtils.setOnClickListener(icBack, v -> notifyConfirmClicked());
            TextView popupToolbarRightReset = (TextView) this.indexSettingView.findViewById(R.id.popup_toolbar_right_text);
            ViewUtils.setOnClickListener(popupToolbarRightReset, v -> resetIndexSetting());

            // init runs after inflation and click wiring but before theming, so the subclass can
            // look up its own views, and the theme colours then replace whatever init set on the
            // same views.
            init();
            CommonThemeConfig.IndexSetting themeConfig = CommonThemeConfig.themeConfig.indexSetting;

            indexSettingView.setBackgroundColor(themeConfig.background);
            ((TextView) indexSettingView.findViewById(R.id.tv_index_name)).setTextColor(themeConfig.index_name_color);
            // One 5 dp radius, converted to pixels, is shared by the reset, confirm and cancel
            // backgrounds.
            float cornerRadius = SysUtils.dp2px(context, 5);
            PaintDrawable resetBg = new PaintDrawable(themeConfig.reset_btn_background);
            resetBg.setCornerRadius(cornerRadius);
            btnReset.setBackgroundDrawable(resetBg);
            btnReset.setTextColor(themeConfig.reset_btn_color);

            PaintDrawable confirmBg = new PaintDrawable(themeConfig.confirm_btn_background);
            confirmBg.setCornerRadius(cornerRadius);
            btnConfirm.setBackgroundDrawable(confirmBg);
            btnConfirm.setTextColor(themeConfig.confirm_btn_color);

            PaintDrawable cancleBg = new PaintDrawable(themeConfig.cancel_btn_background);
            cancleBg.setCornerRadius(cornerRadius);
            btnCancle.setBackgroundDrawable(cancleBg);
            btnCancle.setTextColor(themeConfig.cancel_btn_color);
        }
    }

    public interface OnIndexSettingChangedListener{
        void onIndexSettingChanged(String sender);
    }

    public void setBackground(int background) {
        this.background = background;
    }

    /**
     * Lets the inner observable pass the outer adapter to observers, since `this` there would be
     * the observable itself.
     */
    private StockIndexSettingBaseAdapter getInstance(){
        return this;
    }

    //=========== observable ===============

    public void registerObserver(IndexSettingObserver observer){
        this.observable.registerObserver(observer);
    }

    public void unregisterObserver(IndexSettingObserver observer){
        this.observable.unregisterObserver(observer);
    }

    public void notifyConfirmClicked(){
        observable.onConfirmClicked();
    }

    public void notifyCancelClicked(){
        observable.onCancelClicked();
    }

    public interface IndexSettingObserver{
        void onConfirmClicked(StockIndexSettingBaseAdapter adapter);
        void onCancelClicked(StockIndexSettingBaseAdapter adapter);
    }

    /**
     * Android's Observable keeps mObservers and rejects null or already-registered observers on
     * register, and unknown ones on unregister.
     */
    public final class IndexSettingObservable extends Observable<IndexSettingObserver>{

        public void onConfirmClicked(){
            // Observers are called in registration order, each receiving this adapter as the
            // source.
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).onConfirmClicked(getInstance());
            }
        }

        public void onCancelClicked(){
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).onCancelClicked(getInstance());
            }
        }
    }
}
