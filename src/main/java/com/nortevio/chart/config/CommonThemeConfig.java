/*
 * Groups per-theme colors, sizes and drawable ids for a stock chart screen into four sections:
 * candle chart, line-type tabs, index-type tabs and the index settings panel. The top-level
 * Builder passes one Theme to each section's own Builder and wires the results into a new config.
 * A static instance is built for WHITE when the class loads, and setThemeConfig swaps in a rebuilt
 * one. Under BLACK no field is assigned, so colors and ids keep Java's default 0 and label sizes
 * keep their declared 9.
 */
package com.nortevio.chart.config;

import android.graphics.Color;

import com.nortevio.chart.stock.R;

public class CommonThemeConfig {

    /**
     * Opaque ARGB colors (alpha 0xff) for rising, falling and unchanged prices, reused by the
     * WHITE theme for axis labels and candles.
     */
    public static final int COLOR_RISE = 0xffe94b42;    //涨
    public static final int COLOR_FALL = 0xff50b13f;    //跌
    public static final int COLOR_EQUAL = 0xff333333;   //不涨不跌

    /**
     * All four sections are filled from the same Theme by the top-level Builder, so a config never
     * mixes themes.
     */
    public Kline kline;
    public LineType lineType;
    public IndexType indexType;
    public IndexSetting indexSetting;

    /**
     * Private so instances come only from the nested Builder, which sets all four sections.
     */
    private CommonThemeConfig() {
    }

    /**
     * Candle chart styling; int color fields hold packed ARGB values, and a color left at 0 is
     * fully transparent.
     */
    public static class Kline {
        public int left_axis_label_color_up;
        public int left_axis_label_color;
        public int left_axis_label_color_below;
        /**
         * Starts at 9 so BLACK keeps 9; WHITE raises it to 11.
         */
        public int left_axis_label_size = 9;
        public int bottom_axis_label_color;
        public int bottom_axis_label_size = 9;
        public int bottom_axis_line_color;
        public int grid_color;
        public int candle_increasing_color;
        public int candle_decreasing_color;
        public int candle_immobile_color;
        public int high_light_color;
        public int volume_line_color;
        public int avg_line_color;
        public int close_line_color;
        public int background;
        public int border_color;
        /**
         * A drawable resource id rather than a color; it stays 0 under BLACK.
         */
        public int to_landscape_drawable;

        /**
         * Only WHITE sets this to true; BLACK leaves it false.
         */
        public boolean is_line_type_top;

        static class Builder {

            private Theme theme;

            public Builder(Theme theme) {
                this.theme = theme;
            }

            public CommonThemeConfig.Kline build() {
                CommonThemeConfig.Kline kline = new CommonThemeConfig.Kline();

                // default sits before BLACK and falls through to its break, so a non-WHITE theme
                // returns the object untouched.
                switch (theme) {
                    default:
                    case BLACK:
                        break;
                    case WHITE:
                        kline.background = Color.TRANSPARENT;
                        kline.left_axis_label_color_up = COLOR_RISE;
                        kline.left_axis_label_color = COLOR_EQUAL;
                        kline.left_axis_label_color_below = COLOR_FALL;
                        kline.left_axis_label_size = 11;
                        // parseColor on "#RRGGBB" fills alpha with 0xff, so "#EFEFEF" becomes
                        // 0xFFEFEFEF.
                        kline.bottom_axis_label_color = Color.parseColor("#000000");
                        kline.bottom_axis_label_size = 11;
                        kline.bottom_axis_line_color = Color.parseColor("#EFEFEF");
                        kline.grid_color = Color.parseColor("#EFEFEF");
                        kline.border_color = Color.parseColor("#EFEFEF");
                        kline.candle_increasing_color = COLOR_RISE;
                        kline.candle_decreasing_color = COLOR_FALL;
                        kline.candle_immobile_color = COLOR_EQUAL;
                        kline.high_light_color = Color.parseColor("#999999");
                        kline.volume_line_color = Color.parseColor("#2987ee");
                        kline.is_line_type_top = true;
                        kline.avg_line_color = Color.parseColor("#FF8400");
                        kline.close_line_color = Color.parseColor("#0B7BD3");
                        kline.to_landscape_drawable = R.drawable.quote_img_to_landscape;
                        break;
                }
                return kline;
            }
        }
    }

    /**
     * Colors and a drawable id for the index settings panel, its buttons and its seek bar.
     */
    public static class IndexSetting {
        public int reset_btn_background;
        public int reset_btn_color;
        public int btn_setting_enable;
        public int setting_value_color;
        public int setting_name_color;
        public int confirm_btn_background;
        public int confirm_btn_color;
        public int cancel_btn_background;
        public int cancel_btn_color;
        public int index_name_background;
        public int index_name_color;
        public int background;
        public int seek_bar_line_color;

        static class Builder {

            private Theme theme;

            public Builder(Theme theme) {
                this.theme = theme;
            }

            public CommonThemeConfig.IndexSetting build() {
                CommonThemeConfig.IndexSetting indexSetting = new CommonThemeConfig.IndexSetting();
                // This switch has no BLACK or default label, so BLACK matches nothing and every
                // field stays 0, the same outcome as the other builders.
                switch (theme) {
                    case WHITE:
                        indexSetting.index_name_background = Color.parseColor("#ffffff");
                        indexSetting.index_name_color = Color.parseColor("#585d66");
                        indexSetting.reset_btn_background = Color.parseColor("#AAAAAA");
                        indexSetting.reset_btn_color = Color.parseColor("#FFFFFF");
                        indexSetting.background = Color.parseColor("#F5F5F5");
                        indexSetting.setting_name_color = Color.parseColor("#C9C9C9");
                        indexSetting.setting_value_color = Color.parseColor("#666666");
                        indexSetting.cancel_btn_background = Color.parseColor("#AAAAAA");
                        indexSetting.cancel_btn_color = Color.parseColor("#FFFFFF");
                        indexSetting.confirm_btn_background = Color.parseColor("#AAAAAA");
                        indexSetting.confirm_btn_color = Color.parseColor("#2987EE");
                        indexSetting.seek_bar_line_color = Color.parseColor("#cccccc");
                        // A drawable resource id for the settings button, not a color.
                        indexSetting.btn_setting_enable = R.drawable.btn_index_setting_white;
                        break;
                }
                return indexSetting;
            }
        }
    }

    /**
     * Colors for the line-type tab strip, with separate plain and selected states.
     */
    public static class LineType {
        public int background;
        public int selected_background;
        public int text_color;
        public int selected_text_color;
        public int border_color;

        static class Builder {

            private Theme theme;

            public Builder(Theme theme) {
                this.theme = theme;
            }

            public CommonThemeConfig.LineType build() {
                CommonThemeConfig.LineType lineType = new CommonThemeConfig.LineType();

                switch (theme) {
                    default:
                    case BLACK:
                        break;
                    case WHITE:
                        lineType.background = Color.TRANSPARENT;
                        lineType.selected_background = Color.parseColor("#1562FF");
                        lineType.text_color = Color.parseColor("#000000");
                        lineType.selected_text_color = Color.parseColor("#1562FF");
                        // Transparent border, so under WHITE the tab strip draws no visible
                        // outline.
                        lineType.border_color = Color.TRANSPARENT;
                        break;
                }
                return lineType;
            }
        }
    }

    /**
     * Colors for the index-type tab strip; unlike LineType it carries no border color.
     */
    public static class IndexType {
        public int background;
        public int selected_background;
        public int text_color;
        public int text_selected_color;

        static class Builder {

            private Theme theme;

            public Builder(Theme theme) {
                this.theme = theme;
            }

            public CommonThemeConfig.IndexType build() {
                CommonThemeConfig.IndexType indexType = new CommonThemeConfig.IndexType();

                switch (theme) {
                    default:
                    case BLACK:
                        break;
                    case WHITE:
                        indexType.background = Color.TRANSPARENT;
                        indexType.selected_background = Color.parseColor("#1562FF");
                        indexType.text_color = Color.parseColor("#000000");
                        indexType.text_selected_color = Color.parseColor("#1562FF");
                        break;
                }
                return indexType;
            }
        }
    }

    /**
     * Picks which branch each section builder takes; only WHITE assigns values.
     */
    public enum Theme {
        BLACK, WHITE
    }

    /**
     * Builds a complete config by running each section builder with the same theme.
     */
    static class Builder {

        private Theme theme;

        public Builder(Theme theme) {
            this.theme = theme;
        }

        /**
         * The four section builds are independent of each other, so their order does not matter,
         * and each call returns fresh objects that share no state with earlier configs.
         */
        public CommonThemeConfig build() {
            CommonThemeConfig tradeFragmentThemeConfig = new CommonThemeConfig();
            CommonThemeConfig.Kline kline = new CommonThemeConfig.Kline.Builder(theme).build();
            CommonThemeConfig.LineType lineType = new CommonThemeConfig.LineType.Builder(theme).build();
            CommonThemeConfig.IndexType indexType = new CommonThemeConfig.IndexType.Builder(theme).build();
            CommonThemeConfig.IndexSetting indexSetting = new CommonThemeConfig.IndexSetting.Builder(theme).build();


            tradeFragmentThemeConfig.kline = kline;
            tradeFragmentThemeConfig.lineType = lineType;
            tradeFragmentThemeConfig.indexType = indexType;
            tradeFragmentThemeConfig.indexSetting = indexSetting;
            return tradeFragmentThemeConfig;
        }
    }

    /**
     * Built during class initialization, so WHITE applies until setThemeConfig is called.
     */
    public static CommonThemeConfig themeConfig = new Builder(Theme.WHITE).build();

    /**
     * Replaces the whole instance instead of editing it, so code that kept a reference to the old
     * config or one of its sections goes on seeing the old values.
     */
    public static void setThemeConfig(Theme theme) {
        themeConfig = new Builder(theme).build();
    }

}
