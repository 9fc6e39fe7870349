package com.nortevio.hxchat.tools;

/**
 * Bus event: the chat screen closed, so the unread-message red dot can go.
 */
public class RemoveRedDotEvent {
}
