/*
 * Callbacks through which the bound service passes text results and completion signals.
 */
package com.elrizo.blackpink.service;

public interface ServiceListener {
    void onResult(String message);

    void onFinished();
}
