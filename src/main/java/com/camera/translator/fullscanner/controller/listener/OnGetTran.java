/*
 * Called by CustomCanvas and ControllerCamera right after OnGetText, with the same text.
 */
package com.camera.translator.fullscanner.controller.listener;

public interface OnGetTran {
    void getTrans(String input);
}
