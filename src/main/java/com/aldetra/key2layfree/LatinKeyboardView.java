/*
 * Puts the current subtype's display name on the space key of whatever keyboard the view holds and
 * then redraws every key.
 */
package com.aldetra.key2layfree;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodSubtype;

public class LatinKeyboardView extends KeyboardView {

    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Shows the subtype's name on the space key.
    public void setSubtypeOnSpaceKey(InputMethodSubtype subtype) {
        Context context = getContext();
        // A keyboard must already be set on the view, because getKeyboard() is read without a
        // check.
        for (Keyboard.Key key : getKeyboard().getKeys()) {
            if (key.codes[0] == ' ') {
                key.label = subtype.getDisplayName(context, context.getPackageName(),
                        context.getApplicationInfo());
            }
        }
        // Changing Key.label alone does not repaint, so without this the old space label would
        // stay on screen.
        invalidateAllKeys();
    }
}
