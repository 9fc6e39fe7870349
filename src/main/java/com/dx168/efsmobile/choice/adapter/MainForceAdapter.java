/*
 * Shows a list of AiResult stocks and reports taps to a FunctionClickedListener instead of acting
 * on them itself. setData copies the given list into the adapter's own list and redraws every row.
 * Whether a row is locked is worked out from needLogin and the login state twice: at bind time, to
 * choose between the login hint and the star, and again at click time, so a login after binding
 * takes effect on the next tap.
 */
package com.dx168.efsmobile.choice.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.data.trade.AiResult;
import com.nortevio.tools.BigDecimalUtil;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.quote.db.DBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主力增持 stocks: name, code, last price, change. The star adds or removes the stock from the
 * watch list. With needLogin set, a visitor sees "登录查看" instead and every tap asks for login.
 */
public class MainForceAdapter extends RecyclerView.Adapter<MainForceAdapter.ViewHolder> {

    private Context context;
    /**
     * Fixed per adapter; when false, rows are never locked, whatever the login state.
     */
    private boolean needLogin;
    /**
     * The adapter's own list: setData clears and refills it, so later changes to the caller's list
     * do not reach the rows.
     */
    private List<AiResult> datas = new ArrayList<>();
    private FunctionClickedListener functionClickedListener;

    public MainForceAdapter(Context context, boolean needLogin) {
        this.context = context;
        this.needLogin = needLogin;
    }

    public void setData(List<AiResult> data) {
        datas.clear();
        // A null list leaves the adapter empty rather than failing.
        if (data != null) {
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setFunctionClickedListener(FunctionClickedListener functionClickedListener) {
        this.functionClickedListener = functionClickedListener;
    }

    private boolean isLocked() {
        // Read fresh on every call, so it follows logins and logouts without the data being
        // refreshed.
        return needLogin && !UserHelper.getInstance().isLogin();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_force, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AiResult item = datas.get(position);
        holder.tvStockName.setText(item.SecurityName);
        String code = item.SecurityCode;
        // "sh600000" shows as "600000".
        if (!TextUtils.isEmpty(code) && (code.startsWith("sh") || code.startsWith("sz") || code.startsWith("hk"))) {
            code = code.substring(2);
        }
        holder.tvStockCode.setText(code);
        holder.tvPrice.setText(BigDecimalUtil.format(item.LsPri, 2));
        // Rate is a fraction: 0.0123 shows as "+1.23%".
        String rate = BigDecimalUtil.format(item.Rate * 100, 2) + "%";
        // Only positive rates get the "+"; the colour follows the same sign: rise above zero, fall
        // below, equal at exactly zero.
        holder.tvRate.setText(item.Rate > 0 ? "+" + rate : rate);
        int color = item.Rate > 0 ? R.color.quote_rise_textColor : item.Rate < 0 ? R.color.quote_fall_textColor : R.color.quote_equal_textColor;
        holder.tvRate.setTextColor(ContextCompat.getColor(context, color));

        // Either the login hint or the star shows, never both, so the star's listener can only be
        // reached while unlocked.
        boolean locked = isLocked();
        holder.tvLogin.setVisibility(locked ? View.VISIBLE : View.GONE);
        holder.ivCustom.setVisibility(locked ? View.GONE : View.VISIBLE);
        // The listener toggles the selected state itself after changing the watch list.
        holder.ivCustom.setSelected(DBManager.getInstance(context).haveCustomeShare(item.SecurityCode, item.MarketId, item.ExchangeId));
        holder.ivCustom.setOnClickListener(v -> {
            if (functionClickedListener != null) {
                functionClickedListener.onChooseClicked(v, item);
            }
        });
        // A new listener is set on each bind, so the captured item always matches what the row
        // currently shows.
        holder.itemView.setOnClickListener(v -> {
            // Taps are ignored until a listener is set.
            if (functionClickedListener == null) {
                return;
            }
            // Checked again here rather than taken from bind time, so a row bound while locked
            // opens the stock once the user has logged in.
            if (isLocked()) {
                functionClickedListener.onLoginClicked();
            } else {
                functionClickedListener.onStockClicked(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Callbacks for the three row actions; the adapter changes no state on a tap and leaves
     * everything to the implementer.
     */
    public interface FunctionClickedListener {
        void onLoginClicked();

        void onStockClicked(AiResult aiResult);

        void onChooseClicked(View view, AiResult result);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStockName;
        TextView tvStockCode;
        TextView tvPrice;
        TextView tvRate;
        ImageView ivCustom;
        TextView tvLogin;

        ViewHolder(View itemView) {
            super(itemView);
            tvStockName = (TextView) itemView.findViewById(R.id.tv_stockName);
            tvStockCode = (TextView) itemView.findViewById(R.id.tv_stockCode);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvRate = (TextView) itemView.findViewById(R.id.tv_rate);
            ivCustom = (ImageView) itemView.findViewById(R.id.iv_custom);
            tvLogin = (TextView) itemView.findViewById(R.id.tv_login);
        }
    }
}
