/*
 * Lets the user reorder, pin to top, select and remove saved quotes, then writes the final list
 * back to the database. onActivityCreated binds the views, wires the adapter with drag-and-drop
 * and click handlers, and loads the stored list from DBManager into both mSelfList and the
 * adapter. Selecting and deleting change only the in-memory list and adapter. Nothing is persisted
 * until a CustomEditEvent arrives on the bus, when doOptionalEdit replaces the stored rows inside
 * one transaction and closes the host activity. The bus registration made in onCreateView is
 * undone in onDestroyView.
 */
package com.dx168.efsmobile.quote.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.nortevio.data.customequote.CustomeQuote;
import com.nortevio.tools.BusProvider;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.quote.Event;
import com.dx168.efsmobile.quote.adapter.SelfAdapter;
import com.dx168.efsmobile.quote.db.DBManager;
import com.dx168.efsmobile.quote.widget.QuoteCommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.TouchViewDraggableManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 序列排序页
 */
@NBSInstrumented
public class SelfEditFragment extends BaseFragment {

    public NBSTraceUnit _nbs_trace;

    private DynamicListView mListView;
    private ImageView mEditAllImage;
    private TextView mDeleteText;

    private SelfAdapter mDataAdapter;
    /**
     * Same list the adapter is filled from at load time; deletions are mirrored here, but saving
     * reads the adapter's items instead.
     */
    private List<CustomeQuote> mSelfList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.dx168.efsmobile.quote.fragment.SelfEditFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // Registering here lets the fragment receive CustomEditEvent; onDestroyView unregisters,
        // so each created view has one matching register and unregister.
        BusProvider.getInstance().register(this);
        View view = inflater.inflate(R.layout.fragment_list_edit, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.dx168.efsmobile.quote.fragment.SelfEditFragment");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: views must be looked up before initViews uses them, and initViews must
        // create the adapter before initData fills it.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * 初始化控件
     *
     * @param view 视图
     */
    protected void findViews(View view) {
        mListView = ((DynamicListView) view.findViewById(R.id.listView));
        mEditAllImage = (ImageView) view.findViewById(R.id.image_self_edit_all);
        mDeleteText = (TextView) view.findViewById(R.id.text_self_edit_del);
    }

    protected void initViews(Bundle savedInstanceState) {
        //配置适配器
        mDataAdapter = new SelfAdapter(getContext());
        mDataAdapter.setSelectedMode(true);
        mListView.setAdapter(mDataAdapter);
        mListView.enableDragAndDrop();
        // Drags start only from the row child with id list_item_self_move.
        mListView.setDraggableManager(new TouchViewDraggableManager(R.id.list_item_self_move));

        mDataAdapter.setOnActionClickListener(new SelfAdapter.OnActionClickListener() {
            @Override
            public void onClick(int position) {
                // A row tap toggles that row's selection, then refreshes the select-all icon and
                // the delete count.
                mDataAdapter.invertSelected(position);
                updateSelectView();
            }

            @Override
            public void toTop(int oldPosition) {
                selfToTop(oldPosition);
            }
        });

        mEditAllImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // On an empty list the click does nothing. Otherwise it selects every row, or,
                // when all are already selected, inverts them so that none stay selected.
                if (!mDataAdapter.getItems().isEmpty()) {
                    if (!mDataAdapter.isSelectAll()) {
                        mDataAdapter.selectAll();
                    } else {
                        mDataAdapter.invertAll();
                    }
                    updateSelectView();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The confirm dialog is built only when at least one row is selected.
                if (!mDataAdapter.getSelected().isEmpty()) {
                    //弹出对话框
                    showStockDelDialog();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * item置顶
     *
     * @param oldPosition 旧位置
     */
    private void selfToTop(int oldPosition) {
        // Position 0 is already on top, so nothing happens. The selection state is read before
        // removal, because removing shifts positions. Example: a selected row at position 3 is
        // removed, reinserted at 0, and then marked selected at index 0.
        if (oldPosition != 0) {
            CustomeQuote stock = mDataAdapter.getItem(oldPosition);
            boolean isSelected = mDataAdapter.getItemSelected(oldPosition);
            mDataAdapter.remove(stock);
            mDataAdapter.add(0, stock);

            if (isSelected) {
                mDataAdapter.selected(0);
            }
        }
    }

    protected void initData(Bundle savedInstanceState) {
        getSelf();
    }

    /**
     * 初始化数据
     *
     * @param dataList 数据列表
     */
    private void updateViews(List<CustomeQuote> dataList) {
        // Clearing first makes this a full replace, so loading twice does not duplicate rows.
        mDataAdapter.clear();
        mDataAdapter.addAll(dataList);

    }

    /**
     * 更新选择的视图
     */
    private void updateSelectView() {
        // Both branches show the selected count when anything is selected. Example: 3 of 5 rows
        // selected gives the delete label followed by "(3)" with the delete text selected and the
        // select-all icon unselected. With none selected, the plain label is shown and the delete
        // text is unselected.
        if (mDataAdapter.isSelectAll()) {
            mEditAllImage.setSelected(true);
            mDeleteText.setText(getString(R.string.stock_self_del) + "(" + mDataAdapter.getSelected().size() + ")");
            mDeleteText.setSelected(true);
        } else {
            mEditAllImage.setSelected(false);

            if (mDataAdapter.getSelected().isEmpty()) {
                mDeleteText.setText(getString(R.string.stock_self_del));
                mDeleteText.setSelected(false);
            } else {
                mDeleteText.setSelected(true);
                mDeleteText.setText(getString(R.string.stock_self_del) + "(" + mDataAdapter.getSelected().size() + ")");
            }
        }
    }

    /**
     * 删除股票对话框
     */
    private void showStockDelDialog() {
        QuoteCommonDialog dialog = QuoteCommonDialog.creatDialog(getActivity());
        dialog.setMessage(R.string.dialog_delete_selected_stocks);
        // The cancel button only records the click for tracing.
        dialog.setLeftButtonInfo(getString(R.string.common_dialog_cancel), new QuoteCommonDialog.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.setRightButtonInfo(getString(R.string.common_dialog_confirm), new QuoteCommonDialog.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                //同步删除
                ArrayList<CustomeQuote> selected = (ArrayList<CustomeQuote>)((ArrayList<CustomeQuote>)mDataAdapter.getSelected()).clone();
                doOptionalDelete(selected);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void getSelf() {
        // Rows come from the database in the order DBManager returns them. That order is what the
        // adapter shows.
        mSelfList = DBManager.getInstance(getActivity()).queryCustomShares();
        updateViews(mSelfList);
    }

    /**
     * 从列表和适配器中移除选中的数据
     */
    private void doOptionalDelete(List<CustomeQuote> selected) {
        // Each selected quote is removed from mSelfList and from the adapter. The database is
        // untouched here; only doOptionalEdit later saves the remaining adapter items. The
        // select-all icon and delete count are refreshed afterwards.
        for(int i = 0; i < selected.size(); i++ ) {
            mSelfList.removeAll(selected);
            mDataAdapter.remove(selected.get(i));
        }
        updateSelectView();
    }


    /**
     * 点击保存进行同步操作
     */
    private void doOptionalEdit() {
        // The guard skips saving when the view has not been set up yet, for example when an event
        // arrives before onActivityCreated.
        if (mListView!=null && mDataAdapter.getItems()!=null) {
            List<CustomeQuote> customeQuotes ;
            try {
                //开启事务
                ActiveAndroid.beginTransaction();
                //删除表的所有数据
                DBManager.getInstance(getActivity()).deleteAllCustom();
                // The stored table was emptied just above, so the rows written next become the
                // complete saved list.
                customeQuotes = mDataAdapter.getItems();
                //倒序出来
                Collections.reverse(customeQuotes);
                //逐个插入新列表中的数据
                if (customeQuotes!=null && customeQuotes.size()>0){
                    for (int i=0;i<customeQuotes.size();i++){
                        DBManager.getInstance(getActivity()).saveCustomeShare(0,customeQuotes.get(i).id,
                                customeQuotes.get(i).quoteName,customeQuotes.get(i).marketType,customeQuotes.get(i).marketId,
                                customeQuotes.get(i).decimalDigits);
                    }
                }

                //设置成功
                ActiveAndroid.setTransactionSuccessful();
            } catch (Exception e) {
                // On failure setTransactionSuccessful is skipped, so endTransaction does not
                // commit the delete or the inserts.
                e.printStackTrace();
            }
            finally {
                //关闭事务
                ActiveAndroid.endTransaction();
                //通知关闭fragment
                BusProvider.getInstance().post(new Event.CustomCategoriesChangeEvent(2));
                // This runs whether saving succeeded or not. The change event is posted, the host
                // activity is always finished, and getActivity() must be non-null here.
                getActivity().finish();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onCustomEditEvent(Event.CustomEditEvent customEditEvent) {
        // The bus event is what triggers saving.
        doOptionalEdit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.dx168.efsmobile.quote.fragment.SelfEditFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.dx168.efsmobile.quote.fragment.SelfEditFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.dx168.efsmobile.quote.fragment.SelfEditFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.dx168.efsmobile.quote.fragment.SelfEditFragment");
    }
}
