/*
 * Stand-in for the IM SDK's message body: the base of the body types (only text here).
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
