/*
 * Builds one shared chat SDK options object, configured before any caller can read it.
 */
package com.nortevio.ytxaegis.chat

import com.hyphenate.chat.EMOptions

object ChatConfig {

    val option: EMOptions = EMOptions()

    init {
        option.setAcceptInvitationAlways(true)
        // Read acks are requested, but delivery acks are not.
        option.setRequireAck(true)
        option.setRequireDeliveryAck(false)
        option.setDeleteMessagesAsExitGroup(true)
        option.setAutoAcceptGroupInvitation(true)
        option.allowChatroomOwnerLeave(true)
    }
}
