/*
 * Shows a one-to-one text chat with the support contact passed in as a Csr argument, on top of the
 * Hyphenate chat client. Loaded and incoming messages are held as AppMessage items in
 * AppChatAdapter, and the time labels of the whole list are recalculated after each change. To
 * send, an EMMessage is built, extension fields are attached and it is sent, and a local copy
 * appears at once as SENDING. The SDK status callback then flips that copy to SUCCESS or
 * ERROR_SEND by message id. Scrolling to the top loads older history, and a banner reports new
 * messages that arrive while the list is scrolled up.
 */
package com.nortevio.hxchat.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import com.nortevio.data.AppMessage
import com.nortevio.data.Csr
import com.nortevio.data.MessageSendState
import com.nortevio.hxchat.R
import com.nortevio.hxchat.chat.ChatHelper
import com.nortevio.hxchat.chat.listener.ILoginCallBack
import com.nortevio.hxchat.keyboard.ChatFunctionView
import com.nortevio.hxchat.keyboard.Constants
import com.nortevio.hxchat.keyboard.SimpleCommonUtils
import com.nortevio.hxchat.tools.bindView
import com.nortevio.hxchat.tools.hasNoWord
import com.nortevio.hxchat.tools.hide
import com.nortevio.hxchat.tools.show
import com.nortevio.hxchat.tools.toast
import com.nortevio.hxchat.ui.adapter.AppChatAdapter
import com.nortevio.hxchat.ui.mvp.IAppChatView
import com.nortevio.tools.BusProvider
import com.nortevio.tools.PubUtil
import com.nortevio.tools.UserHelper
import com.nortevio.ytxaegis.chat.listener.AppMessageListener
import com.google.common.eventbus.Subscribe
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.jude.easyrecyclerview.EasyRecyclerView
import com.sj.emoji.EmojiBean

import sj.keyboard.XhsEmoticonsKeyBoard
import sj.keyboard.data.EmoticonEntity
import sj.keyboard.interfaces.EmoticonClickListener
import sj.keyboard.widget.FuncLayout

/**
 * Created through newInstance so that the contact is present in the arguments by the time
 * onViewCreated runs.
 */
class ChatFragment : Fragment(), IAppChatView {

  private var chatFunView: ChatFunctionView? = null

  private val msgLayout: RelativeLayout by bindView(R.id.chatting_msg_layout)
  private val keyboard: XhsEmoticonsKeyBoard by bindView(R.id.wx_chat_keyboard)
  private val chatList: EasyRecyclerView by bindView(R.id.chatting_recyclerView)
  private val newMsgAlertRl: RelativeLayout by bindView(R.id.rl_new_msg_alert_content)
  private val alertConfirmTv: TextView by bindView(R.id.tv_confirm_new_msg_alert)
  private val alertCancelTv: ImageView by bindView(R.id.img_cancel_new_msg_alert)

  private val chatAdapter: AppChatAdapter by lazy {
    AppChatAdapter(activity)
  }
  private val layoutManager: LinearLayoutManager by lazy {
    LinearLayoutManager(activity)
  }
  /**
   * Mirrors the last value written to layoutManager.stackFromEnd, so the layout listener writes
   * only when the value changes.
   */
  private var isStackFromEnd = true

  /**
   * Replaced on every send, so the status callbacks rely on a captured id rather than this field.
   */
  private lateinit var mEMMessage: EMMessage
  /**
   * Assigned in onViewCreated before the listener is registered, since handleMessage reads its
   * hxid.
   */
  private lateinit var toChatUser: Csr

  /**
   * Keeps only messages sent by the current contact and moves them to the UI thread, because
   * onReceiveMessage touches the adapter and views.
   */
  private val listener = object : AppMessageListener() {

    override fun handleMessage(msg: AppMessage) {
      if (msg.from == toChatUser.hxid) {
        activity?.runOnUiThread { onReceiveMessage(msg) }
      }
    }

    override fun onFinish(emMsgs: List<EMMessage>) {
    }
  }
  //表情勾选监听
  private var emoticonClickListener: EmoticonClickListener<Any> =
      EmoticonClickListener<Any> { o, actionType, isDelBtn ->
        if (isDelBtn) {
          // The delete key removes text through SimpleCommonUtils, and any other key inserts the
          // emoji or emoticon text.
          SimpleCommonUtils.delClick(keyboard.etChat)
        } else {
          if (o == null) {
            return@EmoticonClickListener
          }
          // Big-image emoticons are ignored, so only text emoticons reach the input box.
          if (actionType == Constants.EMOTICON_CLICK_BIGIMAGE) {
          } else {
            var content: String? = null
            if (o is EmojiBean) {
              content = o.emoji
            } else if (o is EmoticonEntity) {
              content = o.content
            }
            if (TextUtils.isEmpty(content)) {
              return@EmoticonClickListener
            }
            // Inserting at selectionStart puts the emoticon at the cursor, even in the middle of
            // typed text.
            val index = keyboard.etChat.selectionStart
            val editable = keyboard.etChat.text
            editable.insert(index, content)
          }
        }
      }
  /**
   * 5 × 60 × 1000 = 300000 ms, the gap that calculateMsgsMaskTime uses to start a new time label.
   */
  private val DEFAULT_MSG_TIME_DISPLAY_INTERVAl: Long = 5 * 60 * 1000// default 5 min

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_chat, container, false)
  }

  /**
   * Order matters: the contact must be read before the listener can match senders, and initWidget
   * must attach the adapter and layout manager before initListeners and the history load use them.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    BusProvider.getInstance().register(this)
    toChatUser = arguments?.getParcelable(ARG_TALER) ?: Csr()
    ChatHelper.register(listener)
    initWidget()
    initListeners()
    loginHx()
    getLatestHistoryMsgs()
  }

  /**
   * Undoes the bus and ChatHelper registrations made in onViewCreated.
   */
  override fun onDestroy() {
    super.onDestroy()
    ChatHelper.unRegister(listener)
    BusProvider.getInstance().unregister(this)
  }

  /**
   * 初始化控件
   */
  private fun initWidget() {
    // Needs a context and must exist before initKeyBoard, which hands it to addFuncView.
    chatFunView = ChatFunctionView(context ?: throw NullPointerException(), this)
    initKeyBoard()

    layoutManager.orientation = LinearLayoutManager.VERTICAL
    // 设置orientation的方向, 以及是否reverse
    layoutManager.stackFromEnd = true
    chatList.layoutManager = layoutManager
    chatList.adapter = chatAdapter
  }

  private fun initKeyBoard() {
    SimpleCommonUtils.initEmoticonsEditText(keyboard.etChat)
    keyboard.setAdapter(SimpleCommonUtils.getCommonAdapter(context, emoticonClickListener))
    keyboard.addOnFuncKeyBoardListener(object : FuncLayout.OnFuncKeyBoardListener {
      override fun OnFuncClose() {

      }

      override fun OnFuncPop(height: Int) {
        // The 50 ms delay lets the panel take its height before the list scrolls, so the last
        // message stays visible above it.
        keyboard.postDelayed({
          scrollToBottom()
        }, 50)
      }
    })
    keyboard.addFuncView(chatFunView)
    keyboard.isShowFuncView(false)
    keyboard.btnVoice.isEnabled = false
    (keyboard.btnVoice as View).hide()
    // The input box is cleared after its text is handed on, even when the text was rejected as
    // empty.
    keyboard.btnSend.setOnClickListener {
      onSendTextMessageEvent(keyboard.etChat.text.toString())
      keyboard.etChat.setText("")
    }
  }

  private fun initListeners() {
    //上拉获取更多历史记录
    chatList.setOnScrollListener(object : RecyclerView.OnScrollListener() {

      override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
        // Hides the new-message banner once the last item is on screen, e.g. count 10 and last
        // visible position 9.
        if (layoutManager.findLastVisibleItemPosition() == chatAdapter.count - 1) {
          newMsgAlertRl.visibility = View.GONE
        }
      }
      override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        //向上拉
        val firstItemVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        // Reaching the top loads older history. The isRefreshing check skips new requests while
        // toggleProgress(true) shows one is still running.
        if (firstItemVisiblePosition == 0) {
          if (!chatList.swipeToRefresh.isRefreshing) {
            val firstMsg = chatAdapter.getItem(0)
            onRVRefresh(firstMsg?.createTime ?: System.currentTimeMillis())
          }
        }
      }
    })
    //触摸键盘外区域
    chatList.setOnTouchListener { _, _ ->
      keyboard.reset()
      keyboard.etChat.isCursorVisible = false
      // Returning false lets the list still handle the touch for scrolling after the keyboard is
      // reset.
      false
    }
    keyboard.etChat.setOnClickListener {
      keyboard.etChat.isCursorVisible = true
    }
    //item
    chatAdapter.addItemClickListener(
        object : AppChatAdapter.onItemClickListener {
         override fun onHeaderClick(position: Int) {
         }

         override fun onImageClick(view: View, position: Int) {
         }

         override fun onVoiceClick(imageView: ImageView?, position: Int) {
         }

         override fun onVideoClick(view: View, position: Int) {
         }

         override fun onFileClick(view: View, position: Int) {
         }

         override fun onNewsClick(url: String?, position: Int) {
         }

         override fun onMsgFailClick(view: View, createDate: Long, position: Int) {
           showMsgFailedPop(view, createDate, position)
         }
       }
    )
    alertConfirmTv.setOnClickListener {
      newMsgAlertRl.hide()
      scrollToBottom()
    }
    alertCancelTv.setOnClickListener { newMsgAlertRl.hide() }
    // Runs on each layout pass and switches stacking to suit how much content there is.
    chatList.addOnLayoutChangeListener({ _, _, _, _, _, _, _, _, _ ->
      // 如果数量大于12个应该是stackFromEnd才对
      val stackFromEnd = chatAdapter.allData?.size ?: 0 > 12 || layoutManager.findFirstCompletelyVisibleItemPosition() != 0
      if (stackFromEnd != isStackFromEnd) {
        isStackFromEnd = stackFromEnd
        layoutManager.stackFromEnd = isStackFromEnd
      }
    })
  }

  private fun loginHx() {
    // Both callbacks are empty, so the login result affects nothing in this fragment.
    ChatHelper.login(UserHelper.getInstance(activity).userInfo.hxid, UserHelper.getInstance(activity).userInfo.hxidPwd,
        object : ILoginCallBack {
          override fun onSuccess() {
          }

          override fun onError(code: Int, message: String?) {
          }
        })
  }

  /**
   * 返回键处理：键盘弹出时先收起键盘，否则关闭页面
   */
  fun onBackPressed() {
    when {
      // The first press only closes a popped keyboard, and a second press finishes the activity.
      keyboard.isSoftKeyboardPop -> keyboard.reset()
      else -> activity?.finish()
    }
  }

  /**
   * 发送文本消息回调处理
   */
  @Subscribe
  fun onSendTextMessageEvent(content: String) {
    // Text that hasNoWord rejects only shows a toast and is never sent. This also applies to
    // String events posted on the bus, thanks to @Subscribe.
    if (content.hasNoWord())
      toast("不能发送空消息！")
    else {
      sendMessage(content)
    }
  }

  /**
   * 上拉获取前部分消息
   */
  private fun onRVRefresh(endTime: Long) {
    // The history request is keyed by the msgid of the current first item. If that id is null,
    // nothing is requested and the spinner is never turned on.
    val oldestMsgId = chatAdapter.allData.first().msgid
    oldestMsgId?.let {
      toggleProgress(true)
      ChatHelper.getHistoryMsg(toChatUser.hxid, it).subscribe({
        toggleProgress(false)
        onLoadPreviousMessagesSuccess(it)
      }, {
        toggleProgress(false)
        onLoadMessageFailure(it.message ?: "获取聊天记录失败...")
      })
    }
  }

  /**
   * 获取最新的的历史消息
   */
  private fun getLatestHistoryMsgs() {
    // Its success path replaces the whole list through onLoadServiceMessageSuccess.
    ChatHelper.getAllMsg(toChatUser.hxid).subscribe({
      onLoadServiceMessageSuccess(it)
    }, {
      onLoadMessageFailure(it.message ?: "获取聊天记录失败...")
    })
  }

  /**
   * 显示消息发送失败Popmenu
   */
  private fun showMsgFailedPop(view: View, createDate: Long, position: Int) {
    val popupMenu = PopupMenu(context, view)
    val inflater = popupMenu.menuInflater
    inflater.inflate(R.menu.msg_fail_pop_menu, popupMenu.menu)
    popupMenu.setOnMenuItemClickListener {
      when (it.itemId) {
        R.id.resend -> resendMsg(createDate, position)
        R.id.delete -> deleteMsg(position)
      }
      // Returning false leaves the menu's own handling of the click unchanged.
      false
    }
    popupMenu.show()
  }

  private fun resendMsg(createDate: Long, position: Int) {
  }

  private fun deleteMsg(position: Int) {
    chatAdapter.remove(position)
  }

  /**
   * Targets the last adapter position, count - 1. Callers pass false after a full reload to jump
   * there without animating.
   */
  internal fun scrollToBottom(isSmooth: Boolean = true) {
    if (isSmooth) {
      chatList.recyclerView.smoothScrollToPosition(chatAdapter.count - 1)
    } else {
      chatList.recyclerView.scrollToPosition(chatAdapter.count - 1)
    }
  }

  /**
   * 计算消息时间
   */
  private fun calculateMsgsMaskTime(chatDatas: List<AppMessage>) {
    // The list is walked in order, and each item keeps the anchor time of its group in
    // tempMaskTime. Example: at 10:00, 10:03, 10:06 and 10:12, the first item is labelled 10:00;
    // 10:03 is within 5 min, so its anchor stays 10:00; 10:06 is 6 min after the anchor, so it
    // gets a new label; 10:12 is 6 min after 10:06 and gets one too.
    var previousMsg: AppMessage
    var currentMsg: AppMessage
    val size = chatDatas.size
    for (i in 0..size - 1) {
      currentMsg = chatDatas[i]
      if (i == 0) {
        chatDatas[i].tempMaskTime = currentMsg.createTime
        // A first item with createTime 0, such as the welcome message, gets an empty label.
        chatDatas[i].tempDisplayTime = if (currentMsg.createTime == 0L)
          ""
        else
          PubUtil.getTimeStringUp2Now(currentMsg.createTime)
        continue
      }
      previousMsg = chatDatas[i - 1]
      if (currentMsg.createTime - previousMsg.tempMaskTime > DEFAULT_MSG_TIME_DISPLAY_INTERVAl) {
        chatDatas[i].tempMaskTime = currentMsg.createTime
        chatDatas[i].tempDisplayTime = PubUtil.getTimeStringUp2Now(currentMsg.createTime)
      } else {
        // Only the anchor is carried forward here, and tempDisplayTime is not assigned.
        chatDatas[i].tempMaskTime = previousMsg.tempMaskTime
      }
    }
  }

  /**
   * 隐藏键盘
   */
  fun hideKeyboard() {
    if (keyboard.isSoftKeyboardPop)
      keyboard.reset()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Forwards results so the function panel can handle the activity results it asked for.
    chatFunView?.onActivityResult(requestCode, resultCode, data)
  }

  /**
   * 发送消息
   */
  private fun sendMessage(msg: String) {
    // The message is addressed to the contact's hxid and sent as a text message.
    mEMMessage = EMMessage.createTxtSendMessage(msg, toChatUser.hxid)
    //设置扩展
    setExtMessage(mEMMessage)
    // The id is captured so each callback finds its own adapter entry, even after mEMMessage is
    // replaced by a later send.
    val tempMsgId = mEMMessage.msgId
    mEMMessage.setMessageStatusCallback(object : EMCallBack {
      override fun onSuccess() {
        activity?.runOnUiThread { onSendMessageSuccess(tempMsgId) }
      }

      override fun onError(i: Int, s: String?) {
        activity?.runOnUiThread { onSendMessageError(tempMsgId) }
      }

      override fun onProgress(progress: Int, status: String?) {
      }
    })
    val emChatManager = EMClient.getInstance().chatManager()
    emChatManager.sendMessage(mEMMessage)
    // The local copy is added right after the send call and is matched to the callbacks by the
    // same msgId.
    onSendingMessage(convertEMMsg2AppMsg(mEMMessage))
  }

  private fun convertEMMsg2AppMsg(emMessage: EMMessage): AppMessage {
    val tempMessage = AppMessage()
    tempMessage.createTime = emMessage.msgTime
    tempMessage.msgid = emMessage.msgId
    // The cast holds because the only caller passes a text message created in sendMessage.
    tempMessage.msg = (emMessage.body as EMTextMessageBody).message
    tempMessage.sendState = MessageSendState.SENDING
    // The avatar and recipient come from different sources: toChatUser for the avatar,
    // UserHelper's csr for the recipient.
    tempMessage.fromheadimgurl = toChatUser.avatar
    tempMessage.from = UserHelper.getInstance(activity).userInfo.hxid
    tempMessage.to = UserHelper.getInstance(activity).csr.hxid
    tempMessage.type = "txt"
    tempMessage.chatType = "chat"
    return tempMessage
  }

  //设置扩展字段
  private fun setExtMessage(extMessage: EMMessage) {
    // Adds the ids from UserHelper plus prefixed routing names, with the timestamp taken from the
    // message's own time.
    extMessage.setAttribute("csrId", UserHelper.getInstance(activity).csr.csrId.toString())
    extMessage.setAttribute("cusId", UserHelper.getInstance(activity).userInfo.cusId.toString())
    extMessage.setAttribute("originalTo", "YRY.CRM.PMEC.EASEMOB." + UserHelper.getInstance(activity).csr.hxid)
    extMessage.setAttribute("originalFrom", "YRY.YRY-APP.PMEC.EASEMOB." + UserHelper.getInstance(activity).userInfo.hxid)
    extMessage.setAttribute("timestamp", extMessage.msgTime.toString())
  }

  /**
   * 发送中
   */
  private fun onSendingMessage(appMessage: AppMessage) {
    appMessage.sendState = MessageSendState.SENDING
    chatAdapter.add(appMessage)
    val chatDatas = chatAdapter.allData
    calculateMsgsMaskTime(chatDatas)
    scrollToBottom()
  }

  /**
   * 发送成功
   */
  internal fun onSendMessageSuccess(tempMsgId: String) {
    val chatDatas = chatAdapter.allData
    // If the entry is gone, for example deleted from the failure menu, the status update is
    // skipped.
    val msgInfo = chatDatas.firstOrNull { it.msgid == tempMsgId }
    msgInfo?.let {
      msgInfo.sendState = MessageSendState.SUCCESS
      // Only the changed row is redrawn, located by its current index.
      chatAdapter.notifyItemChanged(chatAdapter.allData.indexOf(it))
      Log.i(com.nortevio.hxchat.ui.fragment.ChatFragment.TAG, msgInfo.msg + " 发送成功")
    }
  }

  /**
   * 发送失败
   */
  internal fun onSendMessageError(tempMsgId: String) {
    val chatDatas = chatAdapter.allData
    val msgInfo = chatDatas.firstOrNull { it.msgid == tempMsgId }
    msgInfo?.let {
      msgInfo.sendState = MessageSendState.ERROR_SEND
      chatAdapter.notifyItemChanged(chatAdapter.allData.indexOf(it))
      Log.i(com.nortevio.hxchat.ui.fragment.ChatFragment.TAG, msgInfo.msg + " 发送失败")
    }
  }

  /**
   * 接收消息回调
   */
  fun onReceiveMessage(messageInfo: AppMessage) {
    // When the fragment is not visible, the message is not added to the list at all.
    if (isVisible) {
      // 判断当前recyclerview的位置
      val currentPosition = layoutManager.findLastVisibleItemPosition()
      // 如果是在最底端的位置需要滚动到下一条, 否则不滚动
      val scrollToBottom = currentPosition == chatAdapter.count - 1
      // 在添加数据之前
      chatAdapter.add(messageInfo)
      calculateMsgsMaskTime(chatAdapter.allData)
      if (scrollToBottom) {
        // 有新消息滚动到底部
        scrollToBottom()
      } else {
        // 没有滚动到底部 将 alert 显示出来
        newMsgAlertRl.show()
      }
    }
  }

  /**
   * 转圈进度显示
   */
  override fun toggleProgress(isShow: Boolean) {
    Log.d("toggleProgress", "toggleProgress:" + System.currentTimeMillis())
    // The swipe-refresh indicator doubles as the flag that onScrolled reads to avoid duplicate
    // loads.
    chatList.swipeToRefresh.isRefreshing = isShow
  }

  override fun failure(msg: String, code: Int) {
    toast(msg)
  }

  override fun onLoadServiceMessageSuccess(msgs: List<AppMessage>) {
    // A full load replaces everything and then jumps to the bottom.
    chatAdapter.clear()
    val localMsgs = msgs.toMutableList()
    chatAdapter.addAll(addWelcomeMsg(localMsgs))
    calculateMsgsMaskTime(chatAdapter.allData)
    scrollToBottom(false)
  }

  override fun onLoadMessageFailure(msg: String) {
    toast(msg)
  }

  override fun onLoadPreviousMessagesSuccess(msgs: List<AppMessage>) {
    val localMsgs = msgs.toMutableList()
    // Older messages, plus a possible welcome message, are inserted at position 0 without
    // scrolling.
    chatAdapter.insertAll(addWelcomeMsg(localMsgs), 0)
    calculateMsgsMaskTime(chatAdapter.allData)
  }

  //添加欢迎语
  private fun addWelcomeMsg(msgs: MutableList<AppMessage>): MutableList<AppMessage> {
    // Fewer than 20 messages puts the contact's welcome text first. Example: 7 loaded messages
    // become 8, with the welcome at index 0. It has no createTime or msgid set here.
    if (msgs.size < 20) {
      val message = AppMessage()
      message.msg = toChatUser.welcome
      message.from = toChatUser.hxid
      message.type = "txt"
      msgs.add(0, message)
    }
    return msgs
  }

  companion object {
    @JvmStatic
    fun newInstance(talker: Csr): ChatFragment {
      val fragment = ChatFragment()
      val args = Bundle()
      // Stored under ARG_TALER, the key that onViewCreated reads back.
      args.putParcelable(ARG_TALER, talker)
      fragment.arguments = args
      return fragment
    }

    private val ARG_TALER = "TALER"
    private val TAG = "WxChatFragment"
  }

}
