/*
 * Adapts a list of watchlist quotes for an edit screen. Each row shows the exchange, name and
 * display code, a check mark and a move-to-top button. Taps on the check mark or the description
 * area call onClick with the row position, and the top button calls toTop. Both go through one
 * optional listener. The check image shows the checked icon only when getItemViewSelectType
 * returns 1 for the row.
 */
package com.dx168.efsmobile.quote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.data.customequote.CustomeQuote;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.quote.QuoteUtil;

public class SelfAdapter extends BaseAdapter<CustomeQuote> {

    /**
     * May be null. Taps are then ignored, since every handler checks it first.
     */
    private OnActionClickListener onActionClickListener;

    public SelfAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        CustomeQuote quote = getItem(position);
        return quote.hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no view to recycle. Its holder is stored in the
        // view's tag so that later calls skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_self_edit, parent, false);
            viewHolder.check = ((ImageView) convertView.findViewById(R.id.list_item_self_check));
            viewHolder.desc = convertView.findViewById(R.id.list_item_self_desc);
            viewHolder.exchange = ((TextView) convertView.findViewById(R.id.list_item_self_exchange));
            viewHolder.name = ((TextView) convertView.findViewById(R.id.list_item_self_name));
            viewHolder.code = ((TextView) convertView.findViewById(R.id.list_item_self_symbol));
            viewHolder.move = ((ImageView) convertView.findViewById(R.id.list_item_self_move));
            viewHolder.top = ((ImageView) convertView.findViewById(R.id.list_item_self_top));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = ((ViewHolder) convertView.getTag());
        }

        CustomeQuote item = getItem(position);
        viewHolder.exchange.setText(item.marketId);
        viewHolder.name.setText(item.quoteName);
        // The first row hides its move-to-top button because it is already at the top.
        viewHolder.top.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        if ("cn".equals(item.marketType)) {
            // The same code shortening as in the search list applies, except that the market id is
            // compared ignoring case here, so "sz" also counts.
            if ("SZ".equalsIgnoreCase(item.marketId) || "SH".equalsIgnoreCase(item.marketId)) {
                viewHolder.code.setText(QuoteUtil.getStockCodeWithouPre(item.id));
            } else {
                viewHolder.code.setText(item.id);
            }
        } else if ("hk".equals(item.marketType)) {
            viewHolder.code.setText(QuoteUtil.getStockCodeWithouPre(item.id));
        } else {
            viewHolder.code.setText(item.id);
        }

        // Handlers are reattached on every call so that they capture this row's position. Both the
        // check mark and the description area report onClick.
        viewHolder.check.setOnClickListener(v -> {
            if (onActionClickListener != null) {
                onActionClickListener.onClick(position);
            }
        });
        viewHolder.top.setOnClickListener(v -> {
            if (onActionClickListener != null) {
                onActionClickListener.toTop(position);
            }
        });
        viewHolder.desc.setOnClickListener(v -> {
            if (onActionClickListener != null) {
                onActionClickListener.onClick(position);
            }
        });
        //修改选中样式
        viewHolder.check.setImageResource( getItemViewSelectType(position) == 1 ? R.drawable.ic_check_true : R.drawable.ic_check_false);
        return convertView;
    }

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }

    public interface OnActionClickListener {
        void onClick(int position);

        void toTop(int position);
    }

    class ViewHolder {
        ImageView check;
        TextView exchange;
        TextView code;
        TextView name;
        ImageView top;
        ImageView move;
        /**
         * Held as a plain View because only its click is used.
         */
        View desc;
    }
}
