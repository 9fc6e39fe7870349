/*
 * Shows the chat screen for the Csr user read from UserHelper. onCreate inflates the layout, sets
 * the title to that user's nickname, wires the back button, and puts one ChatFragment into a
 * FragmentSwitcher. Pressing back marks the conversation with that user's hxid as read through
 * ChatHelper. Destroying the activity posts a RemoveRedDotEvent on the bus.
 */
package com.nortevio.hxchat.ui

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView

import com.nortevio.data.Csr
import com.nortevio.hxchat.R
import com.nortevio.hxchat.chat.ChatHelper
import com.nortevio.hxchat.tools.RemoveRedDotEvent
import com.nortevio.hxchat.tools.bindView
import com.nortevio.hxchat.ui.fragment.ChatFragment
import com.dx168.efsmobile.widgets.FragmentSwitcher
import com.nortevio.tools.BusProvider
import com.nortevio.tools.UserHelper
import com.hyphenate.util.EasyUtils

class ChatActivity : AppCompatActivity() {
    private val INDEX_CHAT_APP = 1
    private var INDEX_CHAT_WXWORK = 0
    /**
     * Read once on first access and then kept. Its first use is in init(), after setContentView,
     * and hxid and nickname both come from this one instance.
     */
    private val toChatUser: Csr by lazy { UserHelper.getInstance(this).csr }
    private val tvTgName: TextView by bindView(R.id.tv_tg_name)
    private var fragmentSwitcher: FragmentSwitcher? = null
    private lateinit var chatFragment: ChatFragment
    private var isGetAllTalkerInfo: Boolean = false

    companion object {
        private val TAG = "ChatRoomActivity"
        val USER_ID = "userId"
        @JvmStatic
        val TAG_EXTRA_TALKER = "Talker"
        private val FLAG_FRAGMENT_WXWORK_CHAT = "WXWorkChatFragment"
        private val FLAG_FRAGMENT_APP_CHAT = "AppChatFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        init()

        switchFragment()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        val instance = ChatHelper
        // Runs after super.onBackPressed(), so the conversation is marked read even when the
        // activity is already finishing.
        instance.readMessage(toChatUser.hxid)
        if (EasyUtils.isSingleActivity(this)) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.getInstance().post(RemoveRedDotEvent())
    }

    private fun init() {
        tvTgName.text = toChatUser.nickname
        initListeners()
    }

    private fun initListeners() {
        findViewById<View>(R.id.img_back).setOnClickListener {
            finish()
        }
    }

    /**
     * The switcher and ChatFragment are built only on the first call. Later calls only switch to
     * index, and onCreate passes the default 0.
     */
    private fun switchFragment(index: Int = 0) {
        if (fragmentSwitcher == null) {
            fragmentSwitcher = FragmentSwitcher(supportFragmentManager, R.id.container)
            chatFragment = ChatFragment.newInstance(toChatUser)
            fragmentSwitcher!!.addFragment(chatFragment, FLAG_FRAGMENT_WXWORK_CHAT)
        }
        fragmentSwitcher!!.switchToFragment(index)
    }
}
