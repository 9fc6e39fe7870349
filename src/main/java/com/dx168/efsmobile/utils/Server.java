/*
 * Enum whose constants each carry an int id; HZCJ and VARIANT share 131.
 */
package com.dx168.efsmobile.utils;

public enum Server {
    HZCJ(131),
    VARIANT(131),
    _104(104);

    public int serverId;

    Server(int serverId) {
        this.serverId = serverId;
    }
}
