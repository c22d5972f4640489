/*
 * Holds a keyboard layout read from an XML resource and changes the label of its Enter key to
 * match the action that the current editor asks for.
 */
package com.aldetra.key2layfree;

import android.content.Context;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

public class LatinKeyboard extends Keyboard {

    public LatinKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    // Labels the Enter key (code 10) with the action that the field asks for.
    public void setImeOptions(Resources res, int options) {
        int label;
        // Only the action bits are compared, so flags that share the options int do not change the
        // label; IME_ACTION_NONE, DONE and any other action fall through to the plain Enter label.
        switch (options & EditorInfo.IME_MASK_ACTION) {
            case EditorInfo.IME_ACTION_GO:
                label = R.string.label_go_key;
                break;
            case EditorInfo.IME_ACTION_NEXT:
                label = R.string.label_next_key;
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                label = R.string.label_search_key;
                break;
            case EditorInfo.IME_ACTION_SEND:
                label = R.string.label_send_key;
                break;
            default:
                label = R.string.label_enter_key;
                break;
        }
        for (Key key : getKeys()) {
            // Every key whose primary code is a newline is relabelled, so a layout with two Enter
            // keys gets both changed.
            if (key.codes[0] == '\n') {
                key.label = res.getText(label);
            }
        }
    }
}
