/*
 * Url is a public, non-final static read from the system property once, at class load, so any
 * later change must assign it directly.
 */
package com.raldavex.sutiap.services;

/**
 * Base address of the invoice service, ending in "/". The system property sutiap.serverUrl
 * chooses it; the default is the service on this machine.
 */
public class ServiceUrls {

    public static String Url = System.getProperty("sutiap.serverUrl", "http://127.0.0.1:8085/");
}
