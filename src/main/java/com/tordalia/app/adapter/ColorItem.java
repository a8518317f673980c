/*
 * Plain data row; the colour grid and its two click listeners read it.
 */
package com.tordalia.app.adapter;

/**
 * One body colour: its swatch colour ("#rrggbb"), its name and the address of the car's image in
 * it.
 */
public class ColorItem {
    public String color;
    public String name;
    public String imageUrl;
}
