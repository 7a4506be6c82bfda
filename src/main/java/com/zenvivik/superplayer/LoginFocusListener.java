package com.zenvivik.superplayer;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Ref.IntRef;

import java.util.List;

/** Forwards focus changes to the MainActivity handler selected by {@code mode}. */
public final class LoginFocusListener implements View.OnFocusChangeListener {
    /**
     * Fixed at construction. Any value other than 0 and 1 takes the default branch.
     */
    public final int mode;
    public final TextView firstView;
    public final IntRef picIndex;
    public final TextView secondView;
    public final TextView thirdView;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final LinearLayout thirdLayout;
    public final EditText usernameField;
    public final EditText passwordField;
    public final List items;
    public final MainActivity activity;
    public final int startIndex;
    public final int endIndex;

    /**
     * Holds the activity and views, so they stay reachable for as long as a view keeps this
     * listener.
     */
    public LoginFocusListener(IntRef picIndex, TextView firstView, TextView secondView, TextView thirdView, LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout thirdLayout, EditText usernameField, EditText passwordField, List items, MainActivity activity, int startIndex, int endIndex, int mode) {
        this.mode = mode;
        this.firstView = firstView;
        this.picIndex = picIndex;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.usernameField = usernameField;
        this.passwordField = passwordField;
        this.items = items;
        this.activity = activity;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Mode 1 sends a focus change to the screen-click handler and the default sends it to
        // showLoginFormOnce. The arguments follow each handler's parameter order, with firstView
        // ahead of picIndex.
        switch (this.mode) {
            case 0:
                // The focused view and the new focus state are appended after the captured values.
                MainActivity.onLoginFieldFocus(
                        firstView,
                        picIndex,
                        secondView,
                        thirdView,
                        firstLayout,
                        secondLayout,
                        thirdLayout,
                        usernameField,
                        passwordField,
                        items,
                        activity,
                        startIndex,
                        endIndex,
                        view,
                        hasFocus);
                return;
            case 1:
                MainActivity.onLoginScreenClick(
                        firstView,
                        picIndex,
                        secondView,
                        thirdView,
                        firstLayout,
                        secondLayout,
                        thirdLayout,
                        usernameField,
                        passwordField,
                        items,
                        activity,
                        startIndex,
                        endIndex,
                        view,
                        hasFocus);
                return;
            default:
                MainActivity.showLoginFormOnce(
                        firstView,
                        picIndex,
                        secondView,
                        thirdView,
                        firstLayout,
                        secondLayout,
                        thirdLayout,
                        usernameField,
                        passwordField,
                        items,
                        activity,
                        startIndex,
                        endIndex,
                        view,
                        hasFocus);
                return;
        }
    }
}
