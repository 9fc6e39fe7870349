/*
 * Names a user and the list of stock codes to delete for that user.
 */
package com.nortevio.data;

import java.util.ArrayList;

public class CustomDeleteRequest {
    public String username;
    public ArrayList<String> stockCodes;
}
