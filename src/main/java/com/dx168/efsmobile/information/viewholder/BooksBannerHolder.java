/*
 * Shows a grid of book ads in a RecyclerView row. feedData keeps the list in bookDatas and builds
 * a SimpleAdapter from the per-book maps that buildBookItems makes, with a view binder that loads
 * cover URLs through Glide. A grid tap reads the book at the tapped index, opens its URL, then
 * reports the click to the info API. On success it writes the returned value into the book's
 * playCount and calls feedData again to rebuild the grid.
 */
package com.dx168.efsmobile.information.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.base.utils.DataHelper;
import com.nortevio.data.information.InfoAdCollect;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.utils.DefaultDrawableCreator;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.dx168.efsmobile.wechat.WechatHelper;
import com.dx168.efsmobile.widgets.InScrollGridView;
import com.belromex.library.provider.ApiFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BooksBannerHolder extends RecyclerView.ViewHolder implements SpecialHolderImpl<List<InfoAdCollect.BookAd>> {

    public static final int LAYOUT_ID = R.layout.item_interest_books_banner;

    /**
     * These map keys are shared by buildBookItems and the from array in feedData. The from and to
     * arrays pair each key with a view id by position, so their orders must match.
     */
    private static final String KEY_BOOK_IMG = "key_book_img";
    private static final String KEY_BOOK_TITLE = "key_book_title";
    private static final String KEY_BOOK_READ = "key_book_read";

    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.lv_books)
    InScrollGridView lvBooks;

    private List<InfoAdCollect.BookAd> bookDatas;

    public BooksBannerHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        initView();
    }

    protected void initView() {
        tvMore.setOnClickListener(view -> {
            SensorsAnalyticsData.track(itemView.getContext(), "zx_cnxh_book_more");
            WechatHelper.getInstance().lunchMiniProgram(itemView.getContext(), "YOUR_MINI_PROGRAM_ID", "");
        });
        // The position i indexes bookDatas directly, which holds because the adapter's items are
        // built from that same list in the same order.
        lvBooks.setOnItemClickListener((adapterView, view, i, l) -> {
            SensorsAnalyticsData.track(itemView.getContext(), "zx_cnxh_book");
            InfoAdCollect.BookAd book = bookDatas.get(i);
            // A failure to start the web page is only printed, so the click is still reported to
            // the API below.
            try {
                itemView.getContext().startActivity(WebViewActivity.buildIntent(itemView.getContext(), book.adUrl));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The request runs on the io scheduler and its result is handled on the main thread,
            // where the grid may be touched. Errors reach the empty handler and change nothing.
            ApiFactory.getInfoApi().adClick(book.id, UserHelper.getInstance().getUserInfo().getUsername())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tResult -> {
                        if (tResult.isSuccess() && lvBooks != null) {
                            // The response data is taken as the book's new count.
                            // Calling feedData again rebuilds the adapter so the grid shows it.
                            book.playCount = tResult.data;
                            feedData(bookDatas);
                        }
                    }, throwable -> {

                    });
        });
    }

    /**
     * Builds one map per book, in list order, holding the cover URL, the title and a reading-count
     * line. Counts above 100000 go through DataHelper.formatNum and others print as plain digits,
     * so 5000 gives "5000" and exactly 100000 also stays "100000"; each is followed by the same
     * fixed suffix.
     */
    private List<Map<String, Object>> buildBookItems(final List<InfoAdCollect.BookAd> books) {
        return new ArrayList<Map<String, Object>>() {
            {
                for (InfoAdCollect.BookAd book : books) {
                    String readNum = book.playCount > 100000 ? DataHelper.formatNum(book.playCount, 1, 2) : book.playCount + "";
                    add(new HashMap<String, Object>() {
                        {
                            put(KEY_BOOK_IMG, book.coverPic);
                            put(KEY_BOOK_TITLE, book.adTitle);
                            put(KEY_BOOK_READ, readNum + "人同时在读");
                        }
                    });
                }
            }
        };
    }

    @Override
    public void feedData(List<InfoAdCollect.BookAd> data) {
        this.bookDatas = data;
        SimpleAdapter booksAdapter = new SimpleAdapter(itemView.getContext(), buildBookItems(data),
                R.layout.item_interest_book, new String[]{KEY_BOOK_IMG, KEY_BOOK_TITLE, KEY_BOOK_READ},
                new int[]{R.id.iv_book, R.id.tv_title, R.id.tv_read_num});
        // The binder handles only ImageView targets with String data, loading the URL through
        // Glide and returning true. Returning false for the title and count lets SimpleAdapter set
        // those TextViews itself.
        booksAdapter.setViewBinder((view, data1, s) -> {
            boolean updated = false;
            if (view instanceof ImageView && data1 instanceof String) {
                DefaultDrawableCreator.getInstance().get(view, drawable -> {
                    GlideApp.with(view.getContext())
                            .load(data1.toString())
                            .placeholder(drawable)
                            .error(drawable)
                            .into((ImageView) view);
                });
                updated = true;
            }
            return updated;
        });
        lvBooks.setAdapter(booksAdapter);
    }
}
