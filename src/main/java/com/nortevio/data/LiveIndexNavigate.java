package com.nortevio.data;

/**
 * Param of the H5 jump to the live index; it carries no field the app reads.
 */
public class LiveIndexNavigate {
}
