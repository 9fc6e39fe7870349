/*
 * Stand-in for MPAndroidChart 3.0.x (not served by any registry): the type of
 * Chart.highlightValues(Highlight[]). The stand-in charts draw no highlights, so it carries nothing.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
