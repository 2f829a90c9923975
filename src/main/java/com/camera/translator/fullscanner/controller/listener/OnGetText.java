/*
 * Callback that CustomCanvas and ControllerCamera call with the selected text.
 */
package com.camera.translator.fullscanner.controller.listener;

public interface OnGetText {
    void getText(String text);
}
