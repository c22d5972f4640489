/*
 * Exercises the keyboard end to end through KeyboardRun: typing, shift states, the language key,
 * layout choice by field type, cursor keys, feedback settings, completions and ad events. Two
 * shadows record the picker requests and sound effects that would otherwise go to the system, and
 * the analytics object that the service holds exposes its logged events. Preferences are written
 * through the service's default SharedPreferences before input starts, so that the next startInput
 * sees them. Most checks compare the start of labels(), whose rows are separated by newlines,
 * against the row constants.
 */
package com.aldetra.key2layfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSession;
import android.widget.EditText;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.text.InputType.TYPE_CLASS_TEXT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Both shadows are installed for every test in the class, not only for the tests that read them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {KeyboardTest.PickerShadow.class, KeyboardTest.SoundShadow.class})
public class KeyboardTest {
    // The first row exactly as labels() prints it, including the line break, so startsWith checks
    // the whole row and no more.
    private static final String LETTERS = "q w e r t y u i o p\n";
    private static final String DIGITS = "1 2 3 4 5 6 7 8 9 0\n";
    // The digit row followed by the first two labels of the next row, which identifies the first
    // symbols page.
    private static final String SYMBOLS = DIGITS + "@ #";
    // JUnit makes a new instance for each test, so every test gets a new KeyboardRun and field.
    private final KeyboardRun kb = new KeyboardRun();

    /** Records the picker requests, which go to the system. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * Static, so the count persists across tests; any test that reads it resets it first.
         */
        static int pickers;

        @Implementation
        protected void showInputMethodPicker() {
            pickers++;
        }
    }

    /**
     * Records the sound effects played. Against android-all the service's call with -1 binds to
     * the overload whose second parameter is an int.
     */
    @Implements(AudioManager.class)
    public static class SoundShadow extends ShadowAudioManager {
        /**
         * Static like the picker count, so tests clear the list before they press keys.
         */
        static final List<Integer> effects = new ArrayList<>();

        @Implementation
        protected void playSoundEffect(int effectType, int userId) {
            effects.add(effectType);
        }
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(kb.service);
    }

    private void setting(int key, boolean on) {
        // commit writes the value at once, so a startInput right after it reads the new value.
        prefs().edit().putBoolean(kb.service.getString(key), on).commit();
    }

    // Finds a key by its code and not its label, because the Enter and space labels change with
    // the action and the subtype.
    private Keyboard.Key keyWithCode(int code) {
        for (Keyboard.Key key : kb.keyboardView().getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        throw new AssertionError("no key " + code);
    }

    private void longPress(String label) {
        Keyboard.Key key = kb.key(label);
        long now = SystemClock.uptimeMillis();
        // Only a touch down at the key's centre is sent, with no up; advancing the clock one
        // second lets the view's long-press timer fire and open the key's popup.
        kb.keyboardView().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                key.x + key.width / 2, key.y + key.height / 2, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void startsAsTheSystemStartsIt() throws Exception {
        kb.start(TYPE_CLASS_TEXT);
        assertEquals(1, kb.info.getSubtypeCount());
        assertEquals("English (US)", kb.info.getSubtypeAt(0).getDisplayName(kb.service,
                kb.info.getPackageName(), kb.service.getApplicationInfo()).toString());
        assertTrue(kb.service.isInputViewShown());
        assertTrue(kb.keyboardView() instanceof LatinKeyboardView);
        assertTrue(kb.labels().startsWith(LETTERS));
    }

    @Test
    public void typesLettersWithShiftAndCapitals() throws Exception {
        // After one Shift, only the next key is shifted: '-' gives '_', and the second '-' is
        // typed plainly.
        kb.start(TYPE_CLASS_TEXT).press("h", "e", "l", "l", "o", "Shift", "-", "-");
        assertEquals("hello_-", kb.text());
        kb.startInput(TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, 0);
        kb.press("a", ".", "Space", "b", "c");
        // With sentence capitals, the letter after ". " comes out upper case, and only that letter
        // does.
        assertEquals("a. Bc", kb.text());
    }

    @Test
    public void separatorsEnterAndDigits() throws Exception {
        kb.start(TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // In a multi-line field Enter commits a newline, and after Lang the digit row above the
        // letters makes "7" pressable.
        kb.press("a", ",", "Space", "Enter", "Lang", "7");
        assertEquals("a, \n7", kb.text());
    }

    @Test
    public void deleteAndSwipeLeftRemoveTheCharacterBefore() throws Exception {
        kb.start(TYPE_CLASS_TEXT).press("a", "b", "c", "Del");
        assertEquals("ab", kb.text());
        // swipeLeft is called on the service directly, so the looper has to be run by hand, as
        // press would do.
        kb.service.swipeLeft();
        KeyboardRun.idle();
        assertEquals("a", kb.text());
    }

    @Test
    public void shiftOnceDoubleTapLocksAndSymbolPageSwaps() throws Exception {
        // The service times the taps by the wall clock, so single taps lie 800 ms apart.
        kb.start(TYPE_CLASS_TEXT).press("Shift", "a", "b");
        // Waiting longer than 800 ms keeps the next Shift from counting as the second tap of the
        // previous one.
        Thread.sleep(850);
        kb.press("Shift", "Shift", "c", "d");
        Thread.sleep(850);
        // From caps lock, a quick double Shift leaves "e" in lower case, giving "AbCDe".
        kb.press("Shift", "Shift", "e");
        assertEquals("AbCDe", kb.text());
        // On the symbols page Shift swaps to the page whose first label is "~", and a second Shift
        // swaps back.
        kb.press("?123", "Shift");
        assertTrue(kb.labels().startsWith("~"));
        kb.press("Shift");
        assertTrue(kb.labels().startsWith(SYMBOLS));
    }

    @Test
    public void languageKeySwitchesAndIsStored() throws Exception {
        kb.start(TYPE_CLASS_TEXT).press("Lang");
        assertTrue(kb.labels().startsWith(DIGITS + LETTERS));
        // The chosen language is stored under "curLang" as soon as Lang is pressed.
        assertTrue(prefs().getBoolean("curLang", false));
        kb.startInput(TYPE_CLASS_TEXT, 0);
        // Without the swap setting, a new input starts on the plain letters again.
        assertTrue(kb.labels().startsWith(LETTERS));
        setting(R.string.settings_key_swap_lang, true);
        kb.startInput(TYPE_CLASS_TEXT, 0);
        // With the swap setting on, the next input restores the stored language, and pressing Lang
        // again stores false.
        assertTrue(kb.labels().startsWith(DIGITS + LETTERS));
        kb.press("Lang");
        assertTrue(kb.labels().startsWith(LETTERS));
        assertFalse(prefs().getBoolean("curLang", true));
    }

    @Test
    public void modeKeyGoesToSymbolsUnshiftedAndBack() throws Exception {
        // Shift on the symbols page does not survive the return to letters: ?123 comes back to the
        // first, unshifted symbols page.
        kb.start(TYPE_CLASS_TEXT).press("?123", "Shift", "abc", "?123");
        assertTrue(kb.labels().startsWith(SYMBOLS));
        assertFalse(kb.keyboardView().isShifted());
        kb.press("abc");
        assertTrue(kb.labels().startsWith(LETTERS));
        // The mode keys keep the language: after Lang, ?123 and then abc return to the letters
        // with the digit row.
        kb.press("Lang", "?123", "abc");
        assertTrue(kb.labels().startsWith(DIGITS + LETTERS));
    }

    @Test
    public void fieldTypesChooseTheKeyboard() throws Exception {
        // Number, phone and datetime fields each start on the symbols page, while an email field
        // keeps the letters.
        kb.start(InputType.TYPE_CLASS_NUMBER);
        assertTrue(kb.labels().startsWith(SYMBOLS));
        kb.startInput(InputType.TYPE_CLASS_PHONE, 0);
        assertTrue(kb.labels().startsWith(SYMBOLS));
        kb.startInput(InputType.TYPE_CLASS_DATETIME, 0);
        assertTrue(kb.labels().startsWith(SYMBOLS));
        kb.startInput(TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 0);
        assertTrue(kb.labels().startsWith(LETTERS));
    }

    @Test
    public void enterLabelFollowsTheAction() throws Exception {
        kb.start(TYPE_CLASS_TEXT);
        // A field that starts with IME_ACTION_NONE gets the default Enter label.
        assertEquals("Enter", keyWithCode('\n').label.toString());
        int[] actions = {EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_NEXT,
                EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_SEND};
        String[] labels = {"Go", "Next", "Search", "Send"};
        for (int i = 0; i < actions.length; i++) {
            kb.startInput(TYPE_CLASS_TEXT, actions[i]);
            assertEquals(labels[i], keyWithCode('\n').label.toString());
        }
    }

    @Test
    public void pickerKeyAsksForThePickerWithoutFeedback() throws Exception {
        // create() must come before setting(), because prefs() needs the service; the settings are
        // written before input starts.
        kb.create();
        setting(R.string.settings_key_vibrate, true);
        setting(R.string.settings_key_sound, true);
        kb.startInput(TYPE_CLASS_TEXT, 0);
        PickerShadow.pickers = 0;
        SoundShadow.effects.clear();
        kb.press("IME");
        assertEquals(1, PickerShadow.pickers);
        // The vibrator shadow reports 0 ms, so the picker key did not vibrate even with vibration
        // turned on.
        assertEquals(0, shadowOf((Vibrator) kb.service.getSystemService(Context.VIBRATOR_SERVICE))
                .getMilliseconds());
        assertTrue(SoundShadow.effects.isEmpty());
    }

    @Test
    public void settingsTurnOnFeedbackAndTheCursorRow() throws Exception {
        kb.create();
        setting(R.string.settings_key_vibrate, true);
        setting(R.string.settings_key_sound, true);
        setting(R.string.settings_key_layout, true);
        kb.startInput(TYPE_CLASS_TEXT, 0);
        SoundShadow.effects.clear();
        kb.press("a");
        // One key press with both settings on vibrates for 50 ms and plays exactly one standard
        // key-press sound.
        assertEquals(50, shadowOf((Vibrator) kb.service.getSystemService(Context.VIBRATOR_SERVICE))
                .getMilliseconds());
        assertEquals(List.of(AudioManager.FX_KEYPRESS_STANDARD), SoundShadow.effects);
        // The layout setting adds a cursor row above the letters, and that row stays after Lang
        // switches to the digit layout.
        assertTrue(kb.labels().startsWith("Home Left Up Down Right End\n" + LETTERS));
        kb.press("Lang");
        assertTrue(kb.labels().startsWith("Home Left Up Down Right End\n" + DIGITS + LETTERS));
    }

    // Sets the text and the cursor directly on the field, presses one key and returns where the
    // cursor ends up.
    private int cursorAfter(String text, int cursor, String key) {
        kb.field.setText(text);
        kb.field.setSelection(cursor);
        kb.press(key);
        return kb.field.getSelectionStart();
    }

    @Test
    public void cursorKeysMoveInAMultiLineField() throws Exception {
        // ?123 first, because the cursor keys are found on the symbols page.
        kb.start(TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE).press("?123");
        // In "ab\ncd", Home from 4, after "c", goes to 3, the start of "cd"; End from 1 stops at
        // 2, just before the break.
        assertEquals(3, cursorAfter("ab\ncd", 4, "Home"));
        assertEquals(2, cursorAfter("ab\ncd", 1, "End"));
        assertEquals(1, cursorAfter("ab", 2, "Left"));
        assertEquals(1, cursorAfter("ab", 0, "Right"));
        // A break right after the cursor is stepped over with one more character.
        assertEquals(3, cursorAfter("a\nbc", 1, "Right"));
        // From the end of "ef", column 2, Up lands on column 2 of "abcd", at 2; Down from column 1
        // of "ab" lands at 4, inside "cd".
        assertEquals(2, cursorAfter("abcd\nef", 7, "Up"));
        assertEquals(4, cursorAfter("ab\ncd", 1, "Down"));
        // Deep in a long field the keys read only a window of text before the cursor.
        String deep = "x".repeat(1200);
        assertEquals(1201, cursorAfter(deep + "ab", 1202, "Left"));
        // The cursor's line is 1202 characters long, so column 1201 is past the end of "cd", and
        // Down stops at that line's end, 5 + 1200 = 1205.
        assertEquals(1205, cursorAfter(deep + "ab\ncd", 1201, "Down"));
    }

    @Test
    public void lineStartAndEndRules() throws Exception {
        kb.start(TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE).press("?123");
        // With "\r\n", Home goes to just after the "\n", at 4.
        assertEquals(4, cursorAfter("ab\r\ncd", 6, "Home"));
        assertEquals(0, cursorAfter("abc", 2, "Home"));
        assertEquals(3, cursorAfter("abc", 1, "End"));
        String longLine = "a".repeat(1000);
        // Home at the end of a 1000-character line with no break leaves the cursor at 1000. From
        // 1003 after a break, Home lands on 1001, just after that break. End from 1001 stops
        // before the next break, at 1002.
        assertEquals(1000, cursorAfter(longLine, 1000, "Home"));
        assertEquals(1001, cursorAfter(longLine + "\nab", 1003, "Home"));
        assertEquals(1002, cursorAfter(longLine + "ab\ncd", 1001, "End"));
    }

    @Test
    public void lineUpAndDownStopAtTheEndOfAShorterLine() throws Exception {
        kb.start(TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE).press("?123");
        // Up or Down onto a shorter line stops at that line's end: in "xy\nab\ncde", column 3 on
        // "cde" goes to 5, the end of "ab".
        assertEquals(2, cursorAfter("ab\ncd", 5, "Up"));
        assertEquals(5, cursorAfter("xy\nab\ncde", 9, "Up"));
        // An empty line has only one place to stop, 3, whichever way the cursor arrives.
        assertEquals(3, cursorAfter("ab\n\ncd", 6, "Up"));
        assertEquals(3, cursorAfter("ab\n\ncd", 2, "Down"));
    }

    @Test
    public void subtypeNameGoesOnTheSpaceKey() throws Exception {
        kb.start(TYPE_CLASS_TEXT);
        // Changing the subtype through the InputMethod interface is what puts its name on the
        // space key.
        kb.im.changeInputMethodSubtype(kb.info.getSubtypeAt(0));
        assertEquals("English (US)", keyWithCode(' ').label.toString());
    }

    @Test
    @Config(qualifiers = "land")
    public void swipeRightCommitsTheFirstCompletionInFullscreen() throws Exception {
        kb.start(TYPE_CLASS_TEXT);
        // The override appends the committed completion, so the field's text shows which
        // completion the service chose.
        EditText editor = new EditText(kb.activity) {
            @Override
            public void onCommitCompletion(CompletionInfo completion) {
                append(completion.getText());
            }
        };
        editor.setInputType(TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        kb.startInput(editor);
        View candidates = kb.service.getWindow().getWindow().getDecorView()
                .findViewById(android.R.id.candidatesArea);
        // The candidates area stays hidden until completions arrive.
        assertFalse(candidates.getVisibility() == View.VISIBLE);
        InputMethodSession session = (InputMethodSession) kb.service.onCreateInputMethodSessionInterface();
        session.displayCompletions(new CompletionInfo[] {
                new CompletionInfo(1, 0, "hello"), new CompletionInfo(2, 1, "help")});
        assertEquals(View.VISIBLE, candidates.getVisibility());
        // swipeRight commits the first completion given, "hello", and not "help".
        kb.service.swipeRight();
        assertEquals("hello", editor.getText().toString());

        // A field without the auto-complete flag gets nothing from swipeRight, even after a
        // completion is displayed.
        kb.startInput(TYPE_CLASS_TEXT, 0);
        session.displayCompletions(new CompletionInfo[] {new CompletionInfo(1, 0, "hello")});
        kb.service.swipeRight();
        assertEquals("", kb.text());
    }

    @Test
    public void swipeDownAndBackClosePopups() throws Exception {
        kb.start(TYPE_CLASS_TEXT).press("a");
        longPress(".");
        // swipeDown closes the open popup, so handleBack then has nothing left to close and
        // returns false; long-pressing "." typed nothing.
        kb.service.swipeDown();
        assertFalse(kb.keyboardView().handleBack());
        assertEquals("a", kb.text());
        longPress(".");
        // With a popup open, Back is consumed by the service to close it, and the keyboard itself
        // stays shown.
        assertTrue(kb.service.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(kb.keyboardView().handleBack());
        assertTrue(kb.service.isInputViewShown());
    }

    @Test
    public void textKeyCommitsItsText() throws Exception {
        kb.start(TYPE_CLASS_TEXT).press("?123", ".com");
        assertEquals(".com", kb.text());
        // The cursor ends after the whole committed text, at position 4.
        assertEquals(4, kb.field.getSelectionStart());
    }

    @Test
    public void interstitialShowsOnTheThirdAndFourthHideAfterTheDay() throws Exception {
        long before = new Date().getTime();
        kb.start(TYPE_CLASS_TEXT);
        long dayBegin = prefs().getLong("dayBegin", 0);
        // On the first start the service stores a dayBegin about one week ahead, 7 × 86,400,000 ms
        // = 604,800,000 ms; the test then moves it into the past.
        assertTrue(dayBegin >= before + 604800000L && dayBegin <= new Date().getTime() + 604800000L);
        prefs().edit().putLong("dayBegin", before - 1).commit();
        kb.startInput(TYPE_CLASS_TEXT, 0);
        // The service's static analytics instance collects its events in a list, so the test
        // counts what each hide adds.
        FirebaseAnalytics analytics = k2lsoftKeyboard.analytics;
        List<Integer> logged = new ArrayList<>();
        for (int hide = 1; hide <= 7; hide++) {
            if (hide == 5) {
                // A new input before the fifth hide restarts the count, so the second interstitial
                // comes on the seventh hide, the third after the restart.
                kb.startInput(TYPE_CLASS_TEXT, 0);
            }
            int events = analytics.eventNames.size();
            kb.hide();
            logged.add(analytics.eventNames.size() - events);
            kb.show();
        }
        // An extra event is logged when the interstitial shows: the one loaded at the start is
        // used up on the 3rd hide, and the next start loads another for the new count's 3rd.
        assertEquals(List.of(1, 1, 2, 1, 1, 1, 2), logged);
        int last = analytics.eventNames.size() - 1;
        // The last event is the ad view, logged as view_item with item_name "adShow".
        assertEquals("view_item", analytics.eventNames.get(last));
        assertEquals("adShow", analytics.eventParams.get(last).getString("item_name"));
    }
}
