/*
 * Backs a RecyclerView of search-history quotes. Each row shows the name, a display code, a market
 * badge and whether the quote is already in the watchlist, as read from DBManager. Tapping the add
 * icon toggles the watchlist entry in the database, marks the "custom_changed" preference and
 * posts a CustomCategoriesChangeEvent on the bus. Tapping the row either posts an AiSearchEvent,
 * when the adapter was built with isBootFromAi, or deletes the quote's history record, saves it
 * again and opens a futures or stock detail page. The list is filled through add or refresh.
 */
package com.dx168.efsmobile.quote.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.nortevio.base.base.NavHelper;
import com.nortevio.data.customequote.CustomeQuote;
import com.nortevio.data.customequote.SearchHistoryBean;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SharedPreferenceUtil;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.quote.Event;
import com.dx168.efsmobile.quote.QuoteUtil;
import com.dx168.efsmobile.quote.db.DBManager;
import com.dx168.efsmobile.quote.fragment.FutureDetailFrag;
import com.dx168.efsmobile.stock.fragment.StockDetailFrag;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter {
    private Context context;

    private List<SearchHistoryBean> dataLists;

    /**
     * Stays false with the one-argument constructor. It only decides what a row tap does.
     */
    private boolean isBootFromAi;

    public SearchHistoryAdapter(Context context){
        this.context = context;
        dataLists = new ArrayList<>();
    }

    public SearchHistoryAdapter(Context context,boolean isBootFromAi) {
        this.context = context;
        dataLists = new ArrayList<>();
        this.isBootFromAi = isBootFromAi;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, and false leaves attaching to
        // the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_search_result, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final SearchHistoryBean item = getItem(position);
        final SearchViewHolder trueHolder = ((SearchViewHolder) viewHolder);
        trueHolder.productNameTv.setText(item.quoteName);
        // The code is shortened by getStockCodeWithouPre only for "cn" items on "SZ" or "SH" and
        // for every "hk" item. Other markets show the raw id. Both strings are matched
        // case-sensitively.
        if ("cn".equals(item.marketType)) {
            if ("SZ".equals(item.marketId ) || "SH".equals(item.marketId)) {
                trueHolder.idTv.setText(QuoteUtil.getStockCodeWithouPre(item.id));
            } else {
                trueHolder.idTv.setText(item.id);
            }
        } else if ("hk".equals(item.marketType)){
            trueHolder.idTv.setText(QuoteUtil.getStockCodeWithouPre(item.id));
        } else {
            trueHolder.idTv.setText(item.id);
        }

        // Holders are reused, so the image is reset before the badge and watchlist checks run. For
        // "cn" items only SZ and SH get a badge. us, fu and hk each have their own icon. Any other
        // market type, such as "gl", hides the badge.
        trueHolder.collectIv.setImageResource(R.drawable.uncollected);
        if ("cn".equals(item.marketType)) {
            trueHolder.typeIv.setVisibility(View.VISIBLE);
            if ("SZ".equals(item.marketId)) {
                trueHolder.typeIv.setImageResource(R.drawable.ic_sz);
            } else if ("SH".equals(item.marketId)) {
                trueHolder.typeIv.setImageResource(R.drawable.ic_sh);
            } else {
                trueHolder.typeIv.setVisibility(View.GONE);
            }
        } else if ("us".equals(item.marketType)) {
            trueHolder.typeIv.setVisibility(View.VISIBLE);
            trueHolder.typeIv.setImageResource(R.drawable.ic_us);
        } else if ("fu".equals(item.marketType)) {
            trueHolder.typeIv.setVisibility(View.VISIBLE);
            trueHolder.typeIv.setImageResource(R.drawable.ic_qh);
        } else if ("hk".equals(item.marketType)) {
            trueHolder.typeIv.setVisibility(View.VISIBLE);
            trueHolder.typeIv.setImageResource(R.drawable.ic_hk);
        } else {
            trueHolder.typeIv.setVisibility(View.GONE);
        }


        //结合数据库取回来的编码来识别
        if (DBManager.getInstance(context).haveCustomeShare(item.id,item.marketType,item.marketId)) {
            // The Boolean tag set in both branches is the state the add-icon listener reads later.
            // Setting it on every bind keeps a recycled holder from carrying over the previous
            // row's state.
            trueHolder.collectIv.setImageResource(R.drawable.collected);
            trueHolder.collectIv.setTag(true);
            trueHolder.tvAdded.setVisibility(View.VISIBLE);
            trueHolder.ivAdd.setVisibility(View.GONE);
        }else {
            trueHolder.tvAdded.setVisibility(View.GONE);
            trueHolder.ivAdd.setVisibility(View.VISIBLE);
            trueHolder.collectIv.setTag(false);
            trueHolder.collectIv.setImageResource(R.drawable.uncollected);
        }
        

        // A new listener is attached on every bind so that it captures this row's item and holder.
        // The preference flag is written on every tap, whichever branch runs.
        trueHolder.ivAdd.setOnClickListener(v -> {
            SharedPreferenceUtil.saveBoolean(context, "custom_changed", true);
            // A true tag means the quote is currently in the watchlist, so this tap removes it. A
            // false tag adds it.
            boolean isAdd = (Boolean) trueHolder.collectIv.getTag();
            if (isAdd) {
                trueHolder.collectIv.setTag(false);
                CustomeQuote customeQuote = new CustomeQuote();
                customeQuote.innerId = item.innerId;
                customeQuote.id = item.id;
                customeQuote.quoteName = item.quoteName;
                customeQuote.marketType = item.marketType;
                customeQuote.marketId = item.marketId;
                customeQuote.decimalDigits = item.decimalDigits;
                customeQuote.securityType = item.securityType;
                // The delete call takes marketType, marketId and id in that order, unlike
                // saveCustomeShare, which takes innerId and id first.
                DBManager.getInstance(context).deleteCustomeShare(item.marketType,item.marketId,item.id);
                // false in the event marks a removal. The CustomeQuote carries a copy of the
                // item's fields for subscribers.
                BusProvider.getInstance().post(new Event.CustomCategoriesChangeEvent(false, customeQuote));
                trueHolder.collectIv.setImageResource(R.drawable.uncollected);
                ToastUtil.getInstance().showToast("删除自选成功！");
            } else {
                trueHolder.collectIv.setTag(true);
                // After saving, the row switches to the "added" label and hides the add icon,
                // matching the bind-time state for a saved quote.
                DBManager.getInstance(context).saveCustomeShare(item.innerId, item.id, item.quoteName, item.marketType, item.marketId, item.decimalDigits);
                ToastUtil.getInstance().showToast("添加自选成功！");
                CustomeQuote customeQuote = new CustomeQuote();
                customeQuote.innerId = item.innerId;
                customeQuote.id = item.id;
                customeQuote.quoteName = item.quoteName;
                customeQuote.marketType = item.marketType;
                customeQuote.marketId = item.marketId;
                customeQuote.decimalDigits = item.decimalDigits;
                customeQuote.securityType = item.securityType;
                BusProvider.getInstance().post(new Event.CustomCategoriesChangeEvent(true, customeQuote));
                trueHolder.collectIv.setImageResource(R.drawable.collected);
                trueHolder.tvAdded.setVisibility(View.VISIBLE);
                trueHolder.ivAdd.setVisibility(View.GONE);
            }
        });
        
        

        trueHolder.itemView.setOnClickListener(v -> {
            // In AI mode the tap only posts the quote's name, id and market id. No history is
            // written and no page is opened here.
            if (isBootFromAi) {
                BusProvider.getInstance().post(new Event.AiSearchEvent(item.quoteName,item.id,item.marketId));
            } else {
                // The quote's existing history row is deleted first, matched on market type,
                // market id and the stockId column against item.id, and a fresh copy is then
                // saved. This way one stock never ends up with two history rows.
                new Delete().from(SearchHistoryBean.class).where("marketType = ?  and marketId = ? and stockId =?", item.marketType, item.marketId, item.id).execute();

                SearchHistoryBean historyStock = new SearchHistoryBean();
                historyStock.innerId = item.innerId;
                historyStock.id = item.id;
                historyStock.quoteName = item.quoteName;
                historyStock.marketType = item.marketType;
                historyStock.marketId = item.marketId;
                historyStock.decimalDigits = item.decimalDigits;
                historyStock.securityType = item.securityType;
                historyStock.save();
                //根据股票类型跳转
                if ("fu".equals(item.marketType) || "gl".equals(item.marketType)) {
                    NavHelper.launchFrag(context, FutureDetailFrag.class.getName(), NavHelper.obtainArg("详情", "STOCK_MARKET", item.marketType, "STOCK_CODE", String.valueOf(item.innerId), "STOCK_NAME", item.quoteName));
                } else {
                    NavHelper.launchFrag(context, StockDetailFrag.class.getName(), NavHelper.obtainArg("详情", "STOCK_MARKET", item.marketType, "STOCK_CODE", item.id, "STOCK_NAME", item.quoteName));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataLists == null ? 0 : dataLists.size();
    }

    public SearchHistoryBean getItem(int position) {
        return dataLists == null ? null : dataLists.get(position);
    }

    public boolean isEmpty() {
        return (getItemCount() == 0);
    }

    /**
     * The insert range starts at the old size. For example, with 5 rows and 3 added, the size
     * becomes 8, so the range starts at 8 - 3 = 5 and covers 3 rows. An empty list notifies a
     * range of 0.
     */
    public void add(List<SearchHistoryBean> financeCalendars) {
        dataLists.addAll(financeCalendars);
        notifyItemRangeInserted(dataLists.size() - financeCalendars.size(), financeCalendars.size());
    }

    /**
     * Replaces the whole content and redraws every row, instead of the ranged notification used by
     * add.
     */
    public void refresh(List<SearchHistoryBean> financeCalendars) {
        dataLists.clear();
        dataLists.addAll(financeCalendars);
        notifyDataSetChanged();
    }

    /**
     * ButterKnife.bind fills these package-private fields through the binding class above. Each
     * field's id must exist in list_item_search_result.
     */
    class SearchViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_productName)
        TextView productNameTv;

        @BindView(R.id.tv_id)
        TextView idTv;

        @BindView(R.id.iv_type)
        ImageView typeIv;

        @BindView(R.id.iv_collect)
        ImageView collectIv;

        @BindView(R.id.ll_collect)
        LinearLayout collectLayout;

        @BindView(R.id.tv_added)
        TextView tvAdded;

        @BindView(R.id.iv_add)
        ImageView ivAdd;

        public SearchViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
