package com.raldavex.sutiap.services;

/**
 * Created by ClientWebViewLogin before it reads the single sign-on reply, which it takes as plain
 * JSON.
 */
public class Encrypt {
}
