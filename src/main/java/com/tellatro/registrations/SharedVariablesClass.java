/*
 * Holds session-wide values in static fields reached through static getters and setters, so every
 * part of the application sees the same pass-through string, login object and London object until
 * they are replaced. None are set here, so each getter returns null until its setter has run.
 */
package com.tellatro.registrations;

import com.tellatro.registrations.remote.LoginObject;
import com.tellatro.registrations.remote.London;

import java.util.ArrayList;

/**
 * This class contains values that are shared across the application during a session
 */
public final class SharedVariablesClass {

    private static String passThrough;
    
    public static ArrayList<String> lodgementTypesAndSubTotals;

    public static String getPassThrough() {
        return passThrough;
    }

    public static void setPassThrough(String passThrough1) {
        passThrough = passThrough1;
    }

    private static LoginObject loginObject;

    private static boolean loggedIn = false;

    private static London london;

    public static London getLondon() {
        return london;
    }

    public static void setLondon(London london1) {
        london = london1;
    }

    public static LoginObject getLoginobject() {
        return loginObject;
    }

    public static void setLoginobject(LoginObject loginobject) {
        loginObject = loginobject;
    }
}
