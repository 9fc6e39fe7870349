/*
 * isSubscribed returns true only when subscribeStatus is 1, and false for any other value.
 */
package com.nortevio.data.company;

public class SubscribeStatus {
    public int subscribeStatus;

    public boolean isSubscribed() {
        return subscribeStatus == 1;
    }
}
