package com.nortevio.data.customequote;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

/**
 * Table of common instrument codes; the app only clears it.
 */
@Table(name = "InstCodeComm")
public class InstCodeComm extends Model {
}
