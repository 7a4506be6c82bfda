/*
 * Shares one click listener class among three MainActivity click handlers for the login screen,
 * choosing the handler by a mode fixed when the listener is built. An instance holds the same
 * views, selected-tab holder, colors and activity as LoginFocusListener. onClick forwards all of
 * them plus the clicked view, and each case returns, so exactly one handler runs per click.
 */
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
     * Fixed at construction. Values other than 0 and 1 reach onLoginFieldClick.
     */
    public final int mode;
    /**
     * A shared mutable holder: an update made through one listener is visible to every listener
     * built with the same IntRef.
     */
    public final IntRef selectedTab;
    public final TextView loginTab;
    public final TextView macTab;
    public final TextView serversTab;
    public final LinearLayout loginPanel;
    public final LinearLayout macPanel;
    public final LinearLayout serversPanel;
    public final EditText usernameField;
    public final EditText passwordField;
    /**
     * A raw list forwarded as is to whichever handler the mode selects.
     */
    public final List tabs;
    public final MainActivity activity;
    public final int selectedColor;
    public final int plainColor;

    /**
     * Defaults mode to 2, which is the default branch that calls onLoginFieldClick.
     */
    public LoginTabClickListener(IntRef selectedTab, TextView loginTab, TextView macTab, TextView serversTab, LinearLayout loginPanel, LinearLayout macPanel, LinearLayout serversPanel, EditText usernameField, EditText passwordField, List tabs, MainActivity activity, int selectedColor, int plainColor) {
        this(selectedTab, loginTab, macTab, serversTab, loginPanel, macPanel, serversPanel, usernameField, passwordField, tabs, activity, selectedColor, plainColor, 2);
    }

    /**
     * Takes selectedTab first, like the focus listener constructor, while onClick passes
     * usernameField first. Every field is final and set once here, so the assignment order has no
     * effect.
     */
    public LoginTabClickListener(IntRef selectedTab, TextView loginTab, TextView macTab, TextView serversTab, LinearLayout loginPanel, LinearLayout macPanel, LinearLayout serversPanel, EditText usernameField, EditText passwordField, List tabs, MainActivity activity, int selectedColor, int plainColor, int mode) {
        this.mode = mode;
        this.usernameField = usernameField;
        this.selectedTab = selectedTab;
        this.loginTab = loginTab;
        this.macTab = macTab;
        this.serversTab = serversTab;
        this.loginPanel = loginPanel;
        this.macPanel = macPanel;
        this.serversPanel = serversPanel;
        this.passwordField = passwordField;
        this.tabs = tabs;
        this.activity = activity;
        this.selectedColor = selectedColor;
        this.plainColor = plainColor;
    }

    @Override
    public void onClick(View view) {
        // Arguments keep the handlers' parameter order, starting with usernameField and then
        // selectedTab, unlike the focus listener. The clicked view is appended last and there is no
        // focus flag.
        switch (this.mode) {
            case 0:
                // Mode 0 calls onLoginTabClick and mode 1 calls submitLogin. All three calls share
                // one argument list, so a change to a handler's parameters must be mirrored in its
                // case.
                MainActivity.onLoginTabClick(
                        usernameField,
                        selectedTab,
                        loginTab,
                        macTab,
                        serversTab,
                        loginPanel,
                        macPanel,
                        serversPanel,
                        passwordField,
                        tabs,
                        activity,
                        selectedColor,
                        plainColor,
                        view);
                return;
            case 1:
                MainActivity.submitLogin(
                        usernameField,
                        selectedTab,
                        loginTab,
                        macTab,
                        serversTab,
                        loginPanel,
                        macPanel,
                        serversPanel,
                        passwordField,
                        tabs,
                        activity,
                        selectedColor,
                        plainColor,
                        view);
                return;
            default:
                MainActivity.onLoginFieldClick(
                        usernameField,
                        selectedTab,
                        loginTab,
                        macTab,
                        serversTab,
                        loginPanel,
                        macPanel,
                        serversPanel,
                        passwordField,
                        tabs,
                        activity,
                        selectedColor,
                        plainColor,
                        view);
                return;
        }
    }
}
