/*
 * Defines fixed two-color pairs; each constant hands a first and second color string to the
 * constructor, and the two getters return them unchanged. Some strings come from Material palette
 * entries via getAsString, others are literal hex codes.
 */
package com.nortazo.constants;

import com.mikepenz.materialize.color.Material;

public enum ThemeConstant {
    /**
     * Argument order decides which color is color1: QC and BLUE_YELLO hold the same two hex codes,
     * #FFB300 and #1565C0, in swapped order.
     */
    PG(Material.Purple._500.getAsString(),Material.Green._500.getAsString()),
    B_BG(Material.Brown._400.getAsString(),Material.BlueGrey._500.getAsString()),
    CT("#09bcd3","#009688"),
    CG(Material.Cyan._500.getAsString(),Material.Green._500.getAsString()),
    LA(Material.Lime._600.getAsString(),Material.Amber._600.getAsString()),
    Y_GREY("#FFB937","#757575"),
    QC("#FFB300","#1565C0"),
    BG_DO(Material.BlueGrey._500.getAsString(),Material.DeepOrange._500.getAsString()),
    DO_DP(Material.DeepOrange._400.getAsString(),Material.DeepPurple._400.getAsString()),
    GR_BL("#00A99D","#5674B9"),
    BLUE_YELLO("#1565C0","#FFB300"),
    GREY_RED("#f82e4f","#5a5a59"),
    BLUE_GREY("#1f3277","#acaaa9"),
    BLUE_RED("#09456a","#e24040"),
    LIGHTGREEN_BLUE("#9fcd4d","#0070a2"),
    RED_GOLDEN("#9c1114","#c7ab61"),
    BLUEGREY_YELLO("#2f4169","#ffb814");


    private String color1;
    private String color2;

    ThemeConstant(String color1, String color2) {
        this.color1 = color1;
        this.color2 = color2;
    }

    public String getColor1() {
        return color1;
    }

    public String getColor2() {
        return color2;
    }
}
