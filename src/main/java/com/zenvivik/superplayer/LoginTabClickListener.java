package com.zenvivik.superplayer;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Ref.IntRef;

import java.util.List;

/** Forwards clicks to the MainActivity handler selected by {@code mode}. */
public final class LoginTabClickListener implements View.OnClickListener {
    /**
     * Fixed at construction. Values other than 0 and 1 reach onLoginFormClick.
     */
    public final int mode;
    public final IntRef picIndex;
    public final TextView firstView;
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
     * Defaults mode to 2, which is the default branch that calls onLoginFormClick.
     */
    public LoginTabClickListener(IntRef picIndex, TextView firstView, TextView secondView, TextView thirdView, LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout thirdLayout, EditText usernameField, EditText passwordField, List items, MainActivity activity, int startIndex, int endIndex) {
        this(picIndex, firstView, secondView, thirdView, firstLayout, secondLayout, thirdLayout, usernameField, passwordField, items, activity, startIndex, endIndex, 2);
    }

    /**
     * Same captured values as LoginFocusListener, but usernameField is stored and passed first
     * here.
     */
    public LoginTabClickListener(IntRef picIndex, TextView firstView, TextView secondView, TextView thirdView, LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout thirdLayout, EditText usernameField, EditText passwordField, List items, MainActivity activity, int startIndex, int endIndex, int mode) {
        this.mode = mode;
        this.usernameField = usernameField;
        this.picIndex = picIndex;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.passwordField = passwordField;
        this.items = items;
        this.activity = activity;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public void onClick(View view) {
        // Arguments keep the handlers' parameter order, starting with usernameField and then
        // picIndex, unlike the focus listener. The clicked view is appended last and there is no
        // focus flag.
        switch (this.mode) {
            case 0:
                MainActivity.onLoginTabClick(
                        usernameField,
                        picIndex,
                        firstView,
                        secondView,
                        thirdView,
                        firstLayout,
                        secondLayout,
                        thirdLayout,
                        passwordField,
                        items,
                        activity,
                        startIndex,
                        endIndex,
                        view);
                return;
            case 1:
                // Mode 1 is the path that calls submitLogin.
                MainActivity.submitLogin(
                        usernameField,
                        picIndex,
                        firstView,
                        secondView,
                        thirdView,
                        firstLayout,
                        secondLayout,
                        thirdLayout,
                        passwordField,
                        items,
                        activity,
                        startIndex,
                        endIndex,
                        view);
                return;
            default:
                MainActivity.onLoginFormClick(
                        usernameField,
                        picIndex,
                        firstView,
                        secondView,
                        thirdView,
                        firstLayout,
                        secondLayout,
                        thirdLayout,
                        passwordField,
                        items,
                        activity,
                        startIndex,
                        endIndex,
                        view);
                return;
        }
    }
}
