package com.ixtedex.superheroes.mcpe.utilities;

/**
 * Values loaded from the admin panel's settings at start.
 */
public class Constant {

    // 1 when a new version of the app is out
    public static int MY_APP_UPDATE_STATUS = 0;
}
