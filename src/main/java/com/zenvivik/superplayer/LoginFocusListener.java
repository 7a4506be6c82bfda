/*
 * Holds the login screen's views, shared selected-tab holder, colors and activity, so that one
 * focus listener class can call any of three MainActivity focus handlers, chosen by a mode fixed
 * at construction. onFocusChange passes every stored value, then the focused view and the focus
 * flag. Each case returns, so exactly one handler runs per event. Listeners built with the same
 * IntRef see each other's updates to the selected tab.
 */
package com.zenvivik.superplayer;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Ref.IntRef;

import java.util.List;

/** Forwards focus changes to the MainActivity handler selected by {@code mode}. */
public final class LoginFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final TextView loginTab;
    /**
     * A mutable holder, not a copy: a handler that changes its element changes it for every
     * listener that holds the same IntRef.
     */
    public final IntRef selectedTab;
    public final TextView macTab;
    public final TextView serversTab;
    public final LinearLayout loginPanel;
    public final LinearLayout macPanel;
    public final LinearLayout serversPanel;
    public final EditText usernameField;
    public final EditText passwordField;
    /**
     * A raw list passed unchanged to every handler.
     */
    public final List tabs;
    public final MainActivity activity;
    public final int selectedColor;
    public final int plainColor;

    /**
     * Parameter order differs from the handler calls: selectedTab comes before loginTab here but
     * after it in onFocusChange, and mode comes last.
     */
    public LoginFocusListener(IntRef selectedTab, TextView loginTab, TextView macTab, TextView serversTab, LinearLayout loginPanel, LinearLayout macPanel, LinearLayout serversPanel, EditText usernameField, EditText passwordField, List tabs, MainActivity activity, int selectedColor, int plainColor, int mode) {
        this.mode = mode;
        this.loginTab = loginTab;
        this.selectedTab = selectedTab;
        this.macTab = macTab;
        this.serversTab = serversTab;
        this.loginPanel = loginPanel;
        this.macPanel = macPanel;
        this.serversPanel = serversPanel;
        this.usernameField = usernameField;
        this.passwordField = passwordField;
        this.tabs = tabs;
        this.activity = activity;
        this.selectedColor = selectedColor;
        this.plainColor = plainColor;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Mode 1 sends a focus change to the tab-focus handler and the default sends it to
        // showLoginFormOnce. The arguments follow each handler's parameter order, with loginTab
        // ahead of selectedTab.
        switch (this.mode) {
            // Mode 0 goes to onLoginFieldFocus. All three cases pass the same argument list, so
            // changing one handler's signature means editing its call here.
            case 0:
                MainActivity.onLoginFieldFocus(
                        loginTab,
                        selectedTab,
                        macTab,
                        serversTab,
                        loginPanel,
                        macPanel,
                        serversPanel,
                        usernameField,
                        passwordField,
                        tabs,
                        activity,
                        selectedColor,
                        plainColor,
                        view,
                        hasFocus);
                return;
            case 1:
                MainActivity.onLoginTabFocus(
                        loginTab,
                        selectedTab,
                        macTab,
                        serversTab,
                        loginPanel,
                        macPanel,
                        serversPanel,
                        usernameField,
                        passwordField,
                        tabs,
                        activity,
                        selectedColor,
                        plainColor,
                        view,
                        hasFocus);
                return;
            default:
                MainActivity.showLoginFormOnce(
                        loginTab,
                        selectedTab,
                        macTab,
                        serversTab,
                        loginPanel,
                        macPanel,
                        serversPanel,
                        usernameField,
                        passwordField,
                        tabs,
                        activity,
                        selectedColor,
                        plainColor,
                        view,
                        hasFocus);
                return;
        }
    }
}
