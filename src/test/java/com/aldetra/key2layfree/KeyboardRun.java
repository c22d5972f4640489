/*
 * Holds the state of one started keyboard in its fields: the service, the InputMethod interface
 * that drives it, the host activity and the current field. create() must run first, because every
 * later step uses the service, im and activity it sets. startInput then replaces the field and
 * passes the field's EditorInfo to the service before showing the keyboard. press, key and labels
 * always read the keyboard that the input window shows at that moment, so they follow any layout
 * switch the service makes. After each step the main looper is run, so work the service posted has
 * finished before the next check.
 */
package com.aldetra.key2layfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/**
 * The keyboard's start under Robolectric, which stands in for the system: finds the input method
 * through its manifest entry, creates it, gives its window a token, starts input on a field and
 * shows the keyboard. Run it with
 * {@code mvn -q test -Dtest=KeyboardRun -Dkeys="h e l l o" [-DinputType=1]}: it presses the named
 * keys, each found by its label on the keyboard shown, and prints the field's text and that
 * keyboard. The tests use the same steps.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardRun {
    InputMethodInfo info;
    k2lsoftKeyboard service;
    InputMethod im;
    Activity activity;
    EditText field;

    void create() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Takes the first service that answers the input-method intent; with none declared, get(0)
        // throws before anything starts. GET_META_DATA is needed so that InputMethodInfo can read
        // the method's XML, which holds its subtypes.
        ResolveInfo resolved = context.getPackageManager().queryIntentServices(
                new Intent(InputMethod.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
        info = new InputMethodInfo(context, resolved);
        // The class is loaded by the name in the manifest entry, so the test starts the service
        // that the manifest declares; the cast fails if that service is not a k2lsoftKeyboard.
        service = (k2lsoftKeyboard) Robolectric.buildService(
                Class.forName(info.getServiceName()).asSubclass(InputMethodService.class))
                .create().get();
        // Calls go through this interface, as they would from the system, and not straight to the
        // service's callbacks.
        im = (InputMethod) service.onCreateInputMethodInterface();
        // Reflection reaches the service's private input window so it can be given a binder token,
        // as the system would give it one before showing it.
        Field windowField = InputMethodService.class.getDeclaredField("mWindow");
        windowField.setAccessible(true);
        Object window = windowField.get(service);
        Method setToken = window.getClass().getDeclaredMethod("setToken", IBinder.class);
        setToken.setAccessible(true);
        setToken.invoke(window, new Binder());
        // The activity is set up and given window focus so that the field can take focus and open
        // an input connection.
        activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
    }

    /** Starts input on a new field of this type and shows the keyboard. */
    void startInput(int inputType, int imeOptions) {
        // A new field each time, so no text or selection carries over from the previous input.
        EditText field = new EditText(activity);
        field.setInputType(inputType);
        field.setImeOptions(imeOptions);
        startInput(field);
    }

    void startInput(EditText field) {
        this.field = field;
        activity.setContentView(field);
        field.requestFocus();
        EditorInfo editorInfo = new EditorInfo();
        // onCreateInputConnection fills editorInfo with the field's input type and IME options,
        // and this is how those values reach the service.
        im.startInput(field.onCreateInputConnection(editorInfo), editorInfo);
        show();
    }

    void show() {
        im.showSoftInputWithToken(InputMethod.SHOW_EXPLICIT, null, new Binder(), null);
        idle();
    }

    void hide() {
        im.hideSoftInputWithToken(0, null, new Binder(), null);
        idle();
    }

    KeyboardRun start(int inputType) throws Exception {
        create();
        startInput(inputType, EditorInfo.IME_ACTION_NONE);
        return this;
    }

    Keyboard.Key key(String label) {
        for (Keyboard.Key key : keyboardView().getKeyboard().getKeys()) {
            // Keys without a text label, such as icon keys, are skipped. contentEquals also
            // matches styled CharSequence labels. When two keys share a label, the first in layout
            // order wins.
            if (key.label != null && label.contentEquals(key.label)) {
                return key;
            }
        }
        throw new AssertionError("no key " + label + " on " + labels());
    }

    /** The input view, as the keyboard window shows it. */
    KeyboardView keyboardView() {
        // The service's window is a dialog; the input view sits as the first child of the
        // framework's inputArea container in that dialog's decor view.
        ViewGroup inputArea = service.getWindow().getWindow().getDecorView()
                .findViewById(android.R.id.inputArea);
        return (KeyboardView) inputArea.getChildAt(0);
    }

    /** Presses the keys as the keyboard view does: a text key's text, else its codes. */
    KeyboardRun press(String... labels) {
        for (String label : labels) {
            Keyboard.Key key = key(label);
            // A key that has text, such as ".com", commits all of it through onText; any other key
            // sends its primary code together with all of its codes.
            if (key.text != null) {
                service.onText(key.text);
            } else {
                service.onKey(key.codes[0], key.codes);
            }
            // Running the looper after every key lets posted work, such as a keyboard switch,
            // finish before the next label is looked up.
            idle();
        }
        return this;
    }

    String text() {
        return field.getText().toString();
    }

    /** The labels of the keyboard shown, a line a row. */
    String labels() {
        StringBuilder out = new StringBuilder();
        // -1 means nothing has been written yet. A new line starts whenever a key's y differs from
        // the previous key's, so keys at y 0, 0 and 50 print as "q w" followed by a line break and
        // the third label. A null label prints as "null".
        int y = -1;
        for (Keyboard.Key key : keyboardView().getKeyboard().getKeys()) {
            if (y != -1) {
                out.append(key.y != y ? "\n" : " ");
            }
            y = key.y;
            out.append(key.label);
        }
        return out.toString();
    }

    static void idle() {
        // Runs only the tasks already due on the paused main looper; delayed tasks wait until the
        // clock is advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        // Without -DinputType, the value is TYPE_CLASS_TEXT.
        start(Integer.parseInt(System.getProperty("inputType",
                String.valueOf(InputType.TYPE_CLASS_TEXT))));
        String keys = System.getProperty("keys", "").trim();
        if (!keys.isEmpty()) {
            // Splitting on runs of whitespace lets several spaces separate keys; an empty or blank
            // property presses nothing.
            press(keys.split("\\s+"));
        }
        System.out.println("text: " + text());
        System.out.println("keyboard:\n" + labels());
    }
}
