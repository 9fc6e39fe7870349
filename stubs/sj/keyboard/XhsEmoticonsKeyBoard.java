/*
 * Stand-in for the emoticon keyboard library (not served): an input row (voice button, text
 * field, emoticon button, send button) over a function panel that shows the emoticon page or the
 * app's function views; a tapped emoticon goes to the listener of its page set.
 */
package sj.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.adapter.PageSetAdapter;
import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;

public class XhsEmoticonsKeyBoard extends LinearLayout {
    private final EmoticonsEditText etChat;
    private final Button btnVoice;
    private final Button btnFace;
    private final Button btnMore;
    private final Button btnSend;
    private final FuncLayout funcLayout;
    private final LinearLayout emoticonPage;
    private final List<View> funcViews = new ArrayList<>();
    private final List<FuncLayout.OnFuncKeyBoardListener> funcListeners = new ArrayList<>();

    public XhsEmoticonsKeyBoard(Context context) {
        this(context, null);
    }

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        btnVoice = button("语音");
        etChat = new EmoticonsEditText(context);
        btnFace = button("表情");
        btnMore = button("更多");
        btnSend = button("发送");
        row.addView(btnVoice);
        row.addView(etChat, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(btnFace);
        row.addView(btnMore);
        row.addView(btnSend);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        funcLayout = new FuncLayout(context);
        funcLayout.setVisibility(GONE);
        emoticonPage = new LinearLayout(context);
        funcLayout.addView(emoticonPage);
        addView(funcLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        btnFace.setOnClickListener(v -> toggleFunc(emoticonPage));
        btnMore.setOnClickListener(v -> toggleFunc(funcViews.isEmpty() ? null : funcViews.get(0)));
    }

    private Button button(String text) {
        Button button = new Button(getContext());
        button.setText(text);
        return button;
    }

    private void toggleFunc(View page) {
        if (page == null) {
            return;
        }
        if (funcLayout.getVisibility() == VISIBLE && page.getVisibility() == VISIBLE) {
            reset();
            return;
        }
        for (int i = 0; i < funcLayout.getChildCount(); i++) {
            funcLayout.getChildAt(i).setVisibility(funcLayout.getChildAt(i) == page ? VISIBLE : GONE);
        }
        funcLayout.setVisibility(VISIBLE);
        for (FuncLayout.OnFuncKeyBoardListener listener : funcListeners) {
            listener.OnFuncPop(funcLayout.getHeight());
        }
    }

    public EmoticonsEditText getEtChat() {
        return etChat;
    }

    public Button getBtnSend() {
        return btnSend;
    }

    public Button getBtnVoice() {
        return btnVoice;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(PageSetAdapter adapter) {
        emoticonPage.removeAllViews();
        for (Object emoticon : adapter.getEmoticons()) {
            TextView item = new TextView(getContext());
            item.setText(emoticon instanceof EmoticonEntity ? ((EmoticonEntity) emoticon).getContent()
                    : String.valueOf(((com.sj.emoji.EmojiBean) emoticon).emoji));
            item.setPadding(12, 12, 12, 12);
            item.setOnClickListener(v -> adapter.getListener().onEmoticonClick(emoticon, 0, false));
            emoticonPage.addView(item);
        }
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener listener) {
        funcListeners.add(listener);
    }

    public void addFuncView(View view) {
        funcViews.add(view);
        view.setVisibility(GONE);
        funcLayout.addView(view);
    }

    public void isShowFuncView(boolean show) {
        btnMore.setVisibility(show ? VISIBLE : GONE);
    }

    public boolean isSoftKeyboardPop() {
        return funcLayout.getVisibility() == VISIBLE || etChat.hasFocus();
    }

    public void reset() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etChat.getWindowToken(), 0);
        etChat.clearFocus();
        if (funcLayout.getVisibility() == VISIBLE) {
            funcLayout.setVisibility(GONE);
            for (FuncLayout.OnFuncKeyBoardListener listener : funcListeners) {
                listener.OnFuncClose();
            }
        }
    }
}
