/*
 * Callback through which new detection results and the image offset reach CustomCanvas.
 */
package com.camera.translator.fullscanner.controller.listener;

import com.camera.translator.fullscanner.model.Point;

import java.util.List;

public interface OnReDraw {
    void reDraw(List<Point> points, int top);
}
