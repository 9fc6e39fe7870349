/*
 * Stand-in for the IM SDK's options: the settings are accepted; the in-memory stand-in has no
 * groups, chat rooms or receipts for them to change.
 */
package com.hyphenate.chat;

public class EMOptions {
    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setRequireAck(boolean value) {
    }

    public void setRequireDeliveryAck(boolean value) {
    }

    public void setDeleteMessagesAsExitGroup(boolean value) {
    }

    public void setAutoAcceptGroupInvitation(boolean value) {
    }

    public void allowChatroomOwnerLeave(boolean value) {
    }
}
