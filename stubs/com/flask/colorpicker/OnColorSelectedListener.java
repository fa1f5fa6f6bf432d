package com.flask.colorpicker;

/**
 * Stand-in for the colour picker library (served by no registry here): told of each colour that
 * is touched on the wheel.
 */
public interface OnColorSelectedListener {

    void onColorSelected(int selectedColor);
}
