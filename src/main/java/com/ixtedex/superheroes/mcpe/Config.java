package com.ixtedex.superheroes.mcpe;

/**
 * Shared constants. Every server path in the activities is built by appending to ADMIN_PANEL_URL.
 */
public class Config {


    // Base URL of the admin panel that serves the mods and their images; the system property
    // admin.panel.url points it elsewhere, such as a stand-in on this machine
    public static final String ADMIN_PANEL_URL = System.getProperty("admin.panel.url", "https://mods.example/adminpanel");


    // Token App
    public static final String TOKEN_APP = "YOUR_TOKEN_APP";


    // Privacy policy URL
    public static final String PRIVACY_POLICY = "https://mods.example/privacypolicy.html";

  }
