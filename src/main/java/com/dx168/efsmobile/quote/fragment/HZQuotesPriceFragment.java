/*
 * Shows up to three quote slots side by side, each with a name, last price, change and change
 * percent, and fills them from quote events on the Otto bus. setCategories supplies the slot list,
 * the wider realCs list and startPosition, the index in realCs of slot 0;
 * setPriceContainerVisibility then shows one slot per category. onEventAsync matches an incoming
 * quote to a slot on a background thread and paints it on the main thread through setTextAndColor.
 * A tap either moves the highlighted slot and posts an HSSelectEvent, or opens StockDetailFrag;
 * currentIndex remembers the highlight.
 */
package com.dx168.efsmobile.quote.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.base.base.NavHelper;
import com.nortevio.data.javabean.BaseQuoteBean;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.home.HomeEvent;
import com.dx168.efsmobile.quote.QuoteCalculator;
import com.dx168.efsmobile.quote.QuoteUtil;
import com.dx168.efsmobile.stock.fragment.StockDetailFrag;
import com.github.mikephil.charting.utils.Utils;
import com.prisalio.gbs.quote.model.StockQuote;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class HZQuotesPriceFragment extends Fragment {

  /**
   * Market type a quote must carry for onEventAsync to handle it; set through setTagString.
   */
  private String tagString = "";

  /**
   * Fixed number of slots; items, the view-building loop and the quote search are all sized by it.
   */
  static final int ITEM_COUNT = 3;
  QuotePriceViewHolder[] items = new QuotePriceViewHolder[ITEM_COUNT];
  /**
   * Slot data copied in by setCategories; slot i shows categories.get(i), and the list size
   * decides how many slots are visible.
   */
  List<BaseQuoteBean> categories = new ArrayList<>();
  /**
   * Kept by reference from the caller; a tap on slot i reads realCs.get(startPosition + i).
   */
  List<BaseQuoteBean> realCs = new ArrayList<>();
  private View contentView;
  /**
   * Set by every QuotePriceViewHolder constructor, so it ends up holding the binding of the last
   * holder built; unbound in onDestroyView.
   */
  private Unbinder unbinder;
  /**
   * Slot currently highlighted, or -1 before any choice; read when the slots are first built and
   * changed only by handleSectionClick.
   */
  private int currentIndex = -1;
  /**
   * Both palettes hold colour resource ids, not colour values, and differ only in the section
   * background.
   */
  public HolderColor selected =
      new HolderColor(R.color.black_333333, R.color.quote_rise_bg, R.color.quote_fall_bg,
          R.color.quote_equal_bg, R.color.quote_dark_black);
  public HolderColor unselected = new HolderColor(R.color.black_333333, R.color.quote_rise_bg,
          R.color.quote_fall_bg, R.color.quote_equal_bg, R.color.common_black_back);

  /**
   * Index in realCs of the item shown in slot 0.
   */
  private int startPosition;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    NBSFragmentSession.fragmentOnCreateViewBegin(HZQuotesPriceFragment.this.getClass().getName(), "com.dx168.efsmobile.quote.fragment.HZQuotesPriceFragment", container);
    // The inflated view is cached, so a recreated view reuses the same slots, holders and
    // listeners instead of building them again.
    if (contentView == null) {
      contentView = inflater.inflate(R.layout.hz_fragment_quotes_price, container, false);
      LinearLayout quoteContainer = (LinearLayout) contentView.findViewById(R.id.ll_quote_price);
      for (int i = 0; i < ITEM_COUNT; i++) {
        View item = inflater.inflate(R.layout.hz_item_quote_choose_price, quoteContainer, false);
        // Weight 1 on each slot splits the row width evenly among the three.
        LinearLayout.LayoutParams lp =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        item.setLayoutParams(lp);
        quoteContainer.addView(item);
        // On the first build currentIndex is still -1, so every holder starts with the unselected
        // palette.
        if (i == currentIndex) {
          items[i] = new QuotePriceViewHolder(item, selected);
        } else {
          items[i] = new QuotePriceViewHolder(item, unselected);
        }
        // The tag carries the slot index so the shared click logic knows which slot was tapped.
        items[i].section.setTag(i);
        items[i].section.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            SensorsAnalyticsData.track(getActivity(), "mket_index");
            // The tag indexes categories directly, so the tapped slot needs a matching category.
            handleSectionClick((Integer) v.getTag(), categories.get((Integer) v.getTag()));
            NBSActionInstrumentation.onClickEventExit();
          }
        });
        // i runs from 0 to 2, so a 1dp divider view is added after each slot.
        if (i != 3) {
          View divide = new View(getContext());
          divide.setBackgroundColor(0xffEFEFEF);
          LinearLayout.LayoutParams divideLp =
              new LinearLayout.LayoutParams((int) Utils.convertDpToPixel(1), ViewGroup.LayoutParams.MATCH_PARENT);
          divideLp.gravity = Gravity.CENTER_VERTICAL;
          divide.setLayoutParams(divideLp);
          quoteContainer.addView(divide);
        }
      }
    }
    NBSFragmentSession.fragmentOnCreateViewEnd(HZQuotesPriceFragment.this.getClass().getName(), "com.dx168.efsmobile.quote.fragment.HZQuotesPriceFragment");
    return contentView;
  }

  /**
   * Routes a tap by the market of realCs.get(startPosition + position). For a cn item among
   * realCs's first three, tapping the highlighted slot opens StockDetailFrag and tapping another
   * slot moves the highlight. Example: startPosition 0, currentIndex -1, a tap on cn slot 1 resets
   * slot 0, highlights slot 1 and posts the event with 1; a second tap on slot 1 opens its detail
   * page.
   */
  private void handleSectionClick(int position, BaseQuoteBean category) {
    if (category != null) {
      if ("cn".equals(realCs.get(startPosition + position).marketType) && startPosition + position < 3) {
        if (currentIndex != -1 && currentIndex == position) {
          NavHelper.launchFrag(getActivity(), StockDetailFrag.class.getName(),
              NavHelper.obtainArg("详情", "STOCK_MARKET", realCs.get(startPosition + position).marketType, "STOCK_CODE",
                  realCs.get(startPosition + position).id, "STOCK_NAME", realCs.get(startPosition + position).quoteName));
        } else {
          // With no earlier highlight, slot 0 is treated as the previous one so it gets reset.
          if (currentIndex == -1) currentIndex = 0;
          items[currentIndex].setColor(unselected);
          // The old slot gets the light background, and the new one gets selected.bg through
          // setBackgroundColor after its palette is swapped.
          if ("cn".equals(realCs.get(startPosition + position).marketType) && startPosition + position < 3)
            items[currentIndex].section.setBackgroundColor(getResources().getColor(R.color.quote_light_black));
          currentIndex = position;
          items[currentIndex].setColor(selected);
          if ("cn".equals(realCs.get(startPosition + position).marketType) && startPosition + position < 3)
            setBackgroundColor(items[currentIndex]);
          // The posted value is the slot index, not the realCs index.
          if ("cn".equals(realCs.get(startPosition + position).marketType) && startPosition + position < 3)
            BusProvider.getInstance().post(new HomeEvent.HSSelectEvent(position));
        }
      } else {
        // Items outside that cn range open the detail page only when their market is neither hk
        // nor us; taps on hk and us items do nothing.
        if (!"hk".equals(realCs.get(startPosition + position).marketType) && !"us".equals(realCs.get(startPosition + position).marketType)) {
          NavHelper.launchFrag(getActivity(), StockDetailFrag.class.getName(),
                  NavHelper.obtainArg("详情", "STOCK_MARKET", realCs.get(startPosition + position).marketType, "STOCK_CODE",
                          realCs.get(startPosition + position).id, "STOCK_NAME", realCs.get(startPosition + position).quoteName));
        }
      }
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Registered once the view exists and unregistered in onDestroyView, so quote events arrive
    // only while the slots are built.
    BusProvider.getInstance().register(this);
  }

  @Override
  public void onDestroyView() {
    unbinder.unbind();
    BusProvider.getInstance().unregister(this);
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    NBSFragmentSession.fragmentSessionResumeBegin(HZQuotesPriceFragment.this.getClass().getName(), "com.dx168.efsmobile.quote.fragment.HZQuotesPriceFragment");
    super.onResume();
    // Resuming reapplies slot visibility, which covers setCategories calls made while the fragment
    // was not resumed.
    setPriceContainerVisibility();
    NBSFragmentSession.fragmentSessionResumeEnd(HZQuotesPriceFragment.this.getClass().getName(), "com.dx168.efsmobile.quote.fragment.HZQuotesPriceFragment");
  }

  @Subscribe
  public void onEventAsync(HomeEvent.MarketStockQuoteEvent newQuoteEvent) {
    // With no categories no slot can match, so the quote is dropped before any thread switch.
    if (categories == null || categories.size() == 0) return;
    final StockQuote quote = newQuoteEvent.getStockQuote();
    // Only quotes of the market set by setTagString are handled.
    if(quote.marketType.equals(tagString)){
    // The slot search runs on the computation scheduler and the view update on the main thread.
    Observable.just(quote)
        .subscribeOn(Schedulers.computation())
        .map(new Func1<StockQuote, Integer>() {
          // Finds the slot showing this quote and sets its decimal digits by market.
          @Override
          public Integer call(StockQuote stockQuote) {
            int index = -1;
            // Scans at most ITEM_COUNT slots, stops early when categories is shorter, and takes
            // the first slot whose id equals the quote id. Example: categories [A, B] and a quote
            // with B's id give index 1.
            for (int i = 0; i < ITEM_COUNT; i++) {
              if (i >= categories.size()) {
                break;
              }
              if (categories.get(i).id.equals(quote.quoteId)) {
                Log.d("lc", ":                 Log.d(\"lc\",setTextAndColor(quote\": \" + );\n" + items[i]);
                // decimalDigits is written on the shared quote object before the main thread
                // formats it: 3 for us and hk, 2 for any other market.
                if(categories.get(i).marketType.equals ("us") || categories.get(i).marketType.equals ("hk"))
                  quote.decimalDigits =3;
                else
                  quote.decimalDigits =2;
                index = i;
                break;
              }
            }
            return index;
          }
        })
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {

      }

      @Override
      public void onNext(Integer integer) {
        // -1 means no slot shows this quote.
        if (integer != -1) {
          setTextAndColor(quote, items[integer]);
        }
      }
    });
  } }

  /**
   * Picks the colour from the sign of the QuoteCalculator up/drop value: above 0 rise, below 0
   * fall, exactly 0 equal. The palette is read here, so after handleSectionClick swaps a palette,
   * the text colours change only on the next quote update.
   */
  private void setTextAndColor(StockQuote quote, QuotePriceViewHolder vh) {
    if (quote != null) {
      double updrop = QuoteCalculator.computeUpdrop(quote);
      int color;
      if (updrop > 0) {
        color = vh.color.rise;
      } else if (updrop < 0) {
        color = vh.color.fall;
      } else {
        color = vh.color.equal;
      }
      vh.priceText.setText(
              QuoteUtil.formatWithDefault(Double.valueOf(""+quote.LsPri), quote.decimalDigits));
      Log.d("lc15184", ": "+quote.LsPri);
      // With a last price of 0 the change goes through formatWithDefault, otherwise through
      // formatWithPre; both use the digits set in onEventAsync.
      vh.priceFloatText.setText(quote.LsPri==0?QuoteUtil.formatWithDefault(updrop, quote.decimalDigits)
              :QuoteUtil.formatWithPre(updrop, quote.decimalDigits));
      vh.priceFloatPercentText.setText(QuoteCalculator.computeUpdropPercent(quote));
      // Palette entries are resource ids and are resolved to colours through getResources on every
      // update.
      vh.nameText.setTextColor(getResources().getColor(vh.color.name));
      vh.priceText.setTextColor(getResources().getColor(color));
      vh.priceFloatText.setTextColor(getResources().getColor(color));
      vh.priceFloatPercentText.setTextColor(getResources().getColor(color));
    }
  }

  /**
   * Paints the section with the background of the holder's current palette.
   */
  private void setBackgroundColor(QuotePriceViewHolder vh){
    vh.section.setBackgroundColor(getResources().getColor(vh.color.bg));
  }
  /**
   * With n categories, n from 0 to 2, slots before n show prices and slots from n on are hidden. A
   * count of 3 shows every slot, and larger counts leave the slots as they are.
   */
  private void setPriceContainerVisibility() {
    switch (categories.size()) {
      case 0: {
        showAddButtonAtPosition(0);
        break;
      }
      case 1: {
        showPriceAtPosition(0);
        showAddButtonAtPosition(1);
        break;
      }
      case 2: {
        showPriceAtPosition(0);
        showPriceAtPosition(1);
        showAddButtonAtPosition(2);
        break;
      }
      case 3: {
        showPriceAtPosition(0);
        showPriceAtPosition(1);
        showPriceAtPosition(2);
        break;
      }
      default: {
      }
    }
  }

  /**
   * Slots before position are shown with their price area and the add button hidden. The slot at
   * position and all later slots are made invisible as a whole.
   */
  private void showAddButtonAtPosition(int position) {
    for (int i = 0; i < ITEM_COUNT; i++) {
      if (i < position) {
        items[i].section.setVisibility(View.VISIBLE);
        items[i].priceContainer.setVisibility(View.VISIBLE);
        items[i].addQuoteButton.setVisibility(View.GONE);
      } else if (i == position) {
        items[i].section.setVisibility(View.INVISIBLE);
      } else {
        items[i].section.setVisibility(View.INVISIBLE);
      }
    }
  }

  /**
   * The only place a slot's name is set; the price texts wait for the next quote event.
   */
  private void showPriceAtPosition(int position) {
    items[position].nameText.setText(categories.get(position).quoteName);
    items[position].section.setVisibility(View.VISIBLE);
    items[position].priceContainer.setVisibility(View.VISIBLE);
    items[position].addQuoteButton.setVisibility(View.GONE);
  }

  /**
   * categories is copied, so later changes to the caller's list do not reach the slots, while
   * realCs is kept as given. Visibility is refreshed at once only when resumed; otherwise onResume
   * applies it.
   */
  public void setCategories(List<BaseQuoteBean> categories,List<BaseQuoteBean> realCs,int startPosition) {
    this.categories = new ArrayList<>(categories);
    this.realCs = realCs;
    this.startPosition = startPosition;
    if (isResumed()) {
      setPriceContainerVisibility();
    }
  }

  /**
   * Holds one slot's views and its current palette; setColor swaps the palette, and painting reads
   * it.
   */
  class QuotePriceViewHolder {

    ViewGroup priceContainer;
    TextView nameText;
    TextView priceText;
    TextView priceFloatText;
    TextView priceFloatPercentText;
    View addQuoteButton;
    ViewGroup section;
    HolderColor color ;


    /**
     * Looks up the views by id, then binds with ButterKnife and stores the returned Unbinder in
     * the fragment's field.
     */
    QuotePriceViewHolder(View itemView) {
      priceContainer = (ViewGroup) itemView.findViewById(R.id.ll_price_container);
      nameText = (TextView) itemView.findViewById(R.id.tv_category_name);
      priceText = (TextView) itemView.findViewById(R.id.tv_category_price);
      priceFloatText = (TextView) itemView.findViewById(R.id.tv_category_price_float);
      priceFloatPercentText = (TextView) itemView.findViewById(R.id.tv_category_price_float_percent);
      addQuoteButton = itemView.findViewById(R.id.v_add_custom_quote);
      section = (ViewGroup) itemView.findViewById(R.id.quote_price_section);
      unbinder = ButterKnife.bind(this, itemView);
    }

    public QuotePriceViewHolder(View view, HolderColor holderColor) {
      this(view);
      setColor(holderColor);
    }

    public void setColor(HolderColor holderColor){
      this.color = holderColor;
    }
  }

  /**
   * Colour resource ids for one slot: name text, rising, falling and unchanged prices, and the
   * section background.
   */
  public class HolderColor {
    int name;
    int rise;
    int fall;
    int equal;
    int bg;

    public HolderColor(int name, int rise, int fall, int equal, int bg) {
      this.name = name;
      this.rise = rise;
      this.fall = fall;
      this.equal = equal;
      this.bg = bg;
    }
  }

  public String getTagString() {
    return tagString;
  }

  public void setTagString(String tagString) {
    this.tagString = tagString;
  }
         /**
          * onCreate, onStart and onPause each call through to super, wrapped by NBS trace and
          * session calls named with this class.
          */
         public NBSTraceUnit _nbs_trace;public void onCreate(Bundle savedInstanceState) {NBSTraceEngine.startTracingInFragment(HZQuotesPriceFragment.this.getClass().getName());super.onCreate(savedInstanceState);    NBSFragmentSession.fragmentOnCreateEnd(HZQuotesPriceFragment.this.getClass().getName());}public void onStart() { NBSFragmentSession.getInstance().fragmentSessionStarted(HZQuotesPriceFragment.this.getClass().getName(),"com.dx168.efsmobile.quote.fragment.HZQuotesPriceFragment"); super.onStart();NBSFragmentSession.fragmentStartEnd(HZQuotesPriceFragment.this.getClass().getName(),"com.dx168.efsmobile.quote.fragment.HZQuotesPriceFragment");}public void onPause() {NBSFragmentSession.getInstance().fragmentSessionPause(HZQuotesPriceFragment.this.getClass().getName(),this.isVisible()); super.onPause(); }
       }
