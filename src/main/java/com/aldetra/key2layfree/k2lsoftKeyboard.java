package com.aldetra.key2layfree;

import io.fabric.sdk.android.Fabric;

import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as both the input method and its own view's action listener, so every key, text and swipe
 * event from the keyboard view lands in the methods of this class.
 */
public class k2lsoftKeyboard
        extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener {
    /**
     * Read only by onKey's cancel key, which opens the system input method picker.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Null until onCreateInputView runs; updateShiftState, handleShift and onFinishInput check for
     * null, while onStartInputView, handleCharacter and the subtype callback use it directly.
     */
    private LatinKeyboardView keyboardView;
    /**
     * Letter layout, built from qwerty or qwerty_alt depending on the layout setting and rebuilt
     * on every onStartInput.
     */
    private LatinKeyboard mainKeyboard;
    /**
     * Symbol layout and its shifted twin; handleShift swaps between the two objects instead of
     * setting a shift flag, and they are built only in onInitializeInterface.
     */
    private LatinKeyboard qwertyKeyboard;
    private LatinKeyboard shiftedQwertyKeyboard;
    /**
     * Second-language layout, chosen when langFlag is set; built from number or number_alt.
     */
    private LatinKeyboard altKeyboard;
    /**
     * Layout picked by onStartInput for the next onStartInputView to attach; onFinishInput resets
     * it to mainKeyboard.
     */
    private LatinKeyboard currentKeyboard;
    /**
     * Characters that end a word, loaded from resources in onCreate and tested by isWordSeparator.
     */
    private String wordSeparators;
    private Vibrator vibrator;
    private AudioManager audioManager;

    private AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * Letters typed while composingEnabled holds, shown as composing text in the editor until
     * committed; cleared on every start and finish of input and when the selection leaves the
     * composing region.
     */
    private StringBuilder composingText = new StringBuilder();
    /**
     * True while altKeyboard is the active language; setLangFlag stores it under "curLang" and
     * onStartInput reads it back.
     */
    private boolean langFlag = false;
    /**
     * Gates buffering in handleCharacter; onStartInput resets it for each new field.
     */
    private boolean composingEnabled;
    /**
     * Set in onStartInput only for auto-complete text fields that are shown fullscreen; gates
     * onDisplayCompletions, pickSuggestionManually and swipeRight.
     */
    private boolean fullscreenMode;
    /**
     * Last array the editor passed to onDisplayCompletions, indexed by pickSuggestionManually.
     */
    private CompletionInfo[] completions;
    /**
     * onInitializeInterface compares this with getMaxWidth to skip rebuilding the layouts when the
     * width is unchanged.
     */
    private int maxWidth;
    /**
     * Toggled by two quick shift taps and cleared by the language key; while set, updateShiftState
     * keeps shift on regardless of the editor's caps mode.
     */
    private boolean capsLock;
    /**
     * Time of the previous shift tap, or 0 after a toggle so the next tap starts a new pair.
     */
    private long lastShiftTap;
    private long lastInputTime;
    /**
     * These three options are reread from preferences in every onStartInput, so setting changes
     * apply to the next field.
     */
    private boolean vibrateOnKey = false;
    private boolean soundOnKey = false;
    private boolean swapLangOption = false;
    private boolean altLayoutEnabled = false;
    /**
     * Epoch milliseconds read from the "dayBegin" preference; 0 until a value has been stored, and
     * interstitials are counted only after this moment.
     */
    private long dayBegin = 0;
    private int selStart;
    private int selEnd;
    private final int gridColumns = 7;
    private final int gridRows = 3;
    /**
     * Selects between the interstitial path and the banner path throughout the class; no shown
     * code assigns it after initialization.
     */
    private boolean useInterstitialAds = true;
    /**
     * In interstitial mode it asks onStartInput to load a new interstitial; in banner mode it asks
     * showBanner to show the banner again.
     */
    private boolean bannerPending = true;
    /**
     * Counts window hides after dayBegin; showInterstitialIfDue shows an ad on the third and
     * fourth hide if one is loaded, then resets.
     */
    private Integer adCounter = 0;
    private boolean analyticsEnabled = true;
    /**
     * Static and set in onCreate only when analyticsEnabled holds; showInterstitialIfDue logs
     * through it.
     */
    public static FirebaseAnalytics analytics;

    /**
     * Creates a new AdView on each call, with the unit id from resources; showBanner attaches it
     * as the candidates view.
     */
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.BANNER_AD_UNIT_ID));
        adView.setAdSize(AdSize.BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // interstitialAd exists only if onCreate saw useInterstitialAds true, and the caller in
        // onStartInput checks the same flag. Clearing bannerPending allows one load per cycle
        // until showInterstitialIfDue sets it again.
        interstitialAd.loadAd(adRequest);
        bannerPending = false;
    }

    // Once the date stored in dayBegin has passed, shows an interstitial on every few hides.
    private void showInterstitialIfDue() {
        // With dayBegin 0 no date has been stored yet, so no hides are counted.
        if (dayBegin != 0 && new Date().after(new Date(dayBegin))) {
            // Worked example: hides number 1 and 2 only count; on hide 3 the counter is 3 > 2, so
            // a loaded ad is shown; on hide 4 it is shown again, then 4 > 3 resets the counter to
            // 0 and marks a new load as pending.
            adCounter++;
            if (interstitialAd != null) {
                // Showing only a loaded ad avoids calling show before the request started in
                // onStartInput has finished.
                if (interstitialAd.isLoaded() && adCounter > 2) {
                    Bundle b = new Bundle();
                    b.putString("item_name", "adShow");
                    analytics.logEvent("view_item", b);
                    interstitialAd.show();
                }
            }
            if (adCounter > 3) {
                bannerPending = true;
                adCounter = 0;
            }
        }
        Bundle b = new Bundle();
        b.putString("item_name", "adShow");
        analytics.logEvent("view_item", b);
    }

    /**
     * Casts the code to a char and tests membership in the separator string; onKey checks this
     * first, so a code matching a separator goes to handleCode ahead of the special-key checks.
     */
    public boolean isWordSeparator(int code) {
        String separators = getWordSeparators();
        return separators.contains(String.valueOf((char)code));
    }

    private String getWordSeparators() {
        return wordSeparators;
    }

    /**
     * Takes completion 0 in fullscreen completion mode; otherwise it falls back to committing any
     * buffered letters.
     */
    public void pickDefaultCandidate() {
        pickSuggestionManually(0);
    }

    public void pickSuggestionManually(int index) {
        // An index outside the array, or a null array, skips the completion and falls through to
        // committing the buffer; with an empty buffer nothing happens.
        if (fullscreenMode && completions != null && index >= 0 && index < completions.length) {
            CompletionInfo ci = completions[index];
            getCurrentInputConnection().commitCompletion(ci);
            updateShiftState(getCurrentInputEditorInfo());
        } else if (composingText.length() > 0) {
            commitComposing(getCurrentInputConnection());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting is started before the rest of the setup.
        Fabric.with(this, new Crashlytics());
        // System services are fetched once here and reused by onKey for the picker, vibration and
        // key sound.
        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        wordSeparators = getResources().getString(R.string.word_separators);
        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
        // The interstitial object exists only when this flag is set; loadInterstitialAd relies on
        // it.
        if (useInterstitialAds) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.INTERSTITIAL_UNIT_ID));
        }
        if (analyticsEnabled) {
            analytics = FirebaseAnalytics.getInstance(this);
        }
    }

    @Override
    public void onInitializeInterface() {
        // On the first call mainKeyboard is null, so the layouts are always built; later calls
        // rebuild only when the display width has changed.
        if (mainKeyboard != null) {
            int displayWidth = getMaxWidth();
            if (displayWidth == maxWidth) {
                return;
            }
            maxWidth = displayWidth;
        }
        // All four layouts are built first, and the alternative-layout setting then replaces the
        // letter and second-language ones.
        mainKeyboard = new LatinKeyboard(this, R.xml.qwerty);
        qwertyKeyboard = new LatinKeyboard(this, R.xml.qwerty_base);
        shiftedQwertyKeyboard = new LatinKeyboard(this, R.xml.qwerty_base_sh);
        altKeyboard = new LatinKeyboard(this, R.xml.number);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs != null) {
            altLayoutEnabled = prefs.getBoolean(getString(R.string.settings_key_layout), false);
            if (altLayoutEnabled) {
                mainKeyboard = new LatinKeyboard(this, R.xml.qwerty_alt);
                altKeyboard = new LatinKeyboard(this, R.xml.number_alt);
                // The early return skips the banner flag below when the alternative layout is
                // enabled.
                return;
            }
        }
        // In banner mode the banner is marked for showing on the next key or composing change.
        if (!useInterstitialAds) {
            bannerPending = true;
        }
    }

    @Override
    public View onCreateInputView() {
        // The view starts on mainKeyboard; onStartInputView replaces it with the layout chosen for
        // the field.
        keyboardView = (LatinKeyboardView)getLayoutInflater().
                inflate(R.layout.input, null);
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.setKeyboard(mainKeyboard);
        return keyboardView;
    }

    @Override
    public void onCurrentInputMethodSubtypeChanged(InputMethodSubtype subtype) {
        // Expects onCreateInputView to have made the view before the subtype changes.
        keyboardView.setSubtypeOnSpaceKey(subtype);
    }

    @Override
    public View onCreateCandidatesView() {
        // No candidates view is made here; showBanner installs the banner as the candidates view
        // later.
        return null;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        // Any composing text belonged to the previous field, so the buffer is emptied.
        composingText.setLength(0);
        if (!restarting) {
            lastInputTime = 0;
        }
        composingEnabled = false;
        fullscreenMode = false;
        completions = null;
        // Preferences are reread on each field start so that setting changes take effect without
        // restarting the service.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs != null) {
            vibrateOnKey = prefs.getBoolean(getString(R.string.settings_key_vibrate), false);
            soundOnKey = prefs.getBoolean(getString(R.string.settings_key_sound), false);
            swapLangOption = prefs.getBoolean(getString(R.string.settings_key_swap_lang), false);
            altLayoutEnabled = prefs.getBoolean(getString(R.string.settings_key_layout), false);
            if (altLayoutEnabled) {
                // New layout objects are made on every start; handleShift, updateShiftState and
                // onKey compare by identity against these new instances.
                mainKeyboard = new LatinKeyboard(this, R.xml.qwerty_alt);
                altKeyboard = new LatinKeyboard(this, R.xml.number_alt);
            } else {
                mainKeyboard = new LatinKeyboard(this, R.xml.qwerty);
                altKeyboard = new LatinKeyboard(this, R.xml.number);
            }
            langFlag = prefs.getBoolean("curLang", false);
            dayBegin = prefs.getLong("dayBegin", 0);
            // First start stores now plus 604800000 ms; the dayBegin field itself stays 0 until
            // the next onStartInput reads the stored value, so counting begins only after that.
            if (dayBegin == 0) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("dayBegin", new Date().getTime() + 604800000);
                editor.apply();
            }
        }
        // In interstitial mode the next ad is requested at field start when one is pending.
        if (useInterstitialAds) {
            if (bannerPending) {
                loadInterstitialAd();
            }
        }
        // Only the class bits of inputType choose the layout.
        switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
            // Number, date-time and phone fields open on the symbol layout that the mode-change
            // key toggles.
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_DATETIME:
                currentKeyboard = qwertyKeyboard;
                break;
            case InputType.TYPE_CLASS_PHONE:
                currentKeyboard = qwertyKeyboard;
                break;
            case InputType.TYPE_CLASS_TEXT:
                currentKeyboard = mainKeyboard;
                // With the swap option on and the second language last active, text fields open on
                // altKeyboard.
                if (swapLangOption && langFlag) {
                    currentKeyboard = altKeyboard;
                }
                composingEnabled = false;
                int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
                if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                        || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    composingEnabled = false;
                }
                if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        || variation == InputType.TYPE_TEXT_VARIATION_URI
                        || variation == InputType.TYPE_TEXT_VARIATION_FILTER) {
                    composingEnabled = false;
                }
                // For auto-complete fields, fullscreenMode copies the current fullscreen state,
                // which later lets onDisplayCompletions store the editor's completions.
                if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    composingEnabled = false;
                    fullscreenMode = isFullscreenMode();
                }
                updateShiftState(attribute);
                break;
            // Every other class, including fields with no input class, gets the letter layout like
            // text fields.
            default:
                currentKeyboard = mainKeyboard;
                if (swapLangOption && langFlag) {
                    currentKeyboard = altKeyboard;
                }
                updateShiftState(attribute);
        }
        // Runs after the switch, so whichever layout was chosen receives the editor's imeOptions.
        currentKeyboard.setImeOptions(getResources(),attribute.imeOptions);
    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        // The chosen layout is attached and closing dismisses any popup left from the previous
        // field.
        keyboardView.setKeyboard(currentKeyboard);
        keyboardView.closing();
        // The initial selection is kept as the anchor that moveToLineStart and moveToLineEnd use
        // when extending a selection.
        selStart = attribute.initialSelStart;
        selEnd = attribute.initialSelEnd;
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        composingText.setLength(0);
        // The next field starts from the letter layout unless onStartInput picks another.
        currentKeyboard = mainKeyboard;
        if (keyboardView != null) {
            keyboardView.closing();
            // In banner mode the banner is destroyed when input ends; showBanner builds a new one
            // on the next key.
            if (!useInterstitialAds) {
                if (adView != null) {
                    adView.destroy();
                    adView = null;
                }
            }
        }
    }

    /**
     * Only persists the flag with an asynchronous apply; the caller keeps the langFlag field in
     * step.
     */
    public void setLangFlag(boolean flag) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("curLang", flag);
        editor.apply();
    }

    @Override
    public void onWindowShown() {
    }

    @Override
    public void onWindowHidden() {
        // With useInterstitialAds false, the banner is destroyed and marked pending so showBanner
        // rebuilds it. Otherwise each hide counts toward an interstitial.
        if (!useInterstitialAds) {
            if (adView != null) {
                adView.destroy();
                adView = null;
                bannerPending = true;
                setCandidatesViewShown(false);
            }
        } else {
            showInterstitialIfDue();
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0 && keyboardView != null) {
                    if (keyboardView.handleBack()) {
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DEL:
                // A hardware delete while letters are buffered edits the buffer through onKey
                // instead of deleting editor text.
                if (composingText.length() > 0) {
                    onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
                // Returning false leaves Enter unhandled by the service so it goes on to the
                // application.
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    private void handleCharacter(int primaryCode, int[] keyCodes) {
        // Shift applies only while the keyboard is on screen.
        if (isInputViewShown()) {
            if (keyboardView.isShifted()) {
                // Keys without an upper-case form may supply a shifted code as their second code.
                int upperCode = Character.toUpperCase(primaryCode);
                // Example: a key with codes {'1', '!'} gives toUpperCase('1') == '1', so the
                // second code '!' is used; 'a' simply becomes 'A'.
                if (upperCode == primaryCode && keyCodes != null && keyCodes.length > 1 && keyCodes[1] > 0) {
                    primaryCode = keyCodes[1];
                } else {
                    primaryCode = upperCode;
                }
            }
        }
        // Buffered letters are shown as composing text; anything else is committed at once with
        // the cursor placed after it.
        if (isLetterCode(primaryCode) && composingEnabled) {
            composingText.append((char)primaryCode);
            getCurrentInputConnection().setComposingText(composingText, 1);
            updateShiftState(getCurrentInputEditorInfo());
            showBanner();
        } else {
            getCurrentInputConnection().commitText(
                    String.valueOf((char)primaryCode), 1);
            updateShiftState(getCurrentInputEditorInfo());
        }
    }

    /**
     * Uses the code-point overload, so letters from any script count.
     */
    private boolean isLetterCode(int code) {
        return Character.isLetter(code);
    }

    private void commitComposing(InputConnection inputConnection) {
        // Committing then clearing means a second call with an empty buffer does nothing.
        if (composingText.length() > 0) {
            inputConnection.commitText(composingText, composingText.length());
            composingText.setLength(0);
            showBanner();
        }
    }

    /**
     * Auto-capitalization applies only to the letter and second-language layouts; the symbol
     * layouts keep the shift state handleShift gave them.
     */
    private void updateShiftState(EditorInfo attribute) {
        if (attribute == null || keyboardView == null) {
            return;
        }
        int caps = 0;
        if ((mainKeyboard == keyboardView.getKeyboard()) || (altKeyboard == keyboardView.getKeyboard())) {
            EditorInfo ei = getCurrentInputEditorInfo();
            if (ei != null && ei.inputType != InputType.TYPE_NULL) {
                // getCursorCapsMode returns nonzero when the editor wants a capital at the cursor,
                // such as at the start of a sentence.
                caps = getCurrentInputConnection().getCursorCapsMode(attribute.inputType);
            }
            keyboardView.setShifted(capsLock || caps != 0);
        }
    }

    private void handleCode(int primaryCode) {
        switch (primaryCode) {
            // A newline becomes an Enter key press, so editors can treat it as an action rather
            // than as text.
            case '\n':
                sendKeyPress(KeyEvent.KEYCODE_ENTER);
                break;
            default:
                if (primaryCode >= '0' && primaryCode <= '9') {
                    // KEYCODE_0 to KEYCODE_9 are consecutive, so '7' maps to KEYCODE_0 + 7, which
                    // is KEYCODE_7.
                    sendKeyPress(KeyEvent.KEYCODE_0 + (primaryCode - '0'));
                } else {
                    getCurrentInputConnection().commitText(
                            String.valueOf((char)primaryCode), 1);
                }
                break;
        }
    }

    /**
     * Sends a down event then an up event, so the editor sees one complete press.
     */
    private void sendKeyPress(int keyEventCode) {
        getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
        getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
    }

    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        // The batch groups the buffer commit and the new text into one edit, and the buffer is
        // committed first so the text follows the buffered word.
        ic.beginBatchEdit();
        if (composingText.length() > 0) {
            commitComposing(ic);
        }
        ic.commitText(text, 1);
        ic.endBatchEdit();
        updateShiftState(getCurrentInputEditorInfo());
    }

    /**
     * Buffered letters are committed before the keyboard hides, so they are kept.
     */
    private void handleClose() {
        commitComposing(getCurrentInputConnection());
        requestHideSelf(0);
        keyboardView.closing();
    }

    private void handleShift() {
        boolean caps;
        if (keyboardView == null) {
            return;
        }
        Keyboard shownKeyboard = keyboardView.getKeyboard();
        // On the letter layouts shift taps feed toggleCapsLock. Example: a first tap with shift
        // off shifts; a second tap within 800 ms locks caps; a later third tap leaves shift on
        // because capsLock holds; a fourth within 800 ms of it unlocks, and caps becomes
        // !isShifted, false.
        if (mainKeyboard == shownKeyboard) {
            toggleCapsLock();
            caps = capsLock || !keyboardView.isShifted();
            keyboardView.setShifted(caps);
        } else if (altKeyboard == shownKeyboard) {
            toggleCapsLock();
            caps = capsLock || !keyboardView.isShifted();
            keyboardView.setShifted(caps);
        } else if (shownKeyboard == qwertyKeyboard) {
            qwertyKeyboard.setShifted(true);
            keyboardView.setKeyboard(shiftedQwertyKeyboard);
            shiftedQwertyKeyboard.setShifted(true);
        } else if (shownKeyboard == shiftedQwertyKeyboard) {
            shiftedQwertyKeyboard.setShifted(false);
            keyboardView.setKeyboard(qwertyKeyboard);
            qwertyKeyboard.setShifted(false);
        }
    }

    // Two shift taps within 800 ms toggle caps lock.
    private void toggleCapsLock() {
        long now = System.currentTimeMillis();
        // With lastShiftTap at 0, the sum lies far before the current time, so the tap only
        // records now.
        if (lastShiftTap + 800 > now) {
            capsLock = !capsLock;
            lastShiftTap = 0;
        } else {
            lastShiftTap = now;
        }
    }

    private void handleBackspace() {
        int length = composingText.length();
        // With more than one letter buffered only the last one is removed; with exactly one, the
        // buffer is emptied and an empty commit replaces the composing region; with none, a delete
        // key event goes to the editor.
        if (length > 1) {
            composingText.delete(length - 1, length);
            getCurrentInputConnection().setComposingText(composingText, 1);
            showBanner();
        } else if (length > 0) {
            composingText.setLength(0);
            getCurrentInputConnection().commitText("", 0);
            showBanner();
        } else {
            sendKeyPress(KeyEvent.KEYCODE_DEL);
        }
        updateShiftState(getCurrentInputEditorInfo());
    }

    /**
     * Runs only with useInterstitialAds false. It builds the banner if none exists; an existing one
     * is shown again only while bannerPending is set.
     */
    private void showBanner() {
        if (!useInterstitialAds) {
            if (adView == null) {
                loadBannerAd();
                setCandidatesView(adView);
                setCandidatesViewShown(true);
                bannerPending = false;
            } else if (bannerPending) {
                setCandidatesViewShown(true);
                bannerPending = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        // The banner is released before the service is torn down.
        if (!useInterstitialAds) {
            if (adView != null) {
                adView.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
        // Completions are kept only in fullscreen completion mode; null entries are skipped in the
        // string list but stay in the stored array, so indexes used by pickSuggestionManually
        // refer to the editor's array.
        if (fullscreenMode) {
            this.completions = completions;
            if (completions == null) {
                setSuggestions(null, false, false);
                return;
            }
            List<String> stringList = new ArrayList<>();
            for (int i = 0; i < completions.length; i++) {
                CompletionInfo ci = completions[i];
                if (ci != null) {
                    stringList.add(ci.getText().toString());
                }
            }
            setSuggestions(stringList, true, true);
        }
    }

    /**
     * Only ever shows the candidates area, when there are suggestions or the extract view is on
     * screen; the strings themselves are not displayed here.
     */
    public void setSuggestions(List<String> suggestions, boolean completions, boolean typedWordValid) {
        if (suggestions != null && suggestions.size() > 0) {
            setCandidatesViewShown(true);
        } else if (isExtractViewShown()) {
            setCandidatesViewShown(true);
        }
    }

    // Offset of the nearest line boundary: searching forward, the first line break;
    // backward, the position after the last one. -1 if a long text holds no line break.
    private int findNewline(String text, boolean forward) {
        int positive;
        int length = text.length();
        int nr;
        int cr;
        if (forward == false) {
            nr = text.lastIndexOf("\n");
            cr = text.lastIndexOf("\r");
        } else {
            nr = text.indexOf('\n');
            cr = text.indexOf('\r');
        }
        // Example: backward on "ab\ncd" gives 3, the start of "cd"; forward on "e\nfgh" gives 1.
        if (nr > -1 && cr == -1) {
            if (forward == false) {
                positive = nr + 1;
            } else {
                positive = nr;
            }
        } else if (cr > -1 && nr == -1) {
            if (forward == true) {
                positive = cr;
            } else {
                positive = cr + 1;
            }
        } else if (nr == -1 && cr == -1) {
            // Callers read up to 1000 or 1024 characters, so a text this long may be cut short by
            // the read window and -1 reports that no boundary is known; a shorter text with no
            // break is treated as the whole line.
            if (length < 1000) {
                if (forward == true) {
                    positive = length;
                } else {
                    positive = 0;
                }
            } else {
                positive = -1;
            }
        } else {
            // With both "\n" and "\r" present, forward takes the earlier index and backward the
            // position after the later one.
            if (forward == true) {
                positive = (nr <= cr) ? nr : cr;
            } else {
                // Example: backward on "ab\r\ncd", with "\r" at 2 and "\n" at 3, gives 4, the
                // start of "cd"; forward on "ab\r\n" gives 2.
                positive = ((nr <= cr) ? cr : nr) + 1;
            }
        }
        return positive;
    }

    /**
     * Field position where text read before the cursor begins, so indexes into that text become
     * field positions when the cursor lies deeper than the read window. 0 when the editor gives
     * no extracted text.
     */
    private int windowStart(InputConnection ic, String precedingText) {
        ExtractedText field = ic.getExtractedText(new ExtractedTextRequest(), 0);
        if (field == null) {
            return 0;
        }
        // Example: with startOffset 0, the cursor at 1500 and 1000 characters read before it, the
        // window starts at 500, so index 3 in the text is field position 503.
        return field.startOffset + Math.min(field.selectionStart, field.selectionEnd)
                - precedingText.length();
    }

    /**
     * Moves the cursor, or with extendSelection the selection end, to the start of the current
     * line; any exception ends the move without effect.
     */
    private void moveToLineStart(boolean extendSelection) {
        try {
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                String precedingText = ic.getTextBeforeCursor(1000, 0).toString();
                int startLine = findNewline(precedingText, false);
                // A -1 from findNewline means no line start was found in the window, so nothing
                // moves.
                if (startLine != -1) {
                    startLine += windowStart(ic, precedingText);
                    // With extendSelection the selection runs from selStart to the line start;
                    // otherwise the cursor collapses at the line start.
                    ic.setSelection((extendSelection == true) ? selStart : startLine, startLine);
                }
            }
        } catch (Throwable ignore) {}
    }

    /**
     * Moves the cursor to the end of the current line; the text before the cursor is needed only
     * to convert the offset found after it into a field position.
     */
    private void moveToLineEnd(boolean extendSelection) {
        try {
            InputConnection ic = getCurrentInputConnection();
            String precedingText = ic.getTextBeforeCursor(1000, 0).toString();
            String succeedingText = ic.getTextAfterCursor(1000, 0).toString();
            int endLine = findNewline(succeedingText, true);
            if (endLine >= 0) {
                // endLine counts from the cursor, and adding the length of the preceding text and
                // the window start turns it into a field position. For example, 5 characters
                // before and a break 3 after give 8.
                int absLine = endLine + precedingText.length() + windowStart(ic, precedingText);
                ic.setSelection((extendSelection == true) ? selStart : absLine, absLine);
            }
        } catch (Throwable ignore) {}
    }

    /**
     * Moves the cursor one line up or down, keeping its column where the target line is long
     * enough; any exception leaves the cursor where it is.
     */
    private void moveCursorByLine(boolean forward) {
        try {
            int newPos = 0;
            InputConnection ic = getCurrentInputConnection();
            String precedingText = ic.getTextBeforeCursor(1024, 0).toString();
            String succeedingText = ic.getTextAfterCursor(1024, 0).toString();
            String processText = forward == true ? succeedingText : precedingText;
            int lineBreak = findNewline(processText, forward);
            if (lineBreak >= 0) {
                if (forward == true) {
                    // A last line with no break also lands here: for after-text "xyz", lineBreak
                    // is 3, the rest of the line is empty and rightMove is 0, so the cursor goes
                    // to the end of the text.
                    if (lineBreak > 0 || (lineBreak == 0 && processText.length() > 0)) {
                        int startLine = findNewline(precedingText, false);
                        int leftMove = 0;
                        if (startLine > 0) {
                            leftMove = precedingText.length() - startLine;
                        } else {
                            leftMove = precedingText.length();
                        }
                        int nrSignal = succeedingText.indexOf('\n');
                        int rSignal = succeedingText.indexOf('\r');
                        // Length of the line break: 1 for "\n" or "\r" alone, 2 when both occur
                        if ((nrSignal > -1 && rSignal == -1) || (rSignal > -1 && nrSignal == -1)) {
                            nrSignal = 1;
                        } else if (nrSignal > -1 && rSignal > -1) {
                            nrSignal = 2;
                        } else {
                            nrSignal = 0;
                        }
                        String succeedingLine = succeedingText.substring(lineBreak + nrSignal);
                        int rightMove = findNewline(succeedingLine, true);
                        if (rightMove < 0) {
                            rightMove = succeedingLine.length();
                        }
                        rightMove = (leftMove <= rightMove) ? leftMove : rightMove;
                        // Worked example: before the cursor "ab\ncd", after it "e\nfgh". The
                        // column leftMove is 2, lineBreak is 1, nrSignal is 1, and the next line
                        // "fgh" gives rightMove 3, clamped to 2. newPos = 1 + 1 + 5 + 2 = 9,
                        // between "g" and "h".
                        newPos = lineBreak + nrSignal + precedingText.length() + rightMove;
                    } else if (lineBreak == 0 && processText.length() == 0) {
                        return;
                    } else {
                        newPos = lineBreak;
                    }
                } else {
                    // Backward example: before the cursor "ab\ncde" gives lineBreak 3 and column
                    // 3; the previous line "ab" starts at 0 and is 2 long, so the column is
                    // clamped to 2 and newPos is 2, the end of "ab".
                    if (lineBreak > 0) {
                        int nrSignal = precedingText.lastIndexOf("\n");
                        int rSignal = precedingText.lastIndexOf("\r");
                        if ((nrSignal > -1 && rSignal == -1) || (rSignal > -1 && nrSignal == -1)) {
                            nrSignal = 1;
                        } else if (nrSignal > -1 && rSignal > -1) {
                            nrSignal = 2;
                        } else {
                            nrSignal = 0;
                        }
                        int startLine = 0;
                        int rightMove = (precedingText.length() - lineBreak);
                        String precedingLine = precedingText.substring(0,
                                precedingText.length() -
                                        (precedingText.length() - lineBreak) -
                                        nrSignal);
                        int leftMove = findNewline(precedingLine, false);
                        if (leftMove > 0) {
                            startLine = leftMove;
                            leftMove = precedingLine.length() - leftMove;
                        } else {
                            leftMove = precedingLine.length();
                            startLine = 0;
                        }
                        leftMove = (rightMove <= leftMove) ? rightMove : leftMove;
                        newPos = startLine + leftMove;
                    } else if (processText.length() <= 0) {
                        newPos = lineBreak;
                    }
                }
                if (newPos >= 0) {
                    // newPos counts from the start of the read text, so windowStart makes it a
                    // field position.
                    newPos += windowStart(ic, precedingText);
                    ic.setSelection(newPos, newPos);
                }
            }
        } catch (Throwable ignore) {}
    }

    /**
     * Moves the cursor one step left or right; three characters are read in the direction of
     * travel so that a two-character line break can be recognized.
     */
    private void moveCursorByChar(boolean forward) {
        try {
            InputConnection ic = getCurrentInputConnection();
            String precedingText = ic.getTextBeforeCursor(1024, 0).toString();
            String processText;
            if (forward == true) {
                processText = ic.getTextAfterCursor(3, 0).toString();
            } else {
                processText = ic.getTextBeforeCursor(3, 0).toString();
            }
            int position = findNewline(processText, forward);
            if (position >= 0) {
                if (forward == true) {
                    // A positive position means the next character is not a break, so the cursor
                    // steps one character right.
                    if (position > 0) {
                        position = precedingText.length() + 1;
                    } else if (position == 0 && processText.length() > 0) {
                        int nrSignal = processText.indexOf('\n');
                        int rSignal = processText.indexOf('\r');
                        if ((nrSignal > -1 && rSignal == -1) || (rSignal > -1 && nrSignal == -1)) {
                            nrSignal = 1;
                        } else if (nrSignal > -1 && rSignal > -1) {
                            nrSignal = 2;
                        } else {
                            nrSignal = 0;
                        }
                        position = precedingText.length() + nrSignal + 1;
                    } else if (position == 0 && processText.length() == 0) {
                        return;
                    }
                } else {
                    // Zero means none of the last three characters is a line break, so the cursor
                    // steps back one; an empty read leaves position 0.
                    if (position == 0) {
                        if (processText.length() > 0) {
                            position = precedingText.length() - 1;
                        }
                    } else {
                        int nrSignal = processText.lastIndexOf("\n");
                        int rSignal = processText.lastIndexOf("\r");
                        if ((nrSignal > -1 && rSignal == -1)
                                || (rSignal > -1 && nrSignal == -1)) {
                            nrSignal = 1;
                        } else if (nrSignal > -1 && rSignal > -1) {
                            nrSignal = 2;
                        } else {
                            nrSignal = 0;
                        }
                        position = precedingText.length() - nrSignal - 1;
                    }
                }
                if (position >= 0) {
                    // The step is computed relative to the read text and converted to a field
                    // position before it is applied.
                    position += windowStart(ic, precedingText);
                    ic.setSelection(position, position);
                }
            }
        } catch (Throwable ignore) {}
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // The buffered word is committed first so the separator follows it in the editor.
        if (isWordSeparator(primaryCode)) {
            if (composingText.length() > 0) {
                commitComposing(getCurrentInputConnection());
            }
            handleCode(primaryCode);
            updateShiftState(getCurrentInputEditorInfo());
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            handleBackspace();
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            handleShift();
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            // Returning here skips the vibration, sound and banner steps below.
            inputMethodManager.showInputMethodPicker();
            return;
        } else if (primaryCode == -100) {
            // Language switch key
            LatinKeyboard switchKeyboard = null;
            // From altKeyboard the key returns to mainKeyboard; from any other layout, including
            // the symbol ones, it goes to altKeyboard.
            if (keyboardView.getKeyboard() == altKeyboard) {
                switchKeyboard = mainKeyboard;
                langFlag = false;
            } else {
                switchKeyboard = altKeyboard;
                langFlag = true;
            }
            setLangFlag(langFlag);
            capsLock = false;
            // updateShiftState runs while the old layout is still attached, and capsLock is
            // cleared so the new language does not start locked.
            updateShiftState(getCurrentInputEditorInfo());
            keyboardView.setKeyboard(switchKeyboard);
        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE && keyboardView != null) {
            Keyboard shownKeyboard = keyboardView.getKeyboard();
            Keyboard switchKeyboard = null;
            // From either symbol layout the key returns to the letter layout of the active
            // language; from anything else it opens the unshifted symbol layout.
            if (shownKeyboard == qwertyKeyboard
                    || shownKeyboard == shiftedQwertyKeyboard) {
                if (langFlag) {
                    switchKeyboard = altKeyboard;
                } else {
                    switchKeyboard = mainKeyboard;
                }
            } else {
                switchKeyboard = qwertyKeyboard;
            }
            keyboardView.setKeyboard(switchKeyboard);
            if (switchKeyboard == qwertyKeyboard) {
                qwertyKeyboard.setShifted(false);
            }
        } else if (primaryCode < 0) {
            handleSpecialCode(primaryCode);
        } else {
            handleCharacter(primaryCode, keyCodes);
        }
        if (vibrateOnKey) {
            // A 50 ms vibration per key when the setting is on.
            vibrator.vibrate(50);
        }
        if (soundOnKey) {
            // Volume -1 plays the key sound at the default level.
            audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, -1);
        }
        // Runs after every key except the picker key, so banner mode can build or show the banner.
        showBanner();
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                  int newSelStart, int newSelEnd,
                                  int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                candidatesStart, candidatesEnd);
        // If letters are buffered and the cursor moves away from the end of the composing region,
        // for example to 4 when candidatesEnd is 10, the buffer is dropped and the editor keeps
        // the text as typed.
        if (composingText.length() > 0 &&
                (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
            composingText.setLength(0);
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                ic.finishComposingText();
            }
        }
    }

    // Cursor movement keys
    private void handleSpecialCode(int primaryCode) {
        // Codes -140 to -137 move by line or character forward and backward, and -136 and -135
        // jump to the line start and end without extending the selection.
        switch (primaryCode) {
            case -140:
                moveCursorByLine(true);
                break;
            case -139:
                moveCursorByChar(true);
                break;
            case -138:
                moveCursorByLine(false);
                break;
            case -137:
                moveCursorByChar(false);
                break;
            case -136:
                moveToLineStart(false);
                break;
            case -135:
                moveToLineEnd(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void swipeRight() {
        // Picks the first completion only in fullscreen completion mode.
        if (fullscreenMode) {
            pickDefaultCandidate();
        }
    }

    @Override
    public void swipeLeft() {
        // A left swipe acts like the delete key.
        handleBackspace();
    }

    @Override
    public void swipeDown() {
        // A downward swipe commits buffered letters and hides the keyboard.
        handleClose();
    }

    @Override
    public void swipeUp() {
    }
}
