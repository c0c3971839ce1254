package com.ixtedex.superheroes.mcpe;

/**
 * Shared constants. Every server path in the activities is built by appending to ADMIN_PANEL_URL.
 */
public class Config {


    // Base URL of the admin panel that serves the mods and their images
    public static final String ADMIN_PANEL_URL = "https://mods.example/adminpanel";


    // Token App
    public static final String TOKEN_APP = "YOUR_TOKEN_APP";


    // Privacy policy URL
    public static final String PRIVACY_POLICY = "https://mods.example/privacypolicy.html";

  }
